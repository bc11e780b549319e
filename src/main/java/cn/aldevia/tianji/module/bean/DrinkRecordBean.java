/*
 * Holds one drink record whose date parts are derived from a millisecond timestamp. setGen_date
 * fills day, month, the date string and the time string from that timestamp, so they stay in step
 * only when it is used; their own setters change one field alone.
 */
package cn.aldevia.tianji.module.bean;

import cn.aldevia.tianji.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @description:饮水记录实体类
 */
public class DrinkRecordBean {

    private  int month;
    private int day;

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

    private String drink_date;
    private String drink_time;
    private int drink_num;
    private int user_id;
    private long gen_date;
    private String id;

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

    /**
     * Converts with the device's default time zone, so one timestamp can give different day, date
     * and time strings on devices in different zones.
     */
    public void setGen_date(long gen_date) {
        this.gen_date = gen_date;
        Date date = new Date(gen_date);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(gen_date);
        setDay(c.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, so March comes back as 2 and is stored as 3.
        setMonth(c.get(Calendar.MONTH)+1);

        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");

        // Logs the formatted date before it is stored; the value logged equals the one set below.
        LogUtil.LogXlink(dateFormater.format(date));


        setDrink_date(dateFormater.format(date));

        SimpleDateFormat dateFormater1 = new SimpleDateFormat("HH:mm:ss");
        setDrink_time(dateFormater1.format(date));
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
        // month and day are left out of this text.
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
