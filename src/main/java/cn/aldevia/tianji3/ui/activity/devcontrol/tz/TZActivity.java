/*
 * Runs a Bluetooth LE body-composition scale screen. It scans for the scale, connects with the
 * signed-in profile or a visitor profile, shows live and final readings, and uploads each final
 * reading. onCreate builds the connecting animation, then calls initData and initView. onResume
 * starts runable, which retries doStartScan every ten seconds until a scan result matches;
 * doConnect then hands the single callback object to the library. That callback moves the UI
 * through measuring and result states using the shared fields isGetScore, bmi, weight and
 * parentList. onReceivedData ends in submitData, and the server id that call returns gates share.
 * onStop halts scanning and disconnects, a broadcast receiver switches visitor mode, and EventBus
 * events refresh the profile or the health target.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.TzBean;
import cn.aldevia.tianji3.event.BusEvent;
import cn.aldevia.tianji3.event.EventConstant;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.adddev.SetUserInfoActivity;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.FoodDatabaseActivity;
import cn.aldevia.tianji3.ui.activity.mine.HealthGoldActivity;
import cn.aldevia.tianji3.ui.activity.mine.OnlineCustomerServiceActivity;
import cn.aldevia.tianji3.ui.adapter.TiZiAdapter;
import cn.aldevia.tianji3.ui.view.ExpandableListViewInScrollView;
import cn.aldevia.tianji3.ui.view.Solve7PopupWindow;
import cn.aldevia.tianji3.umeng.UMActionUtils;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.TZUnit;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bumptech.glide.Glide;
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
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * Acts as the click listener for the title bar, share icon and summary tiles, and as the
 * group-expand listener of lvTz.
 */
public class TZActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupExpandListener {
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.frame_right)
    FrameLayout frameRight;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.iv_connect_pic)
    ImageView ivConnectPic;
    @Bind(R.id.tv_tz_status)
    TextView tvTzStatus;
    @Bind(R.id.iv_tz_tip)
    ImageView ivTzTip;
    @Bind(R.id.tv_bmi)
    TextView tvBmi;
    @Bind(R.id.tv_bmi_status)
    TextView tvBmiStatus;
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.tv_weight_status)
    TextView tvWeightStatus;
    @Bind(R.id.lv_tz)
    ExpandableListViewInScrollView lvTz;
    @Bind(R.id.layout_measure)
    RelativeLayout layoutMeasure;
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_score)
    TextView tvScore;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_my_status)
    TextView tvMyStatus;
    @Bind(R.id.layout_result)
    RelativeLayout layoutResult;
    @Bind(R.id.cb_check)
    TextView cbCheck;
    @Bind(R.id.cb_change)
    TextView cbChange;
    @Bind(R.id.layout_advice)
    LinearLayout layoutAdvice;
    @Bind(R.id.layout_bmi)
    LinearLayout layoutBmi;
    @Bind(R.id.layout_weight)
    LinearLayout layoutWeight;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.iv_link)
    ImageView ivLink;

    /**
     * Built on the first tap of ivRight and reused afterwards; it stays null until then.
     */
    private PopupWindow menu;
    private TiZiAdapter adapter;
    /**
     * BMI from the last final reading. 0 means no result is held, and the BMI and weight tiles
     * ignore taps while it is 0.
     */
    private float bmi;
    /**
     * Parsed from the profile when a reading completes, and 0 if the profile value is not an
     * integer. It is sent to IndicationActivity and to the upload.
     */
    private int height;
    private float weight;
    /**
     * Rows shown by the adapter, shared by reference. onReceivedData fills them in a fixed order
     * that submitData and onGroupExpand index into.
     */
    private List<TzBean.JBean> parentList = new ArrayList<>();
    private int age;
    /**
     * True while a final result is displayed. onDisconnected keeps the result visible when it is
     * set, and onUnsteadyWeight treats a live weight during that state as the start of a new
     * measurement.
     */
    private boolean isGetScore = false;
    /**
     * Health target fetched from the server. It is null until a fetch succeeds, and while null the
     * change button still opens goal editing.
     */
    private String target_name;
    private boolean needAdvice;
    QNBleApi bleApi;
    QNUser user;
    /**
     * The scale matched by the last scan. doConnect and doDisconnect both require it to be set.
     */
    QNBleDevice device;
    /**
     * MAC address from the launching intent. Scan results must equal it unless fromConnected is
     * true.
     */
    private String mac;
    private boolean fromConnected;

    /**
     * Changed only by the visitor broadcast. While true, doConnect uses visitorUser instead of
     * user.
     */
    private boolean isVisitormode = false;
    private QNUser visitorUser;
    private Handler handler = new Handler();
    /**
     * True between onResume and onStop. onDisconnected reschedules scanning only while it holds.
     */
    private boolean scanActive;
    private AnimationDrawable connectedDrawable;
    /**
     * Server id of the last uploaded reading. It is 0 while an upload is pending or has not
     * returned an id, and share refuses to run then.
     */
    private int constitution_analyzer_id;
    private static final int CODE_REQUEST_WIRTE_PERMISSION = 121;
    /**
     * Copy of mac that is only written to the scan log.
     */
    private String device_mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tizi);
        ButterKnife.bind(this);
        // Registered for the whole lifetime of the activity and unregistered in onDestroy, so
        // FirstEvent messages reach it even while it is stopped.
        EventBus.getDefault().register(this);
        mac = getIntent().getStringExtra("device_mac");
        device_mac = mac;
        // Frames 1-2-3-4-3-2 at 200 ms each, looped, give a 1.2 s back-and-forth pulse that is
        // shown while a connection starts.
        connectedDrawable = new AnimationDrawable();
        connectedDrawable.addFrame(getResources().getDrawable(R.mipmap.tzy_lian_img01), 200);
        connectedDrawable.addFrame(getResources().getDrawable(R.mipmap.tzy_lian_img02), 200);
        connectedDrawable.addFrame(getResources().getDrawable(R.mipmap.tzy_lian_img03), 200);
        connectedDrawable.addFrame(getResources().getDrawable(R.mipmap.tzy_lian_img04), 200);
        connectedDrawable.addFrame(getResources().getDrawable(R.mipmap.tzy_lian_img03), 200);
        connectedDrawable.addFrame(getResources().getDrawable(R.mipmap.tzy_lian_img02), 200);
        connectedDrawable.setOneShot(false);
        // initData must run before scanning starts because it creates bleApi, which onResume and
        // onStop use. initView then builds the adapter over parentList, which must exist before
        // any callback fills it.
        initData();
        initView();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constant.BROADCAST_ON_BACKTOLIST);
        myIntentFilter.addAction("BLE_SCANLE_VISITORMSG");
        // Only senders holding Constant.BROADCAST_PERMISSION can deliver to this receiver. It is
        // unregistered in onDestroy.
        registerReceiver(mBroadcastReceiver, myIntentFilter, Constant.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanActive = true;
        // Makes the first scan attempt at once; runable then reposts itself every 10 s.
        handler.post(runable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        scanActive = false;
        // Scanning stops and the pending runable is removed before disconnecting, so no queued
        // attempt reconnects while the screen is hidden. Clearing scanActive also stops
        // onDisconnected from scheduling a new scan.
        doStopScan();
        handler.removeCallbacks(runable);
        bleApi.disconnectAll();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the same FirstEvent("weight") as the back arrow, so either way of leaving notifies
        // subscribers.
        EventBus.getDefault().post(new FirstEvent("weight"));
    }

    /**
     * A self-rescheduling scan loop. Each run calls doStartScan, which does nothing while a scan
     * is already running, then queues the next run 10 s later. onStop and onDisconnected remove
     * it.
     */
    Runnable runable = new Runnable() {
        @Override
        public void run() {
            doStartScan();
            handler.postDelayed(this, 10 * 1000);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                EventBus.getDefault().post(new FirstEvent("weight"));
                finish();
                break;
            case R.id.iv_right:
                // A second tap while the menu is showing closes it instead of opening it again.
                if (menu == null || !menu.isShowing()) {
                    initPopupWindow();
                } else {
                    menu.dismiss();
                }
                break;
            case R.id.iv_tz_tip:
                showUseTzDialog();
                break;
            case R.id.iv_share:
                // Sharing needs WRITE_EXTERNAL_STORAGE. When the permission is missing it is
                // requested here, and share runs later from onRequestPermissionsResult if it is
                // granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_REQUEST_WIRTE_PERMISSION);
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    share();
                }
                break;
            case R.id.layout_bmi:
                // bmi stays 0 until a final reading arrives, so both tiles do nothing before then.
                // The weight tile passes weight as its value together with the weight label.
                if (bmi != 0) {
                    Intent intent1 = new Intent(TZActivity.this, IndicationActivity.class);
                    intent1.putExtra("height", height);
                    intent1.putExtra("age", age);
                    intent1.putExtra("type", getString(R.string.bmi));
                    intent1.putExtra("value", bmi);
                    startActivity(intent1);
                }
                break;
            case R.id.layout_weight:
                if (bmi != 0) {
                    Intent intent1 = new Intent(TZActivity.this, IndicationActivity.class);
                    intent1.putExtra("height", height);
                    intent1.putExtra("age", age);
                    intent1.putExtra("type", getString(R.string.weight));
                    intent1.putExtra("value", weight);
                    startActivity(intent1);
                }
                break;
            case R.id.cb_check:
                Intent intent = new Intent(this, FoodDatabaseActivity.class);
                intent.putExtra("low_to_high", true);
                startActivity(intent);
                break;

            case R.id.cb_change:
                // Opens goal editing unless target_name equals the fixed literal. That is the case
                // in which the button shows the grey style set by the target fetch.
                if (!"减脂".equals(target_name)) {
                    Intent intent2 = new Intent(TZActivity.this, HealthGoldActivity.class);
                    intent2.putExtra("gold", target_name);
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Inflates and wires the menu only once; later calls just show the existing window below
     * frameRight.
     */
    private void initPopupWindow() {
        if (menu == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.menu_pop, null);
            menu = new Solve7PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            menu.setAnimationStyle(R.style.popwin_anim_style);

            View back = contentView.findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                }
            });

            ListView lv = (ListView) contentView.findViewById(R.id.lv_storage);
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.history_record));
            list.add(getString(R.string.person_data));
            list.add(getString(R.string.rice_consultation));
            list.add(getString(R.string.delete_device));
            lv.setAdapter(new ArrayAdapter(this, R.layout.menu_storage_item_view, R.id.tv_content, list));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every item needs a signed-in user. When logged out, the tap opens login
                    // instead, and the menu is dismissed in both cases.
                    if (User.getInstance().isLogout()) {
                        ActivityUtils.gotoLogin(TZActivity.this);
                    } else {
                        switch (position) {
                            case 0:
                                startActivity(new Intent(TZActivity.this, HistoryRecordTzActivity.class));
                                break;
                            case 1:
                                Intent intent = new Intent(TZActivity.this, SetUserInfoActivity.class);
                                intent.putExtra("fromUserTz", true);
                                startActivity(intent);
                                break;
                            case 2:
                                Intent intent1 = new Intent(TZActivity.this, OnlineCustomerServiceActivity.class);
                                intent1.putExtra("targetUrl", "http://www.health-scale.example/ext/nutrition.html");
                                intent1.putExtra("title", "营养咨询");
                                startActivity(intent1);
                                break;
                            // Clears the TZConnected flag that initData set, posts UpdateTzList so
                            // a device list can refresh, and closes the screen.
                            case 3:
                                SharedPreferencesUtil.keepShared("TZConnected", false);
                                EventBus.getDefault().post(new BusEvent(EventConstant.UpdateTzList));
                                finish();
                                break;
                        }
                    }
                    menu.dismiss();
                }
            });
            menu.setOutsideTouchable(true);
        }
        menu.showAsDropDown(frameRight);
    }

    /**
     * Marked for API 18 because it uses BluetoothManager. If Bluetooth is off, it asks the system
     * to enable it without waiting for the answer; scanning still starts from onResume.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initView() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // 获取蓝牙适配器
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            // 通过系统设置界面启动蓝牙连接
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
        }

        age = User.getInstance().getAge();
        String sex = User.getInstance().getSex();
        // Profile codes "1" and "2" become display labels for the adapter. Any other value is
        // passed through unchanged.
        if ("1".equals(sex)) {
            sex = "男";
        } else if ("2".equals(sex)) {
            sex = "女";
        }

        adapter = new TiZiAdapter(parentList, this, sex, age);
        lvTz.setAdapter(adapter);
        lvTz.setEmptyView(findViewById(R.id.layout_empty));

        tvCenter.setText(getString(R.string.intelligent_tz));
        ivTzTip.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.devcontrol_more);
        ivRight.setOnClickListener(this);
        layoutBmi.setOnClickListener(this);
        layoutWeight.setOnClickListener(this);
        cbChange.setOnClickListener(this);
        cbCheck.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        lvTz.setOnGroupExpandListener(this);
    }

    /**
     * Shows the scale usage tips. The never-show checkbox is hidden and the confirm button only
     * dismisses the dialog.
     */
    private void showUseTzDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        dialog.setContentView(R.layout.view_dialog_tips_use_tz);
        Button btn_share = (Button) dialog.findViewById(R.id.btn_confirm);
        CheckBox cb_never_show = (CheckBox) dialog.findViewById(R.id.cb_never_show);
        cb_never_show.setVisibility(View.INVISIBLE);
        cb_never_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.keepShared("isNeverShowUseTips", isChecked);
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

    /**
     * Marks the scale as connected in preferences and posts UpdateTzList. It then reads the launch
     * extras, obtains bleApi and fetches the health target to style cb_change. The user extra must
     * be a QNUser parcel, since doConnect reads it outside visitor mode.
     */
    private void initData() {
        SharedPreferencesUtil.keepShared("TZConnected", true);
        EventBus.getDefault().post(new BusEvent(EventConstant.UpdateTzList));
        fromConnected = getIntent().getBooleanExtra("fromConnected", false);
        bleApi = QNApiManager.getApi(this);
        user = getIntent().getParcelableExtra("user");
        HttpUtils.postByMapPlus("http://api.health-scale.example/webapp/Index/index", new HashMap<String, String>(), new HttpCallback<String>() {
            // Reads result.health_target.target_name from the reply. A missing level throws
            // JSONException, which is only logged, and leaves target_name and the button as they
            // were. Network errors are ignored.
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject object = new JSONObject(result).getJSONObject("result").getJSONObject("health_target");
                    target_name = object.optString("target_name");
                    if ("减脂".equals(target_name)) {
                        cbChange.setText("已更改");
                        cbChange.setTextColor(getResources().getColor(R.color.gray_626262));
                        cbChange.setBackgroundResource(R.drawable.btn_bg_black_gray);
                    } else {
                        cbChange.setText("更改");
                        cbChange.setTextColor(getResources().getColor(R.color.green_63d162));
                        cbChange.setBackgroundResource(R.drawable.btn_bg_tz_advice);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    /**
     * Connects device using the profile of the current mode. In visitor mode with no visitorUser
     * yet nothing happens, and the next scheduled scan can match again.
     */
    void doConnect() {
        if (!isVisitormode) {
            bleApi.connectDevice(device, user.getId(), user.getHeight(), user.getGender(), user.getBirthday(), callback);
            Logger.d("Quser" + new Gson().toJson(user));
        } else {
            if (visitorUser != null) {
                bleApi.connectDevice(device, visitorUser.getId(), visitorUser.getHeight(), visitorUser.getGender(), visitorUser.getBirthday(), callback);
                Logger.d("Quser" + new Gson().toJson(visitorUser));
            }
        }
    }

    /**
     * Needs device to have been set by a scan match, otherwise getMac is called on null.
     */
    void doDisconnect() {
        bleApi.disconnectDevice(device.getMac());
    }

    /**
     * The one callback object passed to every connectDevice call. Its methods update the views
     * directly and share linkAnim.
     */
    private QNBleCallback callback = new QNBleCallback() {
        @Override
        public void onConnectStart(QNBleDevice bleDevice) {
            LogUtil.LogXlink("callback : 正在连接");
            ivConnectPic.setImageDrawable(connectedDrawable);
            connectedDrawable.start();

            // Clears everything left from a previous reading so the measuring panel starts blank:
            // the result is hidden, BMI shows "--", weight shows 0 and the list is emptied.
            isGetScore = false;
            layoutMeasure.setVisibility(View.VISIBLE);
            layoutResult.setVisibility(View.GONE);
            tvBmi.setText("--");
            tvWeight.setText("0");
            tvWeightStatus.setVisibility(View.INVISIBLE);
            tvBmiStatus.setVisibility(View.INVISIBLE);
            tvTzStatus.setText(getString(R.string.connecting));
            tvTzStatus.setTextColor(getResources().getColor(R.color.orange));
            parentList.clear();
            adapter.notifyDataSetChanged();
        }

        private Animation linkAnim;

        @Override
        public void onConnected(QNBleDevice bleDevice) {
            LogUtil.LogXlink("callback : 连接成功");
            connectedDrawable.stop();
            tvTzStatus.setText(getString(R.string.measuring));
            ivLink.setVisibility(View.VISIBLE);
            ivConnectPic.setImageResource(R.mipmap.tzy_img_linking_bg);
            // Created once and reused by onUnsteadyWeight. It slides ivLink down from 0.5 to 3
            // times its own height over 1 s, reversing without end.
            if (linkAnim == null) {
                linkAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 3.0f);
                linkAnim.setDuration(1000);
                linkAnim.setRepeatCount(Animation.INFINITE);
                linkAnim.setRepeatMode(Animation.REVERSE);
            }
            ivLink.startAnimation(linkAnim);
        }

        @Override
        public void onDisconnected(QNBleDevice bleDevice) {
            LogUtil.LogXlink("callback : 连接已断开");
            if (connectedDrawable.isRunning()) {
                connectedDrawable.stop();
            }
            if (linkAnim != null && linkAnim.hasStarted()) {
                linkAnim.cancel();
            }

            // A completed reading stays on screen after the connection drops. Without one, the
            // values reset to 0 and the step-on prompt returns.
            if (!isGetScore) {
                tvBmi.setText("--");
                tvWeight.setText("0");
                tvWeightStatus.setVisibility(View.INVISIBLE);
                tvBmiStatus.setVisibility(View.INVISIBLE);
                bmi = 0;
                weight = 0;
                tvTzStatus.setText(getString(R.string.stand_on_tz));
                tvTzStatus.setTextColor(getResources().getColor(R.color.gray_626262));
                layoutAdvice.setVisibility(View.GONE);
            }
            ivLink.clearAnimation();
            ivLink.setVisibility(View.GONE);
            ivConnectPic.setImageResource(R.mipmap.img_use_tz);
            // Swaps any pending 10 s retry for one 100 ms away, so scanning resumes almost at
            // once. This happens only while the screen is active.
            handler.removeCallbacks(runable);
            if (scanActive) {
                handler.postDelayed(runable, 100);
            }
        }

        @Override
        public void onReceivedData(QNBleDevice bleDevice, QNData data) {
            LogUtil.LogXlink("callback : 测量完成");
            isGetScore = true;
            layoutMeasure.setVisibility(View.GONE);
            layoutResult.setVisibility(View.VISIBLE);
            if (linkAnim != null && linkAnim.hasStarted()) {
                linkAnim.cancel();
            }
            ivLink.clearAnimation();
            ivLink.setVisibility(View.GONE);
            if (User.getInstance().getTouxiang_URL() == null || "".equals(User.getInstance().getTouxiang_URL())) {
                ivIcon.setImageResource(R.mipmap.ic_m_head2x);
            } else {
                Glide.with(TZActivity.this).load(User.getInstance().getTouxiang_URL())
                        .error(R.mipmap.ic_m_head2x)
                        .into(ivIcon);
            }
            tvName.setText(User.getInstance().getNicename());
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
            tvTime.setText(format1.format(new Date()));

            //详细数据
            List<QNItemData> list = data.getAll();
            //--------------------数据缓存---------------
            float bodyfat = 0, muscle = 0;
            // Maps each item type code to a cache key and skips codes that have no case. bodyfat
            // and muscle are kept aside for the score, and the map is stored as JSON under
            // RECEICER_DATA.
            Map<String, Object> map = new HashMap<>();
            for (QNItemData item : list) {
                switch (item.type) {
                    case 2:
                        map.put("weight", item.value + "");
                        break;
                    case 3:
                        bmi = item.value;
                        map.put("bmi", item.value + "");
                        break;
                    case 4:
                        bodyfat = item.value;
                        map.put("bodyfat", item.value + "");
                        break;
                    case 7:
                        map.put("water", item.value + "");
                        break;
                    case 5:
                        map.put("subfat", item.value + "");
                        break;
                    case 6:
                        map.put("visfat", item.value + "");
                        break;
                    case 10:
                        map.put("bone", item.value + "");
                        break;
                    case 9:
                        muscle = item.value;
                        map.put("muscle", item.value + "");
                        break;
                    case 11:
                        map.put("protein", item.value + "");
                        break;
                    case 12:
                        map.put("bmr", item.value + "");
                        break;
                }
            }
            SharedPreferencesUtil.keepShared("RECEICER_DATA", new Gson().toJson(map));
            //-------------------数据缓存end--------------
            if (bodyfat > 21f) {
                needAdvice = true;
                layoutAdvice.setVisibility(View.GONE);
            }
            // Example: muscle 45.2 and bodyfat 18.7 give round(86.5) = 87. That lies within 0..100
            // and is above 80, so status entry 2 is shown. A score of 60 to 80 selects entry 1,
            // and below 60 selects entry 0. A missing item counts as 0.
            int score = Math.round(60 + muscle - bodyfat);
            if (score < 0) {
                score = 0;
            }
            if (score > 100) {
                score = 100;
            }
            tvScore.setText(score + "");

            // The weight shown and stored comes from data.getWeight, not from the item list.
            weight = data.getWeight();
            tvWeight.setText(weight + "");
            if (score < 60) {
                tvMyStatus.setText(getResources().getStringArray(R.array.tz_my_status)[0]);
            } else if (score <= 80) {
                tvMyStatus.setText(getResources().getStringArray(R.array.tz_my_status)[1]);
            } else {
                tvMyStatus.setText(getResources().getStringArray(R.array.tz_my_status)[2]);
            }

            tvBmi.setText(bmi + "");
            adapter.setWeight(weight);
            try {
                // A profile height that is not an integer string becomes 0 before the status
                // lookups and the upload.
                height = Integer.parseInt(User.getInstance().getHight());
            } catch (NumberFormatException e) {
                height = 0;
            }
            tvWeightStatus.setText(TZUnit.getWeightStatus(weight, TZActivity.this, height));
            tvWeightStatus.setBackgroundResource(TZUnit.getWeightColor(weight, TZActivity.this, height));
            tvBmiStatus.setText(TZUnit.getBMIStatus(bmi, TZActivity.this));
            tvBmiStatus.setBackgroundResource(TZUnit.getBMIColor(bmi, TZActivity.this));
            // Ages 17 and under or 80 and over replace the status text set above and hide the BMI
            // and weight badges.
            if (age <= 17 || age >= 80) {
                tvMyStatus.setText(getString(R.string.out_of_age));
                tvMyStatus.setTextSize(13);
                tvBmiStatus.setVisibility(View.INVISIBLE);
                tvWeightStatus.setVisibility(View.INVISIBLE);
            } else {
                tvBmiStatus.setVisibility(View.VISIBLE);
                tvWeightStatus.setVisibility(View.VISIBLE);
            }

            // Round-trips data through Gson so it can be read as a TzBean. The j list loses its
            // first two entries, and the remaining ones are reordered by fixed index. At least ten
            // entries must arrive or get throws. After the removals, entries 0, 1, 6, 5, 4, 7, 2,
            // 3 become rows 0 to 7.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
            LogUtil.LogXlink("callback : date" + gson.toJson(data));
            String json = gson.toJson(data);
            TzBean tzBean = gson.fromJson(json, new TypeToken<TzBean>() {
            }.getType());
            List<TzBean.JBean> jList = tzBean.getJ();
            jList.remove(0);
            jList.remove(0);
            parentList.clear();
            parentList.add(jList.get(0));
            parentList.add(jList.get(1));
            parentList.add(jList.get(6));
            parentList.add(jList.get(5));
            parentList.add(jList.get(4));
            parentList.add(jList.get(7));
            parentList.add(jList.get(2));
            parentList.add(jList.get(3));
            adapter.notifyDataSetChanged();

            // Runs only after parentList is filled, because submitData reads rows from it by
            // position.
            submitData(score);
        }

        @Override
        public void onUnsteadyWeight(QNBleDevice bleDevice, float weight) {
            LogUtil.LogXlink("callback : " + weight + "kg" + isGetScore);
            // The parameter weight shadows the field, which is why the field is reset through
            // TZActivity.this. A live weight while a result is shown means a new measurement has
            // begun. The measuring panel returns and the old values are cleared, and the live
            // value is displayed in every case.
            if (isGetScore) {
                ivLink.setVisibility(View.VISIBLE);
                if (linkAnim == null) {
                    linkAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 3.0f);
                    linkAnim.setDuration(1000);
                    linkAnim.setRepeatCount(Animation.INFINITE);
                    linkAnim.setRepeatMode(Animation.REVERSE);
                }
                ivLink.startAnimation(linkAnim);

                layoutMeasure.setVisibility(View.VISIBLE);
                layoutResult.setVisibility(View.GONE);
                tvBmi.setText("--");
                bmi = 0;
                TZActivity.this.weight = 0;
                tvWeightStatus.setVisibility(View.INVISIBLE);
                tvBmiStatus.setVisibility(View.INVISIBLE);
                tvTzStatus.setText(getString(R.string.measuring));
                tvTzStatus.setTextColor(getResources().getColor(R.color.orange));
                layoutAdvice.setVisibility(View.GONE);
                parentList.clear();
                adapter.notifyDataSetChanged();
                isGetScore = false;
            }
            tvWeight.setText(weight + "");
        }

        @Override
        public void onReceivedStoreData(QNBleDevice bleDevice, List<QNData> datas) {
        }

        @Override
        public void onCompete(int errorCode) {
        }
    };


    private void submitData(int score) {
        // Resetting the id first makes share wait until this upload answers with a new one.
        constitution_analyzer_id = 0;
        Map<String, String> map = new HashMap<>();
        map.put("score", score + "");
        map.put("bmi", bmi + "");
        map.put("weight", weight + "");
        // Each row position must match the order fixed in onReceivedData. Changing one without the
        // other sends values under the wrong keys.
        map.put("body_fat_percentage", parentList.get(0).getValue() + "");//体脂率
        map.put("body_water_rate", parentList.get(1).getValue() + "");//体水份
        map.put("bone_mass", parentList.get(2).getValue() + "");//骨量
        map.put("skeletal_muscle_rate", parentList.get(3).getValue() + "");//骨骼肌率
        map.put("visceral_fat_level", parentList.get(4).getValue() + "");//内脏脂肪等级
        map.put("basal_metabolic_rate", parentList.get(6).getValue() + "");//基础代谢
        map.put("subcutaneous_fat_rate", parentList.get(7).getValue() + "");
        map.put("doSubmit", "1");
        map.put("way", "2");
        map.put("protein", parentList.get(5).getValue() + "");//蛋白质

        String sex = User.getInstance().getSex();
        // Any sex value other than "1" is sent as "2".
        if ("1".equals(sex)) {
            map.put("sex", "1");
        } else {
            map.put("sex", "2");
        }
        // A birthday such as 1990-05-20 becomes 20 May 1990 at the current time of day, sent as
        // epoch seconds. Strings without exactly three dash-separated parts leave the field out.
        String[] birthdays = User.getInstance().getBirthday().split("-");
        if (birthdays.length == 3) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based
            calendar.set(Integer.parseInt(birthdays[0]), Integer.parseInt(birthdays[1]) - 1, Integer.parseInt(birthdays[2]));
            map.put("birthday", calendar.getTime().getTime() / 1000 + "");
        }
        map.put("height", height + "");

        HttpUtils.postByMapPlus("http://api.health-scale.example/webapp/Constitutionanalyzerindex/add", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                LogUtil.i_test(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Takes the id from the first element of the result array. optInt leaves it 0
                    // if the key is absent.
                    constitution_analyzer_id = object.getJSONArray("result").getJSONObject(0).optInt("constitution_analyzer_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only HTTP errors whose body is JSON with a message key show a toast; every other
                // failure is dropped.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        if (errorResult == null) {
                            return;
                        }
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


    void doStopScan() {
        if (bleApi.isScanning()) {
            bleApi.stopScan();
        }
    }

    void doStartScan() {
        LogUtil.i_test("dostar");
        // Skips when a scan is already running, so repeated runable ticks never stack scans.
        if (!bleApi.isScanning()) {
            bleApi.startLeScan(
                    null,
                    null,
                    new QNBleScanCallback() {

                        @Override
                        public void onScan(QNBleDevice bleDevice) {
                            Log.i("hdr-ble", mac + "ssss" + device_mac + "--------------" + bleDevice.getMac());


                            Log.i("hdr-ble", "name:" + bleDevice.getDeviceName() + " mac:" + bleDevice.getMac());
                            // With fromConnected set, the first device reported is taken;
                            // otherwise only the one whose MAC equals mac. Scanning stops before
                            // connecting so the callback is not fed further results.
                            if (fromConnected || mac.equals(bleDevice.getMac())) {
                                device = bleDevice;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //友盟分享回调
        com.umeng.socialize.UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe   //订阅事件FirstEvent
    public void onEventMainThread(FirstEvent event) {
        String msg = "TZZZZZonEventMainThread收到了消息：" + event.getMsg();
        Log.d("evt-log", msg);

        // "info" rebuilds user from the current profile and the APP_ID preference, with gender 1
        // for sex "1" and 0 otherwise, so the next connection uses the new data. If the birthday
        // does not parse, user keeps its old value.
        if ("info".equals(event.getMsg())) {
            User instance = User.getInstance();
            int s = instance.getSex().equals("1") ? 1 : 0;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                user = new QNUser("" + SharedPreferencesUtil.queryIntValue("APP_ID"), Integer.parseInt(User.getInstance().getHight()), s, simpleDateFormat.parse(instance.getBirthday()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Repeats the target fetch from initData, with padded button labels.
        if ("updateGold".equals(event.getMsg())) {//更新是否已制定减肥目标
            HttpUtils.postByMapPlus("http://api.health-scale.example/webapp/Index/index", null, new HttpCallback<String>() {
                @Override
                public void onSuc(String result) {
                    try {
                        JSONObject object = new JSONObject(result).getJSONObject("result").getJSONObject("health_target");
                        target_name = object.optString("target_name");
                        if ("减脂".equals(target_name)) {
                            cbChange.setText(" 已更改 ");
                            cbChange.setTextColor(getResources().getColor(R.color.gray_626262));
                            cbChange.setBackgroundResource(R.drawable.btn_bg_black_gray);
                        } else {
                            cbChange.setText(" 更改 ");
                            cbChange.setTextColor(getResources().getColor(R.color.green_63d162));
                            cbChange.setBackgroundResource(R.drawable.btn_bg_tz_advice);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                }
            });
        }
    }

    private void share() {
        // The id arrives asynchronously from submitData, so until then the user is only asked to
        // wait. The shared link carries the user id and that id, and the title appends the score
        // shown on screen.
        if (constitution_analyzer_id == 0) {
            ToastUtils.showToast("数据上传中，请稍后再分享");
            return;
        }
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                LogUtil.i_test("onResult " + share_media);
                String platform = UMActionUtils.getString(share_media, TZActivity.this);
                ToastUtils.showToast(platform + "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                LogUtil.i_test("onError " + share_media);
                String platform = UMActionUtils.getString(share_media, TZActivity.this);
                ToastUtils.showToast(platform + "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                LogUtil.i_test("onCancel " + share_media);
                String platform = UMActionUtils.getString(share_media, TZActivity.this);
                ToastUtils.showToast(platform + "分享取消");
            }
        };
        Map<String, String> mapData = new HashMap<>();
        mapData.put("share_title", getString(R.string.tz_share_title) + tvScore.getText().toString());
        mapData.put("share_describe", getString(R.string.tz_share_sub_title));
        mapData.put("share_url", "http://api.health-scale.example/shared/fatWeigh/index.html?id=" + User.getInstance().getId() + "&pid=" + constitution_analyzer_id);
        UMActionUtils.shareWebLink(this, umShareListener, mapData, R.mipmap.icon_device_tizhi);
    }

    /**
     * 再android 6.0进行权限申请的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the write permission under this request code. Granting it runs the share
        // that the click postponed.
        if (CODE_REQUEST_WIRTE_PERMISSION == requestCode) {
            for (int i = 0; i < permissions.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            share();
                        } else {
                            ToastUtils.showToast(this, getString(R.string.permission_no_write_extra));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Rows whose value is 0 collapse straight after expanding, so they never show details.
        if (parentList.get(groupPosition).getValue() == 0) {
            lvTz.collapseGroup(groupPosition);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects JSON carrying type, age, male and height. A message acts only when type
            // differs from the current mode, so repeated messages are ignored. A missing key
            // throws JSONException, which is only logged.
            if (intent.getAction().equals("BLE_SCANLE_VISITORMSG")) {
                String msg = intent.getStringExtra("BLE_SCANLE_VISITORMSG_CONTEXT");

                try {
                    LogUtil.i_test("BLE_SCANLE_VISITORMSG_CONTEXT----" + msg);
                    JSONObject json = new JSONObject(msg);
                    boolean type = json.getBoolean("type");
                    if (type != isVisitormode) {
                        isVisitormode = type;
                        int age = json.getInt("age");
                        // Gender is 1 only when the male field holds the text "male".
                        int gender = json.getString("male").equals("male") ? 1 : 0;
                        int height = json.getInt("height");
                        // The birthday is now minus age years; for example, age 30 gives today's
                        // date 30 years earlier.
                        GregorianCalendar gc = new GregorianCalendar();
                        gc.setTimeInMillis(System.currentTimeMillis());
                        gc.add(GregorianCalendar.YEAR, -age);
                        visitorUser = new QNUser("visitor", height, gender, gc.getTime());
                        // Reconnects at once with the new mode. When type turns false, visitorUser
                        // is still rebuilt but doConnect uses user instead.
                        doConnect();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
