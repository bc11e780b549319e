/*
 * Static helpers for the Bluetooth frame code. They turn bytes into bit and hex strings and back,
 * and join big-endian byte fields into numbers. They also round with BigDecimal and convert among
 * grams, ounces and "pounds:ounces" text. Byte values are read as unsigned wherever they are
 * masked or go through byteToBit.
 */
package cn.net.zalvotia.pabulumlibrary.utils;

import java.math.BigDecimal;
import java.util.IllegalFormatFlagsException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseData {


    /**
     * 二进制转换为十六进制
     */
    public static String binaryToHex(byte binary) {
        // byteToBit yields the unsigned 8-bit pattern, so negative bytes come out as 128 to 255:
        // 0xF7 gives "F7", and 0x0A gives "A" with no leading zero.
        int decimal = Integer.parseInt(byteToBit(binary), 2);
        String hex = Integer.toHexString(decimal);
        return hex.toUpperCase();
    }

    /**
     * 字节转换为二进制字符串
     */
    public static String byteToBit(byte b) {
        // Each term is a 0 or 1 appended as text, most significant bit first, because the leading
        // "" makes this string concatenation rather than addition; the mask removes the sign bits
        // the arithmetic shift brings in, so 0xFE gives "11111110".
        return "" +
                (byte) ((b >> 7) & 0x1) +
                (byte) ((b >> 6) & 0x1) +
                (byte) ((b >> 5) & 0x1) +
                (byte) ((b >> 4) & 0x1) +
                (byte) ((b >> 3) & 0x1) +
                (byte) ((b >> 2) & 0x1) +
                (byte) ((b >> 1) & 0x1) +
                (byte) ((b >> 0) & 0x1);
    }

    /**
     * 二进制字符串转byte
     */
    public static byte bitToByte(String byteStr) {
        int re;
        // Null gives 0, while text holding any character other than 0 or 1 throws below.
        if (byteStr == null) {
            return 0;
        }
        int len = byteStr.length();
        if (!isBinary(byteStr)) {
            throw new IllegalFormatFlagsException("Not a binary format");
        }
        String s = addZero2Binary(byteStr);

        // Only exact 8-character strings are read as two's complement: "11111110" is 254 - 256 =
        // -2, that is 0xFE. Shorter strings are never negative, and longer ones keep only their
        // low 8 bits after the cast.
        if (len == 8) {// 8 bit处理
            if (s.charAt(0) == '0') {// 正数
                re = Integer.parseInt(s, 2);
            } else {// 负数
                re = Integer.parseInt(s, 2) - 256;
            }
        } else {// 其他长度按正数处理
            re = Integer.parseInt(s, 2);
        }
        return (byte) re;
    }

    /**
     * b 字节数组
     */
    public static double getData(int first, int second, byte[] b) {
        // Masking stops sign extension, so bytes 0x01, 0x2C give 300 and 0xFF, 0xFF give 65535,
        // never a negative value.
        return ((b[first] & 0xff) << 8) + (b[second] & 0xff);
    }


    /**
     * b 字节数组
     */
    public static double getData(int first, int second, int three, byte[] b) {
        // Unsigned 24-bit big-endian value from 0 to 16777215, which fits in an int without
        // overflow.
        int value = ((b[first] & 0xff) << 16) + ((b[second] & 0xff) << 8) + (b[three] & 0xff);
        return value;
    }

    /**
     * 二进制转换为十进制
     */
    public static int binaryToDecimal(byte binary) {
        // Unlike a plain cast, this yields 0 to 255, so 0xFE gives 254.
        return Integer.parseInt(byteToBit(binary), 2);
    }


    /**
     * 二进制不足4位补到4位，5到7位补到8位，高位补零
     */
    public static String addZero2Binary(String str) {
        StringBuffer tempStr = new StringBuffer();
        // Strings of exactly 4, or of 8 or more, characters are returned unchanged; "10" becomes
        // "0010" and "10101" becomes "00010101".
        if (str.length() < 4) {
            for (int i = 0; i < 4 - str.length(); i++) {
                tempStr.append("0");
            }
            tempStr.append(str);
            str = tempStr.toString();
        } else if (str.length() > 4 && str.length() < 8) {
            for (int i = 0; i < 8 - str.length(); i++) {
                tempStr.append("0");
            }
            tempStr.append(str);
            str = tempStr.toString();

        }


        return str;
    }

    /**
     * 年月日补零
     */
    public static String addZero(String str) {
        StringBuffer tempStr = new StringBuffer();
        // Only one-character strings are padded, so "5" becomes "05".
        if (str.length() == 1) {
            tempStr.append("0");
            tempStr.append(str);
            str = tempStr.toString();
        }
        return str;
    }


    /**
     * 将字节数组转换为字符串
     */
    public static String arr2Str(byte[] bytes) {
        StringBuffer tempStr = new StringBuffer();
        tempStr.append("[");

        for (int i = 0; i < bytes.length; i++) {
            // Hex values are not padded, so bytes 0xAC, 0x05 print as "[AC, 5]".
            tempStr.append(binaryToHex(bytes[i]));
            if (i != bytes.length - 1) {
                tempStr.append(", ");
            }

        }
        tempStr.append("]");

        return tempStr.toString();
    }


    /***
     * 判断字符串是否是二进制
     */
    public static boolean isBinary(String binaryStr) {
        // The pattern needs at least one character and rejects signs and spaces.
        String str = "^[0-1]+$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(binaryStr);
        return m.matches();
    }


    /**
     * 小数位四舍五入
     */
    public static double keepDecimal(double number, int count) {
        // A BigDecimal built from the double keeps its exact binary value, so halves stored
        // slightly low round down: 1.005 to 2 places gives 1.0.
        return new BigDecimal(number).setScale(count, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 盎司转换为磅盎司
     */
    public static String oz2lb(double oz, int count) {

        StringBuffer stringBuffer = new StringBuffer();
        int lb;
        double ounce;
        // The cast truncates to whole pounds and the remainder stays in ounces: 35.5 oz gives
        // "2:3.5", and 32 oz gives "2:0.0" because the ounce part prints as a double.
        lb = (int) (oz / 16);
        ounce = oz % 16;
        stringBuffer.append(lb);
        stringBuffer.append(":");
        stringBuffer.append(keepDecimal(ounce, count));


        return stringBuffer.toString();
    }


    /**
     * 克转换为 磅
     */
    public static String g2lb(double g, int count) {
        String result = null;
        try {
            // Grams are rounded to ounces first and that rounded value is split: 1000 g is
            // 35.27396 oz, rounded to 35.27, giving "2:3.27".
            result = oz2lb(g2oz(g, count), count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 克转换为 盎司
     */
    public static double g2oz(double g, int count) {
        // 0.03527396 ounces per gram; oz2g divides by the same factor, so the two are inverses
        // apart from rounding.
        return keepDecimal((g * 0.03527396), count);
    }


    /**
     * 盎司转换为 gram
     */
    public static double oz2g(double oz, int count) {
        return keepDecimal((oz / 0.03527396), count);
    }

    /**
     * 磅转换为 gram
     */

    public static double lb2g(String data, int count) {
        double result = -1;
        // Input must be "pounds:ounces"; without a colon, or when either part fails to parse as a
        // number, -1 is returned.
        if (!data.contains(":")) {
            return result;
        }
        String[] dataSource = data.split(":", -1);
        try {
            // Example "2:3.5": 2 x 16 + 3.5 = 35.5 oz, about 1006.41 g. Fields after a second
            // colon are ignored.
            double ounce = Double.valueOf(dataSource[0]) * 16 + Double.valueOf(dataSource[1]);
            result = oz2g(ounce, count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 磅转换为 盎司
     */

    public static double lb2oz(String data, int count) {
        double result = -1;
        if (!data.contains(":")) {
            return result;
        }
        String[] dataSource = data.split(":", -1);
        try {
            // Same "pounds:ounces" parsing as lb2g, but the total stays in ounces, so "2:3.5"
            // gives 35.5.
            result = keepDecimal(Double.valueOf(dataSource[0]) * 16 + Double.valueOf(dataSource[1]), count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Keeps only the low 16 bits in big-endian order: 300 gives {0x01, 0x2C}. Higher bits are
     * dropped, so callers must range-check first.
     */
    public static byte[] int2Bytes(int i) {
        byte[] targets = new byte[2];
        targets[0] = (byte) (i >> 8 & 0xff);
        targets[1] = (byte) (i & 0xff);
        return targets;
    }
}
