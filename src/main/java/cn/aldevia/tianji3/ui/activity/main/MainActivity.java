/*
 * Builds the app's main screen. Five child screens run inside a LocalActivityManager and serve as
 * ViewPager pages, while the bottom radio buttons mirror the selected page. Tab clicks, page
 * changes, EventBus messages, activity results and the accept callback all end in floorchange,
 * which restyles the tabs and refetches the user's subscribed devices. That fetch turns each
 * subscribed device into a Device, stores and connects the ones whose address is not yet known,
 * and schedules the isOnline runnable, which connects every device still marked offline. The
 * static activity and viewPager fields let other code reach this screen once onCreate has run.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.Manifest;
import android.app.ActivityManager;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.event.BusEvent;
import cn.aldevia.tianji3.event.EventConstant;
import cn.aldevia.tianji3.module.bean.SubscribeDevice;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.module.http.HttpManageSan;
import cn.aldevia.tianji3.module.user.AccountManager;
import cn.aldevia.tianji3.module.user.SPUserInfo;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.adapter.IndexViewPagerAdapter;
import cn.aldevia.tianji3.ui.view.IndexViewPager;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.AlarmManagerUtil;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.webview.XWebUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab host. Five child activities run inside a LocalActivityManager, and their decor views become
 * the pages of the ViewPager. The bottom radio buttons and the pager are kept in step through
 * floorchange.
 */
public class MainActivity extends BaseControlActivity {
    /**
     * Created in onCreate with single mode on. It gets dispatchCreate before initViewpager starts
     * the children and dispatchDestroy in onDestroy.
     */
    private LocalActivityManager manager = null;
    /**
     * Handler that runs isOnline, either at once (onResume, the device tab) or 500 ms after a
     * subscription fetch succeeds.
     */
    private Handler handler = new Handler();
    /**
     * Set in onCreate and never cleared here, so getActivity returns null before the first
     * creation and the last created instance after it.
     */
    private static MainActivity activity;
    /**
     * Static so that other code and the inner listeners can switch pages; it stays null until
     * initViewpager runs.
     */
    public static IndexViewPager viewPager;
    /**
     * Last page index reported through onPageSelected.
     */
    public int currIndex;
    private RadioButton bt_tab_device;  //设备
    private RadioButton bt_tab_mall;    //商城
    private RadioButton bt_tab_mine;    //我的
    private RadioButton bt_tab_home;    //首页
    private RadioButton bt_tab_record;  //记录
    /**
     * The normal and checked top icons for each tab are loaded once in initData, so floorchange
     * only swaps references.
     */
    private Drawable icon_device_normal;
    private Drawable icon_device_checked;
    private Drawable icon_home_normal;
    private Drawable icon_home_checked;
    private Drawable icon_record_normal;
    private Drawable icon_record_checked;
    private Drawable icon_mall_normal;
    private Drawable icon_mall_checked;
    private Drawable icon_mine_normal;
    private Drawable icon_mine_checked;
    /**
     * Counts requestUserInfo attempts and is never reset, so its single retry is allowed once per
     * screen instance, not once per call.
     */
    private int loadCount;

    /**
     * Replaced by DeviceManage's list each time isOnline runs.
     */
    private ArrayList<Device> devices = new ArrayList<Device>();


    public static MainActivity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment_floor);
        // Empties the device store first, so the first subscription fetch finds no known address
        // and stores and connects every subscribed device.
        DeviceManage.getInstance().clearAllDevice();
        activity = this;
        manager = new LocalActivityManager(this, true);
        // The children need the manager's create state before initViewpager starts them.
        manager.dispatchCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // initData and initView must run before floorchange, which reads the drawables and radio
        // buttons they set.
        initData();
        initView();
        initViewpager();
        // Highlights the home tab and starts a subscription fetch.
        floorchange(0);

        AlarmManagerUtil.setAlarmTime(getApplicationContext(), System.currentTimeMillis());
        toLoginIfExpired(getIntent());
    }

    /**
     * This screen is singleTask: a start while it runs brings it to the front with the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        toLoginIfExpired(intent);
    }

    /**
     * HttpCallBackWithTips starts this screen with this code when the credentials have expired.
     */
    private void toLoginIfExpired(Intent intent) {
        // Calling equals on the constant means an intent without the extra gives false instead of
        // throwing.
        if ("ERROR_TO_LOGIN".equals(intent.getStringExtra("intentCode"))) {
            ActivityUtils.gotoLogin(this);
        }
    }

    /**
     * PaySuccesActivity's "to home" shows the page given in high.
     */
    @Subscribe
    public void onEventMainThread(BusEvent event) {
        if (event.getEvrntType() == EventConstant.SET_POSITION) {
            // high carries the page index; the pager moves without animation and the tabs are
            // restyled to match.
            viewPager.setCurrentItem(event.getHigh(), false);
            floorchange(event.getHigh());
        }
    }

    /**
     * The mine page's "share with friends": the mine page runs inside this screen, so the
     * permission is asked for here and the answer handed on to it (onRequestPermissionsResult).
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if ("shareApp".equals(event.getMsg())) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MineActivity.CODE_REQUEST_WRITE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other screens ask through this one too; the answer goes to the mine page while it is shown.
        if (viewPager.getCurrentItem() == 4) {
            // "five" is the id initViewpager gave the mine page, so page index 4 and that child
            // must stay paired.
            manager.getActivity("five").onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared static XWebUtil.type to 4 each time this screen comes back to the
        // front.
        XWebUtil.type = 4;

        //注册返回数据回调
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        // Registers accept_callback and this screen as the application's current context on every
        // resume.
        TianjiApplication.getInstance().setCurContext(this);
        // Asks the device list page to refresh through its static handler, then refetches
        // subscriptions and runs the offline reconnect at once.
        DeviceListActivity.mHandler.sendEmptyMessage(DeviceListActivity.UPDATE);
        //重新连接设备
        getSubscribeList();
        DeviceManage.getInstance().getDevices();
        handler.post(isOnline);

    }


    @Override
    public void getSubscribeList() {
        // Fetches the subscriptions for the stored APP_ID, passing 0 as the second argument. The
        // error branch does nothing, so on failure the device store stays as it was.
        HttpManage.getInstance().getSubscribeList(SharedPreferencesUtil.queryIntValue("APP_ID"), 0, new HttpManage.ResultCallback<List<SubscribeDevice>>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }

            @Override
            public void onSuccess(int code, List<SubscribeDevice> response) {
                LogUtil.LogXlink("response" + response);

                // Each entry is rewritten into the JSON shape that XlinkAgent.JsonToDevice reads:
                // protocol 1, plus a device object with version 2 and the cloud fields, so the SDK
                // can build an XDevice from cloud data.
                for (int i = 0; i < response.size(); i++) {
                    SubscribeDevice subscribeDevice = response.get(i);
                    boolean is_online = subscribeDevice.isIs_online();
                    int mcuhardversion = subscribeDevice.getMcu_version();
                    subscribeDevice.getFirmware_version();
                    int mcufirmwareversion = subscribeDevice.getFirmware_version();
                    String mac = subscribeDevice.getMac();
                    String pid = subscribeDevice.getProduct_id();
                    int deviceid = subscribeDevice.getId();
                    int accessKey = subscribeDevice.getAccess_key();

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
                        // Role 0 marks the user as admin, as in DeviceListActivity.
                        if (subscribeDevice.getRole() == 0) {
                            dev.setAdmin(true);
                        }
                        //用product_id 获取设备属性  得到设备name
                        if (pid.equals(Constant.Clink_PRODUCTID) || pid.equals(Constant.THERMOMETER_PRODUCTID) || pid.equals(Constant.Fat_PRODUCTID)){
                            getdeviceProperty(pid,deviceid);
                        }
                        dev.setOnline(is_online);
                        dev.setDeviceNameAndDrawable(dev);
                        // Devices are keyed by MAC address. This branch is the one that stores the
                        // new object with its online and admin flags, initialises it in the SDK
                        // and connects it; for an already known address, the stored object is
                        // kept.
                        if (DeviceManage.getInstance().getDevice(dev.getMacAddress()) == null){
                            //如果保存的集合里没该设备，则新建设备
                            DeviceManage.getInstance().updateDevice(dev);
                            XlinkAgent.getInstance().initDevice(dev.getXDevice());
                            connectDevice(dev);
                        }

                        // The name lookup runs for every entry, whether new or already stored.
                        getDeviceNameforNet(dev);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // After all entries, isOnline runs 500 ms later and connects any device still
                // marked offline.
                handler.postDelayed(isOnline,500);
            }


        });

    }
    //用product_id 获取设备属性  得到设备name
    private void getdeviceProperty(String pid,int deviceid) {
        // A 200 reply is a JSON object that holds mac and a name stored under the device's address
        // plus "name"; for address AB12 the key is "AB12name". Other codes are only logged.
        HttpManage.getInstance().getdeviceProperty(pid,deviceid,new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d(error.toString());
            }

            @Override
            public void onSuccess(int code, String response) {
                Logger.d(response);
                if (code == 200){
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        String mac = jsonObject.getString("mac");
                        // Found by cloud device ID. setMac and the first update come before the
                        // name read, which builds its key from getMacAddress.
                        Device device = DeviceManage.getInstance().getDevice(deviceid);
                        device.setMac(mac);
                        DeviceManage.getInstance().updateDevice(device);
                        String name = jsonObject.getString(device.getMacAddress()+"name");
                        device.setDeviceName(name);
                        DeviceManage.getInstance().updateDevice(device);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 连接所有离线设备
     */
    private Runnable isOnline = new Runnable() {

        @Override
        public void run() {
            // Reads the current list from DeviceManage on every run and calls connectDevice only
            // for devices whose online flag is false; a null or empty list does nothing.
            devices = DeviceManage.getInstance().getDevices();
            if(devices !=null && devices.size() != 0){
                for(Device device : devices){
                    LogUtil.LogXlink("连接设备" + device.getMacAddress()+" : "+device.getAccessKey());
                    if(device.isOnline() == false){
                        connectDevice(device);
                    }
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the manager tear down the five children, with isFinishing telling it whether the
        // host is finishing.
        manager.dispatchDestroy(isFinishing());
        EventBus.getDefault().unregister(this);
    }

    /**
     * The tab indices here (home 0, record 1, device 2, mall 3, mine 4) must match the page order
     * built in initViewpager.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_tab_home:  //首页
                viewPager.setCurrentItem(0, false);
                floorchange(0);
                break;
            case R.id.bt_tab_record:    //记录
                viewPager.setCurrentItem(1, false);
                floorchange(1);
                break;
            case R.id.bt_tab_device:  //设备
                viewPager.setCurrentItem(2, false);
                floorchange(2);
                break;
            case R.id.bt_tab_mall:    //商城
                viewPager.setCurrentItem(3, false);
                floorchange(3);
                break;
            case R.id.bt_tab_mine:   //我的
                viewPager.setCurrentItem(4, false);
                floorchange(4);
                break;
        }
    }

    private View getView(String id, Intent intent) {
        // Starts the child under id and returns its window's decor view to serve as a page; the
        // same id is how manager.getActivity finds the child later.
        return manager.startActivity(id, intent).getDecorView();
    }
    /**
     * Resets all five tabs to the normal look, then marks only the selected one. An index outside
     * 0..4 leaves every tab unselected. Every call ends with a subscription fetch, whichever tab
     * is chosen.
     */
    public void floorchange(int index) {
        bt_tab_home.setCompoundDrawablesWithIntrinsicBounds(null, icon_home_normal, null, null);
        bt_tab_home.setTextColor(getResources().getColor(R.color.button_normal_color));
        bt_tab_record.setCompoundDrawablesWithIntrinsicBounds(null, icon_record_normal, null, null);
        bt_tab_record.setTextColor(getResources().getColor(R.color.button_normal_color));
        bt_tab_device.setCompoundDrawablesWithIntrinsicBounds(null, icon_device_normal, null, null);
        bt_tab_device.setTextColor(getResources().getColor(R.color.button_normal_color));
        bt_tab_mall.setCompoundDrawablesWithIntrinsicBounds(null, icon_mall_normal, null, null);
        bt_tab_mall.setTextColor(getResources().getColor(R.color.button_normal_color));
        bt_tab_mine.setCompoundDrawablesWithIntrinsicBounds(null, icon_mine_normal, null, null);
        bt_tab_mine.setTextColor(getResources().getColor(R.color.button_normal_color));
        // Only index 2 does more than restyle: it also posts isOnline to reconnect offline
        // devices.
        switch (index) {
            case 0:
                bt_tab_home.setCompoundDrawablesWithIntrinsicBounds(null, icon_home_checked, null, null);
                bt_tab_home.setTextColor(getResources().getColor(R.color.button_checked_color));
                break;
            case 1:
                bt_tab_record.setCompoundDrawablesWithIntrinsicBounds(null, icon_record_checked, null, null);
                bt_tab_record.setTextColor(getResources().getColor(R.color.button_checked_color));
                break;
            case 2:
                bt_tab_device.setCompoundDrawablesWithIntrinsicBounds(null, icon_device_checked, null, null);
                bt_tab_device.setTextColor(getResources().getColor(R.color.button_checked_color));
               handler.post(isOnline);
                break;
            case 3:
                bt_tab_mall.setCompoundDrawablesWithIntrinsicBounds(null, icon_mall_checked, null, null);
                bt_tab_mall.setTextColor(getResources().getColor(R.color.button_checked_color));
                break;
            case 4:
                bt_tab_mine.setCompoundDrawablesWithIntrinsicBounds(null, icon_mine_checked, null, null);
                bt_tab_mine.setTextColor(getResources().getColor(R.color.button_checked_color));
                break;

        }
        getSubscribeList();
    }

    /**
     * The device list's "me" button and the web pages' left button: shows the mine page, or the
     * device page when the mine page is already shown.
     */
    public void toggleMenu() {
        // From page 4 this goes to 2; from any of pages 0 to 3 it goes to 4.
        int index = viewPager.getCurrentItem() == 4 ? 2 : 4;
        viewPager.setCurrentItem(index, false);
        floorchange(index);
    }

    /**
     * The web pages' shop link: shows the shop page.
     */
    public void toShop() {
        viewPager.setCurrentItem(3, false);
        floorchange(3);
    }


    private void initData() {
        Resources res = getResources();
        icon_device_normal = res.getDrawable(R.mipmap.icon_device_normal);
        icon_device_checked = res.getDrawable(R.mipmap.icon_device_checked);
        icon_home_normal = res.getDrawable(R.mipmap.icon_home_normal);
        icon_home_checked = res.getDrawable(R.mipmap.icon_home_checked);
        icon_record_normal = res.getDrawable(R.mipmap.icon_record_normal);
        icon_record_checked = res.getDrawable(R.mipmap.icon_record_checked);
        icon_mall_normal = res.getDrawable(R.mipmap.icon_mall_normal);
        icon_mall_checked = res.getDrawable(R.mipmap.icon_mall_checked);
        icon_mine_normal = res.getDrawable(R.mipmap.icon_mine_normal);
        icon_mine_checked = res.getDrawable(R.mipmap.icon_mine_checked);
    }

    /**
     * Loads the profile for the stored token into AccountManager's SPUserInfo and User's nickname.
     * loadCount rises before each request: the first attempt makes it 1 and an error retries; the
     * retry makes it 2, and a second error stops because 2 < 2 is false.
     */
    private void requestUserInfo() {

        String token = AccountManager.getInstance().getSpUserInfo().getToken();
        loadCount++;
        HttpManageSan.getInstance().queryInfo(token, new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {
                if (loadCount < 2) {
                    requestUserInfo();
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                LogUtil.i("response---------->" + response);
                Gson gson = new Gson();
                // The TypeToken keeps the generic wrapper's type argument, which erasure would
                // otherwise drop, so Gson builds SPUserInfo inside the wrapper.
                HttpManageSan.EesponseEntity<SPUserInfo> entry = gson.fromJson(response, new TypeToken<HttpManageSan.EesponseEntity<SPUserInfo>>() {
                }.getType());
                // Only response_code 0 changes anything; 1, 2 and every other code leave the
                // stored profile as it was.
                switch (entry.getResponse_code()) {
                    case 0:
                        SPUserInfo userInfo = entry.getUserinfo();
                        AccountManager.getInstance().getSpUserInfo().setName(userInfo.getName());
                        // Both nick_name here and User's nickname below take the name field's
                        // value.
                        AccountManager.getInstance().getSpUserInfo().setNick_name(userInfo.getName());
                        AccountManager.getInstance().getSpUserInfo().setLastname(userInfo.getLastname());
                        AccountManager.getInstance().getSpUserInfo().setFirstname(userInfo.getFirstname());
                        AccountManager.getInstance().getSpUserInfo().setAddr(userInfo.getAddr());
                        AccountManager.getInstance().getSpUserInfo().setTel(userInfo.getTel());
                        AccountManager.getInstance().getSpUserInfo().setZip(userInfo.getZip());
                        AccountManager.getInstance().getSpUserInfo().setB_year(userInfo.getB_year());
                        AccountManager.getInstance().getSpUserInfo().setB_month(userInfo.getB_month());
                        AccountManager.getInstance().getSpUserInfo().setB_day(userInfo.getB_day());
                        AccountManager.getInstance().getSpUserInfo().setSex(userInfo.getSex());
                        AccountManager.getInstance().getSpUserInfo().setWedlock(userInfo.getWedlock());
                        AccountManager.getInstance().getSpUserInfo().setEducation(userInfo.getEducation());
                        User.getInstance().setNicename(userInfo.getName());
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }


        });
    }

    private void initView() {
        bt_tab_device = (RadioButton) findViewById(R.id.bt_tab_device);
        bt_tab_home = (RadioButton) findViewById(R.id.bt_tab_home);
        bt_tab_record = (RadioButton) findViewById(R.id.bt_tab_record);
        bt_tab_mall = (RadioButton) findViewById(R.id.bt_tab_mall);
        bt_tab_mine = (RadioButton) findViewById(R.id.bt_tab_mine);
    }

    /**
     * Page order (ActivityUtils'): 0 home, 1 record, 2 device list, 3 shop, 4 mine. onClick,
     * floorchange and onPageSelected all rely on these indices.
     */
    private void initViewpager() {
        viewPager = (IndexViewPager) findViewById(R.id.viewPager);
        ArrayList<View> list = new ArrayList<>();
        // The add order fixes each page index, and the ids "one" to "five" name the children for
        // manager.getActivity.
        list.add(getView("one", new Intent(this, HomeActivity.class)));
        list.add(getView("two", new Intent(this, RecordActivity.class)));
        list.add(getView("three", new Intent(this, DeviceListActivity.class)));
        list.add(getView("four", new Intent(this, ShoppingMallActivity.class)));
        list.add(getView("five", new Intent(this, MineActivity.class)));
        viewPager.setAdapter(new IndexViewPagerAdapter(list));
        viewPager.setCurrentItem(0, false);
        // Set after the adapter and the first setCurrentItem(0), so that first selection does not
        // reach this listener; onCreate calls floorchange(0) itself instead.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }



    /**
     * Same cloud-event handling as onPageSelected, but it does not call floorchange.
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The page this listener moves to, given at construction.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index, false);
            // The cookbook page that took cloud events is no page of this version.
            DataReceiver.setCloundEvent(null);
        }

    }



    //返回键监听退出程序
    long lastKeyTime = 0;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the toast exits. After a press at t, one at t+1500
        // gives 1500, which is not over 2000, so the screen closes; one at t+2500 shows the toast
        // again and restarts the window.
        if (System.currentTimeMillis() - lastKeyTime > 2000) {
            lastKeyTime = System.currentTimeMillis();
            Toast.makeText(TianjiApplication.getInstance(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            finish();
            try {
                //关闭进程
                android.os.Process.killProcess(android.os.Process.myPid());
                //干掉所有后台
                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                manager.killBackgroundProcesses(getPackageName());
                System.exit(0);
            } catch (Exception e) {

            }
        }
    }

    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            // When the application fires this callback, the pager shows the device page (index 2)
            // and the tabs follow.
            viewPager.setCurrentItem(2, false);
            floorchange(2);

        }
    };

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each page change restyles the tabs, refetches subscriptions and clears
            // DataReceiver's cloud-event target.
            currIndex = position;
            floorchange(position);
            DataReceiver.setCloundEvent(null);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. This restyles the tabs as the device tab and refetches
        // subscriptions; the pager itself is not moved here.
        if (requestCode == Constant.ACCEPT_SHARE && resultCode == -1) {
            floorchange(2);
        }
    }
}
