/* Stand-in for the Umeng share SDK: records the share it is asked to open and answers the listener on the main thread. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    /** How the share answers its listener after onStart. */
    public enum Outcome {
        RESULT, ERROR, CANCEL
    }

    /** What one open() was asked to share, and the platform it went to. */
    public static class Request {
        public final String title;
        public final String text;
        public final String url;
        public final UMImage image;
        public final SHARE_MEDIA[] displayList;
        public final SHARE_MEDIA platform;

        Request(UMWeb web, SHARE_MEDIA[] displayList, SHARE_MEDIA platform) {
            this.title = web == null ? null : web.getTitle();
            this.text = web == null ? null : web.getDescription();
            this.url = web == null ? null : web.toUrl();
            this.image = web == null ? null : web.getThumbImage();
            this.displayList = displayList;
            this.platform = platform;
        }
    }

    private static Request lastRequest;
    private static SHARE_MEDIA nextPlatform;
    private static Outcome nextOutcome = Outcome.RESULT;

    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Opens the share: the platform picked is the one a test chose with answerNext, else the first
     * of the display list. The listener hears onStart, then the outcome, on the main thread.
     */
    public void open() {
        final SHARE_MEDIA platform = nextPlatform != null ? nextPlatform
                : (displayList.length > 0 ? displayList[0] : null);
        final Outcome outcome = nextOutcome;
        nextPlatform = null;
        nextOutcome = Outcome.RESULT;
        lastRequest = new Request(web, displayList, platform);
        if (listener == null || platform == null) {
            return;
        }
        final UMShareListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(platform);
                switch (outcome) {
                    case ERROR:
                        l.onError(platform, new Exception("share to " + platform + " failed"));
                        break;
                    case CANCEL:
                        l.onCancel(platform);
                        break;
                    default:
                        l.onResult(platform);
                        break;
                }
            }
        });
    }

    /** Test hook: the last share opened, or null. */
    public static Request lastRequest() {
        return lastRequest;
    }

    /** Test hook: the platform the next open() goes to (null: first listed) and how it answers. */
    public static void answerNext(SHARE_MEDIA platform, Outcome outcome) {
        nextPlatform = platform;
        nextOutcome = outcome;
    }

    /** Test hook: forget the last share and any chosen answer. */
    public static void reset() {
        lastRequest = null;
        nextPlatform = null;
        nextOutcome = Outcome.RESULT;
    }
}
