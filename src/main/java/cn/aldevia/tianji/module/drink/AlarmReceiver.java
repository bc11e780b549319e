/*
 * Handles the alarm broadcast by loading the current user's stored drink reminders and acting on
 * each one that is switched on and whose hour and minute equal the current clock time. For each
 * match it shows a two-button dialog when the application is not in the background, and posts a
 * system notification otherwise. Confirming the dialog stores a drink record through
 * DrinkRecondHelper, but only when a device id is set.
 */
package cn.aldevia.tianji.module.drink;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.DrinkNotificationBean;
import cn.aldevia.tianji.module.bean.DrinkRecordBean;
import cn.aldevia.tianji.ui.view.dialog.TipsDiaglog;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.webview.XWebUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * 饮水提醒闹钟：前台时弹出对话框，后台时发送通知
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Holds the most recently built dialog. onReceive reads it right after showDialogWithtwoButton
	 * returns and hands it to that dialog's click listeners.
	 */
	private TipsDiaglog twoButton;
	private int drink_num;


	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.alarm.demo.action".equals(intent.getAction())) {
			LogUtil.LogXlink("AlarmReceiver : " + System.currentTimeMillis());
			LogUtil.LogXlink("AlarmReceiver2 : " + System.currentTimeMillis());
			// Reminders are looked up by the stored APP_ID turned into text, and the first
			// getInstance call may seed default rows. A null list skips the loop.
			List<DrinkNotificationBean> beans = DrinkNoticationHelper.getInstance().getDrinkNoticationsByUser(""+SharedPreferencesUtil.queryIntValue("APP_ID"));
			// Read once, so every reminder in this broadcast is compared with the same time. A
			// reminder set to 8:00 fires only if the alarm arrives during minute 8:00.
			Calendar c = Calendar.getInstance();
			if (beans != null) {
				for (DrinkNotificationBean bean : beans) {
					//提醒 设置中有开启，且时间 时分 也匹配
					if(bean.isOnoff() && bean.getDrinktime_hour() == c.get(Calendar.HOUR_OF_DAY) && bean.getDrinktime_min() == c.get(Calendar.MINUTE)){
						// Copied into a local so each dialog's confirm listener keeps its own
						// amount. A non-numeric amount throws NumberFormatException
						// here.
						drink_num = Integer.parseInt(bean.getDrink_num());
						final int num = drink_num;
						// A one-element array lets the anonymous listeners reach a dialog that is
						// assigned only after it is built. It is read at click time, when it has
						// already been set.
						final TipsDiaglog[] dialog = new TipsDiaglog[1];

						if(!TianjiApplication.isBackground()) {
							showDialogWithtwoButton("喝水时间", "喝水量" + drink_num +"ML" , "我没喝", "我喝了", new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog[0].hide();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									//喝水提醒  保存喝水记录
									DrinkRecordBean info1 = new DrinkRecordBean();
									info1.setGen_date(System.currentTimeMillis());
									info1.setDrink_num(num);
									info1.setGen_date(System.currentTimeMillis());
									// The id is the current millisecond time, so the helper
									// normally finds no existing row and inserts one.
									info1.setId(""+System.currentTimeMillis());
									info1.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
									// With no device id, the record is dropped and the dialog just
									// closes.
									if(XWebUtil.deviceid!=0)
										DrinkRecondHelper.getInstance().insertDrinkRecord(info1, XWebUtil.deviceid);
									dialog[0].hide();
								}
							});
							// This must follow showDialogWithtwoButton, because that call is what
							// sets twoButton.
							dialog[0] = twoButton;
						}else {
							// The notification path carries no amount and stores no record.
							showNotification("天际云", "饮水提醒");
						}
					}
				}
			}

		}
	}
	/**
	 * Builds a single notification whose tap starts the class of the application's current context
	 * as a launcher entry.
	 */
	static void showNotification(String titleStr, String ContentText){
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(TianjiApplication.getInstance());
		Context context = TianjiApplication.getInstance().curContext;
		Intent notificationIntent = new Intent(context, context.getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent, refreshed with the latest intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder
				.setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_SOUND)
				.setTicker(titleStr+" "+ContentText)
				.setOngoing(false)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentIntent(contentIntent)
				.setContentText(ContentText)
				.setContentTitle(titleStr);

		Notification notif = mBuilder.build();
		// Overwrites the builder's flags with FLAG_AUTO_CANCEL alone, so tapping the notification
		// dismisses it.
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		NotificationManager mNotificationManager =
				(NotificationManager)TianjiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// A random id makes each call post a separate notification instead of replacing an earlier
		// one.
		mNotificationManager.notify(new Random().nextInt(), notif);
	}
	/**
	 * 弹出对话框
	 */
	public  void showDialogWithtwoButton(String title, String content, String buttonStr1, String buttonStr2,
	                                     View.OnClickListener clickListene1,View.OnClickListener clickListen2) {
		// Kept in a field so the caller can take a reference to this dialog.
		twoButton = new TipsDiaglog( TianjiApplication.getInstance().curContext);
		twoButton.showDialogWithtwoButton(title, content, buttonStr1, buttonStr2, clickListene1, clickListen2);
	}
}
