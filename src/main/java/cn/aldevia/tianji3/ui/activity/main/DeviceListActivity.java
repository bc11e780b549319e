/*
 * Shows the user's devices in two lists, server-subscribed cloud devices and Bluetooth entries
 * driven by preference flags, above an auto-advancing cover-flow gallery, and opens the matching
 * control screen when an entry is tapped. onCreate wires things in a fixed order: it registers
 * with the event bus and the DataReceiver status callback, loads devices from DeviceManage, builds
 * the Bluetooth list from two shared-preference flags, builds the views, and only then creates the
 * mHandler message handler. The device snapshot, adapters and views sit in static fields, so the
 * static status callback, the static layout helper and other classes reach the live screen through
 * them. getSubscribeList pulls the subscription list from the server, merges each entry into
 * DeviceManage and connects it, then posts the isOnline runnable. That runnable reconnects every
 * stored device and clears the ISREFRESHING flag through mHandler.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.event.BusEvent;
import cn.aldevia.tianji3.event.EventConstant;
import cn.aldevia.tianji3.module.bean.MeasurementsInfo;
import cn.aldevia.tianji3.module.bean.SubscribeDevice;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.device.MeasurementManage;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.module.http.HttpManage.ResultCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.DataReceiver.DeviceStatusCallBack;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.ui.activity.adddev.AddDev1Activity;
import cn.aldevia.tianji3.ui.activity.adddev.SetUserInfoActivity;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.clinkblood.ClinkBloodActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cooker.Cooker2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cooker.CookerActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cookingpot.CookingPot2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.cookingpot.CookingPotActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.kettle.Kettle2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.kettle.KettleActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.locker.IntelligentLockerActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.myscene.MySceneActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine.NutritionMachineActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwater.OutWater2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwater.OutWaterActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwaterV2.OutWaterV2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwaterV2.OutWaterV2WorkActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.thermometer.ThermometerActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.tz.TZActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.yunge.Yunguo2Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.yunge.YunguoActivity;
import cn.aldevia.tianji3.ui.activity.login.LoginActivity;
import cn.aldevia.tianji3.ui.adapter.DeviceListAdapter;
import cn.aldevia.tianji3.ui.adapter.FancyCoverFlowGalleryAdapter;
import cn.aldevia.tianji3.ui.view.FancyCoverFlow;
import cn.aldevia.tianji3.ui.view.Solve7PopupWindow;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kitnew.ble.QNUser;
import com.orhanobut.logger.Logger;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device home screen. The unqualified helpers it calls (sendData, showProgress, dismissProgress,
 * getDeviceNameforNet, getIsAdmin, showCustomTipsDialog) and the static connectDevice come from
 * the superclass chain.
 */
public class DeviceListActivity extends BaseControlActivity {

	private ImageButton btnAdd;
	/**
	 * Popup for the add menu. It is null until the first initPopupWindow call and reused after
	 * that; onBackPressed and onClick dismiss it when it is showing.
	 */
	private PopupWindow menu;
	private FancyCoverFlow fancyCoverFlow;
	private FancyCoverFlowGalleryAdapter galleryAdapter;
	private ImageButton mBackBtn;
	private static final int OPEN_BLUETOOTH = 0x0010;
	/**
	 * Launch extra "id", -1 when absent. The value 100 shows the back button and makes both Back
	 * and that button just finish this screen; any other value gives the double-press exit.
	 */
	private int mId;
	/**
	 * Copies of the "TZConnected" and "NMConnected" preference flags; addTZ reads them to decide
	 * which Bluetooth entries appear.
	 */
	private boolean tzConnected;
	private boolean nutritionConnected;
	/**
	 * Last instance to run onCreate, handed out by getActivity.
	 */
	private static DeviceListActivity activity;
    /**
     * These views, adapters and lists are static so that deviceStatusCallBack and
     * setSceneListViewHeightBasedOnChildren, both static, can reach them; they hold whatever the
     * latest initView set.
     */
    private static ListView dev_listview;
    private static ListView connected_listview;
	private static DeviceListAdapter deviceAdapter;
    private static DeviceListAdapter connectedAdapter;
	/**
	 * Snapshot from DeviceManage.getDevices, refreshed in onCreate, on each device-list tap, in
	 * isOnline, in initData and in one status callback; positions in dev_listview are looked up in
	 * it.
	 */
	private static List<Device> devices;
	/**
	 * The Bluetooth entries behind connected_listview; addTZ clears and refills this same list
	 * object.
	 */
	private static List<Device> connectedDevices = new ArrayList<Device>();
	/**
	 * Runs the isOnline runnable; a STOP message removes any queued post of it.
	 */
	private static Handler handler = new Handler();
	/**
	 * Created by initHandler once the views exist; other code sends it the message codes below.
	 */
	public static Handler mHandler;

	private static LinearLayout layoutNone;
	private static LinearLayout linear_imageswitch;

	/**
	 * Message codes for mHandler: STOP cancels a queued isOnline, UPDATE refreshes the device list
	 * and the empty-state layout, INITDATA reloads from the server, and UPDATE_LIST_DEVICES clears
	 * ISREFRESHING.
	 */
	public static final int STOP = 1;
	public static final int UPDATE = 2;
	public static final int INITDATA = 3; 
	/**
	 * This class only ever sets it false, through UPDATE_LIST_DEVICES; isOnline sends that message
	 * only while it is true.
	 */
	public static boolean ISREFRESHING = false;
	public static final int UPDATE_LIST_DEVICES = 4;
	/**
	 * Time of the last Back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	long lastKeyTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list);
		// onDestroy undoes this registration.
		EventBus.getDefault().register(this);
		// Routes device status changes to deviceStatusCallBack, which refreshes the device list.
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
		devices = DeviceManage.getInstance().getDevices();
		tzConnected = SharedPreferencesUtil.queryBooleanValue("TZConnected");
		nutritionConnected = SharedPreferencesUtil.queryBooleanValue("NMConnected");
		// addTZ needs both flags read first.
		addTZ();
		activity = this;
		// Read before initView, which picks the back button's visibility from it.
		mId = getIntent().getIntExtra("id", -1);
		initView();

		// mHandler exists only after this call, so anything sending it messages relies on onCreate
		// having finished.
		initHandler();
	}
	
	// Builds the list of locally connected bluetooth devices (scale, nutrition machine)
	private void addTZ() {
		// Cleared first so that repeated calls, such as the one from the UpdateTzList event,
		// rebuild the list instead of appending to it. With both flags true the list holds two
		// entries, the scale first.
		connectedDevices.clear();
		if (tzConnected) {
			Device device = new Device();
			device.setDeviceType(DeviceUtil.DEVICETYPE_FAT, "TZdeviceType");
	 		device.setProductID("160fa2ae8aea0200160fa2ae8aea0201");
	 		device.setMac("");
	 		connectedDevices.add(device);
		} 
		if (nutritionConnected) {
			Device device = new Device();
			device.setDeviceType(DeviceUtil.DEVICETYPE_NUTRITION, "NMdeviceType");
	 		device.setProductID("160fa2ae8aea0243160fa2ae8aea0201");
	 		device.setMac("");
	 		connectedDevices.add(device);
		}
	}

	private void initHandler() {
		// The no-argument Handler binds to the calling thread's looper, here the main thread
		// because onCreate calls this, so handleMessage may touch views.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == STOP) {
					// Removes only queued posts of isOnline, not a run already in progress.
					handler.removeCallbacks(isOnline);
				} else if (msg.what == UPDATE) {
					// Refreshes the device adapter, then redoes the empty-state layout from its
					// new count.
					deviceAdapter.setData();
					setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());
				}else if(msg.what==INITDATA){
					initData();
				}else if(msg.what==UPDATE_LIST_DEVICES) {
					ISREFRESHING=false;
				}
			}
		};
	}


	@Override
	public void onBackPressed() {
		// Opened with id 100: Back simply closes the screen.
		if (mId == 100) {
			finish();
		} else {
			// An open add menu takes the Back press.
			if (menu != null && menu.isShowing()) {
				menu.dismiss();
			} else {
				long curTime = System.currentTimeMillis();
				// Two presses within 2000 ms exit. A press at 10000 ms records the time and shows
				// the toast; one at 11500 ms (1500 ms later) exits; one at 12500 ms instead shows
				// the toast again.
				if (curTime - lastKeyTime > 2000) {
					lastKeyTime = curTime;
					Toast.makeText(TianjiApplication.getInstance(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				} else {
					finish();
					// Stops the token service started by LoginActivity and clears its static
					// handle, then ends the process; any exception here is ignored.
					try {
						if (LoginActivity.tokenServiceIntent != null) {
							stopService(LoginActivity.tokenServiceIntent);
							LoginActivity.tokenServiceIntent = null;
						}
						Process.killProcess(Process.myPid());
						ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
						manager.killBackgroundProcesses(getPackageName());
						System.exit(0);
					} catch(Exception e) {

					}
				}
			}
		}
	}

	@Subscribe
	public void onEventMainThread(BusEvent event) {
		// getEvrntType, spelled as it is on BusEvent, picks the case; other event types are
		// ignored.
		switch (event.getEvrntType()) {
			case EventConstant.UpdateTzList:
				// Re-reads both flags from preferences, rebuilds the Bluetooth list and hands it
				// to its adapter, then redoes the empty-state layout.
				tzConnected = SharedPreferencesUtil.queryBooleanValue("TZConnected");
				nutritionConnected = SharedPreferencesUtil.queryBooleanValue("NMConnected");
				addTZ();
				connectedAdapter.setData(connectedDevices);
				setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());
				break;
			case EventConstant.REMOVEDEVICE:
				Log.e("devlist","正在删除本地设备"+event.getDeviceid());
				// The signed-in user's id, stored under "APP_ID", is needed for the server
				// unsubscribe.
				int userid = SharedPreferencesUtil.queryIntValue("APP_ID");
				int deviceid = event.getDeviceid();
				// A device id not held locally is skipped, with no server call.
				final Device device = DeviceManage.getInstance().getDevice(deviceid);
				if (device!=null){
					Log.e("devlist","正在删除本地设备不为空"+event.getDeviceid());
					// The device is removed and the list refreshed before the server unsubscribe.
					// If the server unsubscribe fails, the device is put back and the list refreshed.
					DeviceManage.getInstance().removeDevice(device.getXDevice());
					deviceAdapter.setData();
					HttpManage.getInstance().unsubscribe(userid, deviceid, new HttpManage.ResultCallback<String>() {

						@Override
						public void onSuccess(int code, String response) {

						}

						@Override
						public void onError(Header[] headers, HttpManage.Error error) {
							// The refresh goes through mHandler, whose handleMessage runs on the
							// main thread, whatever thread delivers this callback.
							DeviceManage.getInstance().addDevice(device);
							mHandler.sendEmptyMessage(UPDATE);
						}
					});
				}
				break;
			default:
				break;
		}

	}

	private void initDevice() {
		// Queues isOnline on handler.
		handler.post(isOnline);
	}

	/**
	 * Reconnects every stored device. It runs after each successful server load and can be
	 * cancelled with STOP while it is queued. Any exception is printed and ends that pass.
	 */
	private Runnable isOnline = new Runnable() {
		@Override
		public void run() {
			try {
				// Takes a fresh snapshot, since devices may have been added or removed since the
				// last one.
				devices = DeviceManage.getInstance().getDevices();
				for (Device device : devices) {
					LogUtil.LogXlink("连接设备" + device.getMacAddress() + " : " + device.getAccessKey());
					BaseControlActivity.connectDevice(device);
				}
				// Reports a finished refresh only when one is flagged.
				if(ISREFRESHING) {
					mHandler.sendEmptyMessage(DeviceListActivity.UPDATE_LIST_DEVICES);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics mark with code "006": 1 on resume and 2 on pause bracket each visible period.
		CalculateEventUtils.markAction(this, "006", 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CalculateEventUtils.markAction(this, "006", 2);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so no bus event reaches the screen while it is
		// being torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.btn_report);
		// Only id 100 shows the back button; INVISIBLE keeps its space in the layout.
		if (mId == 100) {
			mBackBtn.setVisibility(View.VISIBLE);
		} else {
			mBackBtn.setVisibility(View.INVISIBLE);
		}
		initViewPager();
		btnAdd = (ImageButton) findViewById(R.id.btn_add);
        tvAdd = findViewById(R.id.tv_add);
        // Logged-out users go to login first; otherwise the add-device flow starts.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(DeviceListActivity.this);
                } else {
                    Intent intent = new Intent(DeviceListActivity.this, AddDev1Activity.class);
                    startActivity(intent);
                }
            }
        });

        layoutNone = (LinearLayout) findViewById(R.id.layout_none);

		dev_listview = (ListView) findViewById(R.id.dev_listview);
		connected_listview = (ListView) findViewById(R.id.connected_listview);
		linear_imageswitch = (LinearLayout) findViewById(R.id.linear_imageswitch);

		deviceAdapter = new DeviceListAdapter(this);
		// Hides the list when the adapter reports zero or fewer items.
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
		deviceAdapter.setData();
		dev_listview.setAdapter(deviceAdapter);

        connectedAdapter = new DeviceListAdapter(this);
        connectedAdapter.setOnItemCountChangeListener(new DeviceListAdapter.OnItemCountChangeListener() {
            @Override
            public void onChangeCount(int count) {
                if (count <= 0) {
                    connected_listview.setVisibility(View.GONE);
                } else {
                    connected_listview.setVisibility(View.VISIBLE);
                }
            }
        });
        // Given the list addTZ built in onCreate; the UpdateTzList event passes it again after
        // each rebuild.
        connectedAdapter.setData(connectedDevices);
        connected_listview.setAdapter(connectedAdapter);

		// Called once both adapters have data, so the empty-state check sees both counts.
		setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());
		connected_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				BluetoothAdapter.getDefaultAdapter();
	
				// Checks run in order: Bluetooth hardware, then login, then the entry's type. Only
				// the FAT and NUTRITION types lead anywhere.
				if (!isBluetoothAvaliable() ) {
					Toast.makeText(DeviceListActivity.this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
				} else if (User.getInstance().isLogout()) {
            		ActivityUtils.gotoLogin(DeviceListActivity.this);
                } else {
	            	// Position i indexes connectedDevices, the list given to connectedAdapter.
	            	switch (connectedDevices.get(i).getDeviceType()) {
	            	case DeviceUtil.DEVICETYPE_FAT:
	            		// The scale screen needs completed user info. Without it, a dialog offers
	            		// SetUserInfoActivity and the tap ends here.
	            		if(!User.getInstance().isFinishForTz()){

							final NormalDialog dialog = new NormalDialog(DeviceListActivity.this);
							dialog.setMessage("请先完善信息");


							dialog.setYesOnclickListener("确定", new NormalDialog.onYesOnclickListener() {

								@Override
								public void onYesClick() {
									dialog.dismiss();
									startActivity(new Intent(DeviceListActivity.this,SetUserInfoActivity.class));

								}
							});
							dialog.setNoOnclickListener("取消", new NormalDialog.onNoOnclickListener() {

								@Override
								public void onNoClick() {
									dialog.dismiss();

								}
							});
							dialog.show();

	            			return;
	            		}

	            		// Without the coarse location permission, a permission request is made and
	            		// nothing opens; the user taps again after answering it.
	            		if(ContextCompat.checkSelfPermission(DeviceListActivity.this,
	            	            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
	        	            ActivityCompat.requestPermissions(DeviceListActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
	        	                    0);
	        	
	        	            ActivityCompat.shouldShowRequestPermissionRationale(DeviceListActivity.this,
	        	                    Manifest.permission.READ_CONTACTS);
	        		    } else {
	        		    	Intent intent = new Intent(DeviceListActivity.this,TZActivity.class);
	        		    	intent.putExtra("fromConnected", true);
	        	        	// Profile fields become a QNUser: the app id as a string, height as an
	        	        	// int (non-numeric text gives 0), and sex "1" as 1, anything else 0.
	        	        	// Example: height "175" and sex "2" give 175 and 0.
	        	        	int user_id = SharedPreferencesUtil.queryIntValue("APP_ID");
	        	        	int height = 0;
	        	        	try {
	        	        		height = Integer.parseInt(User.getInstance().getHight());
	        				} catch (NumberFormatException e) {
	        					height = 0;
	        				}
	        	        	String str = User.getInstance().getSex();
	        	        	int s = str.equals("1") ? 1 : 0;
	        	
	        	        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        	        	String str1 = User.getInstance().getBirthday();
	        	        	QNUser user = null;
                                try {
                                    // A birthday such as "1990-05-20" parses directly. A parse
                                    // failure falls back to the year and month fields, and a null
                                    // fallback leaves the screen unopened.
                                    user = new QNUser(user_id + "", height, s, sdf.parse(str1));
                                } catch (ParseException e) {
                                    Date birthday = birthdayFromYearAndMonth();
                                    if (birthday == null) {
                                        return;
                                    }
                                    user = new QNUser(user_id + "", height, s, birthday);
                                }
	        	        	LogUtil.i_test("---------" + str1);
	        	        	// putExtra accepts the QNUser, so the type is Parcelable or
	        	        	// Serializable.
	        	        	intent.putExtra("user", user);
	        		    	startActivity(intent);
	        	    	}
	            		break;
					// The nutrition machine needs the same location permission but no profile.
					case DeviceUtil.DEVICETYPE_NUTRITION:
						if(ContextCompat.checkSelfPermission(DeviceListActivity.this,
								Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(DeviceListActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
									0);

							ActivityCompat.shouldShowRequestPermissionRationale(DeviceListActivity.this,
									Manifest.permission.READ_CONTACTS);
						} else {
							Intent intent = new Intent(DeviceListActivity.this,NutritionMachineActivity.class);
							startActivity(intent);
						}
						break;

	            	}
                }
    		}
    	});

		dev_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// getDevices hands out a copy: take the devices as they are now.
				devices = DeviceManage.getInstance().getDevices();
				// A position past the fresh snapshot, as when a device was removed after the list
				// was drawn, does nothing.
				if (position < devices.size()) {
					// Online devices are asked for their status before the screen opens; the
					// switch below still reads the stored status.
					if(devices.get(position).isOnline()){
						sendData(devices.get(position), CmdFactory.createGetDeviceStatusCMD());
					}
					LogUtil.LogXlink("position : " + devices.get(position).getDeviceStatus() + devices.get(position).getDeviceStatusName());
				// Most cloud types share one rule. Status 0 or 1, or being offline, opens the
				// first screen; any other status while online opens the second. Example: an online
				// kettle with status 2 opens Kettle2Activity. An offline device is then connected
				// after its screen starts.
				switch (devices.get(position).getDeviceType()) {
					case DeviceUtil.DEVICETYPE_outwater://出水桶
						if (devices.get(position).getDeviceStatus()==0||devices.get(position).getDeviceStatus()==1|| !devices.get(position).isOnline()) {
							Intent intent = new Intent(DeviceListActivity.this,
									OutWaterActivity.class);
							intent.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());

							startActivity(intent);
							if (!devices.get(position).isOnline()) {
								connectDevice(devices.get(position));

							}
						}
						else {
							Intent intent = new Intent(DeviceListActivity.this, OutWater2Activity.class);
							intent.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
							startActivity(intent);
							if (!devices.get(position).isOnline()) {
								connectDevice(devices.get(position));
							}
						}
						break;
						case DeviceUtil.DEVICETYPE_cooker://云馔
							LogUtil.LogXlink("getDeviceStatus" + devices.get(position).getDeviceStatus());

							if ((devices.get(position).getDeviceStatus() == 0 || devices.get(position).getDeviceStatus() == 1) || !devices.get(position).isOnline()) {
								Intent intent = new Intent(DeviceListActivity.this, CookerActivity.class);
								intent.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
								startActivity(intent);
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
					case DeviceUtil.DEVICETYPE_yunguo://云锅
						// This type also passes the whole Device, so Device is Parcelable or
						// Serializable for putExtra to accept it.
						if ((devices.get(position).getDeviceStatus() == 0||devices.get(position).getDeviceStatus()==1)||!devices.get(position).isOnline()) {
							Intent intent = new Intent(DeviceListActivity.this, YunguoActivity.class);
							intent.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
							Device device=devices.get(position);
							intent.putExtra("device", device);
							startActivity(intent);
							if (!devices.get(position).isOnline()) {
								connectDevice(devices.get(position));
							}
						} else {
							Intent intent = new Intent(DeviceListActivity.this, Yunguo2Activity.class);
							intent.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
							Device device=devices.get(position);
							intent.putExtra("device", device);
							startActivity(intent);
							if (!devices.get(position).isOnline()) {
								connectDevice(devices.get(position));
							}
						}
						break;
					case DeviceUtil.DEVICETYPE_kettle://云吨
						if ((devices.get(position).getDeviceStatus() == 0||devices.get(position).getDeviceStatus()==1)||!devices.get(position).isOnline()) {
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
					// These two screens open for any status and are keyed by "device_mac" instead
					// of "CUR_DeviceMAC"; neither gets a connect call.
					case DeviceUtil.DEVICETYPE_CLINK:
						//血压计
						Intent intent_BLOOD = new Intent(DeviceListActivity.this,
								ClinkBloodActivity.class);
						intent_BLOOD.putExtra("device_mac", devices.get(position).getMacAddress());
						startActivity(intent_BLOOD);
						break;
					case DeviceUtil.DEVICETYPE_THERMOMETER://红外线
						Intent intent_thermo = new Intent(DeviceListActivity.this,
								ThermometerActivity.class);
						intent_thermo.putExtra("device_mac", devices.get(position).getMacAddress());
						startActivity(intent_thermo);
						break;
					// A cloud scale entry gets the same Bluetooth and permission checks as the
					// Bluetooth one, without the login and profile checks, and passes its mac and
					// device id.
					case DeviceUtil.DEVICETYPE_FAT://体重
						
						BluetoothAdapter.getDefaultAdapter();

						// Returning here, and on a bad birthday below, also skips the FirstEvent
						// post at the end.
						if (!isBluetoothAvaliable()) {
							Toast.makeText(DeviceListActivity.this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
							return;
						
						} 
						else {
							if(ContextCompat.checkSelfPermission(DeviceListActivity.this,
					                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					            ActivityCompat.requestPermissions(DeviceListActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					                    0);
					
					            ActivityCompat.shouldShowRequestPermissionRationale(DeviceListActivity.this,
					                    Manifest.permission.READ_CONTACTS);
						    } else {
						    	Intent intent = new Intent(DeviceListActivity.this,TZActivity.class);
			        	        intent.putExtra("device_mac", devices.get(position).getMac());
			        	        LogUtil.i_test("tz-----list----" + devices.get(position).getMac());
			        	        intent.putExtra("device_id", devices.get(position).getDeviceID());
			        	        
			        	        int user_id = SharedPreferencesUtil.queryIntValue("APP_ID");
			        	        int height = 0;
			        	        try {
			        	        	height = Integer.parseInt(User.getInstance().getHight());
			        			} catch (NumberFormatException e) {
			        				height = 0;
			        			}
			        	        String str = User.getInstance().getSex();
			        	        // Only sex "1" (male) maps to 1; anything else maps to 0.
			        	        int s = str.equals("1") ? 1 : 0;
			        	
			        	        QNUser user;
			        	        try {
			        	        	// The fixed id "hdr" and the birthday the user holds, as yyyy-MM-dd.
			        	        	user = new QNUser("hdr", height, s, new SimpleDateFormat("yyyy-MM-dd").parse(User.getInstance().getBirthday()));
			        	        } catch (ParseException e) {
			        	        	// Not yyyy-MM-dd: a date built from the year and month fields.
			        	        	Date birthday = birthdayFromYearAndMonth();
			        	        	if (birthday == null) {
			        	        		return;
			        	        	}
			        	        	user = new QNUser("hdr", height, s, birthday);
			        	        }
								LogUtil.LogXlink("user : " + new Gson().toJson(user) + "|" + devices.get(position).getDeviceID());
			        	        intent.putExtra("user", user);
			        	    	startActivity(intent);
			        	    }

						}

						break;
					case DeviceUtil.DEVICETYPE_outwaterv2:
						if ((devices.get(position).getDeviceStatus() == 0 || devices.get(position).getDeviceStatus() == 1) || !devices.get(position).isOnline()) {
							Intent intent = new Intent(DeviceListActivity.this, OutWaterV2Activity.class);
							intent.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
							startActivity(intent);
							if (!devices.get(position).isOnline()) {
								connectDevice(devices.get(position));
							}
						} else {
							Intent intent = new Intent(DeviceListActivity.this, OutWaterV2WorkActivity.class);
							intent.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
							startActivity(intent);
							if (!devices.get(position).isOnline()) {
								connectDevice(devices.get(position));
							}
						}
						break;
                        case DeviceUtil.DEVICETYPE_cooking_pot:
                            if ((devices.get(position).getDeviceStatus() == 0 || devices.get(position).getDeviceStatus() == 1) || !devices.get(position).isOnline()) {
                                Intent intent2 = new Intent(DeviceListActivity.this, CookingPotActivity.class);
                                intent2.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
                                startActivity(intent2);
                                if (!devices.get(position).isOnline()) {
                                    connectDevice(devices.get(position));
                                }

                            } else {
                                Intent intent2 = new Intent(DeviceListActivity.this, CookingPot2Activity.class);
                                intent2.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
                                startActivity(intent2);
                                if (!devices.get(position).isOnline()) {
                                    connectDevice(devices.get(position));
                                }
                            }
					    break;
					// Both branches open the same locker screen; only the connect call depends on
					// the device being offline.
					case DeviceUtil.DEVICETYPE_locker:
                            LogUtil.i_test("locker---------------------------------<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                            if (devices.get(position).getDeviceStatus() == 0 || devices.get(position).getDeviceStatus() == 1 || !devices.get(position).isOnline()) {
									Intent intent1 = new Intent(DeviceListActivity.this, IntelligentLockerActivity.class);
									intent1.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
									startActivity(intent1);
									if (!devices.get(position).isOnline()) {
										connectDevice(devices.get(position));
									}

								} else {
									Intent intent1 = new Intent(DeviceListActivity.this, IntelligentLockerActivity.class);
									intent1.putExtra("CUR_DeviceMAC", devices.get(position).getMacAddress());
									startActivity(intent1);
									if (!devices.get(position).isOnline()) {
										connectDevice(devices.get(position));
									}
								}

						break;
	            	default:
	            		break;
	            	}
    				// Posted after every in-range tap that is not cut short, unknown types
    				// included; the early returns in the scale branch skip it.
    				EventBus.getDefault().post(new FirstEvent("addDriver"));
                }
			}
		});
	}



	
	private boolean isBluetoothAvaliable() {
		// A null default adapter means the hardware has no Bluetooth.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		if (null == adapter) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Switches between the lists and the empty state. When deviceSize and connected_listview's
	 * count are both 0, it hides both lists and shows linear_imageswitch and layoutNone; otherwise
	 * it does the reverse and sets both lists VISIBLE, overriding what the adapters' count
	 * listeners set. Example: 0 cloud devices and 1 Bluetooth entry show both lists. The static
	 * fields must already be set by initView.
	 */
	public static void setSceneListViewHeightBasedOnChildren(ListView listView, int deviceSize) {
		LogUtil.i_test(deviceSize+"----" + connected_listview.getCount());
        if (deviceSize == 0 && connected_listview.getCount() == 0) {
            dev_listview.setVisibility(View.GONE);
            connected_listview.setVisibility(View.GONE);
			linear_imageswitch.setVisibility(View.VISIBLE);
			layoutNone.setVisibility(View.VISIBLE);
		} else {
			dev_listview.setVisibility(View.VISIBLE);
            connected_listview.setVisibility(View.VISIBLE);
            linear_imageswitch.setVisibility(View.GONE);
			layoutNone.setVisibility(View.GONE);
		}
	}

	private void initViewPager() {
		fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);

		galleryAdapter = new FancyCoverFlowGalleryAdapter(this);
		fancyCoverFlow.setAdapter(galleryAdapter);
		// Unselected items get saturation 0 and scale 0.7; of the two setUnselectedAlpha calls,
		// the later 0.3 is the value left in place.
		fancyCoverFlow.setUnselectedAlpha(1.0f);
		fancyCoverFlow.setUnselectedSaturation(0.0f);
		fancyCoverFlow.setUnselectedScale(0.7f);
		fancyCoverFlow.setSpacing(44);
		fancyCoverFlow.setMaxRotation(0);
		fancyCoverFlow.setScaleDownGravity(0.5f);
		fancyCoverFlow.setUnselectedAlpha(0.3f);
		// Starts one past the middle: with 10 items, 10 / 2 + 1 selects index 6.
		fancyCoverFlow.setSelection((galleryAdapter.getCount() / 2) + 1);
		fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
		fancyCoverFlow.setGravity(Gravity.CENTER_VERTICAL);
		fancyCoverFlow.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Records an analytics click, then opens the detail screen with the item's title
				// and its getItem value.
				CalculateEventUtils.markClick(DeviceListActivity.this, "006-01-01");
				Intent intent = new Intent(DeviceListActivity.this,
						DeviceDetailActivity.class);
				intent.putExtra("title",
						galleryAdapter.getItemTitle(position));
				intent.putExtra("imgUrl", galleryAdapter.getItem(position));
				startActivity(intent);
			}

		});

		fancyCoverFlow.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The caption under the gallery follows the selected item.
				TextView textView = (TextView) findViewById(R.id.tv_dev_name);
				textView.setText(galleryAdapter.getItemTitle(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Passes a 4000 ms delay and a 1000 ms animation duration before start().
		fancyCoverFlow.setDelayMillis(4000);
		fancyCoverFlow.setAnimationDuration(1000);
		fancyCoverFlow.start();

	}

	private void initData() {
		getSubscribeList();
		devices=DeviceManage.getInstance().getDevices();
	}

    private View tvAdd;

	/**
	 * Dispatches clicks by view id: the add button, btn_me and btn_report. Other ids do nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add:
			CalculateEventUtils.markClick(this, "006-03-01");
			// Pressing the add button again closes an open menu instead of reopening it.
			if (menu != null && menu.isShowing()) {
				LogUtil.i_test("-------------");
				menu.dismiss();
				break;
			}
			initPopupWindow();
			break;

		case R.id.btn_me:
			// Relies on MainActivity.getActivity returning a live instance.
			MainActivity.getActivity().toggleMenu();
			break;
		case R.id.btn_report:
			if (mId == 100) {
				finish();
			} else {
				Intent intent = new Intent(this, ReportActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void initPopupWindow() {
		// add menu
		if (menu == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.menu_pop, null);
			// Full-screen popup; the back view inside it dismisses it.
			menu = new Solve7PopupWindow(contentView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			menu.setAnimationStyle(R.style.popwin_anim_style);

			View back = contentView.findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					menu.dismiss();
				}
			});

			ListView lv = (ListView) contentView.findViewById(R.id.lv_storage);
			List<String> list = new ArrayList<String>();
			// Item order fixes the positions the click handler switches on: 0 adds a device, 1
			// opens scenes.
			list.add(getString(R.string.add_dev));
			list.add(getString(R.string.add_intelligent_scene));
			lv.setAdapter(new ArrayAdapter(this,
					R.layout.menu_storage_item_view, R.id.tv_content, list));
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					if (User.getInstance().isLogout()) {
						ActivityUtils.gotoLogin(DeviceListActivity.this);
					} else {
						switch (position) {
							case 0:
								CalculateEventUtils.markClick(DeviceListActivity.this, "006-03");
								startActivity(new Intent(DeviceListActivity.this, AddDev1Activity.class));
								break;
							case 1:
								CalculateEventUtils.markClick(DeviceListActivity.this, "006-04");
								startActivity(new Intent(DeviceListActivity.this, MySceneActivity.class));
								break;
							default:
								break;
						}
					}
					// Dismissed after every item tap, including the login redirect.
					menu.dismiss();
				}
			});
		}
		menu.showAsDropDown(btnAdd);

	}

	@Override
	public void getSubscribeList() {
		// The progress dialog is dismissed on both outcomes.
		showProgress();
		HttpManage.getInstance().getSubscribeList(
				SharedPreferencesUtil
						.queryIntValue("APP_ID"), 0,
				new ResultCallback<List<SubscribeDevice>>() {

					@Override
					public void onSuccess(
							int code,
							List<SubscribeDevice> response) {
						LogUtil.LogXlink("response" + response);
						// Each entry is handled on its own: an exception is printed and the loop
						// moves on to the next one.
						for (int i = 0; i < response.size(); i++) {
							SubscribeDevice subscribeDevice = response.get(i);
							boolean is_online = subscribeDevice.isIs_online();//获取在线状态
							int mcuhardversion = subscribeDevice
									.getMcu_version();
							subscribeDevice.getFirmware_version();
							int mcufirmwareversion = subscribeDevice
									.getFirmware_version();
							String mac = subscribeDevice.getMac();//设备的mac地址
							String pid = subscribeDevice.getProduct_id();
							int deviceid = subscribeDevice.getId();
							int accesskey = subscribeDevice.getAccess_key();
							int admin = subscribeDevice.getRole();
							// XlinkAgent.JsonToDevice reads a wrapper holding "protocol" 1 and a
							// "device" object with mac, id, versions, product id and access key.
							// The keys are used as they stand, "mucSoftVersion" included.
							JSONObject jsonObject = new JSONObject();

							try {
								jsonObject.put("protocol", 1);
								JSONObject data = new JSONObject();
								data.put("macAddress", mac);
								data.put("deviceID", deviceid);
								data.put("version", 2);

								data.put("mcuHardVersion", mcuhardversion);
								data.put("mucSoftVersion",mcufirmwareversion);
								data.put("productID", pid);
								data.put("accesskey", accesskey);
								jsonObject.put("device", data);
								XDevice xDevice = XlinkAgent
										.JsonToDevice(jsonObject);
								xDevice.setVersion((byte) 2);
								Device device = new Device(xDevice);
								device.setProductID(pid);
								// Role 0 marks the user as admin of the device; other roles leave
								// the flag as Device sets it.
								if (admin == 0) {
									device.setAdmin(true);
								}
								device.setAccessKey(accesskey);

								// A device not yet known gets its default name and drawable. A
								// known device keeps its stored name and Bluetooth address. Both
								// then ask the server for the name and connect.
								if (DeviceManage.getInstance().getDevice(
										deviceid) == null) {
									device.setDeviceNameAndDrawable(device);
									DeviceManage.getInstance().addDevice(device);
									getDeviceNameforNet(device);
									connectDevice(device);
								} else {
									// Carries over the stored name and mac, so the rebuilt Device
									// keeps them through updateDevice.
									device.setDeviceName(DeviceManage
											.getInstance().getDevice(deviceid)
											.getDeviceName());
									device.setMac(DeviceManage.getInstance().getDevice(deviceid).getMac());
									DeviceManage.getInstance().updateDevice(
											device);
									getDeviceNameforNet(device);
									connectDevice(device);
								}
								// getIsAdmin runs for each entry, new or known.
								getIsAdmin(deviceid);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// After all entries are merged, isOnline reconnects the whole store and
						// reports the refresh as done.
						handler.post(isOnline);
						dismissProgress();
					}

					@Override
					public void onError(Header[] headers, HttpManage.Error error) {
						dismissProgress();
						// A failed load still clears ISREFRESHING.
						mHandler.sendEmptyMessage(DeviceListActivity.UPDATE_LIST_DEVICES);
					}

				});
	}

	/**
	 * A reload without the progress dialog. It clears the store before the loop, takes each
	 * device's online state from the server, fetches extra properties for three product ids, and
	 * copies only the stored name for known entries. Errors are ignored, leaving ISREFRESHING as
	 * it is.
	 */
	public void getSubscribeList1() {
		HttpManage.getInstance().getSubscribeList(
				SharedPreferencesUtil
						.queryIntValue("APP_ID"), 0,
				new ResultCallback<List<SubscribeDevice>>() {

					@Override
					public void onSuccess(
							int code,
							List<SubscribeDevice> response) {
						DeviceManage.getInstance().clearAllDevice();
						LogUtil.LogXlink("response" + response);
						for (int i = 0; i < response.size(); i++) {
							SubscribeDevice subscribeDevice = response.get(i);
							boolean is_online = subscribeDevice.isIs_online();//获取在线状态
							int mcuhardversion = subscribeDevice
									.getMcu_version();
							subscribeDevice.getFirmware_version();
							int mcufirmwareversion = subscribeDevice
									.getFirmware_version();
							String mac = subscribeDevice.getMac();//设备的mac地址
							String pid = subscribeDevice.getProduct_id();
							int deviceid = subscribeDevice.getId();
							int accesskey = subscribeDevice.getAccess_key();
							int admin = subscribeDevice.getRole();
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("protocol", 1);
								JSONObject data = new JSONObject();
								data.put("macAddress", mac);
								data.put("deviceID", deviceid);
								data.put("version", 2);

								data.put("mcuHardVersion", mcuhardversion);
								data.put("mucSoftVersion",mcufirmwareversion);
								data.put("productID", pid);
								data.put("accesskey", accesskey);
								jsonObject.put("device", data);
								XDevice xDevice = XlinkAgent
										.JsonToDevice(jsonObject);
								xDevice.setVersion((byte) 2);
								Device device = new Device(xDevice);
								device.setProductID(pid);

								// Only these three product ids get getdeviceProperty, called
								// before the device is added to the store.
								if(pid.equals("160fa2ae8575da00160fa2ae8575da01")||pid.equals("160fa2ae85778a00160fa2ae85778a01")||pid.equals("160fa2ae8aea0200160fa2ae8aea0201")){
									getdeviceProperty(pid, deviceid);
								}

								if (admin == 0) {
									device.setAdmin(true);
								}
								// Unlike getSubscribeList, the online flag comes from the server
								// entry.
								device.setOnline(is_online);
								device.setAccessKey(accesskey);

								if (DeviceManage.getInstance().getDevice(
										deviceid) == null) {
									device.setDeviceNameAndDrawable(device);
									DeviceManage.getInstance().addDevice(device);
									getDeviceNameforNet(device);
									connectDevice(device);
								} else {
									device.setDeviceName(DeviceManage
											.getInstance().getDevice(deviceid)
											.getDeviceName());
									DeviceManage.getInstance().updateDevice(
											device);
									getDeviceNameforNet(device);

									connectDevice(device);


								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						handler.post(isOnline);
					}

					@Override
					public void onError(Header[] headers, HttpManage.Error error) {

					}
				});
	}



	/**
	 * Static, so it holds no instance and works only on the static adapter, views and snapshot.
	 * Every variant except statusChangedTuisong refreshes deviceAdapter.
	 */
	private static DeviceStatusCallBack deviceStatusCallBack = new DeviceStatusCallBack() {

		@Override
		public void statusChanged(Device device, boolean isOnline) {
			deviceAdapter.setData();
			// Refreshes a second time when either the argument or the device says offline.
			if (!isOnline || !device.isOnline()) {
				deviceAdapter.setData();
			}
			setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());
		}

		@Override
		public void statusChanged(Device device, String newData, String oldData,
								  String errorMsg) {
			// Reloads the snapshot so later taps see the new state; this variant does not
			// recompute the layout.
			devices = DeviceManage.getInstance().getDevices();
			deviceAdapter.setData();
			return;
		}

		@Override
		public void statusChangedTuisong(Device device, byte func) {
		}

		@Override
		public void statusChanged() {
			deviceAdapter.setData();
			setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());
		}

		@Override
		public void statusChanged(Device device) {
			deviceAdapter.setData();
			setSceneListViewHeightBasedOnChildren(dev_listview, deviceAdapter.getCount());
		}
	};

	/**
	 * The birthday built from the year and month fields with day 0, which java.util.Date rolls back
	 * to the last day of the month before. Year and month must be numeric strings: anything else
	 * shows a tip and gives null, so the scale is not opened.
	 */
	private Date birthdayFromYearAndMonth() {
		// Example: year "1990" and month "5" give new Date(90, 5, 0). Month index 5 is June, and
		// day 0 rolls back to 31 May 1990.
		try {
			return new Date(Integer.parseInt(User.getInstance().getYear()) - 1900,
					Integer.parseInt(User.getInstance().getMonth()), 0);
		} catch (NumberFormatException nfe) {
			showCustomTipsDialog("用户生日信息有误！");
			return null;
		}
	}

	/**
	 * Fetches a device's server-side properties and folds them into the stored Device;
	 * getSubscribeList1 runs it for three product ids. Only code 200 is processed; JSON and HTTP
	 * errors are logged.
	 */
	private void getdeviceProperty(final String product_id, final int deviceId) {
		HttpManage.getInstance().getdeviceProperty(product_id, deviceId, new HttpManage.ResultCallback<String>() {

			@Override
			public void onSuccess(int code, String response) {
				Logger.d(response);
				try {
					if (code == 200) {
						Log.v("devlist", response);
						JSONObject json = new JSONObject(response);
						Device device = DeviceManage.getInstance().getDevice(deviceId);
						if (json.has("mac")) {
							String mac = json.getString("mac");
							device.setMac(mac);
						}
						// Stored once with the new mac, and again at the end with the name, check
						// code and measurement changes.
						DeviceManage.getInstance().updateDevice(device);
						if (json.has("name")){

							String name = json.getString("name");
							device.setDeviceName(name);

						}
						if(json.has("check_code")){

							String check_code = json.getString("check_code");
							// The check_code text is turned into bytes by
							// XlinkUtils.stringToByteArray.
							device.setCheck_code(XlinkUtils.stringToByteArray(check_code));

						}
						// Measurements load once per device: isListening guards this block and is
						// set true afterwards, even when parsing yields null.
						if (json.has("measurements")&&!device.isListening()) {
							String measurements = json.getString("measurements");
							Gson gson = new Gson();
							List<MeasurementsInfo> measurementsInfo = gson.fromJson(measurements , new TypeToken<List<MeasurementsInfo>>(){}.getType());
							if(measurementsInfo != null){
								for(int i=0;i<measurementsInfo.size();i++){
									// Each measurement carries the device name, which is the
									// server's name when "name" was present.
									measurementsInfo.get(i).setDeviceName(device.getDeviceName());
								}
								// The product id picks the store: the first id is filed under
								// CLINKBLOOD, the second under THERMOMETER, and the third id that
								// reaches here stores nothing.
								if(product_id.equals("160fa2ae8575da00160fa2ae8575da01")){

									MeasurementManage.getInstance().addAllMeasurement(deviceId, measurementsInfo,MeasurementManage.CLINKBLOOD);
								}
								else if(product_id.equals("160fa2ae85778a00160fa2ae85778a01")){

									MeasurementManage.getInstance().addAllMeasurement(deviceId, measurementsInfo,MeasurementManage.THERMOMETER);
								}
							}
							device.setIsListening(true);
						}

						DeviceManage.getInstance().updateDevice(device);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				Logger.d(error.toString());
			}

		});
	}


	/**
	 * Null until the first onCreate; after that, the most recent instance.
	 */
	public static DeviceListActivity getActivity() {
		return activity;
	}
}
