/*
 * Represents one drinking record with the amount, owner, device MAC and a millisecond timestamp.
 * setGen_date is the entry point for time data: from the timestamp it fills day, month, drink_date
 * and drink_time, so those four agree with gen_date only when they are set through it rather than
 * through their own setters. toString prints only some fields, leaving out day, month and dev_mac.
 */
package cn.aldevia.tianji3.module.bean;

import cn.aldevia.tianji3.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description:喝水记录的bean
 */
public class DrinkRecordBean {


    /**
     * drink_num : 0
     * drink_time : 21:01:02
     * day : 12
     * id : 1505208062993
     * drink_date : 2017-09-12
     * gen_date : 1505208062993
     * month : 9
     */

    private String drink_time;
    private int drink_num;
    private int user_id;
    private long gen_date;
    private String id;
    private String drink_date;
    private int day;
    private int month;

    private String dev_mac;

    public String getDev_mac() {
        return dev_mac;
    }

    public void setDev_mac(String dev_mac) {
        this.dev_mac = dev_mac;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getDrink_date() {
        return drink_date;
    }

    public void setDrink_date(String drink_date) {
        this.drink_date = drink_date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }


    public long getGen_date() {
        return gen_date;
    }

    public void setGen_date(long gen_date) {
        this.gen_date = gen_date;

        //日期对象格式化
        Date date = new Date(gen_date);

        //获取日历对象
        Calendar ca = Calendar.getInstance();
        // Calendar uses the device's default time zone, as do both SimpleDateFormat instances, so
        // the same timestamp can yield a different day on a device in another zone.
        ca.setTimeInMillis(gen_date);
        setDay(ca.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, hence the +1. A timestamp at 21:01:02 on 12 September
        // local time gives day 12, month 9, a drink_date ending in "-09-12" and a drink_time of
        // "21:01:02".
        setMonth(ca.get(Calendar.MONTH) + 1);

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        // The formatted date is logged before it is stored.
        LogUtil.LogXlink(dateformat.format(date));
        setDrink_date(dateformat.format(date));

        dateformat = new SimpleDateFormat("HH:mm:ss");
        setDrink_time(dateformat.format(date));


    }

    public String getDrink_time() {
        return drink_time;
    }

    public void setDrink_time(String drink_time) {
        this.drink_time = drink_time;
    }

    public int getDrink_num() {
        return drink_num;
    }

    public void setDrink_num(int drink_num) {
        this.drink_num = drink_num;
    }


    @Override
    public String toString() {
        return "DrinkRecordBean{" +
                "drink_time='" + drink_time + '\'' +
                ", drink_num='" + drink_num + '\'' +
                ", user_id=" + user_id +
                ", gen_date=" + gen_date +
                ", id='" + id + '\'' +
                ", drink_date='" + drink_date + '\'' +
                '}';
    }
}
