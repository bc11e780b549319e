/*
 * Scans for Bluetooth LE thermometer patches and registers a chosen one with the server. onResume
 * starts a low-energy scan bounded by a timeout posted on the list view, and onPause cancels both.
 * The scan callback filters devices by name, skips repeated addresses and appends matches to the
 * shared list behind the adapter. A tap on a row makes a random 12-character virtual MAC and runs
 * two chained HTTP calls, registerDevice and then setdeviceProperty, before opening the success
 * screen, while isRegisterDev keeps taps from overlapping those requests.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.adapter.ThermometerBleDeviceAdapter;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;
import cn.aldevia.tianji3.utils.XlinkUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ThermometerBleDeviceListActivity extends BaseActivity {

    @Bind(R.id.title_center)
    TextView titleCenter;
    @OnClick(R.id.title_return)
    void onTitleReturnClick(){
        finish();
    }
    @Bind(R.id.deviceList)
    ListView deviceList;
    /**
     * Row adapter over list; it also carries the tap listener that starts registration.
     */
    private ThermometerBleDeviceAdapter mAdpater;

    /**
     * 蓝牙
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * 蓝牙列表
     */
    private List<BluetoothDevice> list = new ArrayList<>();
    /**
     * Keyed by device address, so repeated scan reports of one device add it to list only once. It
     * is never cleared, so a device seen earlier in this activity is not added again after a pause
     * and resume.
     */
    private Map<String,BluetoothDevice> devicesMap = new HashMap<>();
    /**
     * Scan length in milliseconds, since it feeds postDelayed: 10000 ms gives a 10 second scan.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * Blocks a second tap from starting another registration. Only registerDevice's failure paths
     * clear it, so after a success no further tap registers anything.
     */
    private boolean isRegisterDev =false;
    /**
     * Posted on deviceList when a scan starts; it hides the progress and stops the scan even if no
     * device matched.
     */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            dismissProgress();
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(scanCallback);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thermometer_ble_device_list);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * Asks the user to turn Bluetooth on if it is off, then attaches the adapter to the shared
     * list and installs the tap handler.
     */
    private void initView() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        if(!mBluetoothAdapter.isEnabled()){
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
        }
        mAdpater = new ThermometerBleDeviceAdapter(this, list);
        deviceList.setAdapter(mAdpater);
        View empty = findViewById(R.id.tv_empty);
        // The ListView shows tv_empty while list has no entries.
        deviceList.setEmptyView(empty);
        mAdpater.setLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRegisterDev) {
                    isRegisterDev = true;
                    showProgress();
                    // The adapter must tag each clickable view with its row index as an Integer;
                    // both the cast and list.get rely on that tag.
                    int position = (Integer) view.getTag();
                    BluetoothDevice device = list.get(position);
                    // A new random virtual MAC is made for every attempt, so a retry after a
                    // failure registers under a different MAC.
                    registerDevice(device,getVirtualMac());
                }
            }
        });
    }

    private void initData() {


    }

    /**
     * Starts a fresh scan on every resume. The progress message appears only while nothing has
     * been found yet, so a resume after devices were listed scans without it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            ToastUtils.showToast(this, "蓝牙不可用");
        } else {
            if (list.size() == 0) {
                showProgress("正在扫描蓝牙智能体温贴");
            }

            // startLeScan needs API 18 (JELLY_BEAN_MR2); on older phones the user gets a dialog
            // whose button closes the screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothAdapter.startLeScan(scanCallback);
                // The timeout is posted on deviceList so that onPause can cancel it through the
                // same view with removeCallbacks.
                deviceList.postDelayed(scanTimeout, SCAN_PERIOD);
            } else {
                ToastUtils.showToast(this, "该手机不支持BLE,无法添加BLE设备！");
                dismissProgress();
                showCustomTipsDialog(null, "该手机不支持BLE", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onPause() {
        // Cancelling the pending timeout keeps it from firing after the scan is already stopped
        // here.
        deviceList.removeCallbacks(scanTimeout);
        if (mBluetoothAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBluetoothAdapter.stopLeScan(scanCallback);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // mBluetoothAdapter is assigned only in onResume, so the null check covers a destroy
        // before any scan started. The scan is also stopped here.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(scanCallback);
            mBluetoothAdapter = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Called for every advertisement received, so one device is normally reported many times
     * during a single scan.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            // Only devices whose advertised name contains this string are kept; devices with no
            // name are skipped before any other work.
            if (device.getName()!=null&&device.getName().contains("TONZE-TWJ")) {
                //找到
                Logger.d("device"+new Gson().toJson(device));
                // Any match, new or repeated, hides the scanning progress.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                });
                // The map check and put run on the callback's thread, while list itself is changed
                // only inside the UI runnable below.
                if(!devicesMap.containsKey(device.getAddress())) {
                    devicesMap.put(device.getAddress(),device);
                    LogUtil.i_test("=======" + new Gson().toJson(device)+"JJJJ"+device.getAddress());
                    // Starts service UUID discovery for the new device; the call returns before
                    // discovery finishes.
                    device.fetchUuidsWithSdp();
                    LogUtil.i_test("---------------" +Thread.currentThread().getName());
                    // The scan can report on a Bluetooth thread, so the progress, the list and the
                    // adapter are changed through runOnUiThread. The thread names logged before and
                    // inside the runnable show where each step runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i_test("-------------2--" +Thread.currentThread().getName());
                        list.add(device);
                        mAdpater.setObjects(list);
                        }
                    });
                    LogUtil.i_test("=======" + new Gson().toJson(device)+"put"+device.getAddress());
                }
            }
        }
    };

    /**
     * 获取虚拟的MAC地址，12位的
     * @return
     */
    public static String getVirtualMac(){
        // Takes the last 12 characters of the MD5 of a random UUID string; for a 32-character
        // digest those are indices 20 to 31. The result is random on each call and is not tied to
        // the phone or the device.
        UUID uuid = UUID.randomUUID();
        String id =uuid.toString();
        String md5String = XlinkUtils.MD5(id);
        Logger.e("getMyUUID", "----->md5String :  " + md5String);
        String mac =  md5String.substring(md5String.length() - 12, md5String.length());
        Logger.e("getMyUUID", "----->mac :  " + mac);
        return mac;
    }


    /**
     * 注册设备
     */
    private void registerDevice(final BluetoothDevice device, final String mac) {
        // Sends the device name and the generated MAC along with a fixed first argument. onError
        // and a JSON parse failure both end the progress, show the failure dialog and clear
        // isRegisterDev so another tap can retry.
        HttpManage.getInstance().registerDevice("160fa2ae85778a00160fa2ae85778a01", device.getName(), mac, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d(error.toString());
                dismissProgress();
                showCustomTipsDialog("注册设备失败！");
                isRegisterDev = false;
            }

            @Override
            public void onSuccess(int code, String response) {
                Logger.d(response);
                // Only a 200 reply continues the chain; other codes are only logged.
                if (code == 200) {
                    // The addDriver event is posted before the body is parsed, so subscribers
                    // receive it even if parsing then fails.
                    EventBus.getDefault().post(new FirstEvent("addDriver"));
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // device_id and product_id from the reply identify the new device for the
                        // property call; a missing key throws JSONException and lands in the
                        // catch.
                        int device_id = jsonObject.getInt("device_id");
                        String product_id = jsonObject.getString("product_id");
                        setdeviceProperty(product_id, device_id, mac, "蓝牙智能体温贴"
                                , device);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgress();
                        showCustomTipsDialog("注册设备失败！");
                        isRegisterDev = false;
                    }
                }
            }
        });
    }

    /**
     * Second step of registration: it sends the server ids, the virtual MAC as the address and a
     * fixed display name for the device. On error, the progress ends and the failure dialog shows.
     */
    private void setdeviceProperty(String product_id, int device_id, final String address, final String name, final BluetoothDevice device) {
        HttpManage.getInstance().setdeviceProperty(product_id, device_id, address, name, device, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d(error.toString());
                dismissProgress();
                showCustomTipsDialog("注册设备失败！");
            }

            @Override
            public void onSuccess(int code, String response) {
                Logger.d(response);
                if (code == 200) {
                    // mHandler is a static field on DeviceListActivity; the null check skips the
                    // refresh message when no handler is set.
                    if (DeviceListActivity.mHandler != null) {
                        DeviceListActivity.mHandler.sendEmptyMessage(DeviceListActivity.INITDATA);
                    }
                    // Opens the success screen without finishing this activity, so this activity
                    // stays on the back stack.
                    Intent intent = new Intent(ThermometerBleDeviceListActivity.this, AddClinkBloodSuccessActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
