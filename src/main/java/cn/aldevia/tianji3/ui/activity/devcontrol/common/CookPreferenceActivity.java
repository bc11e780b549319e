/*
 * Shows a connected cooking device's stored preference, a saved mode with an optional duration,
 * and lets the user change it or start the device with it. On creation the device is looked up by
 * the MAC passed in the intent, a get-preference command is sent, and a 10-second timeout shows a
 * "no record" state if no reply has arrived. The reply comes back through the device status
 * callback and fills either the local panel with mode and duration, or the cloud panel after a
 * token request and a cookbook lookup by mode name. A four-page pager holds the summary, a
 * duration picker, a mode list and a web page. The mode tapped in the list sets click_num, which
 * chooses the picker's ranges and the list entry that the confirm button turns into a
 * set-preference command.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.CookTypeInfo;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.CookerCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.CookingPotCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.protocol.yunguodevice.KettleCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.OutWaterCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.YunCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cooker.Cooker2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cookingpot.CookingPot2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.kettle.Kettle2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwater.OutWater2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.yunge.Yunguo2Activity;
import cn.aldevia.tianji3.ui.activity.main.CookbookActivity2;
import cn.aldevia.tianji3.ui.adapter.IndexViewPagerAdapter;
import cn.aldevia.tianji3.ui.adapter.Preferencelist1Adapter;
import cn.aldevia.tianji3.ui.view.IndexViewPager;
import cn.aldevia.tianji3.ui.view.dialog.CookTimeDialog;
import cn.aldevia.tianji3.ui.view.dialog.PreferenceChooseDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji3.utils.AsynImageLoader;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;
import cn.aldevia.tianji3.webview.XWebKit;
import cn.aldevia.tianji3.webview.XWebUtil;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on showProgress, dismissProgress, sendData and the tip dialogs inherited from
 * BaseControlActivity. Per-type behaviour is chosen by switching on device.getDeviceType() in many
 * methods, so a new device type needs cases in each of them.
 */
public class CookPreferenceActivity extends BaseControlActivity {

    /**
     * The four inflated pages in pager order. Index 0 is the summary, 1 the duration picker, 2 the
     * mode list and 3 the web page, matching the page numbers used by changetoPage and the back
     * handling.
     */
    private ArrayList<View> views;
    private IndexViewPager mViewPager;
    private LinearLayout view_titlebar_view;
    private TextView view_titlebar_centertext;
    private ImageView view_titlebar_rightimage;

    /**
     * Written only by refreshUI when it hands off to a device-specific control screen.
     */
    private Intent intent;

    // --------pager0----------
    private ImageView cooktype_icon_first;
    private TextView cooktype_name;
    private LinearLayout work_prefer_layout;
    private LinearLayout clound_prefer_layout;
    private ImageView clound_cooktype_icon;
    private TextView clound_cooktype_info;
    private TextView clound_cooktype_name;
    private TextView prefer_cooktime_tiptext;
    // --------pager1----------
    private WheelView settime_min;
    private WheelView settime_hour;
    private TextView tv_cooktype_tips;
    private TextView perfer_second_tips;
    private LinearLayout timerpick;
    // --------pager2----------
    private ListView preference_cook_list;
    // -------pager3-----------
    private XWebKit web_preference;

    /**
     * Actual hour and minute values, not wheel indexes. initView_page1 presets them before
     * rebuilding the wheels so that the preset lands as the initial selection.
     */
    int cur_hour, cur_min;
    /**
     * Bounds of the hour wheel. Wheel index 0 corresponds to hour_min, so value = hour_min + index
     * in both the listener and getTimeHour.
     */
    int hour_min, hour_max;
    /**
     * Bounds of the minute wheel, used the same way as hour_min: value = minute_min + index.
     */
    int minute_min, minute_max;
    /**
     * Backing label lists for the two wheels. initView_hour and initView_min clear and refill them
     * in place each time the range changes.
     */
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> mins = new ArrayList<>();
    /**
     * Resolved from mac in initData. It is null when DeviceManage has no entry for that MAC, and
     * in that case onCreate skips registration and the preference request.
     */
    private Device device;
    private String mac;
    /**
     * Position of the last tapped row in the mode list, 0 until the first tap. It selects the
     * picker ranges in initView_page1 and the hour listener, and it indexes the per-type list when
     * the confirm button builds a command.
     */
    private int click_num;

    /**
     * One list per device type. initView_page2 fills only the list for the current device's type,
     * and the reply handler matches the reported mode name against the same list to pick an icon.
     */
    private List<CookTypeInfo> list_outwater = new ArrayList<>();
    private List<CookTypeInfo> list_kettle = new ArrayList<>();
    private List<CookTypeInfo> list_yunguo = new ArrayList<>();
    private List<CookTypeInfo> list_cooker = new ArrayList<>();
    private List<CookTypeInfo> list_cooking_pot = new ArrayList<>();

    /**
     * Dialogs are kept in fields so the anonymous click listeners created with them can hide them
     * afterwards.
     */
    private Preferencelist1Adapter cooklistAdapter;
    private PreferenceChooseDialog preferenceDialog;
    private CookTimeDialog cookTimeDialog;
    private SetCookTimeDialog setCookTimeDialog;
    /**
     * Static reference to the current instance, used by getActivity() when building the cookbook
     * intent. It is overwritten by each new onCreate and cleared when that instance is destroyed.
     */
    private static Activity activity;
    /**
     * The "no record" view on page 0. The timeout shows it, and the first preference reply hides
     * it.
     */
    private View mNoRecordView;

    /**
     * Returns the most recently created instance, or null once that instance has been destroyed.
     */
    public static Activity getActivity() {
        return activity;
    }

    /**
     * Ordering matters: initData must run before initView, because initViewPager reads device to
     * decide whether pages 1 and 2 get built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cook_preference);
        activity = this;
        initData();
        initView();
        // Callbacks are registered and the request is sent only for a known device. Otherwise the
        // screen stays on its empty layout and no timeout is armed.
        if (DeviceManage.getInstance().getDevice(mac) != null) {
            TianjiApplication.getInstance().setHtml5Callback(html5callback);
            DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
            TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
            TianjiApplication.getInstance().setCurContext(this);

            // Replies are shown on the summary page, so start there while the request is
            // outstanding.
            mViewPager.setCurrentItem(0);
            showProgress("获取偏好属性中...");
            // Kettles are queried with their own get-property command, and every other type uses
            // the generic one.
            if (device.getDeviceType() != DeviceUtil.DEVICETYPE_kettle) {
                sendData(device, CmdFactory.createGetDevicePROPCMD());
            } else {
                sendData(device, CmdFactory.createGetDevicePROPCMD_Kettle());
            }

            // The runnable is kept in getPreferRunnable so onDestroy can cancel it. It fires after
            // 10 * 1000 = 10000 ms and does nothing if a reply has already made either result
            // panel visible.
            view_titlebar_centertext.postDelayed(getPreferRunnable = new Runnable() {
                @Override
                public void run() {
                    // Both panels still hidden means no usable preference arrived. In that case
                    // the spinner is cleared, the right title icon is revealed so the user can
                    // still pick a preference, and the empty view plus a toast are shown.
                    if (clound_prefer_layout.getVisibility() != View.VISIBLE && work_prefer_layout.getVisibility() != View.VISIBLE) {
                        dismissProgress();
                        view_titlebar_rightimage.setVisibility(View.VISIBLE);
                        mNoRecordView.setVisibility(View.VISIBLE);
                        Toast.makeText(TianjiApplication.getInstance(), "获取设备偏好属性失败！", Toast.LENGTH_LONG).show();
                    }
                }
            }, 10 * 1000);
        }
    }

    private Runnable getPreferRunnable;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancels the pending timeout and unregisters the status and accept callbacks registered in
     * onCreate, so they cannot reach this instance after it is gone.
     */
    @Override
    protected void onDestroy() {
        view_titlebar_centertext.removeCallbacks(getPreferRunnable);
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        web_preference.unResister();
        // Clears the static reference only when it still points to this instance, because a newer
        // instance may already have replaced it in its own onCreate.
        if (activity == this) {
            activity = null;
        }

        super.onDestroy();
    }

    /**
     * Binds the shared title bar and sets its initial title before the pager pages are built.
     */
    private void initView() {
        view_titlebar_view = (LinearLayout) findViewById(R.id.view_titlebar_view);
        view_titlebar_centertext = (TextView) findViewById(R.id.view_titlebar_centertext);
        view_titlebar_centertext.setText("偏好");
        view_titlebar_rightimage = (ImageView) findViewById(R.id.view_titlebar_rightimage);
        initViewPager();
    }

    /**
     * Each page is inflated with no parent; IndexViewPagerAdapter attaches it later. Views are
     * looked up in the page that owns them rather than through the activity.
     */
    private void initViewPager() {
        mViewPager = (IndexViewPager) this.findViewById(R.id.viewPager);
        LayoutInflater inflater = getLayoutInflater();
        View vPageFirst = inflater.inflate(R.layout.preference_first, null);
        View vPageScond = inflater.inflate(R.layout.preference_second, null);
        View vPageThird = inflater.inflate(R.layout.preference_third, null);
        View vPageFour = inflater.inflate(R.layout.preference_four, null);

        // 来源和pager0
        mNoRecordView = vPageFirst.findViewById(R.id.tv_no_record);
        work_prefer_layout = (LinearLayout) vPageFirst.findViewById(R.id.work_prefer_layout);
        prefer_cooktime_tiptext = (TextView) vPageFirst.findViewById(R.id.prefer_cooktime_tiptext);
        clound_prefer_layout = (LinearLayout) vPageFirst.findViewById(R.id.clound_prefer_layout);
        clound_cooktype_info = (TextView) vPageFirst.findViewById(R.id.clound_cooktype_info);
        clound_cooktype_icon = (ImageView) vPageFirst.findViewById(R.id.clound_cooktype_icon);
        clound_cooktype_name = (TextView) vPageFirst.findViewById(R.id.clound_cooktype_name);
        cooktype_name = (TextView) vPageFirst.findViewById(R.id.cooktype_name);
        cooktype_icon_first = (ImageView) vPageFirst.findViewById(R.id.cooktype_icon);
        // Both result panels open the same start dialog. An offline device gets a tip dialog
        // instead, so no command is sent.
        work_prefer_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (device.isOnline()) {
                    showCookTimeDialog();
                } else {
                    showOfflineTipsDialog();
                }
            }
        });
        clound_prefer_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (device.isOnline()) {
                    showCookTimeDialog();
                } else {
                    showOfflineTipsDialog();
                }

            }
        });
        // 来源于page1
        settime_min = (WheelView) vPageScond.findViewById(R.id.activity_set_starttime_picker_min);
        settime_hour = (WheelView) vPageScond.findViewById(R.id.activity_set_starttime_picker_hour);
        tv_cooktype_tips = (TextView) vPageScond.findViewById(R.id.tv_cooktype_tips);
        perfer_second_tips = (TextView) vPageScond.findViewById(R.id.perfer_second_tips);
        timerpick = (LinearLayout) vPageScond.findViewById(R.id.timerpick);
        // 来源于page2
        preference_cook_list = (ListView) vPageThird.findViewById(R.id.preference_cook_list);
        // 来源于page3
        web_preference = (XWebKit) vPageFour.findViewById(R.id.web_preference);
        // Converts the wheel index to an hour by adding hour_min. For some modes it then narrows
        // the minute wheel so that the combined duration stays inside that mode's limits. These
        // index tests assume the hour range that initView_page1 set for the same click_num.
        settime_hour.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                cur_hour = hour_min + index;
                LogUtil.LogXlink("cur_hour > : " + cur_hour);
                switch (device.getDeviceType()) {
                    // Outwater mode 0 uses hours 0..24. Index 0 (0 h) allows minutes 1..59, so the
                    // duration cannot be 0:00. Index 24 (24 h) allows only minute 0, so the
                    // maximum is 24:00. Any other hour allows 0..59.
                    case DeviceUtil.DEVICETYPE_outwater:
                        switch (click_num) {
                            case 0:
                                if (index == 0) {
                                    initView_min(1, 59);
                                } else if (index == 24) {
                                    initView_min(0, 0);
                                    // setCyclic(false) must follow initView_min, because
                                    // initView_min always re-enables cycling.
                                    settime_min.setCyclic(false);
                                } else {
                                    initView_min(0, 59);
                                }
                                break;
                            case 1:
                                break;
                        }
                        break;
                    case DeviceUtil.DEVICETYPE_cooker:
                        switch (click_num) {
                            case 0:
                                break;
                            case 1:
                                break;
                            // Cooker mode 2 uses hours 0..2. Hour 0 allows minutes 50..59, hour 1
                            // allows 0..59, and hour 2 allows only 0, so the duration runs from
                            // 0:50 to 2:00.
                            case 2:
                                if (index == 0) {
                                    initView_min(50, 59);
                                } else if (index == 1) {
                                    initView_min(0, 59);
                                } else if (index == 2) {
                                    initView_min(0, 0);
                                    settime_min.setCyclic(false);
                                }
                                break;
                            // Cooker mode 3 uses the same 0..2 hour range but starts at 45
                            // minutes, so the duration runs from 0:45 to 2:00.
                            case 3:
                                if (index == 0) {
                                    initView_min(45, 59);
                                } else if (index == 1) {
                                    initView_min(0, 59);
                                } else if (index == 2) {
                                    initView_min(0, 0);
                                    settime_min.setCyclic(false);
                                }
                                break;
                            case 4:
                                break;
                            // Cooker mode 5 uses hours 1..4, so index 0 is hour 1. The allowed
                            // range is 1:30 (index 0, minutes 30..59) to 4:00 (index 3, minute 0
                            // only).
                            case 5:
                                if (index == 0) {
                                    initView_min(30, 59);
                                } else if (index == 1 || index == 2) {
                                    initView_min(0, 59);
                                } else if (index == 3) {
                                    initView_min(0, 0);
                                    settime_min.setCyclic(false);
                                }
                                break;
                            case 6:
                                break;
                        }
                        break;
                    // Yunguo mode 0 follows the same rules as outwater mode 0: the duration runs
                    // from 0:01 to 24:00.
                    case DeviceUtil.DEVICETYPE_yunguo:
                        switch (click_num) {
                            case 0:
                                if (index == 0) {
                                    initView_min(1, 59);
                                } else if (index == 24) {
                                    initView_min(0, 0);
                                    settime_min.setCyclic(false);
                                } else {
                                    initView_min(0, 59);
                                }
                                break;
                            case 1:
                            case 2:
                                break;
                        }
                        break;
                }
            }
        });
        // Only records the minute value. The send path reads the wheel again through getTimeMin
        // rather than using cur_min.
        settime_min.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                cur_min = minute_min + index;
                LogUtil.LogXlink("cur_min > : " + cur_min);

            }
        });
        // Default ranges, used until a device-specific range is applied when page 1 opens.
        initView_hour(0, 23);
        initView_min(0, 59);
        // The local result panel stays hidden until a preference reply arrives.
        initView_page0();
        // Pages 1 and 2 need the device type, so they are filled only when the device was found.
        if (device != null) {
            initView_page1();
            initView_page2();
        }
        // The order of the views defines the page numbers used throughout the activity.
        views = new ArrayList<View>();
        views.add(vPageFirst);
        views.add(vPageScond);
        views.add(vPageThird);
        views.add(vPageFour);
        mViewPager.setAdapter(new IndexViewPagerAdapter(views));
    }

    /**
     * Only page-0 setup needed before any reply: hide the local panel.
     */
    private void initView_page0() {
        work_prefer_layout.setVisibility(View.GONE);
    }

    /**
     * Configures page 1 for the current device type and click_num. Modes with a duration show the
     * picker and preset cur_hour/cur_min before rebuilding the wheels. Modes without one make it
     * INVISIBLE, which keeps its space in the layout. For example, cooker mode 2 presets 1:30 with
     * hours 0..2, so the hour wheel selects index 1 and the minute wheel index 30.
     */
    private void initView_page1() {
        switch (device.getDeviceType()) {
            case DeviceUtil.DEVICETYPE_outwater:
                switch (click_num) {
                    case 0:
                        timerpick.setVisibility(View.VISIBLE);
                        perfer_second_tips.setVisibility(View.VISIBLE);
                        cur_hour = 1;
                        cur_min = 30;
                        // The hour range 0..24 has 25 entries. The hour listener's index 24 test
                        // relies on this.
                        initView_hour(0, 24);
                        initView_min(0, 59);
                        break;
                    case 1:
                        timerpick.setVisibility(View.INVISIBLE);
                        perfer_second_tips.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            case DeviceUtil.DEVICETYPE_cooker:
                LogUtil.LogXlink("click_num : " + click_num);
                switch (click_num) {
                    case 0:
                        timerpick.setVisibility(View.INVISIBLE);
                        perfer_second_tips.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        timerpick.setVisibility(View.INVISIBLE);
                        perfer_second_tips.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        timerpick.setVisibility(View.VISIBLE);
                        perfer_second_tips.setVisibility(View.VISIBLE);
                        cur_hour = 1;
                        cur_min = 30;
                        initView_hour(0, 2);
                        initView_min(0, 59);
                        break;
                    case 3:
                        timerpick.setVisibility(View.VISIBLE);
                        perfer_second_tips.setVisibility(View.VISIBLE);
                        cur_hour = 1;
                        cur_min = 0;
                        initView_hour(0, 2);
                        initView_min(0, 59);
                        break;
                    case 4:
                        timerpick.setVisibility(View.INVISIBLE);
                        perfer_second_tips.setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        timerpick.setVisibility(View.VISIBLE);
                        perfer_second_tips.setVisibility(View.VISIBLE);
                        cur_hour = 2;
                        cur_min = 0;
                        // Cooker mode 5 is the only mode whose hour range does not start at 0. The
                        // preset of 2 hours falls at wheel index 1.
                        initView_hour(1, 4);
                        initView_min(0, 59);
                        break;
                    case 6:
                        timerpick.setVisibility(View.INVISIBLE);
                        perfer_second_tips.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            case DeviceUtil.DEVICETYPE_cooking_pot:
                timerpick.setVisibility(View.INVISIBLE);
                perfer_second_tips.setVisibility(View.INVISIBLE);
                break;
            case DeviceUtil.DEVICETYPE_locker:
                timerpick.setVisibility(View.INVISIBLE);
                perfer_second_tips.setVisibility(View.INVISIBLE);
                break;
            case DeviceUtil.DEVICETYPE_yunguo:
                switch (click_num) {
                    case 0:
                        timerpick.setVisibility(View.VISIBLE);
                        perfer_second_tips.setVisibility(View.VISIBLE);
                        cur_hour = 1;
                        cur_min = 30;
                        initView_hour(0, 24);
                        initView_min(0, 59);
                        break;
                    case 1:
                        timerpick.setVisibility(View.INVISIBLE);
                        perfer_second_tips.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        timerpick.setVisibility(View.INVISIBLE);
                        perfer_second_tips.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            case DeviceUtil.DEVICETYPE_kettle:
                timerpick.setVisibility(View.INVISIBLE);
                perfer_second_tips.setVisibility(View.INVISIBLE);
                break;

        }
    }

    /**
     * Rebuilds the minute wheel with the inclusive labels minute_min..minute_max; for example (50,
     * 59) gives ten entries "50".."59", and (0, 0) gives a single "0". It re-enables cycling,
     * keeps cur_min if it falls in range, and otherwise selects the first entry and clamps cur_min
     * to it, so cur_min 30 with range 50..59 becomes 50.
     */
    private void initView_min(int minute_min, int minute_max) {
        this.minute_min = minute_min;
        this.minute_max = minute_max;
        mins.clear();
        for (int i = minute_min; i <= minute_max; i++) {
            mins.add("" + i);
        }
        settime_min.setAdapter(new ArrayWheelAdapter<String>(mins));
        settime_min.setCyclic(true);
        if (cur_min >= minute_min && cur_min <= minute_max) {
            settime_min.setCurrentItem(cur_min - minute_min);
        } else {
            settime_min.setCurrentItem(0);
            cur_min = minute_min;
        }

    }

    /**
     * Same scheme as initView_min for hours. An out-of-range cur_hour is reset to hour_min, so
     * cur_hour 2 with range 0..1 becomes 0.
     */
    private void initView_hour(int hour_min, int hour_max) {
        this.hour_min = hour_min;
        this.hour_max = hour_max;
        hours.clear();
        for (int i = hour_min; i <= hour_max; i++) {
            hours.add("" + i);
        }
        settime_hour.setAdapter(new ArrayWheelAdapter<String>(hours));
        settime_hour.setCyclic(true);
        if (cur_hour >= hour_min && cur_hour <= hour_max) {
            settime_hour.setCurrentItem(cur_hour - hour_min);
        } else {
            settime_hour.setCurrentItem(0);
            cur_hour = hour_min;
        }

    }

    /**
     * Builds the mode list for the current device type. The row order fixes click_num, the index
     * passed to the set-preference factories, and the positions the reply handler tests: outwater
     * 0, cooker 2, 3 and 5, yunguo 0. Reordering rows changes all of these.
     */
    private void initView_page2() {
        cooklistAdapter = new Preferencelist1Adapter(this);
        CookTypeInfo info;
        switch (device.getDeviceType()) {
            case DeviceUtil.DEVICETYPE_outwater:
                list_outwater.clear();
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_zz);
                info.setCooktype_name(getString(R.string.devcontrol_outwater_cooktype4));
                list_outwater.add(info);
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_wram);
                info.setCooktype_name(getString(R.string.devcontrol_outwater_cooktype6));
                list_outwater.add(info);
                cooklistAdapter.setData(list_outwater);
                break;
            case DeviceUtil.DEVICETYPE_cooker:
                list_cooker.clear();

                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_jh);
                info.setCooktype_name(getString(R.string.devcontrol_cooker_cooktype8));
                list_cooker.add(info);
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_super);
                info.setCooktype_name(getString(R.string.devcontrol_cooker_cooktype9));
                list_cooker.add(info);
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_coggee);
                info.setCooktype_name(getString(R.string.devcontrol_cooker_cooktype10));
                list_cooker.add(info);
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_zz);
                info.setCooktype_name(getString(R.string.devcontrol_cooker_cooktype11));
                list_cooker.add(info);
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_rf);
                info.setCooktype_name(getString(R.string.devcontrol_cooker_cooktype12));
                list_cooker.add(info);
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_stem);
                info.setCooktype_name(getString(R.string.devcontrol_cooker_cooktype15));
                list_cooker.add(info);
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_wram);
                info.setCooktype_name(getString(R.string.devcontrol_cooker_cooktype13));
                list_cooker.add(info);
                cooklistAdapter.setData(list_cooker);
                break;
            case DeviceUtil.DEVICETYPE_cooking_pot:
                list_cooking_pot.clear();

                // iconId and stringId are parallel arrays of 12 entries, paired by index in the
                // loop below, so both must keep the same length and order.
                int[] iconId = {
                        R.mipmap.cook_menu_three_cup_chicken,
                        R.mipmap.cook_menu_yellow_chicken,
                        R.mipmap.cook_menu_red_fire_fish,
                        R.mipmap.cook_menu_red_ribs,
                        R.mipmap.cook_menu_clear_chicken,
                        R.mipmap.cook_menu_double_stewed_soup,
                        R.mipmap.cook_menu_red_fire_meet,
                        R.mipmap.cook_menu_pig_knuckle,
                        R.mipmap.cook_menu_saliva_chicken,
                        R.mipmap.cook_menu_sliced_chicken,
                        R.mipmap.cook_menu_eggplant,
                        R.mipmap.cook_menu_vegetable_in_meet};
                int[] stringId = new int[12];
                stringId[0] = R.string.cmd_cookingpot_cooktype1;
                stringId[1] = R.string.cmd_cookingpot_cooktype2;
                stringId[2] = R.string.cmd_cookingpot_cooktype3;
                stringId[3] = R.string.cmd_cookingpot_cooktype4;
                stringId[4] = R.string.cmd_cookingpot_cooktype5;
                stringId[5] = R.string.cmd_cookingpot_cooktype6;
                stringId[6] = R.string.cmd_cookingpot_cooktype7;
                stringId[7] = R.string.cmd_cookingpot_cooktype8;
                stringId[8] = R.string.cmd_cookingpot_cooktype9;
                stringId[9] = R.string.cmd_cookingpot_cooktype10;
                stringId[10] = R.string.cmd_cookingpot_cooktype11;
                stringId[11] = R.string.cmd_cookingpot_cooktype12;
                for (int i = 0; i < stringId.length; i++) {
                    info = new CookTypeInfo();
                    info.setCooktype_icon(iconId[i]);
                    info.setCooktype_name(getString(stringId[i]));
                    list_cooking_pot.add(info);
                }
                cooklistAdapter.setData(list_cooking_pot);

                break;
            case DeviceUtil.DEVICETYPE_kettle:
                list_kettle.clear();
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.zhushui);
                info.setCooktype_name(getString(R.string.devcontrol_kettle_perfer_cooktype1));
                list_kettle.add(info);
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.zhushui);
                info.setCooktype_name(getString(R.string.devcontrol_kettle_perfer_cooktype2));
                list_kettle.add(info);
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_wram);
                info.setCooktype_name(getString(R.string.devcontrol_kettle_perfer_cooktype3));
                list_kettle.add(info);
                cooklistAdapter.setData(list_kettle);
                break;
            case DeviceUtil.DEVICETYPE_yunguo:
                list_yunguo.clear();
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_zz);
                info.setCooktype_name(getString(R.string.devcontrol_yun_cooktype4));
                list_yunguo.add(info);
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_coggee);
                info.setCooktype_name(getString(R.string.devcontrol_yun_cooktype7));
                list_yunguo.add(info);
                info = new CookTypeInfo();
                info.setCooktype_icon(R.mipmap.cook_type_wram);
                info.setCooktype_name(getString(R.string.devcontrol_yun_cooktype6));
                list_yunguo.add(info);

                cooklistAdapter.setData(list_yunguo);
                break;

        }
        preference_cook_list.setAdapter(cooklistAdapter);
        // Stores the tapped position before switching pages, because changetoPage(1, …) reads
        // click_num when it configures the picker.
        preference_cook_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                click_num = position;
                changetoPage(1, position);
            }
        });
    }

    /**
     * Reads the wheel position rather than cur_hour and offsets it by hour_min. For example, range
     * 1..4 with index 2 gives 3.
     */
    private int getTimeHour() {
        int hour = settime_hour.getCurrentItem();
        hour += hour_min;
        LogUtil.LogXlink("hour : " + hour);
        return hour;
    }

    /**
     * Like getTimeHour: range 50..59 with index 4 gives 54.
     */
    private int getTimeMin() {
        int min = settime_min.getCurrentItem();
        min += minute_min;
        LogUtil.LogXlink("min : " + min);
        return min;
    }

    /**
     * The MAC arrives under the "CUR_DeviceMAC" extra, the same key this activity passes to the
     * screens it opens.
     */
    private void initData() {
        mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);
    }

    // 注册回调函数
    private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {
        // A general status change only checks whether to hand off to the device's control screen.
        // The online-state, push and no-argument overloads are left empty.
        @Override
        public void statusChanged(Device device) {
            refreshUI();
        }

        @Override
        public void statusChanged(Device device, boolean isOnline) {

        }

        @Override
        public void statusChangedTuisong(Device device, byte param) {

        }

        @Override
        public void statusChanged() {

        }

        // Receives the device's preference reply and fills page 0. Progress and the empty view are
        // cleared before the MAC check, so a reply for another device also clears them. Only a
        // reply for this device's MAC updates the panels and returns the pager to the summary.
        @Override
        public void statusChanged(Device device, String modeName, String hour, String minute) {
            dismissProgress();
            if (mNoRecordView.getVisibility() == View.VISIBLE) {
                mNoRecordView.setVisibility(View.GONE);
            }
            if (TextUtils.equals(device.getMacAddress(), CookPreferenceActivity.this.device.getMacAddress())) {
                CookPreferenceActivity.this.view_titlebar_rightimage.setVisibility(View.VISIBLE);
                work_prefer_layout.setVisibility(View.VISIBLE);
                changetoPage(0, 0);
                switch (device.getDeviceType()) {
                    default:
                        // Both fields reported as "--" means the preference has no local duration.
                        // The trimmed mode name is then used as a cookbook name, and getApplyToken
                        // followed by getCookBookInfo fills the cloud panel instead.
                        if (hour.equals("--") && minute.equals("--")) {
                            Logger.d(modeName.trim());
                            work_prefer_layout.setVisibility(View.GONE);
                            getApplyToken(modeName.trim());
                        } else {
                            work_prefer_layout.setVisibility(View.VISIBLE);
                            clound_prefer_layout.setVisibility(View.GONE);
                            prefer_cooktime_tiptext.setVisibility(View.VISIBLE);
                            cooktype_icon_first.setVisibility(View.VISIBLE);
                            // Drops one leading zero for display: "05" becomes "5" and "00"
                            // becomes "0", while the single-character "0" is left as is.
                            if (hour.length() > 1 && hour.startsWith("0")) {
                                hour = hour.substring(1);
                            }
                            if (minute.length() > 1 && minute.startsWith("0")) {
                                minute = minute.substring(1);
                            }
                            prefer_cooktime_tiptext.setText(hour + "小时" + minute + "分钟");
                            cooktype_name.setText(modeName);
                            // The icon comes from the row whose name equals modeName. If several
                            // rows match, the last one wins; if none matches, the previous icon
                            // stays. The duration tip is shown only for modes that have a duration
                            // picker. The size checks keep the fixed-index get calls inside the
                            // list.
                            switch (CookPreferenceActivity.this.device.getDeviceType()) {
                                case DeviceUtil.DEVICETYPE_outwater:
                                    for (CookTypeInfo c : list_outwater) {
                                        if (modeName.equals(c.getCooktype_name())) {
                                            cooktype_icon_first.setImageResource(c.getCooktype_icon());
                                        }
                                    }
                                    if (list_outwater.size() >= 2) {
                                        if (modeName.equals(list_outwater.get(0).getCooktype_name())) {
                                            prefer_cooktime_tiptext.setVisibility(View.VISIBLE);
                                        } else {
                                            prefer_cooktime_tiptext.setVisibility(View.GONE);
                                        }
                                    }

                                    break;
                                case DeviceUtil.DEVICETYPE_cooker:
                                    for (CookTypeInfo c : list_cooker) {
                                        if (modeName.equals(c.getCooktype_name())) {
                                            cooktype_icon_first.setImageResource(c.getCooktype_icon());
                                        }
                                    }
                                    if (list_cooker.size() >= 7) {
                                        // Positions 2, 3 and 5 are the cooker modes that have a
                                        // duration picker in initView_page1.
                                        if (modeName.equals(list_cooker.get(2).getCooktype_name()) ||
                                                modeName.equals(list_cooker.get(3).getCooktype_name()) ||
                                                modeName.equals(list_cooker.get(5).getCooktype_name())) {
                                            prefer_cooktime_tiptext.setVisibility(View.VISIBLE);
                                        } else {
                                            prefer_cooktime_tiptext.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                case DeviceUtil.DEVICETYPE_cooking_pot:
                                    for (CookTypeInfo c : list_cooking_pot) {
                                        if (modeName.equals(c.getCooktype_name())) {
                                            cooktype_icon_first.setImageResource(c.getCooktype_icon());
                                        }
                                    }
                                    prefer_cooktime_tiptext.setVisibility(View.VISIBLE);
                                    break;
                                // The locker type shares the cooking pot's list and command
                                // factory throughout this class.
                                case DeviceUtil.DEVICETYPE_locker:
                                    for (CookTypeInfo c : list_cooking_pot) {
                                        if (modeName.equals(c.getCooktype_name())) {
                                            cooktype_icon_first.setImageResource(c.getCooktype_icon());
                                        }
                                    }
                                    prefer_cooktime_tiptext.setVisibility(View.VISIBLE);
                                    break;
                                case DeviceUtil.DEVICETYPE_kettle:
                                    for (CookTypeInfo c : list_kettle) {
                                        if (modeName.equals(c.getCooktype_name())) {
                                            cooktype_icon_first.setImageResource(c.getCooktype_icon());
                                        }
                                    }
                                    // Kettle modes have no duration picker, so the duration tip
                                    // stays hidden.
                                    prefer_cooktime_tiptext.setVisibility(View.GONE);
                                    break;
                                case DeviceUtil.DEVICETYPE_yunguo:
                                    for (CookTypeInfo c : list_yunguo) {
                                        if (modeName.equals(c.getCooktype_name())) {
                                            cooktype_icon_first.setImageResource(c.getCooktype_icon());
                                        }
                                    }
                                    if (list_yunguo.size() >= 3) {
                                        if (modeName.equals(list_yunguo.get(0).getCooktype_name())) {
                                            prefer_cooktime_tiptext.setVisibility(View.VISIBLE);
                                        } else {
                                            prefer_cooktime_tiptext.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                            }

                        }
                        break;
                }
            }
        }
    };

    /**
     * The web page's back request returns the pager to the summary page. The time-picker request
     * does nothing here.
     */
    TianjiApplication.Html5Callback html5callback = new TianjiApplication.Html5Callback() {
        @Override
        public void showOrderTimePicker() {
        }

        @Override
        public void backToLastView() {
            changetoPage(0, 0);
        }
    };

    /**
     * Finishes this screen when the application's accept callback fires.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {

        @Override
        public void accept() {
            CookPreferenceActivity.this.finish();
        }
    };

    /**
     * Handles clicks by view id. Confirm (bt_sure) builds a set-preference command from the list
     * row at click_num and the picker's current values cast to byte. Minutes up to 59 and hours up
     * to 24 fit in a byte, so the casts keep the values. click_num must be a valid index into the
     * current type's list.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cooktype_layoout:
                changetoPage(2, 0);
                break;
            case R.id.bt_sure:
                showProgress();
                switch (device.getDeviceType()) {
                    case DeviceUtil.DEVICETYPE_outwater:
                        byte[] data_outwater = OutWaterCmdFactory.createSetDevicePreferPROPCMD(list_outwater.get(click_num)
                                .getCooktype_name(), click_num, (byte) getTimeHour(), (byte) getTimeMin());
                        LogUtil.LogXlink(XlinkUtils.getHexBinString(data_outwater));
                        sendData(device, data_outwater);
                        break;
                    case DeviceUtil.DEVICETYPE_cooker:
                        byte[] data_cooker = CookerCmdFactory.createSetDevicePreferPROPCMD(list_cooker.get(click_num)
                                .getCooktype_name(), click_num, (byte) getTimeHour(), (byte) getTimeMin());
                        LogUtil.LogXlink(XlinkUtils.getHexBinString(data_cooker));
                        sendData(device, data_cooker);
                        break;

                    case DeviceUtil.DEVICETYPE_yunguo:
                        byte[] data_yunguo = YunCmdFactory.createSetDevicePreferPROPCMD(list_yunguo.get(click_num)
                                .getCooktype_name(), click_num, (byte) getTimeHour(), (byte) getTimeMin());
                        LogUtil.LogXlink(XlinkUtils.getHexBinString(data_yunguo));
                        sendData(device, data_yunguo);
                        break;
                    case DeviceUtil.DEVICETYPE_kettle:
                        byte[] kettle_perfers = KettleCmdFactory.createSetDevicePreferPROPCMD(list_kettle.get(click_num)
                                .getCooktype_name(), click_num, (byte) getTimeHour(), (byte) getTimeMin());
                        LogUtil.LogXlink(XlinkUtils.getHexBinString(kettle_perfers));
                        sendData(device, kettle_perfers);
                        break;
                    // Cooking pot and locker have no picker, so their command carries the fixed
                    // values 11 and 30 rather than getTimeHour/getTimeMin.
                    case DeviceUtil.DEVICETYPE_cooking_pot:
                        byte[] cookingpot_perfer = CookingPotCmdFactory.createSetDevicePreferPROPCMD(list_cooking_pot.get(click_num)
                                .getCooktype_name(), click_num, (byte) 11, (byte) 30);
                        LogUtil.LogXlink(XlinkUtils.getHexBinString(cookingpot_perfer));
                        sendData(device, cookingpot_perfer);
                        break;
                    case DeviceUtil.DEVICETYPE_locker:
                        byte[] cookingpot_perfer_jd = CookingPotCmdFactory.createSetDevicePreferPROPCMD(list_cooking_pot.get(click_num)
                                .getCooktype_name(), click_num, (byte) 11, (byte) 30);
                        LogUtil.LogXlink(XlinkUtils.getHexBinString(cookingpot_perfer_jd));
                        sendData(device, cookingpot_perfer_jd);
                        break;
                }
                break;
            // Back navigation: on page 0 or 3 the screen closes, and pages 1 and 2 return to the
            // summary. onKeyDown applies the same rules to the hardware back key.
            case R.id.view_titlebar_leftimage:
                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        view_titlebar_view.setVisibility(View.VISIBLE);
                        finish();
                        break;
                    case 1:
                        changetoPage(0, 0);
                        break;
                    case 2:
                        changetoPage(0, 0);
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            case R.id.view_titlebar_rightimage:
                showPreferenceDialog();
                break;

        }

    }

    // 切换页面
    private void changetoPage(int page, int num) {
        // Switches page and sets the title bar for it. num is used only for page 1, where the
        // picker is rebuilt for the current click_num and labelled with the mode at num. Page 3
        // falls to default and leaves the title unchanged.
        mViewPager.setCurrentItem(page);
        switch (page) {
            case 0:
                mViewPager.setCurrentItem(page);
                view_titlebar_view.setVisibility(View.VISIBLE);
                view_titlebar_centertext.setText("偏好");
                view_titlebar_rightimage.setVisibility(View.VISIBLE);

                break;
            case 1:
                view_titlebar_view.setVisibility(View.VISIBLE);
                view_titlebar_centertext.setText("工作类型");
                view_titlebar_rightimage.setVisibility(View.INVISIBLE);
                initView_page1();
                refresh_ui_pager1(num);
                break;
            case 2:
                view_titlebar_view.setVisibility(View.VISIBLE);
                view_titlebar_centertext.setText("工作类型");
                view_titlebar_rightimage.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Labels page 1 with the mode name at num in the current type's list. num comes from the
     * tapped list position, so it indexes the same list that initView_page2 built.
     */
    private void refresh_ui_pager1(int num) {
        switch (device.getDeviceType()) {
            case DeviceUtil.DEVICETYPE_outwater:
                tv_cooktype_tips.setText(list_outwater.get(num).getCooktype_name());
                switch (num) {
                    case 0:
                        break;
                }
                break;
            case DeviceUtil.DEVICETYPE_cooker:
                tv_cooktype_tips.setText(list_cooker.get(num).getCooktype_name());
                switch (num) {
                    case 0:

                        break;
                }
                break;
            case DeviceUtil.DEVICETYPE_yunguo:
                tv_cooktype_tips.setText(list_yunguo.get(num).getCooktype_name());
                switch (num) {
                    case 0:

                        break;
                }
                break;
            case DeviceUtil.DEVICETYPE_kettle:
                tv_cooktype_tips.setText(list_kettle.get(num).getCooktype_name());
                switch (num) {
                    case 0:

                        break;
                }
                break;
            case DeviceUtil.DEVICETYPE_cooking_pot:
                tv_cooktype_tips.setText(list_cooking_pot.get(num).getCooktype_name());
                switch (num) {
                    case 0:
                        break;
                }
                break;
            case DeviceUtil.DEVICETYPE_locker:
                tv_cooktype_tips.setText(list_cooking_pot.get(num).getCooktype_name());
                switch (num) {
                    case 0:
                        break;
                }
                break;

        }

    }

    // 显示选择工作模式Dialog
    private void showPreferenceDialog() {
        // Bottom-anchored chooser with two actions. The first opens the cookbook screen for the
        // device when it is online, setting XWebUtil's static intype and type to 3 before starting
        // it and using the static instance as the intent's context. The second opens the mode
        // list. Both hide the dialog afterwards.
        preferenceDialog = new PreferenceChooseDialog(this);
        Window window = preferenceDialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        preferenceDialog.showDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (device.isOnline()) {
                            Intent intent = new Intent(CookPreferenceActivity.getActivity(),
                                    CookbookActivity2.class);
                            intent.putExtra("KEY_PRODUCT_ID", device.getProductID());
                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                            intent.putExtra("CUR_DeviceFlag", 3);
                            intent.putExtra("isDeviceCloudMenu", false);
                            intent.putExtra("type", 1);
                            XWebUtil.intype = 3;
                            XWebUtil.type = 3;
                            intent.putExtra("isShowPerfer", true);
                            startActivity(intent);
                        } else {
                            showOfflineTipsDialog();
                        }
                        preferenceDialog.hide();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changetoPage(2, click_num);
                        preferenceDialog.hide();
                    }
                });

    }

    /**
     * First step of the cloud lookup. On HTTP 200 the body is parsed as a string map, and
     * access_token is saved under "APPLY_TOKEN" before getCookBookInfo runs. Any other code or an
     * error clears progress and shows a "failed to get cookbook" tip.
     */
    private void getApplyToken(final String name) {
        HttpManage.getInstance().getApplyToken(new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(final Header[] headers, final HttpManage.Error error) {
                Logger.d("getApplyToken" + error);
                dismissProgress();
                showCustomTipsDialog(null, "获取菜谱失败", "确定", null);
            }

            @Override
            public void onSuccess(final int code, final String response) {
                if (code == 200) {
                    Logger.d("getApplyToken");
                    Gson gson = new Gson();
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = gson.fromJson(response, type);
                    String accessToken = map.get("access_token");
                    SharedPreferencesUtil.keepShared("APPLY_TOKEN", accessToken);
                    getCookBookInfo(name);
                } else {
                    dismissProgress();
                    showCustomTipsDialog(null, "获取菜谱失败", "确定", null);
                }
            }
        });
    }

    /**
     * Fills the cloud panel from the first entry of the response's "list" array, using its "name",
     * "instructions" and first "images" URL. An empty list makes get(0) throw JSONException, which
     * is caught, so the panel stays hidden. A missing key ends the same way. The image loads
     * asynchronously with a loading placeholder, and only when a URL is present.
     */
    private void getCookBookInfo(String name) {
        HttpManage.getInstance().getCookBookInfo(name.trim(), new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(final Header[] headers, final HttpManage.Error error) {
                Logger.json(error.toString());
            }

            @Override
            public void onSuccess(final int code, final String response) {
                Logger.d(response);
                JSONObject json;
                String imageUrl = "";
                try {
                    json = new JSONObject(response);
                    JSONArray jsonArray = json.getJSONArray("list");
                    JSONObject bean = (JSONObject) jsonArray.get(0);
                    if (jsonArray.length() > 0) {
                        clound_prefer_layout.setVisibility(View.VISIBLE);
                        String name = bean.getString("name");
                        String rec = bean.getString("instructions");
                        JSONArray array = bean.getJSONArray("images");
                        if (array.length() > 0) {
                            imageUrl = (String) array.get(0);
                        }
                        clound_cooktype_info.setText(rec);
                        AsynImageLoader loader = new AsynImageLoader();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            loader.showImageAsyn(clound_cooktype_icon, imageUrl, R.mipmap.icon_loading);
                        }
                        clound_cooktype_name.setText(name);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reached from every general status change. When the device reports the status value checked
     * for its type (16 for the cooker, 5 for the others), this screen opens the matching control
     * activity with the same MAC and finishes itself. Locker devices open the cooking pot screen.
     */
    private void refreshUI() {
        switch (device.getDeviceType()) {
            case DeviceUtil.DEVICETYPE_outwater:
                if (device.getDeviceStatus() == 0x05) {
                    intent = new Intent(this, OutWater2Activity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent);
                    finish();
                }
                break;
            case DeviceUtil.DEVICETYPE_cooker:
                if (device.getDeviceStatus() == 16) {
                    intent = new Intent(this, Cooker2Activity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent);
                    finish();
                }
                break;
            case DeviceUtil.DEVICETYPE_cooking_pot:
                if (device.getDeviceStatus() == 0x05) {
                    intent = new Intent(this, CookingPot2Activity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent);
                    finish();
                }
                break;
            case DeviceUtil.DEVICETYPE_locker:
                if (device.getDeviceStatus() == 0x05) {
                    intent = new Intent(this, CookingPot2Activity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent);
                    finish();
                }
                break;
            case DeviceUtil.DEVICETYPE_yunguo:
                if (device.getDeviceStatus() == 0x05) {
                    intent = new Intent(this, Yunguo2Activity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent);
                    finish();
                }
                break;
            case DeviceUtil.DEVICETYPE_kettle:
                if (device.getDeviceStatus() == 5) {
                    intent = new Intent(this, Kettle2Activity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent);
                    finish();
                }
                break;

        }

    }

    /**
     * The back key is always consumed (returns true), so the default back behaviour never runs.
     * Page handling matches the title bar's left icon. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.LogUeser("keyCode: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    view_titlebar_view.setVisibility(View.VISIBLE);
                    finish();
                    break;
                case 1:
                    changetoPage(0, 0);
                    break;
                case 2:
                    changetoPage(0, 0);
                    break;
                default:
                    finish();
                    break;
            }

        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    // 设置工作和保温持续时间Dialog显示
    private void showCookTimeDialog() {
        // Bottom dialog with three actions: cancel, start now (both time bytes sent as 0 to the
        // type's CMD_Perfer factory), or open the custom start-time dialog. Locker again uses the
        // cooking pot factory.
        cookTimeDialog = new CookTimeDialog(this);
        cookTimeDialog.setBt_set_cookduration(false);
        Window window = cookTimeDialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        cookTimeDialog.showCookTimeDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cookTimeDialog.hideCookTimeDialog();
                    }
                }, new View.OnClickListener() {

                    public byte zero = 0x00;

                    @Override
                    public void onClick(View v) {
                        showProgress();
                        cookTimeDialog.hideCookTimeDialog();
                        switch (device.getDeviceType()) {
                            case DeviceUtil.DEVICETYPE_outwater:
                                sendData(device, OutWaterCmdFactory.createSetDeviceStatusCMD_Perfer(zero, zero));
                                break;
                            case DeviceUtil.DEVICETYPE_cooker:
                                sendData(device, CookerCmdFactory.createSetDeviceStatusCMD_Perfer(zero, zero));
                                break;
                            case DeviceUtil.DEVICETYPE_cooking_pot:
                                sendData(device, CookingPotCmdFactory.createSetDeviceStatusCMD_Perfer(zero, zero));
                                break;
                            case DeviceUtil.DEVICETYPE_locker:
                                sendData(device, CookingPotCmdFactory.createSetDeviceStatusCMD_Perfer(zero, zero));
                                break;
                            case DeviceUtil.DEVICETYPE_yunguo:
                                sendData(device, YunCmdFactory.createSetDeviceStatusCMD_Perfer(zero, zero));
                                break;
                            case DeviceUtil.DEVICETYPE_kettle:
                                sendData(device, KettleCmdFactory.createSetDeviceStatusCMD_Perfer(zero, zero));
                                break;
                        }
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showSetCookTimeDialog();
                        cookTimeDialog.hideCookTimeDialog();
                    }
                });

    }

    /**
     * Start time as {hour, minute}. It is overwritten with the current clock before the custom
     * dialog opens and replaced by the dialog's result on confirm. getCook_hour and getCook_min
     * read it.
     */
    private byte[] cooktime = {10, 30};

    // 显示自定义工作和保温持续时间Dialog
    private void showSetCookTimeDialog() {
        // The dialog opens preset to the current time. On confirm, the chosen clock time is turned
        // into a delay from now in hours and minutes, wrapping into the next day. For example, now
        // 22:40 and chosen 06:15 takes the last branch: 6 + 24 - 22 - 1 = 7 hours and 15 + 60 - 40
        // = 35 minutes, and 22:40 plus 7:35 is 06:15.
        setCookTimeDialog = new SetCookTimeDialog(this);
        Window window = setCookTimeDialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        cooktime[0] = (byte) hour;
        cooktime[1] = (byte) minute;
        setCookTimeDialog.setCooktime(cooktime);
        setCookTimeDialog.showSetCookTimeDialog(new View.OnClickListener() {

                    public byte zero = 0x00;

                    @Override
                    public void onClick(View v) {
                        showProgress();
                        cooktime = setCookTimeDialog.getTime();
                        Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        byte hour_temp = 0;
                        byte min_temp = 0;
                        // Chosen hour later than now, with the chosen minute earlier, borrows an
                        // hour. For example, now 08:50 and chosen 10:10 gives 10 - 8 - 1 = 1 hour
                        // and 10 + 60 - 50 = 20 minutes.
                        if (getCook_hour() > hour) {//可预约时间点的小时数大于当前系统时间的小时数
                            if (getCook_min() >= minute) {//可预约时间点的分钟数大于等于当前系统时间的分钟数
                                hour_temp = (byte) (getCook_hour() - hour);
                                min_temp = (byte) (getCook_min() - minute);
                            } else { //可预约时间点的分钟数小于当前系统时间的分钟数
                                hour_temp = (byte) (getCook_hour() - hour - 1);
                                min_temp = (byte) (getCook_min() + 60 - minute);
                            }
                        } else if (getCook_hour() == hour) { //可预约时间点的小时数等于当前系统时间的小时数
                            if (getCook_min() >= minute) {//可预约时间点的分钟数大于等于当前系统时间的分钟数
                                hour_temp = (byte) (getCook_hour() - hour);
                                min_temp = (byte) (getCook_min() - minute);
                            } else { //可预约时间点的分钟数小于当前系统时间的分钟数
                                // Same hour with an earlier minute means the next day. For
                                // example, now 10:30 and chosen 10:20 gives 10 + 24 - 10 - 1 = 23
                                // hours and 20 + 60 - 30 = 50 minutes. An identical time gives
                                // 0:00.
                                hour_temp = (byte) (getCook_hour() + 24 - hour - 1);
                                min_temp = (byte) (getCook_min() + 60 - minute);
                            }
                        } else if (getCook_hour() < hour) { //可预约时间点的小时数小于当前系统时间的小时数
                            if (getCook_min() >= minute) {//可预约时间点的分钟数大于等于当前系统时间的分钟数
                                hour_temp = (byte) (getCook_hour() + 24 - hour);
                                min_temp = (byte) (getCook_min() - minute);
                            } else { //可预约时间点的分钟数小于当前系统时间的分钟数
                                hour_temp = (byte) (getCook_hour() + 24 - hour - 1);
                                min_temp = (byte) (getCook_min() + 60 - minute);
                            }
                        }
                        switch (device.getDeviceType()) {
                            case DeviceUtil.DEVICETYPE_outwater:
                                sendData(device, OutWaterCmdFactory.createSetDeviceStatusCMD_Perfer(hour_temp, min_temp));
                                break;
                            case DeviceUtil.DEVICETYPE_cooker:
                                sendData(device, CookerCmdFactory.createSetDeviceStatusCMD_Perfer(hour_temp, min_temp));
                                break;
                            case DeviceUtil.DEVICETYPE_cooking_pot://预约时长不可超过11小时
                                // Only the cooking pot rejects delays with more than 11 whole
                                // hours, so 11:59 is still sent. A rejected request shows a toast
                                // and clears progress without sending.
                                if (hour_temp > 11) {
                                    Toast.makeText(CookPreferenceActivity.this, getString(R.string.yy_time_disable12), Toast.LENGTH_SHORT).show();
                                    dismissProgress();
                                } else {
                                    sendData(device, CookingPotCmdFactory.createSetDeviceStatusCMD_Perfer(hour_temp, min_temp));
                                }
                                break;
                            case DeviceUtil.DEVICETYPE_locker:
                                sendData(device, CookingPotCmdFactory.createSetDeviceStatusCMD_Perfer(hour_temp, min_temp));
                                break;
                            case DeviceUtil.DEVICETYPE_yunguo:
                                sendData(device, YunCmdFactory.createSetDeviceStatusCMD_Perfer(hour_temp, min_temp));
                                break;
                            case DeviceUtil.DEVICETYPE_kettle:
                                sendData(device, KettleCmdFactory.createSetDeviceStatusCMD_Perfer(hour_temp, min_temp));
                                break;
                        }

                        LogUtil.LogXlink("cooktime : " + XlinkUtils.getHexBinString(cooktime));
                        setCookTimeDialog.hide();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setCookTimeDialog.hide();
                    }
                }
        );
    }

    /**
     * Bytes above 0x7F when read unsigned (negative as signed) are not used as the hour; 0x03 is
     * returned instead.
     */
    private byte getCook_hour() {
        if ((cooktime[0] & 0xff) > 0x7F) {
            return (byte) 0x03;
        }
        return cooktime[0];
    }

    /**
     * Same check for the minute, which falls back to 0x3B (59) when the stored byte exceeds 0x7F
     * unsigned.
     */
    private byte getCook_min() {
        if ((cooktime[1] & 0xff) > 0x7F) {
            return (byte) 0x3B;
        }
        return cooktime[1];
    }

}
