/*
 * Shows one storage locker device: the food area's humidity, temperature and status, and the rice
 * area's humidity, remaining amount, cups per serving and status. The device is looked up by a MAC
 * passed in the intent. Values come from device status callbacks, from a status request sent every
 * 5000 ms, and from HTTP calls that count stored and overdue food. Broadcasts carry the device's
 * replies for the rice cup setting and its stored rice history; the history is uploaded over HTTP
 * and then cleared on the device. Views must be bound before initData and initView run, and
 * teardown in onDestroy must unregister callbacks before the polling switch nulls them.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.locker;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.FoodCountBean;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.LockerCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji3.ui.view.dialog.StorageAreaDialog;
import cn.aldevia.tianji3.ui.view.dialog.StorageRiceAreaDialog;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * Handles clicks for the title bar, refresh and area-setting buttons, and the save-food button
 * through one onClick switch on view id.
 */
public class IntelligentLockerActivity extends BaseControlActivity implements View.OnClickListener {

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.frame_left)
    FrameLayout frameLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.frame_right)
    FrameLayout frameRight;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.ibtn_refresh)
    ImageButton ibtnRefresh;
    @Bind(R.id.food_area_setting)
    ImageButton foodAreaSetting;
    @Bind(R.id.tv_food_humidity)
    TextView tvFoodHumidity;
    @Bind(R.id.tv_food_temperature)
    TextView tvFoodTemperature;
    @Bind(R.id.tv_save_food_number)
    TextView tvSaveFoodNumber;
    @Bind(R.id.tv_overdue_food_number)
    TextView tvOverdueFoodNumber;
    @Bind(R.id.layout_overdue_food)
    LinearLayout layoutOverdueFood;
    @Bind(R.id.btn_save_food)
    Button btnSaveFood;
    @Bind(R.id.rice_area_setting)
    ImageButton riceAreaSetting;
    @Bind(R.id.tv_rice_humidity)
    TextView tvRiceHumidity;
    @Bind(R.id.tv_rice_remain)
    TextView tvRiceRemain;
    @Bind(R.id.tv_rice_cup)
    TextView tvRiceCup;
    @Bind(R.id.tv_rice_noEnough)
    TextView tvRiceNoEnough;
    @Bind(R.id.tv_last_sterilize_time)
    TextView tvLastSterilizeTime;
    @Bind(R.id.activity_intelligent_locker)
    LinearLayout activityIntelligentLocker;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_goods_space_status)
    TextView tvGoodsSpaceStatus;
    @Bind(R.id.tv_rice_space_status)
    TextView tvRiceSpaceStatus;
    @Bind(R.id.tv_not_enough)
    TextView mTvNotEnough;
    @Bind(R.id.tv_no_num)
    TextView mTvNoNum;
    @Bind(R.id.tv_over_text)
    TextView mTvOverText;

    /**
     * Looked up from the CUR_DeviceMAC extra in initData. When it is null, updateUI finishes the
     * activity.
     */
    private Device device;
    /**
     * Created in initData, registered in onResume and unregistered in onPause, so replies from the
     * device are handled only while the screen is in the foreground.
     */
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    /**
     * Created on the first rice-area click only. The GET_PREFER broadcast shows it only if it
     * already exists.
     */
    private StorageRiceAreaDialog dialogStorageRiceArea;
    private StorageAreaDialog dialogStorageArea;
    /**
     * The more-actions popup and its inflated view are built once and reused on later taps of the
     * right icon.
     */
    private PopupWindow menu;
    private View contentView;
    private AlertDialog dialog;
    /**
     * Drives the 5000 ms status polling. It is set to null in switchLisLocker(false), which stops
     * readDevice from posting again.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData and initView because initView sets listeners on bound
        // fields and calls updateUI, which writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_locker);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initData();
        initView();
        // A missing device makes updateUI call finish(). Returning here skips the two requests
        // below, because both read the device id.
        if (device == null) {
            return;
        }
        getFoodCount();
        getDeviceLocalHistoryRice();
    }

    /**
     * Receives app-wide EventBus events. Only the message "foodCount" triggers a refresh of the
     * food counts, for example after food is saved elsewhere.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        switch (event.getMsg()) {
            case "foodCount":
                getFoodCount();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the device id, parses the reply into FoodCountBean and sets the two counters. A
     * progress indicator is shown before the post and dismissed in both callbacks.
     */
    private void getFoodCount() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("device_id", "" + device.getDeviceID());
        HttpUtils.postByMapPlus("http://api-h.locker-service.example/webapp/Lockeringredientindex/count", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                FoodCountBean foodCountBean = (FoodCountBean) JsonUtil.parseJson(result,
                        new TypeToken<FoodCountBean>() {
                        }.getType());
                // A count of 0 items about to expire hides both the number and its label. Any
                // other count, for example 3, sets the number to "3" and shows it with the label.
                if (foodCountBean.getResult().getWill_expire_count() == 0) {
                    tvSaveFoodNumber.setVisibility(View.GONE);
                    mTvNoNum.setVisibility(View.GONE);
                } else {
                    if (foodCountBean.getResult().getOverdue_count() == 0) {
                        tvSaveFoodNumber.setText(foodCountBean.getResult().getWill_expire_count() + "");
                        mTvNoNum.setText(R.string.overdue_food_number);
                    } else {
                        tvSaveFoodNumber.setText(foodCountBean.getResult().getWill_expire_count() + "");
                        mTvNoNum.setText(R.string.overdue_food_number);
                    }
                    tvSaveFoodNumber.setVisibility(View.VISIBLE);
                    mTvNoNum.setVisibility(View.VISIBLE);
                }

                // The overdue number and its label follow the same rule on their own: with 0 they
                // are hidden, and with 2 both are shown and the number reads "2".
                if (foodCountBean.getResult().getOverdue_count() == 0) {
                    tvOverdueFoodNumber.setVisibility(View.GONE);
                    mTvOverText.setVisibility(View.GONE);
                } else {
                    mTvOverText.setVisibility(View.VISIBLE);
                    tvOverdueFoodNumber.setVisibility(View.VISIBLE);
                    tvOverdueFoodNumber.setText(foodCountBean.getResult().getOverdue_count() + "");
                }

                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // Only HTTP errors are reported. If the error body is a JSON object with a
                // "message" field, that text is shown as a toast. Other failures only close the
                // progress indicator.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            ToastUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration, polling and the receiver start here on every resume. Repeated postings of
        // readDevice collapse when it runs, because it removes its pending copies before posting
        // itself again.
        registerCallback();
        switchLisLocker(true);
        registerReceiver(receiver, intentFilter);
        // An empty stored name falls back to the default locker title.
        if (!TextUtils.isEmpty(device.getDeviceName())) {
            tvCenter.setText(device.getDeviceName());
        } else {
            tvCenter.setText(R.string.intelligentLockerTitle);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This only stops broadcasts. Status polling keeps running until onDestroy.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // unregisterCallback must come before switchLisLocker(false). It passes
        // deviceStatusCallBack to DataReceiver, and switchLisLocker(false) then sets that field to
        // null.
        unregisterCallback();
        switchLisLocker(false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        final String mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);
        // The status callback is registered once here and removed only in unregisterCallback from
        // onDestroy.
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
        receiver = new BroadcastReceiver() {
            public byte tempHumidity;
            public byte tempTemperature;

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Reply to the get-cup request sent from the rice-area click. The progress
                // indicator is closed, and a cup count other than 0 preselects the dialog wheel
                // before the dialog is shown.
                if (action.equals("ACTION_LOCKER_GET_PREFER")) { // 大米出量杯数
                    dismissProgress();
                    if (intent.hasExtra("LockerRiceCups_pre")) {
                        int temp = intent.getByteExtra("LockerRiceCups_pre", (byte) 0);
                        if (temp != 0 && dialogStorageRiceArea != null) {
                            dialogStorageRiceArea.setWheel1Position(temp);
                            dialogStorageRiceArea.show();
                        }
                    }
                } else if (action.equals("ACTION_LOCKER_SET_PREFER")) { // 大米出量杯数设置成功
                    if (intent.hasExtra("LockerRiceCups_pre")) {
                        // Confirms a saved cup count by filling it into the tips_set_out_cup
                        // string. A missing extra reads as 0.
                        int cupCount = intent.getByteExtra("LockerRiceCups_pre", (byte) 0);
                        ToastUtils.showToast(getString(R.string.tips_set_out_cup, cupCount + ""));
                    }
                } else if (action.equals("ACTION_LOCKER_GET_HISTORY")) { // 获取设备当地时间存储的历史食用大米记录数据
                    try {
                        byte[] data = intent.getByteArrayExtra("data");
                        // Records start at index 9 and are 7 bytes each: a group byte, then year
                        // offset, month, day, hour, minute and cup count. A zero year byte at
                        // index 10 means the payload holds no records.
                        if (data != null && data.length > 10 && data[10] != 0) {
                            Calendar calendar = Calendar.getInstance();
                            JSONArray jsonArray = new JSONArray();
                            // For a payload of 23 bytes, records are read at offsets 9 and 16. The
                            // loop also stops early at any record whose year byte is 0.
                            for (int i = 9; i < data.length; i += 7) {
                                LogUtil.d_test("group : " + data[i]);
                                if (data[i + 1] == 0) {
                                    break;
                                }

                                //先年后月后日 时间
                                calendar.set(Calendar.YEAR, 2000 + data[i + 1]);
                                calendar.set(Calendar.MONTH, data[i + 2] - 1);
                                calendar.set(Calendar.DATE, data[i + 3]);
                                calendar.set(Calendar.HOUR_OF_DAY, data[i + 4]);
                                calendar.set(Calendar.MINUTE, data[i + 5]);
                                calendar.set(Calendar.SECOND, 0);
                                // Converted to epoch seconds in the phone's default time zone,
                                // because the JSON record_time field holds seconds.
                                long seconds = calendar.getTime().getTime() / 1000;

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("record_time", seconds);
                                jsonObject.put("cup", (int) data[i + 6]);
                                jsonArray.put(jsonObject);
                            }
                            // [{"record_time":1505206000,"cup":4},{"record_time":1505215800,"cup":2}]
                            LogUtil.i_test("post data : " + jsonArray.toString());

                            Map<String, String> param = new HashMap<>();
                            param.put("device_id", "" + device.getDeviceID());
                            param.put("item", jsonArray.toString());
                            param.put("doSubmit", "1");
                            HttpUtils.postByMapPlus("http://api-h.locker-service.example/webapp/Lockerrecordindex/add", param, new HttpCallback<String>() {
                                @Override
                                public void onSuc(String result) {
                                    // The stored history on the device is deleted only after the
                                    // server accepts the upload. A failed post leaves the records
                                    // on the device to be sent again by a later history request.
                                    sendData(device, LockerCmdFactory.createDeleteDeviceLocalRiceHistoryCMDG());
                                }

                                @Override
                                public void onErr(Throwable ex, boolean isOnCallback) {
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The filter lists exactly the three actions the receiver compares against.
        intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_LOCKER_GET_PREFER");
        intentFilter.addAction("ACTION_LOCKER_SET_PREFER");
        intentFilter.addAction("ACTION_LOCKER_GET_HISTORY");
    }

    private void initView() {
        ivRight.setImageResource(R.mipmap.devcontrol_more);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        foodAreaSetting.setOnClickListener(this);
        riceAreaSetting.setOnClickListener(this);
        ibtnRefresh.setOnClickListener(this);
        btnSaveFood.setOnClickListener(this);
        // Shows the device's cached values at once, before any status callback or poll reply
        // arrives.
        updateUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                initPopuWindow();
                break;
            case R.id.food_area_setting:
                // Opens the locker property screen only while the device is online. Otherwise a
                // toast says the device is offline.
                if (device.isOnline()) {
                    startActivity(new Intent(this, SetLockerPropertyActivity.class)
                            .putExtra("CUR_DeviceMAC", device.getMacAddress()));
                } else {
                    ToastUtils.showToast("设备已离线");
                }
                break;
            case R.id.rice_area_setting:
                if (device.isOnline()) {
                    // The dialog and its listeners are built once and reused. The dialog is not
                    // shown here; it appears when the GET_PREFER reply arrives.
                    if (dialogStorageRiceArea == null) {
                        dialogStorageRiceArea = new StorageRiceAreaDialog(this);
                        dialogStorageRiceArea.setOnNegativeButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogStorageRiceArea.dismiss();
                            }
                        });
                        dialogStorageRiceArea.setOnSaveButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String riceCupStr = dialogStorageRiceArea.getRice();
                                dialogStorageRiceArea.dismiss();
                                // Drops the last character of the selected text, which is a unit
                                // suffix, and parses the rest. A value of "4" followed by one
                                // character sends 4 cups.
                                byte riceCup = Byte.parseByte(riceCupStr.substring(0, riceCupStr.length() - 1));
                                LogUtil.i_test("byte = " + riceCup);
                                sendData(device, LockerCmdFactory.createSetRiceCupCMDG(riceCup));
                            }
                        });
                    }
                    // Asks the device for its current cup setting. The progress indicator stays
                    // until the GET_PREFER broadcast dismisses it.
                    showProgress();
                    sendData(device, LockerCmdFactory.createGetRiceCupCMDG());
                } else {
                    ToastUtils.showToast("设备已离线");
                }
                break;
            case R.id.btn_save_food:
                Intent intent = new Intent(this, StorageAreaActivity.class);
                if (device != null) {
                    intent.putExtra("device_id", device.getDeviceID());
                }
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    private void initPopuWindow() {

        if (menu == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.menu_storage_area, null);
            // 400 is the popup width in pixels, and its height wraps the list.
            menu = new PopupWindow(contentView, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
            ListView lv = (ListView) contentView.findViewById(R.id.lv_storage);
            final List<String> list = new ArrayList<>();

            final String analyzeStr = getString(R.string.rice_analyze);
            final String recordStr = getString(R.string.rice_record);
            final String renameStr = getString(R.string.more_menu_rename);
            final String shareStr = getString(R.string.more_menu_sharetext);
            final String updateStr = getString(R.string.more_menu_updata);
            final String deleteStr = getString(R.string.delete);

            list.add(analyzeStr);
            list.add(recordStr);
            list.add(renameStr);
            // Only admins get the share and upgrade entries, so list positions differ between
            // users. Clicks are therefore matched by label text, not by position.
            if (device.isAdmin()) {
                list.add(shareStr);
                list.add(updateStr);
            }
            list.add(deleteStr);

            lv.setAdapter(new ArrayAdapter<>(this, R.layout.menu_storage_item_view, R.id.tv_content, list));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String target = list.get(position);
                    if (target.equals(analyzeStr)) {
                        Intent intent = new Intent(IntelligentLockerActivity.this, UseRiceAnalyzeActivity.class);
                        if (device != null) {
                            intent.putExtra("device_id", device.getDeviceID());
                            // Passes the rice-remaining text currently on screen to the analysis
                            // screen, along with the device id.
                            intent.putExtra("text", tvRiceRemain.getText().toString());
                        }
                        startActivity(intent);
                    } else if (target.equals(recordStr)) {
                        Intent intent = new Intent(IntelligentLockerActivity.this, UseRiceRecordActivity.class);
                        if (device != null) {
                            intent.putExtra("device_id", device.getDeviceID());
                        }
                        startActivity(intent);

                    } else if (target.equals(deleteStr)) {
                        LogUtil.LogXlink("删除设备");
                        // Asks for confirmation before removing the device. Both buttons close the
                        // dialog first.
                        showDialogWithtwoButton("提示", "您是否确定删除设备？",
                                "确定", "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        disDialogWithtwoButton();
                                        removeDevice(device);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        disDialogWithtwoButton();
                                    }
                                });
                    } else if (target.equals(shareStr)) {
                        Intent intent = new Intent(IntelligentLockerActivity.this, ShareActivity.class);
                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                        startActivity(intent);
                    } else if (target.equals(renameStr)) {
                        showRenameDiaglog("重命名", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Names must not be blank after trimming, and the untrimmed text
                                // must be at most 16 characters. Invalid input keeps the dialog
                                // open and shows a toast saying only 1 to 16 characters are
                                // allowed.
                                if (TextUtils.isEmpty(getRenameDialogText().trim())
                                        || getRenameDialogText().length() > 16) {
                                    Toast.makeText(IntelligentLockerActivity.this,
                                            "仅支持1-16个字", Toast.LENGTH_LONG).show();
                                } else {
                                    hideRenameDialog();
                                    // The new name is stored on the device object and in
                                    // DeviceManage before renameDevice is called with it.
                                    device.setDeviceName(getRenameDialogText());
                                    DeviceManage.getInstance().updateDevice(device);
                                    renameDevice(device, getRenameDialogText());
                                }
                            }
                        });
                    } else if (target.equals(updateStr)) {
                        // Upgrade is offered only while the device is online. Otherwise the
                        // offline tips dialog is shown.
                        if (device.isOnline()) {
                            Intent intentUp = new Intent(IntelligentLockerActivity.this,
                                    Upgrade1Activity.class);
                            intentUp.putExtra("CUR_DeviceMAC", device.getMacAddress());
                            startActivity(intentUp);
                        } else {
                            showOfflineTipsDialog();
                        }
                    }
                    // Runs after every choice, so the popup closes even when the label matches no
                    // branch.
                    menu.dismiss();
                }
            });
        }
        //设置背景
        ColorDrawable colorDrawable = new ColorDrawable(0);
        // A transparent background is set before showing, and outside touches are enabled, so that
        // tapping outside dismisses the popup.
        menu.setBackgroundDrawable(colorDrawable);
        //设置背景半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 40% while the menu is open. The dismiss listener below
        // restores full opacity.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置外部点击消失
        menu.setOutsideTouchable(true);
        //设置获取焦点
        menu.setFocusable(true);
        menu.showAsDropDown(frameRight);
        menu.update();
        //添加pop窗口关闭事件
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复窗口不透明
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    public void refreshOnlineUi(boolean isOnline) {
        // 更新设备在线、离线的ui
        if (isOnline) {
            tvStatus.setText(device.getDeviceStatusName());
        } else {
            tvStatus.setText(getString(R.string.offline));
            // The offline tips dialog is shown only if a tips dialog object already exists and is
            // not showing, so repeated offline events do not stack dialogs.
            if (getCustomTipsDialog() != null && !getCustomTipsDialog().isShowing()) {
                showOfflineTipsDialog();
            }
        }
    }

    private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {
        @Override
        public void statusChanged(Device devic) {
            // Status callbacks arrive for every device, so only those whose MAC matches this
            // screen's device refresh the UI.
            if (TextUtils.equals(devic.getMacAddress(), device.getMacAddress())) {//设备为当前设备
                updateUI();
            }
        }

        @Override
        public void statusChangedTuisong(Device device, byte statusValue) {

        }

        @Override
        public void statusChanged(Device device, String MAC, String mType, String statusValue) {

        }

        @Override
        public void statusChanged(Device device, boolean isLoginSuccess) {
            // A login result for this device's MAC switches the status text between its status
            // name and offline.
            if (TextUtils.equals(device.getMacAddress(), IntelligentLockerActivity.this.device.getMacAddress())) {//设备为当前设备
                refreshOnlineUi(isLoginSuccess);
            }
        }

        @Override
        public void statusChanged() {

        }

    };

    /**
     * Writes the food area's humidity and temperature, then picks the status badge background from
     * the status text. Working, any unknown text, ideal and abnormal map to blue, blue, the plain
     * background and red respectively.
     */
    public void updateLockerGoodsSpace(byte humidity, byte temp, String status) {
        LogUtil.i_test("updateLockerGoodsSpace");
        tvFoodHumidity.setText(humidity + "");
        tvFoodTemperature.setText(temp + "");
        switch (status) {
            case "工作中":
                tvGoodsSpaceStatus.setBackground(getResources().getDrawable(R.drawable.text_bg_blue));
                break;
            case "理想状态":
                tvGoodsSpaceStatus.setBackground(getResources().getDrawable(R.drawable.text_bg));
                break;
            case "异常状态":
                tvGoodsSpaceStatus.setBackground(getResources().getDrawable(R.drawable.text_bg_red));
                // When the abnormal status comes with exception type 1, both food readings are
                // replaced by the default placeholder text.
                if (device.getExeceptionType() == 1) {
                    tvFoodHumidity.setText(R.string.default_value);
                    tvFoodTemperature.setText(R.string.default_value);
                }
                break;
            default:
                tvGoodsSpaceStatus.setBackground(getResources().getDrawable(R.drawable.text_bg_blue));
                break;
        }
        tvGoodsSpaceStatus.setText(status);
    }

    /**
     * The riceHad argument fills the rice-remaining view. updateUI passes the device's rice tips
     * percent value for it.
     */
    public void updateLockerRiceSpace(byte riceHumidity, byte riceHad, byte riceOutCup, String status) {
        tvRiceHumidity.setText(riceHumidity + "");
        tvRiceCup.setText(riceOutCup + "");
        tvRiceRemain.setText(riceHad + "");
        switch (status) {
            case "工作中":
                tvRiceSpaceStatus.setBackground(getResources().getDrawable(R.drawable.text_bg_blue));
                break;
            case "理想状态":
                tvRiceSpaceStatus.setBackground(getResources().getDrawable(R.drawable.text_bg));
                break;
            case "异常状态":
                tvRiceSpaceStatus.setBackground(getResources().getDrawable(R.drawable.text_bg_red));
                // In the abnormal rice state the exception type selects which reading is blanked:
                // 1 clears humidity, 2 clears the remaining amount and 3 clears the cup count.
                if (device.getExeceptionType() == 1) {
                    tvRiceHumidity.setText(R.string.default_value);
                } else if (device.getExeceptionType() == 2) {
                    tvRiceRemain.setText(R.string.default_value);
                } else if (device.getExeceptionType() == 3) {
                    tvRiceCup.setText(R.string.default_value);
                }
                break;
            default:
                tvRiceSpaceStatus.setBackground(getResources().getDrawable(R.drawable.text_bg_blue));
                break;
        }
        tvRiceSpaceStatus.setText(status);

    }

    /**
     * Redraws from the device object's cached fields only and sends nothing to the device. A null
     * device ends the activity.
     */
    public void updateUI() {
        if (device == null) {
            finish();
            return;
        }
        // Offline devices only get the offline status text. Their area readings keep whatever was
        // shown last.
        if (device.isOnline()) {
            LogUtil.i_test("device.getDeviceStatus() : " + device.getDeviceStatus());
            if (!TextUtils.isEmpty(device.getDeviceName())) {
                tvCenter.setText(device.getDeviceName());
            }
            tvStatus.setText(R.string.online);
            updateLockerGoodsSpace(device.getLockerHumidity(), device.getLockerTemperature(), device.getLockerStatusStr());

            updateLockerRiceSpace(device.getLockerRiceHumidity(),
                    device.getLockerRiceTipsPercent(),
                    device.getLockerRiceCups(),
                    device.getLockerRiceStatusStr());

        } else {
            tvStatus.setText(R.string.offline);
        }
    }

    /**
     * When the application fires its accept callbacks, this screen closes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            finish();
        }
    };

    /**
     * Also makes this activity the application's current context while it is resumed.
     */
    public void registerCallback() {
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(IntelligentLockerActivity.this);
    }  //注册

    public void unregisterCallback() {
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
    }

    /**
     * Reposts itself 5000 ms ahead before sending each status request. Removing pending copies
     * first keeps at most one poll scheduled.
     */
    private Runnable readDevice = new Runnable() {
        @Override
        public void run() {
            // The null check stops the loop after switchLisLocker(false) has set the handler to
            // null. The status request is still sent once on that final run.
            if (handler != null) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, 5000);
            }
            sendData(device, CmdFactory.createGetDeviceStatusCMD());
        }
    };

    /**
     * true starts polling with a first request 5000 ms later. false cancels the pending poll and
     * nulls the handler and status callback, so it must run after unregisterCallback.
     */
    public void switchLisLocker(boolean can) {
        if (can) {
            handler.postDelayed(readDevice, 5000);
        } else {
            if (handler != null && readDevice != null) {
                handler.removeCallbacks(readDevice);
            }
            deviceStatusCallBack = null;
            handler = null;
        }
    }

    /**
     * Asks the device for its stored rice history. The reply arrives as the
     * ACTION_LOCKER_GET_HISTORY broadcast, whose handler uploads the records.
     */
    public void getDeviceLocalHistoryRice() {
        sendData(device, LockerCmdFactory.createGetDeviceLocalRiceHistoryCMDG());
    }
}
