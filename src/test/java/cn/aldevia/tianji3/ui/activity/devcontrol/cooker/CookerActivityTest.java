package cn.aldevia.tianji3.ui.activity.devcontrol.cooker;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.protocol.yunguodevice.CookerCmdFactory;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IH rice cooker's modes, its run and cancelling it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class CookerActivityTest {

    @Test
    public void porridgeRunsUntilCancelled() throws Exception {
        Appliance cooker = Appliance.bound("13800138151", Constant.Cooker_PRODUCTID, "ACCF23B7C151");
        cooker.startMainApp();
        CookerActivity idle = cooker.openFromList(CookerActivity.class);
        // the top bar reads 返回, the name and 更多 in one row, above the programmes
        assertTrue(Appliance.topBarFirst(idle));

        // 锅仔饭's sheet names its 口感, the middle one of three by default
        click(idle, R.id.bt_cook_item1);
        assertTrue(Appliance.dialogShows("适中"));

        click(idle, R.id.bt_cook_item3);
        // 设置时长: its 确定 shows without scrolling, and keeps 1 h 30
        clickInDialog(R.id.bt_set_cookduration);
        assertTrue(Screens.shownWhole(ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure)));
        clickInDialog(R.id.diaglog_bt_sure);
        clickInDialog(R.id.bt_startcook);
        // porridge now, for the default 1 h 30 min
        assertTrue(cooker.received(CookerCmdFactory.createSetDeviceStatusCMD10((byte) 0, (byte) 0, (byte) 1, (byte) 30, (byte) 0)));

        cooker.sendsStatus((byte) 10, (byte) 0, (byte) 0, (byte) 1, (byte) 29, (byte) 0, (byte) 1, (byte) 5, (byte) 60);
        Cooker2Activity running = Appliance.next(Cooker2Activity.class);
        assertTrue(Appliance.runningInOrder(running));
        assertTrue(idle.isFinishing());

        click(running, R.id.devcontrol_cancel);
        assertTrue(cooker.received(new byte[]{0x14, 0, 0, 0x01}));

        cooker.sendsStatus((byte) 1);
        Appliance.next(CookerActivity.class);
        assertTrue(running.isFinishing());
    }

    @Test
    public void statusIsFollowedAfterComingBack() throws Exception {
        Appliance cooker = Appliance.bound("13800138152", Constant.Cooker_PRODUCTID, "ACCF23B7C152");
        cooker.startMainApp();
        CookerActivity idle = cooker.openFromList(CookerActivity.class);
        // another screen in front, then back to the idle screen
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(idle), "controller");
        screen.pause().stop();
        screen.restart().resume();

        // porridge started on the cooker itself
        cooker.sendsStatus((byte) 10, (byte) 0, (byte) 0, (byte) 1, (byte) 29, (byte) 0, (byte) 1, (byte) 5, (byte) 60);
        Appliance.next(Cooker2Activity.class);
    }
}
