/*
 * Carries a string tag plus whichever payload its constructor filled: a date and a value, a date
 * with two blood-pressure readings, a string list with a count, or registration details. Only the
 * getters that match the constructor used return data; the rest give null, 0 or false.
 */
package cn.aldevia.tianji3.bean;

import java.util.ArrayList;
import java.util.List;

public class FirstEvent {
    private String mMsg;
    private String size;
    private int count;
    private String mValue;
    private String mDate;
    private String mSystolic_pressure;
    private String mDiastolic_pressure;
    public boolean isRegister;
    public String phone;
    public String psw;
    private String color;
    /**
     * Starts as an empty ArrayList, so getList returns a non-null list unless a constructor or
     * setList was given null.
     */
    private List<String> list = new ArrayList<>();

    public String getColor() {
        return color;
    }


    public void setList(ArrayList<String> list) {
        this.list = list;
    }
    public List<String> getList() {
        return list;
    }

    public FirstEvent(String msg) {
        mMsg = msg;
    }

    public FirstEvent(String msg, String date, String value) {
        mMsg = msg;
        mDate = date;
        mValue = value;
    }

    /**
     * The diastolic value comes before the systolic one here, the reverse of the field order, so
     * callers must pass them in this order or the two readings swap.
     */
    public FirstEvent(String msg, String date, String diastolic_pressure ,String systolic_pressure) {
        mMsg = msg;
        mDate = date;
        mSystolic_pressure = systolic_pressure;
        mDiastolic_pressure = diastolic_pressure;
    }


    public FirstEvent(String msg, List<String> list, int count) {
        mMsg = msg;
        this.list = list;
        this.count = count;
    }

    /**
     * The flag, phone and psw are public fields, so they can also be read and changed directly,
     * not only through the getters.
     */
    public FirstEvent(String msg,boolean isRegister,String phone,String psw ) {
        this.isRegister=isRegister;
        this.phone=phone;
        this.psw=psw;
        mMsg = msg;

    }

    public String getSize() {
        return size;
    }


    public int getCount() {
        return count;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getValue() {
        return mValue;
    }
    public String getDate() {return mDate;}
    public String getSystolic_pressure() {
        return mSystolic_pressure;
    }
    public String getDiastolic_pressure() {
        return mDiastolic_pressure;
    }
    public boolean getIsRegister() {
        return isRegister;
    }
    public String getPhone(){
        return phone;
    }

    public String getPsw(){
        return psw;
    }

}
