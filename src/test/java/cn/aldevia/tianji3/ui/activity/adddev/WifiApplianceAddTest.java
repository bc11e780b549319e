/*
 * Drives Wi-Fi provisioning of a kettle through its screens. The kettle is chosen, the
 * blinking-light step is confirmed, and the SSID and password are entered. AddDev4Activity then
 * waits while MulticastSmartLinker and XlinkAgent are made to report the kettle on the LAN. wifi
 * sets the phone's Wi-Fi state and SSID in the system services before any screen reads them, and
 * open waits for the next started screen, checks its class and builds it. The tests cover binding
 * and listing on the device page, no Wi-Fi, a kettle owned by another user, and a provisioning
 * timeout, once with the password screen destroyed behind the waiting screen.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.hiflying.smartlink.v7.MulticastSmartLinker;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Wi-Fi appliance is put on the home network (the provisioning stand-in hears the SSID and
 * password), found on the LAN, subscribed and bound to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiApplianceAddTest {
    /**
     * Written without colons, the form the bound device's mac is compared against.
     */
    private static final String MAC = "ACCF23B70C02";

    private Accounts.Account account;

    @Before
    public void setUp() {
        TestSupport.backend();
        XlinkAgent.reset();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
        // The account whose bound devices each test inspects.
        account = SignedInPhone.account("13800138052");
        SignedInPhone.signIn(account);
    }

    /** The screens' answers still on the way come back within this test, not in the next one. */
    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    private static void wifi(boolean connected, String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state and the coarse state are set to agree, so a check on either sees the
        // same connectivity.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // This SSID is what the password step shows as the network name, e.g. HomeWifi.
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static <T extends Activity> T open(Class<T> screen, int seconds) throws Exception {
        // seconds bounds the wait: 1 for a direct step, 5 or 10 after LAN discovery, 61 for the
        // provisioning timeout.
        Intent next = Screens.nextStarted(seconds);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the intent itself, so it receives the extras the previous
        // screen set.
        return screen.cast(Screens.open(next));
    }

    /** From the chooser to the password step, the kettle's light blinking. */
    private AddDev4Activity provisionKettle(String password) throws Exception {
        AddDev1Activity choose = Robolectric.buildActivity(AddDev1Activity.class).setup().get();
        choose.findViewById(R.id.bt_kettle).performClick();
        AddDev2Activity light = open(AddDev2Activity.class, 1);
        assertFalse("下一步 takes no tap until the box is ticked", light.findViewById(R.id.bt_light_ok).isClickable());
        ((CheckBox) light.findViewById(R.id.cb_arrow)).setChecked(true);
        light.findViewById(R.id.bt_light_ok).performClick();
        AddDev3Activity network = open(AddDev3Activity.class, 1);
        // The name comes from the WifiInfo set by wifi(), so wifi(true, "HomeWifi") must be called
        // before this helper.
        assertEquals("HomeWifi", ((TextView) network.findViewById(R.id.tv_wifiname)).getText().toString());
        ((EditText) network.findViewById(R.id.et_wifi_password)).setText(password);
        network.findViewById(R.id.bt_add_dev3_button).performClick();
        AddDev4Activity steps = open(AddDev4Activity.class, 1);
        assertTrue(Screens.read(steps).containsAll(java.util.Arrays.asList("连接路由器", "扫描设备", "订阅设备")));
        return steps;
    }

    @Test
    public void kettleJoinsTheWifiIsBoundAndListed() throws Exception {
        wifi(true, "HomeWifi");
        // the user adds it from the main screen's device page
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting from the device tab lets the test check later that finishing returns to this
        // same MainActivity.
        main.findViewById(R.id.bt_tab_device).performClick();
        provisionKettle("tianji888");
        // The linker kept the SSID and password it was asked to send.
        assertEquals("HomeWifi", MulticastSmartLinker.getInstance().getSsid());
        assertEquals("tianji888", MulticastSmartLinker.getInstance().getPassword());

        // the kettle joins the network and answers on the LAN
        XlinkAgent.playDevice(new XDevice(Constant.Kettle_PRODUCTID, MAC), null);
        // The Xlink agent learns of the kettle first, then the linker reports it at a LAN address;
        // the success screen must follow within ten seconds.
        MulticastSmartLinker.playDeviceFound(MAC, "192.168.1.52");

        AddSuccessActivity success = open(AddSuccessActivity.class, 10);
        TestSupport.waitUntil("the kettle bound to the account", () -> Accounts.devicesOf(account).size() == 1);
        Accounts.Device bound = Accounts.devicesOf(account).get(0);
        assertEquals(MAC, bound.mac);
        assertEquals(Constant.Kettle_PRODUCTID, bound.productId);
        // The password is saved in shared preferences under the SSID as its key.
        assertEquals("tianji888", SharedPreferencesUtil.queryValue("HomeWifi"));

        success.findViewById(R.id.bt_add_finish).performClick();
        // assertSame proves the finish button returned to the existing MainActivity rather than
        // building a new one.
        assertSame(main, open(MainActivity.class, 1));
        TestSupport.waitUntil("the kettle on the device page", () -> {
            // The device list is read from the ViewPager page currently shown, through
            // MainActivity's static viewPager.
            ListView list = (ListView) Screens.currentPage(MainActivity.viewPager).findViewById(R.id.dev_listview);
            return list.getAdapter().getCount() == 1
                    && Screens.read(list).toString().contains("云智能私享壶");
        });
    }

    @Test
    public void withoutWifiThePhoneCannotAddAnAppliance() throws Exception {
        wifi(false, "");
        // Set by hand because AddDev2Activity is built directly, without the chooser tap that sets
        // it.
        Constant.PRODUCTID = Constant.Kettle_PRODUCTID;
        AddDev2Activity light = Robolectric.buildActivity(AddDev2Activity.class).setup().get();
        ((CheckBox) light.findViewById(R.id.cb_arrow)).setChecked(true);

        light.findViewById(R.id.bt_light_ok).performClick();

        // Without Wi-Fi the light step leads to AddFailActivity instead of the password screen.
        open(AddFailActivity.class, 1);
    }

    @Test
    public void applianceBoundByAnotherUserIsNotTakenOver() throws Exception {
        wifi(true, "HomeWifi");
        provisionKettle("tianji888");
        XDevice kettle = new XDevice(Constant.Kettle_PRODUCTID, MAC);
        // The access key set here makes the kettle look bound by another user, so it must end on
        // AddedActivity with nothing bound.
        kettle.setAccessKey(123456789);
        XlinkAgent.playDevice(kettle, null);

        MulticastSmartLinker.playDeviceFound(MAC, "192.168.1.52");

        open(AddedActivity.class, 5);
        assertTrue(Accounts.devicesOf(account).isEmpty());
    }

    @Test
    public void noApplianceAnsweringSendsTheUserBackToThePassword() throws Exception {
        wifi(true, "HomeWifi");
        provisionKettle("wrong-password");

        // nothing joins the network within the provisioning time
        open(AddDev3Activity.class, 61);

        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(Screens.read(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("连接失败"));
        assertTrue(Accounts.devicesOf(account).isEmpty());
    }

    @Test
    public void noApplianceAnsweringAfterThePasswordScreenWasClosedInTheBackground() throws Exception {
        wifi(true, "HomeWifi");
        provisionKettle("wrong-password");
        // the system closes the password screen behind the waiting one
        ActivityController<?> behind = ReflectionHelpers.getField(shadowOf(AddDev3Activity.getActivity()), "controller");
        behind.pause().stop().destroy();

        // With the first password screen destroyed, the timeout must still start AddDev3Activity
        // and show the 连接失败 dialog.
        open(AddDev3Activity.class, 61);

        assertTrue(Screens.read(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("连接失败"));
    }
}
