/*
 * Wraps the HzSDK activity-box SDK. Three static hooks forward an Activity's pause, resume and
 * destroy to the SDK singleton, and logoTest sets that singleton up and fires an event. logoTest
 * initialises the SDK with the current Activity, fills an HzSDKBean with the user's name and
 * phone, icon behaviour, bar colour and listeners, then triggers the "注册" event with it. The
 * lifecycle hooks act on the same singleton, so they work on whatever state logoTest's init left
 * there.
 */
package cn.aldevia.tianji3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.listener.HzSDKListener;

/**
 * Description 活动盒子
 */
public class ActiveBoxUtils {
    //活动盒子 生命周期
    //适配Activity的onPause，onResume，onDestroy

    public static void ab_in_Destroy(){
        // Called from the Activity's onDestroy so the SDK stops showing its icon or content before
        // the Activity goes away.
        HzSDK.getinstance().stopShow();
    }
    public static void ab_in_Pause(){
        HzSDK.getinstance().onActivityPause();
    }
    public static void ab_in_Resume(){
        HzSDK.getinstance().onActivityResume();
    }
    public static void logoTest(Activity currentActivity, String userName, String phone) {
        HzSDK.getinstance().init(currentActivity);
        HzSDKBean sdkBean = new HzSDKBean();//初始化HzSDKBean对象

        sdkBean.setDoMain("http://activity.example");
        sdkBean.setUserName(userName);//用户name
        sdkBean.setMobile(phone); //用户手机号
        sdkBean.setIconAutoPullOver(true);//true 时icon自动吸附边缘。
        sdkBean.setIconAutoHidden(true);//点击后自动隐藏
        sdkBean.setIconAutoTransparent(true);
        sdkBean.setDebug(true);//允许在webview中打印日志
        sdkBean.setHzBarBackground(currentActivity.getResources().getColor(android.R.color.holo_blue_bright)); //修改颜色值
        sdkBean.setHzSDKListener(new HzSDKListener() {//各种监听
            @Override
            public void onWebViewShareClick(Context context, String linkUrl, String title, String content, String
                    imgUrl) {//详情页分享按钮监听
                // The dialog only displays the shared title, content and link. The positive
                // button's handler is empty, so either button just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(content + "分享地址=" + linkUrl);
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
            @Override
            public void onWebViewFinish() {//点击详情页返回按钮监听

            }
            @Override
            public boolean onWebViewOpen(Context context, String url) {//当wv在开启时，获取到的跳转地址
                return true;//当且仅当true的时候，url跳转地址做屏蔽处理，false不进行任何处理
            }
        });

        // The event name travels inside the bean, so it must be set before trigger reads the bean.
        sdkBean.setEvent("注册");
        HzSDK.getinstance().init(currentActivity);
        HzSDK.getinstance().trigger(currentActivity,sdkBean);//在init之后调用

    }
}
