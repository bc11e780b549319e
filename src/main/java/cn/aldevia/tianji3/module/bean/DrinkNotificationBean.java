/*
 * Stores one drinking-water reminder: time of day as hour and minute, amount, on/off flags, owner
 * and a creation timestamp. setGen_date also writes the id as the timestamp in decimal, so a later
 * setId overrides that id. getDrinktime turns the two time fields into a zero-padded string, and
 * toString serializes every field, including the edit and open flags, to JSON with Gson.
 */
package cn.aldevia.tianji3.module.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 喝水通知实体类
 */
public class DrinkNotificationBean implements Serializable{


    /**
     * drink_num : 500
     * gen_date : 1494339978211
     * id : 1494339978211
     * onoff : false
     * user_id : 1
     */

    private int drinktime_min;
    private long gen_date;
    private String id;
    private String drink_num;
    /**
     * onoff and isopen are two separate flags with their own accessors; neither is derived from
     * the other.
     */
    private boolean onoff;
    private int user_id;
    private boolean isEdit;
    private int drinktime_hour;

    public boolean isopen() {
        return isopen;
    }

    public int getDrinktime_min() {
        return drinktime_min;
    }

    /**
     * 返回 HH:mm 格式的提醒时间，不足两位补0
     */
    public String getDrinktime() {
        String hourStr;
        String minStr;
        // Hour 7 and minute 5 give "07:05"; hour 14 and minute 30 take the else branches and give
        // "14:30".
        if (drinktime_hour <= 9) {
            hourStr = "0" + drinktime_hour;
        } else {
            hourStr = "" + drinktime_hour;
        }

        if (drinktime_min <= 9) {
            minStr = "0" + drinktime_min;
        } else {
            minStr = "" + drinktime_min;
        }
        return hourStr + ":" + minStr;
    }

    public void setDrinktime_min(int drinktime_min) {
        this.drinktime_min = drinktime_min;
    }

    public int getDrinktime_hour() {
        return drinktime_hour;
    }

    public void setDrinktime_hour(int drinktime_hour) {
        this.drinktime_hour = drinktime_hour;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }


    private boolean isopen;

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
        setId(gen_date + "");//id是时间戳
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }


    public boolean isOnoff() {
        return onoff;
    }

    public void setOnoff(boolean onoff) {
        this.onoff = onoff;
    }

    public String getDrink_num() {
        return drink_num;
    }

    public void setDrink_num(String drink_num) {
        this.drink_num = drink_num;
    }

    @Override
    public String toString() {
        // A new Gson instance is built on each call; keys are the declared field names, such as
        // drinktime_hour and isopen.
        return new Gson().toJson(this);
    }
}
