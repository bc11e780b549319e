/*
 * Shows the user's bound devices in a list under a cover-flow gallery, and opens a per-type
 * control screen when a row is tapped. onCreate registers a static status callback with
 * DataReceiver. initData then starts an HTTP subscription fetch, which builds Device objects,
 * stores them in DeviceManage and connects each one. The isOnline runnable re-reads DeviceManage
 * and connects every device again; it runs at startup, after the fetch and on each app login. List
 * positions past the managed devices map first to stored Bluetooth scale devices and then to
 * stored blood-pressure devices, both read from SharedPreferences as JSON. Several fields are
 * static, so the callback and getActivity always see the instance whose onCreate ran last.
 */
package cn.aldevia.tianji.ui.activity.main;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.ClinkbloodDevice;
import cn.aldevia.tianji.module.bean.SubscribeDevice;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.http.HttpManage;
import cn.aldevia.tianji.module.user.User;
import cn.aldevia.tianji.protocol.DataReceiver;
import cn.aldevia.tianji.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji.ui.activity.adddev.AddDev1Activity;
import cn.aldevia.tianji.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.TZActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.clinkblood.ClinkBloodActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.cooker.Cooker2Activity;
import cn.aldevia.tianji.ui.activity.devcontrol.cooker.CookerActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.kettle.Kettle2Activity;
import cn.aldevia.tianji.ui.activity.devcontrol.kettle.KettleActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.outwater.OutWater2Activity;
import cn.aldevia.tianji.ui.activity.devcontrol.outwater.OutWaterActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.thermometer.ThermometerActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.yunge.Yunguo2Activity;
import cn.aldevia.tianji.ui.activity.devcontrol.yunge.YunguoActivity;
import cn.aldevia.tianji.ui.adapter.DeviceListAdapter;
import cn.aldevia.tianji.ui.adapter.FancyCoverFlowGalleryAdapter;
import cn.aldevia.tianji.ui.view.FancyCoverFlow;
import cn.aldevia.tianji.ui.view.dialog.CustomDialog;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.utils.SystemUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNUser;
import com.orhanobut.logger.Logger;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseControlActivity, which supplies sendData, connectDevice, getIsAdmin and the dialog
 * field used below.
 */
public class DeviceListActivity extends BaseControlActivity {
    /**
     * Request code passed to startActivityForResult when the user is asked to turn Bluetooth on.
     */
    private static final int OPEN_BLUETOOTH = 0x10;
    /**
     * Static and reassigned from DeviceManage on every refresh; list positions 0 to size-1 in the
     * click handler index into it.
     */
    private static List<Device> devices;
    private ArrayList<Integer> images_normal;
    /**
     * Static so the static status callback can reach it; it is assigned in initView, so the
     * callback relies on onCreate having got that far.
     */
    private static DeviceListAdapter deviceAdapter;
    private static ListView dev_listview;
    private FancyCoverFlow fancyCoverFlow;
    private FancyCoverFlowGalleryAdapter galleryAdapter;
    /**
     * Created when the class loads, so it uses the looper of the thread that loads the class;
     * isOnline and the delayed refreshes are posted to it.
     */
    private static Handler handler = new Handler();
    /**
     * Keeps the list in step with device events from DataReceiver; every variant works only on the
     * static adapter and list view, never on an instance.
     */
    private static DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {

        @Override
        public void statusChanged(final Device device) {
            // Redraws the rows from the adapter's current data without re-reading DeviceManage,
            // then resets the list weight to the new item count.
            deviceAdapter.notifyDataSetChanged();
            setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());
        }

        @Override
        public void statusChanged(final Device currentdevice, boolean isStatuChange) {

            deviceAdapter.notifyDataSetChanged();
            if (!isStatuChange || !currentdevice.isOnline()) {
                deviceAdapter.notifyDataSetChanged();
            }
            setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());

        }


        @Override
        public void statusChangedTuisong(Device device, byte b) {

        }

        @Override
        public void statusChanged() {
            // Re-reads DeviceManage and hands the list to setData, so added or removed devices
            // show up, not just changed fields.
            devices = DeviceManage.getInstance().getDevices();
            deviceAdapter.setData(devices);
            deviceAdapter.notifyDataSetChanged();
            setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());
        }

        @Override
        public void statusChanged(Device device, String time, String user, String content) {
            // Same reload as above but without resizing the list, so the weight keeps its last
            // value.
            devices = DeviceManage.getInstance().getDevices();
            deviceAdapter.setData(devices);
            deviceAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        // Registered before the views exist; an event arriving before initView would reach a null
        // adapter.
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
        // On every app login, reconnects each managed device by posting isOnline to the shared
        // handler.
        TianjiApplication.getInstance().login = new TianjiApplication.Login() {
            @Override
            public void onLogin() {
                handler.post(isOnline);
            }
        };
        // Makes this instance available through getActivity.
        activity = this;
        // Order matters: initData loads devices before initView hands them to the adapter, and
        // initBlueDevices calls notifyDataSetChanged, so it must run after initView creates the
        // adapter.
        initData();
        initView();
        initDevice();
        initBlueDevices();
        initClinkBloodDevcie();

    }

    private void initBlueDevices() {
        // Bluetooth scale devices are stored as a JSON list under "BIND_DEVICES"; Gson returns
        // null for null input, which the click handler later replaces with an empty list.
        String devs = SharedPreferencesUtil.queryValue("BIND_DEVICES");
        bind_devices = new Gson().fromJson(devs, new TypeToken<List<QNBleDevice>>() {
        }.getType());
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化血压计设备信息
     */
    private void initClinkBloodDevcie() {
        // Blood-pressure devices are stored as a JSON list under "CLINKBLOODDEVICES"; the result
        // is null when nothing was stored.
        String devs = SharedPreferencesUtil.queryValue("CLINKBLOODDEVICES");
        Logger.d("initClinkBloodDevcie : " + devs);
        bind_clinkblood_devices = new Gson().fromJson(devs, new TypeToken<List<ClinkbloodDevice>>() {
        }.getType());
    }

    private void initDevice() {
        handler.post(isOnline);
    }


    @Override
    protected void onDestroy() {
        // The handler is static and outlives this activity, so queued runs of these two runnables
        // are dropped before destruction.
        handler.removeCallbacks(getStatue);
        handler.removeCallbacks(isOnline);
        super.onDestroy();
    }

    /**
     * Asks devices for their status. A device with work stage 1 or more and status 0x0f or lower
     * is skipped. For example, stage 2 with status 0x05 is skipped, while stage 2 with status 0x20
     * is queried if it is online.
     */
    private Runnable getStatue = new Runnable() {

        @Override
        public void run() {
            for (Device device : devices) {
                if (device.getWorkStage() >= 1) {
                    if (device.getDeviceStatus() <= 0x0f) {
                        continue;
                    }
                }
                if (device.isOnline()) {
                    sendData(device, CmdFactory.createGetDeviceStatusCMD());
                }
            }
        }
    };

    /**
     * Refreshes the static devices list from DeviceManage and calls connectDevice on each entry,
     * online or not.
     */
    private Runnable isOnline = new Runnable() {

        @Override
        public void run() {
            devices = DeviceManage.getInstance().getDevices();
            for (Device device : devices) {
                LogUtil.LogXlink("连接设备" + device.getMacAddress() + " : " + device.getAccessKey());
                connectDevice(device);
            }
        }
    };

    private void initView() {
        initViewPager();
        dev_listview = (ListView) findViewById(R.id.dev_listview);
        deviceAdapter = new DeviceListAdapter(this);
        // Hides the list entirely when the adapter reports zero items and shows it again once any
        // item appears.
        deviceAdapter.setOnItemCountChangeListener(new DeviceListAdapter.OnItemCountChangeListener() {
            @Override
            public void onChangeCount(int count) {
                if (count <= 0) {
                    dev_listview.setVisibility(View.GONE);
                } else {
                    dev_listview.setVisibility(View.VISIBLE);
                }
            }
        });
        deviceAdapter.setData(devices);
        dev_listview.setAdapter(deviceAdapter);
        // Sets the initial weight from the starting count; the callback and onResume1 repeat this
        // on every change.
        setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());

        dev_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {




                // Positions below devices.size() are managed Wi-Fi devices; any higher position
                // belongs to the Bluetooth scale or blood-pressure entries the adapter appends.
                if (position < devices.size()) {

                    if (devices.get(position).isOnline()) {
                        // Asks an online device for fresh status before its screen opens, so the
                        // control screen can receive an up-to-date reading.
                        sendData(devices.get(position), CmdFactory.createGetDeviceStatusCMD());
                    }
                    LogUtil.LogXlink("position : " + devices.get(position).getDeviceStatus() + devices.get(position).getDeviceStatusName());
                    // The type code picks the screen. For types 48 to 51, status 0x00 or 0x01, or
                    // an offline device, opens the first screen; any other status opens the "2"
                    // screen. For example, an online kettle (51) with status 0x03 opens
                    // Kettle2Activity, while an offline kettle opens KettleActivity and triggers a
                    // reconnect.
                    switch (devices.get(position).getDeviceType()) {
                        // Both kettle screens receive only the MAC under "CUR_DeviceMAC" and look
                        // the device up themselves.
                        case 51:

                            if (devices.get(position).getDeviceStatus() == 0x00 || devices.get(position).getDeviceStatus() == 0x01 || !devices.get(position).isOnline()) {
                                Intent intent = new Intent(DeviceListActivity.this, KettleActivity.class);
                                intent.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
                                startActivity(intent);
                                if (!devices.get(position).isOnline()) {
                                    connectDevice(devices.get(position));
                                }
                            } else {
                                Intent intent = new Intent(DeviceListActivity.this, Kettle2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
                                startActivity(intent);
                                if (!devices.get(position).isOnline()) {
                                    connectDevice(devices.get(position));
                                }
                            }

                            break;
                        // Unlike the other types, both screens for type 50 also receive the Device
                        // object itself under "device".
                        case 50:
                            if (devices.get(position).getDeviceStatus() == 0x00 || devices.get(position).getDeviceStatus() == 0x01 || !devices.get(position).isOnline()) {
                                Intent intent2 = new Intent(DeviceListActivity.this, YunguoActivity.class);
                                intent2.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
                                Device d = devices.get(position);
                                intent2.putExtra("device", d);

                                startActivity(intent2);
                                if (!devices.get(position).isOnline()) {
                                    connectDevice(devices.get(position));
                                }
                            } else {
                                Intent intent2 = new Intent(DeviceListActivity.this, Yunguo2Activity.class);
                                intent2.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
                                Device d = devices.get(position);
                                intent2.putExtra("device", d);
                                startActivity(intent2);
                                if (!devices.get(position).isOnline()) {
                                    connectDevice(devices.get(position));
                                }
                            }

                            break;
                        // Cooker branch; it follows the same status and online rule as the kettle.
                        case 49:
                            LogUtil.LogXlink("getDeviceStatus" + devices.get(position).getDeviceStatus());
                            if (devices.get(position).getDeviceStatus() == 0x00 || devices.get(position).getDeviceStatus() == 0x01 || !devices.get(position).isOnline()) {
                                Intent intent2 = new Intent(DeviceListActivity.this, CookerActivity.class);
                                intent2.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
                                startActivity(intent2);
                                if (!devices.get(position).isOnline()) {
                                    connectDevice(devices.get(position));
                                }
                            } else {
                                Intent intent = new Intent(DeviceListActivity.this, Cooker2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
                                startActivity(intent);
                                if (!devices.get(position).isOnline()) {
                                    connectDevice(devices.get(position));
                                }
                            }

                            break;
                        // Water-outlet branch; it follows the same status and online rule.
                        case 48:

                            if (devices.get(position).getDeviceStatus() == 0x00 || devices.get(position).getDeviceStatus() == 0x01 || !devices.get(position).isOnline()) {
                                Intent intent = new Intent(DeviceListActivity.this, OutWaterActivity.class);
                                intent.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
                                startActivity(intent);
                                if (!devices.get(position).isOnline()) {
                                    connectDevice(devices.get(position));
                                }
                            } else {
                                Intent intent = new Intent(DeviceListActivity.this, OutWater2Activity.class);
                                intent.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
                                startActivity(intent);
                                if (!devices.get(position).isOnline()) {
                                    connectDevice(devices.get(position));
                                }
                            }

                            break;
                        // Types 53 and 54 pass the MAC under "device_mac" and skip the status
                        // check and the reconnect.
                        case 53://血压计
                            Intent intent = new Intent(DeviceListActivity.this, ClinkBloodActivity.class);
                            intent.putExtra("device_mac", devices.get(position).getMacAddress());
                            startActivity(intent);
                            break;
                        case 54://体温计
                            Intent intent1 = new Intent(DeviceListActivity.this, ThermometerActivity.class);
                            intent1.putExtra("device_mac", devices.get(position).getMacAddress());
                            startActivity(intent1);
                            break;
                        default:
                            break;
                    }
                    // Runs for every managed-device tap, including unknown types that open no
                    // screen.
                    getIsAdmin(devices.get(position).getDeviceID());
                } else {
                    //绑定蓝牙体脂
                    BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                    // Only checks that a Bluetooth adapter exists; whether it is switched on is
                    // checked next.
                    if (!isBluetoothAvaliable()) {//蓝牙不可用
                        Toast.makeText(DeviceListActivity.this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
                    } else {
                        // If Bluetooth is off, the system enable prompt is shown and no screen
                        // opens; the user has to tap the row again.
                        if (!blueadapter.isEnabled()) {
                            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enabler, OPEN_BLUETOOTH);
                        } else {
                            if (bind_devices == null) {
                                bind_devices = new ArrayList<>();
                            }

                            // The index is split by range. With 3 managed devices and 2 scales,
                            // position 4 opens scale index 1, and position 5 opens blood-pressure
                            // index 0.
                            if (position < bind_devices.size() + devices.size()) {
                                Intent intent_render = new Intent(DeviceListActivity.this, TZActivity.class);
                                intent_render.putExtra("device", (Parcelable) bind_devices.get(position - devices.size()));
                                SharedPreferencesUtil.queryIntValue("APP_ID").intValue();
                                try {
                                // Height, year and month must parse as integers; an empty or
                                // non-numeric profile value throws NumberFormatException and shows
                                // the prompt to complete the profile instead.
                                int hight = Integer.parseInt(User.getInstance().getHight());
                                int s = 0;
                                // Sex code is 1 when the profile sex equals "男" and 0 otherwise.
                                if (User.getInstance().getSex().equals("男")) {
                                    s = 1;
                                }
                                int year = Integer.parseInt(User.getInstance().getYear());
                                int month = Integer.parseInt(User.getInstance().getMonth());
                                // The deprecated Date(year-1900, month, day) constructor takes a
                                // zero-based month, and day 0 rolls back to the last day of the
                                // previous month. For example, year 1990 and month 5 give Date(90,
                                // 5, 0), which is May 31, 1990.
                                QNUser mUser = new QNUser("hdr", hight, s, new Date(year - 1900, month, 0));
                                LogUtil.LogXlink("user : " + new Gson().toJson(mUser));
                                intent_render.putExtra("user", mUser);
                                startActivity(intent_render);
                                } catch (NumberFormatException e) {
                                    Toast.makeText(DeviceListActivity.this, "请先完善身高和出生日期信息", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Intent mBIntent = new Intent(DeviceListActivity.this, ClinkBloodActivity.class);
                                // Blood-pressure entries start after both earlier ranges, so their
                                // index subtracts both list sizes.
                                ClinkbloodDevice bloodDevice = bind_clinkblood_devices.get(position - devices.size() - bind_devices.size());
                                mBIntent.putExtra("device_mac", bloodDevice.getMacAddress());
                                startActivity(mBIntent);
                            }
                        }
                    }


                }

            }
        });

    }

    /**
     * Returns true whenever the phone has a Bluetooth adapter, even when it is disabled.
     */
    private boolean isBluetoothAvaliable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }

    /**
     * Static so the static callback can call it. It expects a LinearLayout parent, otherwise the
     * cast fails. With 3 or more items, weight 1 lets the list take the leftover height; with
     * fewer, weight 0 lets it wrap its rows.
     */
    public static void setSceneListViewHeightBasedOnChildren(ListView listView, int itemCount) {
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        if (itemCount >= 3) {
            mParams.weight = 1;
        } else {
            mParams.weight = 0;
        }
        // The rounded white background is applied again on every call.
        listView.setBackgroundResource(R.drawable.bg_round_white);
        listView.setLayoutParams(mParams);

    }

    private void initViewPager() {
        fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
        galleryAdapter = new FancyCoverFlowGalleryAdapter(this);
        fancyCoverFlow.setAdapter(galleryAdapter);

        fancyCoverFlow.setUnselectedAlpha(1.0f);
        fancyCoverFlow.setUnselectedSaturation(0.0f);
        fancyCoverFlow.setUnselectedScale(0.7f);
        // Narrow screens, 480 px wide or less, get 20 spacing; wider screens get 50.
        if (SystemUtils.getScreenWidth(this) <= 480) {
            fancyCoverFlow.setSpacing(20);
        } else {
            fancyCoverFlow.setSpacing(50);
        }

        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0.2f);
        // This overrides the 1.0f set above, so unselected gallery items draw at 10% alpha.
        fancyCoverFlow.setUnselectedAlpha(0.1f);
        // Starts in the middle of the adapter's range so the gallery can scroll either way.
        fancyCoverFlow.setSelection(galleryAdapter.getCount() / 2);
        fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        fancyCoverFlow.setGravity(Gravity.CENTER_VERTICAL);
        // Shows the title of the centred gallery item in tv_dev_name.
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((TextView) findViewById(R.id.tv_dev_name)).setText(galleryAdapter.getItemTitle(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * getSubscribeList only starts the request; devices is read right away from whatever
     * DeviceManage already holds, and onSuccess later posts isOnline.
     */
    private void initData() {
        getSubscribeList();

        devices = DeviceManage.getInstance().getDevices();

        // Each user-profile change rewrites the greeting, and the direct call below fills it in
        // the first time.
        User.getInstance().registerUserInfoChange(new User.UserInfoChange() {
            @Override
            public void UserInfoChange() {
                refreshUI_Userinfo();
            }
        });
        refreshUI_Userinfo();
    }

    public void refreshUI_Userinfo() {

        // Names under 12 characters are shown in full. Longer names are cut to 12 characters plus
        // "...", so a 15-character name shows its first 12. A name of exactly 12 characters also
        // gets "..." appended after all 12.
        if (User.getInstance().getNicename() != null) {
            if (User.getInstance().getNicename().length() < 12) {
                ((TextView) findViewById(R.id.tv_user_name)).setText("Hello, " + User.getInstance().getNicename());
            } else {
                ((TextView) findViewById(R.id.tv_user_name)).setText("Hello, " + User.getInstance().getNicename().substring(0, 12) + "...");
            }

        }

    }

    /**
     * Only the add-device button is handled; it opens the first step of the add-device flow.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_adddev:
                startActivity(new Intent(DeviceListActivity.this, AddDev1Activity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the user's subscribed devices for the stored APP_ID behind a progress dialog, turns
     * each one into a Device through an XLink JSON descriptor, registers it with DeviceManage and
     * connects it.
     */
    @Override
    public void getSubscribeList() {
        dialog = CustomDialog.createProgressDialog(DeviceListActivity.this, "正在获取用户的设备信息");
        HttpManage.getInstance().getSubscribeList(SharedPreferencesUtil.queryIntValue("APP_ID"), 0, new HttpManage.ResultCallback<List<SubscribeDevice>>() {

            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                // On error the dialog just closes; no devices are added.
                dialog.hide();
            }

            @Override
            public void onSuccess(int statusCode, List<SubscribeDevice> response) {
                dialog.hide();
                LogUtil.LogXlink("response" + response);

                for (int i = 0; i < response.size(); i++) {
                    SubscribeDevice subscribeDevice = response.get(i);

                    boolean is_online = subscribeDevice.isIs_online();
                    int mcuhardversion = subscribeDevice.getMcu_version();

                    subscribeDevice.getFirmware_version();
                    int mcufirmwareversion = subscribeDevice.getMcu_version();
                    String mac = subscribeDevice.getMac();
                    String pid = subscribeDevice.getProduct_id();
                    int deviceid = subscribeDevice.getId();
                    int accessKey = subscribeDevice.getAccess_key();
                    // Builds the {"protocol":1,"device":{...}} descriptor that
                    // XlinkAgent.JsonToDevice reads to create the SDK device.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("protocol", 1);
                        JSONObject deviceJson = new JSONObject();
                        deviceJson.put("macAddress", mac);
                        deviceJson.put("deviceID", deviceid);
                        deviceJson.put("version", 2);
                        deviceJson.put("mcuHardVersion", mcuhardversion);
                        deviceJson.put("mucSoftVersion", mcufirmwareversion);
                        deviceJson.put("productID", pid);
                        deviceJson.put("accesskey", accessKey);
                        json.put("device", deviceJson);
                        XDevice xdevice = XlinkAgent.JsonToDevice(json);

                        Device dev = new Device(xdevice);
                        dev.setProductID(pid);

                        // Blood-pressure and thermometer products get an extra property request
                        // that later sets their MAC and name.
                        if (pid.equals(Constant.Clink_PRODUCTID) || pid.equals(Constant.THERMOMETER_PRODUCTID)) {
                            getdeviceProperty(pid, deviceid);
                        }
                        // The online flag comes from the server response, not from a live
                        // connection.
                        dev.setOnline(is_online);
                        dev.setDeviceNameAndDrawable(dev);

                        // Stored in DeviceManage before connecting, so the list and the status
                        // callbacks can find the device by the time events arrive.
                        DeviceManage.getInstance().updateDevice(dev);

                        connectDevice(dev);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // After all entries are processed, isOnline re-reads DeviceManage and connects
                // every device, including the ones just added.
                handler.post(isOnline);
            }
        });
    }


    /**
     * Requests a device's properties and reads "mac" plus a name stored under that MAC followed by
     * "name". For example, a MAC of X is read from key "Xname".
     */
    private void getdeviceProperty(String pid, final int deviceid) {
        HttpManage.getInstance().getdeviceProperty(pid, deviceid, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d(error.toString());
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                Logger.d(response);
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String mac = jsonObject.getString("mac");
                        // updateDevice runs after the MAC is set and again after the name. If the
                        // name key is missing, getString throws, but the new MAC has already been
                        // saved.
                        Device device = DeviceManage.getInstance().getDevice(deviceid);
                        device.setMac(mac);
                        DeviceManage.getInstance().updateDevice(device);
                        String name = jsonObject.getString(mac + "name");
                        device.setDeviceName(name);
                        DeviceManage.getInstance().updateDevice(device);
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
    }

    /**
     * Re-registers the status callback and reloads the stored Bluetooth and blood-pressure lists.
     * Refreshes run at 500, 1000 and 2000 ms so DeviceManage changes arriving shortly after return
     * are picked up.
     */
    public void onResume1() {
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);

        LogUtil.LogXlink("onResume1");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reassigns the static list and notifies the adapter, but does not call setData,
                // so the adapter keeps its own reference.
                devices = DeviceManage.getInstance().getDevices();
                deviceAdapter.notifyDataSetChanged();
                setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                devices = DeviceManage.getInstance().getDevices();
                deviceAdapter.notifyDataSetChanged();
                setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                devices = DeviceManage.getInstance().getDevices();
                deviceAdapter.notifyDataSetChanged();
                setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());
            }
        }, 2000);
        initBlueDevices();
        initClinkBloodDevcie();
    }

    /**
     * Filled from SharedPreferences by initClinkBloodDevcie; it is null until something has been
     * stored.
     */
    private ArrayList<ClinkbloodDevice> bind_clinkblood_devices;
    /**
     * Filled by initBlueDevices and set to an empty list by the click handler when nothing was
     * stored.
     */
    private List<QNBleDevice> bind_devices;
    private static DeviceListActivity activity;

    /**
     * Returns the instance whose onCreate ran most recently, or null before any has run; it is
     * never cleared on destroy.
     */
    public static DeviceListActivity getActivity() {
        return activity;
    }
}
