/*
 * Scans for Bluetooth devices through the QN BLE API and lets the user bind one by tapping it in a
 * list. Previously bound devices are loaded as JSON from the BIND_DEVICES preference; a tapped
 * device is appended there if it is new, and the flow moves on to AddTZSuccessActivity. Scanning
 * starts on each resume and stops on stop and destroy. onCreate creates the adapter and the API
 * before onResume's doStartScan uses both of them.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.adapter.BluetoothScanAdapter;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleApi;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNBleScanCallback;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceScanActivity extends BaseActivity {

    private ListView mDeviceList;
    private BluetoothScanAdapter mAdpater;
    private QNBleApi qnBleApi;
    /**
     * Devices already bound, restored from preferences. Gson returns null here when nothing is
     * stored, and the click listener handles that case.
     */
    private List<QNBleDevice> bind_devices = new ArrayList<QNBleDevice>();
    /**
     * Devices seen in the current scan. It is filled by scan callbacks and cleared at each scan
     * start, and it is only changed in place, never reassigned.
     */
    private List<QNBleDevice> blue_devices = new ArrayList<QNBleDevice>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_device_scan);
        TianjiApplication.getInstance().add_AddDevActivitytoList(this);
        initData();
        initView();
        initApi();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_dev1_return:
                finish();
                break;
        }


    }

    private void initData() {
        String devs = SharedPreferencesUtil.queryValue("BIND_DEVICES");
        Gson gson = new Gson();
        bind_devices = gson.fromJson(devs, new TypeToken<List<QNBleDevice>>() {
        }.getType());
    }

    private void initApi() {
        qnBleApi = QNApiManager.getApi(this);
    }

    private void initView() {
        mDeviceList = (ListView) findViewById(R.id.deviceList);
        mAdpater = new BluetoothScanAdapter(this, blue_devices);
        mDeviceList.setAdapter(mAdpater);
        mAdpater.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bind_devices == null) {
                    bind_devices = new ArrayList<QNBleDevice>();
                }
                // The row's tag is read as its position in blue_devices. A device already in the
                // bound list is not saved again, but the flow still continues to the success
                // screen.
                if (bind_devices.contains(blue_devices.get((Integer) v.getTag()))) {
                } else {
                    bind_devices.add(blue_devices.get((Integer) v.getTag()));
                    LogUtil.LogXlink("BIND_DEVICES1 : " + new Gson().toJson(bind_devices));
                    // The whole bound list is re-serialised and written back under BIND_DEVICES.
                    SharedPreferencesUtil.keepShared("BIND_DEVICES", new Gson().toJson(bind_devices));
                }
                startActivity(new Intent(BluetoothDeviceScanActivity.this, AddTZSuccessActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        doStartScan();
    }

    @Override
    protected void onStop() {
        super.onStop();
        doStopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        doStopScan();
    }

    void doStopScan() {
        // Because of the isScanning guard, the second call, from onDestroy after onStop, does
        // nothing when scanning has already stopped.
        if (qnBleApi.isScanning()) {
            qnBleApi.stopScan();
        }
    }

    void doStartScan() {
        if (!qnBleApi.isScanning()) {
            // Nothing happens while a scan is still running. Otherwise results are cleared and the
            // list refreshed before the new scan, so each fresh scan starts from an empty list.
            blue_devices.clear();
            mAdpater.notifyDataSetChanged();
            qnBleApi.startLeScan(null, null, new QNBleScanCallback() {

                @Override
                public void onScan(QNBleDevice qbDevice) {
                    Log.i("hdr-ble", "name:" + qbDevice.getDeviceName() + " mac:" + qbDevice.getMac());
                    // A device already in the list, by the contains check, is not added again, but
                    // the adapter is refreshed on every report.
                    if (!blue_devices.contains(qbDevice)) {
                        blue_devices.add(qbDevice);
                    }
                    mAdpater.notifyDataSetChanged();
                }

                // Scan completion is ignored, whatever its error code.
                @Override
                public void onCompete(int errorCode) {
                }
            });
        }
    }

}
