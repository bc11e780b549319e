/*
 * Lists nearby Bluetooth devices found by the QN BLE library and, when one is tapped, opens
 * TZActivity for it and binds it to the account on the server. onCreate builds the list view and
 * adapter and gets the QN API. onResume then starts a scan that clears and refills the shared
 * blue_devices list, and onStop and onDestroy halt it. A tap stops the scan, builds a QNUser from
 * the profile's height, sex and birthday, and passes it with the device MAC in the intent. The
 * first tap also starts two chained HTTP calls, registerDevice then setdeviceProperty, and success
 * opens AddTZSuccessActivity.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.tz.TZActivity;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.adapter.BluetoothScanAdapter;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;

import com.google.gson.Gson;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleApi;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNBleScanCallback;
import com.kitnew.ble.QNUser;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans for surrounding QN devices and displays them in a list.
 */
@SuppressWarnings("unused")
public class BluetoothDeviceScanActivity extends BaseActivity {

    /**
     * Adapter over blue_devices; it wraps that same list object, so notifyDataSetChanged after an
     * add shows the new device.
     */
    private BluetoothScanAdapter mAdpater;

    private ListView mDeviceList;

    /**
     * Filled by the scan callback in arrival order and read by tap position, so a list position
     * maps straight to the device shown there.
     */
    private List<QNBleDevice> blue_devices = new ArrayList<>();

    private QNBleApi qnBleApi;
    /**
     * Guards the registration chain. It is set before the request starts and cleared only by a
     * registerDevice error, so a failed registration can be retried with another tap. Taps while a
     * request is pending, or after success, register nothing.
     */
    private boolean isRegisterDev = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_device_scan);
        TianjiApplication.getInstance().add_AddDevActivitytoList(this);
        // doStartScan in onResume uses both mAdpater and qnBleApi, so initView and initApi must
        // both finish here in onCreate first.
        initData();
        initView();
        initApi();
    }
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.add_dev1_return:
                finish();
                break;
            default:
                break;
        }

    }
    private void initData() {
    }

    private void initApi() {
        this.qnBleApi = QNApiManager.getApi(this);
    }

    private void initView() {
        BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // If Bluetooth is off, the system prompt is started but the screen keeps building; its
        // result is not awaited.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
        }
        mDeviceList = (ListView) findViewById(R.id.deviceList);
        mAdpater = new BluetoothScanAdapter(this, blue_devices);
        mDeviceList.setAdapter(mAdpater);
        mDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //连接设备

                doStopScan();


                Intent intent = new Intent(BluetoothDeviceScanActivity.this, TZActivity.class);
                intent.putExtra("device_mac", blue_devices.get(position).getMac());
                LogUtil.i_test("tz-----blue----" + blue_devices.get(position).getMac());
                SharedPreferencesUtil.queryIntValue("APP_ID").intValue();
                // Height stays 0 when the profile value is missing or not a whole number, because
                // the NumberFormatException is swallowed.
                int hight = 0;
                QNUser user = null;
                try {
                    int way2_hight = Integer.parseInt(User.getInstance().getHight());
                    hight=way2_hight;
                } catch (NumberFormatException e) {
                }

                int s;
                // Only sex "1" (male) gives 1; any other value gives 0.
                if(User.getInstance().getSex().equals("1")){
                    s=0x1;

                }else{
                    s=0x0;
                }

                try {
                    // The birthday the user holds, as yyyy-MM-dd.
                    user = new QNUser("hdr", hight, s, new SimpleDateFormat("yyyy-MM-dd").parse(User.getInstance().getBirthday()));
                } catch (ParseException e) {
                    // When the birthday string does not parse, the separate year and month fields
                    // are used. If either is not a number, a tip dialog is shown and the tap ends
                    // without opening the next screen or registering.
                    int  year;
                    int  month;
                    try {
                        year= Integer.parseInt(User.getInstance().getYear());
                        month= Integer.parseInt(User.getInstance().getMonth());
                    } catch (NumberFormatException nfe) {
                        showCustomTipsDialog("用户生日信息有误！");
                        return;
                    }
                    // Date months are 0-based and day 0 rolls back one day, so year "1990" and
                    // month "5" give Date(90, 5, 0), which is 31 May 1990.
                    user = new QNUser("hdr", hight, s, new Date(year-1900,month, 0));
                }
                LogUtil.LogXlink("user : " + new Gson().toJson(user));
                intent.putExtra("user", user);
                startActivity(intent);
                // The scale is bound to the account once, on the first tap.
                if (!isRegisterDev) {
                    isRegisterDev = true;
                    // A fresh virtual MAC is made for registration; the device's real MAC only
                    // travels to TZActivity in the intent.
                    registerDevice(blue_devices.get(position), getVirtualMac());
                }
            }
        });

    }

    /**
     * Takes the last 12 characters of the MD5 string of a random UUID, so every call returns a
     * different value and a caller must keep the result to reuse it.
     */
    public static String getVirtualMac() {
        UUID uuid = UUID.randomUUID();
        String uniqueId = uuid.toString();
        String md5String = XlinkUtils.MD5(uniqueId);
        Logger.e("getMyUUID", "----->md5String :  " + md5String);
        String mac = md5String.substring(md5String.length() - 12, md5String.length());
        Logger.e("getMyUUID", "----->mac :  " + mac);
        return mac;

    }

    /**
     * First step of the binding chain: posts the app id, device name and virtual MAC. On a 200
     * reply it reads device_id and product_id from the JSON body and passes them on to
     * setdeviceProperty.
     */
    private void registerDevice(final QNBleDevice device, final String mac){
        String appId="160fa2ae8aea0200160fa2ae8aea0201";
        HttpManage.getInstance().registerDevice(appId, device.getDeviceName(),
                mac, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d(error.toString());
                dismissProgress();
                showCustomTipsDialog(  "注册设备失败！");
                // Clearing the flag lets a later tap try registration again.
                isRegisterDev=false;
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                Logger.d(response);
                if (statusCode==200){
                    // The addDriver event is posted on any 200 reply before the body is parsed.
                    // Listeners hear it even when device_id or product_id is missing and the chain
                    // stops in the catch.
                    EventBus.getDefault().post(new FirstEvent("addDriver"));
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int deviceId=jsonObject.getInt("device_id");
                        String productId=jsonObject.getString("product_id");
                        // Argument order: the virtual MAC goes in the mac slot and a fixed device
                        // label in the vir_mac slot.
                        setdeviceProperty(productId, deviceId,mac,"体质健康分析仪",device);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
    /**
     * Second step of the chain. On a 200 reply it asks DeviceListActivity to reload and opens the
     * success screen. On an error it shows a tip but leaves isRegisterDev set, so this screen does
     * not register the device again.
     */
    private void setdeviceProperty(String productId,int deviceId,String mac,final String vir_mac,final QNBleDevice device){
        HttpManage.getInstance().setdeviceProperty(productId,deviceId,mac,vir_mac,device,new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

                Logger.d(error.toString());
                dismissProgress();
                showCustomTipsDialog("注册设备失败！");
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                Logger.d(response);
                if (statusCode==200){
                    // The handler is a static field and may be null, for example when the device
                    // list screen is not alive; the refresh is then skipped.
                    if (DeviceListActivity.mHandler!=null){
                        DeviceListActivity.mHandler.sendEmptyMessage(DeviceListActivity.INITDATA);
                    }


                    Intent intent=new Intent(BluetoothDeviceScanActivity.this,AddTZSuccessActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning restarts on every return to the foreground, starting from an empty list.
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
        // The isScanning checks keep stop and start harmless to repeat, since onStop and onDestroy
        // both call this.
        if (this.qnBleApi.isScanning()) {
            this.qnBleApi.stopScan();
        }
    }

    void doStartScan() {
        if (!this.qnBleApi.isScanning()) {
            // Clearing before a new scan drops the last session's devices, so old positions never
            // reach onItemClick.
            blue_devices.clear();
            mAdpater.notifyDataSetChanged();
            this.qnBleApi.startLeScan(null,
                    null, new QNBleScanCallback(){

                        @Override
                        public void onScan(final QNBleDevice bleDevice) {

                            Log.i("hdr-ble", "name:" + bleDevice.getDeviceName() + " mac:" + bleDevice.getMac());
                            // No duplicate check is made; the list holds whatever the callback
                            // reports, in order.
                            blue_devices.add(bleDevice);
                            mAdpater.notifyDataSetChanged();
                        }

                        @Override
                        public void onCompete(int errorCode) {

                        }
                    });
        }
    }

}
