/*
 * Holds one drinking reminder: an hour and minute, two switch flags, an edit flag, an amount
 * string and an id kept in step with gen_date. getDrinktime formats the time for display and
 * toString gives the fields as Gson JSON.
 */
package cn.aldevia.tianji.module.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 *  饮水提醒信息类
 */
public class DrinkNotificationBean implements Serializable {
    private String id;

    private int user_id;
    private long gen_date;
    private int drinktime_hour;
    private int drinktime_min;
    private boolean onoff;

    private boolean isopen;
    private String drink_num;

    public boolean isopen() {
        return isopen;
    }

    public int getDrinktime_min() {
        return drinktime_min;
    }

    /**
     * Pads each part to two digits when it is 9 or less: hour 7 and minute 5 give 07:05, hour 14
     * and minute 30 give 14:30; a negative part also gets the 0 prefix.
     */
    public String getDrinktime() {
        String h;
        String m;

        if (drinktime_hour <= 9) {
            h = "0" + drinktime_hour;
        } else {
            h = drinktime_hour + "";
        }
        if (drinktime_min <= 9) {
            m = "0" + drinktime_min;
        } else {
            m = drinktime_min + "";
        }

        return h + ":" + m;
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


    private boolean isEdit;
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
     * Also overwrites id with the decimal text of gen_date, so 1478401240388 becomes the id
     * 1478401240388; a later setId replaces it.
     */
    public void setGen_date(long gen_date) {
        this.gen_date = gen_date;
        setId(gen_date+"");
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

    /**
     * Gson writes every non-static, non-transient field, so the JSON includes isEdit and both
     * switch flags as well as the stored data.
     */
    @Override
    public String toString() {

        String json = new Gson().toJson(this);
        return json;
    }
}
