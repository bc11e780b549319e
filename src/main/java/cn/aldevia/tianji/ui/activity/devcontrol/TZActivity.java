/*
 * Hosts a local web page and keeps one Bluetooth device, passed in the launching intent,
 * connected, relaying what it reports as permission-guarded broadcasts. Each resume posts a scan.
 * When the scan sees the intent's MAC, it stops and connects with the intent's user or, in visitor
 * mode, with a user built from a broadcast JSON message. Every disconnect reposts the scan after
 * 100 ms unless the activity is destroyed, so scanning and connecting repeat until onDestroy
 * removes the pending runnable. Status changes, live weights and finished measurements each go out
 * through a sendBroad overload, and the last measurement is also saved to shared preferences.
 */
package cn.aldevia.tianji.ui.activity.devcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.webview.XWebKitBle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleApi;
import com.kitnew.ble.QNBleCallback;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNBleScanCallback;
import com.kitnew.ble.QNData;
import com.kitnew.ble.QNItemData;
import com.kitnew.ble.QNUser;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TZActivity extends BaseActivity {
    private XWebKitBle web_tz;
    /**
     * True while measurements are taken for visitorUser instead of user; only the visitor
     * broadcast changes it.
     */
    private boolean isVisitormode = false;
    QNBleApi bleApi;
    QNUser user;
    /**
     * Built from the visitor broadcast and null until one arrives; while it is null, doConnect
     * does nothing in visitor mode.
     */
    private QNUser visitorUser;


    QNBleDevice device;
    private Handler handler = new Handler();
    /**
     * The same runnable is posted by onResume and the disconnect callback and removed in
     * onDestroy, so removeCallbacks there cancels whichever scan is still pending.
     */
    Runnable runable = new Runnable() {

        public void run() {
            doStartScan();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tz);
        initData();
        initView();
        // 创建广播.
        IntentFilter myIntentFilter = new IntentFilter();
// 注册广播 .
        myIntentFilter.addAction(Constant.BROADCAST_ON_BACKTOLIST);
        myIntentFilter.addAction("BROADCAST_BLE_DEVICE_DELETE");
        myIntentFilter.addAction("BLE_SCANLE_VISITORMSG");
        // 注册自定义动作 .
        registerReceiver(mBroadcastReceiver, myIntentFilter, Constant.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted instead of called directly so the scan starts after onResume returns; doStartScan
        // ignores it when a scan is already running.
        handler.post(runable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the scan stops here; an existing connection stays open until onDestroy disconnects
        // it.
        doStopScan();
    }

    @Override
    protected void onDestroy() {
// 注销广播 .
        unregisterReceiver(mBroadcastReceiver);
        doDisconnect();
        // Drops a rescan that onDisconnected may have queued, so no scan starts after the activity
        // is gone.
        handler.removeCallbacks(runable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back walks the web page history first and closes the activity only on its first page;
        // every key, back or not, returns true and counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_tz.canGoBack()) {
                web_tz.goBack(); //goBack()表示返回WebView的上一页面
            } else {
                finish();
            }
        }
        return true;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_titlebar_leftimage:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * BroadcastReceiver处理所有注册的广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constant.BROADCAST_ON_BACKTOLIST)) {
                finish();
            }
            // Removes the first stored bound device whose MAC equals the extra, writes the list
            // back as JSON, then closes; the break leaves the loop right after the removal, so
            // iteration never continues over the changed list.
            if (intent.getAction().equals("BROADCAST_BLE_DEVICE_DELETE")) {
                String mac = intent.getStringExtra("BLE_DEVICE_DELETE_MAC");
                String devs = SharedPreferencesUtil.queryValue("BIND_DEVICES");
                List<QNBleDevice> bind_devices = new Gson().fromJson(devs, new TypeToken<List<QNBleDevice>>() {
                }.getType());
                for (QNBleDevice dev : bind_devices) {
                    if (dev.getMac().equals(mac)) {
                        bind_devices.remove(dev);
                        break;
                    }
                }
                SharedPreferencesUtil.keepShared("BIND_DEVICES", new Gson().toJson(bind_devices));
                finish();
            }
            if (intent.getAction().equals("BLE_SCANLE_VISITORMSG")) {
                String msg = intent.getStringExtra("BLE_SCANLE_VISITORMSG_CONTEXT");
                try {

                    JSONObject json = new JSONObject(msg);
                    boolean type = json.getBoolean("type");
                    // Acts only when the requested mode differs from the current one, so repeated
                    // messages with the same type cause no reconnect.
                    if (type != isVisitormode) {

                        isVisitormode = type;
                        int age = json.getInt("age");
                        String sexString = json.getString("male");
                        // gender is 1 when the string stored under the key "male" equals "male",
                        // otherwise 0.
                        int gender = sexString.equals("male") ? 1 : 0;
                        int height = json.getInt("height");
                        GregorianCalendar gc = new GregorianCalendar();
                        gc.setTimeInMillis(System.currentTimeMillis());
                        // Birthday is now minus age years; for age 30 it is today's date 30 years
                        // back.
                        gc.add(Calendar.YEAR, -age);
                        visitorUser = new QNUser("visitor", height, gender, gc.getTime());
                        // isVisitormode is already updated here, so doConnect picks visitorUser
                        // when type is true and the intent's user when it is false.
                        doConnect();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private void initView() {
        web_tz = (XWebKitBle) findViewById(R.id.web_tz);
        web_tz.loadUrl("file:///android_asset/index.html");
    }

    private void initData() {
        bleApi = QNApiManager.getApi(this);
        user = getIntent().getParcelableExtra("user");
        device = getIntent().getParcelableExtra("device");

    }

    void doConnect() {

        if (!isVisitormode) {

            // Hands the user's id, height, gender and birthday to the library for the measurement;
            // results come back through callback.
            bleApi.connectDevice(device, user.getId(), user.getHeight(), user.getGender(), user.getBirthday(), callback); // 输入用户信息，连接并测量
            Logger.d("Quser" + new Gson().toJson(user));
        } else {
            if (visitorUser != null) {
                bleApi.connectDevice(device, visitorUser.getId(), visitorUser.getHeight(), visitorUser.getGender(), visitorUser.getBirthday(), callback); // 输入用户信息，连接并测量
                Logger.d("Quser" + new Gson().toJson(visitorUser));
            }
        }
    }

    void doDisconnect() {
        bleApi.disconnectDevice(device.getMac());
    }

    private QNBleCallback callback = new QNBleCallback() {

        @Override
        public void onConnectStart(QNBleDevice bleDevice) {
            LogUtil.LogXlink("callback : 正在连接");
            // An int argument selects the status overload of sendBroad; the statuses sent are 0
            // connecting, 1 connected, 2 disconnected and 3 scanning.
            sendBroad("BROADCAST_BLE_STATUS_CHANGE", 0);
        }

        @Override
        public void onConnected(QNBleDevice bleDevice) {
            LogUtil.LogXlink("callback : 连接成功");
            sendBroad("BROADCAST_BLE_STATUS_CHANGE", 1);
        }

        @Override
        public void onDisconnected(QNBleDevice bleDevice) {
            LogUtil.LogXlink("callback : 连接已断开");
            sendBroad("BROADCAST_BLE_STATUS_CHANGE", 2);//断开了自动连接
            // Schedules a new scan 100 ms later, which reconnects once the device is seen again;
            // skipped once the activity is destroyed.
            if (!isDestroyed()) {
                handler.postDelayed(runable, 100);
            }
        }

        @Override
        public void onUnsteadyWeight(QNBleDevice device, float weight) {
            LogUtil.LogXlink("callback : " + weight + "kg");
            // A float argument selects the weight overload, so each unsteady reading is broadcast
            // as it arrives.
            sendBroad("BROADCAST_RECEICER_DATA_WEIGHT", weight);

        }

        @Override
        public void onCompete(int errorCode) {

        }

        @Override
        public void onReceivedData(QNBleDevice device, QNData data) {
            LogUtil.LogXlink("callback : 测量完成");
            // This date-formatted Gson only feeds the log line; the broadcast carries the mapped
            // values built in sendBroad.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
            LogUtil.LogXlink("callback : date" + gson.toJson(data));
            //发送广播
            sendBroad("RECEICER_DATA", data);

        }

        @Override
        public void onReceivedStoreData(QNBleDevice bleDevice, List<QNData> datas) {


        }

    };

    /**
     * Every broadcast carries the intent's device under "device" so receivers can tell which
     * device it concerns.
     */
    private void sendBroad(String broadcastReceicerData, float weight) {
        Intent intent = new Intent();
        intent.setAction(broadcastReceicerData);
        intent.putExtra("device", device);
        intent.putExtra("BROADCAST_RECEICER_DATA_WEIGHT", weight);
        sendBroadcast(intent, Constant.BROADCAST_PERMISSION);
    }

    private void sendBroad(String broadcastBleStatusChange, int status) {
        Intent intent = new Intent();
        intent.setAction(broadcastBleStatusChange);
        intent.putExtra("device", device);
        intent.putExtra("BROADCAST_BLE_STATUS_CONTEXT", status);
        sendBroadcast(intent, Constant.BROADCAST_PERMISSION);
    }

    /**
     * Turns each item into a string under a name chosen by its type code; for example, type 2 with
     * value 65.3 becomes "weight" -> "65.3", and types without a case are left out. The map is
     * broadcast as JSON first and only then gets a "time" entry in milliseconds before being
     * stored under RECEICER_DATA, so only the stored copy has the time.
     */
    private void sendBroad(String broadcastReceicerData, QNData data) {

        Intent intent = new Intent();
        intent.setAction(broadcastReceicerData);
        intent.putExtra("device", device);
        List<QNItemData> items = data.getAll();
        Map<String, Object> map = new HashMap<>();
        for (QNItemData item : items) {
            switch (item.type) {
                case 3:
                    map.put("bmi", "" + item.value);
                    break;
                case 4:
                    map.put("bodyfat", "" + item.value);
                    break;
                case 7:
                    map.put("water", "" + item.value);
                    break;
                case 5:
                    map.put("subfat", "" + item.value);
                    break;
                case 6:
                    map.put("visfat", "" + item.value);
                    break;
                case 10:
                    map.put("bone", "" + item.value);
                    break;

                case 9:
                    map.put("muscle", "" + item.value);
                    break;
                case 11:
                    map.put("protein", "" + item.value);
                    break;
                case 12:
                    map.put("bmr", "" + item.value);
                    break;
                case 2:
                    map.put("weight", "" + item.value);
                    break;
            }
        }
        LogUtil.LogXlink(new Gson().toJson(map));
        intent.putExtra("RECEICER_DATA_CONTEXT", new Gson().toJson(map));

        sendBroadcast(intent, Constant.BROADCAST_PERMISSION);
        map.put("time", "" + System.currentTimeMillis());
        SharedPreferencesUtil.keepShared("RECEICER_DATA", new Gson().toJson(map));
    }

    void doStopScan() {
        if (bleApi.isScanning()) {
            bleApi.stopScan();        // 停止搜索
        }
    }

    /**
     * The isScanning guard keeps the repeated posts from onResume and onDisconnected from starting
     * a second scan.
     */
    void doStartScan() {
        if (!bleApi.isScanning()) {
            sendBroad("BROADCAST_BLE_STATUS_CHANGE", 3);
            bleApi.startLeScan(null, null, new QNBleScanCallback() {

                @Override
                public void onScan(QNBleDevice searchDevice) {
                    Log.i("hdr-ble", "name:" + searchDevice.getDeviceName() + " mac:" + searchDevice.getMac());
                    // Only the device given in the intent is accepted; any other device found is
                    // logged and ignored.
                    if (searchDevice.getMac().equals(device.getMac())) {
                        doStopScan();
                        doConnect();

                    }
                }

                @Override
                public void onCompete(int errorCode) {
                }

            });
        }
    }

}
