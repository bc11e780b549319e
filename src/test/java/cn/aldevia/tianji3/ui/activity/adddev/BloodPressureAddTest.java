/*
 * Uses BlePeer and ThermometerAddTest.advertise to make meters visible to the scan screen, taps
 * the bind button in its list and checks the device the back-end then holds for the account. One
 * test follows the success screen into MainActivity's device list and binds a thermometer from
 * there. The other taps bind before any cloud sign-in, sees the refusal dialog, then binds after
 * signing in. tearDown runs settle because the screens' requests may still be on the way when a
 * test ends.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.aldevia.tianji3.BlePeer;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;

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
import static org.robolectric.Shadows.shadowOf;

/** The blood-pressure meter scan lists the meters around and binds the chosen one to the account. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureAddTest {
    /**
     * The meter's address: the binding must store it as the device's mac property, and the device
     * list must show it.
     */
    private static final String MAC = "D0:B5:C2:00:05:53";

    private Accounts.Account account;

    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
        BlePeer.bluetoothOn();
        // Registered but not signed in; each test decides when SignedInPhone.signIn runs, which is
        // how the refusal test gets its refusal.
        account = SignedInPhone.account("13800138053");
    }

    /** The screens' answers still on the way come back within this test, not in the next one. */
    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /**
     * Two devices advertise but the list holds a single row, shown with the meter's name, so the
     * device named like a thermometer is left out.
     */
    static ListView scanFindsTheMeter() {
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

        // The row's view is built from the adapter and its bind button clicked directly, as a tap
        // on the first row would.
        list.getAdapter().getView(0, null, list).findViewById(R.id.bindStatus).performClick();

        Intent next = Screens.nextStarted(5);
        assertEquals(AddClinkBloodSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Accounts.devicesOf(account).size());
        Accounts.Device bound = Accounts.devicesOf(account).get(0);
        assertEquals(Constant.Clink_PRODUCTID, bound.productId);
        // The stored mac property comes back as a Gson JsonElement, hence the cast before reading
        // it as a string.
        assertEquals(MAC, ((JsonElement) bound.property.get("mac")).getAsString());

        // 完成 shows the device list; a thermometer bound next from there reloads it, and the meter,
        // tapped, connects its screen to the meter
        Robolectric.buildActivity(AddClinkBloodSuccessActivity.class, next).setup().get().findViewById(R.id.bt_add_finish).performClick();
        // The intent the finish button started is opened as MainActivity; its device list is then
        // reached through DeviceListActivity's static accessor.
        Robolectric.buildActivity(MainActivity.class, Screens.nextStarted(1)).setup();
        ListView devices = (ListView) DeviceListActivity.getActivity().findViewById(R.id.dev_listview);
        // The list is filled from a request, so the main looper runs until the meter's address
        // shows in the rows.
        TestSupport.waitUntil("the meter in the device list", () -> Screens.read(devices).toString().contains(MAC));
        ThermometerBleDeviceListActivity thermometers = Robolectric.buildActivity(ThermometerBleDeviceListActivity.class).setup().get();
        ThermometerAddTest.advertise("C8:FD:19:00:05:54", "TONZE-TWJ-0554");
        bindingASecondKeepsTheFirstConnected((ListView) thermometers.findViewById(R.id.deviceList), devices, MAC);
    }

    /**
     * Binds the first device the scan lists, which reloads the device list; the list's first device,
     * tapped, opens its screen, which connects to mac.
     */
    static void bindingASecondKeepsTheFirstConnected(ListView scan, ListView devices, String mac) throws Exception {
        // Binds the first scanned device; its screen result is taken off the queue so the row-0
        // tap later opens a fresh intent.
        scan.getAdapter().getView(0, null, scan).findViewById(R.id.bindStatus).performClick();
        Screens.nextStarted(5);
        // Two rows show the reload has taken in the new device before row 0 is tapped; mac must
        // belong to that first row.
        TestSupport.waitUntil("the second device in the device list", () -> devices.getAdapter().getCount() == 2);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        Screens.open(Screens.nextStarted(1));
        // The device screen is already open when the peer advertises, so the connection
        // BlePeer.gatt finds after the looper runs comes from that screen.
        BlePeer.advertise(mac);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(BlePeer.gatt(mac));
    }

    @Test
    public void refusedBindingCanBeTriedAgain() throws Exception {
        // not signed in to the cloud yet: the cloud refuses the registration
        ListView list = scanFindsTheMeter();
        list.getAdapter().getView(0, null, list).findViewById(R.id.bindStatus).performClick();
        // The refusal comes back on a background request, so the wait polls the latest dialog
        // until it is showing and its text holds the registration-failure message.
        TestSupport.waitUntil("the refusal", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing()
                    && Screens.read(d.getWindow().getDecorView()).toString().contains("注册设备失败");
        });
        assertTrue(Accounts.devicesOf(account).isEmpty());

        // The same row is tapped again after signing in, with no new scan, so the retry works from
        // the list that saw the refusal.
        SignedInPhone.signIn(account);
        list.getAdapter().getView(0, null, list).findViewById(R.id.bindStatus).performClick();

        Intent next = Screens.nextStarted(5);
        assertNotNull(next);
        assertEquals(AddClinkBloodSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Accounts.devicesOf(account).size());
    }
}
