/*
 * Follows one body-fat scale from the chooser to repeated readings. Location is asked for and
 * granted by hand, the scan lists the scale QNApiManager reports, and tapping it opens TZActivity
 * with the user's profile. The scale is then bound to the account and must appear in
 * MainActivity's device list. A blood-pressure meter is bound midway, so the scale's row must
 * survive the list reload. Opened again from that list, the scale receives two measurements. setUp
 * resets the back-end and QNApiManager, turns Bluetooth on and signs in the account the binding is
 * checked against.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.BlePeer;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.devcontrol.tz.TZActivity;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;

import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNData;
import com.kitnew.ble.QNItemData;
import com.kitnew.ble.QNUser;

import io.xlink.wifi.sdk.XlinkAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scale scan lists the body-fat scales around, opens the chosen one for the user and binds it. */
@RunWith(RobolectricTestRunner.class)
public class ScaleScanTest {
    /**
     * This address must reach the list row, the device_mac extra and the device-list text
     * unchanged.
     */
    private static final String MAC = "F0:FE:6B:00:05:53";
    private Accounts.Account account;

    @Before
    public void setUp() {
        TestSupport.backend();
        // Resetting QNApiManager before each test keeps what an earlier test played from reaching
        // this scan.
        QNApiManager.reset();
        BlePeer.bluetoothOn();
        account = BlePeer.signIn("小明");
    }

    /** The screens' answers still on the way come back within this test, not in the next one. */
    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void scaleFoundByTheScanOpensForTheUser() throws Exception {
        // the scale asks for location; allowing it opens the scan
        AddDev1Activity choose = Robolectric.buildActivity(AddDev1Activity.class).setup().get();
        choose.findViewById(R.id.bt_tz).performClick();
        // setUp granted no location permission, so this tap yields a permission request rather
        // than a started screen.
        ShadowActivity.PermissionsRequest asked = shadowOf(choose).getLastRequestedPermission();
        // Dropping whatever the first tap queued ensures the screen checked below comes from the
        // permission result.
        shadowOf(choose).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The result is fed by hand with the request code and permissions the activity used; the
        // application shadow was granted first so later permission checks agree with it.
        choose.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(BluetoothDeviceScanActivity.class.getName(), Screens.nextStarted(1).getComponent().getClassName());

        // The scan screen is built on its own; the chooser's intent was only checked for its
        // target.
        BluetoothDeviceScanActivity scan = Robolectric.buildActivity(BluetoothDeviceScanActivity.class).setup().get();

        QNApiManager.playDeviceFound(new QNBleDevice("QN-Scale", MAC));

        ListView list = (ListView) scan.findViewById(R.id.deviceList);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Screens.read(list).toString(), Screens.read(list).toString().contains(MAC));

        // getView builds a row for position 0 so performItemClick has a view to hand to the list's
        // listener.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(TZActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MAC, next.getStringExtra("device_mac"));
        QNUser user = next.getParcelableExtra("user");
        assertEquals(175, user.getHeight());
        // a man (sex "1"), born 1990-05-20
        assertEquals(1, user.getGender());
        // The birthday comes back as a Date and is formatted to compare with 1990-05-20.
        assertEquals("1990-05-20", new SimpleDateFormat("yyyy-MM-dd").format(user.getBirthday()));

        // the scale is bound to the account and listed among the devices
        Intent added = Screens.nextStarted(5);
        // Binding happens after TZActivity starts; up to five seconds are allowed for
        // AddTZSuccessActivity, and the first bound device must have the body-fat product id.
        assertEquals(AddTZSuccessActivity.class.getName(), added.getComponent().getClassName());
        assertEquals(Constant.Fat_PRODUCTID, Accounts.devicesOf(account).get(0).productId);
        Robolectric.buildActivity(MainActivity.class).setup();
        // DeviceListActivity.getActivity() is a static accessor to the device page that
        // MainActivity hosts.
        ListView devices = (ListView) DeviceListActivity.getActivity().findViewById(R.id.dev_listview);
        TestSupport.waitUntil("the scale in the device list", () -> Screens.read(devices).toString().contains("体质健康分析仪 | " + MAC));

        // a meter bound next from the device tab: the list reloads, and the scale keeps its address
        XlinkAgent.getInstance().login(account.cloudId, account.authorize);
        ListView meters = BloodPressureAddTest.scanFindsTheMeter();
        meters.getAdapter().getView(0, null, meters).findViewById(R.id.bindStatus).performClick();
        Screens.nextStarted(5);
        // A count of 2 shows the list reloaded with the meter; row 0 is then expected to still be
        // the scale.
        TestSupport.waitUntil("the meter in the device list", () -> devices.getAdapter().getCount() == 2);

        // opened from the device list, the scale measures the same user, one reading after another
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        Intent opened = Screens.nextStarted(1);
        assertEquals(MAC, opened.getStringExtra("device_mac"));
        user = opened.getParcelableExtra("user");
        assertEquals(1, user.getGender());
        assertEquals("1990-05-20", new SimpleDateFormat("yyyy-MM-dd").format(user.getBirthday()));
        TZActivity scale = Robolectric.buildActivity(TZActivity.class, opened).setup().get();
        // Each weight goes through found, connected, measured and disconnected, so the second
        // reading checks that the screen reconnects and refreshes after a disconnect.
        for (float weight : new float[]{70.5f, 69.8f}) {
            QNApiManager.playDeviceFound(new QNBleDevice("QN-Scale", MAC));
            QNApiManager.playConnected();
            QNApiManager.playMeasurement(new QNData(MAC, new Date(), Arrays.asList(new QNItemData(2, weight, "体重"),
                    new QNItemData(3, 23.0f, "BMI"), new QNItemData(4, 18.5f, "体脂率"), new QNItemData(7, 55.2f, "体水分"),
                    new QNItemData(12, 1620f, "基础代谢"), new QNItemData(5, 16.1f, "皮下脂肪"), new QNItemData(6, 7f, "内脏脂肪"),
                    new QNItemData(9, 48.3f, "骨骼肌率"), new QNItemData(10, 3.1f, "骨量"), new QNItemData(11, 17.6f, "蛋白质"))));
            QNApiManager.playDisconnected();
            // Screens.settle(200) lets queued work run before tv_weight is read; the text must
            // equal "" + weight, e.g. 70.5f gives "70.5".
            Screens.settle(200);
            assertEquals("" + weight, ((TextView) scale.findViewById(R.id.tv_weight)).getText().toString());
        }
    }
}
