package cn.aldevia.tianji3.ui.activity.devcontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.device.LocalMessageHelper;
import cn.aldevia.tianji3.module.drink.DrinkNoticationHelper;
import cn.aldevia.tianji3.module.drink.DrinkRecondHelper;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import standin.backend.Accounts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * For the appliance tests: an account with one Wi-Fi appliance bound in the back-end stand-in, signed
 * in on the phone, and the appliance itself on the network (played through the IoT stand-in). The
 * played appliance answers a status query with the status it is in, echoes the delete command, and
 * keeps every other frame the app sends to it; a test moves it by playing the frames it would send.
 */
public final class Appliance implements XlinkAgent.DeviceReply {
    public final String productId;
    public final String mac;
    public Accounts.Account account;
    public Accounts.Device cloud;
    /** The app's main screen, once started by startMainApp. */
    public ActivityController<MainActivity> main;
    /** The device list page, once opened on its own by startApp. */
    public ActivityController<DeviceListActivity> app;
    /** The status frame the appliance answers a status query with (command byte 0x12). */
    private volatile byte[] status = {0x12, 0, 0, 0x01};

    private Appliance(String productId, String mac) {
        this.productId = productId;
        this.mac = mac;
    }

    /** A phone signed in to an account that has this appliance bound, the appliance idle and online. */
    public static Appliance bound(String phone, String productId, String mac) {
        TestSupport.backend();
        XlinkAgent.reset();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
        DataReceiver.deviceStatusCallBacks.clear();
        // the local stores keep their database helper in static fields: a new test is a new install
        for (Class<?> store : new Class<?>[]{DrinkNoticationHelper.class, DrinkRecondHelper.class, LocalMessageHelper.class}) {
            ReflectionHelpers.setStaticField(store, "dbHelper", null);
            ReflectionHelpers.setStaticField(store, "helper", null);
        }
        Appliance a = new Appliance(productId, mac);
        a.account = SignedInPhone.account(phone);
        a.cloud = SignedInPhone.bind(a.account, productId, mac);
        SignedInPhone.signIn(a.account);
        XlinkAgent.playDevice(new XDevice(productId, mac), a);
        return a;
    }

    @Override
    public byte[] reply(XDevice device, byte[] received) {
        switch (received[0]) {
            case 0x12:
                return status.clone();
            case 0x16:
                return received;
            default:
                return null;
        }
    }

    /** The appliance is now in this status: status bytes from index 3 on (status, then its fields). */
    public void nowIn(byte... fields) {
        byte[] frame = new byte[3 + fields.length];
        frame[0] = 0x12;
        System.arraycopy(fields, 0, frame, 3, fields.length);
        status = frame;
    }

    /** The appliance tells the app its status (as the answer to a status query). */
    public void sendsStatus(byte... fields) throws Exception {
        nowIn(fields);
        XlinkAgent.deviceSends(mac, status.clone());
        Screens.settle(100);
    }

    /** The appliance sends a frame of its own. */
    public void sends(byte... frame) throws Exception {
        XlinkAgent.deviceSends(mac, frame);
        Screens.settle(100);
    }

    /** The frames the app sent to the appliance, oldest first. */
    public List<byte[]> received() {
        return XlinkAgent.receivedBy(mac);
    }

    public boolean received(byte[] frame) {
        for (byte[] f : received()) {
            if (Arrays.equals(f, frame)) {
                return true;
            }
        }
        return false;
    }

    public Device device() {
        return DeviceManage.getInstance().getDevice(mac);
    }

    /**
     * Starts the app at its main screen (the test class runs with {@code @Config(shadows =
     * LocalActivities.class)}) and waits until the device list tab shows the appliance online.
     */
    public MainActivity startMainApp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        LocalActivities.adopt(main.get());
        TestSupport.waitUntil("the appliance online in the list", () -> list() != null
                && list().getAdapter() != null && list().getAdapter().getCount() == 1
                && device() != null && device().isOnline() && device().getDeviceStatus() == status[3]);
        return main.get();
    }

    /**
     * Opens the device list page on its own and asks it for the account's devices, as the main
     * screen does; waits until the appliance is online in the list.
     */
    public DeviceListActivity startApp() throws Exception {
        app = Robolectric.buildActivity(DeviceListActivity.class).setup();
        app.get().getSubscribeList();
        TestSupport.waitUntil("the appliance online", () -> device() != null && device().isOnline()
                && device().getDeviceStatus() == status[3]);
        DeviceListActivity.mHandler.sendEmptyMessage(DeviceListActivity.UPDATE);
        TestSupport.waitUntil("the appliance in the list", () -> list().getAdapter().getCount() == 1);
        return app.get();
    }

    private static ListView list() {
        Activity a = DeviceListActivity.getActivity();
        return a == null ? null : (ListView) a.findViewById(R.id.dev_listview);
    }

    /** Taps the appliance in the device list and opens the screen the list starts. */
    public <T extends Activity> T openFromList(Class<T> expected) throws Exception {
        View row = list().getAdapter().getView(0, null, list());
        list().performItemClick(row, 0, 0);
        return open(Screens.nextStarted(1), expected);
    }

    /** Opens the screen of a start the app made, checking it is the expected one. */
    public static <T extends Activity> T open(Intent next, Class<T> expected) {
        assertNotNull("no screen started", next);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The screen the app starts next, kept as a controller (to pause and resume it). */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> expected) throws Exception {
        Intent next = Screens.nextStarted(6);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** The screen the app starts next (within a few seconds of app time). */
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        return open(Screens.nextStarted(6), expected);
    }

    /** True when the dialog in front shows the text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && Screens.read(dialog.getWindow().getDecorView()).toString().contains(text);
    }

    /** An appliance's idle screen: 返回, the name and 更多 in one row, above the programmes. */
    public static boolean topBarFirst(Activity idle) {
        return Screens.topToBottom(idle.findViewById(R.id.devcontrol_more), idle.findViewById(R.id.bt_cook_item1))
                && idle.findViewById(R.id.devcontrol_return).getTop() == idle.findViewById(R.id.devcontrol_more).getTop();
    }

    /** An appliance's running screen: 返回, then the time rows, then 取消. */
    public static boolean runningInOrder(Activity running) {
        return Screens.topToBottom(running.findViewById(R.id.devcontrol_return), running.findViewById(R.id.item1_layout),
                running.findViewById(R.id.devcontrol_cancel));
    }

    public static void click(Activity activity, int id) throws Exception {
        View v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        Screens.settle(100);
    }

    /** Taps a view of the dialog in front. */
    public static void clickInDialog(int id) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View v = dialog.findViewById(id);
        assertNotNull("no view in the dialog", v);
        v.performClick();
        Screens.settle(100);
    }
}
