/*
 * Base for device-control screens that joins the Xlink device SDK, the HTTP subscription service
 * and the DeviceManage registry. Commands pass through the static sendData overloads. These either
 * reconnect an offline device through connectDevice or hand the bytes to XlinkAgent. Shared static
 * listeners then mark devices online or offline, count send timeouts and resend the last payload.
 * Removing an online device as admin ends in the broadcast receiver registered between onResume
 * and onPause, and the success flag tells the 20 s timeout whether that removal arrived. Other
 * methods fetch subscription, share and name data and write the results into DeviceManage.
 */
package cn.aldevia.tianji3.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.listener.RenameCallback;
import cn.aldevia.tianji3.module.bean.Share;
import cn.aldevia.tianji3.module.bean.SubscribeDevice;
import cn.aldevia.tianji3.module.bean.SubscribeUsers;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.drink.DrinkNoticationHelper;
import cn.aldevia.tianji3.module.drink.DrinkRecondHelper;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.ui.view.dialog.CustomDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;
import cn.aldevia.tianji3.webview.XWebUtil;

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
        // The receiver is registered only while the screen is in the foreground, so a removal
        // broadcast that arrives while paused is not handled by this screen.
        IntentFilter afilter = new IntentFilter();
        afilter.addAction("BROADCAST_DEVICE_REMOVE");
        registerReceiver(mBroadcast, afilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the empty catch keeps onPause from failing in that case.
        try {
            unregisterReceiver(mBroadcast);
        } catch (Exception e) {

        }
    }


    /**
     * Cleared when removeDevice starts an online or non-admin removal and set by the removal
     * broadcast; only the admin path's 20 s check reads it to decide whether to show the failure
     * tip.
     */
    private boolean success;
    /**
     * Finishes a removal once the device reports it. It looks up the device by the MAC in the
     * intent extra and unsubscribes the current user on the server before dropping the device
     * locally.
     */
    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BROADCAST_DEVICE_REMOVE")) {
                String mac = intent.getStringExtra("BROADCAST_DEVICE_REMOVE_MAC");
                Logger.d(mac);
                // Set before the lookup, so the pending timeout in removeDevice stays quiet even
                // when the MAC is not in DeviceManage.
                success = true;
                final Device device = DeviceManage.getInstance().getDevice(mac);
                if (device != null)
                    HttpManage.getInstance().unsubscribe(SharedPreferencesUtil.queryIntValue("APP_ID"), device.getDeviceID(), new HttpManage.ResultCallback<String>() {
                        @Override
                        public void onError(Header[] headers, HttpManage.Error error) {

                            // Error code 4001034 is handled like success: drink data and the local
                            // device are removed at once, without the one-second delay used on
                            // success.
                            if (error.getCode() == 4001034) {
                                dismissProgress();
                                deleteDrinkData(device);
                                DeviceManage.getInstance().removeDevice(device.getMacAddress());
                                // MainActivity stays open after a removal; any other control
                                // screen closes because its device is gone.
                                if (!(BaseControlActivity.this instanceof MainActivity))
                                    finish();
                            } else {
                                dismissProgress();
                                showCustomTipsDialog("删除设备失败！请重试！");
                            }
                        }

                        @Override
                        public void onSuccess(int code, String response) {
                            dismissProgress();
                            // Drink records go first; the registry entry is dropped one second
                            // later through a Handler, and only then is the screen finished.
                            deleteDrinkData(device);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DeviceManage.getInstance().removeDevice(device.getMacAddress());
                                    if (!(BaseControlActivity.this instanceof MainActivity))
                                        finish();
                                }
                            }, 1000);


                        }
                    });

            }

        }
    };
    /**
     * Built by getShareList: one entry per device ID seen in the share list, each holding the
     * shares the current user sent for that device.
     */
    public List<SubscribeUsers> subscribeUsersList = new ArrayList<>();
    /**
     * Shares addressed to the current user that are still in the pending state, also rebuilt by
     * getShareList.
     */
    public List<Share> shareMeList = new ArrayList<>();


    /**
     * Asks the server for every subscriber of device_id and marks the local device as admin when
     * the current user's entry has role 0. Errors are ignored, so the device keeps its old flag.
     */
    public void getIsAdmin(final int device_id) {
        HttpManage.getInstance().getSubscribeUsers(SharedPreferencesUtil.queryIntValue("APP_ID"), device_id, new HttpManage.ResultCallback<SubscribeUsers>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }

            @Override
            public void onSuccess(int code, SubscribeUsers response) {
                LogUtil.LogXlink("SubscribeUsers : " + response.toString());
                final Device device = DeviceManage.getInstance().getDevice(device_id);
                for (int i = 0; i < response.getList().size(); i++) {
                    SubscribeUsers.ListEntity listEntity = response.getList().get(i);
                    // Only the entry whose user_id equals the stored APP_ID changes the device;
                    // other subscribers are skipped, and nothing changes if the device is not in
                    // DeviceManage.
                    if (listEntity.getUser_id() == SharedPreferencesUtil.queryIntValue("APP_ID")) {
                        if (device != null) {
                            device.setAdmin(listEntity.getRole() == 0);
                            LogUtil.LogXlink("device.setAdmin : " + device.isAdmin());
                            DeviceManage.getInstance().updateDevice(device);
                        }
                    }
                }
            }
        });
    }


    /**
     * Picks one of three removal paths. An online admin sends DELETE_DEVICE_CODE to the device and
     * waits for the removal broadcast. A non-admin, online or not, unsubscribes on the server
     * directly. An offline admin must first confirm a dialog warning that the hardware needs
     * resetting before it can be bound again, then unsubscribes. A null device does nothing.
     */
    public void removeDevice(final Device device) {
        if (device != null) {
            if (device.isOnline() || !device.isAdmin()) {
                showProgress("正在删除设备...");
                success = false;

                if (device.isAdmin()) {
                    Log.e("huige", "管理员删除设备");
                    // The result of this send is not checked; whether removal worked is known only
                    // from the broadcast handled by mBroadcast.
                    sendData(device, CmdFactory.DELETE_DEVICE_CODE);

                    // 60 * 1000 / 3 = 20000 ms: if no removal broadcast sets success within 20
                    // seconds, the progress is closed and the failure tip is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!success) {
                                dismissProgress();
                                showCustomTipsDialog("删除设备失败！请重试！");
                            }
                        }
                    }, 60 * 1000 / 3);
                } else {
                    showProgress("正在删除设备...");
                    HttpManage.getInstance().unsubscribe(SharedPreferencesUtil.queryIntValue("APP_ID"), device.getDeviceID(), new HttpManage.ResultCallback<String>() {
                        @Override
                        public void onError(Header[] headers, HttpManage.Error error) {

                            dismissProgress();
                            showCustomTipsDialog("删除设备失败！请重试！");
                        }

                        // Drink data is deleted first; after one second the device leaves
                        // DeviceManage and the screen closes unless it is MainActivity.
                        @Override
                        public void onSuccess(int code, String response) {
                            deleteDrinkData(device);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DeviceManage.getInstance().removeDevice(device.getMacAddress());
                                    if (!(BaseControlActivity.this instanceof MainActivity))
                                        finish();
                                }
                            }, 1000);
                        }
                    });
                }
            } else {
                // Offline admin path: nothing is sent to the device, so only the server
                // subscription and the local data are removed after the user confirms; the cancel
                // button just closes the dialog.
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
                                deleteDrinkData(device);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DeviceManage.getInstance().removeDevice(device.getMacAddress());
                                        if (!(BaseControlActivity.this instanceof MainActivity))
                                            finish();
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

            }
        }
    }


    /**
     * Only kettle devices have drink-reminder and drink records, so other types leave these stores
     * untouched; both stores are keyed by device ID.
     */
    private void deleteDrinkData(Device device) {
        if (device.getDeviceType() == DeviceUtil.DEVICETYPE_kettle) {//删除设备时，同时删除喝水提醒记录和喝水记录
            DrinkNoticationHelper.getInstance().deleteDrinkNoticationForDeviceID(device.getDeviceID());
            DrinkRecondHelper.getInstance().deleteDrinkRecordForDeviceId(device.getDeviceID());
        }
    }

    /**
     * Reads the device's properties from the server. When a name is found, it is written to the
     * registered device, to shared preferences under MAC + "netname", and back to DeviceManage.
     * Errors and unparseable responses leave the name unchanged.
     */
    public void getDeviceNameforNet(final Device device) {//获取设备名字
        HttpManage.getInstance().getdeviceProperty(device, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }

            @Override
            public void onSuccess(int code, String response) {
                //网络获取设备名称


                LogUtil.LogXlink("getDeviceNameforNet.response" + response);


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String name = null;
                    // A property keyed by the MAC followed by "name" wins over a plain "name" key:
                    // for a device with MAC M, a response holding both M + "name" and "name" uses
                    // the first.
                    if (jsonObject.has(device.getMacAddress() + "name")) {
                        name = jsonObject.getString(device.getMacAddress() + "name");
                    } else if (jsonObject.has("name")) {
                        name = jsonObject.getString("name");
                    }

                    // The registry instance is looked up again by MAC, so the change lands on the
                    // stored object rather than on the argument.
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
     * Resets the device name to the default label for its type, saves it locally and in
     * preferences, refreshes the device list, then stores it on the server. The callback receives
     * the HTTP code on success or the error code on failure. An unknown type gives an empty name,
     * and a null device makes no call, so the callback never runs.
     */
    public void renameDevice(Device device, final RenameCallback callback) {
        String name = "";
        if (device != null) {
            switch (device.getDeviceType()) {
                case DeviceUtil.DEVICETYPE_outwater://隔水炖
                    name = "云智能隔水炖";
                    break;
                case DeviceUtil.DEVICETYPE_cooker://IH电饭煲
                    name = "云智能IH电饭煲";
                    break;
                case DeviceUtil.DEVICETYPE_yunguo://电炖锅
                    name = "云智能电炖锅";
                    break;
                case DeviceUtil.DEVICETYPE_kettle://私享壶

                    name = "云智能私享壶";
                    break;
                case DeviceUtil.DEVICETYPE_tz://身体分析仪
                    name = "体质健康分析仪";
                    break;
                case DeviceUtil.DEVICETYPE_CLINK://血压计
                    name = "蓝牙智能血压计";
                    break;
                case DeviceUtil.DEVICETYPE_THERMOMETER://蓝牙测温仪
                    name = "蓝牙智能体温贴";
                    break;
                case DeviceUtil.DEVICETYPE_outwaterv2://隔水炖16AIG
                    name = "云智能隔水炖16AIG";
                    break;
                case DeviceUtil.DEVICETYPE_cooking_pot://炒锅
                    // Only this type takes its label from string resources; the rest use fixed
                    // text.
                    name = getString(R.string.activity_device_cooking_pot);
                    break;
                case DeviceUtil.DEVICETYPE_locker://厨物柜
                    name = "智能厨物柜";
                    break;
                default:
                    break;
            }


            // The local name and the list refresh happen before the server call, so they stay even
            // if setdeviceProperty fails.
            device.setDeviceName(name);
            SharedPreferencesUtil.keepShared(device.getMacAddress() + "netname", name);
            // mHandler is a static field that can be null when the device list is not set up; the
            // check skips the refresh message then.
            if (DeviceListActivity.mHandler != null)
                DeviceListActivity.mHandler.sendEmptyMessage(DeviceListActivity.UPDATE);
            HttpManage.getInstance().setdeviceProperty(device, name, new HttpManage.ResultCallback<String>() {
                @Override
                public void onError(Header[] headers, HttpManage.Error error) {
                    Log.e("huige", "renameDevice_response" + error.toString());
                    callback.Callback(error.getCode());
                }

                @Override
                public void onSuccess(int code, String response) {
                    Log.e("huige", "renameDevice_response" + response);
                    callback.Callback(code);
                }

            });
        }
    }

    /**
     * Stores the given name on the server only; the local Device and preferences are not touched,
     * and the outcome is just logged.
     */
    public void renameDevice(Device device, String name) {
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
     * Static, so one listener serves every connect call from any screen. As the log text says,
     * result 0 is LAN and 1 is cloud; both mark the device online and request its status, while
     * every other result marks it offline. Results for devices missing from DeviceManage are
     * ignored.
     */
    private static ConnectDeviceListener connectDeviceListener = new ConnectDeviceListener() {
        @Override
        public void onConnectDevice(XDevice xDevice, int result) {
            Device device = DeviceManage.getInstance().getDevice(xDevice);
            if (device != null) {
                switch (result) {
                    case 0:
                        LogUtil.LogXlink("ConnectDeviceListener:" + xDevice.toString());
                        DeviceManage.getInstance().updateDevice(xDevice);
                        String tips = "正在局域网控制设备(" + xDevice.getMacAddress() + ")";
                        LogUtil.LogXlink(tips);
                        // A probe is sent only on the LAN path; the status request that follows is
                        // sent on both paths.
                        XlinkAgent.getInstance().sendProbe(xDevice);
                        setDeviceStatus(device, true);
                        sendData(device, CmdFactory.createGetDeviceStatusCMD());
                        break;
                    case 1:
                        LogUtil.LogXlink("ConnectDeviceListener:" + xDevice.toString());
                        Log.e("info", "云端");
                        DeviceManage.getInstance().updateDevice(xDevice);
                        tips = "正在通过云端控制设备(" + xDevice.getMacAddress() + ")";
                        LogUtil.LogXlink(tips);
                        // Only the cloud path also adds the XDevice to DeviceManage besides
                        // updating it.
                        DeviceManage.getInstance().addDevice(xDevice);
                        Log.i("info", tips);
                        setDeviceStatus(device, true);
                        sendData(device, CmdFactory.createGetDeviceStatusCMD());
                        break;

                    case 102:
                        LogUtil.LogXlink("设备认证失败");
                        setDeviceStatus(device, false);
                        break;
                    case 104:
                        setDeviceStatus(device, false);
                        LogUtil.LogXlink("连接设备失败，服务器内部错误");
                        break;
                    case 200:
                        setDeviceStatus(device, false);
                        LogUtil.LogXlink("连接设备超时");
                        break;
                    case 111:
                        setDeviceStatus(device, false);
                        LogUtil.LogXlink("连接设备失败，设备未在局域网内，且当前手机只有局域网环境");
                        break;
                    case 110:
                        setDeviceStatus(device, false);
                        LogUtil.LogXlink("设备不在线");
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
     * Last payload per MAC as passed to sendData before any version prefix, so a resend goes
     * through the prefixing again.
     */
    private static Map<String, byte[]> lastData = new HashMap<>();
    /**
     * Consecutive send timeouts per device, keyed by the MAC plus "cout"; any successful send
     * resets the count to 0.
     */
    private static Map<String, Integer> cout = new HashMap<>();//<maccout,num>

    /**
     * Static listener for every pipe send. Success clears the timeout count, and timeouts count up
     * toward a reconnect. Code 10 marks the device offline and reconnects, code 1 resends the last
     * payload, and other codes are only logged.
     */
    private static SendPipeListener pipeListener = new SendPipeListener() {
        @Override
        public void onSendLocalPipeData(final XDevice device, int code, int messageId) {
            switch (code) {
                case 0:
                    LogUtil.LogXlink("发送数据,msgId:" + messageId + "成功");
                    cout.put(device.getMacAddress() + "cout", 0);
                    break;
                case -100:
                    LogUtil.LogXlink("发送数据,msgId:" + messageId + "超时");
                    // The first timeout for a MAC finds no entry, so the count starts from 0
                    // before one is added.
                    if (cout.get(device.getMacAddress() + "cout") == null) {
                        cout.put(device.getMacAddress() + "cout", 0);
                    }
                    cout.put(device.getMacAddress() + "cout", cout.get(device.getMacAddress() + "cout") + 1);

                    // Timeouts 1 to 3 only count; the fourth pushes the count past 3, marks the
                    // device offline and calls connectDevice. Later timeouts with no success in
                    // between keep reconnecting, since the counter is not reset here.
                    if (cout.get(device.getMacAddress() + "cout") > 3) {
                        Device device1 = DeviceManage.getInstance().getDevice(device);
                        if (device1 != null) {
                            setDeviceStatus(device1, false);
                            connectDevice(device1);
                        }


                    }
                    break;
                case 5:

                    LogUtil.LogXlink("控制设备失败,当前帐号未订阅此设备，请重新订阅");
                    break;

                case 10:
                    LogUtil.LogXlink("设备不在线");
                    // A device reported offline is marked so and reconnected at once, without
                    // waiting for the timeout count.
                    Device device1 = DeviceManage.getInstance().getDevice(device);
                    if (device1 != null) {

                        setDeviceStatus(device1, false);
                        connectDevice(device1);
                    }
                    break;

                default:
                    LogUtil.LogXlink("控制设备其他错误码:" + code);
                    // Code 1 posts a resend of the stored payload for the same MAC. The resend
                    // goes through the full sendData path again, including the online check and
                    // the version prefix.
                    if (code == 1) {
                        LogUtil.LogXlink("ConnectDeviceListener -1:" + device.toString());
                        // resend the last payload
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                sendData(device.getMacAddress(), lastData.get(device.getMacAddress()));
                            }
                        });

                    }

                    break;
            }
        }


    };


    /**
     * Asks XlinkAgent to connect, and connectDeviceListener receives the asynchronous result. A
     * negative return is an immediate failure: it marks the device offline and, for some codes,
     * tries a recovery step.
     */
    public static void connectDevice(Device device) {
        int ret = 0;
        // When the Device's own access key is 0, that 0 is passed; otherwise the key stored on the
        // XDevice is used.
        if (device.getAccessKey() == 0) {
            ret = XlinkAgent.getInstance().connectDevice(device.getXDevice(), device.getAccessKey(),
                    connectDeviceListener);
        } else {
            ret = XlinkAgent.getInstance().connectDevice(device.getXDevice(),
                    device.getxDevice().getAccessKey(), connectDeviceListener);
        }
        if (ret < 0) {
            setDeviceStatus(device, false);
            switch (ret) {
                case -10:
                    LogUtil.LogXlink("当前网络不可用,无法连接设备");
                    break;
                case -9:
                    LogUtil.LogXlink("无效的设备ID，请先联网激活设备");
                    break;
                case -7:

                    break;
                case -8:

                    break;
                // Device not found: the XDevice is handed to initDevice after logging.
                case -6:
                    LogUtil.LogXlink("未找到设备");
                    XlinkAgent.getInstance().initDevice(device.getXDevice());

                    break;
                // Phone not connected to the server. When the network is up, the agent is
                // restarted and logged in again with the values stored under "appId" and
                // "authKey"; the connect itself is not retried here.
                case -4:
                    LogUtil.LogXlink("连接设备失败，手机未连接服务器");
                    if (XlinkUtils.isConnected()) {
                        int appid = SharedPreferencesUtil.queryIntValue("appId");
                        String authKey = SharedPreferencesUtil.queryValue("authKey", "");
                        XlinkAgent.getInstance().start();
                        XlinkAgent.getInstance().login(appid, authKey);
                    }
                    break;
                default:
                    LogUtil.LogXlink("连接设备" + device.getMacAddress() + "失败:" + ret);
                    break;
            }

        }
    }

    /**
     * Changes the online flag on the DeviceManage copy found by MAC, not on the argument. It then
     * tells every registered DeviceStatusCallBack and saves the device. A device not in the
     * registry is ignored.
     */
    private static void setDeviceStatus(@NonNull Device device, boolean isOnline) {
        if (device != null) {
            Device device1 = DeviceManage.getInstance().getDevice(device.getMacAddress());
            if (device1 != null) {
                device1.setOnline(isOnline);
                if (null != DataReceiver.deviceStatusCallBacks && DataReceiver.deviceStatusCallBacks.size() != 0) {
                    for (DataReceiver.DeviceStatusCallBack deviceStatusCallBack : DataReceiver.deviceStatusCallBacks) {
                        if (device1 != null)
                            deviceStatusCallBack.statusChanged(device1);
                    }
                }
                DeviceManage.getInstance().updateDevice(device1);
            }

        }


    }

    /**
     * Sends by device ID; returns false without sending when no registered device has that ID.
     */
    public static boolean sendData(int deviceid, byte[] data) {
        boolean sendData = false;
        Device device = DeviceManage.getInstance().getDevice(deviceid);
        if (device != null) {
            sendData = sendData(device, data);
        }
        return sendData;
    }

    /**
     * Same as the ID overload but looks the device up by MAC and also logs the payload in hex.
     */
    public static boolean sendData(String mac, byte[] data) {
        boolean sendData = false;
        Device device = DeviceManage.getInstance().getDevice(mac);
        if (device != null) {
            LogUtil.LogXlink("数据 ：" + XlinkUtils.getHexBinString(data));
            sendData = sendData(device, data);
        }
        return sendData;
    }


    /**
     * Returns true once XlinkAgent accepts the bytes, not when the device replies. An offline
     * device gets a connect attempt and false, so the caller has to send again after it comes
     * online.
     */
    public static boolean sendData(Device device, byte[] bs) {
        byte[] raw = bs;
        // newer protocol versions expect five leading zero bytes
        if (device.getMyVersionCode(bs) >= 3) {
            LogUtil.i_test("sendData() device.getxDevice().getVersion()---> " + device.getxDevice().getVersion());
            byte[] newCid;
            ArrayList<Byte> arrayList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                arrayList.add((byte) 0x00);
            }
            for (int i = 0; i < bs.length; i++) {
                arrayList.add(bs[i]);
            }
            newCid = new byte[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                newCid[i] = arrayList.get(i);
            }
            bs = newCid;
        }
        if (TianjiApplication.getInstance().getCurContext() != null && bs != null && bs.length > 3) {
            switch (bs[0]) {
                default:
                    break;
            }
        }

        // No bytes are sent while offline; the connect result arrives later through
        // connectDeviceListener.
        if (!device.isOnline()) {
            connectDevice(device);
            return false;
        } else {
            // Stored before sending so that a code-1 reply in pipeListener can resend it. The
            // clone keeps later changes to the caller's array out of the stored payload.
            lastData.put(device.getMacAddress(), raw.clone());
            int ret = XlinkAgent.getInstance().sendPipeData(device.getXDevice(), bs, pipeListener);
            // A negative return means the SDK refused the send. Property commands show a short
            // tip, the status byte is set to 0, the registry is updated and each status callback
            // is notified.
            if (ret < 0) {
                switch (bs[0]) {
                    case CmdFactory.D_SET_DEVICE_PROP:
                        XlinkUtils.shortTips("设置设备属性失败");
                        break;

                    case CmdFactory.D_GET_DEVICE_PROP:
                        XlinkUtils.shortTips("获取设备属性失败");
                        break;
                    default:
                        break;
                }
                device.setDeviceStatus((byte) 0);
                DeviceManage.getInstance().updateDevice(device);
                for (DataReceiver.DeviceStatusCallBack deviceStatusCallBack : DataReceiver.deviceStatusCallBacks) {
                    if (device != null) {
                        deviceStatusCallBack.statusChanged(device);
                    }
                }
                return false;
            }
            // XWebUtil.mine_send_prop is set true when byte 3 of the array as sent matches the
            // per-type value; for the cooking pot a match sets it false. Byte 3 is read after any
            // version prefix has been added.
            if (bs.length > 4) {
                switch (device.getDeviceType()) {
                    case DeviceUtil.DEVICETYPE_outwater:
                        if (bs[3] == (byte) 0x08) {
                            XWebUtil.mine_send_prop = true;
                        }

                        break;
                    case DeviceUtil.DEVICETYPE_cooker:
                        if (bs[3] == (byte) 0x0E) {
                            XWebUtil.mine_send_prop = true;
                        }

                        break;
                    case DeviceUtil.DEVICETYPE_yunguo:
                        if (bs[3] == (byte) 0x08) {
                            XWebUtil.mine_send_prop = true;
                        }

                        break;
                    case DeviceUtil.DEVICETYPE_kettle:
                        if (bs[3] == (byte) 0x07) {
                            XWebUtil.mine_send_prop = true;
                        }

                        break;
                    case DeviceUtil.DEVICETYPE_cooking_pot:
                        if (bs[3] == (byte) 0x06) {
                            XWebUtil.mine_send_prop = false;
                        }

                        break;
                    default:
                        break;
                }
            }

            // A send the SDK accepted marks the device online, which also notifies the status
            // callbacks.
            if (device != null)
                setDeviceStatus(device, true);
            LogUtil.LogXlink("发送数据,msgId:" + ret + " data:" + XlinkUtils.getHexBinString(bs));
            LogUtil.LogXlink(device.getMacAddress() + "发送数据,msgId:" + ret + " data:" + XlinkUtils.getHexBinString(bs));
        }
        return true;

    }

    /**
     * Rebuilds subscribeUsersList and shareMeList from the server's share list and stores on each
     * device how many shares the current user sent for it. Errors leave both lists as they were.
     */
    public void getShareList() {
        HttpManage.getInstance().getShareList(new HttpManage.ResultCallback<List<Share>>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }

            @Override
            public void onSuccess(int code, List<Share> response) {
                shareMeList.clear();
                for (int j = 0; j < subscribeUsersList.size(); j++) {
                    subscribeUsersList.get(j).sharelist.clear();
                }
                // Collects device IDs in first-seen order without duplicates: shares for devices
                // 7, 9, 7 give [7, 9].
                List<Integer> SubscribeUsers_s = new ArrayList<Integer>();
                for (int i = 0; i < response.size(); i++) {
                    Share share = response.get(i);
                    if (!SubscribeUsers_s.contains(share.getDevice_id())) {
                        SubscribeUsers_s.add(share.getDevice_id());
                    }
                }

                subscribeUsersList.clear();
                for (int i : SubscribeUsers_s) {
                    SubscribeUsers subscribeUsers = new SubscribeUsers();
                    subscribeUsers.deviceId = i;
                    subscribeUsersList.add(subscribeUsers);
                }


                // A share is attached to its device's entry only when the current user sent it,
                // and a pending share addressed to the current user goes to shareMeList. With two
                // shares for device 7 sent by the current user and one pending share for device 9
                // sent to them, device 7 gets 2, device 9 gets 0 and shareMeList holds 1.
                for (int i = 0; i < response.size(); i++) {
                    Share share = response.get(i);
                    SubscribeUsers subscribeUsers = null;
                    for (int j = 0; j < subscribeUsersList.size(); j++) {
                        if (subscribeUsersList.get(j).deviceId == share.getDevice_id()) {
                            subscribeUsers = subscribeUsersList.get(j);
                        }
                    }

                    if (subscribeUsers != null && share.getDevice_id() == subscribeUsers.deviceId && share.getFrom_id() == SharedPreferencesUtil.queryIntValue("APP_ID")) {
                        subscribeUsers.sharelist.add(share);
                    }
                    if (share.getUser_id() == SharedPreferencesUtil.queryIntValue("APP_ID") && share.getState().equals("pending"))
                        shareMeList.add(share);


                    // This logging and the count update run once per share inside the outer loop,
                    // so after the last share every device holds its full count.
                    for (Share share1 : shareMeList) {
                        LogUtil.LogXlink(share1.toString());
                    }
                    LogUtil.LogXlink(subscribeUsersList.size() + "");
                    for (SubscribeUsers subscribeUser : subscribeUsersList) {
                        Device device = DeviceManage.getInstance().getDevice(subscribeUser.deviceId);
                        if (device != null) {
                            device.setSubscribeUserNum(subscribeUser.sharelist.size());
                            DeviceManage.getInstance().updateDevice(device);
                        }

                    }

                }

            }
        });
    }


    /**
     * Fetches every device the current user subscribes to, rebuilds each one as an XDevice via
     * JSON, registers it in DeviceManage and starts a connection. The progress dialog closes on
     * both outcomes.
     */
    public void getSubscribeList() {
        dialog = CustomDialog.createProgressDialog(BaseControlActivity.this, "正在获取用户的设备信息");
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
                    subscribeDevice.isIs_online();
                    int mcuhardversion = subscribeDevice.getMcu_version();
                    subscribeDevice.getFirmware_version();
                    int mcufirmwareversion = subscribeDevice.getFirmware_version();
                    String mac = subscribeDevice.getMac();
                    String pid = subscribeDevice.getProduct_id();
                    int deviceid = subscribeDevice.getId();
                    int accessKey = subscribeDevice.getAccess_key();
                    JSONObject json = new JSONObject();

                    try {
                        // JsonToDevice reads this layout; protocol 1 and version 2 are fixed here,
                        // and setVersion sets 2 again on the resulting XDevice.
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
                        xdevice.setVersion((byte) 2);
                        Device dev = new Device(xdevice);
                        dev.setProductID(pid);
                        dev.setAccessKey(accessKey);
                        dev.setDeviceNameAndDrawable(dev);
                        DeviceManage.getInstance().updateDevice(dev);
                        connectDevice(dev);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Declines the invitation with this code; both outcomes are ignored.
     */
    private void denyShare(String inviteCode) {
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
     * After the invitation is accepted, the shared device is fetched from the subscription list by
     * deviceId and stored in DeviceManage.
     */
    private void acceptShare(String inviteCode, final int deviceId) {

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
     * Like getSubscribeList but only for the device with this ID. It shows no progress dialog and
     * sets no product ID or name; the device is saved to DeviceManage without a connect call.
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
                            xdevice.setVersion((byte) 2);
                            Device dev = new Device(xdevice);
                            dev.setAccessKey(accessKey);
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
     * Asks the server to create a share for the device; the result is only logged.
     */
    public void shareDevice(Device device) {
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
