/*
 * Drives the screen for a Bluetooth blood-pressure meter. onCreate looks up the device named by
 * the intent's device_mac extra, registers a ClinkData callback and a BDEBLEHelper BLE callback,
 * and starts a scan. A scan result whose address equals that device's Mac stops the scan and
 * connects. Status changes are posted through mHandler; an open port starts a one-shot send and a
 * repeating send, and the repeating send stops when the first data arrives. Received bytes go to
 * ClinkData, which reports back through clinkBloodCallback: live pressure moves the meter, while a
 * final reading is graded, stored, uploaded, or saved as a device record when
 * Constant.HRForclinkBlood is set. onDestroy detaches both callbacks and tears the BLE link down.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.clinkblood;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.ClinkBloodBean;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.event.BusEvent;
import cn.aldevia.tianji3.event.EventConstant;
import cn.aldevia.tianji3.module.bean.ClinkBloodMeasureBean;
import cn.aldevia.tianji3.module.bean.MeasurementsInfo;
import cn.aldevia.tianji3.module.clinkbloodble.ACSUtility;
import cn.aldevia.tianji3.module.clinkbloodble.BDEBLEHelper;
import cn.aldevia.tianji3.module.clinkbloodble.ClinkBloodRecondHelper;
import cn.aldevia.tianji3.module.clinkbloodble.DeviceClinkBloodRecondHelper;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.device.MeasurementManage;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.module.user.UserProperty;
import cn.aldevia.tianji3.protocol.ClinkData;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.view.MeterView;
import cn.aldevia.tianji3.ui.view.dialog.MoreClinkBloodDialog;
import cn.aldevia.tianji3.utils.BitmapSave;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;
import cn.aldevia.tianji3.utils.XlinkUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class ClinkBloodActivity extends BaseActivity{
    private static final String TAG = "ClinkBloodActivity";


    /**
     * These fields are package-private because the generated ViewBinder assigns them directly.
     * They are only valid between ButterKnife.bind in onCreate and unbind.
     */
    @Bind(R.id.meterview)
    MeterView meterView;
    @Bind(R.id.devcontrol_titletext)
    TextView titleCenter;                           //中间名称
    @Bind(R.id.tv_device_contact_status)
    TextView tvDeviceContactStatus;
    @Bind(R.id.tv_blood_pressure_status)
    TextView tvBloodPressureStatus;                  //血压状态
    @Bind(R.id.tv_cur_time)
    TextView tvCurTime;
    @Bind(R.id.tv_high_blood_pressure)
    TextView tvHighBloodPressure;
    @Bind(R.id.tv_low_blood_pressure)
    TextView tvLowBloodPressure;
    @Bind(R.id.tv_heart_rate)
    TextView tvHeartRate;
    /**
     * A new dialog is built on every btnMore. It is kept in a field so the item listeners can hide
     * it.
     */
    private MoreClinkBloodDialog moreClinkBloodDialog;

    /**
     * v_mac is the intent extra used as the key into DeviceManage. device_mac is the Mac stored on
     * that device, and it is what on_scan compares against and what connect and disconnect use.
     */
    private String v_mac;   //当前控制的MAC
    private Device device;  //当前控制的设备
    private String device_mac;   //当前设备的MAC
    /**
     * Set in refreshUI_mesure to the status text shown for the latest final reading.
     */
    private String resultMeasureBlood;
    /**
     * Wall-clock milliseconds at upload time. It is sent to the web API in seconds.
     */
    private long mCurrentDayTime;

    /**
     * true while live pressure frames arrive. A final reading, an error frame, or any
     * non-port-open status resets it. While it is true, the device-records menu action is refused.
     */
    private boolean isMeasure = false;
    /**
     * Guards on_scan so that only the first matching advertisement triggers stop-and-connect. The
     * disconnected branch of mHandler clears it before rescanning.
     */
    private boolean isSearch = false;
    /**
     * Formats the date string stored in each MeasurementsInfo.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int member_num;

    /**
     * Chosen by refreshUI_Person. It is attached to every saved reading and passed to the trend
     * screen; it stays 0 if no member qualifies.
     */
    private long cur_userID;//当前成员的ID
    /**
     * Handles what == 1 messages whose obj is a ClinkBloodBean snapshot built in status_changed.
     * The flags are tested in the order port open, connected, scanning, none. A bean with both
     * isConnect and isPortOpen set therefore takes the port-open branch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
              ClinkBloodBean bean = (ClinkBloodBean)msg.obj;
                if(bean.isPortOpen()){
                    tvDeviceContactStatus.setText("");

                    // 端口打开后先发送一次数据，再周期性重发直到收到设备数据
                    handler.postDelayed(afterConnect1,1000);
                    // afterConnect2 first runs at 2 s and reposts itself every 3 s while its count
                    // is under 20. On a first connection the last send falls about 59 s after the
                    // port opened (2 + 19 × 3), unless on_recv_data removes it sooner.
                    handler.postDelayed(afterConnect2,2000);
                }else if(bean.isConnect()){

                    tvDeviceContactStatus.setText("");
                    isMeasure = false;
                }else if(bean.ismScanning()){

                    tvDeviceContactStatus.setText("");
                    isMeasure = false;
                }else{

                    tvDeviceContactStatus.setText("");
                    isMeasure = false;

                    // None of the three flags are set, so the link is down. Clearing isSearch lets
                    // on_scan accept the device again, and the rescan is posted on a new Handler
                    // so it runs after this message has been handled.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            isSearch = false;
                            BDEBLEHelper.getInstance().startScan();
                        }
                    });



                }
            }
        }
    };

    /**
     * Used only for the two send runnables, so removeCallbacks on it cannot cancel mHandler's
     * status messages.
     */
    private Handler handler = new Handler();

    /**
     * Sends an empty byte array once, through sendData2 rather than sendData.
     */
    private Runnable afterConnect1 = new Runnable() {
        @Override
        public void run() {
            byte[] result = {};
            BDEBLEHelper.getInstance().sendData2(result);
        }
    };

    private Runnable afterConnect2 = new Runnable() {

        // count is a field of this Runnable instance, so it counts every run since the activity
        // was created.
        public int count =0;

        @Override
        public void run() {
            byte[] result = {};
            BDEBLEHelper.getInstance().sendData(result);

            count++;
            if (count < 20){
                handler.postDelayed(this,3000);
            }
        }
    };
    /**
     * Installed in onCreate before init and startScan, and cleared in onDestroy.
     */
    private BDEBLEHelper.BleCallBack bleCallback = new BDEBLEHelper.BleCallBack() {

        @Override
        public void status_changed(boolean isConnect, boolean mScanning, boolean isPortOpen) {
            LogUtil.i_test(Thread.currentThread().getName() + "--------------isConnect" + isConnect + "mScanning" + mScanning + "isPortOpen" + isPortOpen);
            PortOpen = isPortOpen;
            // Copying the three flags into a bean gives handleMessage a fixed snapshot of this
            // status change. Message.obtain takes a message from the framework's pool.
            Message msg = Message.obtain();
            ClinkBloodBean bean = new ClinkBloodBean();
            bean.setConnect(isConnect);
            bean.setmScanning(mScanning);
            bean.setPortOpen(isPortOpen);
            msg.what = 1;
            msg.obj = bean;
            mHandler.sendMessage(msg);
        }

        @Override
        public void on_recv_data(ACSUtility.blePort port, byte[] packageToSend) {
            Logger.d("" + XlinkUtils.getHexBinString(packageToSend));
            // The port and raw bytes go to ClinkData.read, whose results arrive through the
            // callback registered in onCreate. If afterConnect2 is not pending, removing it has no
            // effect.
            ClinkData.read(port,packageToSend);

            // 已收到设备数据，停止重发
            handler.removeCallbacks(afterConnect2);
        }

        @Override
        public void on_scan(ACSUtility.blePort port, byte[] scanRecord) {
            // The address must equal device_mac exactly as a string, so the stored Mac has to use
            // the same format and letter case as the BLE address. The scan is stopped before
            // connectXDevice is called.
            if(!isSearch){
                Log.v("hhhh", device_mac + "" + port._device.getAddress());
                if(port._device.getAddress().equals(device_mac)){
                    isSearch = true;
                    Logger.d(""+device_mac);
                    BDEBLEHelper.getInstance().stopScan();
                    BDEBLEHelper.getInstance().connectXDevice(device_mac, true);
                }
            }

        }
    };


    /**
     * Mirrors the latest isPortOpen flag passed to status_changed.
     */
    public boolean PortOpen;


    /**
     * Registered with ClinkData in onCreate and unregistered with null in onDestroy.
     */
    ClinkData.ClinkBloodCallback clinkBloodCallback = new ClinkData.ClinkBloodCallback() {
        @Override
        public void CMD_STOP() {
            // A stop frame from the meter drops the BLE link. A resulting disconnected status
            // leads mHandler into its rescan branch.
            BDEBLEHelper.getInstance().disconnectXDevice(device_mac);



        }

        @Override
        public void CMD_MEASUREMENTS_DATA(Date date, int faanmom, boolean beatisok, int high_pressure, final int low_pressure, final int beatNum) {
            isMeasure = false;
            if (Constant.HRForclinkBlood == false){
                refreshUI_mesure(date, beatisok, high_pressure, low_pressure, beatNum);
            }
            ClinkBloodMeasureBean bean = new ClinkBloodMeasureBean();
            bean.setFaanmom(faanmom);
            bean.setDate(date);
            bean.setBeatisok(beatisok);
            bean.setHigh_pressure(high_pressure);
            bean.setLow_pressure(low_pressure);
            bean.setBeatNum(beatNum);
            // The record id is the reading time in milliseconds as text, so two readings with the
            // same timestamp get the same id.
            bean.setId(date.getTime() + "");
            bean.setUserID(cur_userID);
            Device dev =DeviceManage.getInstance().getDevice(v_mac);
            bean.setDevicesID(dev.getDeviceID());
            if (Constant.HRForclinkBlood == false){
                //血压计实时测量
                ClinkBloodRecondHelper.getInstance().insertMeasureRecord(bean);

                MeasurementsInfo info = new MeasurementsInfo();
                info.setDBP(low_pressure);
                info.setSBP(high_pressure);
                info.setHeartRate(beatNum);
                info.setDate(sdf.format(date));
                info.setUserId(cur_userID);
                // The description uses the same grading as the on-screen status, e.g. 145/92 gives
                // level 4.
                info.setDescribe(getResultDescribe(high_pressure, low_pressure));

                LogUtil.i_test("---------"+info.toString());


                //当前设备
                MeasurementManage.getInstance().addMeasurement(
                        device.getDeviceID(),
                        info,
                        MeasurementManage.CLINKBLOOD
                );

                // The list is read after addMeasurement, so the upload is taken after the new
                // entry has been added. It is followed by the single reading and a token refresh.
                // All three calls only log on failure.
                setdevicePropertyMeasurements(dev.getProductID(), dev.getDeviceID(),
                        MeasurementManage.getInstance().getMeasurementsForDeviceId(
                                MeasurementManage.CLINKBLOOD,
                                dev.getDeviceID()));
                setdeviceProperty(dev.getProductID(), dev.getDeviceID(), bean);
                getApplyToken();
            }else{
                //血压计设备记录
                DeviceClinkBloodRecondHelper.getInstance().insertMeasureRecord(bean);
                EventBus.getDefault().post(new BusEvent(EventConstant.HRForClinkBloodUpdate));
            }


        }

        @Override
        public void CMD_MEASUREMENTS_DATA_TEMP(int pressure, boolean isBean) {
            refreshUI_temp(pressure);

            isMeasure = true;

        }

        @Override
        public void CMD_MEASUREMENTS(boolean value) {
        }

        @Override
        public void CMDSET_BPM_DATE_OK() {
        }

        @Override
        public void CMD_MEASUREMENTS_ERROR_DATA(byte value) {

            // An error frame ends the measurement. value selects the hint text, and values without
            // a case keep the initial string.
            isMeasure = false;

            String tips = "";
            switch (value){
                case 0x00:
                    tips = "测不到脉搏，袖带绑得太松或者袖带绑得不正确，请正确绑好袖带测量";
                    break;
                case 0x01:
                    tips = "气袋没绑好,袖带未绑好、气管未连接好、测量方法不正确等原因，请确保绑好袖带后正确测量";
                    break;
                case 0x02:
                    tips = "测量结果数值有误，请使用正确测量方法";
                    break;
                case 0x03:
                    tips = "";
                    break;
                case 0x04:
                    tips = "测量过程中外部干预过多，避免测量中移动、说话等外部干预，请保持安静进行测量";
                    break;
            }

            showCustomTipsDialog(null, tips, "", null);

        }

        @Override
        public void CMD_LOW_ELECTRICAL_SIGNALS() {

            showCustomTipsDialog(null, "", "", null);


        }
    };

    /**
     * On HTTP 200 the body is parsed as a JSON object of string values, and its access_token entry
     * is saved under APPLY_TOKEN. Errors and other codes are ignored.
     */
    private void getApplyToken() {


        HttpManage.getInstance().getApplyToken(new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }

            @Override
            public void onSuccess(int code, String response) {
                if (code == 200) {
                    Logger.d("getApplyToken");
                    Gson gson = new Gson();
                    Map<String, String> users = gson.fromJson(response, new TypeToken<Map<String, String>>() {
                    }.getType());
                    String access_token = users.get("access_token");
                    SharedPreferencesUtil.keepShared("APPLY_TOKEN", access_token);
                }
            }
        });
    }

    //返回
    @OnClick(R.id.devcontrol_return)
    void btnReturn(){
        // Posts the same FirstEvent("blood") as onBackPressed, so both ways of leaving notify
        // subscribers.
        EventBus.getDefault().post(new FirstEvent("blood"));
        finish();
    }

    //提示
    @OnClick(R.id.iv_tz_tip)
    void showTip(){
        showUseClinkBloodDialog();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when the event is posted.
        super.onBackPressed();
        EventBus.getDefault().post(new FirstEvent("blood"));
    }

    //更多
    @OnClick(R.id.devcontrol_more)
    void btnMore(){
        showClinkBloodMoreDialog();
    }



    /**
     * The order is required. bind must precede initData, which writes titleCenter. initData sets
     * device_mac before scanning starts. Both callbacks are installed before init and startScan,
     * so the first status changes and scan results are delivered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clink_blood);
        ButterKnife.bind(this);
        initData();
        initView();

        ClinkData.registerClinkBloodCallback(clinkBloodCallback);
        BDEBLEHelper.getInstance().setBleCallBack(bleCallback);
        BDEBLEHelper.getInstance().init(this);
        BDEBLEHelper.getInstance().startScan();
        Log.v("hhhh", "要扫描的设备" + device_mac);



    }

    private void initView() {

        // The preference means "show the tips". It defaults to true, so the dialog appears until
        // the user ticks never-show.
        if(SharedPreferencesUtil.queryBooleanValue("isNeverShowClinkBloodUseTips", true)){
            showUseClinkBloodDialog();
        }

        // Index 0 selects the first family member as the current user.
        refreshUI_Person(0);



    }

    /**
     * Returns early when there are no members, leaving cur_userID unchanged. A negative index
     * becomes the last member, and others wrap by modulo: with 3 members, -1 gives index 2 and 4
     * gives 4 % 3 = 1. The id is taken if it is non-zero. It is also taken if a bitmap is saved
     * for it, which can assign 0.
     */
    private void refreshUI_Person(int person_index) {
        if (UserProperty.getInstance() == null
                || (UserProperty.getInstance().getMembers() == null ||
                UserProperty.getInstance().getMembers().size() == 0)){
            return;
        }
        int siz = UserProperty.getInstance().getMembers().size();
        if(person_index <0){
            person_index = siz -1;
        }
        if (siz != 0 && UserProperty.getInstance().getMembers().get(person_index % siz).getId() != 0) {
            cur_userID = UserProperty.getInstance().getMembers().get(person_index % siz).getId();
        }
        if (siz != 0 && BitmapSave.readBitmap(UserProperty.getInstance().getMembers().get(person_index % siz).getId()) != null) {
            cur_userID = UserProperty.getInstance().getMembers().get(person_index % siz).getId();
        }
    }

    /**
     * BluetoothManager needs API 18, hence the annotation. It is also called again after a
     * successful upload, which repeats the lookup and title update.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initData() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothManager.getAdapter();
        // On Android 6 and later, BLE scanning needs location permission, so it is requested when
        // coarse location is not granted.
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},
                    0);
            ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_CONTACTS);
        }

        // The launching intent must carry a device_mac known to DeviceManage. The looked-up device
        // and its Mac are dereferenced without a null check.
        v_mac = getIntent().getStringExtra("device_mac");



        device = DeviceManage.getInstance().getDevice(v_mac);
        device_mac = DeviceManage.getInstance().getDevice(v_mac).getMac();
        titleCenter.setText(device.getDeviceName());


    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Callbacks are cleared first, so status changes caused by the disconnect below never
        // reach this activity. Then pending sends and status messages are dropped, and the link,
        // scan and helper are shut down.
        super.onDestroy();
        ClinkData.registerClinkBloodCallback(null);
        BDEBLEHelper.getInstance().setBleCallBack(null);
        handler.removeCallbacks(afterConnect1);
        handler.removeCallbacks(afterConnect2);
        mHandler.removeMessages(1);
        BDEBLEHelper.getInstance().disconnectXDevice(device_mac);
        BDEBLEHelper.getInstance().stopScan();
        BDEBLEHelper.getInstance().unInit(this);

    }

    /**
     * 使用血压计提示对话框
     */
    private void showUseClinkBloodDialog(){
        final Dialog dialog = new Dialog(this,R.style.Theme_dialog);
        dialog.setContentView(R.layout.view_dialog_tips_use_clink_blood);
        Button btn_share = (Button) dialog.findViewById(R.id.btn_confirm);
        CheckBox cb_never_show = (CheckBox)dialog.findViewById(R.id.cb_never_show);
        // The box shows "never show", the inverse of the stored flag. Ticking it stores false, so
        // initView skips the dialog on later visits.
        cb_never_show.setChecked(!SharedPreferencesUtil.queryBooleanValue("isNeverShowClinkBloodUseTips", true));
        cb_never_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.keepShared("isNeverShowClinkBloodUseTips",!isChecked);
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        dialog.show();

    }

    //底部展示血压计更多对话框
    private void showClinkBloodMoreDialog() {
        // hideSelectItem4 and the admin flag adjust which items the dialog offers. The window is
        // anchored to the bottom with a slide animation.
        moreClinkBloodDialog = new MoreClinkBloodDialog(this);
        moreClinkBloodDialog.hideSelectItem4();
        Window window = moreClinkBloodDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); //添加动画
        moreClinkBloodDialog.setAdmin(device.isAdmin());
        moreClinkBloodDialog.showSelectedDialog(
                new View.OnClickListener() {        //分享
                    @Override
                    public void onClick(View v) {
                        moreClinkBloodDialog.hide();
                        Intent intent = new Intent(ClinkBloodActivity.this,ShareActivity.class);
                        intent.putExtra("CUR_DeviceMAC", v_mac);
                        startActivity(intent);



                    }
                },
                new View.OnClickListener() {        //历史记录
                    @Override
                    public void onClick(View v) {
                        moreClinkBloodDialog.hide();
                        Intent intent = new Intent(ClinkBloodActivity.this,HistoricalRecordsForClinkBlood.class);
                        intent.putExtra("CUR_DeviceMAC", v_mac);
                        startActivity(intent);
                    }
                },
                new View.OnClickListener() {        //趋势分析
                    @Override
                    public void onClick(View v) {
                        moreClinkBloodDialog.hide();
                        Intent intent = new Intent(ClinkBloodActivity.this,CurveAnalysisForClinkBlood.class);
                        intent.putExtra("CUR_DeviceMAC", v_mac);
                        intent.putExtra("CUR_USERID", cur_userID);
                        startActivity(intent);
                    }
                },
                new View.OnClickListener() {        //设备记录
                    @Override
                    public void onClick(View v) {
                        moreClinkBloodDialog.hide();

                        // Refused while a measurement runs. Otherwise the global HRForclinkBlood
                        // flag is set before the records request is sent, so the stored readings
                        // that come back are routed to DeviceClinkBloodRecondHelper instead of the
                        // live display.
                        if(isMeasure){
                            showCustomTipsDialog("在测量过程中，无法查询设备记录");
                            return;
                        }else{
                            Constant.HRForclinkBlood = true;
                            BDEBLEHelper.getInstance().sendData(ClinkData.CreateCMD_get_RECONDS());
                            Intent intent = new Intent(ClinkBloodActivity.this,DeviceRecordsForClinkBloodActivity.class);
                            intent.putExtra("CUR_DeviceMAC", v_mac);
                            startActivity(intent);
                        }
                    }
                },
                new View.OnClickListener() {            //重命名
                    @Override
                    public void onClick(View v) {
                        moreClinkBloodDialog.hide();
                        showRenameDiaglog("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Whitespace-only names are rejected, but the 16-character limit
                                // counts the untrimmed text. For example, "  ab  " passes with its
                                // spaces kept (length 6).
                                if (TextUtils.isEmpty(getRenameDialogText().trim())||getRenameDialogText().length()>16||getRenameDialogText().length()<1 ) {
                                    Toast.makeText(ClinkBloodActivity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                hideRenameDialog();
                                //数据库修改
                                device.setDeviceName(getRenameDialogText());
                                DeviceManage.getInstance().updateDevice(device);
                                //服务器修改
                                renameDevice(device,getRenameDialogText());

                            }
                        });
                    }
                },
                new View.OnClickListener() {            //移除设备
                    @Override
                    public void onClick(View v) {
                        moreClinkBloodDialog.hide();
                        showDialogWithtwoButton("","", "", "",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disDialogWithtwoButton();

                                // Fetches the device again by v_mac; this local variable shadows
                                // the field.
                                Device device = DeviceManage.getInstance().getDevice(v_mac);
                                removeClinkDevice(device.getDeviceID());


                            }
                        },new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disDialogWithtwoButton();
                            }
                        });
                    }
                }
        );
    }


    /**
     * On success the title and the device object take the new name, the measurement list is
     * re-uploaded, and DeviceListActivity is told to refresh if its static handler exists. Failure
     * only logs.
     */
    public void renameDevice(final Device device, final String deviceName) {
        HttpManage.getInstance().setdeviceNotAdrProperty(device, "name", deviceName, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                LogUtil.LogXlink("response" + error.toString());


            }

            @Override
            public void onSuccess(int code, String response) {
                titleCenter.setText(deviceName);

                device.setDeviceName(deviceName);
                setdevicePropertyMeasurements(device.getProductID(), device.getDeviceID(),
                        MeasurementManage.getInstance().getMeasurementsForDeviceId(
                                MeasurementManage.CLINKBLOOD,
                                device.getDeviceID()));

                if(DeviceListActivity.mHandler != null)
                {
                    DeviceListActivity.mHandler.sendEmptyMessage(DeviceListActivity.UPDATE);
                }

                LogUtil.LogXlink("response" + response);


            }
        });
    }

    /**
     * Unsubscribes this app's APP_ID from the device. On success, the local device is removed and
     * the screen closed after a 1 s delay. On failure, the progress indicator is dismissed and a
     * tip dialog is shown.
     */
    private void removeClinkDevice(int device_id) {
        HttpManage.getInstance().unsubscribe(SharedPreferencesUtil.queryIntValue("APP_ID"), device_id, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                showTipsDialog("","");
            }

            @Override
            public void onSuccess(int code, String response) {
                //设备表
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceManage.getInstance().removeDevice(v_mac);
                        finish();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Uploads one reading as device properties; the result is only logged.
     */
    private void setdeviceProperty(String product_id, int device_id, final ClinkBloodMeasureBean message) {

        HttpManage.getInstance().setdevicePropertyMessge(product_id,device_id, message, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d(error.toString());
            }

            @Override
            public void onSuccess(int code, String response) {
                Logger.d("eventNotify" + response);
            }
        });
    }



    /**
     * Uploads the device's whole stored measurement list; the result is only logged.
     */
    private void setdevicePropertyMeasurements(String product_id, int device_id, List<MeasurementsInfo> message) {

        HttpManage.getInstance().setdevicePropertyMeasurements(product_id,device_id, message, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d(error.toString());
            }

            @Override
            public void onSuccess(int code, String response) {
                Logger.d("eventNotify" + response);
            }
        });
    }
    /**
     * Resets every reading field to "--".
     */
    private void refreshUI_mesure_reInit() {
        tvCurTime.setText("--");
        tvHighBloodPressure.setText("--");
        tvBloodPressureStatus.setText("--");


        tvHighBloodPressure.setText("--");
        tvLowBloodPressure.setText("--");
        tvHeartRate.setText("--");


    }


    /**
     * Shows a final reading and grades it. Systolic maps to levels 2 to 6 at 120, 130, 140, 160
     * and 180, and diastolic at 80, 85, 90, 100 and 110; the status is the higher of the two. For
     * 125/95, systolic gives 2 and diastolic gives 4, so level 4 sets the status text and colours.
     * Levels 1 and 2 share a colour.
     */
    private void refreshUI_mesure(Date date,  boolean beatisok,  int high_pressure,  int low_pressure,  int beatNum) {

        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tvCurTime.setText(dateFormater.format(date));

        tvHighBloodPressure.setText(""+high_pressure);

        // 血压高压等级
        int High_SeriousLevel = 1;
        if(high_pressure >= 180){
            High_SeriousLevel = 6;
        }else{
            if(high_pressure >= 160){
                High_SeriousLevel = 5;
            }else{
                if(high_pressure >= 140){
                    High_SeriousLevel = 4;
                }else{
                    if(high_pressure >= 130){
                        High_SeriousLevel = 3;
                    }else{
                        if(high_pressure >= 120){
                            High_SeriousLevel = 2;
                        }
                    }
                }
            }
        }
        // 血压低压等级
        int Low_SeriousLevel = 1;
        if(low_pressure >= 110){
            Low_SeriousLevel = 6;
        }else{
            if(low_pressure >= 100){
                Low_SeriousLevel = 5;
            }else{
                if(low_pressure >= 90){
                    Low_SeriousLevel = 4;
                }else{
                    if(low_pressure >= 85){
                        Low_SeriousLevel = 3;
                    }else{
                        if(low_pressure >= 80){
                            Low_SeriousLevel = 2;
                        }
                    }
                }
            }
        }
        // 血压等级
        int Level = 1;

        // When the two levels are equal, the else branch takes Low_SeriousLevel, which is the same
        // value, so Level is always the larger one.
        if (High_SeriousLevel > Low_SeriousLevel){
            Level = High_SeriousLevel;
        }else{
            if (High_SeriousLevel < Low_SeriousLevel){
                Level = Low_SeriousLevel;
            }else{
                Level = Low_SeriousLevel;
            }
        }

        if (Level == 6) {
            tvBloodPressureStatus.setText(getString(R.string.blood_pressure_statustext6));
            tvBloodPressureStatus.setTextColor(getResources().getColor(R.color.color_ed563d));
            tvHighBloodPressure.setTextColor(getResources().getColor(R.color.color_ed563d));

        } else {
            if (Level == 5) {
                tvBloodPressureStatus.setText(getString(R.string.blood_pressure_statustext5));
                tvBloodPressureStatus.setTextColor(getResources().getColor(R.color.color_fa8b2f));
                tvHighBloodPressure.setTextColor(getResources().getColor(R.color.color_fa8b2f));
            } else {
                if (Level == 4) {
                    tvBloodPressureStatus.setText(getString(R.string.blood_pressure_statustext4));
                    tvBloodPressureStatus.setTextColor(getResources().getColor(R.color.color_fbd32d));
                    tvHighBloodPressure.setTextColor(getResources().getColor(R.color.color_fbd32d));
                } else {
                    if (Level == 3) {
                        tvBloodPressureStatus.setText(getString(R.string.blood_pressure_statustext3));
                        tvBloodPressureStatus.setTextColor(getResources().getColor(R.color.color_bfd833));
                        tvHighBloodPressure.setTextColor(getResources().getColor(R.color.color_bfd833));
                    } else {
                        if (Level == 2) {
                            tvBloodPressureStatus.setText(getString(R.string.blood_pressure_statustext2));
                            tvBloodPressureStatus.setTextColor(getResources().getColor(R.color.color_89d838));
                            tvHighBloodPressure.setTextColor(getResources().getColor(R.color.color_89d838));
                        } else {
                            tvBloodPressureStatus.setText(getString(R.string.blood_pressure_statustext1));
                            tvBloodPressureStatus.setTextColor(getResources().getColor(R.color.color_89d838));
                            tvHighBloodPressure.setTextColor(getResources().getColor(R.color.color_89d838));
                        }
                    }
                }
            }
        }


        tvLowBloodPressure.setText("" + low_pressure);
        tvHeartRate.setText(""+beatNum);



        // Read back from the view, so it holds the localized status string just set.
        resultMeasureBlood = tvBloodPressureStatus.getText().toString();

        saveHeartRate();



        // The progress indicator stays until either callback dismisses it. measure_time is the
        // upload time, not the meter's reading date; for example, 1234567 ms is sent as 1234.
        showProgress();
        mCurrentDayTime = new Date().getTime();

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("diastolic_pressure", ""+low_pressure);
        paramsMap.put("systolic_pressure", ""+high_pressure);
        paramsMap.put("heart_rate", ""+beatNum);
        paramsMap.put("measure_time",""+ mCurrentDayTime/1000);  //转成秒
        paramsMap.put("way", "2");

        LogUtil.d_test(low_pressure + "++" + high_pressure + "++" + beatNum);

        HttpUtils.postByMapPlus("https://api-h.example/webapp/blood_pressure/pressureRecord", paramsMap, new HttpCallback<String>() {

            // A successful upload runs initData again, which refreshes the device and the title.
            @Override
            public void onSuc(String result) {
                ToastUtils.showToast("");
                dismissProgress();
                initData();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {

                ToastUtils.showToast("");
                dismissProgress();
                // Only xUtils HttpException bodies are parsed. If the body is JSON with a message
                // field, that text is shown. A body that is not JSON is caught and only printed.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    String errorResult;
                    try {
                        errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }


        });
    }

    private void saveHeartRate() {

    }


    /**
     * The number updates immediately. The needle update is posted to run after the current
     * message, and rotatePointer gets the pressure minus 105, e.g. 120 becomes 15.
     */
    private void refreshUI_temp(int pressure ) {
        tvHighBloodPressure.setText(""+pressure);


        new Handler().post(new Runnable() {
            @Override
            public void run() {
                meterView.rotatePointer(pressure - 105);
            }

        });

    }


    /**
     * Uses the same thresholds and higher-of-two rule as refreshUI_mesure but returns only the
     * status string, without touching views. For 118/86, systolic gives 1 and diastolic gives 3,
     * so it returns the level 3 text.
     */
    private String getResultDescribe(int sbp, int dbp) {
        int High_SeriousLevel = 1;
        if(sbp >= 180){
            High_SeriousLevel = 6;
        }else{
            if(sbp >= 160){
                High_SeriousLevel = 5;
            }else{
                if(sbp >= 140){
                    High_SeriousLevel = 4;
                }else{
                    if(sbp >= 130){
                        High_SeriousLevel = 3;
                    }else{
                        if(sbp >= 120){
                            High_SeriousLevel = 2;
                        }
                    }
                }
            }
        }
        // 血压低压等级
        int Low_SeriousLevel = 1;
        if(dbp >= 110){
            Low_SeriousLevel = 6;
        }else{
            if(dbp >= 100){
                Low_SeriousLevel = 5;
            }else{
                if(dbp >= 90){
                    Low_SeriousLevel = 4;
                }else{
                    if(dbp >= 85){
                        Low_SeriousLevel = 3;
                    }else{
                        if(dbp >= 80){
                            Low_SeriousLevel = 2;
                        }
                    }
                }
            }
        }
        // 血压等级
        int Level = 1;

        if (High_SeriousLevel > Low_SeriousLevel){
            Level = High_SeriousLevel;
        }else{
            if (High_SeriousLevel < Low_SeriousLevel){
                Level = Low_SeriousLevel;
            }else{
                Level = Low_SeriousLevel;
            }
        }

        String str_level;
        if (Level == 6) {
            str_level = getString(R.string.blood_pressure_statustext6);
        } else {
            if (Level == 5) {
                str_level =getString(R.string.blood_pressure_statustext5);
            } else {
                if (Level == 4) {
                    str_level = getString(R.string.blood_pressure_statustext4);
                } else {
                    if (Level == 3) {
                        str_level = getString(R.string.blood_pressure_statustext3);
                    } else {
                        if (Level == 2) {
                            str_level = getString(R.string.blood_pressure_statustext2);
                        } else {
                            str_level = getString(R.string.blood_pressure_statustext1);
                        }
                    }
                }
            }
        }

        return str_level;
    }


}
