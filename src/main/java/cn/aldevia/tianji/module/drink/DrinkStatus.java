/*
 * Keeps the daily drink target and today's intake as shared mutable statics.
 */
package cn.aldevia.tianji.module.drink;

/**
 * 每日饮水总量与今日已饮水量，存于内存
 */
public class DrinkStatus {
    public static int All_drink_num_today = 4000;//每日的饮水总量
    public static int All_drinked_num_today = 1000;//今日的饮水量
}
