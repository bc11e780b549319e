package cn.aldevia.tianji3.bean;

/**
 * One logistics trace: what happened to the parcel and when, as display text.
 */
public class LogisticsBean {

    private String info;
    private String time;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
