/*
 * Scans for blood pressure monitors over BLE while the screen is resumed, and binds the one tapped
 * through two chained server calls. onResume starts the scan, each matching advertisement becomes
 * a row on the UI thread, and onPause or onDestroy stops the scan. A tap sets isRegisterDev and
 * calls registerDevice with a virtual MAC. On success, setdeviceProperty is called with the
 * returned ids, the same MAC string, a fixed display name and the BluetoothDevice, and its success
 * opens the result screen. The flag is cleared when a request fails or the answer cannot be
 * parsed.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.bean.BluetoothInfo;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.adapter.BluetoothListAdapter;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.orhanobut.logger.Logger;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加蓝牙血压计：扫描名字含 "ClinkBlood" 的 BLE 设备并列出，点"绑定"后先在血压计产品下注册（虚拟 MAC），
 * 再把真实 MAC 和名字写进设备属性，成功后打开 AddClinkBloodSuccessActivity。
 */
public class BluetoothDeviceListActivity extends BaseActivity {

    private TextView titleCenter;
    private ListView deviceList;
    private BluetoothListAdapter mAdapter;

    /**
     * 蓝牙
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * 防止重复点击绑定；注册失败时清掉
     */
    private boolean isRegisterDev = false;

    /**
     * Kept in a field so that the instance registered on every onResume is the same one
     * unregistered in onDestroy. When it is invoked, it finishes this screen.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is added before the layout is set and removed in onDestroy, so it stays in
        // the application's add-device list for its whole life.
        TianjiApplication.getInstance().add_AddDevActivitytoList(this);
        setContentView(R.layout.activity_bluetooth_device_list);
        initView();
    }

    private void initView() {
        // This only asks the system to turn Bluetooth on. The scan waits for onResume, which runs
        // again when the user comes back from that prompt.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
        }
        titleCenter = (TextView) findViewById(R.id.title_center);
        titleCenter.setText("蓝牙智能血压计");
        findViewById(R.id.title_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deviceList = (ListView) findViewById(R.id.deviceList);
        mAdapter = new BluetoothListAdapter(this);
        deviceList.setAdapter(mAdapter);
        deviceList.setEmptyView(findViewById(R.id.tv_empty));
        mAdapter.setOnItemClickListener(new BluetoothListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, View view) {
                if (!isRegisterDev) {
                    isRegisterDev = true;
                    showProgress();
                    // The MAC sent to the server comes from getVirtualMac, not from the tapped
                    // device's own address.
                    BluetoothDevice device = mAdapter.getItem(index).getDevice();
                    registerDevice(device, ThermometerBleDeviceListActivity.getVirtualMac());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TianjiApplication.getInstance().setCurContext(this);
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        // The adapter is looked up on each resume; onPause and onDestroy stop the scan through
        // this field.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            ToastUtils.showToast(this, "蓝牙不可用");
        } else {
            // The spinner shows only while the list is empty. Rows found before a pause stay in
            // the adapter.
            if (mAdapter.getCount() == 0) {
                showProgress("正在扫描蓝牙智能血压计");
            }
            // startLeScan needs API 18. Older phones get a dialog whose button finishes the
            // activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothAdapter.startLeScan(scanCallback);
            } else {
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
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(scanCallback);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(scanCallback);
            mBluetoothAdapter = null;
        }
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
        super.onDestroy();
    }

    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // getName can be null for devices that advertise no name, so it is checked before
            // contains, which would otherwise throw.
            if (device.getName() != null && device.getName().contains("ClinkBlood")) {
                final BluetoothInfo info = new BluetoothInfo();
                info.setDevice(device);
                info.setDeviceName(device.getName());
                info.setDeviceAddress(device.getAddress());
                // Scan results are delivered off the UI thread, so the adapter is only touched
                // inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        mAdapter.addItem(info);
                    }
                });
            }
        }
    };

    /**
     * 注册设备
     */
    private void registerDevice(final BluetoothDevice device, final String mac) {
        HttpManage.getInstance().registerDevice(Constant.Clink_PRODUCTID, device.getName(), mac, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d("" + error);
                dismissProgress();
                showCustomTipsDialog("注册设备失败！");
                isRegisterDev = false;
            }

            @Override
            public void onSuccess(int code, String response) {
                // Only a 200 answer continues. The answer must carry device_id as an int and
                // product_id as a string; if parsing fails, the spinner is dropped and another tap
                // is allowed.
                if (code == 200) {
                    // The event is posted as soon as the server has registered the device, before
                    // the property call has succeeded.
                    EventBus.getDefault().post(new FirstEvent("addDriver"));
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int device_id = jsonObject.getInt("device_id");
                        String product_id = jsonObject.getString("product_id");
                        setdeviceProperty(product_id, device_id, mac, "蓝牙智能血压计", device);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgress();
                        isRegisterDev = false;
                    }
                }
            }
        });
    }

    private void setdeviceProperty(String product_id, int device_id, final String address, final String name, final BluetoothDevice device) {
        HttpManage.getInstance().setdeviceProperty(product_id, device_id, address, name, device, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d("" + error);
                dismissProgress();
                showCustomTipsDialog("注册设备失败！");
                isRegisterDev = false;
            }

            @Override
            public void onSuccess(int code, String response) {
                dismissProgress();
                if (code == 200) {
                    // The static handler is null-checked; when it is set, it is told to reload the
                    // device list.
                    if (DeviceListActivity.mHandler != null) {
                        DeviceListActivity.mHandler.sendEmptyMessage(DeviceListActivity.INITDATA);
                    }
                    Intent intent = new Intent(BluetoothDeviceListActivity.this, AddClinkBloodSuccessActivity.class);
                    // This screen is not finished here; it stays below the success screen.
                    startActivity(intent);
                }
            }
        });
    }
}
