/*
 * Drives the control screen for one device, found by the MAC passed in the intent: it shows the
 * device's name and online state and turns button taps into command bytes sent through sendData.
 * Cooking goes through a chain of bottom dialogs. CookTimeDialog starts cooking at once, opens
 * SetCookDurationDialog to edit cookDuration, or opens SetCookTimeDialog to turn a chosen clock
 * time into a delay. The preference buttons open PreferenceDialog and query the device; a topic
 * reported back through the status callback fetches a token and then a recipe to fill that dialog.
 * A 5-second polling runnable and the status callback keep the view current, and a working status
 * hands the screen over to OutWaterV2WorkActivity.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.outwaterV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.OutWaterCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji3.ui.activity.main.CookbookActivity2;
import cn.aldevia.tianji3.ui.view.dialog.CookTimeDialog;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji3.ui.view.dialog.PreferenceDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookDurationDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji3.utils.AsynImageLoader;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;
import cn.aldevia.tianji3.webview.XWebUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隔水炖控制界面
 */
public class OutWaterV2Activity extends BaseControlActivity {
	
	/**
	 * Resolved once in initData from the intent's MAC; every other method assumes it is non-null
	 * because onCreate finishes early otherwise.
	 */
	private Device device;
	
	private TextView device_control_status;
	private ImageView device_control_status_icon;
	
	private CookTimeDialog cookTimeDialog;
	private SetCookDurationDialog setCookDurationDialog;
	private SetCookTimeDialog setCookTimeDialog;
	/**
	 * Reused by refreshUI for each hand-over to the work screen.
	 */
	private Intent intent;
	private PreferenceDialog preferenceDialog;
	/**
	 * Holds the instance most recently created, set in onCreate, and is readable through the
	 * static getter by other code.
	 */
	private static Activity activity;
	
	public static Activity getActivity() {
		return activity;
	}
	public static void setActivity(Activity activity) {
		OutWaterV2Activity.activity = activity;
	}
	
	/**
	 * Scheduled start as {hour, minute}. showSetCookTimeDialog overwrites it with the current time
	 * before the dialog reads it, then with the user's choice on confirm, so these initial values
	 * are never sent.
	 */
	private byte cooktime[]=new byte[]{0x0a,0x1e};
	/**
	 * Cook length as {hour, minute}, starting at 2 h 0 min. It is shown in CookTimeDialog, sent
	 * with the status-4 command and replaced when the duration dialog is confirmed.
	 */
	private byte cookDuration[]=new byte[]{0x02,0x00};
	private ImageView device_control_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_out_water_v2);
		activity = this;
		/**注册获取设备回调**/
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
		initData();
		// If the MAC matches no known device the screen closes before initView runs, so no view is
		// ever bound against a null device.
		if(device == null){
			finish();
			return;
		}
		initView();
	}
	
	/**
	 * 系统消息对话框
	 */
	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
		
		@Override
		public void accept() {
			finish();
		}
	};
	
	@Override
	protected void onStop() {
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		super.onStop();
	}
	
	private TextView devcontrol_titletext;
	
	/**
	 * 初始化view
	 */
	private void initView() {
		device_control_status_icon = (ImageView)findViewById(R.id.device_control_status_icon);
		devcontrol_titletext= (TextView)findViewById(R.id.devcontrol_titletext);
		device_control_status = (TextView)findViewById(R.id.device_control_status);
		device_control_image = (ImageView)findViewById(R.id.device_control_image);
		device_control_image.setImageResource(device.getDrawableId_image());
		// Offline devices show the fixed offline text instead of the status name, the same rule
		// refreshUI applies later.
		device_control_status.setText(device.isOnline()?device.getDeviceStatusName():"离线");
		device_control_status_icon.setImageResource(device.isOnline()?R.mipmap.icon_device_online:R.mipmap.icon_device_offline);
		if(!TextUtils.isEmpty(device.getDeviceName())){
			devcontrol_titletext.setText(device.getDeviceName());
		}else{
			// Fallback title used only when the device has no name.
			devcontrol_titletext.setText("云智能隔水炖16AIG");
		}
		
	}
	
	private void initData() {
		String mac = getIntent().getStringExtra("CUR_DeviceMAC");
		device = DeviceManage.getInstance().getDevice(mac);
	}
	
	/**
	 * 各控件触发事件
	 * @param view
	 */
	public void onClick(View view) {

		// Every action except return and the more menu first checks that the device is online and
		// otherwise shows the offline tip. Cook items 1 and 2 open the cook-time dialog with
		// status 4 or 7, items 3 and 4 open the preference dialog with 5 or 6, and the two last
		// buttons go straight to the recipe list with menu tags 3 and 4.
		switch (view.getId()) {
		case R.id.devcontrol_return:
			this.finish();
			break;
		case R.id.devcontrol_more:
			showSelectedDialog(device,this);
			break;
		case R.id.bt_cook_item1:
			if(device.isOnline()){
				showCookTimeDialog((byte) 4);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_cook_item2:
			if(device.isOnline()){
				showCookTimeDialog((byte) 7);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_cook_item3:
			if(device.isOnline()){
				showPreferenceDialog((byte) 5);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_cook_item4:
			if(device.isOnline()){
				showPreferenceDialog((byte) 6);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_blood_pressure_porridge:
			if(device.isOnline()){
				//3:降压粥
				Intent intent=new Intent(this, CookbookActivity2.class);
				intent.putExtra("KEY_PRODUCT_ID", device.getProductID());
				intent.putExtra("KEY_MENU_TAG", 3);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				intent.putExtra("CUR_DeviceFlag", 3);
				intent.putExtra("isDeviceCloudMenu",false);
				intent.putExtra("PREFERENCE_TYPE", "降压粥");
				startActivity(intent);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_blood_pressure_soup:
			if(device.isOnline()){
				//4:降压汤
				Intent  intent=new Intent(this, CookbookActivity2.class);
				intent.putExtra("KEY_PRODUCT_ID", device.getProductID());
				intent.putExtra("KEY_MENU_TAG", 4);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				intent.putExtra("CUR_DeviceFlag", 3);
				intent.putExtra("isDeviceCloudMenu",false);
				intent.putExtra("PREFERENCE_TYPE", "降压汤");
				startActivity(intent);
			}else{
				showOfflineTipsDialog();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示降压粥和降压汤设置对话框
	 */
	private void showPreferenceDialog(final byte status){
		// A new dialog is built on each call and starts in its loading state; it stays there until
		// getCookBookInfo fills it or clears the loading view. Its three listeners open the recipe
		// list, start at once, or open the schedule dialog.
		preferenceDialog = new PreferenceDialog(this);
		Window window = preferenceDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);  
		window.setWindowAnimations(R.style.dialogstyle);
		preferenceDialog.showPreferenceLoad();
		preferenceDialog.showPreferenceDialog(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(device.isOnline()){
						Intent intent = new Intent(OutWaterV2Activity.this , CookbookActivity2.class);
						intent.putExtra("KEY_PRODUCT_ID", device.getProductID());
						intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
						intent.putExtra("CUR_DeviceFlag", 3);
						intent.putExtra("isDeviceCloudMenu",false);
						// Status 5 maps to menu tag 3 and status 6 to tag 4, the same pairs the
						// direct buttons use; any other status leaves both extras unset.
						switch (status) {
						case 5:
							intent.putExtra("PREFERENCE_TYPE", "降压粥");
							intent.putExtra("KEY_MENU_TAG", 3);
							break;
						case 6:
							intent.putExtra("PREFERENCE_TYPE", "降压汤");
							intent.putExtra("KEY_MENU_TAG", 4);
							break;
						}
						intent.putExtra("type", 1);
						XWebUtil.intype = 3;
						XWebUtil.type = 3;
						startActivity(intent);
					}else{
						showOfflineTipsDialog();
					}
					preferenceDialog.hide();
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showProgress();
					switch (status) {
					case 5:
						// Starting at once sends zero for both delay bytes.
						sendData(device,OutWaterCmdFactory.createSetDeviceStatusCMD_Perfer(status,(byte)0x00 ,(byte)0x00));
						break;
					case 6:
						sendData(device,OutWaterCmdFactory.createSetDeviceStatusCMD_Perfer(status,(byte)0x00 ,(byte)0x00));
						break;
					}
					
					preferenceDialog.hidePreferenceDialog();
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showSetCookTimeDialog(status);
					preferenceDialog.hidePreferenceDialog();
				}
			});
		// The property query goes out after the dialog is shown, so its loading state is visible
		// while the reply path runs.
		if(status==5){
			sendData(device,CmdFactory.createGetDevicePROPCMD_Outwaterv2(status));
		}else if(status==6){
			sendData(device,CmdFactory.createGetDevicePROPCMD_Outwaterv2(status));
		}
	}
	/**
	 * 显示工作对话框
	 * @param status 工作状态
	 */
	private void showCookTimeDialog(final byte status) {
		cookTimeDialog = new CookTimeDialog(this);
		// Only status 4 enables the duration button; every other status hides it.
		switch (status) {
		case 4:
			cookTimeDialog.setBt_set_cookduration(true);
			break;
		default:
			cookTimeDialog.setBt_set_cookduration(false);
			break;
		}
		Window window = cookTimeDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);  
		window.setWindowAnimations(R.style.dialogstyle);
		cookTimeDialog.setDialogLayoutTitle("炖煮时间");
		// Uses the guarded getters, so an out-of-range stored byte is shown as its fallback value.
		cookTimeDialog.setTvCookDurationText(getDuration_hour()+"小时"+getDuration_min()+"分钟");
		cookTimeDialog.showCookTimeDialog(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSetCookDurationDialog(status);
				cookTimeDialog.hideCookTimeDialog();
			}
		}, new View.OnClickListener() {
			public byte zero=(byte) 0x00;
			@Override
			public void onClick(View v) {
				showProgress();
				// Status 4 sends a zero delay plus the stored duration; 6 and 7 send commands
				// without a duration; any other status sends nothing, though the progress
				// indicator is still shown.
				switch (status) {
				case 4:
					sendData(device,OutWaterCmdFactory.createSetDeviceStatusCMD_Stem(zero,zero, getDuration_hour(),getDuration_min()));
					break;
				case 6:
					sendData(device,OutWaterCmdFactory.createSetDeviceStatusCMD_Wram(zero, zero));
					break;
				case 7:
					sendData(device,OutWaterCmdFactory.createSetDeviceStatusCMD_Wram2(status,zero,zero));
					break;
				}
				cookTimeDialog.hideCookTimeDialog();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSetCookTimeDialog(status);
				cookTimeDialog.hideCookTimeDialog();
			}
		});
	}
	
	/**
	 * The four getters read each byte as unsigned and replace any value above 127 (negative as a
	 * signed byte) with a fixed fallback. For example, (byte)0xC8 gives 0x03, while 0x02 passes
	 * through unchanged.
	 */
	private byte getDuration_hour(){
		return (cookDuration[0]&0xff)>127?(byte)0x03:cookDuration[0];
	}
	
	private byte getDuration_min(){
		return (cookDuration[1]&0xff)>127?(byte)0x37:cookDuration[1];
	}
	
	private byte getCook_hour(){
		return (cooktime[0]&0xFF)>127?(byte)0x03:cooktime[0];
	}
	
	private byte getCook_min(){
		return (cooktime[1]&0xFF)>127?(byte)0x3B:cooktime[1];
	}
	
	/**
	 * 显示设置预约时间对话框
	 * 选择预约时间
	 * @param status 工作状态
	 */
	private void showSetCookTimeDialog(final byte status) {
		setCookTimeDialog = new SetCookTimeDialog(this);
		Window window = setCookTimeDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);  
		window.setWindowAnimations(R.style.dialogstyle);
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		//设定初始时间为当前时间
		cooktime[0]=(byte) hour;
		cooktime[1]=(byte) minute;
		setCookTimeDialog.setCooktime(cooktime);
		setCookTimeDialog.showSetCookTimeDialog(new View.OnClickListener() {
			public byte zero=(byte) 0x00;
			@Override
			public void onClick(View v) {
				showProgress();
				// Replaces cooktime with the picker's {hour, minute}; the getters below read this
				// new value.
				cooktime =  setCookTimeDialog.getTime();  //获取设定的时间
				Calendar c = Calendar.getInstance();
				int hour_temp = c.get(Calendar.HOUR_OF_DAY);
				int minute_temp = c.get(Calendar.MINUTE);  //当前系统时间
				byte hour_SerTemp = 0x00;
				byte min_SerTemp  = 0x00;
				 
				 /**
				  * 设置定时煮
				  * cooktime 设置时间
				  * cookDuration 预约时长
				  */
				 if(getCook_hour() > hour_temp){   //获取设定时间
					if(getCook_min() >= minute_temp){
				       //设置给设备的时间（预约时间-系统时间）
						hour_SerTemp = (byte) (getCook_hour() - hour_temp);
						min_SerTemp  = (byte) (getCook_min() - minute_temp);
					}else{
						//设置的分小于当前分，则小时数减1
						hour_SerTemp =(byte)( getCook_hour() - hour_temp - 1);
						min_SerTemp  = (byte) (getCook_min()+60 - minute_temp);
					}
				}else if(getCook_hour() == hour_temp){
					if(getCook_min() >= minute_temp){
						hour_SerTemp = (byte)( getCook_hour() - hour_temp);
						min_SerTemp  =  (byte) (getCook_min() - minute_temp);
					}else{
						//减掉一个小时，加上第二天的时间
						hour_SerTemp = (byte) (getCook_hour() + 24 -hour_temp - 1);  
						min_SerTemp  = ( byte)(getCook_min() + 60  - minute_temp);
					}
				}else if(getCook_hour() < hour_temp){
					if(getCook_min() >= minute_temp){
						hour_SerTemp =(byte) (getCook_hour() + 24 - hour_temp);  
						min_SerTemp  =(byte) (getCook_min()  - minute_temp);
					}else{
						hour_SerTemp =(byte) (getCook_hour() + 24 - hour_temp - 1);  
						min_SerTemp  =(byte) (getCook_min() + 60 - minute_temp);
					}
				}
				
				 // Only status 4 carries the cook duration; statuses 5, 6 and 7 send the status
				 // byte with the delay. Any other status sends nothing.
				 switch (status) {
					case 4:
						sendData(device,OutWaterCmdFactory.createSetDeviceStatusCMD_Stem(hour_SerTemp,min_SerTemp, getDuration_hour(),getDuration_min()));
						break;
					case 5:
						sendData(device,OutWaterCmdFactory.createSetDeviceStatusCMD_Wram2(status,hour_SerTemp,min_SerTemp));
						break;
					case 6:
						sendData(device,OutWaterCmdFactory.createSetDeviceStatusCMD_Wram2(status,hour_SerTemp,min_SerTemp));
						break;
					case 7:
					    sendData(device,OutWaterCmdFactory.createSetDeviceStatusCMD_Wram2(status,hour_SerTemp,min_SerTemp));
						break;
				}
				LogUtil.LogXlink("cooktime : "+XlinkUtils.getHexBinString(cooktime));
				setCookTimeDialog.dismiss();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCookTimeDialog.dismiss();
			}
		});
	}
	
	/**
	 * 显示设置预约时长对话框
	 * @param status 工作状态
	 */
	private void showSetCookDurationDialog(final byte status) {
		// The dialog receives the device MAC and status along with the context.
		setCookDurationDialog = new SetCookDurationDialog(this , device.getMacAddress(), status);
		Window window = setCookDurationDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);  
		window.setWindowAnimations(R.style.dialogstyle);
		// Pre-fills the dialog with the last confirmed duration.
		setCookDurationDialog.SetDuration(cookDuration);   //上次数据
		setCookDurationDialog.showSetCookDurationDialog(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the new duration, then reopens CookTimeDialog so the user confirms it
				// before anything is sent.
				cookDuration = setCookDurationDialog.getDuration();
				LogUtil.LogXlink("cookDuration : "+XlinkUtils.getHexBinString(cookDuration));
				showCookTimeDialog(status);  //显示确认参数
				setCookDurationDialog.dismiss();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCookDurationDialog.dismiss();
			}
		});
	}
	
	/**
	 * 获取apply_token
	 * @param trim
	 */
	private void getApplyToken(final String trim) {
		
		// On HTTP 200 the body is parsed as a string map, its access_token is saved under
		// APPLY_TOKEN, and only then is the recipe requested. An error or any other status
		// dismisses the progress indicator and shows the failure tip instead.
		HttpManage.getInstance().getApplyToken(new HttpManage.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				Logger.d("getApplyToken" + error);
				dismissProgress();
				showCustomTipsDialog(null, "获取菜谱失败", "确定", null);
			}

			@Override
			public void onSuccess(int statusCode, String response)
			{

				if (statusCode == 200) {
					Logger.d("getApplyToken" + response);
					Map<String,String> map = new Gson().fromJson(response, new TypeToken<Map<String, String>>(){}.getType());
					String access_token = map.get("access_token");
					SharedPreferencesUtil.keepShared("APPLY_TOKEN", access_token);
					
					getCookBookInfo(trim);
					
				}else{
					dismissProgress();
					showCustomTipsDialog(null, "获取菜谱失败", "确定", null);
				}
			}
		}) ;
		
	}
	
	private void getCookBookInfo(final String trim){
		// The argument is trimmed again here, so callers may pass it untrimmed.
		HttpManage.getInstance().getCookBookInfo(trim.trim(), new HttpManage.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				Logger.json(error.toString());
				dismissProgress();
				if(preferenceDialog != null){
					preferenceDialog.dismissPreferenceLoad();
				}
				showCustomTipsDialog(null, "获取菜谱失败", "确定", null);
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				Logger.d(response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					// Only the first entry of list is used; an empty list just clears the loading
					// view and leaves the dialog without content.
					if(jsonArray.length()>0){
						JSONObject bean = (JSONObject) jsonArray.get(0);
						final String name = bean.getString("name");
						final String _id = bean.getString("_id");
						String rec = bean.getString("instructions");
						String imageUrl="";
						JSONArray image = bean.getJSONArray("images");
						// A missing or empty images array leaves imageUrl empty, and the image
						// load is then skipped.
						if(image.length()>0){
							imageUrl = (String) image.get(0);
						}
						
						preferenceDialog.setPreferenceContent(rec);
						AsynImageLoader loader = new AsynImageLoader();
						if(!TextUtils.isEmpty(imageUrl)){
							loader.showImageAsyn(preferenceDialog.getPreferenceImageview(), imageUrl, R.mipmap.icon_loading);
						}
			            preferenceDialog.setPreferenceTitle(name);
						preferenceDialog.dismissPreferenceLoad();
						// Tapping the filled dialog opens this recipe by its _id with type 2,
						// unlike the list launch, which uses type 1.
						preferenceDialog.set_preference_layout_onclicklistener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
							 Intent intent = new Intent(OutWaterV2Activity.this , CookbookActivity2.class);
						     intent.putExtra("KEY_PRODUCT_ID", device.getProductID());
						     intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
						     intent.putExtra("CUR_DeviceFlag", 3);
						     intent.putExtra("isDeviceCloudMenu",false);
							 intent.putExtra("type", 2);
							 intent.putExtra("_id", _id);
							 startActivity(intent);
							 preferenceDialog.dismiss();
							}
						});
					}else{
						preferenceDialog.dismissPreferenceLoad();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	/**
	 * 根据设备状态更新界面
	 */
	private void refreshUI() {
		// Called from onResume and from the status callback; a null device just closes the screen.
		if(device == null){
			finish();
		}else{
			device_control_image.setImageResource(device.getDrawableId_image());
			device_control_status_icon.setImageResource(device.isOnline()?R.mipmap.icon_device_online:R.mipmap.icon_device_offline);
			if(!TextUtils.isEmpty(device.getDeviceName())){
				devcontrol_titletext.setText(device.getDeviceName());
			}
			if(device.isOnline()){
				// Status 1 shows the status name. Statuses 2 to 8 hand over to the work screen,
				// but only while resumed and after the application has received data. Any other
				// status leaves the text unchanged. finish follows startActivity so back does not
				// return here.
				switch (device.getDeviceStatus()) {
					case 1://待机
						device_control_status.setText(device.getDeviceStatusName());
						break;
					case 2:
						if(isUpdateUi&& TianjiApplication.isRecvData){
							intent = new Intent(this , OutWaterV2WorkActivity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
							finish();
						}
						break;
					case 3:
						if(isUpdateUi && TianjiApplication.isRecvData){
							intent = new Intent(this , OutWaterV2WorkActivity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
							finish();
						}
						break;
					case 4:
						if(isUpdateUi && TianjiApplication.isRecvData){
							intent = new Intent(this , OutWaterV2WorkActivity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
							finish();
						}
						break;
					case 5:
						if(isUpdateUi && TianjiApplication.isRecvData){
							intent = new Intent(this , OutWaterV2WorkActivity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
							finish();
						}
						break;
					case 6:
						if(isUpdateUi && TianjiApplication.isRecvData){
							intent = new Intent(this , OutWaterV2WorkActivity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
							finish();
						}
						break;
					case 7:
						if(isUpdateUi && TianjiApplication.isRecvData){
							intent = new Intent(this , OutWaterV2WorkActivity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
							finish();
						}
						break;
					case 8:
						if(isUpdateUi && TianjiApplication.isRecvData){
							intent = new Intent(this , OutWaterV2WorkActivity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
							finish();
						}
						break;
				}
			}else{
				device_control_status.setText("离线");
			}
		}
	}
	
	/**
	 * 显示右上角的选择对话框
	 * @param device
	 * @param context
	 */
	public void showSelectedDialog(final Device device,final Context context) {
		// The dialog's four listeners are share, upgrade (online only), delete after a yes/no
		// prompt, and rename.
		moreDialog = new MoreDialog(this);
		moreDialog.setAdmin(device.isAdmin());
		Window window = moreDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);  
		window.setWindowAnimations(R.style.dialogstyle);
		moreDialog.showSelectedDialog(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreDialog.hide();
				Intent intent = new Intent(context,ShareActivity.class);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				startActivity(intent);
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreDialog.hide();
				if(device.isOnline()){
					Intent intent = new Intent(context,Upgrade1Activity.class);
					intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
					startActivity(intent);
				}else{
					showOfflineTipsDialog();
				}
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.LogXlink("删除设备");
				moreDialog.hide();
				showDialogWithtwoButton("提示","您是否确定删除设备？","确定","取消" , new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						disDialogWithtwoButton();
						removeDevice(device);
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						disDialogWithtwoButton();
					}
				});
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreDialog.hide();
				showRenameDiaglog("重命名", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A name is rejected when it is blank after trimming or longer than 16
						// characters before trimming. So "   " and a 17-character name both show
						// the toast, while " a " is accepted as typed.
						if(TextUtils.isEmpty(getRenameDialogText().trim())||getRenameDialogText().length()>16){
							Toast.makeText(OutWaterV2Activity.this, "仅支持1-16个字符",Toast.LENGTH_LONG).show() ;
						}else{
							hideRenameDialog();
							// The local record is updated and saved before renameDevice is called
							// with the same text.
							device.setDeviceName(getRenameDialogText());
							DeviceManage.getInstance().updateDevice(device);
							renameDevice(device, getRenameDialogText());
						}
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		// The accept callback and current context are set before super.onResume so the application
		// targets this screen.
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();
		isUpdateUi = true;
		refreshUI();
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
		// Each resume schedules the first poll 5 seconds later; after finish the handler is null
		// and this is skipped.
		if (handler != null && readDevice != null) {
			handler.postDelayed(readDevice, 5000);
		}
	}
	
	@Override
	protected void onPause() {
		// Clearing the flag while paused stops refreshUI from navigating when a status arrives in
		// the background.
		isUpdateUi = false;
		super.onPause();
	}

	private boolean isUpdateUi = true;
	@Override
	protected void onDestroy() {
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		// The handler is already null if finish ran, hence the check.
		if(handler != null){
			handler.removeCallbacks(readDevice);
		}
		if(this.cookTimeDialog!=null){
			this.cookTimeDialog.hideCookTimeDialog();
		}
		super.onDestroy();
	}

	private DataReceiver.DeviceStatusCallBack deviceStatusCallBack=new DataReceiver.DeviceStatusCallBack() {
		
		@Override
		public void statusChangedTuisong(Device device, byte erro) {
			
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
			String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
			switch (erro) {
			case 1: // 1:正常启动
				getString(R.string.tuisong_tip_start, time,
						device.getDeviceName()+"/"+device.getDeviceStatusName());
				break;
			case 2: // 2:正常关闭
				getString(R.string.tuisong_tip_stop, time,
						device.getDeviceName()+"/"+device.getDeviceStatusName());
				break;
			case 6:
				// 6:结束，使用上一个状态名
				getString(R.string.tuisong_tip_stop, time,
						device.getDeviceName()+"/"+device.getLast_deviceStatusName());
				break;
			}
			
		}

		@Override
		public void statusChanged() {
			
		}
		
		@Override
		public void statusChanged(Device device,String topic,String productDeviceType,String cmd) {
			// A topic reported for this screen's device starts the token-then-recipe chain that
			// fills the preference dialog.
			if(TextUtils.equals(device.getMacAddress(), OutWaterV2Activity.this.device.getMacAddress())){
				getApplyToken(topic.trim());
			}
		}
		
		@Override
		public void statusChanged(Device device) {
			// Reports for other devices are ignored by comparing MACs.
			if(TextUtils.equals(device.getMacAddress(), OutWaterV2Activity.this.device.getMacAddress())){
				refreshUI();
			}
		}

		@Override
		public void statusChanged(Device device, boolean isonline) {
			// The MAC check governs the whole if/else below: for this device, going offline shows
			// the tip, and coming online refreshes the icon from this screen's own device record.
			if(TextUtils.equals(device.getMacAddress(), OutWaterV2Activity.this.device.getMacAddress()))
			if(!isonline){
				showOfflineTipsDialog();
			}else{
				device_control_status_icon.setImageResource(OutWaterV2Activity.this.device.isOnline()?R.mipmap.icon_device_online:R.mipmap.icon_device_offline);
			}
		}
	};
	
	/**
	 * Created with the activity on the main thread, so readDevice and its commands run there.
	 */
	private Handler handler = new Handler();

	/**
	 * Reschedules itself before sending a status query, so polling continues every 5 seconds until
	 * the handler is removed or nulled.
	 */
	private Runnable readDevice = new Runnable() {
		
		@Override
		public void run() {
			if(handler != null){
				handler.postDelayed(readDevice, 5000);
			}
			sendData(device, CmdFactory.createGetDeviceStatusCMD());
		}
	};

	@Override
	public void finish() {
		// Clearing the callback and handler here stops polling and status handling as soon as the
		// screen is closing, before onDestroy. The null handler also stops readDevice from
		// rescheduling and makes the later guards skip.
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		if (handler != null && readDevice != null) {
			handler.removeCallbacks(readDevice);
		}
		deviceStatusCallBack = null;
		handler = null;
		super.finish();
	}


}
