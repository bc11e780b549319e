package cn.aldevia.tianji3.bean;

/**
 * One day cell of the sign-in calendar: whether that day is signed.
 */
public class MyBean {

    private boolean checked;

    public MyBean(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
