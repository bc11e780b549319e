/*
 * Robolectric test of the cooking pot's first programme. The pot is bound and opened, and the
 * programme's dialog is asked for its fire rank; starting must send the command built from that
 * rank. A status frame reporting heating then moves the app to CookingPot2Activity and closes the
 * idle screen. A status of 1 brings the app back to CookingPotActivity and closes the running
 * screen.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.cookingpot;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.protocol.yunguodevice.CookingPotCmdFactory;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;
import cn.aldevia.tianji3.ui.view.dialog.CookingPotDialog;
import cn.aldevia.tianji3.utils.ConversionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertTrue;

/** The cooking pot heats at the chosen fire and shows its run. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class CookingPotActivityTest {

    @Test
    public void heatingStartsAtTheChosenFireAndEndsIdle() throws Exception {
        Appliance pot = Appliance.bound("13800138161", Constant.Cooking_POT_PRODUCTID, "ACCF23B7C161");
        pot.startMainApp();
        CookingPotActivity idle = pot.openFromList(CookingPotActivity.class);
        // the top bar reads 返回, the name and 更多 in one row, above the programmes
        assertTrue(Appliance.topBarFirst(idle));

        click(idle, R.id.bt_cook_item1);
        // The dialog's default fire rank is read back, so the expected command follows the dialog
        // rather than a fixed value.
        int fire = ((CookingPotDialog) ShadowDialog.getLatestDialog()).getFireRank();
        clickInDialog(R.id.linear_startcook);
        // Only the first byte from int2byte goes into the command, and the two other arguments are
        // zero.
        assertTrue(pot.received(CookingPotCmdFactory.createSetDeviceStatusCMD_mt(
                ConversionUtil.int2byte(fire)[0], (byte) 0, (byte) 0)));

        // heating: mode 1, 0 h 8 min left, stage 1, fire 5
        pot.sendsStatus((byte) 3, (byte) 0, (byte) 1, (byte) 0, (byte) 8, (byte) 1, (byte) 5);
        CookingPot2Activity running = Appliance.next(CookingPot2Activity.class);
        assertTrue(Appliance.runningInOrder(running));
        // The idle screen must finish once the pot reports it is running, so only one control
        // screen stays open.
        assertTrue(idle.isFinishing());

        pot.sendsStatus((byte) 1);
        // Status 1 returns the app to the idle screen.
        Appliance.next(CookingPotActivity.class);
        assertTrue(running.isFinishing());
    }
}
