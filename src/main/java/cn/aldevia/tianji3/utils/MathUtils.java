package cn.aldevia.tianji3.utils;

import cn.aldevia.tianji3.Constant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 计算BMI，标准体重，体型
 * 
 */
public class MathUtils {
	/**
	 * 保留一位小数
	 * 
	 * @param temp
	 * @return
	 */
	public static float get1PointNum(float temp) {
		// Rounds half up to one decimal, e.g. 12.34f becomes 123.4, then 123, then 12.3f. If temp
		// * 10 is beyond the int range, Math.round clamps it.
		return Math.round(temp * 10) / 10.0f;
	}

	/**
	 * BMI
	 * 
	 * @param weight
	 * @param height
	 * @return
	 */
	public static float caculateBMI(float weight, float height) {
		// Units are the caller's. 70 kg and 1.75 m give about 22.9. A height of 0 gives Infinity,
		// or NaN when weight is also 0.
		return weight / (height * height);
	}

	/**
	 * 计算标准体重 标准体重计算公式：男性标准体重（kg） =身高（cm）-105 女性标准体重（kg） = 身高（cm）-105
	 * 
	 * @param height
	 * @return
	 */
	public static float caculateStandardWeight(int height) {
		return (height - 105);
	}

	/**
	 * 体重状态标志
	 * 
	 * @param bmi
	 * @return -1：肥胖 0:超重 1：正常 2：过轻
	 */
	public static int caculateBodyTypeFlag(float bmi) {
		// Thresholds are tested from the top down. NaN fails every comparison and ends in the last
		// branch with flag 2.
		int flag = 2;
		if (bmi >= 28) { // 肥胖
			flag = -1;
		} else if ((bmi < 28) & (bmi >= 24)) { // 超重
			flag = 0;
		} else if ((bmi < 24) & (bmi >= 18.5)) { // 正常
			flag = 1;
		} else { // 过轻
			flag = 2;
		}
		return flag;
	}

	/**
	 * 体重状态字符串
	 * 
	 * @param bmi
	 * @return
	 */
	public static String caculateBodyTypeStr(float bmi) {
		// The order must match flags -1 to 2, because the flag plus one is the index.
		String[] bodyType = { "肥胖", "超重", "正常", "过轻" };
		// 标志从 -1 开始，数组下标从 0 开始
		return bodyType[caculateBodyTypeFlag(bmi) + 1];
	}

	/**
	 * 每日所需热量
	 * 
	 * @param labourType
	 *            劳动强度
	 * @param weight
	 *            体重
	 * @param hight
	 *            身高
	 * @return kcal
	 */
	public static int caculateDailyNeedCaloriesPerKg(String labourType,
			float weight, int hight) {
		// A null labourType returns 0 without any calculation.
		int rtn_kcal = 0;
		if (labourType != null) {
			float bmi = caculateBMI(weight, hight / 100f);
			int bodyflag = caculateBodyTypeFlag(bmi);
			if (bodyflag < 0) {
				bodyflag = 0;
			}
			int[][] arr2Value = {
					{ 70, 90, 110 },
					{ 90, 120, 140 },
					{ 120, 140, 160 },
					{ 140, 160, 190 } };

			// labourType picks the row by its position in Constant.bodyTypeList. A value not in
			// the list gives -1, and the lookup below throws ArrayIndexOutOfBoundsException.
			// Example with row 0, column 0 and height 170: 70 * 65 * 0.239 = 1087.45, which rounds
			// to 1087.
			int labourTypeIdx = Constant.bodyTypeList.indexOf(labourType);

			// 乘以0.239 是换算成卡
			rtn_kcal = (int) Math.round((arr2Value[labourTypeIdx][bodyflag]
					* (hight - 105) * (0.239)));
		}

		return rtn_kcal;
	}

	/**
	 * 血糖正常范围：下限 4.5，上限 10
	 * 
	 * @param glu_point
	 *            测量时间点，不能为 null
	 * @return
	 */
	public static float[] getGlucoseStandard(String glu_point) {
		// A new array is built on each call. For any non-null glu_point the returned range is
		// always 4.5 to 10.
		float[] rangeval = { 4.5f, 7.0f }; // 正常

		// glu_point 为 null 时抛出异常
		glu_point.hashCode();
		rangeval[1] = 10f;

		return rangeval;
	}

	/**
	 * 按 numOfPoint 位小数四舍五入
	 * 
	 * @param f
	 * @return
	 */
	public static float get2Point2(float f, int numOfPoint) {
		// new BigDecimal keeps the exact binary value of f, so 2.675f with 2 places gives 2.67,
		// not 2.68. A NaN or infinite f throws NumberFormatException.
		BigDecimal bg = new BigDecimal(f);
		float f1 = bg.setScale(numOfPoint, BigDecimal.ROUND_HALF_UP).floatValue();

		LogUtil.d_test("get2Point2 result = " + f + " ----> " + f1);
		return f1;
	}

	/**
	 * 按 numOfPoint 位小数四舍五入
	 * 
	 * @param f
	 * @return
	 */
	public static double get2Point2(double f, int numOfPoint) {
		BigDecimal bg = new BigDecimal(f);
		double f1 = bg.setScale(numOfPoint, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		LogUtil.d_test("get2Point2 result = " + f + " ----> " + f1);
		return f1;
	}

	/**
	 * 按 numOfPoint 位小数截断（向零舍入）
	 * 
	 * @param f
	 * @return
	 */
	public static float get2Point1(float f, int numOfPoint) {
		// ROUND_DOWN truncates toward zero: 3.79 with one place gives 3.7, and -3.79 gives -3.7.
		BigDecimal bg = new BigDecimal(f);
		float f1 = bg.setScale(numOfPoint, BigDecimal.ROUND_DOWN)
				.floatValue();

		LogUtil.d_test("get2Point1 result = " + f + " ----> " + f1);
		return f1;
	}

	/**
	 * 得到固定int位数
	 * 
	 * @param intValue
	 * @param intNum
	 * @return
	 */
	public static String get2int(int intValue, int intNum) {
		// Pads with zeros to intNum characters, e.g. (7, 3) gives "007". A minus sign counts
		// toward the width: (-7, 3) gives "-07".
		return String.format("%0" + intNum + "d", intValue);
	}

	/**
	 * 浮点数格式化，向下取整
	 * 
	 * @param f
	 * @param numOfPoint
	 * @return
	 */
	public static String showStrWithPointFloor(float f, int numOfPoint) {
		String style = "";
		if (numOfPoint > 0) {
			style = "0.";
			for (int i = 0; i < numOfPoint; i++) {
				style += "0";
			}
		}

		DecimalFormat df1 = new DecimalFormat(numOfPoint > 0 ? style : "0");
		// #向下取整#
		df1.setRoundingMode(RoundingMode.FLOOR);
		// Uses the pattern built above, keeping numOfPoint fraction digits. FLOOR then acts at
		// the last kept decimal: 1.2349f with three places gives "1.234".
		String result = df1.format(f);

		System.out.println("采用style: " + style + "格式化之后: " + result);
		return result;
	}
	/**
	 * 浮点数格式化
	 * 
	 * @param f
	 * @param numOfPoint
	 * @return
	 */
	public static String showStrWithPoint(float f, int numOfPoint) {
		String style = "";
		if (numOfPoint > 0) {
			style = "0.";
			for (int i = 0; i < numOfPoint; i++) {
				style += "0";
			}
		}
		
		DecimalFormat df1 = new DecimalFormat(numOfPoint > 0 ? style : "0");

		String result = df1.format(f);
		
		System.out.println("采用style: " + style + "格式化之后: " + result);
		return result;
	}

	/**
	 * 浮点数格式化，保留 numOfPoint 位小数
	 * 
	 * @param f
	 * @param numOfPoint
	 * @return
	 */
	public static String showFloatPoint(double f, int numOfPoint) {
		// Formatter rounds half up and uses the default locale, so the separator may be a comma.
		// (2.5, 0) gives "3".
		return String.format("%." + numOfPoint + "f", f);
	}


    /**
     * 仪器的分数设置
     * @param rssi
     * @return
     */
	  public static int getFraction(int rssi) {
        int near = 0,
                midClose = 10,
                midFar = 20;
        int fraction = 0;

        // Integer division. rssi 500 gives 5 + 10 = 15, 1000 gives 20, and 1500 gives 20 - 15 = 5.
        // Negative values keep 0.
        if (rssi == 0)
            fraction = near;
        else if (rssi > 0 & rssi <= 1000)
            fraction = (rssi * 10) / 1000 + midClose;
        else if (rssi > 1000 & rssi <= 1050)
            fraction = midFar;
        else if (rssi > 1050 & rssi < 2000)
            fraction = midFar - (rssi * 10) / 1000;
        else if (rssi >= 2000)
            fraction = 0;
        return fraction;
    }
	}
