/*
 * Handles a drink-reminder alarm broadcast. It loads the current user's reminders through
 * DrinkNoticationHelper, using the APP_ID preference as the user id. Each enabled reminder whose
 * hour and minute equal the current clock triggers a prompt. If the app is in the foreground, the
 * prompt is a two-button dialog, and confirming it stores a DrinkRecordBean through
 * DrinkRecondHelper. If the app is in the background, a plain system notification is posted
 * instead. The twoButton field holds the dialog built most recently. The click listeners reach
 * that dialog through a one-element array, which is filled just after the dialog is built.
 */
package cn.aldevia.tianji3.module.drink;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.DrinkNotificationBean;
import cn.aldevia.tianji3.module.bean.DrinkRecordBean;
import cn.aldevia.tianji3.ui.view.dialog.TipsDiaglog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.webview.XWebUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Replaced each time showDialogWithtwoButton runs, so each matching reminder must capture it
     * before the loop moves on to the next bean.
     */
    private TipsDiaglog twoButton;
    private int drink_num;

    @Override
    public void onReceive(Context context , Intent intent) {
        String action = intent.getAction();
        // Only intents with exactly this action string are handled, and any other broadcast is
        // ignored.
        if ("android.alarm.demo.action".equals(action)) {
            LogUtil.LogXlink("AlarmReceiver : " + System.currentTimeMillis());
            LogUtil.LogXlink("AlarmReceiver2 : " + System.currentTimeMillis());
            // The int user id is turned into a string, which selects the overload that filters by
            // user_id rather than by deviceid. That string is never empty, so the helper returns a
            // list, possibly an empty one, rather than null.
            List<DrinkNotificationBean> drinkNotications = DrinkNoticationHelper.getInstance().getDrinkNoticationsByUser(SharedPreferencesUtil.queryIntValue("APP_ID") + "");

            Calendar calendar = Calendar.getInstance();

            if (drinkNotications != null) {
                for (DrinkNotificationBean bean : drinkNotications) {
                    // Matching is to the minute. A reminder set for 08:00 fires for an alarm
                    // received anywhere from 08:00:00 to 08:00:59, and an alarm at 08:01 skips it.
                    // Disabled reminders never match.
                    if (bean.isOnoff() && (bean.getDrinktime_hour() == calendar.get(Calendar.HOUR_OF_DAY)) && bean.getDrinktime_min() == calendar.get(Calendar.MINUTE)) {
                        // Copied into a final local so each click listener reads its own reminder's
                        // amount. The value must be a decimal integer, or parseInt throws.
                        drink_num = Integer.parseInt(bean.getDrink_num());
                        final int drinkNum = drink_num;
                        // A one-element array lets the anonymous listeners reach the dialog, which
                        // only exists once showDialogWithtwoButton has returned. It is filled
                        // right after that call, before any click can be delivered.
                        final TipsDiaglog[] dialog = new TipsDiaglog[1];
                        // In the foreground an in-app dialog is shown on the current context.
                        // Otherwise a notification is posted, which carries no amount and records
                        // nothing.
                        if (!TianjiApplication.isBackground()) {
                            showDialogWithtwoButton("喝水时间", "喝水量" + drink_num + "ML", "我没喝", "我喝了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog[0].hide();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DrinkRecordBean drinkRecordBean = new DrinkRecordBean();
                                    drinkRecordBean.setGen_date(System.currentTimeMillis());
                                    drinkRecordBean.setDrink_num(drinkNum);
                                    drinkRecordBean.setGen_date(System.currentTimeMillis());
                                    // The record id is the current time in milliseconds, written
                                    // as a string.
                                    drinkRecordBean.setId(System.currentTimeMillis() + "");
                                    drinkRecordBean.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
                                    // With a device id of 0 the record is not stored, but the
                                    // dialog still closes.
                                    if (XWebUtil.deviceid != 0) {
                                        DrinkRecondHelper.getInstance().insertDrinkRecord(drinkRecordBean, XWebUtil.deviceid);
                                    }
                                    dialog[0].hide();
                                }
                            });
                            dialog[0] = twoButton;
                        } else {
                            showNotification("天际云", "饮水提醒");
                        }
                    }
                }
            }
        }
    }

    /**
     * 展示通知
     */
    static void showNotification(String title, String tips) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(TianjiApplication.getInstance());
        Context context = TianjiApplication.getInstance().curContext;
        // Tapping the notification starts the class of whatever context the application last
        // stored as current, as a MAIN/LAUNCHER intent. Request code 0 with FLAG_UPDATE_CURRENT
        // makes every such notification share and update one PendingIntent.
        Intent notificationIntent = new Intent(context, context.getClass());
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
                .setDefaults(Notification.DEFAULT_SOUND)// 设置默认的提示音
                .setTicker(title + " " + tips)
                .setOngoing(false)// true为设置不可清除
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(contentIntent)
                .setContentText(tips).setContentTitle(title);
        Notification notify = mBuilder.build();
        // This assignment replaces any flags the builder set rather than adding to them.
        notify.flags = Notification.FLAG_AUTO_CANCEL;// 点击后让通知将消失
        NotificationManager mNotificationManager = (NotificationManager) TianjiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id keeps each reminder as its own notification instead of replacing the
        // previous one. Only a repeated random value would overwrite an earlier notification.
        mNotificationManager.notify(new Random().nextInt(), notify);
    }

    /**
     * Builds a new dialog on the application's current context on every call and stores it in
     * twoButton, so onReceive can pass it to its listeners.
     */
    public void showDialogWithtwoButton(String title, String tips, String buttonName1, String buttonName2, View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        twoButton = new TipsDiaglog(TianjiApplication.getInstance().curContext);
        twoButton.showDialogWithtwoButton(title, tips, buttonName1, buttonName2, onClickListener1, onClickListener2);
    }

}
