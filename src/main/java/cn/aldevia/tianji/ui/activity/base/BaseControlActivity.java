/*
 * Manages smart-device connections and control for the screens that extend this base activity, and
 * wraps the HTTP calls for subscriptions, sharing, naming and removal of devices. connectDevice
 * starts an XlinkAgent connection whose result reaches the static connectDeviceListener. On
 * success that listener marks the device online and requests its status through sendData. sendData
 * calls connectDevice instead of sending while a device is offline; otherwise it sends pipe data
 * and pipeListener reports the outcome. The listeners, the timeout counts in cout and the last
 * payloads in temp are static, so every subclass instance shares them. Removal runs through
 * removeDevice and the removal broadcast receiver, which share the success flag.
 */
package cn.aldevia.tianji.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.Share;
import cn.aldevia.tianji.module.bean.SubscribeDevice;
import cn.aldevia.tianji.module.bean.SubscribeUsers;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.http.HttpManage;
import cn.aldevia.tianji.protocol.DataReceiver;
import cn.aldevia.tianji.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji.ui.activity.main.MainActivity;
import cn.aldevia.tianji.ui.view.dialog.CustomDialog;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.utils.XlinkUtils;
import cn.aldevia.tianji.webview.XWebUtil;

import com.orhanobut.logger.Logger;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.listener.ConnectDeviceListener;
import io.xlink.wifi.sdk.listener.SendPipeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseControlActivity extends BaseActivity {
    /**
     * Shared by every connectDevice call. Unknown devices are ignored. Results 0 (LAN) and 1
     * (cloud) mark the device online and ask it for its status. Every other result marks it
     * offline and differs only in the logged text.
     */
    private static ConnectDeviceListener connectDeviceListener = new ConnectDeviceListener() {
        @Override
        public void onConnectDevice(final XDevice xDevice, final int result) {
            final Device device = DeviceManage.getInstance().getDevice(xDevice);
            if (device != null) {
                switch (result) {
                    case 0:
                        // 局域网
                        LogUtil.LogXlink("ConnectDeviceListener:" + xDevice.toString());
                        DeviceManage.getInstance().updateDevice(xDevice);
                        String tips = "正在局域网控制设备(" + xDevice.getMacAddress() + ")";
                        LogUtil.LogXlink(tips);
                        // A probe goes out only on the LAN path; the cloud path instead also calls
                        // addDevice after updateDevice.
                        XlinkAgent.getInstance().sendProbe(xDevice);

                        // sendData tests isOnline and calls connectDevice instead of sending when
                        // it is false, so the online mark is set before the status request goes
                        // out.
                        setDeviceStatus(device, true);
                        sendData(device, CmdFactory.createGetDeviceStatusCMD());
                        break;

                    case 1:
                        // 云端
                        LogUtil.LogXlink("ConnectDeviceListener:" + xDevice.toString());
                        Log.e("info", "云端");
                        DeviceManage.getInstance().updateDevice(xDevice);
                        String tips2 = "正在通过云端控制设备(" + xDevice.getMacAddress() + ")";
                        LogUtil.LogXlink(tips2);
                        DeviceManage.getInstance().addDevice(xDevice);
                        Log.i("info", tips2);

                        setDeviceStatus(device, true);
                        sendData(device, CmdFactory.createGetDeviceStatusCMD());
                        break;

                    // The listed failure codes (timeout, authentication failure, offline, not on
                    // LAN, server error) are only logged; each one, like the default case, just
                    // marks the device offline.
                    case 200:
                        setDeviceStatus(device, false);
                        LogUtil.LogXlink("连接设备超时");
                        break;
                    case 102:
                        LogUtil.LogXlink("设备认证失败");
                        setDeviceStatus(device, false);
                        break;

                    case 110:
                        setDeviceStatus(device, false);
                        LogUtil.LogXlink("设备不在线");

                        break;

                    case 111:
                        setDeviceStatus(device, false);
                        LogUtil.LogXlink("连接设备失败，设备未在局域网内，且当前手机只有局域网环境");
                        break;
                    case 104:
                        setDeviceStatus(device, false);
                        LogUtil.LogXlink("连接设备失败，服务器内部错误");
                        break;

                    default:
                        setDeviceStatus(device, false);
                        LogUtil.LogXlink("连接设备失败，其他错误码:" + result);
                        break;
                }

            }
        }

    };
    /**
     * Counts consecutive pipe-send timeouts per device, keyed by MAC address plus the suffix
     * "cout". A successful send resets the count to 0. The map is static, so counts carry across
     * activities.
     */
    private static Map<String, Integer> cout = new HashMap<>();
    /**
     * Receives the outcome of each sendPipeData call made by sendData. It counts timeouts, resends
     * the stored payload on code 1 and otherwise only logs.
     */
    private static SendPipeListener pipeListener = new SendPipeListener() {
        @Override
        public void onSendLocalPipeData(final XDevice xDevice, int code, int messageId) {
            switch (code) {
                case 0:
                    LogUtil.LogXlink("发送数据,msgId:" + messageId + "成功");
                    cout.put(xDevice.getMacAddress() + "cout", 0);
                    break;
                case -100:
                    LogUtil.LogXlink("发送数据,msgId:" + messageId + "超时");
                    // On the first timeout for a MAC there is no entry yet, so it is seeded with
                    // 0; otherwise unboxing null in the increment below would throw.
                    if (cout.get(xDevice.getMacAddress() + "cout") == null) {
                        cout.put(xDevice.getMacAddress() + "cout", 0);
                    }
                    cout.put(xDevice.getMacAddress() + "cout", cout.get(xDevice.getMacAddress() + "cout") + 1);
                    // With no success in between, the fourth timeout for a MAC raises the count to
                    // 4, which is greater than 3, and the device is marked offline. Three timeouts
                    // followed by a success reset the count to 0 and leave it online.
                    if (cout.get(xDevice.getMacAddress() + "cout") > 3) {
                        final Device device = DeviceManage.getInstance().getDevice(xDevice);
                        setDeviceStatus(device, false);
                    }

                    break;
                case 5:
                    LogUtil.LogXlink("控制设备失败,当前帐号未订阅此设备，请重新订阅");
                    break;

                case 10:
                    LogUtil.LogXlink("设备不在线");

                    break;

                default:
                    LogUtil.LogXlink("控制设备其他错误码:" + code);
                    // On code 1 the last payload stored in temp for this MAC is sent again through
                    // the MAC overload of sendData. The resend is posted to a Handler created on
                    // the thread that delivered the callback, rather than run inside the callback.
                    if (code == 1) {
                        LogUtil.LogXlink("ConnectDeviceListener -1:" + xDevice.toString());
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                sendData(xDevice.getMacAddress(), temp.get(xDevice.getMacAddress()));
                            }
                        });
                    }
                    break;
            }

        }
    };
    /**
     * Holds the last payload submitted per MAC address. sendData stores a copy before each send,
     * and pipeListener reads it back for a resend.
     */
    private static Map<String, byte[]> temp = new HashMap<>();

    /**
     * Holds a reference to this instance; onCreate sets it.
     */
    BaseControlActivity activity;
    boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while the activity is resumed and is unregistered in
        // onPause. A removal broadcast that arrives while the screen is paused is not handled
        // here.
        IntentFilter afilter = new IntentFilter();
        afilter.addAction("BROADCAST_DEVICE_REMOVE");
        registerReceiver(mBroadcast, afilter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mBroadcast);
        super.onPause();
    }

    /**
     * Shared by the admin branch of removeDevice and the removal receiver. removeDevice sets it to
     * false when it sends the removal command; the receiver sets it to true, which stops the
     * 20-second timer from reporting a failure.
     */
    private boolean success;

    /**
     * Loads the subscribers of the given device and finds the entry whose user id equals the
     * stored APP_ID. It then saves whether that user is the device's admin. Errors are ignored, so
     * the admin flag keeps its previous value.
     */
    public void getIsAdmin(final int device_id) {
        HttpManage.getInstance().getSubscribeUsers(SharedPreferencesUtil.queryIntValue("APP_ID"), device_id, new HttpManage.ResultCallback<SubscribeUsers>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
            }

            @Override
            public void onSuccess(int code, SubscribeUsers response) {
                LogUtil.LogXlink("SubscribeUsers : " + response.toString());
                Device device = DeviceManage.getInstance().getDevice(device_id);
                for (int i = 0; i < response.getList().size(); i++) {
                    SubscribeUsers.ListEntity listEntity = response.getList().get(i);
                    if (listEntity.getUser_id() == SharedPreferencesUtil.queryIntValue("APP_ID")) {
                        // Role 0 means admin; any other role clears the flag.
                        device.setAdmin(listEntity.getRole() == 0 ? true : false);
                        LogUtil.LogXlink("device.setAdmin : " + device.isAdmin());
                        DeviceManage.getInstance().updateDevice(device);
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles BROADCAST_DEVICE_REMOVE. It first marks the pending removal as successful, then
     * unsubscribes the device named by the MAC extra on the server. If no device matches that MAC,
     * nothing is sent.
     */
    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BROADCAST_DEVICE_REMOVE")) {
                String mac = intent.getStringExtra("BROADCAST_DEVICE_REMOVE_MAC");
                Logger.d(mac);
                success = true;
                final Device device = DeviceManage.getInstance().getDevice(mac);
                if (device != null)
                    HttpManage.getInstance().unsubscribe(
                            SharedPreferencesUtil.queryIntValue("APP_ID"),
                            device.getDeviceID(), new HttpManage.ResultCallback<String>() {
                                @Override
                                public void onError(Header[] headers, HttpManage.Error error) {
                                    // This single error code is handled like a success: the device
                                    // is dropped locally at once, without the waiting dialog or
                                    // the one-second delay. Any other error shows the retry
                                    // message.
                                    if(error.getCode() == 4001034) {
                                        dismissProgress();
                                        DeviceManage.getInstance().removeDevice(device.getMacAddress());
                                        // MainActivity stays open after a removal; any other
                                        // subclass closes.
                                        if (!(BaseControlActivity.this instanceof MainActivity)) {
                                            finish();
                                        }
                                    }else{
                                        dismissProgress();
                                        showCustomTipsDialog("删除设备失败！请重试！");
                                    }
                                }

                                @Override
                                public void onSuccess(int code, String response) {
                                    dismissProgress();
                                    showWaitingDialog();
                                    // After a successful unsubscribe, the waiting dialog shows for
                                    // 1000 ms before the device is removed locally and the screen
                                    // closes.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            DeviceManage.getInstance().removeDevice(device.getMacAddress());
                                            if (!(BaseControlActivity.this instanceof MainActivity)) {
                                                finish();
                                            }
                                        }
                                    }, 1000);
                                }
                            });
            }
        }
    };
    /**
     * Both lists are rebuilt by getShareList: one groups the shares per device, the other holds
     * pending shares addressed to the current user.
     */
    public List<SubscribeUsers> subscribeUsersList = new ArrayList<>();
    public List<Share> shareMeList = new ArrayList<>();

    /**
     * Takes one of three paths. An offline admin device asks for confirmation and then
     * unsubscribes on the server. An online admin device gets a removal command and waits for the
     * broadcast. A non-admin device, online or not, is unsubscribed directly. Each server success
     * removes the device locally after one second and closes non-main screens.
     */
    public void removeDevice(final Device device) {
        if (!device.isOnline() && device.isAdmin()) {
            // The dialog warns that a device deleted while offline must be reset in hardware
            // before it is bound again. The server call starts only after the first button is
            // pressed.
            showDialogWithtwoButton("提示", "离线状态下成功删除设备，\n再次绑定设备时，需要重置硬件设备", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disDialogWithtwoButton();
                    showProgress("正在删除设备...");
                    HttpManage.getInstance().unsubscribe(SharedPreferencesUtil.queryIntValue("APP_ID"), device.getDeviceID(), new HttpManage.ResultCallback<String>() {
                        @Override
                        public void onError(Header[] headers, HttpManage.Error error) {
                            dismissProgress();
                            showCustomTipsDialog("删除设备失败！请重试！");
                        }

                        @Override
                        public void onSuccess(int code, String response) {
                            dismissProgress();
                            showWaitingDialog();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DeviceManage.getInstance().removeDevice(device.getMacAddress());
                                    if (!(BaseControlActivity.this instanceof MainActivity)) {
                                        finish();
                                    }
                                }
                            }, 1000);
                        }
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disDialogWithtwoButton();
                }
            });
        } else {
            showProgress("正在删除设备...");
            // Cleared before the command is sent, so that only a broadcast arriving after this
            // point counts as success.
            success = false;
            if (device.isAdmin()) {
                // Only this four-byte command is sent here. The server unsubscribe happens later
                // in mBroadcast, when a BROADCAST_DEVICE_REMOVE broadcast arrives.
                sendData(device, new byte[]{0x16, (byte) 0xAA, 0x00, 0x00});
                // The timer is not cancelled. After 20000 ms it checks the flag and shows the
                // failure dialog only if no removal broadcast was handled in that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            dismissProgress();
                            showCustomTipsDialog("删除设备失败！请重试！");
                        }
                    }
                }, 20000);
            } else {
                showProgress("正在删除设备...");
                HttpManage.getInstance().unsubscribe(SharedPreferencesUtil.queryIntValue("APP_ID"), device.getDeviceID(), new HttpManage.ResultCallback<String>() {
                    @Override
                    public void onError(Header[] headers, HttpManage.Error error) {
                        dismissProgress();
                        showCustomTipsDialog("删除设备失败！请重试！");
                    }

                    @Override
                    public void onSuccess(int code, String response) {
                        dismissProgress();
                        showWaitingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DeviceManage.getInstance().removeDevice(device.getMacAddress());
                                if (!(BaseControlActivity.this instanceof MainActivity)) {
                                    finish();
                                }
                            }
                        }, 1000);
                    }
                });
            }
        }
    }


    /**
     * Reads the device's server-side properties, where the name is stored under the MAC address
     * plus "name". The name is applied to the managed device and cached in preferences under the
     * MAC address plus "netname". If the key is missing, getString throws JSONException, which is
     * caught and printed, and the name stays unchanged.
     */
    public void getDeviceNameforNet(final Device device) {
        HttpManage.getInstance().getdeviceProperty(device, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
            }

            @Override
            public void onSuccess(int code, String response) {
                LogUtil.LogXlink("response" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String name = jsonObject.getString(device.getMacAddress() + "name");
                    Device device1 = DeviceManage.getInstance().getDevice(device.getMacAddress());
                    if (device1 != null && name != null) {
                        device1.setDeviceName(name);
                        SharedPreferencesUtil.keepShared(device.getMacAddress() + "netname", name);
                        DeviceManage.getInstance().updateDevice(device1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Stores a default name on the server based on the device type. For example, type 49 sends
     * "电饭煲". Types outside 48–54 send the empty string. The result is only logged.
     */
    public void renameDevice(final Device device) {
        String name = "";
        switch (device.getDeviceType()) {
            case 48:
                name = "隔水炖";
                break;
            case 49:
                name = "电饭煲";
                break;
            case 50:
                name = "云炖锅";
                break;
            case 51:
                name = "云水壶";
                break;
            case 52:
                name = "体质健康分析仪";
                break;
            case 53:
                name = "血压计";
                break;
            case 54:
                name = "体温计";
                break;
        }
        HttpManage.getInstance().setdeviceProperty(device, name, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                LogUtil.LogXlink("response" + error.toString());
            }

            @Override
            public void onSuccess(int code, String response) {
                LogUtil.LogXlink("response" + response);
            }
        });
    }

    /**
     * Stores the given name as the device's server-side property; success and failure are only
     * logged, and the local Device is not updated.
     */
    public void renameDevice(final Device device, String name) {
        HttpManage.getInstance().setdeviceProperty(device, name, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                LogUtil.LogXlink("response" + error.toString());
            }

            @Override
            public void onSuccess(int code, String response) {
                LogUtil.LogXlink("response" + response);
            }
        });
    }

    /**
     * Marks the device offline before connecting, so it stays offline until connectDeviceListener
     * reports a result. A negative return means the connection request itself failed; the device
     * is then marked offline and the code decides any recovery.
     */
    public static void connectDevice(Device device) {
        device.setOnline(false);
        int ret = XlinkAgent.getInstance().connectDevice(device.getXDevice(), device.getAccessKey(), connectDeviceListener);
        if (ret < 0) {
            setDeviceStatus(device, false);
            switch (ret) {
                case -4:
                    LogUtil.LogXlink("连接设备失败，手机未连接服务器");
                    // For code -4, if the phone has network access, the agent is restarted and
                    // logs in again with the stored "appId" and "authKey" preference values. The
                    // device itself is not reconnected here.
                    if(XlinkUtils.isConnected()){
                        int appid = SharedPreferencesUtil.queryIntValue("appId");
                        String authKey = SharedPreferencesUtil.queryValue("authKey","");
                        XlinkAgent.getInstance().start();
                        XlinkAgent.getInstance().login(appid, authKey);
                    }
                    break;
                case -6:
                    LogUtil.LogXlink("未找到设备");
                    // For code -6, the device is registered with the agent through initDevice; no
                    // new connection is attempted here.
                    XlinkAgent.getInstance().initDevice(device.getXDevice());
                    break;
                case -7:

                    break;
                case -9:
                    LogUtil.LogXlink("无效的设备ID，请先联网激活设备");
                    break;
                case -10:
                    LogUtil.LogXlink("当前网络不可用,无法连接设备");
                    break;

                default:
                    LogUtil.LogXlink("连接设备" + device.getMacAddress() + "失败:" + ret);
                    break;
            }
        }
    }


    /**
     * Works on the manager's copy, found by MAC address, not on the object passed in. If the
     * manager does not know the device, nothing happens. Otherwise each registered status callback
     * receives the updated copy before it is saved back.
     */
    private static void setDeviceStatus(@NonNull Device device, boolean isOnline) {
        Device device1 = DeviceManage.getInstance().getDevice(device.getMacAddress());
        if (device1 != null) {
            device1.setOnline(isOnline);
            if (DataReceiver.deviceStatusCallBacks != null && DataReceiver.deviceStatusCallBacks.size() != 0) {
                for (DataReceiver.DeviceStatusCallBack deviceStatusCallBack : DataReceiver.deviceStatusCallBacks) {
                    deviceStatusCallBack.statusChanged(device1);
                }
            }
            DeviceManage.getInstance().updateDevice(device1);
        }

    }


    /**
     * Resolves the device by id; returns false without sending when it is not known.
     */
    public static boolean sendData(int deviceid, byte[] data) {
        Device device = DeviceManage.getInstance().getDevice(deviceid);
        if (device != null)
            return sendData(device, data);
        return false;
    }

    /**
     * Resolves the device by MAC address and logs the payload in hex; returns false without
     * sending when it is not known.
     */
    public static boolean sendData(String mac, byte[] data) {
        Device device = DeviceManage.getInstance().getDevice(mac);
        if (device != null) {
            LogUtil.LogXlink("数据 ：" + XlinkUtils.getHexBinString(data));
            return sendData(device, data);
        }
        return false;
    }

    /**
     * Returns false when the device is offline (a reconnect starts instead) or when the agent
     * rejects the send. It returns true once the data has been handed to the agent. Delivery
     * itself is reported later to pipeListener.
     */
    public static boolean sendData(Device device, byte[] bs) {
        if (TianjiApplication.getInstance().getCurContext() != null && bs != null && bs.length > 3) {
            switch (bs[0]) {
                default:
                    break;
            }
        }
        // The payload is neither sent nor stored while offline. A successful reconnect sends only
        // the status request, so the caller must send this data again.
        if (!device.isOnline()) {
            connectDevice(device);
            return false;
        } else {
            // A copy is stored so that later changes to the caller's array do not alter what
            // pipeListener resends.
            temp.put(device.getMacAddress(), bs.clone());
            int ret = XlinkAgent.getInstance().sendPipeData(device.getXDevice(), bs, pipeListener);

            // A rejected send shows a short message when the first byte is 0x11 or 0x13 (getting
            // or setting a property failed). It then marks the device offline, resets its status
            // byte to 0 and notifies the status callbacks with this object as well.
            if (ret < 0) {
                switch (bs[0]) {
                    case 0x11:
                        XlinkUtils.shortTips("获取设备属性失败");
                        break;
                    case 0x13:
                        XlinkUtils.shortTips("设置设备属性失败");
                        break;

                    default:
                        break;
                }
                setDeviceStatus(device, false);
                device.setDeviceStatus((byte) 0);
                DeviceManage.getInstance().updateDevice(device);
                for (DataReceiver.DeviceStatusCallBack deviceStatusCallBack : DataReceiver.deviceStatusCallBacks) {
                    deviceStatusCallBack.statusChanged(device);
                }
                return false;
            }
            //模式设置成功
            if (bs.length > 4) {
                // Only payloads longer than 4 bytes are checked. The flag is set when byte 3
                // matches the value for the device type: 0x08 for types 48 and 50, 0x0e for 49,
                // 0x07 for 51. For example, type 49 with byte 3 equal to 0x0e sets it. Other types
                // never set it.
                switch (device.getDeviceType()) {
                    case 48:
                        if (bs[3] == 0x08)
                            XWebUtil.mine_send_prop = true;
                        break;
                    case 49:
                        if (bs[3] == 0x0e)
                            XWebUtil.mine_send_prop = true;
                        break;
                    case 50:
                        if (bs[3] == 0x08)
                            XWebUtil.mine_send_prop = true;
                        break;
                    case 51:
                        if (bs[3] == 0x07)
                            XWebUtil.mine_send_prop = true;
                        break;

                }
            }
            // A send accepted by the agent counts as evidence that the device is online.
            setDeviceStatus(device, true);
            LogUtil.LogXlink("发送数据,msgId:" + ret + " data:" + XlinkUtils.getHexBinString(bs));
        }
        return true;
    }

    /**
     * Rebuilds both share lists from the server's share records. It makes one SubscribeUsers entry
     * per distinct device id, in first-seen order. Shares sent by the current user go into that
     * device's list. Pending shares addressed to the current user go into shareMeList. Each
     * device's subscriber count is then set from its list size. Errors leave the lists as they
     * were.
     */
    public void getShareList() {
        HttpManage.getInstance().getShareList(new HttpManage.ResultCallback<List<Share>>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }

            @Override
            public void onSuccess(int code, List<Share> response) {

                shareMeList.clear();
                subscribeUsersList.clear();
                for (int i = 0; i < subscribeUsersList.size(); i++) {
                    subscribeUsersList.get(i).sharelist.clear();
                }
                List<Integer> SubscribeUsers_s = new ArrayList<>();
                for (int i = 0; i < response.size(); i++) {
                    Share share = response.get(i);
                    // Removes duplicates while keeping first-seen order; for example, device ids
                    // 7, 7, 9 give the entries 7 and 9.
                    if (!SubscribeUsers_s.contains(share.getDevice_id())) {
                        SubscribeUsers_s.add(share.getDevice_id());
                    }
                }
                for (Integer i : SubscribeUsers_s) {
                    SubscribeUsers subscribeUsers = new SubscribeUsers();
                    subscribeUsers.deviceId = i;
                    subscribeUsersList.add(subscribeUsers);
                }
                for (int i = 0; i < response.size(); i++) {
                    Share share = response.get(i);
                    SubscribeUsers subscribeUsers = null;
                    // A linear search for this share's device entry; every share's device id has
                    // an entry, because the entries were built from the same response.
                    for (int j = 0; j < subscribeUsersList.size(); j++) {

                        if (subscribeUsersList.get(j).deviceId == share.getDevice_id()) {
                            subscribeUsers = subscribeUsersList.get(j);
                        }
                    }
                    if (subscribeUsers != null)
                        if (share.getDevice_id() == subscribeUsers.deviceId) {
                            if (share.getFrom_id() == SharedPreferencesUtil.queryIntValue("APP_ID"))
                                subscribeUsers.sharelist.add(share);
                        }
                    // Only shares whose state equals "pending" and whose user id is the current
                    // user are kept as invitations to this user.
                    if (share.getUser_id() == SharedPreferencesUtil.queryIntValue("APP_ID")) {
                        if (share.getState().equals("pending"))
                            shareMeList.add(share);
                    }
                    for (Share share1 : shareMeList) {
                        LogUtil.LogXlink(share1.toString());
                    }
                    LogUtil.LogXlink(subscribeUsersList.size() + "");
                    // Runs inside the per-share loop, so device counts are pushed again after
                    // every share. After the last share, each count equals the full size of its
                    // device's list.
                    for (SubscribeUsers subscribeUser : subscribeUsersList) {
                        Device device = DeviceManage.getInstance().getDevice(subscribeUser.deviceId);
                        if (device == null)
                            continue;
                        device.setSubscribeUserNum(subscribeUser.sharelist.size());
                        DeviceManage.getInstance().updateDevice(device);
                    }
                }
            }

        });
    }

    /**
     * Loads every device the current user subscribes to. Each one is rebuilt as a Device with its
     * product ID, the server's online flag, and name and icon. It is stored in the manager and
     * then connected. An exception while building one device skips only that device. The progress
     * dialog is dismissed on both success and error.
     */
    public void getSubscribeList() {
        dialog = CustomDialog.createProgressDialog(this, "正在获取用户的设备信息");
        HttpManage.getInstance().getSubscribeList(SharedPreferencesUtil.queryIntValue("APP_ID"), 0, new HttpManage.ResultCallback<List<SubscribeDevice>>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dialog.dismiss();

            }

            @Override
            public void onSuccess(int code, List<SubscribeDevice> response) {
                dialog.dismiss();
                LogUtil.LogXlink("response" + response);
                for (int i = 0; i < response.size(); i++) {

                    SubscribeDevice subscribeDevice = response.get(i);
                    boolean is_online = subscribeDevice.isIs_online();
                    int mcuhardversion = subscribeDevice.getMcu_version();
                    subscribeDevice.getFirmware_version();
                    int mcufirmwareversion = subscribeDevice.getFirmware_version();
                    String mac = subscribeDevice.getMac();
                    String pid = subscribeDevice.getProduct_id();
                    int deviceid = subscribeDevice.getId();
                    int accessKey = subscribeDevice.getAccess_key();
                    // Builds the JSON that XlinkAgent.JsonToDevice turns into an XDevice: protocol
                    // 1 with a nested device object. The version is fixed at 2, and the key names
                    // are kept exactly as written.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("protocol", 1);
                        JSONObject deviceJson = new JSONObject();
                        deviceJson.put("macAddress", mac);
                        deviceJson.put("deviceID", deviceid);
                        deviceJson.put("version", 2);
                        deviceJson.put("mcuHardVersion", mcuhardversion);
                        deviceJson.put("mucSoftVersion", mcufirmwareversion);
                        deviceJson.put("productID", pid);
                        deviceJson.put("accesskey", accessKey);
                        json.put("device", deviceJson);
                        XDevice xdevice = XlinkAgent.JsonToDevice(json);
                        Device dev = new Device(xdevice);
                        dev.setProductID(pid);
                        dev.setOnline(is_online);
                        dev.setDeviceNameAndDrawable(dev);
                        DeviceManage.getInstance().updateDevice(dev);
                        // connectDevice sets the device offline before it connects. The server's
                        // is_online value therefore lasts only until this call, and the listener
                        // result replaces it.
                        connectDevice(dev);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Declines the invitation with the given code; both outcomes are ignored.
     */
    private void denyShare(final String inviteCode) {
        HttpManage.getInstance().denyShare(inviteCode, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }

            @Override
            public void onSuccess(int code, String response) {
            }
        });
    }

    /**
     * Accepts the invitation and, on success, loads the newly shared device into the manager.
     */
    private void acceptShare(final String inviteCode, final int deviceId) {
        HttpManage.getInstance().acceptShare(inviteCode, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }

            @Override
            public void onSuccess(int code, String response) {
                getDevice(deviceId);
            }
        });
    }

    /**
     * Fetches the whole subscription list again and stores only the entry whose id matches. It
     * builds the Device the same way getSubscribeList does, but sets no product ID, online state
     * or name, and does not connect it.
     */
    private void getDevice(final int devcieid) {
        HttpManage.getInstance().getSubscribeList(SharedPreferencesUtil.queryIntValue("APP_ID"), 0, new HttpManage.ResultCallback<List<SubscribeDevice>>() {

            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }

            @Override
            public void onSuccess(int code, List<SubscribeDevice> response) {
                for (int i = 0; i < response.size(); i++) {

                    SubscribeDevice subscribeDevice = response.get(i);
                    if (subscribeDevice.getId() == devcieid) {

                        int mcuhardversion = subscribeDevice.getMcu_version();
                        subscribeDevice.getFirmware_version();
                        int mcufirmwareversion = subscribeDevice.getFirmware_version();
                        String mac = subscribeDevice.getMac();
                        String pid = subscribeDevice.getProduct_id();
                        int deviceid = subscribeDevice.getId();
                        int accessKey = subscribeDevice.getAccess_key();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("protocol", 1);
                            JSONObject deviceJson = new JSONObject();
                            deviceJson.put("macAddress", mac);
                            deviceJson.put("deviceID", deviceid);
                            deviceJson.put("version", 2);
                            deviceJson.put("mcuHardVersion", mcuhardversion);
                            deviceJson.put("mucSoftVersion", mcufirmwareversion);
                            deviceJson.put("productID", pid);
                            deviceJson.put("accesskey", accessKey);
                            json.put("device", deviceJson);
                            XDevice xdevice = XlinkAgent.JsonToDevice(json);
                            Device dev = new Device(xdevice);
                            DeviceManage.getInstance().updateDevice(dev);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Asks the server to share the device by its id; the response or error is only logged.
     */
    public void shareDevice(final Device device) {
        HttpManage.getInstance().shareDevice(device.getDeviceID(), new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                LogUtil.LogXlink("error" + error.toString());
            }

            @Override
            public void onSuccess(int code, String response) {
                LogUtil.LogXlink("response" + response);
            }
        });
    }

}
