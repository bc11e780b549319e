/*
 * Sport record built on ParentDateValueBean: each constructor passes a date and a value to the
 * parent, then fills only the fields its own use needs. The string-and-flag constructor fixes the
 * value at 0 and sets only the group flag. type and consumeTime are filled only by the Date
 * constructor.
 */
package cn.aldevia.tianji3.module.bean;

import java.util.Date;

public class SportBean extends ParentDateValueBean {

    public String getType() {
        return type;
    }

    private String type;
    private int consumeTime;
    private boolean isGroup;
    private String remark;

    public SportBean(String data, boolean isGroup) {
        super(data, 0);
        this.isGroup = isGroup;
    }

    public SportBean(String data, int value) {
        super(data, value);
    }

    public SportBean(Date data, int value, String type, int consumeTime) {
        super(data, value);
        this.type = type;
        this.consumeTime = consumeTime;
    }

    public int getConsumeTime() {
        return consumeTime;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * No constructor fills remark, so it stays null until setRemark is called.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private int motionId;

    public int getMotionId() {
        return motionId;
    }
}
