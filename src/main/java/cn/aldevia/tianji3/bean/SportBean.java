/*
 * Extends ParentDateValueBean with exercise details: type, duration, image link, remark, motion id
 * and a group flag. Each constructor hands a date and value to the parent and fills a different
 * subset of these fields.
 */
package cn.aldevia.tianji3.bean;

import cn.aldevia.tianji3.module.bean.ParentDateValueBean;

import java.util.Date;

public class SportBean extends ParentDateValueBean {
    private String type;
    private int consumeTime;
    private String image_url;
    private String remark;
    private boolean isGroup;

    /**
     * Group marker: the value passed up is 0, and type, consumeTime and image_url stay unset.
     */
    public SportBean(String dateStr, boolean isGroup) {
        super(dateStr, 0);
        this.isGroup = isGroup;
    }

    /**
     * Only the parent's date and value are set; isGroup stays false.
     */
    public SportBean(String dateStr, int value) {
        super(dateStr, value);
    }

    /**
     * Takes a Date rather than a string; remark and motionId can only be filled later through
     * their setters.
     */
    public SportBean(Date date, int value, String type, int consumeTime, String image_url) {
        super(date, value);
        this.type = type;
        this.consumeTime = consumeTime;
        this.image_url = image_url;
    }


    public String getType() {
        return type;
    }

    public int getConsumeTime() {
        return consumeTime;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getimage_url() {
        return image_url;
    }

    public void setimage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * No constructor assigns this, so it is 0 until setMotionId is called.
     */
    private int motionId;

    public int getMotionId() {
        return motionId;
    }

    public void setMotionId(int motionId) {
        this.motionId = motionId;
    }
}
