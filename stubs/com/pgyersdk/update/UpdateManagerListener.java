/* Stand-in for the Pgyer update SDK: the app's update-check listener and its helpers. */
package com.pgyersdk.update;

import android.app.Activity;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    /** Build number of the version last taken up through updateLocalBuildNumber. */
    static int localBuildNumber;

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /**
     * Reads the version description handed to onUpdateAvailable.
     */
    public static AppBean getAppBeanFromString(String result) {
        AppBean bean = new AppBean();
        try {
            JSONObject json = new JSONObject(result);
            bean.setVersionName(json.optString("versionName"));
            bean.setDownloadURL(json.optString("downloadURL"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Nothing is downloaded or installed here; the URL is kept for PgyUpdateManager.getLastDownloadUrl.
     */
    public static void startDownloadTask(Activity activity, String downloadURL) {
        PgyUpdateManager.lastDownloadUrl = downloadURL;
    }

    /**
     * Records the offered version as the local one, so the same build is not offered again.
     */
    public static void updateLocalBuildNumber(String result) {
        try {
            localBuildNumber = new JSONObject(result).optInt("versionCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
