package cn.aldevia.tianji3;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.SplashActivity;
import cn.aldevia.tianji3.ui.activity.health.HealthFixture;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;

import com.umeng.socialize.ShareAction;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;

import standin.backend.Accounts;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app as a person would, under Robolectric, with the back-end
 * stand-in, and prints each screen it reaches (its texts, list rows and web pages).
 * Not a test of the suite (its name matches none of the test patterns); run it with
 * {@code mvn -B test -Dtest=StartApp}.
 *
 * 1. First start after installing: splash, welcome, the main screen and each of its five tabs
 *    (home, record, devices, shop, mine).
 * 2. The user has signed in on this phone (phone 13800138000), whose account has a kettle bound,
 *    a health target chosen and a weight and a blood pressure logged; the kettle is on the network. The next start signs
 *    in again by itself and the five tabs show the account's data; "share with friends" on the
 *    mine tab reaches the share SDK, and tapping the kettle opens its control screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class StartApp {

    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "tianji2024";
    private static final String KETTLE_MAC = "ACCF23B7C001";

    @Test
    public void start() throws Exception {
        TestSupport.backend();
        // the user allows the phone-state permission the splash screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // What the back-end holds: an account that has used the app before and bound a kettle.
        Accounts.Account account = Accounts.register(PHONE, PASSWORD);
        Accounts.newCloudTokens(account);
        Accounts.Device kettle = Accounts.addDevice(Constant.Kettle_PRODUCTID, KETTLE_MAC, 0);
        kettle.online = true;
        Accounts.subscribe(account, kettle, 0);
        // The kettle itself is on the network, idle: it answers a status query (0x12) with status 1.
        XlinkAgent.playDevice(new XDevice(Constant.Kettle_PRODUCTID, KETTLE_MAC),
                (device, frame) -> frame[0] == 0x12 ? new byte[]{0x12, 0, 0, 0x01} : null);

        System.out.println();
        System.out.println("##### 1. First start after installing #####");
        Activity main = startFromLauncher();
        showTabs(main);

        System.out.println();
        System.out.println("##### 2. Signed in as " + PHONE + " (a kettle is bound to the account); the app is started again #####");
        main.finish(); // the first run's main screen is closed
        // What the app keeps on the phone after a sign-in: the login answer of the back-end.
        User.getInstance().initUser(login(PHONE, PASSWORD));
        // What the user chose and logged before: a health target, a weight and a blood pressure.
        HealthFixture.call("/webapp/health_target/setTarget", "target_id", "1");
        HealthFixture.call("/webapp/Constitutionanalyzerindex/add", "weight", "62.5", "bmi", "21.6", "way", "1");
        HealthFixture.call("/webapp/blood_pressure/pressureRecord", "systolic_pressure", "118", "diastolic_pressure", "76",
                "heart_rate", "72", "measure_time", "" + System.currentTimeMillis() / 1000, "way", "1");
        main = startFromLauncher();
        showTabs(main);
        shareWithFriends((MainActivity) main);
        openFirstDevice(main);
    }

    /** Starts the launcher screen and follows the screens it opens until the main screen. */
    private Activity startFromLauncher() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Screens.print("SplashActivity", screen);
        while (!(screen instanceof MainActivity)) {
            screen = Screens.open(Screens.nextStarted(5));
            Screens.settle(1500);
            Screens.print(screen.getClass().getSimpleName(), screen);
            View enter = screen.findViewById(R.id.btn_welcome_enter);
            if (enter != null) {
                System.out.println("  -> taps [" + ((android.widget.TextView) enter).getText() + "]");
                enter.performClick();
            }
        }
        return screen;
    }

    /** Taps each tab of the main screen and prints the page it shows; ends on the mine tab. */
    private void showTabs(Activity main) throws Exception {
        int[] tabs = {R.id.bt_tab_home, R.id.bt_tab_record, R.id.bt_tab_device, R.id.bt_tab_mall, R.id.bt_tab_mine};
        for (int tab : tabs) {
            android.widget.TextView button = (android.widget.TextView) main.findViewById(tab);
            System.out.println();
            System.out.println("  -> taps tab [" + button.getText() + "]");
            button.performClick();
            Screens.settle(2000);
            Screens.print("MainActivity, tab " + button.getText() + " (page " + MainActivity.viewPager.getCurrentItem() + ")", main);
        }
    }

    /**
     * Taps "share with friends" on the mine tab; the user allows the storage permission the app asks
     * for; prints what the share SDK (its stand-in) was asked to share.
     */
    private void shareWithFriends(MainActivity main) throws Exception {
        TextView share = (TextView) Screens.currentPage(MainActivity.viewPager).findViewById(R.id.btn_share_friends);
        System.out.println();
        System.out.println("  -> taps [" + share.getText() + "]");
        share.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        System.out.println("  the app asks for " + Arrays.toString(asked.requestedPermissions) + "; the user allows it");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.settle(500);
        ShareAction.Request shared = ShareAction.lastRequest();
        System.out.println("  the share SDK is asked to share [" + shared.title + " | " + shared.text + " | " + shared.url
                + "] on " + Arrays.toString(shared.displayList) + "; the user picks " + shared.platform);
    }

    /** Taps the device tab, then the first row of the device list, and prints the screen it opens. */
    private void openFirstDevice(Activity main) throws Exception {
        System.out.println();
        System.out.println("  -> taps tab [" + ((TextView) main.findViewById(R.id.bt_tab_device)).getText() + "]");
        main.findViewById(R.id.bt_tab_device).performClick();
        Screens.settle(2000);
        ListView list = (ListView) DeviceListActivity.getActivity().findViewById(R.id.dev_listview);
        if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            System.out.println("  (the device list is empty)");
            return;
        }
        View row = list.getAdapter().getView(0, null, list);
        System.out.println();
        System.out.println("  -> taps the device " + Screens.read(row));
        list.performItemClick(row, 0, 0);
        Intent next = Screens.nextStarted(2);
        Activity control = Screens.open(next);
        Screens.settle(2000);
        Screens.print(control.getClass().getSimpleName() + " (" + next.getStringExtra("CUR_DeviceMAC") + ")", control);
    }

    /** The back-end's answer to a sign-in with phone and password (its "result"). */
    private static String login(String phone, String password) throws Exception {
        String form = "mobile=" + URLEncoder.encode(phone, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL("http://api.vendor.example/webapp/User/login").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        return new JSONObject(buf.toString("UTF-8")).getJSONObject("result").toString();
    }
}
