/*
 * Runs the stew pot's control flow through the Appliance helper: a pot bound to the account is
 * opened from the device list, a stew is started from its dialog, and the pot's status reports
 * move the app between the idle and running screens. The test checks the exact command bytes the
 * app sends for the start and for the cancel. It also checks that each screen finishes once the
 * other takes over.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.yunge;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.protocol.yunguodevice.YunCmdFactory;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertTrue;

/** The electric stew pot's stew and its run. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class YunguoActivityTest {

    @Test
    public void stewRunsAndEndsIdle() throws Exception {
        // Binds a pot with the stew pot's product id and a device address, so the app's device
        // list can open it.
        Appliance pot = Appliance.bound("13800138191", Constant.Yun_PRODUCTID, "ACCF23B7C191");
        pot.startMainApp();
        YunguoActivity idle = pot.openFromList(YunguoActivity.class);
        // the top bar reads 返回, the name and 更多 in one row, above the programmes
        assertTrue(Appliance.topBarFirst(idle));

        click(idle, R.id.bt_cook_item1);
        clickInDialog(R.id.bt_startcook);
        // The start command must match the bytes YunCmdFactory builds for these arguments exactly.
        assertTrue(pot.received(YunCmdFactory.createSetDeviceStatusCMD_Stem((byte) 0, (byte) 0, (byte) 1, (byte) 30)));

        // A running status reported by the pot is what opens the running screen. Sending the
        // command alone changes no screen.
        pot.sendsStatus((byte) 4, (byte) 0, (byte) 0, (byte) 1, (byte) 25, (byte) 1, (byte) 20, (byte) 96);
        Yunguo2Activity running = Appliance.next(Yunguo2Activity.class);
        assertTrue(Appliance.runningInOrder(running));
        assertTrue(idle.isFinishing());

        click(running, R.id.devcontrol_cancel);
        assertTrue(pot.received(new byte[]{0x14, 0, 0, 0x01}));
        // The pot reports a non-running status, which returns the app to the idle screen and
        // closes the running one.
        pot.sendsStatus((byte) 1);
        Appliance.next(YunguoActivity.class);
        assertTrue(running.isFinishing());
    }
}
