/* Stand-in for the Hezi activity-box SDK: keeps what it is triggered with and shows nothing. */
package com.hdhz.hezisdk;

import android.content.Context;

import com.hdhz.hezisdk.bean.HzSDKBean;

public class HzSDK {

    private static HzSDK instance;

    private HzSDKBean lastTrigger;

    public static HzSDK getinstance() {
        if (instance == null) {
            instance = new HzSDK();
        }
        return instance;
    }

    public void init(Context context) {
    }

    /**
     * No campaign server answers here, so no box is shown; the bean is kept for tests.
     */
    public void trigger(Context context, HzSDKBean bean) {
        lastTrigger = bean;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void stopShow() {
    }

    /** Test hook: the bean of the last trigger, or null. */
    public HzSDKBean getLastTrigger() {
        return lastTrigger;
    }

    /** Test hook: the user pressed share on the box's detail page. */
    public void playWebViewShareClick(Context context, String linkUrl, String title, String content, String imgUrl) {
        if (lastTrigger != null && lastTrigger.getHzSDKListener() != null) {
            lastTrigger.getHzSDKListener().onWebViewShareClick(context, linkUrl, title, content, imgUrl);
        }
    }

    /** Test hook: the box's detail page is about to open url; returns the app's answer. */
    public boolean playWebViewOpen(Context context, String url) {
        if (lastTrigger != null && lastTrigger.getHzSDKListener() != null) {
            return lastTrigger.getHzSDKListener().onWebViewOpen(context, url);
        }
        return false;
    }

    /** Test hook: the user left the box's detail page. */
    public void playWebViewFinish() {
        if (lastTrigger != null && lastTrigger.getHzSDKListener() != null) {
            lastTrigger.getHzSDKListener().onWebViewFinish();
        }
    }
}
