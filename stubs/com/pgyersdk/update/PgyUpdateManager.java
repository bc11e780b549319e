/* Stand-in for the Pgyer update SDK: answers "no update" unless a test has published one. */
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PgyUpdateManager {

    private static String offer;
    private static int offerBuild;
    static String lastDownloadUrl;
    private static UpdateManagerListener registered;

    /**
     * Checks for a newer version and answers the listener on the main thread.
     */
    public static void register(Activity activity, final UpdateManagerListener listener) {
        final String result = offer != null && offerBuild > UpdateManagerListener.localBuildNumber ? offer : null;
        registered = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registered != listener) {
                    return;
                }
                if (result != null) {
                    listener.onUpdateAvailable(result);
                } else {
                    listener.onNoUpdateAvailable();
                }
            }
        });
    }

    /** Drops the registered listener; an answer not yet delivered to it is not delivered. */
    public static void unregister() {
        registered = null;
    }

    /** Test hook: publish a newer version; register then offers it until its build is taken up. */
    public static void setUpdate(String versionName, int versionCode, String downloadURL) {
        try {
            JSONObject json = new JSONObject();
            json.put("versionName", versionName);
            json.put("versionCode", versionCode);
            json.put("downloadURL", downloadURL);
            offer = json.toString();
            offerBuild = versionCode;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Test hook: no version published, nothing taken up, nothing downloaded. */
    public static void clearUpdate() {
        offer = null;
        offerBuild = 0;
        UpdateManagerListener.localBuildNumber = 0;
        lastDownloadUrl = null;
    }

    /** Test hook: the URL the app last asked startDownloadTask to fetch, or null. */
    public static String getLastDownloadUrl() {
        return lastDownloadUrl;
    }
}
