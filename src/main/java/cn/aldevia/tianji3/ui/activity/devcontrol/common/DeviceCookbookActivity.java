/*
 * Shows a web recipe or menu page for a connected appliance and, while the page is open, watches
 * that appliance's status so it can hand off to the appliance's working screen. onCreate and
 * onResume copy the intent extras into static XWebUtil fields and the static mac, then choose one
 * of three pages by the "type" extra and load it into the XWebKit view. Status arrives through two
 * routes: the DataReceiver status callback, registered in onResume and removed in onPause, and the
 * cloud event, set in initData and cleared in onStop. Both routes branch on XWebUtil.type and the
 * device type, start the matching activity and may finish this one. The static activity, mac,
 * web_cookbook and callback fields let code that runs outside a live instance reach whichever
 * instance resumed last.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cooker.Cooker2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cooker.CookerActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.kettle.Kettle2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.kettle.KettleActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwater.OutWater2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwater.OutWaterActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwaterV2.OutWaterV2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwaterV2.OutWaterV2WorkActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.yunge.Yunguo2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.yunge.YunguoActivity;
import cn.aldevia.tianji3.ui.activity.login.LoginActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.ui.view.AVLoadingIndicatorView2.AVLoadingIndicatorView2;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;
import cn.aldevia.tianji3.webview.XWebKit;
import cn.aldevia.tianji3.webview.XWebUtil;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Most state here is static, so a second instance's onCreate or onResume overwrites what the first
 * one set, and every static callback then acts on the newer instance.
 */
public class DeviceCookbookActivity extends BaseControlActivity {
    /**
     * Static and shared by all instances. Each initWebView call overwrites it, and onKeyDown acts
     * on whatever view it holds at that moment.
     */
    private static XWebKit web_cookbook;

    /**
     * Set to this in onResume and never cleared in the shown code. It stays null until the first
     * resume, and html5Callback, cloundEvent and deviceStatusCallBack start and finish activities
     * through it.
     */
    private static Activity activity;
    /**
     * Replaced by a new Handler in each onCreate, so senders must use the instance that exists at
     * the time they post. The message codes it understands are the four constants below.
     */
    public static Handler mHandler;
    private AVLoadingIndicatorView2 loading;
    private View errorView;
    /**
     * Read from the "type" extra in onCreate, defaulting to 0. initWebView also accepts 2, which
     * loads a menu detail page by _id, and any other value loads nothing. Because the field is
     * static, a later instance's onCreate changes the page an earlier instance loads on its next
     * resume.
     */
    private static int type = 0; //0菜谱  1菜单
    /**
     * SET_DEVICE_MAC expects msg.obj to be a String and stores it as the static mac, otherwise the
     * cast throws. UPDATEWEBVIEW reloads the page, and SHOWPROGRESS and DISMISSPROGRESS call the
     * inherited progress methods.
     */
    public static final int SET_DEVICE_MAC = 1;
    public static final int UPDATEWEBVIEW = 2;
    public static final int SHOWPROGRESS = 3;
    public static final int DISMISSPROGRESS = 4;

    private SetCookTimeDialog setCookTimeDialog;
    /**
     * Resolved from DeviceManage by mac in initData. It stays null when the mac extra is empty or
     * unknown to DeviceManage, and in that case XWebUtil.cur_dev_mac is left as it was.
     */
    private Device device;

    /**
     * Returns the most recently resumed instance, or null before any resume, so callers in the
     * static callbacks act on that instance rather than on the one that registered them.
     */
    public static Activity getActivity() {
        return activity;
    }

    /**
     * 控制设备的菜谱信息
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: type must be set before initView because initWebView branches on it,
        // and initData must run first because initWebView reads XWebUtil.isDeviceCloudMenu, which
        // initData sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookbook);
        type = getIntent().getIntExtra("type", 0);
        initData();
        initView();
        // Until this line runs, mHandler still points at the handler of the previous instance, if
        // there was one.
        initHandler();
    }

    private void initHandler() {
        // Runs on the thread that created it, which is the main thread here, so messages posted
        // from other threads reach the UI safely ordered.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == SET_DEVICE_MAC) {
                    // Changes which device deviceStatusCallBack reacts to, because that callback
                    // compares every update against this static value. The device field and
                    // XWebUtil.cur_dev_mac are not refreshed by this message.
                    mac = (String) msg.obj;
                } else if (msg.what == UPDATEWEBVIEW) {
                    initWebView();
                } else if (msg.what == SHOWPROGRESS) {
                    showProgress();
                } else if (msg.what == DISMISSPROGRESS) {
                    dismissProgress();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys this instance's own web view.
        ((XWebKit) findViewById(R.id.web_cookbook)).destroy();
    }

    /**
     * Static, so it is shared by every instance. It is null when the extra is missing, and in that
     * case deviceStatusCallBack ignores every update.
     */
    private static String mac;

    /**
     * 初始化数据
     */
    private void initData() {
        mac = getIntent().getStringExtra("CUR_DeviceMAC");
        // A missing "CUR_DeviceFlag" extra means 4, the same value the fallback below forces when
        // no device is found.
        XWebUtil.type = getIntent().getIntExtra("CUR_DeviceFlag", 4);
        XWebUtil.preferenceType = getIntent().getStringExtra("PREFERENCE_TYPE");
        LogUtil.LogXlink("XWebUtil : " + XWebUtil.type);
        // Defaults to true, which makes the menu page load with mt=1.
        XWebUtil.isDeviceCloudMenu = getIntent().getBooleanExtra("isDeviceCloudMenu", true);
        // The cloud event is installed only when a mac was passed, so screens opened without one
        // receive no cloudmenu calls from here.
        if (!TextUtils.isEmpty(mac)) {
            device = DeviceManage.getInstance().getDevice(mac);
            DataReceiver.setCloundEvent(cloundEvent);
            LogUtil.LogXlink("CUR_DeviceMAC : " + mac);
            LogUtil.LogXlink("XWebUtil.type  : " + XWebUtil.type);
        }
        // Normalises the flag when no device matched. For example, a flag of 2 with an unknown mac
        // becomes 4, so status updates take the case 4 branch (start the working screen and keep
        // this page) instead of case 2 (start it and finish this page). A flag of 5 is kept
        // unchanged.
        if (device != null) {
            initWebViewData();
        } else if (XWebUtil.type != 5) {
            XWebUtil.type = 4;
        }
    }

    private void initWebViewData() {
        // Publishes the resolved device's MAC in the static XWebUtil.cur_dev_mac.
        XWebUtil.cur_dev_mac = device.getMacAddress();
    }

    /**
     * Called from initView in onCreate, from onResume and from the UPDATEWEBVIEW message, so the
     * page is reloaded on every resume and the user returns to the page's starting view.
     */
    public void initWebView() {
        web_cookbook = (XWebKit) findViewById(R.id.web_cookbook);
        loading = (AVLoadingIndicatorView2) findViewById(R.id.loading);
        errorView = findViewById(R.id.net_error_view);
        // Hands the loading indicator and the network error view to XWebKit, which shows or hides
        // them itself.
        web_cookbook.setView(loading, errorView);
        LogUtil.LogXlink("XWebUtil : " + XWebUtil.type);
        // Type 0 loads the food page with no query parameters.
        if (type == 0) {
            web_cookbook.loadUrl("https://server.example:8016/tianji2/food.html");// url为网络
        } else if (type == 1) {
            // mt is 1 when the device cloud menu flag is true, which is also the default, and 2
            // otherwise.
            int mt = 1;
            if (XWebUtil.isDeviceCloudMenu) {
                mt = 1;
            } else {
                mt = 2;
            }
            // The v parameter carries the value of XlinkUtils.getCurrentTime(), placed after mt.
            // For example, a local menu gives mt=2 followed by v.
            web_cookbook.loadUrl("https://server.example:8016/tianji2/menu.html?mt=" + mt + "&v=" + XlinkUtils.getCurrentTime());// url为网络
        } else if (type == 2) {
            // If the "_id" extra is missing, Java string concatenation puts the text null into the
            // query. The mt value is fixed at 3 for this page.
            String _id = getIntent().getStringExtra("_id");
            web_cookbook.loadUrl("https://server.example:8016/tianji2//menuDetails.html?_id=" + _id + "&mt=3&v=" + XlinkUtils.getCurrentTime());// url为网络
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must come first so that the callbacks registered on the next lines, and anything they
        // trigger, already see this instance through getActivity().
        activity = this;
        // Registered on every resume; onPause unregisters it.
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
        initData();
        // Routes page requests from the application-level web bridge to the static html5Callback
        // below, and records this screen as the current context that deviceStatusCallBack checks.
        TianjiApplication.getInstance().setHtml5Callback(html5Callback);
        TianjiApplication.getInstance().setCurContext(this);
        initWebView();
        TianjiApplication.getInstance().showProgress();
    }

    /**
     * Static and shared. Its methods act on getActivity(), not on the instance that installed the
     * callback.
     */
    public static TianjiApplication.Html5Callback html5Callback = new TianjiApplication.Html5Callback() {
        @Override
        public void showOrderTimePicker() {
        }

        // Finishes the last resumed instance only if it is a DeviceCookbookActivity and the main
        // pager is either absent or not on item 1. For example, with the pager showing item 1, the
        // page's back request does nothing. With the pager on item 0 or null, the screen closes.
        @Override
        public void backToLastView() {
            if (getActivity() instanceof DeviceCookbookActivity && ((MainActivity.viewPager != null && MainActivity.viewPager.getCurrentItem() != 1) || MainActivity.viewPager == null)) {
                DeviceCookbookActivity.getActivity().finish();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume. Because the callback is a per-instance field, the
        // same object that was registered is the one removed.
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
    }

    /**
     * Static and installed by initData whenever a mac is present, then cleared in onStop.
     * cloundmenu acts only for XWebUtil.type 2 and 4, and other types are ignored.
     */
    public static DataReceiver.CloundEvent cloundEvent = new DataReceiver.CloundEvent() {
        @Override
        public void cloundmenu(Device device) {
            // Case 2 starts the working screen, finishes this screen and finishes the device's
            // first-stage screen. Case 4 only starts the working screen and sets XWebUtil.intype
            // to 4. This method has no kettle branch.
            switch (XWebUtil.type) {
                case 2:
                    switch (device.getDeviceType()) {
                        case DeviceUtil.DEVICETYPE_outwater:
                            LogUtil.LogXlink("DEVICETYPE_outwater ------");
                            LogUtil.LogXlink("device.getDeviceStatus() ------" + device.getDeviceStatus());
                            // The status must be above 3 and the device online; the nonzero test
                            // is already implied by the > 3 test. For example, status 4 online
                            // triggers the hand-off, while status 3, or status 5 offline, leaves
                            // the page as it is.
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                getActivity().startActivity(intent);
                                // Closing the first-stage screen as well removes it from the back
                                // stack, so leaving the working screen does not return to it.
                                if (OutWaterActivity.getActivity() != null) {
                                    OutWaterActivity.getActivity().finish();
                                }
                                getActivity().finish();
                            }
                            break;
                        case DeviceUtil.DEVICETYPE_yunguo:
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                // Only the yunguo hand-off also passes the Device object itself
                                // under "device", alongside its MAC.
                                intent.putExtra("device", device);
                                getActivity().startActivity(intent);
                                if (YunguoActivity.getActivity() != null) {
                                    YunguoActivity.getActivity().finish();
                                }
                                getActivity().finish();
                            }
                            break;
                        case DeviceUtil.DEVICETYPE_cooker://炒菜机
                            LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
                            // The cooker uses a higher threshold of 8 or more. For example, status
                            // 7 does nothing here, while status 8 online hands off.
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() >= 8 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                getActivity().startActivity(intent);
                                if (CookerActivity.getActivity() != null) {
                                    CookerActivity.getActivity().finish();
                                }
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
                                if (OutWaterV2Activity.getActivity() != null) {
                                    OutWaterV2Activity.getActivity().finish();
                                }
                                getActivity().finish();
                            }
                            break;
                    }
                    break;
                // Unlike case 2, this branch leaves this screen open and sets XWebUtil.intype to 4
                // before starting the working screen.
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
                        case DeviceUtil.DEVICETYPE_yunguo://云锅
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                XWebUtil.intype = 4;
                                getActivity().startActivity(intent);
                            }
                            break;
                        case DeviceUtil.DEVICETYPE_cooker://炒菜机
                            LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
                            if (device.getDeviceStatus() != 0 && device.getDeviceStatus() >= 8 && device.isOnline()) {
                                Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                XWebUtil.intype = 4;
                                getActivity().startActivity(intent);
                            }
                            break;
                        case DeviceUtil.DEVICETYPE_outwaterv2://出水机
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
        public void prefer(Device device, String name, String h, String m) {
            switch (XWebUtil.intype) {
                case 3:
                    getActivity().finish();
                    break;
            }
        }


    };


    private void initView() {
        initWebView();
    }


    @Override
    protected void onStop() {
        // Cleared before super.onStop. initData sets it again on the next onResume, but only if a
        // mac is present.
        DataReceiver.setCloundEvent(null);
        super.onStop();
    }

    private static void refreshUI(Device device) {
        LogUtil.LogXlink("refreshUI ------");
        if (device.isOnline()) {
            LogUtil.LogXlink("device.isOnline() ------");
            if ((XWebUtil.type == 2) || (XWebUtil.type == 4)) {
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
                    case DeviceUtil.DEVICETYPE_yunguo:
                        if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                            Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                            intent.putExtra("device", device);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    case DeviceUtil.DEVICETYPE_cooker://炒菜机
                        LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
                        if (device.getDeviceStatus() != 0 && device.getDeviceStatus() >= 8 && device.isOnline()) {
                            Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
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
     * Holds the time of the last Back press that showed the exit toast. It starts at 0, so the
     * first press always exceeds the two-second window.
     */
    long lastKeyTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.LogUeser("keyCode: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stays inside the page while it has history, so a Back press on a detail page returns
            // to the previous page instead of closing the screen.
            if (web_cookbook.canGoBack()) {
                web_cookbook.goBack(); // goBack()表示返回WebView的上一页面
            } else if (MainActivity.viewPager != null) {
                if (MainActivity.viewPager.getCurrentItem() == 1) {
                    // For example, a first press at t=10000 ms shows the toast and records 10000.
                    // A second press at 11500 ms differs by 1500, which is not above 2000, so the
                    // app exits. A press at 12500 ms instead would show the toast again and
                    // restart the window.
                    if ((System.currentTimeMillis() - lastKeyTime) > 2000) {
                        lastKeyTime = System.currentTimeMillis();
                        Toast.makeText(TianjiApplication.getInstance(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    } else {
                        // The token service is stopped and its static intent cleared before the
                        // process is killed, so the kill does not leave that service running.
                        finish();

                        try {
                            if (LoginActivity.tokenServiceIntent != null) {
                                stopService(LoginActivity.tokenServiceIntent);
                                LoginActivity.tokenServiceIntent = null;
                            }
                            // Killing its own process normally ends execution at this point. The
                            // calls after it run only if the process survives the kill.
                            int pid = android.os.Process.myPid();
                            android.os.Process.killProcess(pid);
                            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                            activityManager.killBackgroundProcesses(getPackageName());
                            System.exit(0);
                        } catch (Exception e) {
                        }
                        return true;// 返回true,表示消耗了事件(退出程序)
                    }
                } else {
                    // On any other pager item, Back simply closes this screen without asking for
                    // confirmation.
                    finish();
                }
            } else {
                finish();
            }
        }
        // Back is consumed here; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);// 返回true,表示消耗了事件(退出程序)
    }

    /**
     * Although it is an instance field, it reads only static state and getActivity(), so it acts
     * on the most recently resumed instance. Only the single-argument and four-argument
     * statusChanged methods do anything.
     */
    public DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {

        @Override
        public void statusChanged(Device device, boolean isOnline) {
        }

        @Override
        public void statusChanged() {
        }

        @Override
        public void statusChanged(Device device) {
            // Updates are dropped before the first resume, when no device is given, when no mac is
            // set, or, on the next check, when the update concerns another device.
            if (getActivity() == null) return;
            if (device == null || mac == null) return;
            if (!device.getMacAddress().equals(mac)) {
                return;
            }
            // When this screen is the application's current context, only XWebUtil.type 2 reacts,
            // and it hands off on exact status codes. When MainActivity is the current context, a
            // separate flag gates the hand-off instead.
            if (TianjiApplication.getInstance().getCurContext() instanceof DeviceCookbookActivity) {
                switch (XWebUtil.type) {
                    case 2: {
                        switch (device.getDeviceType()) {
                            case DeviceUtil.DEVICETYPE_outwater:
                                // These hand-offs need an exact status: 8 for outwater, yunguo and
                                // outwaterv2, 14 for the cooker and 7 for the kettle. For example,
                                // an outwater update with status 9 does nothing here, although
                                // cloundmenu would hand off at that status.
                                if (device.getDeviceStatus() == 8) {
                                    Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                    getActivity().startActivity(intent);
                                    if (OutWaterActivity.getActivity() != null) {
                                        OutWaterActivity.getActivity().finish();
                                    }
                                    getActivity().finish();
                                }
                                break;
                            case DeviceUtil.DEVICETYPE_yunguo:
                                if (device.getDeviceStatus() == 8) {
                                    Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                    intent.putExtra("device", device);
                                    getActivity().startActivity(intent);
                                    if (YunguoActivity.getActivity() != null) {
                                        YunguoActivity.getActivity().finish();
                                    }
                                    getActivity().finish();
                                }
                                break;
                            case DeviceUtil.DEVICETYPE_cooker:
                                LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
                                if (device.getDeviceStatus() == 14) {
                                    Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                    getActivity().startActivity(intent);
                                    if (CookerActivity.getActivity() != null) {
                                        CookerActivity.getActivity().finish();
                                    }
                                    getActivity().finish();
                                }
                                break;
                            case DeviceUtil.DEVICETYPE_outwaterv2:
                                if (device.getDeviceStatus() == 8) {
                                    Intent intent = new Intent(getActivity(), OutWaterV2WorkActivity.class);
                                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                    getActivity().startActivity(intent);
                                    if (OutWaterV2Activity.getActivity() != null) {
                                        OutWaterV2Activity.getActivity().finish();
                                    }
                                    getActivity().finish();
                                }
                                break;
                            case DeviceUtil.DEVICETYPE_kettle:
                                if (device.getDeviceStatus() == 7) {
                                    Intent intent = new Intent(getActivity(), Kettle2Activity.class);
                                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                    getActivity().startActivity(intent);
                                    if (KettleActivity.getActivity() != null) {
                                        KettleActivity.getActivity().finish();
                                    }
                                    getActivity().finish();
                                }
                                break;
                        }
                    }
                    break;
                }
            } else if (TianjiApplication.getInstance().getCurContext() instanceof MainActivity) {
                LogUtil.LogXlink("XWebUtil.mine_send_prop : " + XWebUtil.mine_send_prop);
                if (XWebUtil.mine_send_prop) {
                    switch (XWebUtil.type) {
                        // Uses the same exact status codes as the branch above, and also finishes
                        // this screen and the device's first-stage screen.
                        case 2: {
                            switch (device.getDeviceType()) {
                                case DeviceUtil.DEVICETYPE_outwater:
                                    if (device.getDeviceStatus() == 8) {
                                        Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                        getActivity().startActivity(intent);
                                        if (OutWaterActivity.getActivity() != null) {
                                            OutWaterActivity.getActivity().finish();
                                        }
                                        getActivity().finish();
                                        XWebUtil.mine_send_prop = false;
                                    }
                                    break;
                                case DeviceUtil.DEVICETYPE_yunguo:
                                    if (device.getDeviceStatus() == 8) {
                                        Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                        intent.putExtra("device", device);
                                        getActivity().startActivity(intent);
                                        if (YunguoActivity.getActivity() != null) {
                                            YunguoActivity.getActivity().finish();
                                        }
                                        getActivity().finish();
                                        XWebUtil.mine_send_prop = false;
                                    }
                                    break;
                                case DeviceUtil.DEVICETYPE_cooker:
                                    LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
                                    if (device.getDeviceStatus() == 14) {
                                        Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                        getActivity().startActivity(intent);
                                        if (CookerActivity.getActivity() != null) {
                                            CookerActivity.getActivity().finish();
                                        }
                                        getActivity().finish();
                                        XWebUtil.mine_send_prop = false;
                                    }
                                    break;
                                case DeviceUtil.DEVICETYPE_outwaterv2:
                                    if (device.getDeviceStatus() == 8) {
                                        Intent intent = new Intent(getActivity(), OutWaterV2WorkActivity.class);
                                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                        getActivity().startActivity(intent);
                                        if (OutWaterV2Activity.getActivity() != null) {
                                            OutWaterV2Activity.getActivity().finish();
                                        }
                                        getActivity().finish();
                                        XWebUtil.mine_send_prop = false;
                                    }
                                    break;
                                case DeviceUtil.DEVICETYPE_kettle:
                                    if (device.getDeviceStatus() == 7) {
                                        Intent intent = new Intent(getActivity(), Kettle2Activity.class);
                                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                        getActivity().startActivity(intent);
                                        if (KettleActivity.getActivity() != null) {
                                            KettleActivity.getActivity().finish();
                                        }
                                        getActivity().finish();
                                        XWebUtil.mine_send_prop = false;
                                    }
                                    break;
                            }
                        }
                        break;
                        // Uses the threshold rules from cloundmenu instead of exact codes, and
                        // here the kettle is handled with status above 3. It keeps this screen
                        // open and sets XWebUtil.intype to 4.
                        case 4: {
                            switch (device.getDeviceType()) {
                                case DeviceUtil.DEVICETYPE_outwater:
                                    if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                        Intent intent = new Intent(getActivity(), OutWater2Activity.class);
                                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                        XWebUtil.intype = 4;
                                        getActivity().startActivity(intent);
                                        XWebUtil.mine_send_prop = false;
                                    }
                                    break;
                                case DeviceUtil.DEVICETYPE_yunguo://云锅
                                    if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                        Intent intent = new Intent(getActivity(), Yunguo2Activity.class);
                                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                        XWebUtil.intype = 4;
                                        getActivity().startActivity(intent);
                                        XWebUtil.mine_send_prop = false;
                                    }
                                    break;
                                case DeviceUtil.DEVICETYPE_cooker://炒菜机
                                    LogUtil.LogXlink("getDeviceStatus" + device.getDeviceStatus());
                                    if (device.getDeviceStatus() != 0 && device.getDeviceStatus() >= 8 && device.isOnline()) {
                                        Intent intent = new Intent(getActivity(), Cooker2Activity.class);
                                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                        XWebUtil.intype = 4;
                                        getActivity().startActivity(intent);
                                        XWebUtil.mine_send_prop = false;
                                    }
                                    break;
                                case DeviceUtil.DEVICETYPE_outwaterv2://出水机
                                    if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                        Intent intent = new Intent(getActivity(), OutWaterV2WorkActivity.class);
                                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                        XWebUtil.intype = 4;
                                        getActivity().startActivity(intent);
                                        XWebUtil.mine_send_prop = false;
                                    }
                                    break;
                                case DeviceUtil.DEVICETYPE_kettle://烧水壶
                                    if (device.getDeviceStatus() != 0 && device.getDeviceStatus() > 3 && device.isOnline()) {
                                        Intent intent = new Intent(getActivity(), Kettle2Activity.class);
                                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                        XWebUtil.intype = 4;
                                        getActivity().startActivity(intent);
                                        XWebUtil.mine_send_prop = false;
                                    }
                                    break;
                            }
                        }
                        break;
                    }
                }
            }

        }


        @Override
        public void statusChanged(Device device, String name, String h, String m) {
            // Logs the name and the two time parts, then finishes the last resumed screen only
            // when XWebUtil.type is 3. The other arguments are not used.
            Logger.d("name : " + name + " h: " + h + " m: " + m);
            switch (XWebUtil.type) {
                case 3:
                    getActivity().finish();
                    break;
            }
        }

        @Override
        public void statusChangedTuisong(Device device, byte mTuisongData) {
            String strTis = "";
            // A new formatter is created on each call, and it uses the default locale and time
            // zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = simpleDateFormat.format(curDate);
            switch (mTuisongData) {
                case 0x01://开始
                    strTis = getString(R.string.tuisong_tip_start, str, device.getDeviceName() + "/" + device.getDeviceStatusName());
                    break;
                case 0x02: {//结束
                    strTis = getString(R.string.tuisong_tip_stop, str, device.getDeviceName() + "/" + device.getDeviceStatusName());
                    break;
                }
                case 0x03: {
                    strTis = str + device.getDeviceName() + " 加食材";
                    break;
                }
                case 0x04: {
                    strTis = str + device.getDeviceName() + " 加水";
                    break;
                }
                case 0x05: {
                    strTis = str + device.getDeviceName() + " 盖盖子";
                    break;
                }
                case 0x06:
                    strTis = getString(R.string.tuisong_tip_stop, str, device.getDeviceName() + "/" + device.getLast_deviceStatusName());
                    break;
                case 0x07://加上壶
                    strTis = str + device.getDeviceName() + " 加上壶";
                    break;
                case 0x08://壶离座
                    strTis = str + device.getDeviceName() + " 壶离座";
                    break;
            }
        }
    };


}
