package cn.aldevia.tianji3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.DataPointReceiver;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.utils.DbUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.database.DatabaseTools;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.bean.DataPoint;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.x;

/**
 * The application: sets up the libraries the screens use (xUtils, Universal Image Loader, the
 * XLink SDK), receives everything the XLink SDK reports for the devices and hands it to the
 * protocol classes, and keeps app-wide state: the activity in front (curContext), the activity
 * lists of the add-device and login flows, the share-accepted callbacks, the page callback of the web
 * cookbook and whether the app is in the background.
 */
public class TianjiApplication extends Application implements XlinkNetListener {

    private static TianjiApplication instance;

    /**
     * Set once the first frame from a device has arrived. Device screens switch between their
     * idle and working screens only after that, so a device state that was never reported does
     * not move the user around.
     */
    public static boolean isRecvData = false;

    /**
     * Activities started and not yet stopped; 0 means the app is in the background.
     */
    private int startedActivities = 0;

    /**
     * The activity in front, set by the screens in onResume.
     */
    public Activity curContext;

    private List<Activity> addDevActivities = new ArrayList<>();
    private List<Activity> loginActivities = new ArrayList<>();
    /**
     * The open screens that close when a device share has been accepted; MessageDeviceShareActivity
     * calls them all. Safe to iterate while callbacks unregister.
     */
    public List<Accept_callback> accept_callbacks = new CopyOnWriteArrayList<>();
    private Html5Callback html5Callback;

    /**
     * Called when a device share has been accepted: the registered screens close themselves and
     * the main screen goes back to its device list, which then shows the new device.
     */
    public interface Accept_callback {
        void accept();
    }

    /**
     * What the web cookbook page asks of the screen that shows it.
     */
    public interface Html5Callback {
        void showOrderTimePicker();

        void backToLastView();
    }

    public static TianjiApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        // Umeng analytics: the app key and channel come from the manifest's UMENG_APPKEY / UMENG_CHANNEL.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Opens the app's database; DbUtils' other methods use it without opening it themselves.
        DbUtils.getInstance();
        // Opens the database that the web pages' insertXData/queryXData/updateXData/removeXData use.
        DatabaseTools.getInstens().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        XlinkAgent.init(this);
        XlinkAgent.getInstance().addXlinkListener(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // a tab page (child of the main screen) is shown and hidden with its parent
                if (!activity.isChild()) {
                    startedActivities++;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (!activity.isChild()) {
                    startedActivities--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onTerminate() {
        XlinkAgent.getInstance().removeListener(this);
        super.onTerminate();
    }

    /**
     * True while no activity of the app is started (visible).
     */
    public static boolean isBackground() {
        return instance == null || instance.startedActivities <= 0;
    }

    public void setCurContext(Activity activity) {
        curContext = activity;
    }

    public BaseActivity getCurContext() {
        return (BaseActivity) curContext;
    }

    /**
     * A callback registered twice is kept once.
     */
    public void registerAccept_callbacks(Accept_callback callback) {
        if (!accept_callbacks.contains(callback)) {
            accept_callbacks.add(callback);
        }
    }

    public void unregisterAccept_callbacks(Accept_callback callback) {
        accept_callbacks.remove(callback);
    }

    public void setHtml5Callback(Html5Callback callback) {
        html5Callback = callback;
    }

    public Html5Callback getHtml5Callback() {
        return html5Callback;
    }

    /**
     * The add-device flow's screens, closed together by exit_AddDevActivities at its end.
     */
    public void add_AddDevActivitytoList(Activity activity) {
        if (!addDevActivities.contains(activity)) {
            addDevActivities.add(activity);
        }
    }

    public void remove_AddDevActivitytoList(Activity activity) {
        addDevActivities.remove(activity);
    }

    public void exit_AddDevActivities() {
        for (Activity activity : new ArrayList<>(addDevActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        addDevActivities.clear();
    }

    /**
     * The login flow's screens, closed together by exit_LoginActivities once signed in.
     */
    public void add_AddLoginActivitytoList(Activity activity) {
        if (!loginActivities.contains(activity)) {
            loginActivities.add(activity);
        }
    }

    public void remove_AddLoginActivitytoList(Activity activity) {
        loginActivities.remove(activity);
    }

    public void exit_LoginActivities() {
        for (Activity activity : new ArrayList<>(loginActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        loginActivities.clear();
    }

    /**
     * versionName from the manifest, or "" when it cannot be read.
     */
    public String getAppVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Shows the loading dialog of the screen in front; that screen's dismissProgress closes it.
     */
    public void showProgress() {
        if (curContext instanceof BaseActivity) {
            ((BaseActivity) curContext).showProgress();
        }
    }

    /**
     * Tells the screens showing the user's profile that the signed-in user has changed.
     */
    public void updateUserList() {
        EventBus.getDefault().post(new FirstEvent("updateUserInfo"));
    }

    // ---- XLink SDK events ----

    @Override
    public void onStart(int code) {
        LogUtil.LogXlink("onStart code : " + code);
    }

    @Override
    public void onLogin(int code) {
        LogUtil.LogXlink("onLogin code : " + code);
    }

    @Override
    public void onDisconnect(int code) {
        LogUtil.LogXlink("onDisconnect code : " + code);
    }

    /**
     * A frame from a device: parsed by DataReceiver, which updates the device and its listeners.
     */
    @Override
    public void onRecvPipeData(XDevice xdevice, byte[] data) {
        isRecvData = true;
        DataReceiver.receiver(xdevice, data);
    }

    /**
     * The SDK's connection to a device came up (STATE_CONNECTED) or went down: the device's
     * online flag follows, and the device status listeners are told.
     */
    @Override
    public void onDeviceStateChanged(XDevice xdevice, int state) {
        LogUtil.LogXlink("onDeviceStateChanged " + xdevice.getMacAddress() + " : " + state);
        Device device = DeviceManage.getInstance().getDevice(xdevice);
        if (device == null) {
            return;
        }
        device.setOnline(state == XDevice.STATE_CONNECTED);
        DeviceManage.getInstance().updateDevice(device);
        for (DataReceiver.DeviceStatusCallBack callBack : new ArrayList<>(DataReceiver.deviceStatusCallBacks)) {
            callBack.statusChanged(device);
        }
    }

    @Override
    public void onDataPointUpdate(XDevice xdevice, List<DataPoint> dataPoints, int channel) {
        DataPointReceiver.onDataPointReceiver(xdevice, dataPoints);
    }
}
