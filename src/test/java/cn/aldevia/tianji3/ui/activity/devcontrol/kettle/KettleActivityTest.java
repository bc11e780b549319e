/*
 * Robolectric tests of the kettle's idle screen; setUp binds a kettle and starts the app, and each
 * test opens the kettle from the list. The first test walks through several programme dialogs and
 * checks the exact commands sent for 孕婴安心 and for the first programme. It then feeds a running
 * status, reads the figures off Kettle2Activity and sends a status of 1 to return to idle. The
 * others check the keep-warm default of 60 and the dechlorination switch, which is sent and kept
 * on the device object once the kettle answers.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.kettle;

import android.widget.TextView;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.protocol.yunguodevice.KettleCmdFactory;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The kettle's programmes and its smart settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class KettleActivityTest {
    /**
     * Set in setUp for every test.
     */
    private Appliance kettle;

    @Before
    public void setUp() throws Exception {
        kettle = Appliance.bound("13800138101", Constant.Kettle_PRODUCTID, "ACCF23B7C101");
        kettle.startMainApp();
    }

    @Test
    public void porridgeStartsOnTheKettleWhichRunsAndReturnsToIdle() throws Exception {
        KettleActivity idle = kettle.openFromList(KettleActivity.class);
        // the top bar reads 返回, the kettle's name and 更多 in one row
        assertEquals(idle.findViewById(R.id.devcontrol_return).getTop(), idle.findViewById(R.id.devcontrol_more).getTop());

        click(idle, R.id.bt_cook_item5);
        // The fifth programme opens no duration dialog.
        assertFalse(Appliance.dialogShows("设置时长"));
        click(idle, R.id.bt_cook_item1);
        assertTrue(Appliance.dialogShows("除氯"));
        // 预约: the booking time's 确定 can be scrolled to
        clickInDialog(R.id.bt_yuyuecook);
        // Here the sure button only has to be reachable by scrolling, not shown whole.
        assertTrue(Screens.scrollsIntoView(ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure)));
        clickInDialog(R.id.dialog_bt_cancel);
        // 孕婴安心 starts its first mode, at 0x28 (40 ℃)
        click(idle, R.id.bt_cook_item6);
        clickInDialog(R.id.btn_start);
        // The command is built from the cook_mike_fen string plus the temperature byte.
        assertTrue(kettle.received(KettleCmdFactory.createSetDeviceStatusCMD7(idle.getString(R.string.cook_mike_fen), (byte) 0x28)));
        click(idle, R.id.bt_cook_item1);
        clickInDialog(R.id.bt_startcook);

        // The first programme, started with its defaults, sends CMD4 with three zero arguments.
        assertTrue(kettle.received(KettleCmdFactory.createSetDeviceStatusCMD4((byte) 0, (byte) 0, (byte) 0)));

        // stewing: no booking, 1 h 20 min left, dechlorination off, stage 2 at 35 %, 88 ℃
        kettle.sendsStatus((byte) 4, (byte) 0, (byte) 0, (byte) 1, (byte) 20, (byte) 0, (byte) 2, (byte) 35, (byte) 88);
        Kettle2Activity running = Appliance.next(Kettle2Activity.class);
        assertTrue(idle.isFinishing());
        // The 35 % stage and the 1 h 20 min left land in separate fields; the hour and minute
        // units have views of their own.
        assertEquals("35%", ((TextView) running.findViewById(R.id.tv_workStage_p)).getText().toString());
        assertEquals("1", ((TextView) running.findViewById(R.id.item1_info1)).getText().toString());
        assertEquals("20", ((TextView) running.findViewById(R.id.item1_info3)).getText().toString());
        // with its units
        assertEquals("小时分钟", ((TextView) running.findViewById(R.id.item1_info2)).getText() + ""
                + ((TextView) running.findViewById(R.id.item1_info4)).getText());
        // The last status byte, 88, is shown with the ℃ unit.
        assertEquals("88℃", ((TextView) running.findViewById(R.id.item2_info4)).getText().toString());

        // Status 1 sends the app back to KettleActivity and closes the running screen.
        kettle.sendsStatus((byte) 1);
        Appliance.next(KettleActivity.class);
        assertTrue(running.isFinishing());
    }

    @Test
    public void keepWarmWithoutAStoredTemperatureStartsAt60() throws Exception {
        KettleActivity idle = kettle.openFromList(KettleActivity.class);
        click(idle, R.id.bt_cook_item3);
        clickInDialog(R.id.bt_startcook);
        // With no temperature stored, keep-warm sends 60 as its last argument, after two zero
        // bytes.
        assertTrue(kettle.received(KettleCmdFactory.createSetDeviceStatusCMD6((byte) 0, (byte) 0, (byte) 60)));
    }

    @Test
    public void dechlorinationSwitchIsSentToTheKettle() throws Exception {
        KettleActivity idle = kettle.openFromList(KettleActivity.class);
        click(idle, R.id.devcontrol_more);
        clickInDialog(R.id.select_item6);
        SmartSettingActivity settings = Appliance.next(SmartSettingActivity.class);
        // 返回 heads the page, above the dechlorination switch
        assertTrue(Screens.topToBottom(settings.findViewById(R.id.devcontrol_return), settings.findViewById(R.id.tg_zn_chulv)));

        click(settings, R.id.tg_zn_chulv);

        // Switching the toggle on sends the dechlorination property with value 1.
        assertTrue(kettle.received(KettleCmdFactory.createSetDeviceZSchulvPROPCMD((byte) 1)));
        // the kettle confirms the new default: the setting is kept on the device
        kettle.sends((byte) 0x13, (byte) 0, (byte) 0, (byte) 4, (byte) 1);
        // The device object now reports 1, the last byte of that frame.
        assertEquals(1, kettle.device().getMrChulv());
    }
}
