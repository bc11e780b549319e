/*
 * Shows the live state of one device, found in DeviceManage by the MAC passed as "CUR_DeviceMAC",
 * and lets the user adjust its remaining time, cancel its run or open the more-dialog (share,
 * upgrade, delete, rename). onCreate registers a DataReceiver status callback and then runs a
 * burst of ten refreshes 500 ms apart. onResume adds a status poll every 5 s, so fresh device data
 * reaches refreshUI both through the callback and through the poll. refreshUI picks one of three
 * layouts from the device status and work stage. It may also replace this screen with
 * OutWaterV2Activity. finish() and onDestroy unregister the callback and clear the shared Handler,
 * which stops both repeating runnables.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.outwaterV2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.DataReceiver.DeviceStatusCallBack;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.OutWaterCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.YunCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwater.OutWaterActivity;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookDurationDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.webview.XWebUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds a Device snapshot that is re-read only by the startup burst, so the callback and the poll
 * refresh whatever object DeviceManage returned last for this MAC.
 */
public class OutWaterV2WorkActivity extends BaseControlActivity {
	private Device device;
	private Intent intent;
	private String mac;
	private TextView tv_device_workstate;
	private TextView tv_workStageText;
	private TextView devcontrol_titletext;
	private ImageView icon_device_workstage;
	private LinearLayout item1_layout;// 第一个组件的父控件
	private LinearLayout item2_layout;
	private TextView tv_workStage_p;
	private TextView item1_title;
	private TextView item2_title;
	private TextView item1_info1;//小时
	private TextView item1_info2;
	private TextView item1_info3;//分钟
	private TextView item1_info4;
	private TextView item2_info1;
	private TextView item2_info2;
	private TextView item2_info3;
	private TextView item2_info4;
	private ImageView item2_arrow;
	private ImageView item1_arrow;
	private ProgressBar work_progress;
	/**
	 * Counts runs of the startup refresh burst. It is never reset, so the burst happens once per
	 * instance.
	 */
	private int count;
	/**
	 * Registered in onResume and unregistered in onDestroy. When TianjiApplication calls accept(),
	 * this screen finishes.
	 */
	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
		@Override
		public void accept() {
			finish();
		}
	};
	/**
	 * Cleared in onPause and set again in onResume. It gates the automatic jumps to
	 * OutWaterV2Activity in refreshUI, so status updates that arrive while paused cannot start
	 * another activity.
	 */
	private boolean isUpdateUi=true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_water2_v2);
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
		// initData must run before initView, because the burst posted in initView looks up the
		// device by mac.
		initData();
		initView();
	};
	/**
	 * 监听返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also finishes the OutWaterActivity instance returned by its static getActivity(),
		// when there is one. Every key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if (OutWaterActivity.getActivity()!=null) {
				OutWaterActivity.getActivity().finish();
			}
			finish();
		}
		return false;
	}
	/****
	 * 数据接收 （设备信息）
	 */
	private void initData() {
		mac = getIntent().getStringExtra("CUR_DeviceMAC");
		// Yields null for an unknown MAC. The first refreshUI then finishes the activity.
		device = DeviceManage.getInstance().getDevice(mac);
	}
	/**
	 * 初始化Activity
	 */
	private void initView() {
		tv_device_workstate = (TextView)findViewById(R.id.tv_device_workstate);
		tv_workStageText = (TextView)findViewById(R.id.tv_workStageText);//当前阶段
		devcontrol_titletext = (TextView)findViewById(R.id.devcontrol_titletext);
		icon_device_workstage = (ImageView)findViewById(R.id.icon_device_workstage);
		item1_layout = (LinearLayout)findViewById(R.id.item1_layout);
		item2_layout = (LinearLayout)findViewById(R.id.item2_layout);
		tv_workStage_p = (TextView)findViewById(R.id.tv_workStage_p);
		item1_title = (TextView)findViewById(R.id.item1_title);
		item2_title = (TextView)findViewById(R.id.item2_title);
		item1_info1 = (TextView)findViewById(R.id.item1_info1);
		item1_info2 = (TextView)findViewById(R.id.item1_info2);
		item1_info3 = (TextView)findViewById(R.id.item1_info3);
		item1_info4 = (TextView)findViewById(R.id.item1_info4);
		item2_info1 = (TextView)findViewById(R.id.item2_info1);
		item2_info2 = (TextView)findViewById(R.id.item2_info2);
		item2_info3 = (TextView)findViewById(R.id.item2_info3);
		item2_info4 = (TextView)findViewById(R.id.item2_info4);
		item2_arrow = (ImageView)findViewById(R.id.item2_arrow);
		item1_arrow = (ImageView)findViewById(R.id.item1_arrow);
		work_progress = (ProgressBar)findViewById(R.id.work_progress);
		// 前几秒内频繁刷新界面，共10次
		handler.post(new Runnable() {

			@Override
			public void run() {
				device =DeviceManage.getInstance().getDevice(mac);
				refreshUI();
				if (handler!=null) {
					handler.postDelayed(this, 500);
				}
				count++;
				if (count>=10) {
					if (handler!=null) {
						handler.removeCallbacks(this);
					}
				}
			}
		});
	}
	/**
	 * Created as a field initializer, so it exists before onCreate posts the burst. finish() sets
	 * it to null, and onResume recreates it if needed.
	 */
	private Handler handler=new Handler();
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.devcontrol_return:
			if (OutWaterActivity.getActivity()!=null) {
				OutWaterActivity.getActivity().finish();
			}
			finish();
			break;
		case R.id.devcontrol_more:
			// moreDialog（设备分享升级等）
			showSelectedDialog(device,this);
			break;
		case R.id.item1_layout:
			// The row opens the duration dialog only while its arrow is visible. The refresh
			// methods shown show item1_arrow only for status 4 outside stages 0x01 and 0x08, and
			// they set item2_arrow only to GONE.
			if (item1_arrow.getVisibility()==View.VISIBLE) {
				showSetCookDurationDialog(device.getDeviceStatus());
			}
			break;
		case R.id.item2_layout:
			if (item2_arrow.getVisibility()==View.VISIBLE) {
				showSetCookDurationDialog(device.getDeviceStatus());
			}
			break;
		case R.id.devcontrol_cancel:
			showProgress();
			// Sends a set-device-status command carrying the single byte 0x01 and shows progress
			// until a reply changes the state.
			byte[] data={0x01};
			sendData(device, (YunCmdFactory.createSetDeviceStatusCMD(CmdFactory.D_SET_DEVICE_STA,data)));
			break;
		default:
			break;
		}
	}
	/**
	 * 初始阶段
	 */
	private static final byte WORK_STAGE_INITIALIZATION_0x00 = 0x00;
	private static final byte WORK_STAGE_PREPARE_FOOD_0x01 = 0x01;
	private SetCookDurationDialog setCookDurationDialog;
	/**
	 * Polls device status every 5 s. It removes its own pending copy before reposting, so a second
	 * post (for example from onResume) still leaves only one schedule. onPause does not stop it;
	 * only finish() and onDestroy remove it.
	 */
	private Runnable readDevice = new Runnable() {

		@Override
		public void run() {
			if (handler!=null) {
				handler.removeCallbacks(this);
				handler.postDelayed(this, 5000);
			}
			if (device!=null) {
				sendData(device, CmdFactory.createGetDeviceStatusCMD());
			}
		}
	};
	/**
	 * Two bytes, [hours, minutes], seeded from the device's remaining time and replaced by
	 * whatever the duration dialog returns on confirm.
	 */
	private byte[] cookDuration = new byte[2];
	private DeviceStatusCallBack deviceStatusCallBack = new DeviceStatusCallBack() {
		//状态改变提示给UI
		@Override
		public void statusChanged(Device devic) {
			// Callbacks for other devices are ignored by comparing MAC addresses.
			if (TextUtils.equals(devic.getMacAddress(), device.getMacAddress())) {
				refreshUI();
			}
		}

		@Override
		public void statusChanged(Device devic, String name, String h,
								  String m) {

		}

		@Override
		public void statusChanged() {
		}

		@Override
		public void statusChanged(Device devic, boolean isOnline) {
			if (TextUtils.equals(devic.getMacAddress(), device.getMacAddress())) {
				if (!isOnline) {
					// Only a transition to offline reacts here; coming back online does nothing.
					showOfflineTipsDialog();
				}
			}
		}

		@Override
		public void statusChangedTuisong(Device devic, byte deviceStatus) {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			String dateString = format.format(new Date(System.currentTimeMillis()));
			String tipMessage = "";
			switch (deviceStatus) {
			case 0x01:// 开始
				tipMessage = getString(R.string.tuisong_tip_start, dateString, devic.getDeviceName()+"/"+devic.getDeviceStatusName());
				break;
			case 0x02:
				tipMessage = getString(R.string.tuisong_tip_stop, dateString,devic.getDeviceName()+"/"+devic.getDeviceStatusName());
				break;
			case 0x06:
				tipMessage = getString(R.string.tuisong_tip_stop, dateString, devic.getDeviceName()+"/"+devic.getLast_deviceStatusName());
				break;
			default:
				return;
			}
		}
	};
	private void showSetCookDurationDialog(byte deviceStatus) {
		// Pre-fills the dialog with the device's current remaining hours and minutes.
		cookDuration[0] = device.getSy_hour();
		cookDuration[1] = device.getSy_min();
		setCookDurationDialog = new SetCookDurationDialog(this, device.getMacAddress(), deviceStatus);
		Window window = setCookDurationDialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialogstyle); // 添加动画
		setCookDurationDialog.SetDuration(cookDuration);
		// 烹饪时长弹框
		setCookDurationDialog.setCookDurationDialogTitleText("烹饪时间");

		setCookDurationDialog.showSetCookDurationDialog(new OnClickListener() {
			byte zero = 0x00;
			@Override
			public void onClick(View v) {
				cookDuration = setCookDurationDialog.getDuration(); // 得到弹出框中设置的时长
				// The command is sent only while the device status is 4. It keeps the device's Yy
				// hour and minute and puts in the chosen duration after clamping by
				// getDuration_hour and getDuration_min. Any other status just closes the dialog.
				switch (device.getDeviceStatus()) {
				case 4:
					sendData(device, OutWaterCmdFactory.createSetDeviceStatusCMD_Stem(device.getYy_hour(),device.getYy_min(),
							getDuration_hour(),getDuration_min()));
					break;
				default:
					break;
				}
				setCookDurationDialog.hide();
			}
		}, new OnClickListener() // 取消按钮的点击事件监听
				{
			@Override
			public void onClick(View v) {
				setCookDurationDialog.hide();
			}
		});
	}
	private byte getDuration_hour() {
		// Reads the byte as unsigned. Any value above 127 (a negative byte, e.g. (byte)0xFF = 255)
		// is replaced by 3, while 0–127 passes through unchanged, e.g. 2 stays 2.
		if ((cookDuration[0]&0xFF)>127) {
			return 3;
		}else {
			return cookDuration[0];
		}
	}
	private byte getDuration_min() {
		// Same unsigned check for minutes: (byte)0x80 = 128 becomes 55, while 30 stays 30.
		if ((cookDuration[1]&0xff)>127) {
			return 55;
		}else {
			return cookDuration[1];
		}
	}
		/**刷新UI
	 */
	private void refreshUI() {
			// A missing device ends this screen, since every later step dereferences it.
			if (device == null) {
				finish();
				return;
			}
		if (!device.isOnline()&&isUpdateUi) {
			// Switching to OutWaterV2Activity happens only after TianjiApplication.isRecvData is
			// set; then the rest of this method is skipped.
			if (TianjiApplication.isRecvData) {
				intent = new Intent(this, OutWaterV2Activity.class);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				startActivity(intent);
				finish();
				return;
			}
		}
		if (device.getDeviceStatusName() != null) {
			tv_device_workstate.setText(device.getDeviceStatusName());
		}
		// Appending "" turns a null stage name into the text "null" instead of throwing.
		tv_workStageText.setText(device.getWorkStageName() + "");
		icon_device_workstage.setImageResource(device.getWorkStageID());

		// A blank stored name falls back to a fixed model title.
		if (!TextUtils.isEmpty(device.getDeviceName()))
			devcontrol_titletext.setText(device.getDeviceName());
		else
			devcontrol_titletext.setText("云智能隔水炖16AIG");

		switch (device.getDeviceStatus()) {
		case 1:
			// Status 1 leaves this screen only while resumed and after
			// TianjiApplication.isRecvData is set. With XWebUtil.intype 0 it opens
			// OutWaterV2Activity; otherwise it only finishes and resets intype to 0.
			if (isUpdateUi&&TianjiApplication.isRecvData) {
				if (XWebUtil.intype==0) {
					intent = new Intent(this, OutWaterV2Activity.class);
					intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
					startActivity(intent);
					finish();
				}else {
					finish();
					XWebUtil.intype=0;
				}
			}

			break;
		case 2:
			// Statuses 2 and 3 use the placeholder layout, 4–6 the stew layout and 7 the warm
			// layout. Any other status leaves the item views as they were.
			refreshUI_error();
			break;
		case 3:
			refreshUI_error();
			break;
		case 4:
			refreshUI_Stew();
			break;
		case 5:
			refreshUI_Stew();
			break;
		case 6:
			refreshUI_Stew();
			break;
		case 7:
			refreshUI_Wram();
			break;
		default:
			break;
		}
	}
	//烹饪！！！！！！！
	private void refreshUI_Stew() {
		// Stage 0x01 shows two time pairs (Yy and Sy); 0x00, 0x02–0x07 and 0x08 show one time pair
		// plus the current temperature. Other stage values leave the items untouched, but the
		// arrow logic below still runs.
		switch (device.getWorkStage()) {
		case WORK_STAGE_INITIALIZATION_0x00:
		case 0x02:
		case 0x03:
		case 0x04:
		case 0x05:
		case 0x06:
		case 0x07:
			item1_title.setText(getString(R.string.text_cook_sy_time));
			item2_title.setText(getString(R.string.text_guonei_temp));
			item2_info4.setText(device.getCur_temp()+"℃");
			item2_info2.setVisibility(View.GONE);
			item2_info3.setVisibility(View.GONE);
			item2_info1.setVisibility(View.GONE);
			item2_info4.setTextColor(0xffff8314);
			// Hours above 24 and minutes of 60 or more show as "--". For example, Sy 30 h 10 min
			// renders as "--" and "10".
			if (device.getSy_hour()<=24) {
				item1_info1.setText(device.getSy_hour()+"");
			}else {
				item1_info1.setText("--");
			}
			if (device.getSy_min()<60) {
				item1_info3.setText( device.getSy_min()+"");
			}else {
				item1_info3.setText("--");
			}
			tv_workStage_p.setText(device.getWorkStage_p()+"%");
			work_progress.setProgress(device.getWorkStage_p());
			break;
		case WORK_STAGE_PREPARE_FOOD_0x01:
			item1_title.setText(getString(R.string.text_yy_sy_time));
			item2_title.setText(getString(R.string.text_cook_sy_time));
			if (device.getYy_hour()<=24) {
				item1_info1.setText(device.getYy_hour()+"");
			}else {
				item1_info1.setText("--");
			}
			if (device.getYy_min() < 60) {
				item1_info3.setText(device.getYy_min() + "");
			}else {
				item1_info3.setText("--");
			}
			if (device.getSy_hour() <= 24) {
				item2_info1.setText(device.getSy_hour()+"");
			}else {
				item2_info1.setText("--");
			}
			if (device.getSy_min() < 60) {
				item2_info3.setText(device.getSy_min() + "");
			}else {
				item2_info3.setText("--");
			}
			tv_workStage_p.setText(device.getWorkStage_p()+"%");
			work_progress.setProgress(device.getWorkStage_p());
			// Greys item2_info4 here, while the temperature branches set it to the orange ARGB
			// colour.
			item2_info4.setTextColor(0xffa4a4a4);
			break;
		case 0x08:
			item1_title.setText(getString(R.string.text_wran_sy_time));
			item2_title.setText(getString(R.string.text_guonei_temp));
			item2_info4.setText(device.getCur_temp()+"℃");
			item2_info4.setTextColor(0xffff8314);
			item2_info2.setVisibility(View.GONE);
			item2_info3.setVisibility(View.GONE);
			item2_info1.setVisibility(View.GONE);
			if (device.getSy_hour()<=24) {
				item1_info1.setText(device.getSy_hour() + "");
			}else {
				item1_info1.setText("--");
			}
			if (device.getSy_min()<60) {
				item1_info3.setText(device.getSy_min() + "");
			}else {
				item1_info3.setText("--");
			}
			tv_workStage_p.setText(device.getWorkStage_p()+"%");
			work_progress.setProgress(device.getWorkStage_p());
			break;
		}
		// Arrows are updated only for status 4; statuses 5 and 6 keep whatever visibility was set
		// before.
		switch (device.getDeviceStatus()) {
		case 4:
			if (!(device.getWorkStage()==WORK_STAGE_PREPARE_FOOD_0x01||device.getWorkStage()==0x08)) {
				item2_arrow.setVisibility(View.GONE);
				item1_arrow.setVisibility(View.VISIBLE);
			}else {
				item1_arrow.setVisibility(View.GONE);
				item2_arrow.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	//低温保暖！！！！！！
	private void refreshUI_Wram() {
		// Same stage split as refreshUI_Stew, except that the temperature branches here print
		// hours and minutes without the "--" range check.
		switch (device.getWorkStage()) {
		case WORK_STAGE_INITIALIZATION_0x00:
		case 0x02:
		case 0x03:
		case 0x04:
		case 0x05:
		case 0x06:
		case 0x07:
			item1_title.setText(getString(R.string.text_wran_sy_time));
			item2_title.setText(getString(R.string.text_guonei_temp));
			item2_info4.setText(device.getCur_temp()+"℃");
			item2_info4.setTextColor(0xffff8314);
			item2_info2.setVisibility(View.GONE);
			item2_info3.setVisibility(View.GONE);
			item2_info1.setVisibility(View.GONE);
			item1_info1.setText(device.getSy_hour()+"");
			item1_info3.setText(device.getSy_min()+"");
			tv_workStage_p.setText(device.getWorkStage_p()+"%");
			work_progress.setProgress(device.getWorkStage_p());
			break;
		case WORK_STAGE_PREPARE_FOOD_0x01:
			item1_title.setText(getString(R.string.text_yy_sy_time));
			item2_title.setText(getString(R.string.text_wran_sy_time));
			if (device.getYy_hour()<=24) {
				item1_info1.setText(device.getYy_hour()+"");
			}else {
				item1_info1.setText("--");
			}
			if (device.getYy_min() < 60) {
				item1_info3.setText(device.getYy_min() + "");
			}else {
				item1_info3.setText("--");
			}
			if (device.getSy_hour() <= 24) {
				item2_info1.setText(device.getSy_hour()+"");
			}else {
				item2_info1.setText("--");
			}
			if (device.getSy_min() < 60) {
				item2_info3.setText(device.getSy_min() + "");
			}else {
				item2_info3.setText("--");
			}
			tv_workStage_p.setText(device.getWorkStage_p()+"%");
			work_progress.setProgress(device.getWorkStage_p());
			item2_info4.setTextColor(0xffa4a4a4);
			break;
		case 0x08:
			item1_title.setText(getString(R.string.text_wran_sy_time));
			item2_title.setText(getString(R.string.text_guonei_temp));
			item2_info4.setText(device.getCur_temp()+"℃");
			item2_info4.setTextColor(0xffff8314);
			item2_info2.setVisibility(View.GONE);
			item2_info3.setVisibility(View.GONE);
			item2_info1.setVisibility(View.GONE);
			item1_info1.setText(device.getSy_hour() + "");
			item1_info3.setText(device.getSy_min() + "");
			tv_workStage_p.setText(device.getWorkStage_p()+"%");
			work_progress.setProgress(device.getWorkStage_p());
			break;
		}
		switch (device.getDeviceStatus()) {
		case 4:
			// Status 4 yields the same arrow result as in refreshUI_Stew: item1_arrow is shown
			// except in stages 0x01 and 0x08, even though the condition is written the other way
			// round.
			if ((device.getWorkStage()==WORK_STAGE_PREPARE_FOOD_0x01||device.getWorkStage()==0x08)) {
				item1_arrow.setVisibility(View.GONE);
				item2_arrow.setVisibility(View.GONE);
			}else {
				item2_arrow.setVisibility(View.GONE);
				item1_arrow.setVisibility(View.VISIBLE);
			}

			break;

		default:
			break;
		}
	}
	//错误！！！！！！
	private void refreshUI_error() {
		// Both arrows are hidden first, so neither row can open the duration dialog in statuses 2
		// and 3.
		item1_arrow.setVisibility(View.GONE);
		item2_arrow.setVisibility(View.GONE);
		tv_workStageText.setText("");
		// Stages 0x00 and 0x02–0x0E share one placeholder layout, 0x01 has its own and 0x0F
		// another. Times and temperature show "--", and only the progress comes from the device.
		switch (device.getWorkStage()) {
		case WORK_STAGE_INITIALIZATION_0x00:
		case 0x02:
		case 0x03:
		case 0x04:
		case 0x05:
		case 0x06:
		case 0x07:
		case 0x08:
		case 0x09:
		case 0x0a:
		case 0x0b:
		case 0x0c:
		case 0x0d:
		case 0x0e:
			item1_title.setText(getString(R.string.text_cook_sy_time));
			item2_title.setText(getString(R.string.text_guonei_temp));
			item2_info4.setText("-- ℃");
			item2_info4.setTextColor(0xffff8314);
			item2_info2.setVisibility(View.GONE);
			item2_info3.setVisibility(View.GONE);
			item2_info1.setVisibility(View.GONE);
			item1_info1.setText("--");
			item1_info3.setText("--");

			tv_workStage_p.setText(device.getWorkStage_p()+"%");
			work_progress.setProgress(device.getWorkStage_p());
			break;
		case WORK_STAGE_PREPARE_FOOD_0x01:
			item1_title.setText(getString(R.string.text_yy_sy_time));
			item2_title.setText(getString(R.string.text_cook_sy_time));
			item1_info1.setText("--");
			item1_info3.setText("--");
			item2_info1.setText("--");
			item2_info3.setText("--");
			item2_info4.setTextColor(0xffa4a4a4);
			tv_workStage_p.setText(device.getWorkStage_p()+"%");
			work_progress.setProgress(device.getWorkStage_p());
			break;
			case 0x0F:
				item1_title.setText(getString(R.string.text_wran_sy_time));
				item2_title.setText(getString(R.string.text_guonei_temp));
				item2_info4.setText("--℃");
				item2_info4.setTextColor(0xffff8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				item1_info1.setText("--");
				item1_info3.setText("--");
				tv_workStage_p.setText(device.getWorkStage_p()+"%");

				work_progress.setProgress(device.getWorkStage_p());
				break;
		}
	}
	/**
	 * The four listeners passed in order handle share, firmware upgrade, delete and rename. Each
	 * hides the menu before or after acting.
	 */
	public void showSelectedDialog(final Device device, final Context context) {
		moreDialog = new MoreDialog(this);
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
				// Upgrade opens only for an online device; otherwise the offline tip is shown.
				if (device.isOnline()) {
					Intent intent = new Intent(context, Upgrade1Activity.class); // 固件升级页面
					intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
					startActivity(intent);
				} else {
					showOfflineTipsDialog();
				}
			}
		}, new OnClickListener() { // 删除
			@Override
			public void onClick(View v) {
				LogUtil.LogXlink("删除设备");
				moreDialog.hide();
				// Deletion needs a second confirmation before removeDevice is called.
				showDialogWithtwoButton("提示", "您是否确定删除设备？", "确定", "取消",
						new OnClickListener() {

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
						// The trimmed text must be non-empty, and the untrimmed text at most 16
						// characters long. For example, "   " and a 17-character name both fall
						// through to the toast. An accepted name is saved locally through
						// DeviceManage and then sent with renameDevice.
						if (!TextUtils.isEmpty(getRenameDialogText().trim())&&getRenameDialogText().length()<=16) {
							hideRenameDialog();
							device.setDeviceName(getRenameDialogText());
							DeviceManage.getInstance().updateDevice(device);
							renameDevice(device, getRenameDialogText());
						}else {
							Toast.makeText(OutWaterV2WorkActivity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}
	@Override
	protected void onPause() {
		// Only the UI-jump gate changes here; the 5 s poll keeps running while paused.
		isUpdateUi=false;
		super.onPause();
	}
	@Override
	protected void onResume() {
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
		// Registers this screen with the application as the current context before the immediate
		// refresh.
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();
		isUpdateUi=true;
		refreshUI();
		// The first poll fires 5 s after resume, and the handler is recreated if finish() had
		// cleared it.
		if (handler!=null) {
			handler.postDelayed(readDevice, 5000);
		}else {
			handler=new Handler();
			handler.postDelayed(readDevice, 5000);
		}
	}
	@Override
	protected void onDestroy() {
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
		if (handler!=null) {
			// Removing all callbacks and messages stops both the burst and the poll. This is
			// skipped when finish() has already nulled the handler.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	@Override
	public void finish() {
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		if (handler!=null&&readDevice!=null) {
			handler.removeCallbacks(readDevice);
		}
		// Nulling the handler makes the burst runnable's null checks stop its reposts, and nulling
		// the callback drops this screen's listener reference.
		deviceStatusCallBack=null;
		handler=null;
		super.finish();
	}
}
