/*
 * Groups one day's drink records under a date string.
 */
package cn.aldevia.tianji.module.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:每天的饮水记录
 */
public class DrinkRecordsOnDay {
    private String date;
    /**
     * Starts as an empty list, not null; the setter replaces it with whatever list is passed, null
     * included.
     */
    private List<DrinkRecordBean> drinkRecordBeans = new ArrayList<>();

    public List<DrinkRecordBean> getDrinkRecordBeans() {
        return drinkRecordBeans;
    }

    public void setDrinkRecordBeans(List<DrinkRecordBean> drinkRecordBeans) {
        this.drinkRecordBeans = drinkRecordBeans;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
