package cn.aldevia.tianji3.module.bean;

import java.util.Date;

/**
 * A record of one value at a date: the record id on the server, its time, the day it is grouped
 * under ("yyyy-MM-dd") and the value (calories).
 */
public class ParentDateValueBean {

    private int id;
    private Date date;
    private String dateStr;
    private int value;

    public ParentDateValueBean() {
    }

    public ParentDateValueBean(String dateStr, int value) {
        this.dateStr = dateStr;
        this.value = value;
    }

    public ParentDateValueBean(Date date, int value) {
        this.date = date;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
