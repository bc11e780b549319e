/*
 * Runs the final stage of adding a device. It broadcasts the Wi-Fi name and password with a
 * multicast smart linker, then scans the local network for the device whose MAC the linker
 * reported, gives it a random access key and subscribes to it, and finally stores it and opens the
 * success page. One main-thread Handler does the timing: message 0 counts a 30-second scan
 * deadline, message 1 repeats the subscribe call each second, and posted runnables drive the
 * rescans, the Wi-Fi frame animation and the three step indicators. Shared boolean flags end each
 * loop when its stage is over. Link, scan and key failures finish the page and reopen
 * AddDev3Activity, while a subscription timeout first offers a retry dialog.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.listener.RenameCallback;
import cn.aldevia.tianji3.module.bean.SubscribeUsers;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;

import com.example.smartlinklib.ModuleInfo;
import com.example.smartlinklib.SmartLinkManipulator;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.listener.GetSubscribeKeyListener;
import io.xlink.wifi.sdk.listener.ScanDeviceListener;
import io.xlink.wifi.sdk.listener.SetDeviceAccessKeyListener;
import io.xlink.wifi.sdk.listener.SubscribeDeviceListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AddDev4Activity extends BaseControlActivity {
    /**
     * Static reference to the most recently created instance, set in initData and returned by
     * getActivity; the subscription timeout checks it for isFinishing before showing its dialog.
     */
    private static Activity activity;
    private ImageView image_wifi_connecting;
    /**
     * MAC written when the smart linker reports a linked device and compared with every scan
     * result in scanListener; being static, it outlives the page and is overwritten on each link.
     */
    public static String add_devices_mac = "";
    private TextView tv_result_link, tv_result_scan, tv_result_subscribe;
    private ImageView iv_result_link, iv_result_scan, iv_result_subscribe;

    private Animation operatingAnim;

    private ISmartLinker sm;
    private String wifi_name, wifi_password;

    private List<XDevice> xDevices = new ArrayList<>();

    public boolean is0k = false;

    /**
     * Static flag set true in onCreate and false in onDestroy or once this page generates an
     * access key; a scanned device that already carries an access key opens AddedActivity only
     * while it is true.
     */
    private static boolean isSet = true;
    private TextView add_dev4_tip;
    /**
     * Six frames cycled by imageAutoRunable; the index is count % 6, so it wraps from 5 back to 0.
     */
    private Integer[] images = {R.mipmap.icon_wifi_1, R.mipmap.icon_wifi_2, R.mipmap.icon_wifi_3
            , R.mipmap.icon_wifi_4, R.mipmap.icon_wifi_5, R.mipmap.icon_wifi_6};


    /**
     * Registered with the application in each onResume and unregistered in onDestroy; when the
     * application calls accept, this page simply finishes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            finish();
        }
    };
    private int usr_num = 80;
    private int current_time = 0;
    /**
     * Tick limit between link and device found: the first message-0 tick arrives 1 s after the
     * link, so the tick that brings current_time to 30, about 30 s later, ends the attempt.
     */
    private final int SCAN_TIME = 30;
    /**
     * Built on the main thread along with the activity, so every message and posted runnable here
     * runs on the UI thread. Message 0 is the scan deadline tick; any other what value is handled
     * as the subscribe retry tick, and only 1 is ever sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // CAN_OUT_TIME is cleared when the device is found, on cancel and in onDestroy, so
                // a tick already queued falls through without rescheduling and the loop ends.
                if (CAN_OUT_TIME) {
                    current_time++;
                    Log.e("AddDev4", "" + current_time);
                    if (current_time < SCAN_TIME) {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        CAN_OUT_TIME = false;
                        LogUtil.LogXlink("onConnectTimeOut>>");
                        // Stops the rescans and the frame animation before leaving so neither
                        // keeps posting after finish.
                        handler.removeCallbacks(scanok);
                        handler.removeCallbacks(imageAutoRunable);
                        StopConnection();
                        // Every failure path closes the existing AddDev3Activity, if one is still
                        // alive, and opens a fresh one. The extra names the stage that failed:
                        // onScanTimeOut, onSubDevTimeOut or onConnectTimeOut.
                        if (AddDev3Activity.getActivity() != null) {
                            AddDev3Activity.getActivity().finish();
                        }
                        Intent intent = new Intent(AddDev4Activity.this, AddDev3Activity.class);
                        intent.putExtra("onConnectTimeOut", "onScanTimeOut");
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                // CAN_SUB_DEV goes false on the first successful subscription, on cancel and in
                // onDestroy, ending the retry loop at its next tick.
                if (CAN_SUB_DEV) {
                    current_time2++;
                    Log.e("AddDev4", "" + current_time2);
                    // current_time2 is reset to 0 by the access-key callback, so ticks 1 to 29
                    // each send a subscribe request (29 calls, about one per second) and the tick
                    // that reaches 30 shows the dialog instead.
                    if (current_time2 < SUB_TIME) {
                        subscribeDevice(sub_xDevice, sub_assessKey, sub_messageId);
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // getActivity returns the static instance; the dialog is shown only if
                        // that activity is not already finishing.
                        if (!getActivity().isFinishing()) {
                            CAN_SUB_DEV = false;
                            LogUtil.LogXlink("onConnectTimeOut>>");
                            handler.removeCallbacks(scanok);
                            handler.removeCallbacks(imageAutoRunable);
                            StopConnection();
                            showDialogWithtwoButton("订阅失败",
                                    "设备订阅失败", "重试", "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //重新开始执行任务
                                            handler.post(imageAutoRunable);
                                            // Retry restarts the frame animation, clears the
                                            // counter and queues a new tick, giving another 29
                                            // subscribe attempts with the stored device, key and
                                            // message id.
                                            CAN_SUB_DEV = true;
                                            current_time2 = 0;
                                            handler.sendEmptyMessageDelayed(1, 1000);
                                            disDialogWithtwoButton();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (AddDev3Activity.getActivity() != null) {
                                                AddDev3Activity.getActivity().finish();
                                            }
                                            Intent intent = new Intent(AddDev4Activity.this, AddDev3Activity.class);
                                            intent.putExtra("onConnectTimeOut", "onSubDevTimeOut");
                                            startActivity(intent);
                                            finish();
                                            disDialogWithtwoButton();
                                        }
                                    });
                        }
                    }
                }

            }
        }
    };

    /**
     * Started by the link callback; while CAN_SCAN is true it rescans every 3 s, so about ten
     * scans fit in the 30 s deadline. Clearing CAN_SCAN or removing the callback ends it.
     */
    private Runnable scanok = new Runnable() {
        @Override
        public void run() {
            if (CAN_SCAN) {
                add_dev4_tip.setText("扫描设备中");
                Log.e("AddDev4", "要搜索的设备mac" + add_devices_mac);
                scan(add_devices_mac);
                handler.postDelayed(this, 3000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joins the application's list of add-device pages; onDestroy removes it again.
        TianjiApplication.getInstance().add_AddDevActivitytoList(this);
        setContentView(R.layout.activity_add_dev4);
        // isSet is static, so each new instance resets it to true before any scan result is
        // handled.
        isSet = true;
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(this, "006-03-10", 1);
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        // The scan listener drops results unless this current context is still an AddDev4Activity.
        TianjiApplication.getInstance().setCurContext(this);
        // Removing before posting keeps one animation loop running when the page resumes more than
        // once.
        handler.removeCallbacks(imageAutoRunable);
        handler.post(imageAutoRunable);
        // Runs on every resume, so each return to this page restarts the frame animation. The
        // smart-link broadcast is started only once.
        if (sm == null) {
            Startconnection(wifi_name, wifi_password);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "006-03-10", 2);
    }

    @Override
    protected void onDestroy() {
        // Clears the loop flags and queued callbacks so nothing acts on this page after it is
        // gone; a queued message 1 is not removed but does nothing once CAN_SUB_DEV is false.
        isSet = false;
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        handler.removeCallbacks(imageAutoRunable);
        handler.removeCallbacks(scanok);
        CAN_OUT_TIME = false;
        CAN_SUB_DEV = false;
        handler.removeMessages(0);
        TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
        StopConnection();
        super.onDestroy();
    }

    private void initData() {
        activity = this;
        // Both values come from the previous step's intent; Startconnection broadcasts them and
        // the link callback saves them to preferences.
        wifi_name = getIntent().getStringExtra("WIFI_NAME");
        wifi_password = getIntent().getStringExtra("WIFI_PASSWORD");
    }

    private void initView() {
        add_dev4_tip = (TextView) findViewById(R.id.add_dev4_tip);
        add_dev4_tip.setText("正在连接中");
        image_wifi_connecting = (ImageView) findViewById(R.id.image_wifi_connecting);
        tv_result_link = (TextView) findViewById(R.id.tv_result_link);
        tv_result_scan = (TextView) findViewById(R.id.tv_result_scan);
        tv_result_subscribe = (TextView) findViewById(R.id.tv_result_subscribe);

        iv_result_link = (ImageView) findViewById(R.id.iv_result_link);
        iv_result_scan = (ImageView) findViewById(R.id.iv_result_scan);
        iv_result_subscribe = (ImageView) findViewById(R.id.iv_result_subscribe);
        // One rotating animation with a linear interpolator, for constant speed, is shared by the
        // three step indicators in refreshStatus.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Bound to views by id. Cancel clears the three loop flags before finishing so any tick
     * already queued returns without rescheduling; the return button leaves that to onDestroy.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_dev1_return:
                finish();
                break;

            case R.id.bt_wifi_cancel: {
                CAN_OUT_TIME = false;
                CAN_SCAN = false;
                CAN_SUB_DEV = false;
                finish();
                break;
            }
        }
    }

    private SmartLinkManipulator.ConnectCallBack connectCallBack = new SmartLinkManipulator.ConnectCallBack() {
        @Override
        public void onConnect(ModuleInfo moduleInfo) {
            LogUtil.LogXlink("onConnect>>" + moduleInfo);
            LogUtil.LogXlink("onConnect>>" + moduleInfo.getMac());
            add_devices_mac = moduleInfo.getMac();
            Log.e("AddDev4", "配上网的设备mac" + add_devices_mac);
            StopConnection();
            handler.post(scanok);
            current_time = 0;
            CAN_OUT_TIME = true;
            handler.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onConnectTimeOut() {
            LogUtil.LogXlink("onConnectTimeOut>>");
            handler.removeCallbacks(scanok);
            handler.removeCallbacks(imageAutoRunable);
            StopConnection();
            if (AddDev3Activity.getActivity() != null) {
                AddDev3Activity.getActivity().finish();
            }
            Intent intent = new Intent(AddDev4Activity.this, AddDev3Activity.class);
            intent.putExtra("onConnectTimeOut", "onConnectTimeOut");
            startActivity(intent);
            finish();
        }

        @Override
        public void onConnectOk() {
            LogUtil.LogXlink("onConnectOK>>");
            handler.removeCallbacks(scanok);
            handler.removeCallbacks(imageAutoRunable);
            StopConnection();
        }
    };

    /**
     * Loop flags read by the handler, scanok and scanListener: CAN_OUT_TIME gates the scan
     * deadline, CAN_SCAN the rescans and CAN_SUB_DEV the subscribe retries, while NOT_TO_FIND
     * makes the scan listener drop results once the target device has been handled.
     */
    private boolean CAN_OUT_TIME = true;
    private boolean CAN_SCAN = true;
    private boolean CAN_SUB_DEV = true;
    private boolean NOT_TO_FIND = false;
    /**
     * Steps the Wi-Fi image every 400 ms until the callback is removed; count starts at 0, so the
     * first frame shown is images[1] and a full cycle of six takes 2.4 s.
     */
    private Runnable imageAutoRunable = new Runnable() {
        int count = 0;

        @Override
        public void run() {
            count++;
            image_wifi_connecting.setImageResource(images[count % 6]);
            handler.postDelayed(this, 400);
        }
    };


    /**
     * Called from onResume only while sm is null. It sets step 1 spinning and then waits on the
     * listener: onLinked moves on to scanning, and onTimeOut returns to AddDev3Activity.
     */
    private void Startconnection(String ssid, String sercet) {
        sm = MulticastSmartLinker.getInstance();
        try {
            // Starts the smart-link broadcast of the Wi-Fi details. Note the order: password
            // before SSID. Any exception is logged and handled like a connect timeout.
            sm.start(this, sercet, ssid);
            refreshStatus(1, 0);
            //host link:START > 通过SmartLink发送将要配置的网络信息
            sm.setOnSmartLinkListener(new OnSmartLinkListener() {
                //host link:LINKED > 获取到设备的mac、ip信息
                @Override
                public void onLinked(SmartLinkedModule smartLinkedModule) {
                    // On the first linked device the broadcast stops, step 1 is marked done and
                    // step 2 set spinning, and the 3 s rescans and the deadline ticks, which begin
                    // 1 s later, both start. The Wi-Fi name and password are saved only at this
                    // point, after a device has linked.
                    LogUtil.LogXlink("onConnect>>" + smartLinkedModule);
                    LogUtil.LogXlink("onConnect>>" + smartLinkedModule.getMac());
                    add_devices_mac = smartLinkedModule.getMac();
                    Log.e("AddDev4", "配上网的设备mac" + add_devices_mac);
                    StopConnection();
                    refreshStatus(1, 1);
                    handler.post(scanok);
                    refreshStatus(2, 0);
                    handler.sendEmptyMessageDelayed(0, 1000);
                    SharedPreferencesUtil.keepShared(wifi_name, wifi_password);
                }

                //host link:FINISH > 接收到设备端返回的connect ok为new device或get device list命令，认为成功
                @Override
                public void onCompleted() {
                    // Stops only the frame animation and the broadcast; the rescans and the
                    // deadline keep running.
                    LogUtil.LogXlink("onConnectOK>>");
                    handler.removeCallbacks(imageAutoRunable);
                    StopConnection();
                }

                //host link:TIMEOUT > 以上任意阶段超时都触发TIMEOUT
                @Override
                public void onTimeOut() {
                    LogUtil.LogXlink("onConnectTimeOut>>");
                    handler.removeCallbacks(scanok);
                    handler.removeCallbacks(imageAutoRunable);
                    StopConnection();
                    if (AddDev3Activity.getActivity() != null) {
                        AddDev3Activity.getActivity().finish();
                    }
                    Intent intent = new Intent(AddDev4Activity.this, AddDev3Activity.class);
                    intent.putExtra("onConnectTimeOut", "onConnectTimeOut");
                    startActivity(intent);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            backToAddDev3("onConnectTimeOut");
        }

    }

    private void StopConnection() {
        // Does nothing until Startconnection has assigned sm; it is called after linking and on
        // every exit path.
        if (sm != null) {
            sm.stop();
        }

    }

    /**
     * Shared failure exit: halts the rescans, animation and broadcast, then replaces any
     * AddDev3Activity with a fresh one whose onConnectTimeOut extra holds reason.
     */
    private void backToAddDev3(String reason) {
        handler.removeCallbacks(scanok);
        handler.removeCallbacks(imageAutoRunable);
        StopConnection();
        if (AddDev3Activity.getActivity() != null) {
            AddDev3Activity.getActivity().finish();
        }
        Intent intent = new Intent(AddDev4Activity.this, AddDev3Activity.class);
        intent.putExtra("onConnectTimeOut", reason);
        startActivity(intent);
        finish();
    }

    private void scan(String add_devices_mac) {
        // Looks for every device of Constant.PRODUCTID, and scanListener then filters by MAC. A
        // negative return only shows a toast, with its own message for -10 and -4; for -4 the
        // agent is also restarted when the phone is on Wi-Fi, before the next 3 s rescan.
        int ret = XlinkAgent.getInstance().scanDeviceByProductId(Constant.PRODUCTID, scanListener);
        Log.e("AddDev4", "要扫描的产品id-》" + Constant.PRODUCTID);
        LogUtil.LogXlink("ret>>>" + ret);
        if (ret < 0) {
            switch (ret) {
                case -10:
                    XlinkUtils.shortTips("手机无网络/wifi环境");
                    break;
                case -4:
                    XlinkUtils.shortTips("未开启局域网服务");
                    if (XlinkUtils.isWifi()) {
                        XlinkAgent.getInstance().start();
                    }
                    break;
                default:
                    XlinkUtils.shortTips("调用扫描失败:" + ret);
                    break;
            }
        }
    }

    /**
     * Device, key and message id saved by the access-key callback and replayed on every subscribe
     * retry tick; for devices of version 3 or higher sub_assessKey is replaced by the subscribe
     * key.
     */
    private int sub_assessKey;
    private int sub_messageId;
    private XDevice sub_xDevice;

    private ScanDeviceListener scanListener = new ScanDeviceListener() {
        // Holds the key last generated here so the asynchronous set-key callback can store it in
        // sub_assessKey.
        public int assessKey;

        @Override
        public void onGotDeviceByScan(final XDevice xdevice) {
            // NOT_TO_FIND is set once the target device is handled, so later results are dropped.
            if (NOT_TO_FIND) return;
            Log.e("AddDev4", "发现设备>>>" + xdevice.getMacAddress());
            LogUtil.LogXlink("发现设备>>>" + xdevice.getMacAddress());
            //判断设备是否是同一个设备，如果是则在设备界面配置相关信息，如果不是则不处理
            if (!(TianjiApplication.getInstance().curContext instanceof AddDev4Activity)) return;
            // Only the device whose MAC the smart linker reported is handled; any other device
            // returns before state changes, so the rescans keep running.
            if (xdevice.getMacAddress().equals(add_devices_mac)) {
                handler.removeCallbacks(scanok);
                CAN_SCAN = false;
                CAN_OUT_TIME = false;
                NOT_TO_FIND = true;
                LogUtil.i_test("xdevice.getVersion() -- > " + xdevice.getVersion());
                LogUtil.i_test("xdevice.getSubKey() -- > " + (xdevice.getSubKey() > 0));
                // A positive access key means the device already has one; while isSet holds, the
                // user goes to AddedActivity and no new key is set.
                if (xdevice.getAccessKey() > 0) {
                    if (isSet) {
                        LogUtil.LogXlink(xdevice.getMacAddress() + ":已被订阅");
                        startActivity(new Intent(AddDev4Activity.this, AddedActivity.class));
                    }
                } else {
                    isSet = false;//取得了mac之后设置isSet为false
                    // nextInt(888888888) gives 0 to 888888887, so the key falls in 100000000 to
                    // 988888887 and always has nine digits.
                    assessKey = new SecureRandom().nextInt(888888888) + 100000000;
                    LogUtil.LogXlink("assessKey generated");
                    Log.e("AddDev4", "assessKey generated");
                    int ret = XlinkAgent.getInstance().setDeviceAccessKey(xdevice, assessKey,
                            new SetDeviceAccessKeyListener() {
                                @Override
                                public void onSetLocalDeviceAccessKey(XDevice xDevice, int code, int messageId) {
                                    // A non-zero code counts as a link failure and returns to
                                    // AddDev3Activity.
                                    if (code != 0) {
                                        LogUtil.LogXlink("onConnectTimeOut>>" + code);
                                        backToAddDev3("onConnectTimeOut");
                                        return;
                                    }
                                    Log.e("AddDev4", "设置assessKey成功");
                                    LogUtil.LogXlink("设置assessKey成功" + xDevice.getMacAddress());
                                    handler.removeCallbacks(scanok);
                                    sub_xDevice = xDevice;
                                    sub_assessKey = assessKey;
                                    sub_messageId = messageId;
                                    CAN_SUB_DEV = true;
                                    current_time2 = 0;
                                    // Version 3 or higher devices subscribe with a subscribe key,
                                    // fetched here when the device has none; older devices
                                    // subscribe with the generated access key. Every success
                                    // branch then marks scanning done, starts the message-1 retry
                                    // loop and sets step 3 spinning.
                                    if (xdevice.getVersion() >= 3) {
                                        if (xdevice.getSubKey() <= 0) {
                                            LogUtil.i_test("get subkey:" + xdevice.getMacAddress());
                                            XlinkAgent.getInstance();
                                            XlinkAgent.getInstance().getDeviceSubscribeKey(xdevice, xdevice.getAccessKey(), new GetSubscribeKeyListener() {
                                                @Override
                                                public void onGetSubscribekey(XDevice xdevice, int code, int subKey) {
                                                    if (code != 0) {
                                                        LogUtil.LogXlink("onSubDevTimeOut>>" + code);
                                                        backToAddDev3("onSubDevTimeOut");
                                                        return;
                                                    }
                                                    // Stored on the device and in sub_assessKey, so
                                                    // every retry and the final Device record use the
                                                    // subscribe key.
                                                    xdevice.setSubKey(subKey);
                                                    sub_assessKey = subKey;
                                                    refreshStatus(2, 1);
                                                    handler.sendEmptyMessageDelayed(1, 1000);
                                                    refreshStatus(3, 0);
                                                }
                                            });
                                        } else {
                                            sub_assessKey = xdevice.getSubKey();
                                            refreshStatus(2, 1);
                                            handler.sendEmptyMessageDelayed(1, 1000);
                                            refreshStatus(3, 0);
                                        }
                                    } else {
                                        refreshStatus(2, 1);
                                        handler.sendEmptyMessageDelayed(1, 1000);
                                        refreshStatus(3, 0);
                                    }
                                }
                            });
                    Log.e("AddDev4", "ret>>>" + ret);
                    // A negative return from the set-key call leaves the page just as
                    // backToAddDev3("onConnectTimeOut") would.
                    if (ret < 0) {
                        LogUtil.LogXlink("onConnectTimeOut>>");
                        handler.removeCallbacks(scanok);
                        handler.removeCallbacks(imageAutoRunable);
                        StopConnection();
                        if (AddDev3Activity.getActivity() != null) {
                            AddDev3Activity.getActivity().finish();
                        }
                        Intent intent = new Intent(AddDev4Activity.this, AddDev3Activity.class);
                        intent.putExtra("onConnectTimeOut", "onConnectTimeOut");
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
    };

    private void getSubscribeUsersnum(final int deviceID) {
        int usrID = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().getSubscribeUsers(usrID, deviceID,
                new HttpManage.ResultCallback<SubscribeUsers>() {
                    @Override
                    public void onError(Header[] headers, HttpManage.Error error) {

                    }

                    @Override
                    public void onSuccess(int code, SubscribeUsers response) {
                        LogUtil.LogXlink("load response : " + response.toString());
                        Device device = DeviceManage.getInstance().getDevice(deviceID);
                        response.mac = device.getMacAddress();
                        if (response.getList() != null && response.getList().size() > 1) {
                            usr_num = response.getList().size();
                        } else {
                            usr_num = 0;
                        }
                        LogUtil.LogXlink("usr_num>>>" + usr_num);
                    }
                });
    }

    /**
     * Called once per retry tick with the stored values. A non-zero result code or a negative
     * return is only logged; the next tick makes the next attempt.
     */
    private void subscribeDevice(XDevice xDevice, final int assessKey, final int messageId) {
        add_dev4_tip.setText("正在订阅设备");
        Log.e("AddDev4", "订阅中...");
        LogUtil.i_test("subscribeDevice");
        int ret = XlinkAgent.getInstance().subscribeDevice(xDevice, assessKey, new SubscribeDeviceListener() {
            @Override
            public void onSubscribeDevice(final XDevice xdevice, int code) {
                LogUtil.i_test("onSubscribeDevice");
                switch (code) {
                    case 0:
                        //订阅成功
                        if (!isAddDevSuccess) {
                            isAddDevSuccess = true;
                            CAN_SUB_DEV = false;
                            Log.e("AddDev4", "订阅成功" + code);
                            Device device = new Device(xdevice);
                            device.setProductID(Constant.PRODUCTID);
                            // assessKey is the key used to subscribe, which is the subscribe key
                            // on version 3 or higher devices.
                            device.setAccessKey(assessKey);
                            // Admin is set true locally first; getIsAdmin then corrects it from
                            // the server's subscriber list.
                            device.setAdmin(true);

                            DeviceManage.getInstance().addDevice(device);//添加设备
                            getIsAdmin(device.getDeviceID());
                            connectDevice(device);

                            refreshStatus(3, 1);
                            //订阅成功，开始重命名设备
                            renameDevice(device, new RenameCallback() {
                                @Override
                                public void Callback(int code) {
                                    Intent intent = new Intent(AddDev4Activity.this, AddSuccessActivity.class);
                                    startActivity(intent);
                                    if (DeviceListActivity.mHandler != null) {
                                        DeviceListActivity.mHandler.sendEmptyMessage(DeviceListActivity.UPDATE);
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        Log.e("AddDev4", "订阅失败" + code);
                        LogUtil.LogXlink("订阅失败" + code);
                        break;
                }
            }
        });
        if (ret < 0) {
            Log.e("AddDev4", "订阅失败返回值" + ret);
        }
        LogUtil.LogXlink("订阅反馈" + ret);
    }

    /**
     * 获取是否是管理员
     */
    @Override
    public void getIsAdmin(final int device_id) {
        // Finds the current user (APP_ID from preferences) in the device's subscriber list, sets
        // admin when that entry's role is 0 and saves the device; errors are ignored, so the flag
        // set earlier stays.
        HttpManage.getInstance().getSubscribeUsers(SharedPreferencesUtil.queryIntValue("APP_ID"),
                device_id, new HttpManage.ResultCallback<SubscribeUsers>() {
                    @Override
                    public void onError(Header[] headers, HttpManage.Error error) {

                    }

                    @Override
                    public void onSuccess(int code, SubscribeUsers data) {
                        LogUtil.LogXlink("SubscribeUsers : " + data.toString());
                        Device device = DeviceManage.getInstance().getDevice(device_id);
                        for (int i = 0; i < data.getList().size(); i++) {
                            SubscribeUsers.ListEntity listEntity = data.getList().get(i);
                            if (listEntity.getUser_id() == SharedPreferencesUtil.queryIntValue("APP_ID").intValue() &&
                                    device != null) {
                                device.setAdmin(listEntity.getRole() == 0);
                                LogUtil.LogXlink("device.setAdmin : " + device.isAdmin());
                                DeviceManage.getInstance().updateDevice(device);
                            }
                        }
                    }
                });
    }

    private int current_time2 = 0;
    private final int SUB_TIME = 30;
    /**
     * Set by the first successful subscription only and never reset, so later success callbacks on
     * this page are ignored.
     */
    private boolean isAddDevSuccess = false;

    /**
     * Posts onto the main-thread handler so callers on any thread can use it. Step 1, 2 or 3 turns
     * that step's label black and the other two gray; status 0 shows and spins its icon, 1 stops
     * it and shows the success icon, and -1 only stops it. For example, refreshStatus(2, 1) then
     * refreshStatus(3, 0) marks scanning done and highlights subscribing.
     */
    private void refreshStatus(final int step, final int status) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (step) {
                    case 1:
                        tv_result_link.setTextColor(Color.BLACK);
                        tv_result_scan.setTextColor(Color.GRAY);
                        tv_result_subscribe.setTextColor(Color.GRAY);
                        tv_result_link.setText(R.string.connect_ro);
                        switch (status) {
                            case -1:
                                iv_result_link.clearAnimation();
                                break;
                            case 0:
                                iv_result_link.setVisibility(View.VISIBLE);
                                iv_result_link.startAnimation(operatingAnim);
                                break;
                            case 1:
                                iv_result_link.clearAnimation();
                                iv_result_link.setImageResource(R.mipmap.icon_connect_suc);
                                break;
                        }
                        break;
                    case 2:
                        tv_result_link.setTextColor(Color.GRAY);
                        tv_result_scan.setTextColor(Color.BLACK);
                        tv_result_subscribe.setTextColor(Color.GRAY);
                        tv_result_scan.setText(R.string.scan_device);
                        switch (status) {
                            case -1:
                                iv_result_scan.clearAnimation();
                                break;
                            case 0:
                                iv_result_scan.setVisibility(View.VISIBLE);
                                iv_result_scan.startAnimation(operatingAnim);
                                break;
                            case 1:
                                iv_result_scan.clearAnimation();
                                iv_result_scan.setImageResource(R.mipmap.icon_connect_suc);
                                break;
                        }
                        break;
                    case 3:
                        tv_result_link.setTextColor(Color.GRAY);
                        tv_result_scan.setTextColor(Color.GRAY);
                        tv_result_subscribe.setTextColor(Color.BLACK);
                        tv_result_subscribe.setText(R.string.sub_device);
                        switch (status) {
                            case -1:
                                iv_result_subscribe.clearAnimation();
                                break;
                            case 0:
                                iv_result_subscribe.setVisibility(View.VISIBLE);
                                iv_result_subscribe.startAnimation(operatingAnim);
                                break;
                            case 1:
                                iv_result_subscribe.clearAnimation();
                                iv_result_subscribe.setImageResource(R.mipmap.icon_connect_suc);
                                break;
                        }
                        break;
                }
            }
        });
    }
}
