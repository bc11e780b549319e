/*
 * Shows one thermometer's readings and runs its Bluetooth LE link. The device record comes from
 * DeviceManage by the MAC passed in the intent, a scan finds that MAC, and BluetoothLeClass
 * connects and reports services and characteristic data back through listeners. After discovery,
 * notifications are enabled on FFF3, FFF4 and FFF1 in turn. The FFF1 descriptor write starts a
 * check-key exchange over FFF1/FFF2, which on success sets the clock and turns on real-time mode
 * through FFF5. Decoded readings go as Messages to handler, which updates the status text, stores
 * them and redraws today's maximum, average and minimum for the selected member; EventBus events
 * from other screens become FFF5 commands.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.thermometer;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.event.BusEvent;
import cn.aldevia.tianji3.event.EventConstant;
import cn.aldevia.tianji3.module.bean.ThermomterMeasureBean;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.module.thermometerble.BluetoothLeClass;
import cn.aldevia.tianji3.module.thermometerble.ThermomterHRHelper;
import cn.aldevia.tianji3.module.thermometerble.ThermomterHelper;
import cn.aldevia.tianji3.module.user.UserProperty;
import cn.aldevia.tianji3.protocol.ThermometerData;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.view.TempMeterView;
import cn.aldevia.tianji3.ui.view.dialog.MoreThermometerDialog;
import cn.aldevia.tianji3.ui.view.risenumber.RiseNumberTextView;
import cn.aldevia.tianji3.utils.BitmapSave;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;

import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThermometerActivity extends BaseActivity {
    private static final String TAG = ThermometerActivity.class.getSimpleName();
    //title
    @Bind(R.id.title_center)
    TextView titleCenter;
    //device contact status
    @Bind(R.id.tv_device_contact_status)
    TextView tvDeviceContactStatus;
    //scrollview
    @Bind(R.id.scrollView2)
    ScrollView scrollView2;
    //person icon
    @Bind(R.id.iv_person)
    ImageView ivPerson;
    //person name
    @Bind(R.id.tv_person_name)
    TextView tvPersonName;
    //meterview
    @Bind(R.id.meterview)
    TempMeterView meterview;
    //tv pressure status
    @Bind(R.id.tv_blood_pressure_status)
    TextView tvBloodPressureStatus;
    //tv_cur_time
    @Bind(R.id.tv_cur_time)
    TextView tvCurTime;
    //tv_high_temperature_tip
    @Bind(R.id.tv_high_temperature_tip)
    TextView tvHighTemperatureTip;
    //tv_high_temperature
    @Bind(R.id.tv_high_temperature)
    RiseNumberTextView tvHighTemperature;
    //tv_average_temperature_tip
    @Bind(R.id.tv_average_temperature_tip)
    TextView tvAverageTemperatureTip;
    //tv_average_temperature
    @Bind(R.id.tv_average_temperature)
    RiseNumberTextView tvAverageTemperature;
    //tv_low_temperature_tip
    @Bind(R.id.tv_low_temperature_tip)
    TextView tvLowTemperatureTip;
    //tv_low_temperature
    @Bind(R.id.tv_low_temperature)
    RiseNumberTextView tvLowTemperature;


    /**
     * Built anew on every tap of the title "more" button; its option listeners hide it before
     * acting.
     */
    private MoreThermometerDialog moreThermometerDialog;
    /**
     * v_mac is the intent extra used as the lookup key into DeviceManage and passed on to the
     * other screens; device_mac is that device's getMac() value, which the scan compares against
     * each result's address.
     */
    private String v_mac, device_mac;
    private Intent intent;
    /**
     * Looked up once in initData; read for its ID and smart settings, and changed in place by FFF1
     * code 5 replies and by rename.
     */
    private Device device;
    /**
     * Stays null when the system has no adapter; onDestroy uses that null check to know whether
     * bluetoothStateReceiver was registered.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set once the scan is started, so it starts only once; it stays set after the scan stops.
     */
    private boolean mScanning;
    /**
     * Built in initBle; the same instance is passed to startScan and stopScan, since stopScan
     * finds the scan by its callback.
     */
    private ScanCallback mScanCallback;
    /**
     * Characteristics of the FFF0 service, set by initGattServices. Each is null until services
     * are discovered, which is why every FFF5 sender outside the GATT callbacks checks for null
     * first.
     */
    BluetoothGattCharacteristic gattCharacteristicFFF1;
    BluetoothGattCharacteristic gattCharacteristicFFF2;
    BluetoothGattCharacteristic gattCharacteristicFFF3;
    BluetoothGattCharacteristic gattCharacteristicFFF4;
    BluetoothGattCharacteristic gattCharacteristicFFF5;

    /**
     * Created in initBle and used only to space out the notification enables in
     * initGattCharacteristics; status and data go through handler instead.
     */
    private Handler mHandler;

    /**
     * Matched by string comparison in initGattServices, while the characteristic UUIDs below are
     * matched with equals.
     */
    private  UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    /**
     * Roles as used here: FFF1 carries the device's command replies, FFF2 takes the check-key
     * commands, FFF3 history records, FFF4 real-time readings, FFF5 all other commands.
     */
    private UUID UUID_FFF1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private UUID UUID_FFF2 = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private UUID UUID_FFF3 = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    private UUID UUID_FFF4 = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    private UUID UUID_FFF5 = UUID.fromString("0000fff5-0000-1000-8000-00805f9b34fb");
    //当前成员序号
    private int cur_user_num = 0;
    /**
     * Today's statistics for the shown member: filled from the store in initData and again on each
     * refreshUI_temp1, and used to pick the counter colours.
     */
    private float value_max = 0, value_min = 0, value_avarge = 0;
    /**
     * Member whose readings are stored and queried; set by refreshUI_Person only from a member
     * with a non-zero id, and passed to the curve-analysis screen.
     */
    private long cur_UserID;

    /**
     * Wrapper that owns the GATT connection; created and given its listeners in initBle, closed in
     * onDestroy.
     */
    private BluetoothLeClass mBLE;

    /**
     * Runs after BluetoothLeClass finds services, and is the step that leads to notification setup
     * and the check-key exchange.
     */
    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
        @Override
        public void onServiceDiscover(BluetoothGatt gatt) {
            Logger.d("BluetoothLeClass: onServiceDiscover");
            // The list comes from mBLE rather than from the gatt argument.
            initGattServices(mBLE.getSupportedGattServices());

        }
    };
    /**
     * Receives all traffic from the thermometer: it decodes replies by characteristic and turns
     * FFF1 descriptor completion into the start of the check-key exchange.
     */
    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            // Reads are only logged; no code here requests a read.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onCharRead " + gatt.getDevice().getName() + " read "
                        + characteristic.getUuid().toString() + " -> " );
            }
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            // FFF1 replies are dispatched on their first byte, a command code; each branch either
            // sends the next command of the sequence or decodes values.
            if (characteristic.getUuid().equals(UUID_FFF1)) {
                byte[] data = characteristic.getValue();
                // Empty or missing values are dropped, since the switch needs data[0].
                if (data == null || data.length < 1) return;
                // Java bytes are signed, so a first byte of 0xFF matches case -1 and codes 0..127
                // match as written.
                switch (data[0]) {
                    case 32:
                        Logger.d("BluetoothLeClass", "设备发回的校验码 ：" + XlinkUtils.getHexBinString(data));
                        // Code 32 starts the pairing answer: the whole reply is passed to
                        // createCMD_checkKEY and the result is written to FFF2.
                        sendData(gattCharacteristicFFF2, ThermometerData.createCMD_checkKEY(data));

                        break;
                    case 33:
                          Logger.d("BluetoothLeClass", "设备发回的校验码匹配的结果 ：" + XlinkUtils.getHexBinString(data));
                        // Code 33 carries the device's verdict, as judged by checkkeyback; the
                        // status change goes through handler because the views must not be touched
                        // from this callback.
                        if(ThermometerData.checkkeyback(data)){
                            Logger.d("BluetoothLeClass", "设备发回的校验码匹配的结果 : 匹配成功");
                            handler.sendEmptyMessage(ThermometerData.STATUS_MATCHED);
                        // Only after a successful match is the time-setting command sent; its code
                        // 17 reply then turns real-time mode on.
                        sendData(gattCharacteristicFFF5, ThermometerData.createCMD_setTime());
                    }else{
                            handler.sendEmptyMessage(ThermometerData.STATUS_MATCH_FAILED);
                            Logger.d("BluetoothLeClass", "设备发回的校验码匹配的结果 : 匹配失败");
                    }

                        break;
                    case -1:
                        Logger.d("BluetoothLeClass", "设备发回的校设备error : " + XlinkUtils.getHexBinString(data));
                        break;
                    case 1:
                        Logger.d("BluetoothLeClass", "设备发回的校设备时间数据 : " + XlinkUtils.getHexBinString(data));
                        break;
                    case 17:
                        Logger.d("BluetoothLeClass", "设备发回的校设备时间数据 : " + XlinkUtils.getHexBinString(data));
                        // This write turns on real-time communication; readings then arrive on
                        // FFF4.
                        sendData(gattCharacteristicFFF5,ThermometerData.createCMD_open_realtime_communication(true));
                        break;
                    case 3:
                        if (data.length == 5) {
                            // Two 16-bit little-endian values follow the code byte. Example: bytes
                            // 03 2C 01 58 02 give value1 = 44 + 1*256 = 300 and value2 = 88 +
                            // 2*256 = 600; other lengths are ignored.
                            int value1 = (data[1] & 0xff) + (data[2] & 0xff) * 256;
                            int value2 = (data[3] & 0xff) + (data[4] & 0xff) * 256;
                            Logger.d("BluetoothLeClass", "设备发回发烧的话值 : " + value1 + "~" + value2 + "\t" + XlinkUtils.getHexBinString(data));


                        }
                        break;
                    case 5:
                        if (data.length == 5) {
                            int value1 = (data[1] & 0xff) + (data[2] & 0xff) * 256;
                            int value2 = (data[3] & 0xff) + (data[4] & 0xff) * 256;

                            Logger.d("BluetoothLeClass", "设备记录数据的温度和时间的变化范围 : " + value1 + "~" + value2  + "\t" + XlinkUtils.getHexBinString(data));

                            // The device's temperature difference and timeout (sent in seconds) go on
                            // the device record; bus event 5 tells other screens, with the first
                            // value as low and the second as high.
                            device.setLow(value1);
                            // Integer division by 60, so 600 becomes 10 and 90 becomes 1; the
                            // remainder is lost.
                            device.setDur(value2 / 60);
                            // Posted after the device record is changed, so subscribers reading
                            // the record see the new values.
                            BusEvent event = new BusEvent(EventConstant.ThermometerSmartSetting);
                            event.setLow(value1);
                            event.setHigh(value2);
                            EventBus.getDefault().post(event);
                        }


                        break;
                    default:
                        break;
                }
            } else if (characteristic.getUuid().equals(UUID_FFF3)) {
                // FFF3 carries history records of six bytes: four bytes of little-endian time then
                // two bytes of temperature.
                byte[] data = characteristic.getValue();
                if (data == null || data.length < 1) return;
                // Any other length is ignored without reply.
                if (data.length == 6) {
                    Logger.d("BluetoothLeClass", "设备发回的设备历史温度测量数据 :" + XlinkUtils.getHexBinString(data));
                    // A record whose four time bytes are all zero is not stored; the no-argument
                    // read command is written to FFF5 instead.
                    if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 0) {
                        sendData(gattCharacteristicFFF5,ThermometerData.createCMD_read_pre());

                    } else {
                        // The record is echoed into createCMD_read_pre(data) and written to FFF5
                        // before it is decoded and stored.
                        sendData(gattCharacteristicFFF5,ThermometerData.createCMD_read_pre(data));

                        // The deprecated constructor counts years from 1900 and months from 0 and
                        // uses the local time zone; the device's time field is seconds from this
                        // start.
                        Date start_date = new Date(100, 0, 1);
                        long start_date_num = (start_date.getTime() / 1000);

                        // Little-endian seconds. Example: bytes 10 27 00 00 give 16 + 39*256 =
                        // 10000 seconds after the start date.
                        long temp_date = (data[0] & 0xff) + (data[1] & 0xff) * 256 + (data[2] & 0xff) * 256 * 256 + (data[3] & 0xff) * 256 * 256 * 256;
                        // Seconds are added before the product with 1000 turns them into
                        // milliseconds for Date.
                        Date date = new Date((start_date_num + temp_date) * 1000);
                        // Temperature in tenths of a degree: bytes 6D 01 give 109 + 256 = 365,
                        // stored as 36.5 by the division below.
                        float temp = (data[4] & 0xff) + (data[5] & 0xff) * 256;

                        // Storing and the status update happen in handler, so this callback only
                        // packs the values into a Bundle under the keys "temp" and "date".
                        Message msg = new Message();
                        msg.what = ThermometerData.PRE_DATA_CHANGE;
                        Bundle bundle = new Bundle();
                        bundle.putFloat("temp",temp/10.0f);
                        bundle.putSerializable("date",date);
                        msg.setData(bundle);
                        handler.sendMessage(msg);



                        // Formatting here only feeds the log line.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
                        Logger.d("BluetoothLeClass", "设备发回的设备历史温度测量数据 : date" + sdf.format(date) + " 温度: " + temp / 10.0f);
                    }

                }
            } else if (characteristic.getUuid().equals(UUID_FFF4)) {
                // FFF4 uses the same six-byte layout as FFF3 but sends nothing back, and its
                // Message asks handler to store the reading and redraw the meter.
                byte[] data = characteristic.getValue();
                if (data == null || data.length < 1) return;
                if (data.length == 6) {
                    Logger.d("BluetoothLeClass", "设备发回的设备实时温度测量数据 : " + XlinkUtils.getHexBinString(data));

                    Date start_date = new Date(100, 0, 1);
                    long start_date_num = (start_date.getTime() / 1000);

                    long temp_date = (data[0] & 0xff) + (data[1] & 0xff) * 256 + (data[2] & 0xff) * 256 * 256 + (data[3] & 0xff) * 256 * 256 * 256;
                    Date date = new Date((start_date_num + temp_date) * 1000);
                    float temp = (data[4] & 0xff) + (data[5] & 0xff) * 256;

                    Message msg = new Message();
                    msg.what = ThermometerData.CUR_DATA_CHANGE;
                    Bundle bundle = new Bundle();
                    bundle.putFloat("temp",temp/10.0f);
                    bundle.putSerializable("date",date);
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
                    Logger.d("BluetoothLeClass", "设备发回的设备实时温度测量数据 : date" + sdf.format(date) + " 温度: " + temp / 10.0f);


                }
            }
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // FFF1 is enabled last in initGattCharacteristics, so its descriptor write marks the
            // end of setup and starts the check-key request on FFF2. The status argument is not
            // checked.
            if (descriptor.getCharacteristic().getUuid().equals(UUID_FFF1)) {
                sendData(gattCharacteristicFFF2, ThermometerData.createCMD_getcheckKEY());
                handler.sendEmptyMessage(ThermometerData.STATUS_MATCHING);
            }
        }
    };
    private BluetoothLeClass.OnConnectListener onConnectListener = new BluetoothLeClass.OnConnectListener() {
        @Override
        public void onConnect(BluetoothGatt gatt) {

        }
    };
    private BluetoothLeClass.OnDisconnectListener OnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {
        @Override
        public void onDisconnect(BluetoothGatt gatt) {
             // Only the status text changes; no reconnect or new scan is started here.
             handler.sendEmptyMessage(ThermometerData.STATUS_DISCONNECTED);
        }
    };
    /**
     * Starts the scan once Bluetooth is on, when initBle found it still switching on after enable().
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts the scan only once: a state change to on after a scan is already running does
            // nothing, and other states are ignored.
            if (!mScanning && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
                mScanning = true;
            }
        }
    };
    @OnClick(R.id.title_return)
    void onTitleReturnClick() {
        finish();
    }

    @OnClick(R.id.title_more)
    void onTitleMoreClick() {
        showClinkBloodMoreDialog();
    }

    @OnClick(R.id.ibtn_last)
    void onIbtnLastClick() {
        // cur_user_num can go below zero; refreshUI_Person wraps it, so with three members going
        // back from 0 shows member 2. Today's statistics are then reloaded for the new cur_UserID.
        refreshUI_Person(--cur_user_num);
        refreshUI_temp1();
    }

    @OnClick(R.id.ibtn_next)
    void onIbtnNextClick() {
        // cur_user_num grows without limit; refreshUI_Person takes it modulo the member count, so
        // with three members index 3 shows member 0.
        refreshUI_Person(++cur_user_num);
        refreshUI_temp1();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView draws them, initData must fill device and the
        // statistics before initView reads them, and EventBus is registered before any BLE traffic
        // can post events.
        setContentView(R.layout.activity_thermometer);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
        initBle();


    }

    @Subscribe
    public void onEventMainThread(BusEvent event) {
        // Commands are written only once FFF5 has been found; before discovery these events do
        // nothing.
        switch (event.getEvrntType()) {
            // Events 6 and 10 come from the smart-setting screen, which has changed the device
            // record: 6 writes its temperature difference and timeout through FFF5, 10 its alarm.
            case EventConstant.SetThermometerSmartSetting:
                if (gattCharacteristicFFF5 != null) {
                    // Reads the values the smart-setting screen already stored on the shared
                    // device record.
                    sendData(gattCharacteristicFFF5, ThermometerData.createCMD_set_dif_dur(device.getLow(), device.getDur()));
                }
                break;
            case EventConstant.SetAlarm:
                if (gattCharacteristicFFF5 != null) {
                    sendData(gattCharacteristicFFF5, ThermometerData.createCMD_set_alarm(device.getAlarm()));
                }
                break;
            case EventConstant.StopThermometerHRUpdate:
                if (gattCharacteristicFFF5 != null) {
                    // Switches history mode off, then turns real-time mode back on 500 ms later so
                    // the two writes are not sent back to back.
                    sendData(gattCharacteristicFFF5, ThermometerData.createCMD_open_pretime_communication(false));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendData(gattCharacteristicFFF5, ThermometerData.createCMD_open_realtime_communication(true));
                        }
                    }, 500);

                }
                break;
        }
    }

    /**
     * Checks BLE support, switches Bluetooth on, sets up BluetoothLeClass with this screen's
     * listeners and starts a scan for device_mac, deferring the scan to bluetoothStateReceiver
     * when the scanner is not yet available.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initBle() {
        mHandler = new Handler();

        // 检查BLE是否可用
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // finish() does not return from this method, so the setup below still runs.
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // 初始化蓝牙适配器
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Stays null when the device has no Bluetooth; the branch below tests for it.
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Asks the system to switch Bluetooth on; the call returns at once, before the adapter
            // reaches the on state.
            mBluetoothAdapter.enable();
            // initialize() failing only logs and finishes; listener setup and the scan attempt
            // still follow.
            mBLE = new BluetoothLeClass(ThermometerActivity.this);
            if (!mBLE.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            // Listeners are set before any scan starts, so a quick match and connect cannot outrun
            // them.
            mBLE.setOnConnectListener(onConnectListener);
            mBLE.setOnDisconnectListener(OnDisconnectListener);
            mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
            mBLE.setOnDataAvailableListener(mOnDataAvailable);
            Logger.d("BluetoothLeClass","開始掃描 ：");

            // Scanning has no timeout: it stops when a result's address equals device_mac exactly,
            // and then connects to that address, or when the screen is destroyed.
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);

                    // Plain String.equals, so the stored MAC must use the same letter case and
                    // separators as the scan result.
                    if (result.getDevice().getAddress().equals(device_mac)) {
                        Logger.d("BluetoothLeClass","掃描到设备 ："+device_mac);
                        handler.sendEmptyMessage(ThermometerData.STATUS_CONNECTTING);
                        mBLE.connect(device_mac);
                        // stopScan receives this same callback object, which is how the system
                        // knows which scan to end.
                        mBluetoothAdapter.getBluetoothLeScanner().stopScan(this);
                    }

                }
            };
            // enable() returns before Bluetooth is on, and the scanner is null until then; in that
            // case bluetoothStateReceiver starts the scan once it is on.
            registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            // getBluetoothLeScanner() is null while Bluetooth is off; in that case mScanning stays
            // false and the receiver registered above starts the scan later.
            if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
                mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
                mScanning = true;
            }

        }

    }


    /**
     * Draws member 0 and the statistics loaded by initData; refreshUI_temp1 later repeats the
     * colour logic for the chosen member.
     */
    private void initView() {

        refreshUI_Person(0);

        // Three colour bands per value: above 37.4 gets the first colour, 36 to 37.4 the second,
        // below 36 the third. Example: 37.5 gets the first, 37.4 and 36.0 the second, 35.9 the
        // third.
        if (value_max > 37.4) {
            tvHighTemperature.setTextColor(0xffee2020);
        } else if (value_max >= 36) {
            tvHighTemperature.setTextColor(0xff65dd60);
        } else {
            tvHighTemperature.setTextColor(0xff00c6ff);
        }
        if (value_min > 37.4) {
            tvLowTemperature.setTextColor(0xffee2020);
        } else if (value_min >= 36) {
            tvLowTemperature.setTextColor(0xff65dd60);
        } else {
            tvLowTemperature.setTextColor(0xff00c6ff);
        }
        if (value_avarge > 37.4) {
            tvAverageTemperature.setTextColor(0xffee2020);
        } else if (value_avarge >= 36) {
            tvAverageTemperature.setTextColor(0xff65dd60);
        } else {
            tvAverageTemperature.setTextColor(0xff00c6ff);
        }
        DecimalFormat df = new DecimalFormat(".00");
        // Each counter gets its value and a 1000 duration before start(); no formatted text is set
        // here.
        tvAverageTemperature.withNumber(value_avarge);
        tvHighTemperature.withNumber(value_max);
        tvLowTemperature.withNumber(value_min);
        tvAverageTemperature.setDuration(1000);
        tvHighTemperature.setDuration(1000);
        tvLowTemperature.setDuration(1000);
        tvAverageTemperature.start();
        tvHighTemperature.start();
        tvLowTemperature.start();


    }

    /**
     * Reads the device MAC from the intent and today's statistics from the store; must run before
     * initView and initBle, which use device and device_mac.
     */
    private void initData() {
        v_mac = getIntent().getStringExtra("device_mac");
        // Looks the device up twice by v_mac; a MAC not known to DeviceManage fails here before
        // the screen is drawn.
        device_mac = DeviceManage.getInstance().getDevice(v_mac).getMac();
        device = DeviceManage.getInstance().getDevice(v_mac);
        // The stored APP_ID is used as the user ID of this first query, while refreshUI_temp1 uses
        // cur_UserID.
        int appid = SharedPreferencesUtil.queryIntValue("APP_ID");


        // Local midnight of today is formed by zeroing hours, minutes and seconds of the current
        // time; the range then runs to now.
        Date today_start = new Date(System.currentTimeMillis());
        today_start.setHours(0);
        today_start.setMinutes(0);
        today_start.setSeconds(0);
        float[] value = ThermomterHelper.getInstance().getMaxandMinMeasureRecordsByUserandDevice(appid, device.getDeviceID(), today_start.getTime(), System.currentTimeMillis());

        // The helper's array order is max, average, min, so index 2 is the minimum and index 1 the
        // average.
        value_max = value[0];
        value_min = value[2];
        value_avarge = value[1];
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Releases in order: the GATT link, the state receiver, a running scan and EventBus; views are
     * unbound last, so late handler messages find tvDeviceContactStatus null and are dropped.
     */
    @Override
    protected void onDestroy() {
        if (mBLE != null) {
            mBLE.disconnect();
            mBLE.close();
        }
        if (mBluetoothAdapter != null) {
            // The receiver is registered only in initBle's non-null adapter branch, so the same
            // check guards unregistering it.
            unregisterReceiver(bluetoothStateReceiver);
            // mScanning also stays true after a match stopped the scan, so stopScan may be called
            // for a scan already ended.
            if (mScanning && mBluetoothAdapter.getBluetoothLeScanner() != null) {
                mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Shows the bottom "more" dialog with seven actions in this order: share, history records,
     * curve analysis, device records, smart settings, rename and delete. Each passes v_mac as
     * CUR_DeviceMAC to the next screen.
     */
    private void showClinkBloodMoreDialog() {
        moreThermometerDialog = new MoreThermometerDialog(this);
        Window window = moreThermometerDialog.getWindow();//得到对话框
        window.setGravity(Gravity.BOTTOM);//设置弹出位置
        window.setWindowAnimations(R.style.dialogstyle);//设置弹出动画
        moreThermometerDialog.showSelectedDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreThermometerDialog.hide();
                Intent intent = new Intent(ThermometerActivity.this, ShareActivity.class);
                intent.putExtra("CUR_DeviceMAC", v_mac);
                startActivity(intent);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreThermometerDialog.hide();
                Intent intent = new Intent(ThermometerActivity.this, HistoricalRecordsForThermometerActivity.class);
                intent.putExtra("CUR_DeviceMAC", v_mac);
                startActivity(intent);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreThermometerDialog.hide();
                intent = new Intent(ThermometerActivity.this, CurveAnalysisForThermometerActivity.class);
                intent.putExtra("CUR_DeviceMAC", v_mac);
                // The curve screen also gets the member currently shown, as CUR_USERID.
                intent.putExtra("CUR_USERID", cur_UserID);
                startActivity(intent);
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreThermometerDialog.hide();
                // Device records: real-time mode off now, history mode on 4 s later, so the
                // records screen can receive history data over FFF3.
                if (gattCharacteristicFFF5 != null) {
                    sendData(gattCharacteristicFFF5, ThermometerData.createCMD_open_realtime_communication(false));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendData(gattCharacteristicFFF5, ThermometerData.createCMD_open_pretime_communication(true));
                        }
                    }, 4000);
                }

                intent = new Intent(ThermometerActivity.this, DevcieRecordsForThermometerActivity.class);
                intent.putExtra("CUR_DeviceMAC", v_mac);
                startActivity(intent);
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreThermometerDialog.hide();

                // Smart settings turns real-time mode off and reads the device parameters 3 s
                // later.
                if (gattCharacteristicFFF5 != null) {
                    sendData(gattCharacteristicFFF5, ThermometerData.createCMD_open_realtime_communication(false));

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendData(gattCharacteristicFFF5, ThermometerData.createCMD_read_praram());
                        }
                    }, 3000);
                }

                // The screen opens at once; the parameter reply, FFF1 code 5, arrives later and is
                // passed to it by EventBus.
                intent = new Intent(ThermometerActivity.this, SmartSettingForThermometerActivity.class);
                intent.putExtra("CUR_DeviceMAC", v_mac);

                startActivity(intent);
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreThermometerDialog.hide();
                showRenameDiaglog("重命名", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The emptiness test uses the trimmed text but the length test the
                        // untrimmed one. Example: "  ab  " passes with length 6, and "   " fails
                        // as empty; the name is saved untrimmed.
                        if ((TextUtils.isEmpty(getRenameDialogText().trim()) || getRenameDialogText().length() > 16)) {
                            Toast.makeText(ThermometerActivity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
                        } else {
                            hideRenameDialog();
                            // The local record is saved before the server call, and renameDevice
                            // does not roll it back if the call fails.
                            device.setDeviceName(getRenameDialogText());
                            DeviceManage.getInstance().updateDevice(device);
                            renameDevice(device, getRenameDialogText());
                        }
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreThermometerDialog.hide();
                showDialogWithtwoButton("提示", "您是否确定删除设备？", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disDialogWithtwoButton();
                        // Fetched again by v_mac so the delete uses the current record's ID.
                        Device device = DeviceManage.getInstance().getDevice(v_mac);
                        removeThermometerDevice(device.getDeviceID());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disDialogWithtwoButton();
                    }
                });


            }
        });
    }

    /**
     * set person info
     *
     * @param position
     */
    private void refreshUI_Person(int position) {
        // Shows member position modulo the member count and, for a member with a non-zero id,
        // makes it the one whose readings are stored; nothing changes when there is no
        // UserProperty or no members.
        if (UserProperty.getInstance() != null) {
            if (UserProperty.getInstance().getMembers() == null || UserProperty.getInstance().getMembers().size() == 0) {
                return;
            }
            int count = UserProperty.getInstance().getMembers().size();
            // Wraps negatives into range. Example: count 3, position -1 gives -1 % 3 + 3 = 2;
            // position -3 gives 0 + 3 = 3, and 3 % 3 below is 0.
            if (position < 0)
                position = position % count + count;
            if (count == 0) return;
            // A member with id 0 leaves cur_UserID at the previous member's value.
            if (UserProperty.getInstance().getMembers().get(position % count).getId() != 0)
                cur_UserID = UserProperty.getInstance().getMembers().get(position % count).getId();
            // The avatar is looked up by member id; without a saved bitmap the default image is
            // shown.
            if (BitmapSave.readBitmap(UserProperty.getInstance().getMembers().get(position % count).getId()) != null) {
                cur_UserID = UserProperty.getInstance().getMembers().get(position % count).getId();
                ivPerson.setImageBitmap(BitmapSave.readBitmap(UserProperty.getInstance().getMembers().get(position % count).getId()));
            } else {
                ivPerson.setImageResource(R.mipmap.touxiang);
            }
            // A null nickname leaves the previous member's name on screen.
            if (UserProperty.getInstance().getMembers().get(position % count).getNickname() != null) {
                tvPersonName.setText(UserProperty.getInstance().getMembers().get(position % count).getNickname());
            }

        }


    }


    /**
     * rename device
     *
     * @param device
     * @param name
     */
    public void renameDevice(final Device device, String name) {
        HttpManage.getInstance().setdeviceNotAdrProperty(device, "name", name, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                LogUtil.LogXlink("response" + error.toString());
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                LogUtil.LogXlink("response" + response);
            }
        });

    }

    /**
     * remove thermometer device
     *
     * @param device_id
     */
    private void removeThermometerDevice(int device_id) {
        HttpManage.getInstance().unsubscribe(SharedPreferencesUtil.queryIntValue("APP_ID"), device_id, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                showTipsDialog("提示", "删除设备失败！请重试！");
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                dismissProgress();
                // Other success codes do nothing visible, leaving the screen as it is.
                if (statusCode == 200) {
                    showProgress();
                    // Waits 1 s with the progress shown, then removes the device from DeviceManage
                    // before finishing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DeviceManage.getInstance().removeDevice(v_mac);
                            finish();
                        }

                    }, 1000);
                }
            }
        });


    }


    /**
     * Picks out the five characteristics of the FFF0 service and then starts notification setup;
     * without that service nothing further happens on the link.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initGattServices(List<BluetoothGattService> gattServices) {

        for (BluetoothGattService gattService : gattServices) {
            Logger.d("BluetoothLeClass:BluetoothGattService" + gattService.getUuid().toString());
            // The service is found by comparing UUID strings.
            if (gattService.getUuid().toString().equals(SERVICE_UUID.toString())) {

                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                // 获得该服务下属的charateristic
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    Logger.d("BluetoothLeClass:gattCharacteristic" + gattCharacteristic.getUuid());

                    // Unknown characteristics of the service are ignored; a missing one leaves its
                    // field null.
                    if (gattCharacteristic.getUuid().equals(UUID_FFF1)) {
                        gattCharacteristicFFF1 = gattCharacteristic;
                    } else if (gattCharacteristic.getUuid().equals(UUID_FFF2)) {
                        gattCharacteristicFFF2 = gattCharacteristic;
                    } else if (gattCharacteristic.getUuid().equals(UUID_FFF3)) {
                        gattCharacteristicFFF3 = gattCharacteristic;
                    } else if (gattCharacteristic.getUuid().equals(UUID_FFF4)) {
                        gattCharacteristicFFF4 = gattCharacteristic;
                    } else if (gattCharacteristic.getUuid().equals(UUID_FFF5)) {
                        gattCharacteristicFFF5 = gattCharacteristic;
                    }

                }
                Logger.d("BluetoothLeClass:initGattCharacteristics");
                // Called once per matching service, after all its characteristics are stored.
                initGattCharacteristics();
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initGattCharacteristics() {
        mBLE.setCharacteristicNotification(gattCharacteristicFFF3, true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBLE.setCharacteristicNotification(gattCharacteristicFFF4, true);
            }
        }, 500);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBLE.setCharacteristicNotification(gattCharacteristicFFF1, true);

            }
        }, 1000);

    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void sendData(BluetoothGattCharacteristic gattCharacteristic, byte[] message) {
        // The value must be set on the characteristic before the write, since writeCharacteristic
        // sends the characteristic's current value.
        gattCharacteristic.setValue(message);
        mBLE.writeCharacteristic(gattCharacteristic);
        Logger.d("BluetoothLeClass", "设备发出的数据 ：" + XlinkUtils.getHexBinString(message));

    }



    /**
     * Shows a stored real-time reading on the meter with its measurement time, then reloads
     * today's statistics, which now include it.
     */
    private void refreshUI_temp(ThermomterMeasureBean bean) {
        meterview.setTemp(bean);
        tvBloodPressureStatus.setText("当前体温（℃）");
        SimpleDateFormat sdf = new SimpleDateFormat("测量时间：yyyy-MM-dd  HH:mm");
        tvCurTime.setText(sdf.format(bean.getMeasureTimeDate()) + "");

        refreshUI_temp1();
    }
    /**
     * Same as the bean version but takes the time and temperature directly.
     */
    private void refreshUI_temp(Date date, float temp) {
        meterview.setTemp(temp);
        tvBloodPressureStatus.setText("当前体温（℃）");
        SimpleDateFormat sdf = new SimpleDateFormat("测量时间：yyyy-MM-dd  HH:mm");
        tvCurTime.setText(sdf.format(date) + "");

        refreshUI_temp1();
    }

    /**
     * Reloads today's max, average and min for cur_UserID and device, colours each counter by the
     * same bands as initView, and sets their text.
     */
    private void refreshUI_temp1() {

        Date today_start = new Date(System.currentTimeMillis());
        today_start.setHours(0);
        today_start.setMinutes(0);
        today_start.setSeconds(0);

        // Unlike initData this uses cur_UserID, so the counters follow the member picked with the
        // last/next buttons.
        float[] value = ThermomterHelper.getInstance().getMaxandMinMeasureRecordsByUserandDevice(cur_UserID, device.getDeviceID(), today_start.getTime(), System.currentTimeMillis());
        value_max = value[0];
        value_min = value[2];
        value_avarge = value[1];

        if (value_max > 37.4) {
            tvHighTemperature.setTextColor(0xffee2020);
        } else if (value_max >= 36) {
            tvHighTemperature.setTextColor(0xff65dd60);
        } else {
            tvHighTemperature.setTextColor(0xff00c6ff);
        }
        if (value_min > 37.4) {
            tvLowTemperature.setTextColor(0xffee2020);
        } else if (value_min >= 36) {
            tvLowTemperature.setTextColor(0xff65dd60);
        } else {
            tvLowTemperature.setTextColor(0xff00c6ff);
        }
        if (value_avarge > 37.4) {
            tvAverageTemperature.setTextColor(0xffee2020);
        } else if (value_avarge >= 36) {
            tvAverageTemperature.setTextColor(0xff65dd60);
        } else {
            tvAverageTemperature.setTextColor(0xff00c6ff);
        }

        DecimalFormat df = new DecimalFormat(".00");
        tvAverageTemperature.withNumber(value_avarge);
        tvHighTemperature.withNumber(value_max);
        tvLowTemperature.withNumber(value_min);
        tvAverageTemperature.setDuration(1000);
        tvHighTemperature.setDuration(1000);
        tvLowTemperature.setDuration(1000);
        tvAverageTemperature.start();
        tvHighTemperature.start();
        tvLowTemperature.start();
        // Text is set right after start() with two decimals, e.g. 36.5 as "36.50" and 0 as ".00",
        // since the pattern has no integer digit.
        tvHighTemperature.setText(df.format(value_max));
        tvLowTemperature.setText(df.format(value_min));
        tvAverageTemperature.setText(df.format(value_avarge));
    }


    /**
     * Moves work from the BLE callbacks to the thread that created it, the main thread where the
     * activity is built: status text, tip dialogs, storing readings and redrawing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Null once ButterKnife.unbind has run in onDestroy, so messages arriving after
            // destruction are ignored.
            if (tvDeviceContactStatus != null) {
                switch (msg.what) {
                    case ThermometerData.STATUS_SCANNING:
                        tvDeviceContactStatus.setText("扫描中");
                        break;
                    case ThermometerData.STATUS_CONNECTTING:
                        tvDeviceContactStatus.setText("连接中");
                        break;
                    case ThermometerData.STATUS_MATCHING:
                        // Asks the user to press the thermometer's power button; the dialog is
                        // dismissed on match, failure or disconnect.
                        showCustomTipsDialog("请按一下体温计的电源键完成匹配");
                        tvDeviceContactStatus.setText("匹配中");
                        break;
                    case ThermometerData.STATUS_MATCHED:
                        dismissCustomTipsDialog();
                        tvDeviceContactStatus.setText("匹配成功");
                        break;
                    case ThermometerData.STATUS_DISCONNECTED:
                        dismissCustomTipsDialog();
                        tvDeviceContactStatus.setText("已断开");
                        break;
                    case ThermometerData.STATUS_MATCH_FAILED:
                        dismissCustomTipsDialog();
                        // The matching tip is dismissed before the failure tip is shown, so only
                        // one tip dialog is open.
                        showCustomTipsDialog("匹配失败");
                        tvDeviceContactStatus.setText("匹配失败");
                        break;
                    case ThermometerData.PRE_DATA_CHANGE:
                        // History records are stored through ThermomterHRHelper for the device and
                        // current member, then announced on EventBus for screens listening for
                        // history updates; the meter is not redrawn.
                        Bundle bundle = msg.getData();
                        float temp = bundle.getFloat("temp");
                        Date date = (Date) bundle.getSerializable("date");
                        ThermomterMeasureBean bean = new ThermomterMeasureBean(date, temp);
                        bean.setDeviceid(device.getDeviceID());
                        bean.setUserid(cur_UserID);
                        ThermomterHRHelper.getInstance().insertMeasureRecord(bean);
                        EventBus.getDefault().post(new BusEvent(EventConstant.ThermometerHRUpdate, "TagThermometerHRUpdate"));
                        break;
                    // Real-time readings go to the ThermomterHelper store, which refreshUI_temp1
                    // queries, so they are saved before the meter and statistics are redrawn.
                    case ThermometerData.CUR_DATA_CHANGE:
                        Bundle bundle1 = msg.getData();
                        float temp1 = bundle1.getFloat("temp");
                        Date date1 = (Date) bundle1.getSerializable("date");

                       ThermomterMeasureBean bean1 = new ThermomterMeasureBean(date1,temp1);
                        bean1.setDeviceid(device.getDeviceID());
                        bean1.setUserid(cur_UserID);
                       ThermomterHelper.getInstance().insertMeasureRecord(bean1);
                       refreshUI_temp(bean1);
                        break;

                }
            }
        }
    };
}
