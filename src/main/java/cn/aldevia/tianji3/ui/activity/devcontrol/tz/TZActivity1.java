/*
 * Drives the smart body-fat scale screen. It scans over BLE for the scale whose MAC came in the
 * intent, or takes the first scale found when fromConnected is set. It connects with the profile
 * of the passed-in user, or of a visitor built from a broadcast. The QNBleCallback turns device
 * events into three UI states: connecting, measuring and result. A Handler runnable restarts the
 * scan every 10 seconds between onResume and onStop, and a disconnect restarts it after 100 ms
 * unless the activity is stopped. A finished reading yields a 0–100 score, eight list entries in a
 * fixed order, and an upload whose returned id is required before sharing.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import android.widget.ScrollView;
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
import cn.aldevia.tianji3.umeng.UMActionUtils;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.SystemUtils;
import cn.aldevia.tianji3.utils.TZUnit;
import cn.aldevia.tianji3.utils.ToastUtils;
import cn.aldevia.tianji3.webview.XWebKitBle;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 智能体脂
 */

public class TZActivity1 extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupExpandListener {


    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.frame_right)
    FrameLayout frameRight;
    @Bind(R.id.relative_topbar)
    RelativeLayout relativeTopbar;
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
    @Bind(R.id.layout_measure)
    RelativeLayout layoutMeasure;
    @Bind(R.id.layout_result)
    RelativeLayout layoutResult;
    @Bind(R.id.layout_advice)
    LinearLayout layoutAdvice;
    @Bind(R.id.layout_bmi)
    LinearLayout layoutBmi;
    @Bind(R.id.layout_weight)
    LinearLayout layoutWeight;


    /**
     * Both buttons are typed as TextView. The code only sets their text, colours, backgrounds and
     * click listeners.
     */
    @Bind(R.id.cb_check)
    TextView cbCheck;
    @Bind(R.id.cb_change)
    TextView cbChange;

    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.scrollview)
    ScrollView scrollview;
    @Bind(R.id.share_layout)
    LinearLayout shareLayout;
    @Bind(R.id.iv_link)
    ImageView ivLink;


    /**
     * Created in initView over parentList. Each change to parentList is followed by
     * notifyDataSetChanged so the expandable list redraws.
     */
    private TiZiAdapter adapter;

    /**
     * Six-frame looping animation of 200 ms per frame, shown while a connection is being set up.
     * The frames run 1-2-3-4-3-2, so one full cycle takes 1.2 s and the loop looks like a
     * back-and-forth pulse.
     */
    private AnimationDrawable connectedDrawable;


    /**
     * Values of the last finished reading. bmi staying 0 is the sign that no result is shown; the
     * BMI and weight detail clicks test it and do nothing while it is 0.
     */
    private float weight, bmi;
    private String mac;
    /**
     * True once onReceivedData has shown a result. onUnsteadyWeight uses it to spot that a new
     * weighing has begun and resets the screen. onDisconnected keeps the shown result only while
     * it is true.
     */
    private boolean isGetScore;
    private boolean needAdvice;
    private PopupWindow menu;
    /**
     * Read from the intent in initData. When true the scan accepts the first scale it reports
     * instead of requiring the MAC to match.
     */
    private boolean fromConnected;
    /**
     * Profile built from the visitor broadcast. doConnect uses it instead of user whenever visitor
     * mode is on.
     */
    private QNUser visitorUser;
    /**
     * Holds the eight measurement entries in the order that submitData reads by index. The list
     * stays empty until a reading arrives.
     */
    private List<TzBean.JBean> parentList = new ArrayList<>();
    /**
     * Name of today's health target, fetched from the server. The cb_change button is styled and
     * enabled according to whether it equals the fixed target string.
     */
    private String target_name;



    /**
     * Scale picked by the scan callback. doConnect and doDisconnect act on this device, so they
     * need a scan match first.
     */
    QNBleDevice device;
    QNBleApi bleApi;
    QNUser user;
    /**
     * 设备mac地址
     */
    private String device_mac;


    List<QNItemData> items = new ArrayList<>();
    private XWebKitBle web_tz;
    /**
     * Server id of the uploaded result. It is reset to 0 when an upload starts and set when the
     * upload replies, and share refuses to run while it is 0.
     */
    private int constitution_analyzer_id;

    /**
     * Switched by the visitor broadcast. It only changes when the broadcast's type differs from
     * the current value, and each change triggers a fresh connect.
     */
    private boolean isVisitormode = false;
    /**
     * Set in onStop and cleared in onResume. It stops onDisconnected from restarting the scan loop
     * while the activity is not visible.
     */
    private boolean isStopped = false;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be bound before initView touches them, and the receiver is
        // registered last. Because the receiver requires Constant.BROADCAST_PERMISSION, only
        // senders holding that permission can reach it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tizi);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        // The same MAC is kept in both mac and device_mac. The scan filter compares against mac.
        mac = getIntent().getStringExtra("device_mac");
        device_mac = mac;

        connectedDrawable = new AnimationDrawable();
        connectedDrawable.addFrame(getResources().getDrawable(R.mipmap.tzy_lian_img01), 200);
        connectedDrawable.addFrame(getResources().getDrawable(R.mipmap.tzy_lian_img02), 200);
        connectedDrawable.addFrame(getResources().getDrawable(R.mipmap.tzy_lian_img03), 200);
        connectedDrawable.addFrame(getResources().getDrawable(R.mipmap.tzy_lian_img04), 200);
        connectedDrawable.addFrame(getResources().getDrawable(R.mipmap.tzy_lian_img03), 200);
        connectedDrawable.addFrame(getResources().getDrawable(R.mipmap.tzy_lian_img02), 200);
        // setOneShot(false) makes the animation loop until onConnected or onDisconnected stops it.
        connectedDrawable.setOneShot(false);

        // initData must run before initView. It sets up bleApi and user, which the scan and
        // connect paths rely on once onResume starts the timer.
        initData();
        initView();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constant.BROADCAST_ON_BACKTOLIST);
        myIntentFilter.addAction("BLE_SCANLE_VISITORMSG");
        registerReceiver(mBroadcastReceiver, myIntentFilter, Constant.BROADCAST_PERMISSION, null);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isStopped = false;
        // Runs the scan runnable at once. The runnable then reschedules itself every 10 s until
        // onStop removes it.
        handler.post(runable); //打开定时器，执行操作
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Set before anything else so that a disconnect callback fired by disconnectAll below does
        // not restart the scan loop.
        isStopped = true;
        // 停止扫描
        doStopScan();
        // 停止定时器
        handler.removeCallbacks(runable);
        // 断开连接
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
        // Posts the same FirstEvent as the top-bar back arrow, so both ways of leaving notify
        // subscribers in the same way.
        EventBus.getDefault().post(new FirstEvent("weight"));
    }

    @Override
    public void onClick(View view) {
        // All listeners registered in initView point here, and the view id picks the action.
        switch (view.getId()) {
            case R.id.iv_left:
                EventBus.getDefault().post(new FirstEvent("weight"));
                finish();
                break;
            case R.id.iv_right:
                // 菜单栏
                if (null != menu && menu.isShowing()) {
                    menu.dismiss();
                } else {
                    initPopupWindow();
                }
                break;

            case R.id.iv_tz_tip:
                // 提醒
                showUseTzDialog();
                break;
            case R.id.iv_share:
                // 如果没有权限，就请求用户授权
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Without write permission, sharing is put off. onRequestPermissionsResult
                    // calls share once the user grants request code 121.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_REQUEST_WIRTE_PERMISSION);
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                }
                // 分享
                share();

                break;

            case R.id.layout_bmi:
                // 我的体质
                if (bmi != 0) {
                    Intent intent = new Intent(this, IndicationActivity.class);
                    intent.putExtra("height", height);
                    intent.putExtra("age", age);
                    intent.putExtra("type", getString(R.string.bmi));
                    intent.putExtra("value", bmi);
                    startActivity(intent);
                }
                break;

            case R.id.layout_weight:
                // 我的体重
                if (bmi != 0) {
                    Intent intent = new Intent(this, IndicationActivity.class);
                    intent.putExtra("height", height);
                    intent.putExtra("age", age);
                    intent.putExtra("type", getString(R.string.weight));
                    intent.putExtra("value", weight);
                    startActivity(intent);
                }
                break;

            case R.id.cb_check:
                //查看饮食百科
                Intent intent = new Intent(this, FoodDatabaseActivity.class);
                intent.putExtra("low_to_high", true);
                startActivity(intent);
                break;

            case R.id.cb_change:
                //更改今日健康金币
                if (!"减脂".equals(target_name)) {
                    Intent intent1 = new Intent(this, HealthGoldActivity.class);
                    intent1.putExtra("gold", target_name);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the menu once and reuses it. Later calls only show it again below frameRight. The
     * item positions 0, 1 and 2 must stay in step with the order of the three strings added to
     * list.
     */
    private void initPopupWindow() {
        if (null == menu) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.menu_pop, null);
            menu = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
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
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.menu_storage_item_view, R.id.tv_content, list);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A logged-out user is sent to login whichever item was tapped. The menu is
                    // dismissed in either case.
                    if (User.getInstance().isLogout()) {
                        ActivityUtils.gotoLogin(TZActivity1.this);
                    } else {
                        switch (position) {
                            case 0:
                                //历史记录
                                startActivity(new Intent(TZActivity1.this, HistoryRecordTzActivity.class));
                                break;
                            case 1:
                                //个人资料
                                Intent intent = new Intent(TZActivity1.this, SetUserInfoActivity.class);
                                intent.putExtra("fromUserTz", true);
                                startActivity(intent);
                                break;
                            case 2:
                                //营养咨询
                                Intent intent1 = new Intent(TZActivity1.this, OnlineCustomerServiceActivity.class);
                                intent1.putExtra("targetUrl", "http://www.vendor.example/ext/nutrition.html");
                                intent1.putExtra("title", "营养咨询");

                                startActivity(intent1);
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
     * Reads the age once here and hands it to the adapter. The age checks in onReceivedData and
     * the detail screens use this same value, so a later profile change is not picked up until the
     * activity is recreated.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initView() {

        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // When Bluetooth is off, the system enable prompt is started. The screen carries on either
        // way, and scans simply find nothing until the adapter is on.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
        }


        age = User.getInstance().getAge();
        String sex = User.getInstance().getSex();
        // Codes "1" and "2" are turned into the display words for male and female. Any other value
        // is passed to the adapter unchanged.
        if ("1".equals(sex)) {
            sex = "男";
        } else if ("2".equals(sex)) {
            sex = "女";
        }
        adapter = new TiZiAdapter(parentList, this, sex, age);
        lvTz.setAdapter(adapter);
        // The layout_empty view is shown while parentList is empty, that is, before the first
        // reading and after each reset.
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
     * Created on the main thread, so the scan runnable and its reschedules run on the main looper.
     */
    private Handler handler = new Handler();
    // 每10秒重新扫描一次
    Runnable runable = new Runnable() {
        @Override
        public void run() {
            // doStartScan does nothing while a scan is already running, so a repost that overlaps
            // an active scan is harmless.
            doStartScan();
            handler.postDelayed(this, 10000);
        }
    };




    /**
     * Shows the usage tips dialog. The confirm button only closes it.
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

    private void initData() {
        // Marks the scale as connected in shared preferences, then asks the device list to refresh
        // through the UpdateTzList event.
        SharedPreferencesUtil.keepShared("TZConnected", true);
        EventBus.getDefault().post(new BusEvent(EventConstant.UpdateTzList));
        fromConnected = getIntent().getBooleanExtra("fromConnected", false);

        bleApi = QNApiManager.getApi(this);
        // The user profile comes as a Parcelable extra. doConnect reads its id, height, gender and
        // birthday when not in visitor mode.
        user = getIntent().getParcelableExtra("user");

        // Fetches today's health target. The callback restyles cb_change: gray "changed" when the
        // target is the fixed fat-loss value, green "change" otherwise. Errors are ignored and
        // leave the button as laid out.
        HttpUtils.postByMapPlus("http://api.vendor.example/webapp/Index/index", null, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    //我的当日目标 要从这里取得健康金币状态
                    JSONObject object1 = object.getJSONObject("result").getJSONObject("health_target");
                    target_name = object1.optString("target_name");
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
     * Connects to the scanned device with either the logged-in profile or the visitor profile. In
     * visitor mode with no visitor profile yet built, nothing happens.
     */
    void doConnect() {
        if (!isVisitormode) {
            bleApi.connectDevice(device, user.getId(), user.getHeight(), user.getGender(), user.getBirthday(), callback);
            Logger.d("Quser" + new Gson().toJson(user));

        } else if (visitorUser != null) {
            bleApi.connectDevice(device, visitorUser.getId(), visitorUser.getHeight(), visitorUser.getGender(), visitorUser.getBirthday(), callback);
            Logger.d("Quser" + new Gson().toJson(visitorUser));


        }
    }

    void doDisconnect() {
        bleApi.disconnectDevice(device.getMac());
    }

    private int height;
    private int age;

    /**
     * Single callback for all connections. Every branch updates views directly and shares
     * isGetScore, bmi and weight with the click handlers and submitData.
     */
    private QNBleCallback callback = new QNBleCallback() {
        // Shared between onConnected and onUnsteadyWeight and created by whichever runs first. It
        // moves the link image up and down between 0.5 and 3 times its own height, one second each
        // way, without end.
        private Animation linkAnim;

        @Override
        public void onConnectStart(QNBleDevice bleDevice) {
            LogUtil.LogXlink("callback : 正在连接");
            ivConnectPic.setImageDrawable(connectedDrawable);
            connectedDrawable.start();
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

        @Override
        public void onConnected(QNBleDevice bleDevice) {
            LogUtil.LogXlink("callback : 连接成功");
            connectedDrawable.stop();
            tvTzStatus.setText(getString(R.string.measuring));
            ivLink.setVisibility(View.VISIBLE);
            ivConnectPic.setImageResource(R.mipmap.tzy_img_linking_bg);
            if (linkAnim == null) {
                linkAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 3f);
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
            // Cancels the pulse only if it has actually started; linkAnim is still null if the
            // connection dropped before onConnected.
            if (linkAnim != null && linkAnim.hasStarted()) {
                linkAnim.cancel();

            }
            // A finished result stays on screen after the scale disconnects. Only a weighing that
            // never finished resets the values to the stand-on-scale prompt.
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
            // Clears pending runs before posting, so the runnable is queued only once. The short
            // 100 ms delay restarts scanning promptly, but never while stopped.
            handler.removeCallbacks(runable);
            if (!isStopped) {
                handler.postDelayed(runable, 100);
            }
        }

        @Override
        public void onUnsteadyWeight(QNBleDevice bleDevice, float weight) {
            LogUtil.LogXlink("callback : " + weight + "kg" + isGetScore);
            // A live weight while a result is shown means a new weighing has begun. The old result
            // and list are cleared and isGetScore goes back to false, so this reset runs only once
            // per weighing.
            if (isGetScore) {
                ivLink.setVisibility(View.VISIBLE);
                if (linkAnim == null) {
                    linkAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 3f);
                    linkAnim.setDuration(1000);
                    linkAnim.setRepeatCount(Animation.INFINITE);
                    linkAnim.setRepeatMode(Animation.REVERSE);
                }

                ivLink.startAnimation(linkAnim);

                layoutMeasure.setVisibility(View.VISIBLE);
                layoutResult.setVisibility(View.GONE);
                tvBmi.setText("--");
                bmi = 0;
                TZActivity1.this.weight = 0;
                tvWeightStatus.setVisibility(View.INVISIBLE);
                tvBmiStatus.setVisibility(View.INVISIBLE);
                tvTzStatus.setText(getString(R.string.measuring));
                tvTzStatus.setTextColor(getResources().getColor(R.color.orange));
                layoutAdvice.setVisibility(View.GONE);
                parentList.clear();
                adapter.notifyDataSetChanged();
                isGetScore = false;
            }
            // The live reading is shown whether or not a reset happened.
            tvWeight.setText(weight + "");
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
            // The avatar loads from the user's URL when one is set. The default head image is used
            // when the URL is null, empty, or fails to load.
            if (User.getInstance().getTouxiang_URL() != null && !"".equals(User.getInstance().getTouxiang_URL())) {
                Glide.with(TZActivity1.this).load(User.getInstance().getTouxiang_URL()).error(R.mipmap.ic_m_head2x).into(ivIcon);
            } else {
                ivIcon.setImageResource(R.mipmap.ic_m_head2x);
            }
            tvName.setText(User.getInstance().getNicename());
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
            tvTime.setText(format.format(new Date()));

            List<QNItemData> list = data.getAll();
            float bodyfat = 0;
            float muscle = 0;
            Map<String, Object> map = new HashMap<>();
            // Copies the item types the code knows into a map with named keys, the value kept as a
            // string. bmi, bodyfat and muscle are also kept for the score. Types not listed are
            // skipped.
            for (QNItemData item : list) {
                switch (item.type) {
                    case 2:
                        map.put("weight", "" + item.value);
                        break;
                    case 3:
                        bmi = item.value;
                        map.put("bmi", "" + item.value);
                        break;
                    case 4:
                        bodyfat = item.value;
                        map.put("bodyfat", "" + item.value);
                        break;
                    case 5:
                        map.put("subfat", "" + item.value);
                        break;
                    case 6:
                        map.put("visfat", "" + item.value);
                        break;
                    case 7:
                        map.put("water", "" + item.value);
                        break;
                    case 9:
                        muscle = item.value;
                        map.put("muscle", "" + item.value);
                        break;
                    case 10:
                        map.put("bone", "" + item.value);
                        break;
                    case 11:
                        map.put("protein", "" + item.value);
                        break;
                    case 12:
                        map.put("bmr", "" + item.value);
                        break;
                }
            }
            // The named map is kept in preferences as JSON under RECEICER_DATA. Each reading
            // replaces the last one.
            SharedPreferencesUtil.keepShared("RECEICER_DATA", new Gson().toJson(map));
            // Shows the diet advice block when body fat is above 21. It is hidden again only by a
            // later reset.
            if(bodyfat>21){
                needAdvice = true;
                layoutAdvice.setVisibility(View.VISIBLE);
            }
            // Score equals 60 plus muscle minus body fat, rounded and then clamped to 0–100. For
            // example, muscle 40.2 and body fat 24.9 give round(75.3) = 75.
            int score = Math.round(60 + muscle - bodyfat);
            if (score < 0) {
                score = 0;
            }

            if (score > 100) {
                score = 100;
            }

            tvScore.setText(score + "");
            // No weight parameter exists in this method, so this writes the activity's field.
            weight = data.getWeight();
            tvWeight.setText(weight + "");
            // Status bands: below 60 uses entry 0, 60 to 80 uses entry 1, above 80 uses entry 2. A
            // score of 75 shows entry 1.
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
                // A height that does not parse as an int becomes 0. That 0 is passed on to the
                // weight status lookups and to the upload.
                height = Integer.parseInt(User.getInstance().getHight());
            } catch (NumberFormatException e) {
                height = 0;
            }
            tvWeightStatus.setText(TZUnit.getWeightStatus(weight, TZActivity1.this, height));
            tvWeightStatus.setBackgroundResource(TZUnit.getWeightColor(weight, TZActivity1.this, height));

            tvBmiStatus.setText(TZUnit.getBMIStatus(bmi, TZActivity1.this));
            tvBmiStatus.setBackgroundResource(TZUnit.getBMIColor(bmi, TZActivity1.this));

            // 只有年龄在18到79岁之间才显示体重和BMI的状态
            if (age > 17 && age < 80) {
                tvBmiStatus.setVisibility(View.VISIBLE);
                tvWeightStatus.setVisibility(View.VISIBLE);
            } else {
                tvMyStatus.setText(getString(R.string.out_of_age));
                tvMyStatus.setTextSize(13f);
                tvBmiStatus.setVisibility(View.INVISIBLE);
                tvWeightStatus.setVisibility(View.INVISIBLE);
            }

            // The QNData is turned into JSON and read back as a TzBean, so TzBean's field names
            // must match what Gson writes for QNData. The date format only affects Date fields.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
            LogUtil.LogXlink("callback : date" + gson.toJson(data));
            String json = gson.toJson(data);
            TzBean bean = gson.fromJson(json, new TypeToken<TzBean>() {
            }.getType());
            List<TzBean.JBean> j = bean.getJ();
            // Drops the first two entries. The following indexes then require at least eight left,
            // so at least ten in total.
            j.remove(0);
            j.remove(0);
            // The reorder puts body fat, water, bone, skeletal muscle, visceral fat, protein,
            // metabolic rate and subcutaneous fat at indexes 0–7. submitData reads exactly those
            // indexes.
            parentList.clear();
            parentList.add(j.get(0));
            parentList.add(j.get(1));
            parentList.add(j.get(6));
            parentList.add(j.get(5));
            parentList.add(j.get(4));
            parentList.add(j.get(7));
            parentList.add(j.get(2));
            parentList.add(j.get(3));
            adapter.notifyDataSetChanged();


            // The upload runs only after parentList is filled, because submitData reads its eight
            // entries by index.
            submitData(score);
        }

        @Override
        public void onReceivedStoreData(QNBleDevice bleDevice, List<QNData> datas) {
        }

        @Override
        public void onCompete(int errorCode) {
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The visitor message is JSON with type, age, male and height. A JSON error is only
            // printed, and visitor mode stays as it was.
            if (intent.getAction().equals("BLE_SCANLE_VISITORMSG")) {
                String msg = intent.getStringExtra("BLE_SCANLE_VISITORMSG_CONTEXT");
                try {
                    LogUtil.i_test("BLE_SCANLE_VISITORMSG_CONTEXT----" + msg);
                    JSONObject json = new JSONObject(msg);
                    boolean type = json.getBoolean("type");
                    // The switch happens only when the mode actually changes, so a repeated
                    // message with the same type is ignored. Turning visitor mode off reconnects
                    // with the logged-in user.
                    if (type != isVisitormode) {
                        isVisitormode = type;
                        int age = json.getInt("age");
                        // Gender is 1 only when the value under the male key is the string male.
                        // Any other value gives 0.
                        int gender = json.getString("male").equals("male") ? 1 : 0;
                        int height = json.getInt("height");
                        // The birthday is now minus age years. For example, age 30 gives the same
                        // day and time 30 years ago.
                        GregorianCalendar gc = new GregorianCalendar();
                        gc.setTimeInMillis(System.currentTimeMillis());
                        gc.add(Calendar.YEAR, -age);
                        visitorUser = new QNUser("visitor", height, gender, gc.getTime());
                        doConnect();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Uploads the reading and the profile as form fields. It resets constitution_analyzer_id
     * first, so sharing stays blocked until this upload returns an id.
     */
    private void submitData(int score) {
        constitution_analyzer_id = 0;
        Map<String, String> map = new HashMap<>();
        map.put("score", "" + score);  //分数
        map.put("bmi", "" + bmi);  // bmi
        map.put("weight", weight + ""); // 体重

        map.put("body_fat_percentage", parentList.get(0).getValue() + ""); //体脂率
        map.put("body_water_rate", parentList.get(1).getValue() + ""); //水分
        map.put("bone_mass", parentList.get(2).getValue() + ""); //骨量
        map.put("skeletal_muscle_rate", parentList.get(3).getValue() + ""); //骨骼肌
        map.put("visceral_fat_level", parentList.get(4).getValue() + ""); //内脏脂肪
        map.put("basal_metabolic_rate", parentList.get(6).getValue() + ""); //基础代谢
        map.put("subcutaneous_fat_rate", parentList.get(7).getValue() + "");//皮下脂肪

        map.put("doSubmit", "1");
        map.put("way", "2");
        map.put("protein", parentList.get(5).getValue() + "");//蛋白质
        //性别
        String sex = User.getInstance().getSex();
        // Any sex code other than "1" is sent as "2".
        if ("1".equals(sex)) {
            map.put("sex", "1");
        } else {
            map.put("sex", "2");
        }
        // A birthday in year-month-day form becomes Unix seconds. For example, "1990-05-20" sets
        // month index 4 (Calendar months start at 0), and the hour and minute keep the current
        // time. Any other shape leaves the birthday field out.
        String[] birthdays = User.getInstance().getBirthday().split("-");
        if (birthdays.length == 3) {
            Calendar calendar = Calendar.getInstance();
            // Calendar 的月份从0开始
            calendar.set(Integer.parseInt(birthdays[0]), Integer.parseInt(birthdays[1]) - 1, Integer.parseInt(birthdays[2]));
            map.put("birthday", "" + calendar.getTime().getTime() / 1000);
        }
        // height is the value parsed in onReceivedData, or 0 if it did not parse.
        map.put("height", "" + height); // 身高
        HttpUtils.postByMapPlus("http://api.vendor.example/webapp/Constitutionanalyzerindex/add", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                LogUtil.i_test(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The id is taken from the first element of the result array. optInt gives 0
                    // when the key is absent, so share stays blocked.
                    JSONArray array = object.getJSONArray("result");
                    JSONObject object1 = array.getJSONObject(0);
                    constitution_analyzer_id = object1.optInt("constitution_analyzer_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only HTTP errors whose body is JSON with a message field show a toast. Every
                // other failure passes without notice.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    //取得错误信息
                    String errorResult = null;
                    try {
                        errorResult = httpEx.getResult();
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
        if (bleApi.isScanning())
            bleApi.stopScan();
    }

    /**
     * Starts a scan only when none is running. The first device that passes the filter stops the
     * scan and connects at once.
     */
    void doStartScan() {
        LogUtil.i_test("dostar");
        if (!bleApi.isScanning()) {
            bleApi.startLeScan(null, null, new QNBleScanCallback() {
                @Override
                public void onCompete(int errorCode) {
                }

                @Override
                public void onScan(QNBleDevice qnBleDevice) {
                    Log.i("hdr-ble", mac + "ssss" + device_mac + "--------------" + qnBleDevice.getMac());
                    Log.i("hdr-ble", "name:" + qnBleDevice.getDeviceName() + " mac:" + qnBleDevice.getMac());

                    // When fromConnected is set, any scale reported is accepted. Otherwise its MAC
                    // must exactly equal the one from the intent.
                    if (fromConnected || mac.equals(qnBleDevice.getMac())) {
                        device = qnBleDevice;
                        doStopScan();
                        doConnect();
                    }
                }
            });
        }
    }

    private void shareImg() {

        final String[] items = {"QQ", "微信", "新浪微博", getString(R.string.add_canceltext)};

        final AlertDialog mDialog = new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:

                                new android.support.v7.app.AlertDialog.Builder(TZActivity1.this).setTitle(getString(R.string.share2target, items[which])).setMessage(getString(R.string.tips_user2_share, items[which])).setPositiveButton(R.string.dialog_sure_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SystemUtils.openApp(TZActivity1.this, "mobileqq");
                                    }
                                }).create().show();
                                break;
                            case 1:
                                new android.support.v7.app.AlertDialog.Builder(TZActivity1.this).setTitle(getString(R.string.share2target, items[which])).setMessage(getString(R.string.tips_user2_share, items[which])).setPositiveButton(R.string.dialog_sure_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SystemUtils.openApp(TZActivity1.this, "tencent.mm");
                                    }
                                }).create().show();
                                break;
                            case 2:
                                new android.support.v7.app.AlertDialog.Builder(TZActivity1.this).setTitle(getString(R.string.share2target, items[which])).setMessage(getString(R.string.tips_user2_share, items[which])).setPositiveButton(R.string.dialog_sure_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SystemUtils.openApp(TZActivity1.this, "weibo");
                                    }
                                }).create().show();
                                break;
                            case 3:

                                dialog.dismiss();
                                break;
                        }
                    }
                }).create();

        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        dismissProgress();
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so it can deliver the share outcome to its
        // listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }



    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        String msg = "TZZZZZonEventMainThread收到了消息：" + event.getMsg();
        Log.d("harvic", msg);
        // Only the updateGold message is handled. It fetches the health target again and restyles
        // cb_change as initData does, this time with the labels padded by spaces.
        if ("updateGold".equals(event.getMsg())) {

            HttpUtils.postByMapPlus("http://api.vendor.example/webapp/Index/index", null, new HttpCallback<String>() {
                @Override
                public void onSuc(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        //我的当日目标 要从这里取得健康金币状态
                        JSONObject object1 = object.getJSONObject("result").getJSONObject("health_target");
                        target_name = object1.optString("target_name");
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
        // The share link needs the server id of the uploaded reading, so sharing is refused with a
        // toast until submitData has received it.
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
                LogUtil.i_test("zzf----->onResult--before " + share_media);
                //分享成功
                String string = UMActionUtils.getString(share_media, TZActivity1.this);
                ToastUtils.showToast(string + "分享成功");
                LogUtil.i_test("zzf----->onResult--after " + share_media);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                LogUtil.i_test("zzf----->onError--before " + share_media);
                //分享失败
                String string = UMActionUtils.getString(share_media, TZActivity1.this);
                ToastUtils.showToast(string + "分享失败");
                LogUtil.i_test("zzf----->onError--after " + share_media);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                LogUtil.i_test("zzf----->onCancel--before " + share_media);
                //取消分享
                String string = UMActionUtils.getString(share_media, TZActivity1.this);
                ToastUtils.showToast(string + "分享取消");
                LogUtil.i_test("zzf----->onCancel--after " + share_media);
            }
        };
        Map<String, String> mapData = new HashMap<>();
        // The share title ends with the score currently shown, and the link carries the user id
        // and the uploaded reading's id.
        mapData.put("share_title", getString(R.string.tz_share_title) + tvScore.getText().toString());
        mapData.put("share_describe", getString(R.string.tz_share_sub_title));
        mapData.put("share_url", "http://api.vendor.example/shared/fatWeigh/index.html?id=" +
                User.getInstance().getId() + "&pid=" +
                constitution_analyzer_id);
        UMActionUtils.shareWebLink(this, umShareListener, mapData, R.mipmap.icon_device_tizhi);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 121 is handled. A grant goes straight into share, and a denial shows a
        // toast.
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
                }
            }

        }
    }

    /**
     * Request code that ties the storage permission request from the share button to its result.
     */
    private static final int CODE_REQUEST_WIRTE_PERMISSION = 121;

    @Override
    public void onGroupExpand(int groupPosition) {
        // An entry whose value is exactly 0.0 is collapsed as soon as it is expanded, so entries
        // without a measured value never stay open.
        if(parentList.get(groupPosition).getValue()==0.0) {
            lvTz.collapseGroup(groupPosition);
        }
    }
}
