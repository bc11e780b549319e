/*
 * Turns a BMI or a weight into a status label from string resources and a matching status drawable
 * id, testing the same bounds in the same order so that label and colour agree.
 */
package cn.aldevia.tianji3.utils;

import android.content.Context;

import cn.aldevia.tianji3.R;

/**
 * des : 体重utils
 */

public class TZUnit {

	/**
	 * 控制——BMI指数：偏轻：bmi < 18.5、正常：18.5 ≤bmi ≤ 24.9、超重：25 ≤bmi ≤ 29.9、肥胖：29.9 < bmi ≤ 60
	 *
	 * @param bmi
	 * @return
	 */
	public static String getBMIStatus(double bmi, Context context) {
		String status = "";

		// Checks run in order, so each later bound acts only as an upper limit: 24.95 passes
		// neither 18.5 nor 24.9 and reports fat, and above 60 no branch matches and the empty
		// string is returned.
		if (bmi < 18.5 & bmi >= 0) {
			status = context.getString(R.string.thin);
		} else if (bmi <= 24.9) {
			status = context.getString(R.string.normal);
		} else if (bmi <= 29.9) {
			status = context.getString(R.string.fat);
		} else if(bmi <= 60.0){
			status = context.getString(R.string.serious_fat);
		}

		return status;
	}

	/**
	 * 根据 BMI 范围来颜色状态
	 *
	 * @param bmi
	 * @param context
	 * @return
	 */
	public static int getBMIColor(double bmi, Context context) {
		// Red is the start value, so a BMI above 60 that matches no branch still gets red.
		int color = R.drawable.tz_status_red;
		if (bmi < 18.5 & bmi >= 0) {
			color = R.drawable.tz_status_blue;
		} else if (bmi <= 24.9) {
			color = R.drawable.tz_status_green;
		} else if (bmi <= 29.9) {
			color = R.drawable.tz_status_orange;
		} else if(bmi <= 60.0){
			color = R.drawable.tz_status_red;
		}
		
		return color;
	}

	/**
	 * 根据 体重 范围来颜色状态
	 *
	 * @param weight
	 * @param context
	 * @return
	 */
	public static int getWeightColor(double weight, Context context, int height) {
        int one = 1;
        int two = 2;
		//算出标准体重
		int standardHeight = height - 105;

		int color = R.drawable.tz_status_red;
		// Standard weight is height minus 105; for height 170 it is 65, so below 52 is blue, below
		// 78 green, and 78 or more red.
		if (weight < one * 30.0) {
			color = R.drawable.tz_status_blue;
		} else if (weight < standardHeight * 0.8) {
			color = R.drawable.tz_status_blue;
		} else if (weight < standardHeight * 1.2) {
			color = R.drawable.tz_status_green;
		} else if (weight <= two * 75) {
			color = R.drawable.tz_status_red;
		} else {
			color = R.drawable.tz_status_red;
		}

		return color;
	}

	/**
	 * 根据标准体重（身高-105）判断体重状态：低于80%消瘦，80%~120%标准，120%以上超重
	 *
	 * @param weight
	 * @return
	 */
	public static String getWeightStatus(double weight, Context context, int height) {
		String status = "";
        int one = 1;
        int two = 2;
		int standardHeight = height - 105;
		// Same bounds as getWeightColor: under 30 or under 80% of standard is thin, under 120% is
		// standard, otherwise over weight.
		if (weight < one * 30) {
			status = context.getString(R.string.thin);
		} else if (weight < standardHeight * 0.8) {
			status = context.getString(R.string.thin);
		} else if (weight < standardHeight * 1.2) {
			status = context.getString(R.string.standard);
		} else if (weight <= two * 75) {
			status = context.getString(R.string.over_weight);
		} else {
			status = context.getString(R.string.over_weight);
		}

        return status;
	}

}
