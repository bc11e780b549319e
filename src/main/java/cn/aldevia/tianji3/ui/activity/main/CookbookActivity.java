/*
 * Hosts a cookbook web page in a web view and, while the page is shown, watches device status so
 * it can hand off to a device's working screen. onCreate copies intent extras into shared static
 * state (the device MAC, XWebUtil.type and related flags), builds the web view, loads a page
 * chosen by the "type" extra, and then wires the top bar. onResume points the static web view,
 * handler and activity reference at this instance and registers the status callback, which onPause
 * removes. Other classes reach the live instance through mHandler messages, getActivity() and the
 * static html5Callback and cloundEvent objects. The device listeners compare the incoming device
 * type and status against fixed values and, on a match, start the matching control activity, often
 * finishing this screen and the older control screen as well.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cooker.Cooker2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cooker.CookerActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cookingpot.CookingPot2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cookingpot.CookingPotActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.kettle.Kettle2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.kettle.KettleActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwater.OutWater2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwater.OutWaterActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwaterV2.OutWaterV2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwaterV2.OutWaterV2WorkActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.yunge.Yunguo2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.yunge.YunguoActivity;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;
import cn.aldevia.tianji3.webview.XWebChromeClient;
import cn.aldevia.tianji3.webview.XWebKit;
import cn.aldevia.tianji3.webview.XWebUtil;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Much of the state is static and shared by every instance. A second instance created on top of
 * this one overwrites mac, type, web_cookbook, the handler and the activity reference for both,
 * while the views, title and device stay per instance.
 */
public class CookbookActivity extends BaseControlActivity {

    /**
     * Replaced every time initWebView or onResume runs, including on retry. The top bar, back key
     * and handler all use whichever view was set last.
     */
    private static XWebKit web_cookbook;
    /**
     * Other classes post messages to this handler using the codes below. It is rebuilt in every
     * onCreate and onResume, so it always targets the resumed instance.
     */
    public static Handler mHandler ;
    /**
     * Codes read by the handler built in initHandler. SET_DEVICE_MAC stores msg.obj as the MAC,
     * UPDATEWEBVIEW reloads a fixed page, and SHOWPROGRESS and DISMISSPROGRESS call the progress
     * helpers this class inherits.
     */
    public static final int SET_DEVICE_MAC = 1;
    public static final int UPDATEWEBVIEW = 2;
    public static final int SHOWPROGRESS = 3;
    public static final int DISMISSPROGRESS = 4;
    /**
     * MAC of the device this page works with. initData sets it from the CUR_DeviceMAC extra on
     * every create and resume, a SET_DEVICE_MAC message can set it in between, and statusChanged
     * compares incoming devices against it. Null or empty skips the device lookup.
     */
    private static String mac;
    /**
     * Page selector read from the "type" extra in onCreate, defaulting to 0. Because it is static,
     * a newer instance's onCreate changes it for older ones, and the retry button reads whatever
     * value is current.
     */
    private static int type = 0;
    private View relative_topbar;
    private View loading;
    private View errorView;
    /**
     * Title taken from the top_bar_title extra. When that extra is null or empty, the chrome
     * client installed in initTopBar replaces it with each page title as it arrives.
     */
    private String titleStr;
    private TextView tv_center;
    /**
     * Handed to the application object in every onResume, so the application routes page callbacks
     * to whichever instance resumed last.
     */
    public static TianjiApplication.Html5Callback html5Callback = new TianjiApplication.Html5Callback() {
        @Override
        public void backToLastView() {
            // instanceof also rejects null, so nothing happens after the last instance has cleared
            // the reference in onDestroy.
            if(getActivity() instanceof CookbookActivity){
                // With MainActivity's pager present, the screen finishes on any page except index
                // 1. For example, current item 0 or 2 finishes it and item 1 leaves it open. With
                // no pager, it always finishes.
                if (MainActivity.viewPager != null) {
                    int curr = MainActivity.viewPager.getCurrentItem();
                    if (curr != 1)
                        getActivity().finish();
                } else {
                    getActivity().finish();
                }
            }
        }

        @Override
        public void showOrderTimePicker() {

        }
    };


    /**
     * The last instance to reach onResume. onDestroy clears it only when that same instance is
     * destroyed, so destroying an older instance does not drop a newer one's reference.
     */
    private static Activity activity;
    /**
     * Looked up by MAC in initData. It becomes null when the MAC is unknown to DeviceManage and
     * keeps its earlier value when the MAC is empty.
     */
    private Device device;
    public static Activity getActivity() {
        return activity;
    }
    private SetCookTimeDialog setCookTimeDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookbook);
        // Read before initView because initWebView chooses which page to load from this value.
        type = getIntent().getIntExtra("type", 0);
        // Runs before initView so the MAC and XWebUtil fields are set before the page starts
        // loading. onResume runs it again.
        initData();
        initView();
        // The handler is also built here, not only in onResume, so messages posted between create
        // and resume already reach this instance.
        initHandler();
        // Must come after initView, because it uses web_cookbook, which initWebView assigns.
        // Called earlier, it would hit a null or stale view.
        initTopBar();
    }

    private void initTopBar() {
        relative_topbar = findViewById(R.id.relative_topbar);
        titleStr = getIntent().getStringExtra("top_bar_title");
        LogUtil.i_test("titleStr----> " + titleStr);
        // The back arrow first walks the web view's own history and leaves the activity only when
        // there is nothing to go back to, the same rule onKeyDown applies to the hardware key.
        TopBarViewUtils.initTopBarView_Img(relative_topbar, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (web_cookbook.canGoBack()) {
                    web_cookbook.goBack();
                } else {
                    onBackPressed();
                }
            }
        },null,titleStr);
        // Kept in a field so the chrome client below can update the centre title after initTopBar
        // returns.
        tv_center = (TextView) relative_topbar.findViewById(R.id.tv_center);
        // Only when the intent gave no title is a chrome client installed here. It writes each
        // received page title into the centre text and into titleStr, so a later page's title
        // replaces an earlier one.
        if (titleStr == null || titleStr.equals("")) {
            web_cookbook.setWebChromeClient(new XWebChromeClient(web_cookbook) {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    LogUtil.i_test("onReceivedTitle---> " + title);
                    tv_center.setText(title);
                    titleStr = title;
                }
            });
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it. Built here in
     * onCreate and onResume, its messages run on the main thread, where touching the web view is
     * allowed.
     */
    private void initHandler() {
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dispatch is by msg.what. Codes other than the four constants are ignored apart
                // from the base Handler call.
                if (msg.what == SET_DEVICE_MAC) {
                    // msg.obj must be a String or the cast throws. The MAC stays until the next
                    // initData call, which runs on every resume and reads the extra again.
                    mac = (String) msg.obj;
                } else if (msg.what == UPDATEWEBVIEW) {
                    // Loads into whichever web view was assigned last, which may belong to a newer
                    // instance.
                    web_cookbook.loadUrl("https://menu-host.example:8016/tianji2/food.html");
                } else if (msg.what == SHOWPROGRESS) {
                    showProgress();
                } else if (msg.what == DISMISSPROGRESS) {
                    dismissProgress();
                }
            }
        };
    }

    /**
     * Destroys this instance's web view and clears the statics that still point at this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Looks up this instance's own view by id, so the shared static field is compared against
        // this instance's view and only cleared when the two still match.
        XWebKit ownWeb = (XWebKit) findViewById(R.id.web_cookbook);
        if (web_cookbook == ownWeb) {
            web_cookbook = null;
        }
        // Only the instance that resumed last clears the activity reference and the handler, so a
        // newer instance keeps both.
        if (activity == this) {
            activity = null;
            if (mHandler != null) {
                // Drops queued messages and callbacks, so none runs against this screen after it
                // is gone.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }
        // This instance's view is destroyed even when the static field already points at a newer
        // instance's view.
        ownWeb.destroy();
    }


    /**
     * Copies intent extras into the static fields on XWebUtil that the page and the device
     * listeners read. A missing CUR_DeviceFlag defaults to 4, and a missing isDeviceCloudMenu
     * defaults to true.
     */
    private void initData(){
        mac = getIntent().getStringExtra("CUR_DeviceMAC");
        XWebUtil.type = getIntent().getIntExtra("CUR_DeviceFlag", 4);
        XWebUtil.preferenceType = getIntent().getStringExtra("PREFERENCE_TYPE");
        LogUtil.LogXlink("XWebUtil : "+XWebUtil.type);
        XWebUtil.isDeviceCloudMenu = getIntent().getBooleanExtra("isDeviceCloudMenu",true);
        // Only a non-empty MAC triggers the device lookup and installs cloundEvent on the data
        // receiver. onStop passes null to remove that listener again.
        if (!TextUtils.isEmpty(mac)){
                device = DeviceManage.getInstance().getDevice(mac);
                DataReceiver.setCloundEvent(cloundEvent);
            LogUtil.LogXlink("CUR_DeviceMAC : "+mac);
            LogUtil.LogXlink("XWebUtil.type  : "+XWebUtil.type);
        }
        // With a device found, its MAC is published as XWebUtil.cur_dev_mac. Without one,
        // XWebUtil.type is forced to 4 unless it is 5. For example, flag 2 with an unknown MAC
        // becomes 4, and flag 5 stays 5.
        if (device!=null){
            initWebViewData();
        }else{
            if (!(XWebUtil.type==5)){
                XWebUtil.type = 4;
            }
        }
    }

    /**
     * Reads device directly, so callers must check it is non-null first, as initData does.
     */
    private void initWebViewData() {
        XWebUtil.cur_dev_mac = device.getMacAddress();
    }

    /**
     * 初始化WebView界面
     */
    public void initWebView() {
        // Called from initView and again from the retry button. Each call re-fetches the views and
        // reloads the page chosen by type.
        web_cookbook = (XWebKit) findViewById(R.id.web_cookbook);
        loading = findViewById(R.id.loading);
        errorView = findViewById(R.id.net_error_view);
        // Hands the loading indicator and the network-error view to the web view.
        web_cookbook.setView(loading, errorView);
        LogUtil.LogXlink("XWebUtil : "+XWebUtil.type);
        // Type 0, the default when the extra is missing, loads no page. Any value other than 1, 2
        // or 3 also loads nothing.
        if (type != 0) {
            //type==1，代表菜谱管理 页面
            if (type == 1) {
                int mt;
                // mt is 1 when the cloud-menu flag is set, which is the default, and 2 otherwise.
                if (XWebUtil.isDeviceCloudMenu){
                    mt=1;
                }else{
                    mt=2;
                }
                // The v parameter carries the current time from XlinkUtils, so each load sends a
                // different query string.
                web_cookbook.loadUrl("https://menu-host.example:8016/tianji2/menu.html?mt="+mt+"&v=" + XlinkUtils.getCurrentTime());
                //type==2 代表点击 分享 进入菜谱内容界面
            }else if (type == 2) {
                // _id comes from the intent. If it is absent, string concatenation appends the
                // literal text null.
                String _id = getIntent().getStringExtra("_id");
                web_cookbook.loadUrl("https://menu-host.example:8016/tianji2//menuDetails.html?_id=" + _id + "&mt=3&v=" + XlinkUtils.getCurrentTime());
                //type==3  代表点击 开始制作
            }else if (type == 3) {
                String _id = getIntent().getStringExtra("_id");
                // Loads the same details page as type 2, but with mt=1 instead of mt=3.
                web_cookbook.loadUrl("https://menu-host.example:8016/tianji2//menuDetails.html?_id=" + _id + "&mt=1&v="+XlinkUtils.getCurrentTime());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set first, so getActivity() already returns this instance when the callbacks registered
        // below start firing.
        activity = this;
        // Points the shared field back at this instance's own view in case a newer instance had
        // replaced it.
        web_cookbook = (XWebKit) findViewById(R.id.web_cookbook);
        initHandler();
        // Registered here and removed in onPause, so status changes reach this screen only while
        // it is in the foreground.
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
        // Re-reads the MAC and XWebUtil fields from the intent, replacing any MAC set by message
        // or by another instance while this one was paused.
        initData();
        TianjiApplication.getInstance().setHtml5Callback(html5Callback);
        // statusChanged checks this current context to decide which of its branches to run.
        TianjiApplication.getInstance().setCurContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
    }

    private void initView() {
        // The retry button reruns initWebView, which reloads the page selected by the current
        // static type.
        initWebView();
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWebView();
            }
        });
    }

    @Override
    protected void onStop() {
        // Passes null to drop the listener that initData installed. The next onResume with a
        // non-empty MAC installs it again.
        DataReceiver.setCloundEvent(null);
        super.onStop();
    }

    /**
     * Acts only when an activity is recorded, both the device and mac are non-null, and the
     * device's MAC equals mac. It then branches on which screen the application reports as
     * current.
     */
    public DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {
        @Override
        public void statusChanged(Device currDevice) {
            LogUtil.i_test("CookbookActivity.deviceStatusCallBack");
            if (CookbookActivity.getActivity() != null) {
                if (currDevice != null && mac != null) {
                    if (currDevice.getMacAddress().equals(mac)) {
                        // With this activity current, only XWebUtil.type 2 is handled. Each device
                        // type has one exact status value that starts its working screen, finishes
                        // the older control screen if one is recorded, and finishes this screen.
                        if (TianjiApplication.getInstance().getCurContext() instanceof CookbookActivity) {
                            switch (XWebUtil.type){
                                case 2:
                                    switch (currDevice.getDeviceType()) {
                                        case DeviceUtil.DEVICETYPE_outwater:
                                            // For example, an outwater device reporting status 8
                                            // opens OutWater2Activity with its MAC. Status 7 or 9
                                            // does nothing.
                                            if (currDevice.getDeviceStatus() == 8) {
                                                Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                getActivity().startActivity(intent);
                                                if (OutWaterActivity.getActivity()!=null)
                                                    OutWaterActivity.getActivity().finish();
                                                getActivity().finish();
                                            }
                                            break;
                                        case DeviceUtil.DEVICETYPE_cooker:
                                            LogUtil.LogXlink("getDeviceStatus" + currDevice.getDeviceStatus());
                                            // The cooker's trigger value is 14, unlike the 8 used
                                            // for outwater and yunguo devices.
                                            if (currDevice.getDeviceStatus() == 14) {
                                                Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                getActivity().startActivity(intent);
                                                if (CookerActivity.getActivity()!=null)
                                                    CookerActivity.getActivity().finish();
                                                getActivity().finish();
                                            }
                                            break;
                                        case DeviceUtil.DEVICETYPE_yunguo:
                                            if (currDevice.getDeviceStatus() == 8) {
                                                Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                // Only the yunguo screen also receives the whole
                                                // Device object as an extra.
                                                intent.putExtra("device", currDevice);
                                                getActivity().startActivity(intent);
                                                if (YunguoActivity.getActivity()!=null)
                                                    YunguoActivity.getActivity().finish();
                                                getActivity().finish();
                                            }
                                            break;
                                        case DeviceUtil.DEVICETYPE_kettle:
                                            // Kettles trigger on status 7.
                                            if (currDevice.getDeviceStatus() == 7) {
                                                Intent intent = new Intent(getActivity(), Kettle2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                getActivity().startActivity(intent);
                                                if (KettleActivity.getActivity() != null)
                                                    KettleActivity.getActivity().finish();
                                                getActivity().finish();
                                            }
                                            break;
                                        case DeviceUtil.DEVICETYPE_outwaterv2:
                                            if (currDevice.getDeviceStatus() == 8) {
                                                Intent intent = new Intent(getActivity(), OutWaterV2WorkActivity.class);
                                                intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                getActivity().startActivity(intent);
                                                if (OutWaterV2Activity.getActivity()!=null)
                                                    OutWaterV2Activity.getActivity().finish();
                                                getActivity().finish();
                                            }
                                            break;
                                        case DeviceUtil.DEVICETYPE_cooking_pot:
                                            // Cooking pots trigger on status 6.
                                            if (currDevice.getDeviceStatus() == 6) {
                                                Intent intent = new Intent(getActivity(), CookingPot2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                getActivity().startActivity(intent);
                                                if (CookingPotActivity.getActivity()!=null)
                                                    CookingPotActivity.getActivity().finish();
                                                getActivity().finish();
                                            }
                                            break;
                                        case DeviceUtil.DEVICETYPE_locker:
                                            // Lockers open the same cooking-pot screen as cooking
                                            // pots and use the same status 6.
                                            if (currDevice.getDeviceStatus() == 6) {
                                                Intent intent = new Intent(getActivity(), CookingPot2Activity.class);
                                                intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                getActivity().startActivity(intent);
                                                if (CookingPotActivity.getActivity()!=null)
                                                    CookingPotActivity.getActivity().finish();
                                                getActivity().finish();
                                            }
                                            break;
                                    }
                                    break;
                            }

                        } else if (TianjiApplication.getInstance().getCurContext() instanceof MainActivity) {
                            LogUtil.LogXlink("XWebUtil.mine_send_prop : "+ XWebUtil.mine_send_prop);
                            if (XWebUtil.mine_send_prop) {
                                switch (XWebUtil.type){
                                    // Type 2 here uses the same exact values as the branch above,
                                    // with the flag cleared after each switch.
                                    case 2:
                                        switch (currDevice.getDeviceType()) {
                                            case DeviceUtil.DEVICETYPE_outwater:
                                                if (currDevice.getDeviceStatus() == 8) {
                                                    Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    getActivity().startActivity(intent);
                                                    if (OutWaterActivity.getActivity() != null)
                                                        OutWaterActivity.getActivity().finish();
                                                    getActivity().finish();
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                            case DeviceUtil.DEVICETYPE_cooker:
                                                LogUtil.LogXlink("getDeviceStatus" + currDevice.getDeviceStatus());
                                                if (currDevice.getDeviceStatus() == 14) {
                                                    Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    getActivity().startActivity(intent);
                                                    if (CookerActivity.getActivity() != null)
                                                        CookerActivity.getActivity().finish();
                                                    getActivity().finish();
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                            case DeviceUtil.DEVICETYPE_yunguo:
                                                if (currDevice.getDeviceStatus() == 8) {
                                                    Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    intent.putExtra("device", currDevice);
                                                    getActivity().startActivity(intent);
                                                    if (YunguoActivity.getActivity() != null)
                                                        YunguoActivity.getActivity().finish();
                                                    getActivity().finish();
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                            case DeviceUtil.DEVICETYPE_kettle:
                                                if (currDevice.getDeviceStatus() == 7) {
                                                    Intent intent = new Intent(getActivity(), Kettle2Activity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    getActivity().startActivity(intent);
                                                    if (KettleActivity.getActivity() != null)
                                                        KettleActivity.getActivity().finish();
                                                    getActivity().finish();
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                            case DeviceUtil.DEVICETYPE_outwaterv2:
                                                if (currDevice.getDeviceStatus() == 8) {
                                                    Intent intent = new Intent(getActivity(), OutWaterV2WorkActivity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    getActivity().startActivity(intent);
                                                    if (OutWaterV2Activity.getActivity()!=null)
                                                        OutWaterV2Activity.getActivity().finish();
                                                    getActivity().finish();
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                            case DeviceUtil.DEVICETYPE_cooking_pot:
                                                if (currDevice.getDeviceStatus() == 6) {
                                                    Intent intent = new Intent(getActivity(), CookingPot2Activity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    getActivity().startActivity(intent);
                                                    if (CookingPotActivity.getActivity()!=null)
                                                        CookingPotActivity.getActivity().finish();
                                                    getActivity().finish();
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                            case DeviceUtil.DEVICETYPE_locker:
                                                if (currDevice.getDeviceStatus() == 6) {
                                                    Intent intent = new Intent(getActivity(), CookingPot2Activity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    getActivity().startActivity(intent);
                                                    if (CookingPotActivity.getActivity()!=null)
                                                        CookingPotActivity.getActivity().finish();
                                                    getActivity().finish();
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                        }
                                        break;
                                    // Type 4 tests a range and requires the device to be online.
                                    // It sets XWebUtil.intype to 4 and starts the working screen
                                    // without finishing any activity. For example, an online
                                    // kettle with status 5 matches because 5 > 3, while status 3
                                    // does not.
                                    case 4:
                                        switch (currDevice.getDeviceType()) {
                                            case DeviceUtil.DEVICETYPE_outwater:
                                                if (currDevice.getDeviceStatus() != 0 && currDevice.getDeviceStatus() > 3 && currDevice.isOnline()) {
                                                    Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    XWebUtil.intype = 4;
                                                    getActivity().startActivity(intent);
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                            case DeviceUtil.DEVICETYPE_cooker:
                                                LogUtil.LogXlink("getDeviceStatus" + currDevice.getDeviceStatus());
                                                // The cooker needs status 8 or higher, where the
                                                // other types in this branch need more than 3.
                                                if (currDevice.getDeviceStatus() != 0 && currDevice.getDeviceStatus() >= 8 && currDevice.isOnline()) {
                                                    Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    XWebUtil.intype = 4;
                                                    getActivity().startActivity(intent);
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                            case DeviceUtil.DEVICETYPE_yunguo:
                                                if (currDevice.getDeviceStatus() != 0 && currDevice.getDeviceStatus() > 3 && currDevice.isOnline()) {
                                                    Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    XWebUtil.intype = 4;
                                                    getActivity().startActivity(intent);
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                            case DeviceUtil.DEVICETYPE_kettle:
                                                if (currDevice.getDeviceStatus() != 0 && currDevice.getDeviceStatus() > 3 && currDevice.isOnline()) {
                                                    Intent intent = new Intent(getActivity(), Kettle2Activity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    XWebUtil.intype = 4;
                                                    getActivity().startActivity(intent);
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                            case DeviceUtil.DEVICETYPE_outwaterv2:
                                                if (currDevice.getDeviceStatus() != 0 && currDevice.getDeviceStatus() > 3 && currDevice.isOnline()) {
                                                    Intent intent = new Intent(getActivity(), OutWaterV2WorkActivity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    XWebUtil.intype = 4;
                                                    getActivity().startActivity(intent);
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                            case DeviceUtil.DEVICETYPE_cooking_pot:
                                                // Cooking pots and lockers need a status above 2,
                                                // one lower than outwater, yunguo, kettle and
                                                // outwater v2.
                                                if (currDevice.getDeviceStatus() != 0 && currDevice.getDeviceStatus() > 2 && currDevice.isOnline()) {
                                                    Intent intent = new Intent(getActivity(), CookingPot2Activity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    XWebUtil.intype = 4;
                                                    getActivity().startActivity(intent);
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                            case DeviceUtil.DEVICETYPE_locker:
                                                if (currDevice.getDeviceStatus() != 0 && currDevice.getDeviceStatus() > 2 && currDevice.isOnline()) {
                                                    Intent intent = new Intent(getActivity(), CookingPot2Activity.class);
                                                    intent.putExtra("CUR_DeviceMAC", currDevice.getMacAddress());
                                                    XWebUtil.intype = 4;
                                                    getActivity().startActivity(intent);
                                                    XWebUtil.mine_send_prop = false;
                                                }
                                                break;
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void statusChanged(Device currDevice, boolean isMqttStart) {

        }

        @Override
        public void statusChanged() {

        }

        @Override
        public void statusChangedTuisong(Device currDevice, byte type) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            String nowTime = format.format(new Date(System.currentTimeMillis()));
            switch (type) {
                case 1:
                    getString(R.string.tuisong_tip_start, nowTime, currDevice.getDeviceName() + "/" + currDevice.getDeviceStatusName());
                    break;
                case 2:
                    getString(R.string.tuisong_tip_stop, nowTime, currDevice.getDeviceName() + "/" + currDevice.getDeviceStatusName());
                    break;
                case 3:
                    String add = nowTime + currDevice.getDeviceName() + " 加食材";
                    break;
                case 4:
                    String add1  = nowTime + currDevice.getDeviceName() + " 加水";
                    break;
                case 5:
                    String add2  = nowTime + currDevice.getDeviceName() + " 盖盖子";
                    break;
                case 6:
                    getString(R.string.tuisong_tip_stop, nowTime, currDevice.getDeviceName() + "/" + currDevice.getLast_deviceStatusName());
                    break;
                case 7:
                    String add3  = nowTime + currDevice.getDeviceName() + " 加上壶";
                    break;
                case 8:
                    String add4  = nowTime + currDevice.getDeviceName() + " 壶离座";
                    break;
            }
        }

        // Finishes the recorded activity when XWebUtil.type is 3. Any other type ignores the order
        // notice.
        @Override
        public void statusChanged(Device currDevice, String order, String OrderTime, String isAccount) {
            Logger.d("name : "+order+" h: "+OrderTime+" m: "+isAccount);
            switch (XWebUtil.type){
                case 3:
                    CookbookActivity.getActivity().finish();
            }
        }
    };

    long lastKeyTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.LogUeser("keyCode: " + keyCode);
        boolean dude = false;
        // The back key steps back through the web history when there is any. Every other key, and
        // back with an empty history, goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && web_cookbook.canGoBack()){// 表示按返回键 时的操作
            web_cookbook.goBack();// 后退
            dude=true;
        }else{
            dude=super.onKeyDown(keyCode, event);
        }
        return dude;
    }

    /**
     * 根据当前设备的类型来 打开不同的控制界面
     * @param device
     */
    private static void refreshUI(Device device) {
        LogUtil.LogXlink("refreshUI ------");
        if (device.isOnline()) {
            LogUtil.LogXlink("device.isOnline() ------");
            if (XWebUtil.type==2||XWebUtil.type==4){
                switch (device.getDeviceType()) {
                    case DeviceUtil.DEVICETYPE_outwater:
                        LogUtil.LogXlink("DEVICETYPE_outwater ------");
                        LogUtil.LogXlink("device.getDeviceStatus() ------" + device.getDeviceStatus());
                        if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                            Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    case DeviceUtil.DEVICETYPE_cooker:
                        LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
                        if (device.getDeviceStatus() != 0 && device.getDeviceStatus() >= 8 && device.isOnline()) {
                            Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    case DeviceUtil.DEVICETYPE_yunguo:
                        if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                            Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                            intent.putExtra("device", device);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    case DeviceUtil.DEVICETYPE_outwaterv2:
                        LogUtil.LogXlink("DEVICETYPE_outwater ------");
                        LogUtil.LogXlink("device.getDeviceStatus() ------" + device.getDeviceStatus());
                        if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                            Intent intent = new Intent(getActivity(), OutWaterV2WorkActivity.class);
                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Installed by initData when a MAC is present and removed in onStop. Unlike statusChanged, it
     * does not compare MACs or the current context and acts on any device it is given.
     */
    public static DataReceiver.CloundEvent cloundEvent = new DataReceiver.CloundEvent() {
        @Override
        public void cloundmenu(Device device) {
            // Only outwater, cooker, yunguo and outwater v2 devices are handled. Kettles, cooking
            // pots and lockers fall through with no action.
            switch (XWebUtil.type){
                case 2:
                    switch (device.getDeviceType()) {
                        case DeviceUtil.DEVICETYPE_outwater:
                            LogUtil.LogXlink("DEVICETYPE_outwater ------");
                            LogUtil.LogXlink("device.getDeviceStatus() ------" + device.getDeviceStatus());
                            // Type 2 here tests a range, not an exact value. For example, an
                            // online outwater device with status 4 or 8 both open the screen,
                            // while status 3 does not.
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                getActivity().startActivity(intent);
                                if (OutWaterActivity.getActivity()!=null)
                                    OutWaterActivity.getActivity().finish();
                                getActivity().finish();
                            }
                            break;
                        case DeviceUtil.DEVICETYPE_cooker:
                            LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
                            // The cooker again needs status 8 or higher, where the others in this
                            // branch need more than 3.
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() >= 8 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                getActivity().startActivity(intent);
                                if (CookerActivity.getActivity()!=null)
                                    CookerActivity.getActivity().finish();
                                getActivity().finish();
                            }
                            break;
                        case DeviceUtil.DEVICETYPE_yunguo:
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                // As in statusChanged, only the yunguo screen also receives the
                                // Device object.
                                intent.putExtra("device", device);
                                getActivity().startActivity(intent);
                                if (YunguoActivity.getActivity()!=null)
                                    YunguoActivity.getActivity().finish();
                                getActivity().finish();
                            }
                            break;
                        case DeviceUtil.DEVICETYPE_outwaterv2:
                            LogUtil.LogXlink("DEVICETYPE_outwater ------");
                            LogUtil.LogXlink("device.getDeviceStatus() ------" + device.getDeviceStatus());
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), OutWaterV2WorkActivity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                getActivity().startActivity(intent);
                                if (OutWaterV2Activity.getActivity()!=null)
                                    OutWaterV2Activity.getActivity().finish();
                                getActivity().finish();
                            }
                            break;
                    }
                    break;
                // Type 4 starts the working screen and sets intype to 4, but finishes neither this
                // screen nor the older control screen.
                case 4:
                    switch (device.getDeviceType()) {
                        case DeviceUtil.DEVICETYPE_outwater:
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                XWebUtil.intype = 4;
                                getActivity().startActivity(intent);
                            }
                            break;
                        case DeviceUtil.DEVICETYPE_cooker:
                            LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() >= 8 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                XWebUtil.intype = 4;
                                getActivity().startActivity(intent);
                            }
                            break;
                        case DeviceUtil.DEVICETYPE_yunguo:
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                XWebUtil.intype = 4;
                                getActivity().startActivity(intent);
                            }
                            break;
                        case DeviceUtil.DEVICETYPE_outwaterv2:
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), OutWaterV2WorkActivity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                XWebUtil.intype = 4;
                                getActivity().startActivity(intent);
                            }
                            break;
                    }
                    break;
            }
        }

        @Override
        public void prefer(Device device, String order, String OrderTime, String isAccount) {
            // Switches on XWebUtil.intype rather than type. Only the value 3 finishes the recorded
            // activity, so the 4 that the type-4 branches store leads to no action here.
            switch (XWebUtil.intype) {
                case 3:
                    CookbookActivity.getActivity().finish();
                    break;
            }
        }
    };
}
