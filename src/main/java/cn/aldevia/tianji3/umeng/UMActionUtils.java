/*
 * Thin wrappers over the Umeng analytics and share libraries. The instance methods forward page
 * lifecycle events, profile sign-in and sign-out, and custom events to MobclickAgent. The static
 * helpers read the install channel, switch debug mode, set the normal scenario type, open a share
 * panel for a web link, and turn a share platform into a display label. No state is kept besides
 * the public constants and the isDebug flag.
 */
package cn.aldevia.tianji3.umeng;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

public class UMActionUtils {

    public static boolean isDebug = false;
    public static final String E_R_MAP_KEY_ANDROID = "register_count_android";
    public static final String E_R_MAP_KEY_ANDROID_CHANNEL = "register_count_android_channel";
    public static final String E_R_MAP_VALUE_ANDROID = "TianJiYun_All";

    public static final String EVENT_REGISTER_COUNT = "register_count";

    /**
     * Forwards to MobclickAgent; call it together with inPause from the matching lifecycle
     * callbacks of the same screen.
     */
    public void inResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void inPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public void signAccount(String user_account) {
        MobclickAgent.onProfileSignIn(user_account);
    }

    public void signAccount(String accountMark, String user_account) {
        MobclickAgent.onProfileSignIn(accountMark, user_account);
    }

    public void signAccountOut() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * A null properties map sends the plain event; otherwise the map's entries are sent with the
     * event.
     */
    public void signCustomEvent(Context context, String um_event_id, HashMap properties) {
        if (properties == null) {
            MobclickAgent.onEvent(context, um_event_id);
        } else {
            MobclickAgent.onEvent(context, um_event_id, properties);
        }
    }

    public static String getChannelName(Context context) {
        String channel = AnalyticsConfig.getChannel(context);
        return channel;
    }

    public static void setDebug(boolean b) {
        MobclickAgent.setDebugMode(b);
    }

    /*场景类型：普通统计*/
    public static void setChangJing(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * Reads share_title, share_describe and share_url from shareData, where a missing key gives
     * null. It builds a web card with the launcher icon as its thumbnail, then opens a panel
     * offering QQ, Qzone, WeChat, WeChat Moments and Sina Weibo, with umShareListener receiving
     * the result.
     */
    public static void shareWebLink(Activity context, UMShareListener umShareListener, Map<String, String> shareData) {
        String shareTitle = shareData.get("share_title");
        String shareDescribe = shareData.get("share_describe");
        String share_url = shareData.get("share_url");
        UMWeb web = new UMWeb(share_url);
        web.setTitle(shareTitle);//标题
        web.setThumb(new UMImage(context, R.mipmap.ic_launcher));  //缩略图
        web.setDescription(shareDescribe);//描述
        ShareAction shareAction = new ShareAction(context);
        shareAction.withMedia(web);
        shareAction.setDisplayList(SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA).setCallback(umShareListener).open();
    }

    /**
     * Same steps and the same platform list as the three-argument overload.
     */
    public static void shareWebLink(Activity context, UMShareListener umShareListener, Map<String, String> shareData, int flag) {
        String shareTitle = shareData.get("share_title");
        String shareDescribe = shareData.get("share_describe");
        String share_url = shareData.get("share_url");
        UMWeb web = new UMWeb(share_url);
        web.setTitle(shareTitle);//标题
        web.setThumb(new UMImage(context, R.mipmap.ic_launcher));  //缩略图
        web.setDescription(shareDescribe);//描述
        ShareAction shareAction = new ShareAction(context);
        shareAction.withMedia(web);
        shareAction.setDisplayList(SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA).setCallback(umShareListener).open();
    }

    /**
     * Same steps and the same platform list as the three-argument overload.
     */
    public static void shareWebLink(Activity context, UMShareListener umShareListener, Map<String, String> shareData, String share) {
        String shareTitle = shareData.get("share_title");
        String shareDescribe = shareData.get("share_describe");
        String share_url = shareData.get("share_url");
        UMWeb web = new UMWeb(share_url);
        web.setTitle(shareTitle);//标题
        web.setThumb(new UMImage(context, R.mipmap.ic_launcher));  //缩略图
        web.setDescription(shareDescribe);//描述
        ShareAction shareAction = new ShareAction(context);
        shareAction.withMedia(web);
        shareAction.setDisplayList(SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA).setCallback(umShareListener).open();
    }


    @NonNull
    public static String getString(SHARE_MEDIA share_media, Context context) {
        String plat = "";
        switch (share_media) {
            case WEIXIN:
                // Only WeChat is checked for installation. Because of the cast, context must be an
                // Activity, or a ClassCastException is thrown.
                UMShareAPI mShareAPI = UMShareAPI.get(context);
                boolean authorize = mShareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN);
                if (!authorize) {
                    // When WeChat is not installed, the user sees a toast and the returned label
                    // stays empty.
                    ToastUtils.showToast("未安装微信客户端");
                } else
                    plat = "微信";
                break;
            case QQ:
                plat = "qq";
                break;
            case SINA:
                plat = "新浪微博";
                break;
            case QZONE:
                plat = "qq空间";
                break;
            case WEIXIN_CIRCLE:
                plat = "微信朋友圈";
                break;
        }
        return plat;
    }
}
