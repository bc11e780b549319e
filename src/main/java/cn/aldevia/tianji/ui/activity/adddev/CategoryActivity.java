/*
 * Lets the user pick a device category and routes to the matching add-device flow. Wi-Fi products
 * set the shared static Constant.PRODUCTID, which AddedActivity later reads, and open
 * AddDev2Activity. Bluetooth categories first check that the phone has an adapter. They then
 * either go straight to their list screen or ask the system to enable Bluetooth, with a request
 * code recording which screen to open once onActivityResult reports success. Lifecycle hooks match
 * the other add-device screens: add-device list membership plus an accept callback that finishes
 * this screen.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;

public class CategoryActivity extends BaseActivity {

    /**
     * Fetched again on each Bluetooth button tap, and null until one is tapped.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * The three codes let onActivityResult tell which flow asked for Bluetooth: 0x10 leads to
     * BluetoothDeviceScanActivity, 0x11 to BluetoothDeviceListActivity and 0x12 to
     * ThermometerBleDeviceListActivity.
     */
    private static final int OPEN_BLUETOOTH = 0x10;
    private static final int OPEN_BLUETOOTH_2 = 0x11;
    private static final int OPEN_BLUETOOTH_3 = 0x12;

    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TianjiApplication.getInstance().add_AddDevActivitytoList(this);
        setContentView(R.layout.activity_category);
    }

    @Override
    protected void onResume() {
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
        super.onDestroy();
    }
    public void onClick(View view){
        switch (view.getId()){
            case R.id.add_dev1_return:
                finish();
                break;
            case R.id.bt_outwater:
                // Set before AddDev2Activity starts. The static value outlives this screen, and
                // AddedActivity chooses its image from it.
                Constant.PRODUCTID = Constant.OutWater_PRODUCTID;
                Intent intent2 = new Intent(this,AddDev2Activity.class);
                startActivity(intent2);
                break;
            case R.id.bt_cooker:
                Constant.PRODUCTID = Constant.Cooker_PRODUCTID;
                Intent intent1 = new Intent(this,AddDev2Activity.class);
                startActivity(intent1);
                break;
            case R.id.bt_yun:
                Constant.PRODUCTID = Constant.Yun_PRODUCTID;
                Intent intent3 = new Intent(this,AddDev2Activity.class);
                startActivity(intent3);
                break;
            case R.id.bt_kettle:
                Constant.PRODUCTID = Constant.Kettle_PRODUCTID;
                Intent intent5 = new Intent(this,AddDev2Activity.class);
                startActivity(intent5);
                break;
            case R.id.bt_tz:
                // With no adapter, the toast is shown and the case ends early. With Bluetooth off,
                // the enable prompt is launched under OPEN_BLUETOOTH, and the scan screen opens
                // only after onActivityResult sees RESULT_OK.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (isBluetoothAvaliable() == false) {
                    Toast.makeText(this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
                    break;
                }
                if (!bluetoothAdapter.isEnabled()) {
                    Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enable, OPEN_BLUETOOTH);
                } else {
                    Intent intent = new Intent(this, BluetoothDeviceScanActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_turgoscope:
                // Same pattern as bt_tz, using OPEN_BLUETOOTH_2 and BluetoothDeviceListActivity.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (isBluetoothAvaliable() == false) {
                    Toast.makeText(this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
                    break;
                }
                if (!bluetoothAdapter.isEnabled()) {
                    Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enable, OPEN_BLUETOOTH_2);
                } else {
                    Intent intent = new Intent(this, BluetoothDeviceListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_thermometer:
                // Same pattern again, using OPEN_BLUETOOTH_3 and ThermometerBleDeviceListActivity.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (isBluetoothAvaliable() == false) {
                    Toast.makeText(this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
                    break;
                }
                if (!bluetoothAdapter.isEnabled()) {
                    Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enable, OPEN_BLUETOOTH_3);
                } else {
                    Intent intent = new Intent(this, ThermometerBleDeviceListActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * Availability here means only that a default adapter exists, which Android reports as null on
     * hardware without Bluetooth. Whether Bluetooth is switched on is checked separately by the
     * callers.
     */
    private boolean isBluetoothAvaliable() {
        if(BluetoothAdapter.getDefaultAdapter()==null){
            return false;
        }else{
            return true;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, a bt_thermometer tap with Bluetooth off sends OPEN_BLUETOOTH_3. If the user
        // agrees, RESULT_OK matches the third branch and ThermometerBleDeviceListActivity opens.
        if (requestCode == OPEN_BLUETOOTH && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, BluetoothDeviceScanActivity.class);
            startActivity(intent);
        } else if (requestCode == OPEN_BLUETOOTH_2 && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, BluetoothDeviceListActivity.class);
            startActivity(intent);
        } else if (requestCode == OPEN_BLUETOOTH_3 && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, ThermometerBleDeviceListActivity.class);
            startActivity(intent);
        } else if (requestCode == OPEN_BLUETOOTH || requestCode == OPEN_BLUETOOTH_2
                || requestCode == OPEN_BLUETOOTH_3) {
            String tips = getString(R.string.open_bluetooth_tip);
            Toast.makeText(this, tips, Toast.LENGTH_LONG).show();
        }
    }
}
