/*
 * Checks AlarmManagerUtil's update alarm over one full cycle under Robolectric, where the shadow
 * AlarmManager records alarms instead of firing them. The test reads the scheduled alarm, hands
 * its saved intent to the receiver itself, then checks the toast, the re-armed alarm and the
 * cancel. The steps must run in this order because each one works on the alarm left by the step
 * before.
 */
package cn.aldevia.tianji3.utils;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "update" alarm: each time it goes off, UpdateReceiver says so and arms it again a minute
 * later, until it is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAlarmTest {

    @Test
    public void updateAlarmRearmsItselfUntilCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        AlarmManagerUtil.sendUpdateBroadcast(app);
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, first.getType());
        long delay = first.getTriggerAtMs() - System.currentTimeMillis();
        // The clock is read after scheduling, so the delay can't exceed 60000, and the lower bound
        // allows 5 s of slack; for example, a trigger at now+60000 read 30 ms later gives 59970.
        assertTrue("delay " + delay, delay > 55000 && delay <= 60000);

        // the alarm goes off: its broadcast reaches the receiver it names
        Intent fired = shadowOf(first.operation).getSavedIntent();
        assertEquals(AlarmManagerUtil.UpdateReceiver.class.getName(), fired.getComponent().getClassName());
        new AlarmManagerUtil.UpdateReceiver().onReceive(app, fired);

        assertEquals("更新比分数据", ShadowToast.getTextOfLatestToast());
        // One alarm rather than two means the re-arm replaced the first alarm instead of adding a
        // second.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The new trigger time is computed from a later clock, so it can only be equal to or later
        // than the first one.
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() >= first.getTriggerAtMs());
        AlarmManagerUtil.cancelUpdateBroadcast(app);
        // Null here means cancelUpdateBroadcast matched the alarm that the receiver armed.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
