/*
 * Static helpers for device data and the network: hex conversion between bytes and text, MD5, time
 * strings, a phone number check, toasts, and checks for the network and installed apps. Toasts and
 * network state use the TianjiApplication instance, so those methods need no Context argument.
 */
package cn.aldevia.tianji3.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.aldevia.tianji3.TianjiApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 设备数据与网络状态的常用工具
 */
public class XlinkUtils {

    /**
     * 字节数组转十六进制字符串，每个字节两位大写，以空格分隔，如 {0x01, 0xAB} -> "01 AB"
     */
    public static String getHexBinString(byte[] bs) {
        StringBuilder log = new StringBuilder();
        // A null array gives "", and so does an empty one.
        if (bs == null) {
            return "";
        }
        for (int i = 0; i < bs.length; i++) {
            if (i > 0) {
                log.append(' ');
            }
            // Masking with 0xFF turns a negative byte into 0..255 so %02X prints two digits:
            // (byte) 0xAB is -85, masked it is 171, printed "AB".
            log.append(String.format("%02X", bs[i] & 0xFF));
        }
        return log.toString();
    }

    /**
     * 十六进制字符串转字节数组，每两位一个字节，如 "012C" -> {0x01, 0x2C}
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // An odd length drops the last character: "012" gives length 1 and only {0x01}.
        int length = hexString.length() / 2;
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            // parseInt gives 0..255 for two hex digits and the cast keeps the low byte, so "FF"
            // becomes -1; a pair that is not hex throws NumberFormatException.
            d[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return d;
    }

    /**
     * 十六进制文本（可带空格）转字节数组，如 "01 2c" -> {0x01, 0x2C}
     */
    public static byte[] stringToByteArray(String str) {
        if (str == null) {
            return null;
        }
        // Removing the spaces first lets the output of getHexBinString be read back: "01 AB"
        // becomes "01AB" and then {0x01, 0xAB}.
        return hexStringToBytes(str.replace(" ", ""));
    }

    /**
     * 32 位小写 MD5
     */
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two lowercase digits, which gives 32
                // characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java platforms must provide both MD5 and UTF-8, so this is reached only on a
            // platform that breaks that rule.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 当前时间的毫秒数
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 毫秒时间转 "yyyy-MM-dd HH:mm"
     */
    public static String getTimeStr(long time) {
        // A new formatter on each call, with the default locale and time zone, means no formatter
        // instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean checkPhone(String phone) {
        // matches needs the whole string to match: "13800000000" passes, while "+8613800000000" or
        // a number of 10 digits does not.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static void shortTips(String tips) {
        Toast.makeText(TianjiApplication.getInstance(), tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * 当前是否连着 Wi-Fi
     */
    public static boolean isWifi() {
        NetworkInfo info = getActiveNetwork();
        // No active network gives false, as does a connection of any type other than Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前是否有网络
     */
    public static boolean isConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    /**
     * 手机上是否安装了该包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) TianjiApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the service is missing this returns null, and both callers treat null as no
        // network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
