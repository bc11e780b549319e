package cn.aldevia.tianji3.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.aldevia.tianji3.TianjiApplication;

/**
 * The app's key-value store, one SharedPreferences file for the whole application. Each value is
 * stored with its own type, so a key must be read back with the matching query method.
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "tianji_sp";

    private static SharedPreferences getSp() {
        return TianjiApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void keepShared(String key, String value) {
        getSp().edit().putString(key, value).commit();
    }

    public static void keepShared(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public static void keepShared(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }

    public static void keepShared(String key, long value) {
        getSp().edit().putLong(key, value).commit();
    }

    /**
     * Returns "" for a key that was never stored.
     */
    public static String queryValue(String key) {
        return queryValue(key, "");
    }

    public static String queryValue(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    /**
     * Returns 0 for a key that was never stored.
     */
    public static Integer queryIntValue(String key) {
        return getSp().getInt(key, 0);
    }

    /**
     * Returns false for a key that was never stored.
     */
    public static boolean queryBooleanValue(String key) {
        return queryBooleanValue(key, false);
    }

    public static boolean queryBooleanValue(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void deleteValue(String key) {
        getSp().edit().remove(key).commit();
    }
}
