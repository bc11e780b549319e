package cn.aldevia.tianji3.ui.activity.devcontrol.locker;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import org.robolectric.Robolectric;

import java.util.Arrays;

import standin.backend.Accounts;

/**
 * For the locker tests: an account with a kitchen locker bound, signed in on the phone, and the
 * locker on the network (played through the IoT stand-in). The locker speaks the framed protocol:
 * five header bytes before the command byte (its rice-history frames, command 0x16, have none). It
 * answers a status query with the status it is in and keeps every other frame the app sends; a test
 * plays the frames the locker would send.
 */
final class Locker implements XlinkAgent.DeviceReply {
    final String mac;
    Accounts.Account account;
    /** The status frame the locker answers a status query with. */
    private volatile byte[] status;

    private Locker(String mac) {
        this.mac = mac;
    }

    /** A phone signed in to an account that has this locker bound, the locker online in this state. */
    static Locker bound(String phone, String mac, byte[] readings) {
        TestSupport.backend();
        XlinkAgent.reset();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
        DataReceiver.deviceStatusCallBacks.clear();
        Locker l = new Locker(mac);
        l.status = frame((byte) 0x12, readings);
        l.account = SignedInPhone.account(phone);
        SignedInPhone.bind(l.account, Constant.Locker_PRODUCTID, mac);
        SignedInPhone.signIn(l.account);
        XlinkAgent.playDevice(new XDevice(Constant.Locker_PRODUCTID, mac), l);
        return l;
    }

    /** A framed message: five header bytes, the command, two message-id bytes, then the data. */
    static byte[] frame(byte command, byte... data) {
        byte[] f = new byte[8 + data.length];
        f[5] = command;
        System.arraycopy(data, 0, f, 8, data.length);
        return f;
    }

    /** A command the app sends, as it goes out to the locker (with the five header bytes). */
    static byte[] framed(byte[] command) {
        if (command[0] == 0x16) {
            return command;
        }
        byte[] f = new byte[5 + command.length];
        System.arraycopy(command, 0, f, 5, command.length);
        return f;
    }

    @Override
    public byte[] reply(XDevice device, byte[] received) {
        return received.length > 5 && received[5] == 0x12 ? status.clone() : null;
    }

    /** The locker tells the app its status (as the answer to a status query). */
    void sendsStatus(byte[] readings) throws Exception {
        status = frame((byte) 0x12, readings);
        sends(status.clone());
    }

    void sends(byte... frame) throws Exception {
        XlinkAgent.deviceSends(mac, frame);
        Screens.settle(100);
    }

    /** True when the app sent this command to the locker. */
    boolean received(byte[] command) {
        byte[] sent = framed(command);
        for (byte[] f : XlinkAgent.receivedBy(mac)) {
            if (Arrays.equals(f, sent)) {
                return true;
            }
        }
        return false;
    }

    Device device() {
        return DeviceManage.getInstance().getDevice(mac);
    }

    /**
     * Opens the device list (the app's first tab page) as the tab host does and waits until the
     * locker shows in it, online and in its status; then taps it.
     */
    IntelligentLockerActivity openFromList() throws Exception {
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        list.getSubscribeList();
        TestSupport.waitUntil("the locker online", () -> device() != null && device().isOnline()
                && device().getDeviceStatus() == status[11]);
        DeviceListActivity.mHandler.sendEmptyMessage(DeviceListActivity.UPDATE);
        TestSupport.waitUntil("the locker in the list", () -> listView() != null && listView().getAdapter().getCount() == 1);
        View row = listView().getAdapter().getView(0, null, listView());
        listView().performItemClick(row, 0, 0);
        IntelligentLockerActivity screen = Appliance.next(IntelligentLockerActivity.class);
        // the device list stays behind; its picture carousel stops once off screen
        list.getWindowManager().removeViewImmediate(list.getWindow().getDecorView());
        return screen;
    }

    private static ListView listView() {
        Activity a = DeviceListActivity.getActivity();
        return a == null ? null : (ListView) a.findViewById(R.id.dev_listview);
    }
}
