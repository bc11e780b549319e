package cn.aldevia.tianji3.ui.activity.base;

import android.app.Dialog;
import android.widget.EditText;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;
import cn.aldevia.tianji3.ui.activity.devcontrol.cooker.CookerActivity;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Accounts;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rename or delete a bound appliance from its control screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class BaseControlActivityTest {
    /**
     * Rebuilt for each test; its cloud record is where a successful rename shows up.
     */
    private Appliance cooker;
    private CookerActivity screen;

    @Before
    public void setUp() throws Exception {
        cooker = Appliance.bound("13800138111", Constant.Cooker_PRODUCTID, "ACCF23B7C111");
        // the device list asks for the account's devices: that answer makes the app know it is the admin
        cooker.startApp();
        // openFromList asserts that the list started CookerActivity and builds the screen from
        // that start's Intent.
        screen = cooker.openFromList(CookerActivity.class);
        click(screen, R.id.devcontrol_more);
    }

    @Test
    public void renamedApplianceKeepsItsNameInTheCloud() throws Exception {
        // select_item4 opens the rename dialog, as the content check below shows.
        clickInDialog(R.id.select_item4);
        Dialog rename = ShadowDialog.getLatestDialog();
        // the title, the name, then 取消 and 确定
        assertEquals("[重命名, <>, [取消], [确定]]", Screens.read(rename.getWindow().getDecorView()).toString());
        ((EditText) rename.findViewById(R.id.view_dialog_edittext_view)).setText("厨房电饭煲");
        // The right button is 确定, the last entry in the dialog read above.
        clickInDialog(R.id.view_dialog_edittext_button_right);

        // The local name is checked at once, while the cloud write is asynchronous, hence the wait
        // that follows.
        assertEquals("厨房电饭煲", cooker.device().getDeviceName());
        TestSupport.waitUntil("the new name in the cloud", () -> cooker.cloud.property.containsKey("name"));
        assertEquals("厨房电饭煲", ((JsonElement) cooker.cloud.property.get("name")).getAsString());
    }

    @Test
    public void tooLongANameIsRefused() throws Exception {
        clickInDialog(R.id.select_item4);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.view_dialog_edittext_view)).setText("一二三四五六七八九十一二三四五六七");
        clickInDialog(R.id.view_dialog_edittext_button_right);

        // The name has 17 characters; settling 500 ms gives any upload time to happen, so a
        // missing "name" key means it was never sent, not only not sent yet.
        Screens.settle(500);
        assertFalse(cooker.cloud.property.containsKey("name"));
    }

    @Test
    public void deletedApplianceIsResetAndUnbound() throws Exception {
        // select_item3 opens the delete confirmation, checked for its layout order next.
        clickInDialog(R.id.select_item3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.topToBottom(confirm.findViewById(R.id.view_dialog_tips_text),
                confirm.findViewById(R.id.view_dialog_tips_center_text1), confirm.findViewById(R.id.view_dialog_tips_button_left)));
        clickInDialog(R.id.view_dialog_tips_button_left);

        // the admin's delete goes to the appliance first; its answer unbinds it in the cloud
        assertTrue(cooker.received(CmdFactory.DELETE_DEVICE_CODE));
        TestSupport.waitUntil("the unsubscribe", () -> Accounts.devicesOf(cooker.account).isEmpty());
        // Once the unsubscribe is seen, the app needs more settle time to drop the device locally
        // and finish the screen.
        Screens.settle(1200);
        assertNull(DeviceManage.getInstance().getDevice(cooker.mac));
        assertTrue(screen.isFinishing());
    }
}
