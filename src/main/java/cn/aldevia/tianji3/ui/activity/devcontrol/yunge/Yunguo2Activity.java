/*
 * Shows the live state of one cooker device, found by the MAC in the launching intent, and lets
 * the user stop it, change its cook time, or share, upgrade, delete or rename it. onCreate
 * registers a status callback, looks up the device and starts a short burst of UI refreshes.
 * onResume refreshes again and starts a 5-second status poll. Every refresh goes through
 * refreshUI, which either hands the device to YunguoActivity or picks a per-status renderer. The
 * handler, device and isUpdateUi fields are shared by the timers, callbacks and lifecycle methods.
 * finish() unregisters the callback and nulls the handler, so later timer runs stop re-posting.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.yunge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.YunCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookDurationDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.webview.XWebUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles device statuses 2 through 8. Status 1, any unlisted status and going offline all send
 * the user back to YunguoActivity.
 */
public class Yunguo2Activity extends BaseControlActivity {
	/**
	 * Shared by the burst refresh in initView and the readDevice poll. finish() sets it to null,
	 * and onResume creates a new one if it finds it null.
	 */
	private Handler handler = new Handler();
	/**
	 * Registered in every onResume and unregistered in onDestroy. When the application invokes
	 * accept(), this screen closes.
	 */
	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback(){
		@Override
		public void accept() {
			finish();
		}
	};
	private SetCookDurationDialog setCookDurationDialog;
	private Device device;
	private ImageView device_control_status_icon;
	private ImageView icon_device_workstage;
	private TextView tv_device_workstate;
	private TextView tv_workStageText;
	private TextView devcontrol_titletext;
	private LinearLayout item1_layout;
	private LinearLayout item2_layout;
	private ProgressBar work_progress;
	private TextView tv_workStage_p;
	private TextView item1_title;
	private TextView item2_title;
	private TextView item1_info1;
	private TextView item1_info2;
	private TextView item1_info3;
	private TextView item1_info4;
	private TextView item2_info1;
	private TextView item2_info2;
	private TextView item2_info3;
	private TextView item2_info4;
	private ImageView item2_arrow;
	private ImageView item1_arrow;
	/**
	 * Counts runs of the burst refresh. It is never reset, so the burst happens only once for each
	 * activity instance.
	 */
	private int count;
	private String mac;
	/**
	 * False from onPause until the next onResume. refreshUI checks it before opening
	 * YunguoActivity, so a paused screen does not start another activity.
	 */
	private boolean isUpdateUi = true;
	/**
	 * Holds the hour in index 0 and the minute in index 1. It is filled from the device's Sy hour
	 * and minute before the duration dialog opens, then replaced by the dialog's value on confirm.
	 */
	private byte[] cookDuration = new byte[2];
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunguo2);
		// The callback is unregistered again in both finish() and onDestroy.
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
		initData();
		initView();
	}

	private void initData() {
		// The same "CUR_DeviceMAC" extra is used to launch YunguoActivity, ShareActivity and
		// Upgrade1Activity. If the lookup returns null, the first refreshUI call finishes the
		// activity.
		mac = getIntent().getStringExtra("CUR_DeviceMAC");
		device = DeviceManage.getInstance().getDevice(mac);
	}

	private void initView() {
		device_control_status_icon = (ImageView) findViewById(R.id.device_control_status_icon);
		tv_device_workstate = (TextView) findViewById(R.id.tv_device_workstate);
		tv_workStageText = (TextView) findViewById(R.id.tv_workStageText);
		devcontrol_titletext = (TextView) findViewById(R.id.devcontrol_titletext);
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
		item2_arrow = (ImageView) findViewById(R.id.item2_arrow);
		item1_arrow = (ImageView) findViewById(R.id.item1_arrow);
		work_progress = (ProgressBar) findViewById(R.id.work_progress);
		
		// Refresh every 500 ms, ten times in total
		handler.post(new Runnable() {
			public void run() {
				// Looks up the device again on each tick, so a Device object replaced inside
				// DeviceManage is still shown.
				device = DeviceManage.getInstance().getDevice(mac);
				refreshUI();
				// The handler is null once finish() has run, so the runnable stops re-posting
				// itself.
				if (handler != null) {
					handler.postDelayed(this, 500);
				}
				count++;
				// The runnable re-posts itself before counting. On the tenth run, removeCallbacks
				// cancels the post just queued: the first run is immediate, runs 2 to 10 follow
				// every 500 ms, then it stops.
				if (count >= 10) {
					if(handler != null) {
						handler.removeCallbacks(this);
					}
				}
			}
		});
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also closes YunguoActivity if it is still open, so the user leaves both screens at
		// once. The method returns false for every key, reporting the key as not handled.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(YunguoActivity.getActivity() != null) {
				YunguoActivity.getActivity().finish();
			}
			finish();
		}
		return false;
    }

	/**
	 * Branches on the id of the clicked view. The cancel branch shows progress and sends a
	 * set-status command whose reply comes back through deviceStatusCallBack.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.devcontrol_return:
				if(YunguoActivity.getActivity() != null) {
					YunguoActivity.getActivity().finish();
				}
				finish();
				break;
			case R.id.devcontrol_more:
				showSelectedDialog(device, this);
				break;
			case R.id.item1_layout:
				// The arrow's visibility acts as the enable flag. The refreshUI_* methods make
				// item1_arrow visible only in status 4 when the work stage is neither 1 nor 9.
				if (item1_arrow.getVisibility() == View.VISIBLE) {
					showSetCookDurationDialog(device.getDeviceStatus());
				}
				break;
			case R.id.item2_layout:
				if (item2_arrow.getVisibility() == View.VISIBLE) {
					showSetCookDurationDialog(device.getDeviceStatus());
				}
				break;
			case R.id.devcontrol_cancel:
				showProgress();
				byte[] bytes = new byte[]{0x01};//停止
				sendData(device, YunCmdFactory.createSetDeviceStatusCMD(CmdFactory.D_SET_DEVICE_STA, bytes));
				break;
		}
	}

	/**
	 * Seeds cookDuration from the device's Sy hour and minute, then opens the duration dialog at
	 * the bottom of the window with the dialog animation. The confirm listener reads back the
	 * chosen duration. The cancel listener only dismisses.
	 */
	private void showSetCookDurationDialog(byte status) {
		cookDuration[0] = device.getSy_hour();
		cookDuration[1] = device.getSy_min();
		setCookDurationDialog = new SetCookDurationDialog(this, device.getMacAddress(), status);
		Window window = setCookDurationDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		setCookDurationDialog.SetDuration(cookDuration);
		setCookDurationDialog.setCookDurationDialogTitleText("烹饪时间");
		setCookDurationDialog.showSetCookDurationDialog(new View.OnClickListener() {
			public byte zero = 0x00;

			@Override
			public void onClick(View v) {
				cookDuration = setCookDurationDialog.getDuration();
				// A command is sent only in status 4. It keeps the device's current Yy hour and
				// minute and carries the new duration, clamped by getDuration_hour and
				// getDuration_min. In any other status the dialog just closes.
				switch (device.getDeviceStatus()) {
					case 4:
						sendData(device, YunCmdFactory.createSetDeviceStatusCMD_Stem(device.getYy_hour(),
								device.getYy_min(), getDuration_hour(), getDuration_min()));
						break;
				}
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
	 * A byte whose unsigned value is above 0x7F, that is a negative signed byte, is replaced by
	 * 0x03. For example, 0x80 gives 128 > 127, so 0x03 is returned, while 0x05 is returned
	 * unchanged.
	 */
	private byte getDuration_hour() {
		return ((cookDuration[0] & 0xff) > 0x7F ? 0x03 : cookDuration[0]);
	}

	/**
	 * Same rule as getDuration_hour, but the replacement is 0x37. For example, 0xC8 gives 200 >
	 * 127, so 0x37 is returned.
	 */
	private byte getDuration_min() {
		return ((cookDuration[1] & 0xff) > 0x7F ? 0x37 : cookDuration[1]);
	}

	/**
	 * Steps run in a fixed order. A null device finishes the screen. An offline device hands over
	 * to YunguoActivity. Then the header texts are set, and then the device status picks a
	 * renderer. Each early return skips everything after it.
	 */
	private void refreshUI() {
		if(device == null) {
			finish();
			return;
		}
		// All three conditions must hold. If the screen is paused or TianjiApplication.isRecvData
		// is false, an offline device still gets the normal render below.
		if (!device.isOnline() && isUpdateUi && TianjiApplication.isRecvData) {
			intent = new Intent(this, YunguoActivity.class);
			intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
			startActivity(intent);
			finish();
			return;
		}

		int status = device.getDeviceStatus();
		if (device.getDeviceStatusName() != null) {
			tv_device_workstate.setText(device.getDeviceStatusName());
		}
		if (device.getWorkStageName() != null) {
			tv_workStageText.setText(device.getWorkStageName() + "");
		} else {
			tv_workStageText.setText("离线");
		}
		// getWorkStageID is used directly as a drawable resource id.
		icon_device_workstage.setImageResource(device.getWorkStageID());
		if (!TextUtils.isEmpty(device.getDeviceName()))
			devcontrol_titletext.setText(device.getDeviceName());
		else
			devcontrol_titletext.setText("云智能电炖锅");

		switch (status) {
			case 1:
				// If either flag is false, status 1 leaves the screen as it is, with no redirect
				// and no renderer.
				if (!(isUpdateUi == true && TianjiApplication.isRecvData == true)) {
					return;
				}
				// When XWebUtil.intype is not 0, the screen only closes instead of opening
				// YunguoActivity, and intype is reset to 0 so the next status-1 refresh redirects
				// normally.
				if (XWebUtil.intype == 0) {
					intent = new Intent(this, YunguoActivity.class);
					intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
					startActivity(intent);
					finish();
				} else {
					finish();
					XWebUtil.intype = 0;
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
				refreshUI_Congee();
				break;
			case 8:
				refreshUI_Stew();
				break;
			// An unlisted status, such as 0 or 9, redirects only under the same two flags as
			// status 1.
			default:
				if (isUpdateUi == true && TianjiApplication.isRecvData == true) {
					intent = new Intent(this, YunguoActivity.class);
					intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
					startActivity(intent);
					finish();
				}
				break;
		}
	}


	// 粥
	private void refreshUI_Congee() {
		// Work stages 0 and 2 to 8 show the remaining time and the pot temperature. Stage 1 shows
		// the Yy time and the remaining Sy time. Stage 9 uses the wran title. An hour is shown
		// when it is 24 or less and a minute when it is below 60; otherwise "--", so an hour of 25
		// shows "--". Other stages leave the views unchanged.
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
				item2_title.setText(getString(R.string.text_guonei_temp));
				// The temperature is truncated to an int, so 63.8 shows as "63℃".
				item2_info4.setText((int) device.getCur_temp() + "℃");
				item2_info4.setTextColor(0xFFFF8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				if (device.getSy_hour() <= 24) {
					item1_info1.setText("" + device.getSy_hour());
				} else {
					item1_info1.setText("--");
				}
				if (device.getSy_min() < 60) {
					item1_info3.setText("" + device.getSy_min());
				} else {
					item1_info3.setText("--");
				}
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 1:
				item1_title.setText(getString(R.string.text_yy_sy_time));
				item2_title.setText(getString(R.string.text_cook_sy_time));
				if (device.getYy_hour() <= 24) {
					item1_info1.setText("" + device.getYy_hour());
				} else {
					item1_info1.setText("--");
				}
				if (device.getYy_min() < 60) {
					item1_info3.setText("" + device.getYy_min());
				} else {
					item1_info3.setText("--");
				}
				if (device.getSy_hour() <= 24) {
					item2_info1.setText("" + device.getSy_hour());
				} else {
					item2_info1.setText("--");
				}
				if (device.getSy_min() < 60) {
					item2_info3.setText("" + device.getSy_min());
				} else {
					item2_info3.setText("--");
				}
				item2_info4.setTextColor(0xFFA4A4A4);
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 9:
				item1_title.setText(getString(R.string.text_wran_sy_time));
				item2_title.setText(getString(R.string.text_guonei_temp));
				item2_info4.setText((int) device.getCur_temp() + "℃");
				item2_info4.setTextColor(0xFFFF8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				if (device.getSy_hour() <= 24) {
					item1_info1.setText("" + device.getSy_hour());
				} else {
					item1_info1.setText("--");
				}
				if (device.getSy_min() < 60) {
					item1_info3.setText("" + device.getSy_min());
				} else {
					item1_info3.setText("--");
				}
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
		}

		// Arrows show only in status 4; any other status hides them.
		switch (device.getDeviceStatus()) {
			case 4:
				if (device.getWorkStage() == 1 ||
						device.getWorkStage() == 9) {
					item1_arrow.setVisibility(View.GONE);
					item2_arrow.setVisibility(View.GONE);
				} else {
					item2_arrow.setVisibility(View.GONE);
					item1_arrow.setVisibility(View.VISIBLE);
				}
				break;
			default:
				item1_arrow.setVisibility(View.GONE);
				item2_arrow.setVisibility(View.GONE);
				break;
		}
	}

	// 保温
	private void refreshUI_Wram() {
		// Has the same stage layout as refreshUI_Congee, but the hour check here is strictly below
		// 24. An Sy or Yy hour of 24 therefore shows "--" on this screen, while the stew and
		// congee renderers would show "24".
		switch (device.getWorkStage()) {
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				item1_title.setText(getString(R.string.text_wran_sy_time));
				item2_title.setText(getString(R.string.text_guonei_temp));
				item2_info4.setText((int) device.getCur_temp() + "℃");
				item2_info4.setTextColor(0xFFFF8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				if (device.getSy_hour() < 24) {
					item1_info1.setText("" + device.getSy_hour());
				} else {
					item1_info1.setText("--");
				}
				if (device.getSy_min() < 60) {
					item1_info3.setText("" + device.getSy_min());
				} else {
					item1_info3.setText("--");
				}
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 1:
				item1_title.setText(getString(R.string.text_yy_sy_time));
				item2_title.setText(getString(R.string.text_cook_sy_time));
				if (device.getYy_hour() < 24) {
					item1_info1.setText("" + device.getYy_hour());
				} else {
					item1_info1.setText("--");
				}
				if (device.getYy_min() < 60) {
					item1_info3.setText("" + device.getYy_min());
				} else {
					item1_info3.setText("--");
				}
				if (device.getSy_hour() < 24) {
					item2_info1.setText("" + device.getSy_hour());
				} else {
					item2_info1.setText("--");
				}
				if (device.getSy_min() < 60) {
					item2_info3.setText("" + device.getSy_min());
				} else {
					item2_info3.setText("--");
				}
				item2_info4.setTextColor(0xFFA4A4A4);
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 9:
				item1_title.setText(getString(R.string.text_wran_sy_time));
				item2_title.setText(getString(R.string.text_guonei_temp));
				item2_info4.setText((int) device.getCur_temp() + "℃");
				item2_info4.setTextColor(0xFFFF8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				if (device.getSy_hour() < 24) {
					item1_info1.setText("" + device.getSy_hour());
				} else {
					item1_info1.setText("--");
				}
				if (device.getSy_min() < 60) {
					item1_info3.setText("" + device.getSy_min());
				} else {
					item1_info3.setText("--");
				}
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
		}

		switch (device.getDeviceStatus()) {
			case 4:
				if (device.getWorkStage() == 1 ||
						device.getWorkStage() == 9) {
					item1_arrow.setVisibility(View.GONE);
					item2_arrow.setVisibility(View.GONE);
				} else {
					item2_arrow.setVisibility(View.GONE);
					item1_arrow.setVisibility(View.VISIBLE);
				}
				break;
			default:
				item1_arrow.setVisibility(View.GONE);
				item2_arrow.setVisibility(View.GONE);
				break;
		}
	}

	// 炖
	private void refreshUI_Stew() {
		// Used for statuses 4, 5 and 8. It follows the same stage rules and bounds as
		// refreshUI_Congee, with hours up to 24 shown.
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
				item2_title.setText(getString(R.string.text_guonei_temp));
				item2_info4.setText((int) device.getCur_temp() + "℃");
				item2_info4.setTextColor(0xFFFF8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				if (device.getSy_hour() <= 24) {
					item1_info1.setText("" + device.getSy_hour());
				} else {
					item1_info1.setText("--");
				}
				if (device.getSy_min() < 60) {
					item1_info3.setText("" + device.getSy_min());
				} else {
					item1_info3.setText("--");
				}
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 1:
				item1_title.setText(getString(R.string.text_yy_sy_time));
				item2_title.setText(getString(R.string.text_cook_sy_time));
				if (device.getYy_hour() <= 24) {
					item1_info1.setText("" + device.getYy_hour());
				} else {
					item1_info1.setText("--");
				}
				if (device.getYy_min() < 60) {
					item1_info3.setText("" + device.getYy_min());
				} else {
					item1_info3.setText("--");
				}
				if (device.getSy_hour() <= 24) {
					item2_info1.setText("" + device.getSy_hour());
				} else {
					item2_info1.setText("--");
				}
				if (device.getSy_min() < 60) {
					item2_info3.setText("" + device.getSy_min());
				} else {
					item2_info3.setText("--");
				}
				item2_info4.setTextColor(0xFFA4A4A4);
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 9:
				item1_title.setText(getString(R.string.text_wran_sy_time));
				item2_title.setText(getString(R.string.text_guonei_temp));
				item2_info4.setText((int) device.getCur_temp() + "℃");
				item2_info4.setTextColor(0xFFFF8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				if (device.getSy_hour() <= 24) {
					item1_info1.setText("" + device.getSy_hour());
				} else {
					item1_info1.setText("--");
				}
				if (device.getSy_min() < 60) {
					item1_info3.setText("" + device.getSy_min());
				} else {
					item1_info3.setText("--");
				}
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
		}

		// Stages 1 and 9 hide both arrows even in status 4, so the duration dialog cannot be
		// opened from those stages.
		switch (device.getDeviceStatus()) {
			case 4:
				if (device.getWorkStage() == 1 ||
						device.getWorkStage() == 9) {
					item1_arrow.setVisibility(View.GONE);
					item2_arrow.setVisibility(View.GONE);
				} else {
					item2_arrow.setVisibility(View.GONE);
					item1_arrow.setVisibility(View.VISIBLE);
				}
				break;
			default:
				item1_arrow.setVisibility(View.GONE);
				item2_arrow.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Used for statuses 2 and 3. It first hides both arrows, which disables the duration dialog,
	 * and clears the stage text. Then it fills every time and temperature field with "--" but
	 * still shows the progress percentage. Stage 1 and stage 15 have their own titles. Stages
	 * above 15 fall through with no case, leaving the fields as they were.
	 */
	private void refreshUI_error() {
		item1_arrow.setVisibility(View.GONE);
		item2_arrow.setVisibility(View.GONE);
		tv_workStageText.setText("");
		switch (device.getWorkStage()) {
			case 0:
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
				item2_info4.setTextColor(0xFFFF8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				item1_info1.setText("--");
				item1_info3.setText("--");
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 1:
				item1_title.setText(getString(R.string.text_yy_sy_time));
				item2_title.setText(getString(R.string.text_cook_sy_time));
				item1_info1.setText("--");
				item1_info3.setText("--");
				item2_info1.setText("--");
				item2_info3.setText("--");
				item2_info4.setTextColor(0xFFA4A4A4);
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
			case 15:
				item1_title.setText(getString(R.string.text_wran_sy_time));
				item2_title.setText(getString(R.string.text_guonei_temp));
				item2_info4.setText("--℃");
				item2_info4.setTextColor(0xFFFF8314);
				item2_info2.setVisibility(View.GONE);
				item2_info3.setVisibility(View.GONE);
				item2_info1.setVisibility(View.GONE);
				item1_info1.setText("--");
				item1_info3.setText("--");
				tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
				work_progress.setProgress(device.getWorkStage_p());
				break;
		}
	}

	/**
	 * Only two overloads act, and both compare MACs with TextUtils.equals so that updates for
	 * other devices are ignored. A status update refreshes the whole screen. An online flag of
	 * false shows the offline dialog but does not redirect.
	 */
	private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {
		@Override
		public void statusChanged() {
		}

		@Override
		public void statusChanged(Device device) {
			if (TextUtils.equals(device.getMacAddress(), Yunguo2Activity.this.device.getMacAddress())) {
				refreshUI();
			}
		}

		@Override
		public void statusChanged(Device device, boolean online) {
			if (TextUtils.equals(device.getMacAddress(), Yunguo2Activity.this.device.getMacAddress())) {
				if (!online) {
					showOfflineTipsDialog();
				}
			}
		}

		@Override
		public void statusChanged(Device device, String name, String h, String m) {
		}

		@Override
		public void statusChangedTuisong(Device device, byte work_status) {
			String time;
			// Formats the current time as HH:mm for the push tip templates. Value 0x06 uses the
			// device's last status name, while 0x01 and 0x02 use the current one. Other values do
			// nothing.
			SimpleDateFormat sdf_hm = new SimpleDateFormat("HH:mm");
			time = sdf_hm.format(new Date(System.currentTimeMillis()));
			switch (work_status) {
				case 0x01:// 开始
					getString(R.string.tuisong_tip_start, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
					break;
				case 0x02:// 结束
					getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
					break;
				case 0x06:
					getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getLast_deviceStatusName());
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Opens the bottom "more" dialog. Its four listeners, in order, handle share, upgrade, delete
	 * and rename. The dialog is hidden before each action's follow-up. Upgrade starts only when
	 * the device is online; otherwise the offline dialog is shown. Delete asks for confirmation
	 * before removeDevice runs.
	 */
	public void showSelectedDialog(final Device device, final Context context) {
		moreDialog = new MoreDialog(this);
		moreDialog.setAdmin(device.isAdmin());
		Window window = moreDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		moreDialog.showSelectedDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(context, ShareActivity.class);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				startActivity(intent);
				moreDialog.hide();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreDialog.hide();
				if (device.isOnline()) {
					Intent intent = new Intent(context, Upgrade1Activity.class);
					intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
					startActivity(intent);
				} else {
					showOfflineTipsDialog();
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.LogXlink("删除设备");
				moreDialog.hide();
				showDialogWithtwoButton("提示", "您是否确定删除设备？", "确定", "取消", new View.OnClickListener() {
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
						// Text that is empty after trimming is rejected, but the length limit
						// counts the untrimmed text, and the untrimmed text is what gets saved.
						// For example, "  abc  " has length 7 and is accepted with its spaces.
						if (TextUtils.isEmpty((getRenameDialogText().trim())) || getRenameDialogText().length() > 16) {
							Toast.makeText(Yunguo2Activity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
						} else {
							hideRenameDialog();
							device.setDeviceName(getRenameDialogText());
						}
					}
				});
			}
		});
	}

	@Override
	protected void onPause() {
		// Stops refreshUI from redirecting while another screen is in front.
		isUpdateUi = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Makes this activity the application's current context.
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();
		// The flag is set before the refresh so that an offline or status-1 device can redirect
		// straight away.
		isUpdateUi = true;
		refreshUI();

		// The handler can be null here if finish() already ran, so a new one is made. onPause does
		// not cancel the poll, so each resume adds another delayed post; readDevice removes its
		// own pending posts before re-posting, which keeps one poll active.
		if (handler != null) {
			handler.postDelayed(readDevice, 5000);
		} else {
			handler = new Handler();
			handler.postDelayed(readDevice, 5000);
		}
	}

	// Polls the device status every 5 seconds
	private Runnable readDevice = new Runnable() {

		@Override
		public void run() {
			if (handler != null) {
				handler.removeCallbacks(this);
				handler.postDelayed(this, 5000);
			}
			// The reply arrives through deviceStatusCallBack.statusChanged, which calls refreshUI.
			sendData(device, CmdFactory.createGetDeviceStatusCMD());
		}
	};

	@Override
	protected void onDestroy() {
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
		if (handler != null) {
			// Passing null removes every pending callback and message, both the burst refresh and
			// the poll.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Runs before super.finish() and does not depend on onDestroy. Nulling the handler makes
		// any runnable already running skip its re-post, and onResume will make a new handler if
		// the activity comes back.
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		if (handler != null && readDevice != null) {
			handler.removeCallbacks(readDevice);
		}
		deviceStatusCallBack = null;
		handler = null;
		super.finish();
	}

}
