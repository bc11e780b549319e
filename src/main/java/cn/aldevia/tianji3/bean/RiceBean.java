/*
 * Carries one intake entry: an amount, time and date strings and an optional timestamp. Built with
 * the boolean constructor instead, it is a group marker whose other fields keep their defaults. No
 * logic ties the fields together, and each setter replaces exactly one field.
 */
package cn.aldevia.tianji3.bean;

public class RiceBean {

    /**
     * 一段饭饭的进食量
     */
    private int riceNum;

    /**
     * 一段饭饭进食时间
     */
    private String time;

    /**
     * 一段饭饭进食日期
     */
    private String date;

    /**
     * Stays 0 unless set by the four-argument constructor or setTimestamp.
     */
    private long timestamp;

    private boolean isGroup;
    
    public long getTimestamp(){
        return timestamp;
    }
    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public RiceBean(){}

    public RiceBean(int riceNum, String time, String date,long timestamp) {
        this.riceNum = riceNum;
        this.time = time;
        this.date = date;
        this.timestamp = timestamp;
    }

    /**
     * Same as the four-argument constructor but leaves timestamp at 0.
     */
    public RiceBean(int riceNum, String time, String date) {
        this.riceNum = riceNum;
        this.time = time;
        this.date = date;
    }

    /**
     * Only isGroup is set here; riceNum is 0 and time and date stay null.
     */
    public RiceBean(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setRiceNum(int riceNum) {
        this.riceNum = riceNum;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getRiceNum() {
        return riceNum;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }
}
