/*
 * Thin wrappers over android.util.Log that each fix a tag (Xlink, Devuser, WEBVIEW, Appdev_test or
 * Appdev_http) and a level. Method i splits long text into chunks of LOG_MAXLENGTH characters and
 * emits them as several entries.
 */
package cn.aldevia.tianji3.utils;

import android.util.Log;

public class LogUtil {

    private static int LOG_MAXLENGTH = 2000;

    /**
     * Xlink全局Log
     */
    public static void LogXlink(String message) {
      Log.i("Xlink","Xlink>>>>   "+message);
    }

    /**
     * 个人Log
     */
    public static void LogUeser(String message) {

        Log.i("Devuser", "Devuser>>>>   " + message);
    }

    public static void debug(String msg, Object... objs) {
        String debugMsg;
        // Formatting only happens when arguments are given, so a message containing % passes
        // through unchanged without them; a pattern that does not match its arguments throws from
        // String.format.
        if (objs.length == 0) {
            debugMsg = msg;
        } else {
            debugMsg = String.format(msg, objs);
        }
        Log.e("WEBVIEW", debugMsg);
    }

    public static void i_test(String message) {
        Log.i("Appdev_test", "Data--> " + message);
    }

    public static void e_test(String message) {
        Log.e("Appdev_test", message);
    }

    public static void v_test(String message) {
        Log.v("Appdev_test", message);
    }

    public static void d_test(String message) {
        Log.d("Appdev_test", message);
    }

    public static void show(String message) {
        Log.i("Appdev_test", message);
    }

    public static void e_http(String errorUrl) {
        Log.e("Appdev_http", errorUrl);
    }

    public static void d_http(String msg) {
        Log.d("Appdev_http", msg);
    }


    /**
     * Example with 4500 chars: 0–2000 goes under tag Appdev_http0, 2000–4000 under Appdev_http1,
     * then 4000–4500 under Appdev_http. A message of exactly 2000 chars is one entry. The loop
     * stops after 100 chunks, so text past 200000 chars is not logged, and a null msg throws.
     */
    public static void i(String msg) {
        int strLength = msg.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        for (int i = 0; i < 100; i++) {
            //剩下的文本还是大于规定长度则继续重复截取并输出
            if (strLength > end) {
                Log.i("Appdev_http" + i, msg.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            } else {
                Log.i("Appdev_http", msg.substring(start, strLength));
                break;
            }
        }
    }

}
