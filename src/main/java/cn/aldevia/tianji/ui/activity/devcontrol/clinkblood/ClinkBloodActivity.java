/*
 * Drives one Bluetooth blood-pressure meter, picked by the "device_mac" intent extra, and shows
 * its readings for a chosen family member. onCreate binds views, registers a ClinkData protocol
 * callback and a BDEBLEHelper BLE callback, and starts scanning. Scan results for the matching
 * address trigger a connect. Once the port opens, timed Runnables send start-up writes, and
 * incoming bytes go to ClinkData.read. That parser calls back with live values (meter pointer),
 * final results (UI, local store, server upload, then a token fetch that loads the food list) or
 * error codes (tip dialogs). The "more" dialog opens sharing, history, curve, device-record,
 * rename and unsubscribe actions. onDestroy unregisters both callbacks, cancels the Runnables and
 * drops the BLE link.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.clinkblood;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.event.BusEvent;
import cn.aldevia.tianji.module.bean.ClinkBloodMeasureBean;
import cn.aldevia.tianji.module.bean.FamilyMemberBean;
import cn.aldevia.tianji.module.bean.Foods;
import cn.aldevia.tianji.module.clinkbloodble.ACSUtility;
import cn.aldevia.tianji.module.clinkbloodble.BDEBLEHelper;
import cn.aldevia.tianji.module.clinkbloodble.ClinkBloodRecondHelper;
import cn.aldevia.tianji.module.clinkbloodble.DeviceClinkBloodRecondHelper;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.http.HttpManage;
import cn.aldevia.tianji.module.user.UserProperty;
import cn.aldevia.tianji.protocol.ClinkData;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji.ui.adapter.CollectFoodListAdapter2;
import cn.aldevia.tianji.ui.view.MeterView;
import cn.aldevia.tianji.ui.view.dialog.MoreClinkBloodDialog;
import cn.aldevia.tianji.utils.BitmapSave;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.utils.XlinkUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

public class ClinkBloodActivity extends BaseActivity {
    private static final String TAG = "ClinkBloodActivity";
    @Bind(R.id.meterview)
    MeterView meterView;
    @Bind(R.id.tv_device_contact_status)
    TextView tvDeviceContactStatus;
    @Bind(R.id.iv_person)
    ImageView ivPerson;
    @Bind(R.id.tv_person_name)
    TextView tvPersonName;
    @Bind(R.id.tv_blood_pressure_status)
    TextView tvBloodPressureStatus;
    @Bind(R.id.tv_cur_time)
    TextView tvCurTime;
    @Bind(R.id.tv_high_blood_pressure)
    TextView tvHighBloodPressure;
    @Bind(R.id.tv_low_blood_pressure)
    TextView tvLowBloodPressure;
    @Bind(R.id.tv_heart_rate)
    TextView tvHeartRate;

    @Bind(R.id.lo_foods)
    LinearLayout lo_foods;
    @Bind(R.id.foods)
    GridView foods;

    /**
     * Mirrors the last isOpened value reported to status_changed; it is written here and read by
     * nothing else in this class.
     */
    public boolean PortOpen;

    /**
     * One shared Handler holds both afterConnect Runnables, so onDestroy and on_recv_data can
     * cancel them with removeCallbacks on this same instance.
     */
    private Handler handler = new Handler();

    private MoreClinkBloodDialog moreClinkBloodDialog;

    private String v_mac;
    /**
     * Set by refreshUI_Person and sent with the curve screen and with every saved measurement, so
     * readings belong to whichever member was last shown.
     */
    private long cur_userID;
    /**
     * Only ever incremented or decremented; it is not wrapped here, and refreshUI_Person maps it
     * to a list index on each use.
     */
    private int member_num;
    private Device device;
    private String device_mac;
    private CollectFoodListAdapter2 adapter;

    @OnClick(R.id.ibtn_last)
    void getLast() {
        member_num--;
        refreshUI_Person(member_num);
    }

    @OnClick(R.id.ibtn_next)
    void getNext() {
        member_num++;
        refreshUI_Person(member_num);
    }

    @OnClick(R.id.devcontrol_return)
    void btnReturn() {
        finish();
    }

    @OnClick(R.id.devcontrol_more)
    void btnMore() {
        showClinkBloodMoreDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clink_blood);
        // Views must be bound before initData and initView, which set the adapter, hide the food
        // layout and write the avatar and name.
        ButterKnife.bind(this);
        initData();
        initView();
        // Both callbacks are installed before init and startScan, so the first scan result and
        // status change already reach bleCallback.
        ClinkData.registerClinkBloodCallback(clinkBloodCallback);
        BDEBLEHelper.getInstance().setBleCallBack(bleCallback);
        BDEBLEHelper.getInstance().init(this);
        BDEBLEHelper.getInstance().startScan();
    }

    private void initView() {
        refreshUI_Person(0);
    }

    private void refreshUI_Person(int member) {
        // Does nothing if there is no user or the member list is null or empty, leaving the avatar
        // and name as they were.
        if(UserProperty.getInstance()!=null && (UserProperty.getInstance().getMembers()!=null && UserProperty.getInstance().getMembers().size()!=0)){
            int members = UserProperty.getInstance().getMembers().size();
            // A negative index becomes the last member; any other value is wrapped with %. With 3
            // members, -1 gives index 2 and 4 gives index 1. A lower value such as -2 reaches %
            // unchanged, because only the negative case is rewritten to members - 1.
            if (member < 0) {
                member = members - 1;
            }
            // A member id of 0 does not replace cur_userID, so the previous member's id stays in
            // use.
            if (((FamilyMemberBean) UserProperty.getInstance().getMembers().get(member % members)).getId() != 0) {
                this.cur_userID = ((FamilyMemberBean) UserProperty.getInstance().getMembers().get(member % members)).getId();
            }
            if (members != 0) {
                // A stored bitmap for the member id sets the avatar and the current user id;
                // otherwise the default avatar resource is shown.
                if (BitmapSave.readBitmap(((FamilyMemberBean) UserProperty.getInstance().getMembers().get(member % members)).getId()) != null) {
                    ivPerson.setImageBitmap(BitmapSave.readBitmap(((FamilyMemberBean) UserProperty.getInstance().getMembers().get(member % members)).getId()));
                    this.cur_userID = ((FamilyMemberBean) UserProperty.getInstance().getMembers().get(member % members)).getId();
                } else {
                    ivPerson.setImageResource(R.mipmap.touxiang);
                }
                if (((FamilyMemberBean) UserProperty.getInstance().getMembers().get(member % members)).getNickname() != null) {
                    tvPersonName.setText(((FamilyMemberBean) UserProperty.getInstance().getMembers().get(member % members)).getNickname());
                }
            }
        }
    }

    private void initData() {
        // device is the DeviceManage entry for the extra. device_mac is that entry's own getMac
        // value and is used for every BLE call and for matching scan results.
        v_mac = getIntent().getStringExtra("device_mac");
        device = DeviceManage.getInstance().getDevice(v_mac);
        device_mac = DeviceManage.getInstance().getDevice(v_mac).getMac();
        adapter = new CollectFoodListAdapter2(this);
        foods.setAdapter(adapter);
        // The food grid stays hidden until getInfo runs after a measurement has been uploaded and
        // a token fetched.
        lo_foods.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops late parser or BLE events from touching this finishing
        // activity. Removing the Runnables keeps pending start-up writes from firing after the
        // link is closed.
        ClinkData.registerClinkBloodCallback(null);
        BDEBLEHelper.getInstance().setBleCallBack(null);
        handler.removeCallbacks(afterConnect1);
        handler.removeCallbacks(afterConnect2);
        BDEBLEHelper.getInstance().disconnectXDevice(device_mac);
        BDEBLEHelper.getInstance().stopScan();
    }

    private void showClinkBloodMoreDialog() {
        moreClinkBloodDialog = new MoreClinkBloodDialog(this);
        Window dialogWindow = moreClinkBloodDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        // The six listeners are handed over in order: share, server history, curve analysis,
        // device records, rename and unsubscribe. Each one first hides the dialog.
        moreClinkBloodDialog.showSelectedDialog(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        moreClinkBloodDialog.hide();
                                                        Intent intent = new Intent(ClinkBloodActivity.this, ShareActivity.class);
                                                        intent.putExtra("CUR_DeviceMAC", v_mac);
                                                        startActivity(intent);
                                                    }
                                                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreClinkBloodDialog.hide();
                        Intent intent = new Intent(ClinkBloodActivity.this, HistoricalRecordsForClinkBlood.class);
                        intent.putExtra("CUR_DeviceMAC", v_mac);
                        startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreClinkBloodDialog.hide();
                        Intent intent = new Intent(ClinkBloodActivity.this, CurveAnalysisForClinkBlood.class);
                        intent.putExtra("CUR_DeviceMAC", v_mac);
                        intent.putExtra("CUR_USERID", cur_userID);
                        startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreClinkBloodDialog.hide();
                        // This global flag switches CMD_MEASUREMENTS_DATA into the device-records
                        // path before the records command is sent. Results arriving afterwards are
                        // stored separately and announced on the EventBus, not shown here.
                        Constant.HRForclinkBlood = true;
                        BDEBLEHelper.getInstance().sendData(ClinkData.CreateCMD_get_RECONDS());
                        Intent intent = new Intent(ClinkBloodActivity.this, DeviceRecordsForClinkBloodActivity.class);
                        intent.putExtra("CUR_DeviceMAC", v_mac);
                        startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreClinkBloodDialog.hide();
                        // 设置重命名弹窗
                        showRenameDiaglog("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Emptiness is checked on the trimmed text, but length on the raw
                                // text. "  abc" passes with length 5, while 17 characters
                                // including spaces are rejected.
                                if (TextUtils.isEmpty(getRenameDialogText().trim()) || getRenameDialogText().length() > 16) {
                                    Toast.makeText(ClinkBloodActivity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                hideRenameDialog();
                                // The new name is applied to the local Device and persisted
                                // through DeviceManage before the server call, whose result is
                                // only logged.
                                device.setDeviceName(getRenameDialogText());
                                DeviceManage.getInstance().updateDevice(device);
                                renameDevice(device, getRenameDialogText());
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreClinkBloodDialog.hide();
                        showDialogWithtwoButton("", "", "",  "",new View.OnClickListener(){
                                    @Override
                                    public void onClick (View view){
                                    disDialogWithtwoButton();
                                    // The device is looked up again by v_mac, and its device id is
                                    // what the unsubscribe request uses.
                                    final Device device = DeviceManage.getInstance().getDevice(v_mac);
                                    removeClinkDevice(device.getDeviceID());
                                    }
                                }
                                , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disDialogWithtwoButton();
                            }
                        });
                    }
                });
    }

    //设置设备属性（重命名）
    public void renameDevice(Device device, String result) {
        HttpManage.getInstance().setdeviceProperty(device, result, new HttpManage.ResultCallback<String>() {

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

    //解除订阅
    private void removeClinkDevice(int deviceId) {
        // The request carries the APP_ID value stored in shared preferences and the device id.
        HttpManage.getInstance().unsubscribe(SharedPreferencesUtil.queryIntValue("APP_ID"), deviceId, new HttpManage.ResultCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                dismissProgress();
                showWaitingDialog();
                // The local device entry is removed and the activity finished only after a 1000 ms
                // delay, once the server has accepted the unsubscribe. On error, the device stays
                // and a tips dialog is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceManage.getInstance().removeDevice(v_mac);
                        finish();
                    }
                }, 1000);


            }

            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                showTipsDialog("","");
            }
        });
    }

    void getInfo() {
        // Reveals the food grid first; the adapter fills it only when the request succeeds.
        lo_foods.setVisibility(View.VISIBLE);
        Date date = new Date(System.currentTimeMillis());
        String meal = "";
        // Date.getMonth is zero-based (0 to 11), so the twelve cases cover every month and select
        // the meal argument for the request.
        switch (date.getMonth()) {
            case 0:
                meal = "";
                break;
            case 1:
                meal = "";
                break;
            case 2:
                meal = "";
                break;
            case 3:
                meal = "";
                break;
            case 4:
                meal = "";
                break;
            case 5:
                meal = "";
                break;
            case 6:
                meal = "";
                break;
            case 7:
                meal = "";
                break;
            case 8:
                meal = "";
                break;
            case 9:
                meal = "";
                break;
            case 10:
                meal = "";
                break;
            case 11:
                meal = "";
                break;
        }
        HttpManage.getInstance().getInfo(meal, 0, new HttpManage.ResultCallback<Foods>() {

            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                LogUtil.LogXlink("response" + error.toString());
            }

            @Override
            public void onSuccess(int statusCode, Foods response) {
                LogUtil.LogXlink("response" + response.toString());
                // Replaces the adapter's data with the response list; errors are only logged,
                // which leaves the grid visible with its previous contents.
                adapter.setData(response.getList());
            }
        });
    }

    private void setdeviceProperty(String deviceID, int did, ClinkBloodMeasureBean mb) {
        // Uploads one measurement for a device. The first argument is the product id and the
        // second is the numeric device id, as passed by CMD_MEASUREMENTS_DATA.
        HttpManage.getInstance().setdevicePropertyMessge(deviceID, did, mb, new HttpManage.ResultCallback<String>() {

            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d(error.toString());
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                Logger.d("eventNotify" + response);
            }
        });
    }

    private BDEBLEHelper.BleCallBack bleCallback = new BDEBLEHelper.BleCallBack() {
        @Override
        public void on_scan(ACSUtility.blePort port, byte[] device_record) {
            // The connect is requested only when the scanned port's address equals device_mac, so
            // other nearby devices are ignored.
            if (port._device.getAddress().equals(device_mac)) {
                Logger.d("" + device_mac);
                BDEBLEHelper.getInstance().connectXDevice(device_mac, true);
            }
        }

        @Override
        public void status_changed(boolean isPortConnected, boolean isScanning, boolean isOpened) {
            // The three flags are checked in priority order: opened, then connected, then
            // scanning.
            PortOpen = isOpened;
            if (isOpened) {

                tvDeviceContactStatus.setText("");
                BDEBLEHelper.getInstance().stopScan();
                // After the port opens, scanning stops and two writes are queued, at 1 s and 3 s.
                // The 3 s one is cancelled by on_recv_data if the device has already sent data.
                handler.postDelayed(afterConnect1, 1000);
                handler.postDelayed(afterConnect2, 3000);
            } else {
                // A connected but not yet opened port only stops the scan, and waits for a later
                // status change.
                if (isPortConnected) {

                    tvDeviceContactStatus.setText("");
                    BDEBLEHelper.getInstance().stopScan();
                } else {
                    if (isScanning) {
                        tvDeviceContactStatus.setText("");
                    } else {
                        // With no connection and no scan running, any stale link is dropped and a
                        // new scan begins, so the search loops until the device opens.
                        tvDeviceContactStatus.setText("");
                        BDEBLEHelper.getInstance().disconnectXDevice(device_mac);
                        BDEBLEHelper.getInstance().startScan();
                    }
                }
            }
        }

        @Override
        public void on_recv_data(ACSUtility.blePort port, byte[] data) {
            Logger.d("" + XlinkUtils.getHexBinString(data));
            // Raw bytes go to ClinkData.read, which reports parsed results through
            // clinkBloodCallback.
            ClinkData.read(port, data);
            // Any received data shows the link is alive, so the 3 s fallback write is no longer
            // needed.
            handler.removeCallbacks(afterConnect2);
        }
    };

    /**
     * First start-up write, posted 1 s after the port opens, through sendData2.
     */
    private Runnable afterConnect1 = new Runnable() {
        @Override
        public void run() {
            BDEBLEHelper.getInstance().sendData2(new byte[]{});
        }
    };

    /**
     * Fallback write at 3 s through sendData; it runs only if no data arrived before then.
     */
    private Runnable afterConnect2 = new Runnable() {
        @Override
        public void run() {
            BDEBLEHelper.getInstance().sendData(new byte[]{});

        }
    };

    /**
     * Protocol events from ClinkData.read; the methods with empty bodies ignore those events.
     */
    ClinkData.ClinkBloodCallback clinkBloodCallback = new ClinkData.ClinkBloodCallback() {
        @Override
        public void CMDSET_BPM_DATE_OK() {

        }

        @Override
        public void CMD_STOP() {
            // A stop command from the device ends the BLE link for device_mac.
            BDEBLEHelper.getInstance().disconnectXDevice(device_mac);
        }

        @Override
        public void CMD_MEASUREMENTS(boolean ecg) {

        }

        @Override
        public void CMD_MEASUREMENTS_DATA(Date mDate, int spo2Efficient, boolean isNormal, int hasBloodPressureData, int hasHeartData, int stat) {
            // In device-records mode the on-screen values are left untouched.
            if (!Constant.HRForclinkBlood) {
                refreshUI_mesure(mDate, isNormal, hasBloodPressureData, hasHeartData, stat);
            }
            ClinkBloodMeasureBean clinkBloodMeasureBean = new ClinkBloodMeasureBean();
            // The callback's arguments are stored as they arrive: spo2Efficient as Faanmom,
            // hasBloodPressureData as high pressure, hasHeartData as low pressure and stat as beat
            // number, matching how refreshUI_mesure shows them.
            clinkBloodMeasureBean.setFaanmom(spo2Efficient);
            clinkBloodMeasureBean.setDate(mDate);
            clinkBloodMeasureBean.setBeatisok(isNormal);
            clinkBloodMeasureBean.setHigh_pressure(hasBloodPressureData);
            clinkBloodMeasureBean.setLow_pressure(hasHeartData);
            clinkBloodMeasureBean.setBeatNum(stat);
            // The record id is the measurement time in milliseconds as text, so two results with
            // the same timestamp get the same id.
            clinkBloodMeasureBean.setId(mDate.getTime() + "");
            clinkBloodMeasureBean.setUserID(cur_userID);
            Device dev = DeviceManage.getInstance().getDevice(v_mac);
            clinkBloodMeasureBean.setDevicesID(dev.getDeviceID());
             // Live results are stored locally, uploaded, and then chained through getApplyToken
             // into getInfo. Device-records results go only to the device-record store and trigger
             // BusEvent 7 for listening screens.
             if (!Constant.HRForclinkBlood) {
                 ClinkBloodRecondHelper.getInstance().insertMeasureRecord(clinkBloodMeasureBean);
                 setdeviceProperty(dev.getProductID(), dev.getDeviceID(), clinkBloodMeasureBean);
                 getApplyToken();
             } else {
                DeviceClinkBloodRecondHelper.getInstance().insertMeasureRecord(clinkBloodMeasureBean);
                EventBus.getDefault().post(new BusEvent(7));
            }
        }

        @Override
        public void CMD_MEASUREMENTS_DATA_TEMP(int spo2Data, boolean spo2DataERROR) {
            refreshUI_temp(spo2Data);
        }

        @Override
        public void CMD_MEASUREMENTS_ERROR_DATA(byte state) {
            String content = "";
            // Maps the device error byte to a message. Codes outside 0 to 4 leave content at its
            // initial value, and a dialog is still shown.
            switch (state) {
                case 0:
                    content = "测不到脉搏，袖带绑得太松或者袖带绑得不正确，请正确绑好袖带测量";
                    break;
                case 1:
                    content = "气袋没绑好,袖带未绑好、气管未连接好、测量方法不正确等原因，请确保绑好袖带后正确测量";
                    break;
                case 2:
                    content = "测量结果数值有误，请使用正确测量方法";
                    break;
                case 3:
                    content = "";
                    break;
                case 4:
                    content = "测量过程中外部干预过多，避免测量中移动、说话等外部干预，请保持安静进行测量";
                    break;
            }
            showCustomTipsDialog(null, content,"", null);
        }

        @Override
        public void CMD_LOW_ELECTRICAL_SIGNALS() {
            showCustomTipsDialog(null, "","", null);
        }
    };

    private void refreshUI_mesure(Date mDate, boolean isNormal, int hasBloodPressureData, int hasHeartData, int stat) {
        // The reading time is shown to the minute.
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        tvCurTime.setText(dateFormater.format(mDate));
        tvHighBloodPressure.setText("" + hasBloodPressureData);
        // The status text and colour depend only on the high value, using thresholds 180
        // (inclusive), 160, 140, 130 and 120 (exclusive). For example, 150 selects statustext4,
        // and exactly 160 also falls to statustext4 because that test is strict.
        if(hasBloodPressureData>=180){
            tvBloodPressureStatus.setText(getString(R.string.blood_pressure_statustext6));
            tvHighBloodPressure.setTextColor(getResources().getColor(R.color.color_ed563d));
        }else if(hasBloodPressureData>160 ){
            tvBloodPressureStatus.setText(getString(R.string.blood_pressure_statustext5));
            tvHighBloodPressure.setTextColor(getResources().getColor(R.color.color_fa8b2f));
        }else if(hasBloodPressureData>140 ){
            tvBloodPressureStatus.setText(getString(R.string.blood_pressure_statustext4));
            tvHighBloodPressure.setTextColor(getResources().getColor(R.color.color_fbd32d));
        }else if(hasBloodPressureData>130 ){
            tvBloodPressureStatus.setText(getString(R.string.blood_pressure_statustext3));
            tvHighBloodPressure.setTextColor(getResources().getColor(R.color.color_bfd833));
        }else if(hasBloodPressureData>120){
            tvBloodPressureStatus.setText(getString(R.string.blood_pressure_statustext2));
            tvHighBloodPressure.setTextColor(getResources().getColor(R.color.color_89d838));
        }else{
            tvBloodPressureStatus.setText(getString(R.string.blood_pressure_statustext1));
            tvHighBloodPressure.setTextColor(getResources().getColor(R.color.color_89d838));
        }
        tvLowBloodPressure.setText("" + hasHeartData);
        tvHeartRate.setText("" + stat);

    }

    private void refreshUI_temp(final int spo2Data) {
        // Interim values from CMD_MEASUREMENTS_DATA_TEMP reuse the high-pressure text view while
        // the measurement is in progress.
        tvHighBloodPressure.setText("" + spo2Data);
        // The rotation is posted to the main looper, so it runs after the current message
        // finishes. The pointer is turned by the value minus 105, so 120 rotates by 15 and 90 by
        // -15.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                meterView.rotatePointer(spo2Data-105);
            }
        });

    }

    private void getApplyToken() {
        HttpManage.getInstance().getApplyToken(new HttpManage.ResultCallback<String>() {
            @Override
            public void onSuccess(int StatusCode, String response) {
                // Only status 200 is handled. The body is parsed as a string-to-string JSON map,
                // and its access_token is stored under APPLY_TOKEN before the food list is
                // requested.
                if (StatusCode == 200) {
                    Logger.d("getApplyToken" + response);
                    Gson gson = new Gson();
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = gson.fromJson(response, type);
                    // The food request is made only after the token has been saved, so getInfo
                    // runs once a valid token is stored.
                    SharedPreferencesUtil.keepShared("APPLY_TOKEN", map.get("access_token"));
                    getInfo();
                }
            }

            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }
        });
    }
}
