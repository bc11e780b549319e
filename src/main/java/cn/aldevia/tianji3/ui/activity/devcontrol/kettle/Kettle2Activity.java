/*
 * Shows the live state of one kettle-type device, chosen by the MAC address in the intent, and
 * sends the user back to KettleActivity once the device goes offline or reports status 1.
 * refreshUI reads the device from DeviceManage, picks an error, stew or warm renderer from its
 * status, and that renderer fills two info panels by work stage. Redraws come from a ten-tick 500
 * ms loop started in initView, from the DataReceiver status callback and from onResume. A 5 s
 * runnable keeps requesting device status, and finish unregisters the callback and nulls the
 * handler so both loops stop reposting.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.kettle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import cn.aldevia.tianji3.module.drink.DrinkStatus;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.YunCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Kettle2Activity extends BaseControlActivity {
	/**
	 * mac is the key used to look the device up again on every refresh tick, and device is
	 * reassigned from that lookup each time.
	 */
	private String mac;
	private Device device;

	private ImageView device_control_status_icon;
	private TextView tv_device_workstate;
	private TextView tv_workStageText;
	private TextView devcontrol_titletext;
	private LinearLayout item1_layout, item2_layout;
	private TextView tv_workStage_p;
	private ImageView icon_device_workstage;
	private TextView item1_title, item2_title;
	private TextView item1_info1, item2_info1;
	private TextView item1_info2, item2_info2;
	private TextView item1_info3, item2_info3;
	private TextView item1_info4, item2_info4;
	private ProgressBar work_progress;

	/**
	 * intent is reused for the redirect to KettleActivity; count tracks ticks of the start-up
	 * refresh loop and is never reset, so that loop runs once per activity instance.
	 */
	private Intent intent;
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kettle2);
		// Registered before the device lookup; if the lookup fails, the finish() call inside
		// initData unregisters it again.
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
		initData();
		// With no matching device the views are never bound, so nothing after this point may run.
		if (device == null) {
			return;
		}
		initView();
		if (device.isOnline()) {
			// Two kettle property reads are requested once at start, and only when the device
			// reports online.
			sendData(device, CmdFactory.createGetDevicePROPBWWDCMD_Kettle());
			sendData(device, CmdFactory.createGetDevicePROPZSCMD_Kettle());
		}
	}

	private void initData() {

		// "CUR_DeviceMAC" is the same key this screen puts on every intent it starts, so the chain
		// of screens passes the device along by MAC alone.
		mac = getIntent().getStringExtra("CUR_DeviceMAC");
		Log.e("DevLog", "mac" + mac);
		device = DeviceManage.getInstance().getDevice(mac);
		// finish() does not end onCreate; the null check after initData is what returns early.
		if (device == null) {
			finish();
		}
	}

	private void initView() {
		device_control_status_icon = (ImageView) findViewById(R.id.device_control_status_icon);
		tv_device_workstate = (TextView) findViewById(R.id.tv_device_workstate);// 设备状态
		tv_workStageText = (TextView) findViewById(R.id.tv_workStageText);// 工作状态
		devcontrol_titletext = (TextView) findViewById(R.id.devcontrol_titletext);// 设备名字
		item1_layout = (LinearLayout) findViewById(R.id.item1_layout);
		item2_layout = (LinearLayout) findViewById(R.id.item2_layout);
		tv_workStage_p = (TextView) findViewById(R.id.tv_workStage_p);
		icon_device_workstage = (ImageView) findViewById(R.id.icon_device_workstage);

		item1_title = (TextView) findViewById(R.id.item1_title);
		item2_title = (TextView) findViewById(R.id.item2_title);
		item1_info1 = (TextView) findViewById(R.id.item1_info1);
		item1_info2 = (TextView) findViewById(R.id.item1_info2);
		item1_info3 = (TextView) findViewById(R.id.item1_info3);
		item1_info4 = (TextView) findViewById(R.id.item1_info4);
		item2_info1 = (TextView) findViewById(R.id.item2_info1);
		item2_info2 = (TextView) findViewById(R.id.item2_info2);
		item2_info3 = (TextView) findViewById(R.id.item2_info3);
		item2_info4 = (TextView) findViewById(R.id.item2_info4);
		work_progress = (ProgressBar) findViewById(R.id.work_progress);

		// Start-up refresh loop: runs at once, then reposts itself every 500 ms.
		handler.post(new Runnable() {
			@Override
			public void run() {

				// Re-fetched each tick so refreshUI draws the object DeviceManage currently holds
				// for this MAC.
				device = DeviceManage.getInstance().getDevice(mac);

				refreshUI();
				// handler is set to null in finish(), so this check ends the loop once the screen
				// is closing.
				if (handler != null) {
					handler.postDelayed(this, 500);// 更新界面
				}
				// Trace: runs 1 to 9 repost normally; on run 10 count reaches 10 and the copy just
				// posted is removed, so refreshUI runs ten times over about 4.5 s.
				count++;
				if (count >= 10) {
					if (handler != null) {
						handler.removeCallbacks(this);
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		Log.e("DevLog", "onPause");
		// Cleared so refreshUI and accept_callback stop redirecting or closing the screen while it
		// is in the background; onResume sets it back to true.
		isUpdateUi = false;
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the KettleActivity instance, if one is registered, together with this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (KettleActivity.getActivity() != null) {
				KettleActivity.getActivity().finish();
			}
			finish();
		}
		// false is returned for every key, including back, and super is not called.
		return false;
	}

	public void onClick(View view) {
		switch (view.getId()) {
			// Same close-both behaviour as the back key.
			case R.id.devcontrol_return:
				if (KettleActivity.getActivity() != null) {
					KettleActivity.getActivity().finish();
				}
				finish();
				break;
			case R.id.devcontrol_more:
				showSelectedDialog(device, this);
				break;
			case R.id.devcontrol_cancel:
				// Cancel shows a progress indicator, then sends a set-status command whose payload
				// is a single byte of value 1.
				showProgress();
				byte[] status = new byte[1];
				status[0] = (byte) 1;
				sendData(device, YunCmdFactory.createSetDeviceStatusCMD(CmdFactory.D_SET_DEVICE_STA, status));
				break;

			default:
				break;
		}
	}

	private void refreshUI() {
		// The lookup yields null once DeviceManage no longer holds this MAC; the screen then
		// closes.
		if ((device == null)) {
			finish();
			return;
		}
		if (!device.isOnline()) {
			// The offline redirect needs the screen to be visible and TianjiApplication.isRecvData
			// to be set; the labels below are still written in the same call either way.
			if ((isUpdateUi == true) && (TianjiApplication.isRecvData)) {
				intent = new Intent(this, KettleActivity.class);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				startActivity(intent);
				finish();
			}

		}
		if (device.getDeviceStatusName() != null) {
			tv_device_workstate.setText(device.getDeviceStatusName());
		}
		// A null work-stage name is shown as the offline label.
		if (device.getWorkStageName() != null) {
			tv_workStageText.setText("" + device.getWorkStageName());
		} else {
			tv_workStageText.setText("离线");
		}
		// getWorkStageID is passed straight to setImageResource, so it must be a drawable resource
		// id.
		icon_device_workstage.setImageResource(device.getWorkStageID());
		// An empty or null name falls back to the default product title.
		if (!TextUtils.isEmpty(device.getDeviceName())) {
			devcontrol_titletext.setText(device.getDeviceName());
		} else {
			devcontrol_titletext.setText("云智能私享壶");
		}
		// Status dispatch: 1 redirects to KettleActivity when online and visible, 2 and 3 draw the
		// error view, 4, 5 and 7 the stew view, 6 the warm view; any other value leaves the panels
		// as they were.
		switch (device.getDeviceStatus()) {
			case 1:
				if (device.isOnline() && (isUpdateUi == true) && (TianjiApplication.isRecvData)) {
					intent = new Intent(this, KettleActivity.class);
					intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
					startActivity(intent);
					finish();
				}
				break;
			case 2:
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
				refreshUI_Wram();
				break;
			case 7:
				refreshUI_Stew();
				break;
			default:
				break;
		}
	}

	// 异常状态
	private void refreshUI_error() {
		// The error view clears the stage label and shows "--" placeholders instead of real times
		// and temperature.
		tv_workStageText.setText("");
		// Stage 0 and stages 2 to 14 show a cooking-time panel plus temperature, 1 a reservation
		// panel, 15 a warm-time panel; any other stage changes nothing.
		switch (device.getWorkStage()) {
			case 0:
				item1_title.setText(getString(R.string.text_cook_sy_time));
				item2_title.setText(getString(R.string.text_guonei_temp));

				item2_info4.setText("-- ℃");
				item2_info4.setTextColor(0xffff8314);
				// Hiding item2_info1 to 3 leaves only the temperature text in the second panel;
				// the reservation branches make them visible again.
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				item1_info1.setText("--");
				item1_info3.setText("--");
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				// The percent label and the bar get the same stage value, e.g. 42 shows "42%" and
				// sets the bar's progress to 42.
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 1:// 预约
				item2_info1.setVisibility(View.VISIBLE);
				item2_info2.setVisibility(View.VISIBLE);
				item2_info3.setVisibility(View.VISIBLE);
				item1_title.setText(getString(R.string.text_yy_sy_time));
				item2_title.setText(getString(R.string.text_cook_sy_time));
				item1_info1.setText("--");
				item1_info3.setText("--");
				item2_info1.setText("--");
				item2_info3.setText("--");
				// Opaque grey for the second panel's fourth field in reservation mode, unlike the
				// colour used when that field shows temperature.
				item2_info4.setTextColor(0xffa4a4a4);
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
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
				item1_title.setText(getString(R.string.text_cook_sy_time));
				item2_title.setText(getString(R.string.text_guonei_temp));

				item2_info4.setText("-- ℃");
				item2_info4.setTextColor(0xffff8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				item1_info1.setText("--");
				item1_info3.setText("--");
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 15:
				item1_title.setText(getString(R.string.text_wran_sy_time));
				item2_title.setText(getString(R.string.text_guonei_temp));
				item2_info4.setText("--℃");
				item2_info4.setTextColor(0xffff8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				item1_info1.setText("--");
				item1_info3.setText("--");
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			default:
		}
	}

	// 煲粥
	private void refreshUI_Congee() {
		// Congee view: stages 0 and 2 to 8 show "--" for the time with the current temperature,
		// stage 9 shows remaining warm hours and minutes, and reservation stage 1 leaves the
		// visibility of the second panel's fields unchanged.
		switch (device.getWorkStage()) {
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				item1_title.setText(getString(R.string.text_cook_sy_time));
				item2_title.setText(getString(R.string.text_hunei_temp));
				// The int cast drops any fractional part before the degree sign is appended.
				item2_info4.setText((int) device.getCur_temp() + "℃");
				item2_info4.setTextColor(0xffff8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				item1_info1.setText("--");
				item1_info3.setText("--");
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 1:// 预约

				item1_title.setText(getString(R.string.text_yy_sy_time));
				item2_title.setText(getString(R.string.text_cook_sy_time));
				// Reservation mode fills panel one with the reservation countdown and panel two
				// with the cook countdown, each as separate hour and minute fields.
				item1_info1.setText(device.getYy_hour() + "");
				item1_info3.setText(device.getYy_min() + "");
				item2_info1.setText(device.getSy_hour() + "");
				item2_info3.setText(device.getSy_min() + "");
				item2_info4.setTextColor(0xffa4a4a4);
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 9:
				item1_title.setText(getString(R.string.text_wran_sy_time));
				item2_title.setText(getString(R.string.text_hunei_temp));
				item2_info4.setText((int) device.getCur_temp() + "℃");
				item2_info4.setTextColor(0xffff8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				item1_info1.setText(device.getSy_hour() + "");
				item1_info3.setText(device.getSy_min() + "");
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			default:
		}
	}

	// 保温
	private void refreshUI_Wram() {
		// Warm view: stages 0, 2 to 7 and 8 render identically, with remaining warm time and
		// temperature; stage 1 shows the reservation and cook countdowns.
		switch (device.getWorkStage()) {
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				item1_title.setText(getString(R.string.text_wran_sy_time));
				item2_title.setText(getString(R.string.text_hunei_temp));
				item2_info4.setText((int) device.getCur_temp() + "℃");
				item2_info4.setTextColor(0xffff8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				// Numbers are written unpadded, so 5 minutes shows as "5", not "05".
				item1_info1.setText(device.getSy_hour() + "");
				item1_info3.setText(device.getSy_min() + "");
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 1:
				item2_info1.setVisibility(View.VISIBLE);
				item2_info2.setVisibility(View.VISIBLE);
				item2_info3.setVisibility(View.VISIBLE);
				item1_title.setText(getString(R.string.text_yy_sy_time));
				item2_title.setText(getString(R.string.text_cook_sy_time));
				item1_info1.setText(device.getYy_hour() + "");
				item1_info3.setText(device.getYy_min() + "");
				item2_info1.setText(device.getSy_hour() + "");
				item2_info3.setText(device.getSy_min() + "");
				item2_info4.setTextColor(0xffa4a4a4);
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 8:
				item1_title.setText(getString(R.string.text_wran_sy_time));
				item2_title.setText(getString(R.string.text_hunei_temp));
				item2_info4.setText((int) device.getCur_temp() + "℃");
				item2_info4.setTextColor(0xffff8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				item1_info1.setText(device.getSy_hour() + "");
				item1_info3.setText(device.getSy_min() + "");
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			default:
		}
	}

	// 慢炖
	private void refreshUI_Stew() {
		// The stew view differs from the warm view only in titling stages 0 and 2 to 7 as cooking
		// time; stage 8 uses the warm-time title.
		switch (device.getWorkStage()) {
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				item1_title.setText(getString(R.string.text_cook_sy_time));
				item2_title.setText(getString(R.string.text_hunei_temp));
				item2_info4.setText((int) device.getCur_temp() + "℃");
				item2_info4.setTextColor(0xffff8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				item1_info1.setText(device.getSy_hour() + "");
				item1_info3.setText(device.getSy_min() + "");
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 1:
				item2_info1.setVisibility(View.VISIBLE);
				item2_info2.setVisibility(View.VISIBLE);
				item2_info3.setVisibility(View.VISIBLE);
				item1_title.setText(getString(R.string.text_yy_sy_time));
				item2_title.setText(getString(R.string.text_cook_sy_time));
				item1_info1.setText(device.getYy_hour() + "");
				item1_info3.setText(device.getYy_min() + "");
				item2_info1.setText(device.getSy_hour() + "");
				item2_info3.setText(device.getSy_min() + "");
				item2_info4.setTextColor(0xffa4a4a4);
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 8:
				item1_title.setText(getString(R.string.text_wran_sy_time));
				item2_title.setText(getString(R.string.text_hunei_temp));
				item2_info4.setText((int) device.getCur_temp() + "℃");
				item2_info4.setTextColor(0xffff8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				item1_info1.setText(device.getSy_hour() + "");
				item1_info3.setText(device.getSy_min() + "");
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			default:
		}
	}

	@Override
	protected void onResume() {
		// Registering accept_callback and setting the current context on each resume lets the
		// application reach whichever screen is in front.
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();

		// readDevice first fires 5 s after resume; when it runs it removes pending copies of
		// itself before reposting, so repeated resumes collapse into a single poller.
		if ((handler != null) && (readDevice != null)) {
			// 刷新定时器
			handler.postDelayed(readDevice, 5000);
		}
		isUpdateUi = true;
		// Redraws at once so returning from another screen shows current data, and may redirect
		// immediately if the device went offline meanwhile.
		refreshUI();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registrations made in onCreate and onResume and stops the status poller.
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
		if (handler != null) {
			handler.removeCallbacks(readDevice);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Runs on every close path (back key, return button, refreshUI redirects,
		// accept_callback), so unregistering here stops status updates before destruction.
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		if ((handler != null) && (readDevice != null)) {
			// 退出定时器
			handler.removeCallbacks(readDevice);
		}
		deviceStatusCallBack = null;
		// Nulling handler stops both the 500 ms loop and readDevice from posting again, since each
		// checks handler != null first.
		handler = null;
		super.finish();
	}

	// 关于定时器
	private Handler handler = new Handler();
	/**
	 * True from onResume to onPause; it gates the offline and status-1 redirects and the close in
	 * accept_callback. The handler above is created during construction on the main thread, so its
	 * runnables run there and may touch views.
	 */
	private boolean isUpdateUi = true;
	private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {
		@Override
		public void statusChanged() {
		}

		@Override
		public void statusChanged(Device device) {
			// Only updates for this screen's device are drawn; others are ignored by MAC
			// comparison.
			if (TextUtils.equals(device.getMacAddress(), Kettle2Activity.this.device
					.getMacAddress())) {
				refreshUI();
			}

		}

		@Override
		public void statusChanged(Device device, String strRunEndTime,
				String wendu, String pro) {
		}

		@Override
		public void statusChanged(Device device, boolean isOnline) {
			// An offline report for this device only shows a dialog; the redirect itself happens
			// in refreshUI.
			if (!TextUtils.equals(device.getMacAddress(), Kettle2Activity.this.device
					.getMacAddress())) {
				return;
			}
			if (!isOnline) {
				showOfflineTipsDialog();
			}
		}

		@Override
		public void statusChangedTuisong(Device device, byte pushCode) {

			// HH:mm gives 24-hour time, e.g. 14:05.
			SimpleDateFormat curTime = new SimpleDateFormat("HH:mm");
			String strDate = curTime.format(new Date(System.currentTimeMillis()));
			String tipStr = null;

			// 推送消息
			switch (pushCode) {
				// Codes 1, 2 and 6 format resource strings with the time and "name/status", where
				// 6 uses the last status name; 3, 4, 5, 7 and 8 join the time, name and a fixed
				// label; other codes leave tipStr null.
				case 0x01:// 开始
					tipStr = getString(R.string.tuisong_tip_start, strDate, device.getDeviceName() + "/" + device.getDeviceStatusName());
					break;
				case 2:
					tipStr = getString(R.string.tuisong_tip_stop, strDate, device.getDeviceName() + "/" + device.getDeviceStatusName());
					break;
				case 3:// 加食材
					tipStr = strDate + "/" + device.getDeviceName() + " 加食材";
					break;
				case 4:// 加水
					tipStr = strDate + "/" + device.getDeviceName() + " 加水";
					break;
				case 5:// 盖
					tipStr = strDate + "/" + device.getDeviceName() + " 盖盖子";
					break;
				case 6:
					tipStr = getString(R.string.tuisong_tip_stop, strDate, device.getDeviceName() + "/" + device.getLast_deviceStatusName());
					break;
				case 7:// 加上壶
					tipStr = strDate + "/" + device.getDeviceName() + " 加上壶";
					break;
				case 8:// 壶离座
					tipStr = strDate + "/" + device.getDeviceName() + " 壶离座";
					break;
			}
		}

	};

	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {

		@Override
		public void accept() {
			// The application's accept signal closes this screen only while it is in the
			// foreground.
			if (isUpdateUi == true) {
				finish();
			}

		}
	};

	private Runnable readDevice = new Runnable() {

		@Override
		public void run() {

			// Removing before posting keeps at most one pending copy, giving a steady 5 s period;
			// the status-read command is then sent on every run.
			if (handler != null) {
				handler.removeCallbacks(this);
				// 发送读取最新数据命令
				handler.postDelayed(this, 5000);
			}
			sendData(device, CmdFactory.createGetDeviceStatusCMD());
		}
	};

	public void showSelectedDialog(final Device device, final Context context) {

		// The dialog opens from the bottom with the app's animation and item 7 hidden; the six
		// listeners are passed in order: share, firmware upgrade, delete, rename, then the two
		// that open SmartSettingActivity and WaterPlanActivity.
		moreDialog = new MoreDialog(this);
		moreDialog.setAdmin(device.isAdmin());
		moreDialog.setitem(true);
		Window mWindow = moreDialog.getWindow();
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogstyle);
		moreDialog.findViewById(R.id.select_item7).setVisibility(View.GONE);
		moreDialog.showSelectedDialog(new OnClickListener() {

			@Override
			public void onClick(View v) {// 分享
				Intent intent = new Intent(context, ShareActivity.class);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				startActivity(intent);
				moreDialog.hide();
			}
		}, new OnClickListener() {// 升级固件

					@Override
					public void onClick(View v) {
						moreDialog.hide();
						// Upgrade, like the SmartSettingActivity option, requires the device to be
						// online; otherwise the offline dialog is shown instead.
						if (device.isOnline()) {
							Intent intent = new Intent(context, Upgrade1Activity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
						} else {
							showOfflineTipsDialog();
						}
					}
				},
				new OnClickListener() {// 删除设备
					@Override
					public void onClick(View v) {
						LogUtil.LogXlink("删除设备");
						moreDialog.hide();
						// Deletion runs only from the confirm button of this second prompt; cancel
						// just closes the prompt.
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
				}, new OnClickListener() {// 重命名

					@Override
					public void onClick(View v) {
						moreDialog.hide();
						showRenameDiaglog("重命名", new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The trimmed text must be non-empty and the raw text at most 16
								// characters, e.g. "   " and a 17-character name are rejected,
								// while " tea " (5 characters) is saved with its spaces.
								if ((TextUtils.isEmpty(getRenameDialogText().trim()))
										|| (getRenameDialogText().length() > 16)) {
									Toast.makeText(Kettle2Activity.this, "仅支持1-16个字符", Toast.LENGTH_LONG)
											.show();
								} else {
									hideRenameDialog();// 隐藏改名界面
									// The name is stored through DeviceManage before renameDevice
									// is called, so the next refreshUI lookup picks up the new
									// title.
									device.setDeviceName(getRenameDialogText());
									DeviceManage.getInstance().updateDevice(device);
									renameDevice(device, getRenameDialogText());
								}
							}
						});
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						moreDialog.hide();
						if (device.isOnline()) {
							Intent intent = new Intent(Kettle2Activity.this, SmartSettingActivity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
						} else {
							showOfflineTipsDialog();
						}
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						moreDialog.hide();
						// A saved count of zero is treated as absent, leaving
						// DrinkStatus.All_drink_num_today unchanged before WaterPlanActivity
						// opens.
						if (SharedPreferencesUtil.queryIntValue("All_drink_num_today").intValue() != 0) {
							DrinkStatus.All_drink_num_today = SharedPreferencesUtil.queryIntValue("All_drink_num_today");
						}
						Intent intent = new Intent(Kettle2Activity.this, WaterPlanActivity.class);
						intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
						startActivity(intent);
					}
				});
	}
}
