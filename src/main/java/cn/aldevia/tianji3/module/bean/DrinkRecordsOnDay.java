/*
 * Groups drink records under one date string. The list starts as an empty ArrayList, so
 * getDrinkRecordBeans is non-null until setDrinkRecordBeans replaces it, possibly with null.
 */
package cn.aldevia.tianji3.module.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的饮用记录
 */

public class DrinkRecordsOnDay {

    private String date;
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
