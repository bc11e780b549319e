/*
 * Schedules broadcasts through AlarmManager. sendUpdateBroadcast and UpdateReceiver form a loop:
 * each receipt shows a toast and arms the next one-shot alarm 60 seconds later. The loop runs
 * until cancelUpdateBroadcast cancels a PendingIntent built the same way. setAlarmTime separately
 * arms a repeating wake-up alarm for a custom action string.
 */
package cn.aldevia.tianji3.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public  class AlarmManagerUtil {
    public static AlarmManager getAlarmManager(Context ctx) {
        return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 向 system_server 发送更新的广播，延时1分钟
     *
     * @param ctx
     */
    public static void sendUpdateBroadcast(Context ctx) {
        Log.i("score", "send to start update broadcase,delay time :60000");
        AlarmManager am = getAlarmManager(ctx);

        Intent i1 = new Intent(ctx, UpdateReceiver.class);
        // Request code 0 and an intent for the same receiver make this PendingIntent match the one
        // built in cancelUpdateBroadcast, which is what lets that cancel find it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, i1, 0);
        // RTC does not wake a sleeping device, so the broadcast may arrive later than now + 60000
        // ms.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 60 * 1000, pendingIntent);

    }
    //AlarmManager 定时触发，每分钟重复
    public static void setAlarmTime(Context context, long timeInMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("android.alarm.demo.action");
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this action before creating a
        // new one, so a repeat call reschedules.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Interval in milliseconds: 60 * 1000 = one minute.
        int minutes = 60000;
        //第一个参数代表闹钟类型
        //第二个参数触发的时间
        //第三个参数，重复间隔，1分钟= （60s * 1000millisecond）
        //第四个参数，执行的意图

        am.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, minutes, sender);
        LogUtil.LogXlink("AlarmReceiver1 : " + System.currentTimeMillis());
    }

    /**
     * 向 system_server 发送 取消更新的广播
     *
     * @param ctx
     */
    public static void cancelUpdateBroadcast(Context ctx) {
        AlarmManager am = getAlarmManager(ctx);
        Intent i = new Intent(ctx, UpdateReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, i, 0);
        am.cancel(pendingIntent);
    }

    public static class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "更新比分数据", Toast.LENGTH_LONG).show();
            // Re-arming from inside the receiver keeps the one-minute cycle going.
            sendUpdateBroadcast(context); //通过广播更新比分数据
        }
    }
}
