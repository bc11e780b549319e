/*
 * Runs Wi-Fi provisioning and then subscription for a new device. On the first resume it starts
 * SmartLink with the name and password from AddDev3Activity, while a runnable cycles Wi-Fi images.
 * When SmartLink reports a module, its MAC is stored and scanok scans by product id until a device
 * with that MAC appears. A device that already has an access key leads to AddedActivity. One
 * without a key gets a random key, is subscribed and added to DeviceManage, and the flow then
 * moves to AddSuccessActivity. SmartLink timeouts, setup exceptions and failed key setting all
 * send the user back to AddDev3Activity with a failure flag.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.SubscribeUsers;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.http.HttpManage;
import cn.aldevia.tianji.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.utils.XlinkUtils;

import com.example.smartlinklib.ModuleInfo;
import com.example.smartlinklib.SmartLinkManipulator;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.listener.ScanDeviceListener;
import io.xlink.wifi.sdk.listener.SetDeviceAccessKeyListener;
import io.xlink.wifi.sdk.listener.SubscribeDeviceListener;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**添加设备4界面**/

public class AddDev4Activity extends BaseControlActivity {
	private String wifi_name;
	private String wifi_password;
	private ImageView image_wifi_connecting;
	private String add_devices_mac;//添加设备的MAC地址
	private Handler handler=new Handler();
	private SmartLinkManipulator sm;
	private static Activity activity=null;
	private  TextView add_dev4_tip;
	/**
	 * This flag is static, so it is shared by all instances. It is set true in onCreate and false
	 * in onDestroy, and also when key setting starts. It gates the jump to AddedActivity, so a
	 * later scan hit for a device whose key was just set does not open that screen.
	 */
	private static boolean isSet=true;
	private List<XDevice> xDevices=new ArrayList<XDevice>();
	/**
	 * The six frames are indexed by count % 6. Count starts at 1, so the sequence runs frames 1 to
	 * 5, then 0, then repeats.
	 */
	private  Integer[] images=new Integer[]{R.mipmap.icon_wifi_1,R.mipmap.icon_wifi_2,R.mipmap.icon_wifi_3,R.mipmap.icon_wifi_4,R.mipmap.icon_wifi_5,R.mipmap.icon_wifi_6};
	/**
	 * Set when AddSuccessActivity is launched. After that, later subscribe successes schedule no
	 * further launch.
	 */
	public boolean is0k=false;

	/**
	 * 接收按键接口
	 */
	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
		
		@Override
		public void accept() {
			finish();
		}
	}; 
	
	public static Activity getActivity() {
		return activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TianjiApplication.getInstance().add_AddDevActivitytoList(this);
		setContentView(R.layout.activity_add_dev4);
		isSet=true;
		initData();
		initView();
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);//注册接收接口
		TianjiApplication.getInstance().setCurContext(this);
		// The animation restarts on every resume; SmartLink is started only once.
		handler.removeCallbacks(imageAutoRunable);
		handler.post(imageAutoRunable);
		if (sm == null) {
			Startconnection(wifi_name, wifi_password);
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared before teardown, so scan results that arrive late no longer open AddedActivity.
		isSet=false;
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);//取消注册
		handler.removeCallbacks(imageAutoRunable);
		handler.removeCallbacks(scanok);
		TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
		StopConnection();
		super.onDestroy();
	}


	private void initData(){
		wifi_name=getIntent().getStringExtra("WIFI_NAME");
		wifi_password=getIntent().getStringExtra("WIFI_PASSWORD");
	 }
	
	private void initView(){
		add_dev4_tip = (TextView) findViewById(R.id.add_dev4_tip);
		add_dev4_tip.setText("正在连接中");
		image_wifi_connecting=(ImageView) findViewById(R.id.image_wifi_connecting);
	}
	
	public void onClick(View v) {
		switch(v.getId()){	
		case R.id.add_dev1_return: 			
			finish();
			break;
		case R.id.bt_wifi_cancel:
			finish();
		break;	
		}
	}

	private int count=0;
	private Runnable imageAutoRunable=new Runnable() {
		
		@Override
		public void run() {
			// One frame advances every 400 ms; for example, count 7 shows images[1].
			count++;			
			image_wifi_connecting.setImageResource(images[count%6]);
			handler.postDelayed(this, 400);
		}
	};

	/**激活设备**/
	private void Startconnection(String ssid,String pwd){
		// sm is assigned before setup, so even if setup throws, onResume's null check will not
		// start SmartLink a second time.
		sm=SmartLinkManipulator.getInstence();
		
		try {
			sm.setConnection(ssid,pwd,this);
			sm.Startconnection(connectCallBack);
		} catch (SocketException e) {
			e.printStackTrace();
			// Setup exceptions are handled as a timeout, which returns the user to AddDev3Activity
			// with the failure dialog.
			connectCallBack.onConnectTimeOut();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			connectCallBack.onConnectTimeOut();
		}
	}
	
	private void StopConnection(){
		if (sm!=null) {
			sm.StopConnection();
		}
	}
	
	private SmartLinkManipulator.ConnectCallBack connectCallBack=new SmartLinkManipulator.ConnectCallBack() {
		
		@Override
		public void onConnectTimeOut() {
			// Timeout: stops the timers and SmartLink, then replaces AddDev3Activity, if one is
			// still alive, with a new instance carrying the "onConnectTimeOut" extra, which makes it
			// show the failure dialog.
			LogUtil.LogXlink("onConnectTimeOut>>");
			handler.removeCallbacks(scanok);//查找设备的线程
			handler.removeCallbacks(imageAutoRunable);//图片轮播的线程
			StopConnection();
			if(AddDev3Activity.getActivity()!=null){
				AddDev3Activity.getActivity().finish();
			}
			Intent intent=new Intent(AddDev4Activity.this,
					AddDev3Activity.class);
			intent.putExtra("onConnectTimeOut", "onConnectTimeOut");
			startActivity(intent);
			finish();
		}
		
		@Override
		public void onConnectOk() {
			LogUtil.LogXlink("onConnectOK>>");
			// Stops both timers and SmartLink but opens no screen.
			handler.removeCallbacks(scanok);
			handler.removeCallbacks(imageAutoRunable);
			StopConnection();
		}
		
		@Override
		public void onConnect(ModuleInfo moduleinfo) {
			LogUtil.LogXlink("onConnect>>"+moduleinfo);
			LogUtil.LogXlink("onConnect>>"+moduleinfo.getMac());
			// Scan results in onGotDeviceByScan are matched against this MAC.
			add_devices_mac=moduleinfo.getMac();		
			StopConnection();
			// SmartLink is stopped before scanning starts. scanok runs at once and then
			// reschedules itself.
			handler.post(scanok);
		}
	};
	
	private Runnable scanok=new Runnable() {
		
		@Override
		public void run() {
			add_dev4_tip.setText("扫描设备中");
			scan(add_devices_mac);
			// The scan repeats every 6 s until a matching MAC is found, a timeout fires, or
			// onDestroy removes the runnable.
			handler.postDelayed(this, 6000);
		}
	};
	/**扫描MAC地址**/
	private void scan(String mac){
		// A negative return means the scan did not start. For -4, a tip says the LAN service is
		// not started, and the service is restarted when on Wi-Fi. Any other negative value stops
		// SmartLink. In both cases scanok keeps its 6 s schedule.
		int ret = XlinkAgent.getInstance().scanDeviceByProductId(Constant.PRODUCTID, scanListener);
		LogUtil.LogXlink("ret>>>"+ret);
		if (0>ret) {
			switch (ret) {
			case -4:
				XlinkUtils.shortTips("未开启局域网服务");
				if (XlinkUtils.isWifi()) {//是Wifi环境
					XlinkAgent.getInstance().start();
				}
				break;

			default:
				StopConnection();
				break;
			}
		}
	}
	
	/**
	 * 设备发现回调
	 */
	private ScanDeviceListener scanListener = new ScanDeviceListener() {
		// A listener field, overwritten for each matching device without a key and read by the key
		// callbacks when they subscribe.
		public int assessKey = 0;
		@Override
		public void onGotDeviceByScan(XDevice device) {
			LogUtil.LogXlink("发现设备>>>"+device.getMacAddress());
			// Devices with other MACs are ignored, and scanning continues.
			if(device.getMacAddress().equals(add_devices_mac)){
				handler.removeCallbacks(scanok);
				if (device.getAccessKey() > 0) {
					handler.removeCallbacks(scanok);
					//设备已被订阅
					if(isSet){
						LogUtil.LogXlink(device.getMacAddress()+":已被订阅");
						Intent intent=new Intent(AddDev4Activity.this,AddedActivity.class);
						startActivity(intent);
					}
				} else {
					//先设置AccessKey，再订阅设备
					isSet=false;
				    SecureRandom random = new SecureRandom();
					// Gives a key of mostly nine or ten digits. For example, nextInt() =
					// -1234567890 gives abs 1234567890, which is 234567890 after % 1000000000, so
					// the key is 334567890.
					assessKey = 100000000+ Math.abs(random.nextInt())%1000000000;
					XlinkAgent.getInstance().initDevice(device);
					// A nonzero return triggers one more identical attempt with the same key. Both
					// listeners handle the outcome the same way.
					int ret = XlinkAgent.getInstance().setDeviceAccessKey(device, assessKey, new SetDeviceAccessKeyListener() {
		                         public void onSetLocalDeviceAccessKey(final XDevice device, int code, final int result) {
		                              // A nonzero code routes to onConnectTimeOut and back to the
		                              // failure dialog. On success, scanning stops and
		                              // subscription starts with the same key.
		                              if (code != 0) {
		                                  connectCallBack.onConnectTimeOut();
		                                  return;
		                              }
		                              LogUtil.LogXlink("设置assessKey成功" +
		                            		  device.getMacAddress());
		                              handler.removeCallbacks(scanok);
		                             subscribeDevice(device,assessKey,result);
		                         }
		               });
					LogUtil.LogXlink("ret>>>"+ret);
					if(ret!=0){
						LogUtil.LogXlink("ret>>>"+ret);
						XlinkAgent.getInstance().setDeviceAccessKey(device, assessKey, new SetDeviceAccessKeyListener() {
	                         public void onSetLocalDeviceAccessKey(final XDevice device, int code, final int result) {
	                              if (code != 0) {
	                                  connectCallBack.onConnectTimeOut();
	                                  return;
	                              }
	                              LogUtil.LogXlink("设置assessKey成功" + 
	                                      device.getMacAddress());
	                              handler.removeCallbacks(scanok);
	                              subscribeDevice(device,assessKey,result);
	                         }
	               });
					}
				}
			}


		}
		
	};
	private int usr_num=80;
	/**
	 * 判断是不是自己添加的
	 * */
	private void getSubscribeUsersnum(final int deviceID) {
    	// The user id stored under APP_ID is sent with the device id to fetch that device's
    	// subscribers.
    	int usrID=SharedPreferencesUtil.queryIntValue("APP_ID");
		HttpManage.getInstance().getSubscribeUsers(usrID, deviceID, new HttpManage.ResultCallback<SubscribeUsers>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {	
			}

			@Override
			public void onSuccess(int code, SubscribeUsers response) {
				LogUtil.LogXlink("load response : "+response.toString());
				Device device=DeviceManage.getInstance().getDevice(deviceID);
				response.mac=device.getMacAddress();
				// A list with more than one user stores its size. A single user, an empty list or
				// a null list sets 0.
				if(response.getList()!=null&&response.getList().size()>1){
					usr_num=response.getList().size();
				}
				else{
					usr_num=0;
				}
				LogUtil.LogXlink("usr_num>>>"+usr_num);
			}
		});
	}
	
	/**设备订阅**/
	private void subscribeDevice(final XDevice device,final int assessKey, final int result){
           int ret = XlinkAgent.getInstance().subscribeDevice(device, assessKey, new SubscribeDeviceListener() {
                @Override
                public void onSubscribeDevice(XDevice device, int code) {
                	// Code 0 is success; any other code resubscribes with the same key 1 s later and
                	// repeats until code 0 arrives or the screen ends.
                	switch (code) {
					case 0:
						LogUtil.LogXlink("订阅成功"+device.getMacAddress());
						
						//添加设备
						Device d=new Device(device);
						d.setProductID(Constant.PRODUCTID);
						// Adding, initialising, connecting and renaming happen only when
						// DeviceManage has no device with this MAC. Even so, each success still
						// reaches the launch step below.
						if(DeviceManage.getInstance().getDevice(device.getMacAddress())==null){
							//添加设备
							DeviceManage.getInstance().addDevice(d);
							XlinkAgent.getInstance().initDevice(d.getXDevice());
							connectDevice(d);//连接设备
							renameDevice(d);//重命名
						}
						if(!is0k){
							// AddSuccessActivity opens 2 s after a success. is0k becomes true only
							// when this runnable runs.
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									is0k=true;
									Intent intent=new Intent(AddDev4Activity.this,AddSuccessActivity.class);
									startActivity(intent);
								}
							}, 2000);
						}
						break;
					default:
						LogUtil.LogXlink("订阅失败"+code);
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								// The retry is skipped once the activity is destroyed, which ends
								// the resubscribe loop.
								if(!isDestroyed()){
									subscribeDevice(device,assessKey,result);
								}
							}
						}, 1000);
						break;
					}
                }

           });
           LogUtil.LogXlink("订阅反馈"+ret);
	}	
}
