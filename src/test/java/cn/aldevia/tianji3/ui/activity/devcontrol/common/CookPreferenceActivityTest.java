/*
 * Robolectric test of the cooker's preference screen, end to end. A bound cooker is opened from
 * the device list, and its preference button leads to CookPreferenceActivity. The cooker then
 * answers with a frame naming its kept recipe. The test waits until both the name and a
 * description line from the recipe service appear, then starts the recipe through the dialog.
 * Last, it checks the command the cooker received and reports a status that moves the app on to
 * Cooker2Activity.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.common;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.protocol.yunguodevice.CookerCmdFactory;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;
import cn.aldevia.tianji3.ui.activity.devcontrol.cooker.Cooker2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cooker.CookerActivity;
import cn.aldevia.tianji3.utils.CoderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertTrue;

/** The appliance's cooking preference (a cloud recipe it keeps), started now. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class CookPreferenceActivityTest {

    @Test
    public void keptCloudRecipeIsShownAndStarted() throws Exception {
        Appliance cooker = Appliance.bound("13800138221", Constant.Cooker_PRODUCTID, "ACCF23B7C221");
        cooker.startMainApp();
        CookerActivity idle = cooker.openFromList(CookerActivity.class);
        click(idle, R.id.bt_preference);
        CookPreferenceActivity preference = Appliance.next(CookPreferenceActivity.class);

        // the cooker answers the property query with the recipe it keeps: its name in 20 bytes
        byte[] frame = new byte[26];
        // Only the first byte of the header is set; bytes 1 to 3 stay zero. The name fills bytes 4
        // to 23, and the last two of the 26 bytes stay zero.
        frame[0] = 0x11;
        byte[] name = new byte[20];
        CoderUtils.string2Byte(name, "红豆粥");
        // The name is encoded into its own 20-byte buffer first and then copied whole into the
        // frame at offset 4.
        System.arraycopy(name, 0, frame, 4, 20);
        cooker.sends(frame);

        // the recipe's description comes from the cloud's recipe service
        TestSupport.waitUntil("the kept recipe", () -> Screens.shows(preference, "红豆粥")
                && Screens.shows(preference, "红豆提前浸泡2小时"));

        click(preference, R.id.clound_prefer_layout);
        clickInDialog(R.id.bt_startcook);
        // Pressing start must produce exactly the command CookerCmdFactory builds for the
        // preference, with both arguments zero.
        assertTrue(cooker.received(CookerCmdFactory.createSetDeviceStatusCMD_Perfer((byte) 0, (byte) 0)));

        // A status of 16 from the cooker is what moves the app from the preference screen to
        // Cooker2Activity, which next() is expected to find.
        cooker.sendsStatus((byte) 16);
        Appliance.next(Cooker2Activity.class);
    }
}
