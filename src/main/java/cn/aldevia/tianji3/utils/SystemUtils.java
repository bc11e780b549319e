package cn.aldevia.tianji3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xutils.x;

/**
 * Facts about the phone: screen width, IMEI, installed apps.
 */
public class SystemUtils {
    /** Date and time as shown in message lists, e.g. "2017-05-03 14:20". */
    public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /** Width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The phone's IMEI; "" where the system does not give it to the app. */
    public static String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) x.app().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Opens the installed app whose package name contains the given part (e.g. "tencent.mm").
     * Nothing happens when no such app is installed.
     */
    public static void openApp(Activity activity, String packageNamePart) {
        PackageManager packageManager = activity.getPackageManager();
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            if (info.packageName.contains(packageNamePart)) {
                Intent intent = packageManager.getLaunchIntentForPackage(info.packageName);
                if (intent != null) {
                    activity.startActivity(intent);
                    return;
                }
            }
        }
    }
}
