/*
 * Covers the BLE thermometer scan. advertise plays an LE advertisement to every scan callback
 * registered on the default adapter, and each test watches ThermometerBleDeviceListActivity list
 * and bind what it hears. The first test binds a thermometer, follows it into MainActivity's
 * device list and then hands over to BloodPressureAddTest to bind a meter alongside it. The second
 * test delivers a scan result from another thread, and the third lets the scan time out. setUp
 * clears the Xlink agent, the user and the device manager and signs in an account, so only this
 * test's binding is counted.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Rect;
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

import io.xlink.wifi.sdk.XlinkAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A BLE thermometer seen by the scan is bound to the account and then listed among the devices. */
@RunWith(RobolectricTestRunner.class)
public class ThermometerAddTest {
    /**
     * The first thermometer advertised, so list row 0 is expected to hold it.
     */
    private static final String MAC = "C8:FD:19:00:05:54";

    private Accounts.Account account;

    @Before
    public void setUp() {
        TestSupport.backend();
        XlinkAgent.reset();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
        BlePeer.bluetoothOn();
        account = SignedInPhone.account("13800138054");
        SignedInPhone.signIn(account);
    }

    /** The screens' answers still on the way come back within this test, not in the next one. */
    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /** A BLE device with this name advertises: the legacy LE scans the app runs hear it. */
    static void advertise(String mac, String name) {
        BluetoothDevice device = BlePeer.device(mac);
        shadowOf(device).setName(name);
        // Iterating over a copy lets a callback stop or restart the scan during the loop without
        // changing the set being walked.
        for (BluetoothAdapter.LeScanCallback callback
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            // RSSI -60 and an empty scan record: the device and its name are what the list is
            // given.
            callback.onLeScan(device, -60, new byte[0]);
        }
        // Idling the main looper runs whatever the callbacks posted, so the list is up to date
        // when advertise returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thermometerSeenByTheScanIsBoundAndListed() throws Exception {
        ThermometerBleDeviceListActivity scan = Robolectric.buildActivity(ThermometerBleDeviceListActivity.class)
                .setup().get();
        assertTrue(Screens.shows(scan, "没有找到蓝牙智能体温贴"));
        // Its name is not a TONZE-TWJ- name and it must stay off the list: 1 + 5 thermometers make
        // the count of 6 below.
        advertise("11:22:33:44:55:66", "Phone of a neighbour");
        advertise(MAC, "TONZE-TWJ-0554");
        for (int i = 1; i <= 5; i++) {
            // Builds C8:FD:19:00:00:61 to ...:65, each with a matching TONZE-TWJ-056i name.
            advertise("C8:FD:19:00:00:6" + i, "TONZE-TWJ-056" + i);
        }

        ListView list = (ListView) scan.findViewById(R.id.deviceList);
        assertEquals(6, list.getAdapter().getCount());
        // six thermometers fill the list; 返回 keeps its room below it
        assertTrue(scan.findViewById(R.id.title_return).getGlobalVisibleRect(new Rect()));
        // Row 0 holds MAC, and its bindStatus button starts the binding.
        list.getAdapter().getView(0, null, list).findViewById(R.id.bindStatus).performClick();

        AddClinkBloodSuccessActivity added = Robolectric.buildActivity(AddClinkBloodSuccessActivity.class,
                Screens.nextStarted(5)).setup().get();
        assertEquals(1, Accounts.devicesOf(account).size());
        Accounts.Device bound = Accounts.devicesOf(account).get(0);
        assertEquals(Constant.THERMOMETER_PRODUCTID, bound.productId);
        // The thermometer's address is kept in the device's property map under "mac" as a
        // JsonElement.
        assertEquals(MAC, ((JsonElement) bound.property.get("mac")).getAsString());

        added.findViewById(R.id.bt_add_finish).performClick();
        Robolectric.buildActivity(MainActivity.class, Screens.nextStarted(1)).setup();
        TestSupport.waitUntil("the thermometer in the device list", () -> {
            ListView devices = (ListView) DeviceListActivity.getActivity().findViewById(R.id.dev_listview);
            return devices.getAdapter().getCount() == 1 && Screens.read(devices).toString().contains(MAC);
        });
        ListView devices = (ListView) DeviceListActivity.getActivity().findViewById(R.id.dev_listview);
        assertTrue(Screens.read(devices).toString(), Screens.read(devices).toString().contains("蓝牙智能体温贴"));

        // a meter bound next from the device tab: the list reloads; tapped, the thermometer's screen connects to it
        BloodPressureAddTest.bindingASecondKeepsTheFirstConnected(BloodPressureAddTest.scanFindsTheMeter(), devices, MAC);
    }

    /** Older phones report LE scans on a Bluetooth thread: the list the user sees changes only on the main thread. */
    @Test
    public void thermometerHeardOnABluetoothThreadIsListedOnTheMainThread() throws Exception {
        ThermometerBleDeviceListActivity scan = Robolectric.buildActivity(ThermometerBleDeviceListActivity.class)
                .setup().get();
        advertise(MAC, "TONZE-TWJ-0554");
        BluetoothDevice second = BlePeer.device("C8:FD:19:00:00:61");
        shadowOf(second).setName("TONZE-TWJ-0561");
        BluetoothAdapter.LeScanCallback callback =
                shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().iterator().next();
        // The callback runs on a plain thread that is joined, so the result is delivered before
        // the main looper has handled anything for it.
        Thread binder = new Thread(() -> callback.onLeScan(second, -60, new byte[0]));
        binder.start();
        binder.join();

        ListView list = (ListView) scan.findViewById(R.id.deviceList);
        // ListView throws during layout if its adapter changed off the main thread without notice;
        // shrinking the bottom by one pixel forces that layout pass.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The thermometer advertised on the main thread plus the one heard on the other thread.
        assertEquals(2, list.getCount());
    }

    @Test
    public void scanWithNoThermometerAroundEndsAndFreesTheScreen() {
        ThermometerBleDeviceListActivity scan = Robolectric.buildActivity(ThermometerBleDeviceListActivity.class)
                .setup().get();
        // isshowProgress is true while the scan is running.
        assertTrue(scan.isshowProgress());

        // Ten seconds of main-looper time run here; the scan must end within them.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertFalse(scan.isshowProgress());
        // No LE callbacks left on the adapter shows that the scan was stopped, not just hidden on
        // screen.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }
}
