/*
 * Holds a single reading as plain fields read and written through accessors, with no checks on any
 * value.
 */
package cn.aldevia.tianji3.module.bean;

import java.util.Date;

/**
 * One blood-pressure reading of the meter, kept as JSON in the record tables.
 */
public class ClinkBloodMeasureBean {
    private String id;
    /**
     * userID is a long while devicesID is an int, so the two ids have different ranges.
     */
    private long userID;
    private int devicesID;
    /**
     * A mutable Date held by reference: getDate and setDate pass the same object, so a caller that
     * changes it alters this reading too.
     */
    private Date date;
    private int faanmom;
    private boolean beatisok;
    /**
     * high_pressure, low_pressure and beatNum are ints with no range check, so nothing here keeps
     * high above low.
     */
    private int high_pressure;
    private int low_pressure;
    private int beatNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public int getDevicesID() {
        return devicesID;
    }

    public void setDevicesID(int devicesID) {
        this.devicesID = devicesID;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getFaanmom() {
        return faanmom;
    }

    public void setFaanmom(int faanmom) {
        this.faanmom = faanmom;
    }

    public void setBeatisok(boolean beatisok) {
        this.beatisok = beatisok;
    }

    public int getHigh_pressure() {
        return high_pressure;
    }

    public void setHigh_pressure(int high_pressure) {
        this.high_pressure = high_pressure;
    }

    public int getLow_pressure() {
        return low_pressure;
    }

    public void setLow_pressure(int low_pressure) {
        this.low_pressure = low_pressure;
    }

    public int getBeatNum() {
        return beatNum;
    }

    public void setBeatNum(int beatNum) {
        this.beatNum = beatNum;
    }
}
