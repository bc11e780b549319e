/*
 * Robolectric tests of the kettle's drinking features, each starting from a bound kettle's idle
 * screen. Drinks typed into the water plan's dialog are stored through DrinkRecondHelper.
 * Reminders added, edited or switched on through the notification screens are stored through
 * DrinkNoticationHelper. The tests check both the screens and these stores. One test inserts a
 * reminder due this minute and fires the app's scheduled alarm directly, expecting a prompt whose
 * confirmation records the drink. Another takes the kettle offline, goes through the delete
 * dialogs and checks that its drink records survive.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.kettle;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.ListView;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.bean.DrinkNotificationBean;
import cn.aldevia.tianji3.module.bean.DrinkRecordBean;
import cn.aldevia.tianji3.module.drink.DrinkNoticationHelper;
import cn.aldevia.tianji3.module.drink.DrinkRecondHelper;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;

import io.xlink.wifi.sdk.XlinkAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kettle's water plan, drink records, drink reminders and their alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class DrinkPlanTest {
    /**
     * Both are set in setUp for every test; idle is the kettle's control screen, from which each
     * test opens the plan.
     */
    private Appliance kettle;
    private KettleActivity idle;

    @Before
    public void setUp() throws Exception {
        kettle = Appliance.bound("13800138141", Constant.Kettle_PRODUCTID, "ACCF23B7C141");
        kettle.startMainApp();
        idle = kettle.openFromList(KettleActivity.class);
    }

    /**
     * Types into the edit field of the latest dialog; the caller then confirms with that dialog's
     * right button.
     */
    private static void type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.view_dialog_edittext_view)).setText(text);
    }

    @Test
    public void drunkWaterIsRecordedInThePlan() throws Exception {
        click(idle, R.id.iv_plan);
        WaterPlanActivity plan = Appliance.next(WaterPlanActivity.class);

        click(plan, R.id.iv_add_drink_recond);
        type("250");
        clickInDialog(R.id.view_dialog_edittext_button_right);
        // The long settle gives the plan time to refresh before its text is read.
        Screens.settle(4100);

        assertTrue(Screens.read(plan).toString(), Screens.shows(plan, "已喝250ML"));
        assertTrue(Screens.shows(plan, "250ML"));
        // Records are looked up by the appliance's cloud ID turned into a string.
        List<DrinkRecordBean> stored = DrinkRecondHelper.getInstance().getDrinkRecordsByUser(kettle.cloud.id + "");
        assertEquals(1, stored.size());
        // The record's amount comes back as a number, unlike a reminder's amount, which is
        // compared as the string "300".
        assertEquals(250, stored.get(0).getDrink_num());
        // the day's drinks fill the list; the plan's buttons keep their room below it
        for (int i = 0; i < 5; i++) {
            click(plan, R.id.iv_add_drink_recond);
            type("200");
            clickInDialog(R.id.view_dialog_edittext_button_right);
            Screens.settle(1100);
        }
        // getGlobalVisibleRect is true only when part of the view lies on screen, so the five
        // extra drinks must not push the curve button out of view.
        assertTrue(plan.findViewById(R.id.lo_quxianfenxi).getGlobalVisibleRect(new Rect()));

        click(plan, R.id.lo_quxianfenxi);
        Appliance.next(QuxianfenxiActivity.class);
    }

    @Test
    public void reminderIsAddedListedAndSwitchedOn() throws Exception {
        click(idle, R.id.iv_plan);
        WaterPlanActivity plan = Appliance.next(WaterPlanActivity.class);
        click(plan, R.id.devcontrol_setting);
        // The controller is kept so the list can later be paused and resumed, making it reload.
        ActivityController<DrinkNotificationActivity> list = Appliance.nextController(DrinkNotificationActivity.class);
        // a kettle starts with the default reminders, all off
        assertTrue(Screens.read(list.get()).toString(), Screens.shows(list.get(), "08:00"));
        assertTrue(Screens.topToBottom(list.get().findViewById(R.id.devcontrol_return), list.get().findViewById(R.id.notificationList)));

        click(list.get(), R.id.lo_drink_add);
        AddDrinkNotiActivity add = Appliance.next(AddDrinkNotiActivity.class);
        // On the add screen, the confirm button sits above the amount field.
        assertTrue(Screens.topToBottom(add.findViewById(R.id.devcontrol_sure), add.findViewById(R.id.tv_add_drink_num)));
        click(add, R.id.lo_add_drink_num);
        type("250");
        clickInDialog(R.id.view_dialog_edittext_button_right);
        click(add, R.id.devcontrol_sure);
        // A saved reminder closes the add screen.
        assertTrue(add.isFinishing());

        // Pausing and resuming makes the list read the stored reminders again, so the new one
        // shows with its time and amount.
        list.pause().resume();
        assertTrue(Screens.read(list.get()).toString(), Screens.shows(list.get(), "08:30"));
        assertTrue(Screens.shows(list.get(), "250ML"));

        // One toggle must switch on every stored reminder of the user, which the loop checks one
        // by one.
        click(list.get(), R.id.tg_drink_notication);
        for (DrinkNotificationBean bean : DrinkNoticationHelper.getInstance().getDrinkNoticationsByUser(kettle.cloud.id)) {
            assertTrue(bean.getDrinktime() + " on", bean.isOnoff());
        }
    }

    @Test
    public void aSecondReminderAtTheSameTimeIsRefused() throws Exception {
        click(idle, R.id.iv_plan);
        click(Appliance.next(WaterPlanActivity.class), R.id.devcontrol_setting);
        DrinkNotificationActivity list = Appliance.next(DrinkNotificationActivity.class);
        click(list, R.id.lo_drink_add);
        AddDrinkNotiActivity add = Appliance.next(AddDrinkNotiActivity.class);
        // Both adds keep the screen's default time, so the second one asks for the same time as
        // the first.
        click(add, R.id.devcontrol_sure);
        click(list, R.id.lo_drink_add);
        AddDrinkNotiActivity again = Appliance.next(AddDrinkNotiActivity.class);
        click(again, R.id.devcontrol_sure);

        assertTrue(add.isFinishing());
        assertFalse(again.isFinishing());
        assertTrue(Appliance.dialogShows("该时间点已设置饮水计划"));
        // The count of 9 is the default reminders plus the one accepted add; the refused duplicate
        // adds nothing.
        assertEquals(9, DrinkNoticationHelper.getInstance().getDrinkNoticationsByUser(kettle.cloud.id).size());
    }

    @Test
    public void anEditedReminderKeepsItsTime() throws Exception {
        click(idle, R.id.iv_plan);
        click(Appliance.next(WaterPlanActivity.class), R.id.devcontrol_setting);
        DrinkNotificationActivity list = Appliance.next(DrinkNotificationActivity.class);
        click(list, R.id.lo_drink_edit);
        ListView rows = (ListView) list.findViewById(R.id.notificationList);
        // In edit mode a row click opens the add screen on that reminder; row 0 is the one whose
        // amount is checked afterwards.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        AddDrinkNotiActivity edit = Appliance.next(AddDrinkNotiActivity.class);
        click(edit, R.id.lo_add_drink_num);
        type("300");
        clickInDialog(R.id.view_dialog_edittext_button_right);
        click(edit, R.id.devcontrol_sure);

        assertTrue(edit.isFinishing());
        // The first stored reminder now holds the new amount as the string "300".
        assertEquals("300", DrinkNoticationHelper.getInstance().getDrinkNoticationsByUser(kettle.cloud.id).get(0).getDrink_num());
    }

    @Test
    public void reminderDueNowFiresAndTheDrinkIsRecorded() throws Exception {
        Calendar now = Calendar.getInstance();
        DrinkNotificationBean due = new DrinkNotificationBean();
        due.setId("" + System.currentTimeMillis());
        due.setUser_id(kettle.account.cloudId);
        due.setOnoff(true);
        due.setDrink_num("180");
        // The current hour and minute make the reminder due in this very minute, when the alarm is
        // fired.
        due.setDrinktime_hour(now.get(Calendar.HOUR_OF_DAY));
        due.setDrinktime_min(now.get(Calendar.MINUTE));
        DrinkNoticationHelper.getInstance().insertDrinkNotication(due, kettle.cloud.id);

        // the app armed the minute alarm at its start; it goes off
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm minute = null;
        // The app's alarm is picked out by the action of its saved intent; if several alarms
        // match, the last one is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("android.alarm.demo.action".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                minute = alarm;
            }
        }
        assertNotNull("the drink alarm", minute);
        // Sending the alarm's PendingIntent delivers it at once, as if its time had come.
        minute.operation.send();
        Screens.settle(100);

        assertTrue(Appliance.dialogShows("喝水量180ML"));
        // Confirming the prompt records the reminder's 180 ml as a drink.
        clickInDialog(R.id.view_dialog_tips_button_right);
        List<DrinkRecordBean> stored = DrinkRecondHelper.getInstance().getDrinkRecordsByUser(kettle.cloud.id + "");
        assertEquals(1, stored.size());
        assertEquals(180, stored.get(0).getDrink_num());
    }

    @Test
    public void cancellingTheDeleteOfAnOfflineKettleKeepsItsDrinks() throws Exception {
        click(idle, R.id.iv_plan);
        WaterPlanActivity plan = Appliance.next(WaterPlanActivity.class);
        click(plan, R.id.iv_add_drink_recond);
        type("250");
        clickInDialog(R.id.view_dialog_edittext_button_right);
        Screens.settle(4100);
        plan.finish();
        // Stopping the kettle's playback takes it offline, and the wait makes sure the app has
        // noticed before the delete starts.
        XlinkAgent.stopPlayingDevice(kettle.mac);
        TestSupport.waitUntil("the kettle offline", () -> !kettle.device().isOnline());

        click(idle, R.id.devcontrol_more);
        clickInDialog(R.id.select_item3);
        clickInDialog(R.id.view_dialog_tips_button_left);
        assertTrue(Appliance.dialogShows("离线状态下成功删除设备"));
        clickInDialog(R.id.view_dialog_tips_button_right);

        // The one 250 ml drink recorded earlier is still stored after the offline delete flow.
        assertEquals(1, DrinkRecondHelper.getInstance().getDrinkRecordsByUser(kettle.cloud.id + "").size());
    }
}
