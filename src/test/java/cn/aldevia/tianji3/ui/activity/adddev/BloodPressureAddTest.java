package cn.aldevia.tianji3.ui.activity.adddev;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import cn.aldevia.tianji3.BlePeer;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** C5: the blood-pressure meter scan lists the meters around and binds the chosen one to the account. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureAddTest {
    private static final String MAC = "D0:B5:C2:00:05:53";

    private Accounts.Account account;

    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
        BlePeer.bluetoothOn();
        account = SignedInPhone.account("13800138053");
    }

    /** The screens' answers still on the way come back within this test, not in the next one. */
    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    private static ListView scanFindsTheMeter() {
        BluetoothDeviceListActivity scan = Robolectric.buildActivity(BluetoothDeviceListActivity.class).setup().get();
        ThermometerAddTest.advertise("11:22:33:44:55:66", "TONZE-TWJ-0554");
        ThermometerAddTest.advertise(MAC, "ClinkBlood");
        ListView list = (ListView) scan.findViewById(R.id.deviceList);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Screens.read(list).toString(), Screens.read(list).toString().contains("蓝牙智能血压计"));
        return list;
    }

    @Test
    public void meterSeenByTheScanIsBound() throws Exception {
        SignedInPhone.signIn(account);
        ListView list = scanFindsTheMeter();

        list.getAdapter().getView(0, null, list).findViewById(R.id.bindStatus).performClick();

        Intent next = Screens.nextStarted(5);
        assertEquals(AddClinkBloodSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Accounts.devicesOf(account).size());
        Accounts.Device bound = Accounts.devicesOf(account).get(0);
        assertEquals(Constant.Clink_PRODUCTID, bound.productId);
        assertEquals(MAC, ((JsonElement) bound.property.get("mac")).getAsString());
    }

    @Test
    public void refusedBindingCanBeTriedAgain() throws Exception {
        // not signed in to the cloud yet: the cloud refuses the registration
        ListView list = scanFindsTheMeter();
        list.getAdapter().getView(0, null, list).findViewById(R.id.bindStatus).performClick();
        TestSupport.waitUntil("the refusal", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing()
                    && Screens.read(d.getWindow().getDecorView()).toString().contains("注册设备失败");
        });
        assertTrue(Accounts.devicesOf(account).isEmpty());

        SignedInPhone.signIn(account);
        list.getAdapter().getView(0, null, list).findViewById(R.id.bindStatus).performClick();

        Intent next = Screens.nextStarted(5);
        assertNotNull(next);
        assertEquals(AddClinkBloodSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Accounts.devicesOf(account).size());
    }
}
