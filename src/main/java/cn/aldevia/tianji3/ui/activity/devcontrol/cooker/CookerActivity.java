/*
 * Drives the control screen for one cooker-type device, found by the MAC passed in the intent. It
 * shows the device's name, picture and online state, and hides the cook buttons that the device
 * type does not offer. Button taps open a chain of bottom dialogs that ends in a set-status
 * command sent through sendData. The chosen delay time, duration and kogan live in fields shared
 * by all the dialogs, and each sub-dialog reopens the summary with first=false so those choices
 * survive. While resumed, a handler polls status every five seconds and status callbacks redraw
 * the header; a working status hands off to Cooker2Activity, and finish() tears down callbacks,
 * polling and dialogs.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.cooker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.CookerCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.CookPreferenceActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji3.ui.activity.main.CookbookActivity2;
import cn.aldevia.tianji3.ui.view.dialog.CookTimeDialog;
import cn.aldevia.tianji3.ui.view.dialog.KoganDialog;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookDurationDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CookerActivity extends BaseControlActivity {
	/**
	 * Holds the intent last built by startActivityTwo; the other launches in this class use local
	 * intents.
	 */
	private Intent intent;
	/**
	 * Static handle to the current instance. It is set in onCreate and cleared in finish only if
	 * it still points at this instance, so an older instance finishing does not clear a newer one.
	 */
	private static Activity activity;
	private SetCookTimeDialog setCookTimeDialog;
	private SetCookDurationDialog setCookDurationDialog;
	private KoganDialog koganDialog;
	private Device device;
	
	/**
	 * Reservation clock time as {hour, minute} in 24-hour form. It is replaced with the current
	 * time before the picker opens and with the picker's result on confirm.
	 */
	private byte[] cooktime = new byte[]{10,30};
	/**
	 * Cook duration as {hours, minutes}, 1 h 30 min by default. showCookTimeDialog resets it to a
	 * per-status default when first is true, and the duration dialog replaces the whole array on
	 * confirm.
	 */
	private byte[] cookDuration = new byte[]{1,30};
	/**
	 * Kogan level sent with statuses 8 and 9. Values 0x00 to 0x02 map to a label in
	 * showCookTimeDialog, and any other value shows "--".
	 */
	private byte kogan = 0x01;
	/**
	 * Sent unchanged with statuses 8 and 9; nothing in this class assigns it.
	 */
	private byte mizhong = 0x00;
	
	private ImageView device_control_status_icon,device_control_image;
	private TextView devcontrol_titletext,device_control_status;
	private LinearLayout bt_cook_item1,bt_cook_item2,bt_cook_item3,
						bt_cook_item4,bt_cook_item5,bt_cook_item6,
						bt_cook_item7;
	private LinearLayout bt_cook_item8,bt_cook_item9,bt_cook_item10;
	private CookTimeDialog cookTimeDialog;
	/**
	 * Registered with the application in onResume and removed in onStop. When the application
	 * calls accept while it is registered, this screen closes.
	 */
	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback()
	{
		@Override
		public void accept()
		{
			CookerActivity.this.finish();

		}
	};
	
	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		CookerActivity.activity = activity;
	}
	
	/**
	 * Order matters here: the device must be resolved before initView, because every view setup
	 * reads it. If no device matches the MAC, the activity finishes before any view is bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooker);
		setActivity(this);
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
		LogUtil.LogXlink("CookerActivity onCreate");
		initData();
		if(device == null){
			finish();
			return;
		}
		initView();
	}

	/**
	 * Pairs with onResume, so the screen receives no accept or status callbacks while it is
	 * stopped.
	 */
	@Override
	protected void onStop()
	{
		// The accept and status callbacks are registered again in onResume.
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		super.onStop();
	}

	/**
	 * Fills the header from the device. An offline device shows "离线" with the offline icon, and an
	 * empty device name falls back to a fixed title.
	 */
	private void initView(){
		device_control_status_icon = (ImageView) findViewById(R.id.device_control_status_icon);
		
		devcontrol_titletext = (TextView) findViewById(R.id.devcontrol_titletext);
		device_control_status = (TextView) findViewById(R.id.device_control_status);
		device_control_image = (ImageView) findViewById(R.id.device_control_image);
		device_control_image.setImageResource(device.getDrawableId_image());
		device_control_status.setText(device.isOnline() ? device.getDeviceStatusName() : "离线");
		device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
		if(!TextUtils.isEmpty(device.getDeviceName()))
			devcontrol_titletext.setText(device.getDeviceName());
		else
			devcontrol_titletext.setText("云智能IH电饭煲");
		
		initView_Buttom();
	}
	
	private void initView_Buttom(){
		bt_cook_item1 = (LinearLayout) findViewById(R.id.bt_cook_item1);
		bt_cook_item2 = (LinearLayout) findViewById(R.id.bt_cook_item2);
		bt_cook_item3 = (LinearLayout) findViewById(R.id.bt_cook_item3);
		bt_cook_item4 = (LinearLayout) findViewById(R.id.bt_cook_item4);
		bt_cook_item5 = (LinearLayout) findViewById(R.id.bt_cook_item5);
		bt_cook_item6 = (LinearLayout) findViewById(R.id.bt_cook_item6);
		bt_cook_item7 = (LinearLayout) findViewById(R.id.bt_cook_item7);
		bt_cook_item8 = (LinearLayout) findViewById(R.id.bt_cook_item8);
		bt_cook_item9 = (LinearLayout) findViewById(R.id.bt_cook_item9);
		bt_cook_item10 = (LinearLayout) findViewById(R.id.bt_cook_item10);
		
		// 按设备类型隐藏不支持的功能按钮
		switch (device.getDeviceType()) {
		// GONE removes a button together with its space, while INVISIBLE keeps the space so the
		// grid keeps its shape. A device type that matches no case keeps all ten buttons visible.
		case DeviceUtil.DEVICETYPE_outwater:
			bt_cook_item2.setVisibility(View.GONE);
			bt_cook_item4.setVisibility(View.GONE);
			bt_cook_item5.setVisibility(View.GONE);
			bt_cook_item6.setVisibility(View.GONE);
			bt_cook_item7.setVisibility(View.GONE);
			bt_cook_item8.setVisibility(View.GONE);
			bt_cook_item9.setVisibility(View.GONE);
			bt_cook_item10.setVisibility(View.INVISIBLE);
			break;
		case DeviceUtil.DEVICETYPE_cooker:
			bt_cook_item8.setVisibility(View.INVISIBLE);
			bt_cook_item9.setVisibility(View.INVISIBLE);
			bt_cook_item10.setVisibility(View.GONE);
			break;
		case DeviceUtil.DEVICETYPE_yunguo:
			bt_cook_item4.setVisibility(View.GONE);
			bt_cook_item5.setVisibility(View.GONE);
			bt_cook_item6.setVisibility(View.GONE);
			bt_cook_item7.setVisibility(View.GONE);
			bt_cook_item8.setVisibility(View.GONE);
			bt_cook_item9.setVisibility(View.GONE);
			bt_cook_item10.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Resolves the device from the "CUR_DeviceMAC" extra. A MAC that DeviceManage does not resolve
	 * leaves device null, which onCreate checks.
	 */
	private void initData(){
		String mac = getIntent().getStringExtra("CUR_DeviceMAC");
		device = DeviceManage.getInstance().getDevice(mac);
	}

	/**
	 * Each cook button is gated on device.isOnline and shows the offline tips otherwise. When
	 * online, it opens the summary dialog with a status code and first=true, so per-status
	 * defaults are reset. IDs without a case do nothing.
	 */
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.devcontrol_return:
			finish();
			break;
		case R.id.devcontrol_more:
			showSelectedDialog(device, this);
			break;
		case R.id.bt_yuncookbook:
			if(device.isOnline()){
				Intent intent = new Intent(this, CookbookActivity2.class);
				intent.putExtra("KEY_PRODUCT_ID", device.getProductID());
				intent.putExtra("type", 1);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				intent.putExtra("CUR_DeviceFlag", 2);
				intent.putExtra("isDeviceCloudMenu", true);
				startActivity(intent);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_preference:
			if(device.isOnline()){
				sendData(device,CmdFactory.createGetDevicePROPCMD());
				Intent intent = new Intent(this,CookPreferenceActivity.class);
				intent.putExtra("CUR_DeviceMAC",device.getMacAddress());
				startActivity(intent);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_cook_item1:
			if(device.isOnline()){
				showCookTimeDialog((byte) 8, true);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_cook_item2:
			if(device.isOnline()){
				showCookTimeDialog((byte) 9, true);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_cook_item3:
			if(device.isOnline()){
				showCookTimeDialog((byte) 10, true);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_cook_item4:
			if(device.isOnline()){
				showCookTimeDialog((byte) 11, true);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_cook_item5:
			if(device.isOnline()){
				showCookTimeDialog((byte) 12, true);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_cook_item6:
			if(device.isOnline()){
				showCookTimeDialog((byte) 15, true);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_cook_item7:
			if(device.isOnline()){
				showCookTimeDialog((byte) 13, true);
			}else{
				showOfflineTipsDialog();
			}
			break;
		}
	}

	
	/**
	 * Builds the summary dialog for one cook status, dismissing any previous instance first so
	 * only one is shown. first is true when opened from a main button, which resets cookDuration
	 * to the status default. It is false when a sub-dialog reopens this one, so the user's pick
	 * stays. Statuses 8, 10, 11 and 15 show a second line with the kogan label or the duration;
	 * the others hide it.
	 */
	private void showCookTimeDialog(final byte status,final boolean first){
		if(cookTimeDialog != null)
			cookTimeDialog.dismiss();
		cookTimeDialog = new CookTimeDialog(this);
		switch(status){
		case 8:
			cookTimeDialog.setBt_set_cookduration(true);
			cookTimeDialog.setDialogLayoutTitle(getString(R.string.koganText));
			switch(kogan){
			case 0x00:
				cookTimeDialog.setTvCookDurationText(getString(R.string.kogan_type2));
				break;
			case 0x01:
				cookTimeDialog.setTvCookDurationText(getString(R.string.kogan_type3));
				break;
			case 0x02:
				cookTimeDialog.setTvCookDurationText(getString(R.string.kogan_type4));
				break;
			default:
				cookTimeDialog.setTvCookDurationText("--");
				break;
			}
			break;
		case 10:
			cookTimeDialog.setBt_set_cookduration(true);
			cookTimeDialog.setDialogLayoutTitle("煮粥时间");
			if (first) {
				// 0x1e is 30, so this default is 1 h 30 min. Status 11 uses 1 h 0 min and status
				// 15 uses 2 h 0 min.
				cookDuration[0] = 0x01;
				cookDuration[1] = 0x1e;
			}
			// The text is built from the clamped getters; for example, {1, 30} shows "1小时30分钟".
			cookTimeDialog.setTvCookDurationText(getDuration_hour()+"小时" + getDuration_min()+"分钟");
			break;
		case 11:
			cookTimeDialog.setBt_set_cookduration(true);
			cookTimeDialog.setDialogLayoutTitle("蒸煮时间");
			if (first) {
				cookDuration[0] = 0x01;
				cookDuration[1] = 0x00;
			}
			cookTimeDialog.setTvCookDurationText(getDuration_hour()+"小时" + getDuration_min()+"分钟");
			break;
		case 15:
			cookTimeDialog.setBt_set_cookduration(true);
			cookTimeDialog.setDialogLayoutTitle("煲汤时间");
			if (first) {
				cookDuration[0] = 0x02;
				cookDuration[1] = 0x00;
			}
			cookTimeDialog.setTvCookDurationText(getDuration_hour()+"小时" + getDuration_min()+"分钟");
			break;
		default:
			cookTimeDialog.setBt_set_cookduration(false);
			break;
		}
		Window window = cookTimeDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		// The three listeners are, in order: edit (the kogan picker for 8 and 9, the duration
		// picker otherwise), start now, and reserve. Each one hides this dialog after acting.
		cookTimeDialog.showCookTimeDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (status) {
				case 8:
				case 9:
					showKoganDialog(status);
					break;
				default:
					showSetCookDurationDialog(status);
					break;
				}
				cookTimeDialog.hideCookTimeDialog();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start now: both delay bytes are zero, and the other arguments are read from the
				// shared fields at the moment of the tap. Statuses 12 and 13 take only the delay.
				showProgress();
				byte zero = 0x00;
				switch (status) {
				case 8:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD8(zero,zero,mizhong,kogan));
					break;
				case 9:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD9(zero,zero,mizhong,kogan));
					break;
				case 10:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD10(zero,zero,getDuration_hour(),getDuration_min(), zero));
					break;
				case 11:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD11(zero,zero,getDuration_hour(),getDuration_min(), zero));
					break;
				case 13:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD13(zero,zero));
					break;
				case 15:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD15(zero,zero,getDuration_hour(), getDuration_min()));
					break;
				case 12:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD12(zero,zero));
					break;
				default:
					break;
				}
				cookTimeDialog.hideCookTimeDialog();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSetCookTimeDialog(status);
				cookTimeDialog.hideCookTimeDialog();
			}
		});
	}


	/**
	 * Kogan picker, seeded with the current kogan. Confirm stores the pick and reopens the summary
	 * with first=false so the new label shows. Cancel only hides the picker and leaves kogan
	 * unchanged.
	 */
	private void showKoganDialog(final byte status){
		if(koganDialog != null)
			koganDialog.dismiss();
		koganDialog = new KoganDialog(this);
		Window window = koganDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		koganDialog.setKogan(kogan);
		koganDialog.showKoganDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				kogan = koganDialog.getKogan();
				showCookTimeDialog(status, false);
				koganDialog.hide();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				koganDialog.hide();
			}
		});
	}
	
	
	/**
	 * Bytes are signed, so a stored value of 128 to 255 reads as negative; (x & 0xff) > 0x7f
	 * catches that range and returns 3 instead. For example, (byte)200 gives 3, while 1 gives 1.
	 * The minute getter clamps the same range to 55.
	 */
	private byte getDuration_hour(){
		byte data;
		if((cookDuration[0] & 0xff) > 0x7f){
			data = 3;
		}else{
			data = cookDuration[0];
		}
		return data;
	}
	private byte getDuration_min(){
		byte data;
		if((cookDuration[1] & 0xff) > 0x7f){
			data = 55;
		}else{
			data = cookDuration[1];
		}
		return data;
	}
	
	/**
	 * Applies the same sign clamp to the reservation clock: out-of-range hours become 3 and
	 * out-of-range minutes become 59. Hours 0 to 23 and minutes 0 to 59 pass through unchanged.
	 */
	private byte getCook_hour(){
		byte data;
		if((cooktime[0] & 0xff) > 0x7f){
			data = 3;
		}else{
			data = cooktime[0];
		}
		return data;
	}
	private byte getCook_min(){
		byte data;
		if((cooktime[1] & 0xff) > 0x7f){
			data = 59;
		}else{
			data = cooktime[1];
		}
		return data;
	}
	TimePickerView pvTime;
	/**
	 * Reservation picker, opened at the current time. Confirm turns the chosen clock time into a
	 * delay from now and sends the set-status command for this status, with that delay in place of
	 * the zeros used by start now.
	 */
	private void showSetCookTimeDialog(final byte status){
		if(setCookTimeDialog != null)
			setCookTimeDialog.dismiss();
		setCookTimeDialog = new SetCookTimeDialog(this);
		Window window = setCookTimeDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// HOUR_OF_DAY (0 to 23) and MINUTE (0 to 59) both fit in a byte without change.
		cooktime[0] = (byte) hour;
		cooktime[1] = (byte) minute;
		setCookTimeDialog.setCooktime(cooktime);
		setCookTimeDialog.showSetCookTimeDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress();
				byte zero = 0x00;
				cooktime = setCookTimeDialog.getTime();

				// 计算从当前时刻到预约时刻的剩余时长
				Calendar c = Calendar.getInstance();
				// Delay is the chosen time minus now. An hour is borrowed when the minutes would
				// go negative, and 24 hours are added when the time is not ahead today. For
				// example, at 22:30 a choice of 07:10 takes the last branch with a borrow:
				// 7+24-22-1 = 8 hours and 10+60-30 = 40 minutes. A choice of 22:10 gives 23 h 40
				// min, and a choice equal to now gives 0 h 0 min.
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				byte hour_temp = 0;
				byte min_temp = 0;
				if(getCook_hour() > hour){
					if(getCook_min() >= minute){
						hour_temp = (byte) (getCook_hour() - hour);
						min_temp = (byte) (getCook_min() - minute);
					}else{
						hour_temp = (byte) (getCook_hour() - hour - 1);
						min_temp = (byte) (getCook_min() + 60 - minute);
					}
				}else if(getCook_hour() == hour){
					if(getCook_min() >= minute){
						hour_temp = (byte) (getCook_hour() - hour);
						min_temp = (byte) (getCook_min() - minute);
					}else{
						hour_temp = (byte) (getCook_hour() + 24 - hour - 1);
						min_temp = (byte) (getCook_min() + 60 - minute);
					}
				}else if(getCook_hour() < hour){
					if(getCook_min() >= minute){
						hour_temp = (byte) (getCook_hour() + 24 - hour);
						min_temp = (byte) (getCook_min() - minute);
					}else{
						hour_temp = (byte) (getCook_hour() + 24 - hour - 1);
						min_temp = (byte) (getCook_min() + 60 - minute);
					}
				}
				
				switch (status) {
				case 8:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD8(hour_temp,min_temp,mizhong,kogan));
					break;
				case 9:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD9(hour_temp,min_temp,mizhong,kogan));
					break;
				case 10:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD10(hour_temp,min_temp,getDuration_hour(),getDuration_min(), zero));
					break;
				case 11:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD11(hour_temp,min_temp,getDuration_hour(),getDuration_min(), zero));
					break;
				case 13:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD13(hour_temp,min_temp));
					break;
				case 15:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD15(hour_temp,min_temp,getDuration_hour(), getDuration_min()));
					break;
				case 12:
					sendData(device, CookerCmdFactory.createSetDeviceStatusCMD12(hour_temp,min_temp));
					break;
				default:
					break;
				}
				
				// Logs the chosen clock time in hex, not the computed delay.
				LogUtil.LogXlink("cooktime : " + XlinkUtils.getHexBinString(cooktime));
				setCookTimeDialog.hide();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCookTimeDialog.hide();
			}
		});
	}

	/**
	 * Duration picker for statuses 10, 11 and 15, given the MAC and status and seeded with
	 * cookDuration. Confirm replaces cookDuration with the dialog's array, logs it and reopens the
	 * summary with first=false so the new duration shows. Cancel keeps the old value.
	 */
	private void showSetCookDurationDialog(final byte status){
		if(setCookDurationDialog != null)
			setCookDurationDialog.dismiss();
		setCookDurationDialog = new SetCookDurationDialog(this,device.getMacAddress(),status);
		Window window = setCookDurationDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		setCookDurationDialog.SetDuration(cookDuration);
		switch (status) {
		case 10:
			setCookDurationDialog.SetDuration(cookDuration);
			setCookDurationDialog.setCookDurationDialogTitleText("煮粥时间");
			break;
		case 11:
			setCookDurationDialog.SetDuration(cookDuration);
			setCookDurationDialog.setCookDurationDialogTitleText("蒸煮时间");
			break;
		case 15:
			setCookDurationDialog.SetDuration(cookDuration);
			setCookDurationDialog.setCookDurationDialogTitleText("煲汤时间");
			break;
		}
		
		setCookDurationDialog.showSetCookDurationDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cookDuration = setCookDurationDialog.getDuration();
				LogUtil.LogXlink("cookDuration : " + XlinkUtils.getHexBinString(cookDuration));
				
				showCookTimeDialog(status, false);
				setCookDurationDialog.hide();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCookDurationDialog.hide();
			}
		});
	}
	
	/**
	 * True only between onResume and onPause. startActivityTwo checks it so a status update that
	 * arrives while paused does not launch the second screen.
	 */
	private boolean isUpdateUi = true;
	/**
	 * Status listener registered with DataReceiver. The two handlers that update views act only
	 * when the reporting device's MAC matches this screen's device.
	 */
	private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {
		@Override
		public void statusChanged(Device device, String str1, String str2,
				String str3) {
		}
		@Override
		public void statusChanged(Device device) {
			// refreshUI reads this activity's own device object, not the one passed in.
			if(TextUtils.equals(device.getMacAddress(), CookerActivity.this.device.getMacAddress()))
				refreshUI();
		}
		@Override
		public void statusChanged(Device device, boolean b) {
			if(TextUtils.equals(device.getMacAddress(), CookerActivity.this.device.getMacAddress())){
				// false shows the offline tips; true refreshes the online icon from this screen's
				// device.
				if(!b){
					showOfflineTipsDialog();
				}else
					device_control_status_icon.setImageResource(CookerActivity.this.device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
			}
		}
		@Override
		public void statusChanged() {
		}

		@Override
		public void statusChangedTuisong(Device device, byte data) { // * 设备状态发送改变时
			int push = data;
			// Formats the current time as 24-hour "HH:mm". Push codes 1, 2 and 6 pick the start or
			// stop template, and code 6 uses the previous status name.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			Date curDate = new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
			switch (push) {
			case 1:
				getString(R.string.tuisong_tip_start, str,
						device.getDeviceName() + "/"
								+ device.getDeviceStatusName());
				break;
			case 2:
				getString(R.string.tuisong_tip_stop, str,
						device.getDeviceName() + "/"
								+ device.getDeviceStatusName());
				break;
			case 6:
				getString(R.string.tuisong_tip_stop, str,
						device.getDeviceName() + "/"
								+ device.getLast_deviceStatusName());
				break;
			}
		}
	};
	
	/**
	 * Redraws the header from device. Status 1 only updates the label. Statuses 2 through 15 also
	 * call startActivityTwo, which may move to the running screen. Any other online status leaves
	 * the label as it was, and an offline device shows "离线".
	 */
	private void refreshUI(){
		if(device == null){
			finish();
		}else{
			device_control_image.setImageResource(device.getDrawableId_image());
			device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
			if(!TextUtils.isEmpty(device.getDeviceName()))
				devcontrol_titletext.setText(device.getDeviceName());
			if(device.isOnline()){
				switch (device.getDeviceStatus()) {
				case 1:
					device_control_status.setText(device.getDeviceStatusName());
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
					device_control_status.setText(device.getDeviceStatusName());
					startActivityTwo();
					break;
				}
			}else{
				device_control_status.setText("离线");
			}
		}
	}
	
	/**
	 * Hands off to Cooker2Activity with the same MAC and closes this screen, but only while
	 * resumed and when TianjiApplication.isRecvData is true. Otherwise it does nothing, and a
	 * later refresh tries again. synchronized lets only one thread at a time run the check and the
	 * launch.
	 */
	private synchronized void startActivityTwo(){
		if(isUpdateUi){
			if(TianjiApplication.isRecvData){
				intent = new Intent(this, Cooker2Activity.class);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				startActivity(intent);
				finish();
			}
		}
	}
	
	/**
	 * More menu. The listeners are, in order: share, firmware upgrade (online only), delete after
	 * a confirm dialog, and rename. Each listener hides the menu.
	 */
	public void showSelectedDialog(final Device device, final Context context){
		if(moreDialog != null)
			moreDialog.dismiss();
		moreDialog = new MoreDialog(this);
		LogUtil.LogXlink("device.isAdmin : " + device.isAdmin());
		moreDialog.setAdmin(device.isAdmin());
		Window window = moreDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		moreDialog.showSelectedDialog(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ShareActivity.class);
			intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
			startActivity(intent);
			moreDialog.hide();
		}
	}, new OnClickListener() {
		@Override
		public void onClick(View v) {
			moreDialog.hide();
			if(device.isOnline()){
				Intent intent = new Intent(context, Upgrade1Activity.class);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				startActivity(intent);
			}else{
				showOfflineTipsDialog();
			}
		}
	}, new OnClickListener() {
		@Override
		public void onClick(View v) {
			LogUtil.LogXlink("删除设备");
			moreDialog.hide();
			showDialogWithtwoButton("提示","您是否确定删除设备？","确定","取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					disDialogWithtwoButton();
					removeDevice(device);
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					disDialogWithtwoButton();
				}
			});
		}
	}, new OnClickListener() {
		@Override
		public void onClick(View v) {
			moreDialog.hide();
			showRenameDiaglog("重命名", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Accepts a name whose trimmed form is non-empty and whose untrimmed length is
					// at most 16. The untrimmed text is what gets stored, so "  a" is saved with
					// its spaces. A 17-character name shows the toast and keeps the dialog open.
					if(!TextUtils.isEmpty(getRenameDialogText().trim()) &&
							getRenameDialogText().length() <= 16){
						hideRenameDialog();
						device.setDeviceName(getRenameDialogText());
						// The local record is updated first, then renameDevice is called with the
						// same text.
						DeviceManage.getInstance().updateDevice(device);
						renameDevice(device, getRenameDialogText());
					}
					else{
						Toast.makeText(CookerActivity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	});
	}
	
	private Handler handler = new Handler();
	/**
	 * Polling loop. Each run queues the next one 5 s later before sending the status query, so the
	 * next run is queued whatever the send does. The null check stops the loop once finish sets
	 * handler to null.
	 */
	private Runnable readDevice = new Runnable() {
		@Override
		public void run() {
			if(handler != null)
				handler.postDelayed(readDevice, 5000);
			sendData(device,CmdFactory.createGetDeviceStatusCMD());
		}
	};
	
	@Override
	protected void onResume() {
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();
		// Starts the polling loop. onPause removes it again.
		if(handler != null && readDevice != null)
			handler.postDelayed(readDevice, 5000);
		isUpdateUi = true;
		refreshUI();
	}
	@Override
	protected void onPause() {
		isUpdateUi = false;
		if(handler != null && readDevice != null)
			handler.removeCallbacks(readDevice);
		super.onPause();
	}

	@Override
	public void finish() {
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		if(handler != null && readDevice != null)
			handler.removeCallbacks(readDevice);
		deviceStatusCallBack = null;
		handler = null;
		// Dismisses the dialogs so they do not outlive the activity.
		if(cookTimeDialog != null)
			cookTimeDialog.dismiss();
		if(koganDialog != null)
			koganDialog.dismiss();
		if(setCookTimeDialog != null)
			setCookTimeDialog.dismiss();
		if(setCookDurationDialog != null)
			setCookDurationDialog.dismiss();
		if(moreDialog != null)
			moreDialog.dismiss();
		if(activity == this)
			setActivity(null);
		super.finish();
	}
}
