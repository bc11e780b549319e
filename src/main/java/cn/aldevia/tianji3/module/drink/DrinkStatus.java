/*
 * Holds today's shared daily drink total and amount drunk.
 */
package cn.aldevia.tianji3.module.drink;

public class DrinkStatus {
    public static int All_drink_num_today = 1600;
    public static int All_drinked_num_today = 1000;
}
