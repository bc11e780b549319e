/*
 * Reports analytics events by POSTing form maps to three statistics endpoints: clicks, actions and
 * shares. Each method builds a fresh map and adds device parameter 2 as "sn", taken from the
 * application context x.app(). It then logs the map as JSON and sends it with an HttpCallback
 * whose handlers are all empty, so successes and errors are ignored. The Context arguments are not
 * read, and the methods synchronize on the class, so only one report is built at a time.
 */
package cn.aldevia.tianji3.utils;

import android.content.Context;

import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.umeng.UMActionUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * Description 统计用
 */
public class CalculateEventUtils {


    /**
     * 点击统计
     */
    public static synchronized void markClick(Context mContext, String target_id) {
        Map<String, String> params = new HashMap<>();
        params.put("target_id", target_id);
        // The numeric selectors 2 and 24 choose which device value PhoneUtils returns.
        params.put("sn", PhoneUtils.getAndroidDeviceParam(x.app(), 2));
        params.put("phone_sn", PhoneUtils.getAndroidDeviceParam(x.app(), 24));
        params.put("phone_version", "Android");
        // Height comes first, e.g. 1920 and 1080 give "1920*1080".
        params.put("phone_screen", ConstValues.ScreenHeight + "*" + ConstValues.ScreenWidth);
        LogUtil.d_test("CalculateEventUtils.markClick : " + new Gson().toJson(params));

        // Fire and forget: nothing is retried or reported to the caller.
        HttpUtils.postByMapPlus("http://api.stats.example/center/Index/click", params, new HttpCallback<String>() {

            @Override
            public void onSuccess(String bean) {

            }

            @Override
            public void onSuc(String bean) {

            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {

            }

        });
    }

    /**
     * 行为统计
     *
     * @param context
     * @param target_id
     * @param type
     */
    public static synchronized void markAction(Context context, String target_id, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("target_id", target_id);
        params.put("sn", PhoneUtils.getAndroidDeviceParam(x.app(), 2));
        // Concatenating with "" turns the int into its decimal text, e.g. 3 becomes "3".
        params.put("type", type + "");
        LogUtil.d_test("CalculateEventUtils.markAction : " + new Gson().toJson(params));

        HttpUtils.postByMapPlus("http://api.stats.example/center/Index/action", params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String bean) {

            }

            @Override
            public void onSuc(String bean) {

            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {

            }

        });
    }

    /**
     * 分享统计
     *
     * @param context
     * @param share_way
     * @param target_type
     * @param target_id
     * @param target_name
     */
    public static synchronized void markShare(Context context, int share_way, int target_type, String target_id, String target_name) {
        Map<String, String> params = new HashMap<>();
        params.put("sn", PhoneUtils.getAndroidDeviceParam(x.app(), 2));
        // The share report carries the app's channel name, read from the same application context.
        params.put("way", UMActionUtils.getChannelName(x.app()));
        params.put("request_platform", "Android");
        params.put("share_way", share_way + "");
        params.put("target_type", target_type + "");
        // Concatenating with "" turns a null id or name into the text "null" instead of a null
        // value.
        params.put("target_id", target_id + "");
        params.put("target_name", target_name + "");
        LogUtil.d_test("CalculateEventUtils.markShare : " + new Gson().toJson(params));

        HttpUtils.postByMapPlus("http://api.stats.example/center/Index/share", params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String bean) {

            }

            @Override
            public void onSuc(String bean) {

            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {

            }

        });
    }
}
