package cn.aldevia.tianji3.utils;

import java.text.DecimalFormat;

/**
 * Number formatting for weight readouts.
 */
public class DecimalFormatUtil {

    /**
     * Always two decimals, rounded half-even: 1.5 gives "1.50", 0.125 gives "0.12".
     */
    public static String twoDecimals(double value) {
        return new DecimalFormat("0.00").format(value);
    }
}
