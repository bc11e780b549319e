/*
 * Runs the V2 water-bath stewer's screens against a simulated appliance, with status frames
 * choosing between the idle and work screens. The first test runs a stew from start to finish. It
 * then has the stewer name its kept recipe in a frame and checks the recipe text fetched for that
 * name and the preference command sent. Last, it opens the two recipe lists and checks that each
 * shows only its own tag. The second test checks that a work screen destroyed without finishing
 * stops polling the stewer's status.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.outwaterV2;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.OutWaterCmdFactory;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;
import cn.aldevia.tianji3.ui.activity.main.CookbookActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 16AIG water-bath stewer's stew and its run; its preference, a cloud recipe it keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class OutWaterV2ActivityTest {

    @Test
    public void stewRunsAndEndsIdle() throws Exception {
        Appliance stewer = Appliance.bound("13800138181", Constant.OutWaterV2_PRODUCTID, "ACCF23B7C181");
        stewer.startMainApp();
        OutWaterV2Activity idle = stewer.openFromList(OutWaterV2Activity.class);
        // the top bar reads 返回, the name and 更多 in one row, above the programmes
        assertTrue(Appliance.topBarFirst(idle));

        click(idle, R.id.bt_cook_item1);
        clickInDialog(R.id.bt_startcook);
        // Only the frame that OutWaterCmdFactory builds with these arguments counts as sent for
        // this model's first programme.
        assertTrue(stewer.received(OutWaterCmdFactory.createSetDeviceStatusCMD_Stem((byte) 0, (byte) 0, (byte) 2, (byte) 0)));

        stewer.sendsStatus((byte) 4, (byte) 0, (byte) 0, (byte) 1, (byte) 50, (byte) 1, (byte) 10, (byte) 75);
        OutWaterV2WorkActivity running = Appliance.next(OutWaterV2WorkActivity.class);
        assertTrue(Appliance.runningInOrder(running));
        assertTrue(idle.isFinishing());

        // Status 1 ends the run: the idle screen comes back and the work screen finishes.
        stewer.sendsStatus((byte) 1);
        OutWaterV2Activity again = Appliance.next(OutWaterV2Activity.class);
        assertTrue(running.isFinishing());

        // 降压汤: the stewer names the recipe it keeps, the cloud describes it, and it starts
        click(again, R.id.bt_cook_item4);
        // A 26-byte frame led by 0x11, with the recipe name from byte 4 in UTF-16BE: 排骨汤 takes the
        // six bytes 4 to 9, and the rest stays zero.
        byte[] frame = new byte[26];
        frame[0] = 0x11;
        byte[] name = "排骨汤".getBytes(StandardCharsets.UTF_16BE);
        System.arraycopy(name, 0, frame, 4, name.length);
        stewer.sends(frame);
        // The name is looked up in the cloud; the dialog showing that recipe's text proves the
        // lookup ran.
        TestSupport.waitUntil("the kept recipe", () -> Appliance.dialogShows("排骨焯水后入锅"));
        // the recipe is the tappable panel that opens it
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.preference_layout).getHeight() > 0);
        clickInDialog(R.id.bt_startcook);
        // Starting the kept recipe sends the preference frame, not a set-status one.
        assertTrue(stewer.received(OutWaterCmdFactory.createSetDeviceStatusCMD_Perfer((byte) 6, (byte) 0, (byte) 0)));

        // 降压粥 and 降压汤 each list the cloud recipes of their own tag
        click(again, R.id.bt_blood_pressure_porridge);
        CookbookActivity2 porridge = Appliance.next(CookbookActivity2.class);
        click(again, R.id.bt_blood_pressure_soup);
        CookbookActivity2 soup = Appliance.next(CookbookActivity2.class);
        // Both lists are checked in one wait because each loads on its own; each must show its
        // tag's recipe and not the other's.
        TestSupport.waitUntil("each its own recipes", () -> Screens.shows(porridge, "红薯炖奶")
                && !Screens.shows(porridge, "鸡肉西兰花汤") && Screens.shows(soup, "鸡肉西兰花汤") && !Screens.shows(soup, "红薯炖奶"));
    }

    @Test
    public void aRunScreenTheSystemClosesStopsAskingTheStewer() throws Exception {
        Appliance stewer = Appliance.bound("13800138182", Constant.OutWaterV2_PRODUCTID, "ACCF23B7C182");
        stewer.startMainApp();
        stewer.openFromList(OutWaterV2Activity.class);
        stewer.sendsStatus((byte) 4, (byte) 0, (byte) 0, (byte) 1, (byte) 50, (byte) 1, (byte) 10, (byte) 75);
        ActivityController<OutWaterV2WorkActivity> running = Appliance.nextController(OutWaterV2WorkActivity.class);

        // the system closes the run's screen without finishing it, as on a configuration change
        running.pause().stop().destroy();
        // Status queries sent so far are counted before the wait.
        long asked = stewer.received().stream().filter(f -> Arrays.equals(f, CmdFactory.createGetDeviceStatusCMD())).count();
        // After an 11000 ms settle, an unchanged count means the destroyed screen no longer asks
        // the stewer for its status.
        Screens.settle(11000);
        assertEquals(asked, stewer.received().stream().filter(f -> Arrays.equals(f, CmdFactory.createGetDeviceStatusCMD())).count());
    }
}
