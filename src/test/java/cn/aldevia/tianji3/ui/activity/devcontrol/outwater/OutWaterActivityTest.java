/*
 * Runs the water-bath stewer's control screens against a simulated Wi-Fi appliance. Each test
 * binds a stewer, starts the main app and opens the idle screen from the device list; status
 * frames from the stewer then decide which screen is on top. The first test starts the first
 * programme, checks the command sent, and follows the screens from idle to running and back after
 * a cancel. The second checks that a run which ended while its screen was paused opens the idle
 * screen just once.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.outwater;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.protocol.yunguodevice.OutWaterCmdFactory;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;

import io.xlink.wifi.sdk.XlinkAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The water-bath stewer's standard stew and its run. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class OutWaterActivityTest {

    @Test
    public void standardStewRunsAndEndsIdle() throws Exception {
        Appliance stewer = Appliance.bound("13800138171", Constant.OutWater_PRODUCTID, "ACCF23B7C171");
        stewer.startMainApp();
        OutWaterActivity idle = stewer.openFromList(OutWaterActivity.class);
        // the top bar reads 返回, the name and 更多 in one row, above the programmes
        assertTrue(Appliance.topBarFirst(idle));

        click(idle, R.id.bt_cook_item1);
        // Starting from the programme's dialog must send the set-status frame that
        // OutWaterCmdFactory builds for this programme.
        clickInDialog(R.id.bt_startcook);
        assertTrue(stewer.received(OutWaterCmdFactory.createSetDeviceStatusCMD_Stem((byte) 0, (byte) 0, (byte) 1, (byte) 30)));

        // stewing: 1 h 10 min left, stage 2 at 40 %, 92 ℃
        stewer.sendsStatus((byte) 4, (byte) 0, (byte) 0, (byte) 1, (byte) 10, (byte) 2, (byte) 40, (byte) 92);
        OutWater2Activity running = Appliance.next(OutWater2Activity.class);
        assertTrue(Appliance.runningInOrder(running));
        // The idle screen finishes once the running screen opens, so the running screen replaces
        // it.
        assertTrue(idle.isFinishing());

        click(running, R.id.devcontrol_cancel);
        // Cancelling writes this four-byte frame; status 1 from the stewer then brings back the
        // idle screen and closes the running one.
        assertTrue(stewer.received(new byte[]{0x14, 0, 0, 0x01}));
        stewer.sendsStatus((byte) 1);
        Appliance.next(OutWaterActivity.class);
        assertTrue(running.isFinishing());
    }

    @Test
    public void backToARunThatEndedAndWentOfflineOpensTheIdleScreenOnce() throws Exception {
        Appliance stewer = Appliance.bound("13800138172", Constant.OutWater_PRODUCTID, "ACCF23B7C172");
        stewer.startMainApp();
        stewer.openFromList(OutWaterActivity.class);
        stewer.sendsStatus((byte) 4, (byte) 0, (byte) 0, (byte) 1, (byte) 10, (byte) 2, (byte) 40, (byte) 92);
        ActivityController<OutWater2Activity> running = Appliance.nextController(OutWater2Activity.class);

        // while the person is on another screen the stew ends and the stewer goes off the network
        running.pause();
        stewer.sendsStatus((byte) 1);
        // The stewer is taken offline by its MAC; waitUntil holds until the device reports itself
        // offline.
        XlinkAgent.stopPlayingDevice(stewer.mac);
        TestSupport.waitUntil("the stewer offline", () -> !stewer.device().isOnline());
        running.resume();
        // After the resume and a 100 ms settle, the first started activity must be the idle screen
        // and there must be no second start, so the ended run and the offline state do not each
        // open one.
        Screens.settle(100);

        assertEquals(OutWaterActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
