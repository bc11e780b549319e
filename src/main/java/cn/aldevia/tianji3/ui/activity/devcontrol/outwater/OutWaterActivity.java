/*
 * Runs a device control screen: it looks up a device by the MAC in the intent, shows its image,
 * name and online state, and shows a set of mode buttons that depends on the device type. Each
 * mode button opens a chain of bottom dialogs (cook time, duration, start time). These share the
 * cooktime and cookDuration byte pairs and end by sending a command built by OutWaterCmdFactory.
 * Status pushes from DataReceiver and a five-second status poll both lead to refreshUI, which
 * hands over to OutWater2Activity for statuses 2 to 8. finish() detaches the callback and stops
 * polling before closing.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.outwater;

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
import cn.aldevia.tianji3.protocol.DataReceiver.DeviceStatusCallBack;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.protocol.yunguodevice.OutWaterCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.CookPreferenceActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji3.ui.activity.main.CookbookActivity2;
import cn.aldevia.tianji3.ui.view.dialog.CookTimeDialog;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookDurationDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OutWaterActivity extends BaseControlActivity {
	/**
	 * Holds the most recently created instance, set in onCreate and readable from anywhere through
	 * the static getter.
	 */
	private static Activity activity;
	private CookTimeDialog cookTimeDialog;
	private LinearLayout bt_cook_item1;
	private LinearLayout bt_cook_item2;
	private LinearLayout bt_cook_item3;
	private LinearLayout bt_cook_item4;
	private LinearLayout bt_cook_item5;
	private LinearLayout bt_cook_item6;
	private LinearLayout bt_cook_item7;
	private LinearLayout bt_cook_item8;
	private LinearLayout bt_cook_item9;
	private LinearLayout bt_cook_item10;
	private TextView devcontrol_titletext;
	private Device device;
	private ImageView device_control_image;
	private TextView device_control_status;
	private ImageView device_control_status_icon;
	private SetCookDurationDialog setCookDurationDialog;
	private SetCookTimeDialog setCookTimeDialog;
	/**
	 * Start clock time as {hour, minute}; showSetCookTimeDialog overwrites it with the current
	 * time each time that dialog opens.
	 */
	private byte[] cooktime = { 10, 30 };
	/**
	 * Cook duration as {hours, minutes}; the default shows as 1 hour 30 minutes until the duration
	 * dialog returns a new pair.
	 */
	private byte[] cookDuration = { 1, 30 };

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		OutWaterActivity.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_water);
		activity = this;
		// The callback is registered before the device lookup, so finish() on the null-device path
		// is what detaches it again.
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
		initData();
		// An unknown or missing MAC gives no device, and the screen closes before any view that
		// reads device is set up.
		if (device == null) {
			finish();
			return;
		}
		initView();
	}

	@Override
	protected void onStop() {
		// onResume registers the callback again, so status pushes arrive only while the screen is
		// visible.
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		super.onStop();
	}

	private void initView() {
		device_control_status_icon = (ImageView) findViewById(R.id.device_control_status_icon);
		devcontrol_titletext = (TextView) findViewById(R.id.devcontrol_titletext);
		device_control_status = (TextView) findViewById(R.id.device_control_status);
		device_control_image = (ImageView) findViewById(R.id.device_control_image);
		device_control_image.setImageResource(device.getDrawableId_image());
		// An offline device shows the fixed offline label instead of its status name, and the
		// status icon below follows the same online flag.
		device_control_status.setText(device.isOnline() ? device.getDeviceStatusName() : "离线");
		device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
		// A null or empty device name falls back to a fixed title string.
		if (!TextUtils.isEmpty(device.getDeviceName())) {
			devcontrol_titletext.setText(device.getDeviceName());
		} else {
			devcontrol_titletext.setText("云智能隔水炖");
		}
		initView_Buttom();
	}

	private void initView_Buttom() {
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
		// GONE removes a button from the layout, while INVISIBLE keeps its space. For the outwater
		// type only items 1 and 3 stay visible, with item 10 holding an empty slot. For the yunguo
		// type items 1 to 3 stay visible. Other types leave every item shown.
		switch (device.getDeviceType()) {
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

			default:
				break;
		}
	}

	private void initData() {
		// The MAC arrives under the same "CUR_DeviceMAC" key that this screen passes on to every
		// screen it opens.
		String mac = getIntent().getStringExtra("CUR_DeviceMAC");
		device = DeviceManage.getInstance().getDevice(mac);
	}

	public void onClick(View view) {
		Intent intent;
		// Every device action checks isOnline first and shows the offline tips dialog instead when
		// the device is not reachable; return and more need no connection.
		switch (view.getId()) {
			case R.id.devcontrol_return:
				finish();
				break;
			case R.id.devcontrol_more:
				showSelectedDialog(device, this);
				break;
			case R.id.bt_yuncookbook:
				if (device.isOnline()) {
					// The cloud menu screen gets the product id, MAC and fixed flags, so it can
					// open the menu for this particular device.
					intent = new Intent(this, CookbookActivity2.class);
					intent.putExtra("KEY_PRODUCT_ID", device.getProductID());
					intent.putExtra("type", 1);
					intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
					intent.putExtra("CUR_DeviceFlag", 2);
					intent.putExtra("isDeviceCloudMenu", true);
					startActivity(intent);
				} else {
					showOfflineTipsDialog();
				}
				break;
			case R.id.bt_preference:
				if (device.isOnline()) {
					intent = new Intent(this, CookPreferenceActivity.class);
					intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
					startActivity(intent);
				} else {
					showOfflineTipsDialog();
				}
				break;
			case R.id.bt_cook_item1://标准模式
				if (device.isOnline()) {
					// The byte passed here is the mode status that later picks which command the
					// dialogs send: 4, 7 or 6, matching the three button comments.
					showCookTimeDialog((byte) 4);
				} else {
					showOfflineTipsDialog();
				}
				break;
			case R.id.bt_cook_item2://预约模式
				if (device.isOnline()) {
					showCookTimeDialog((byte) 7);
				} else {
					showOfflineTipsDialog();
				}
				break;
			case R.id.bt_cook_item3://保温模式
				if (device.isOnline()) {
					showCookTimeDialog((byte) 6);
				} else {
					showOfflineTipsDialog();
				}
				break;

			default:
				break;
		}
	}

	private void showCookTimeDialog(final byte status) {
		cookTimeDialog = new CookTimeDialog(this);
		Window window;
		// Only status 4 turns on the duration button in the dialog, because only its command
		// carries a duration.
		switch (status) {
			case 4:
				cookTimeDialog.setBt_set_cookduration(true);
				break;
			case 7:
				cookTimeDialog.setBt_set_cookduration(false);
				break;
			case 6:
				cookTimeDialog.setBt_set_cookduration(false);
				break;

			default:
				cookTimeDialog.setBt_set_cookduration(false);
				break;
		}
		window = cookTimeDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		// The label uses the clamped getters, so the default {1, 30} shows as "1小时30分钟" (hours,
		// then minutes).
		cookTimeDialog.setTvCookDurationText(getDuration_hour() + "小时" + getDuration_min() + "分钟");
		cookTimeDialog.showCookTimeDialog(
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first listener swaps this dialog for the duration picker, which reopens
					// this dialog with the new duration on confirm.
					showSetCookDurationDialog(status);
					cookTimeDialog.hideCookTimeDialog();
				}
			},
			new OnClickListener() {
				// A zero delay for both hours and minutes makes the command take effect at once
				// rather than at a scheduled time.
				public byte zero = 0x00;
				@Override
				public void onClick(View v) {
					// Shows progress before sending, for every status. For status 4 the command
					// carries the current duration; status 6 sends the warm command with no
					// duration.
					showProgress();
					switch (status) {
						case 7:
							break;
						case 4:
							sendData(device, OutWaterCmdFactory.createSetDeviceStatusCMD_Stem(zero, zero, getDuration_hour(), getDuration_min()));
							break;
						case 6:
							sendData(device, OutWaterCmdFactory.createSetDeviceStatusCMD_Wram(zero, zero));
							break;

						default:
							break;
					}
					cookTimeDialog.hideCookTimeDialog();
				}
			},
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The third listener opens the start-time picker, which computes a delay and
					// sends the command itself.
					showSetCookTimeDialog(status);
					cookTimeDialog.hideCookTimeDialog();
				}
			});
	}

	private byte getDuration_hour() {
		// Masking with 0xff reads the byte as unsigned, so any value above 127 (a negative signed
		// byte) is replaced by a fixed fallback. For example, (byte)200 gives 3.
		return (cookDuration[0] & 0xff) > 0x7F ? 0x03 : cookDuration[0];
	}

	private byte getDuration_min() {
		// Uses the same unsigned check as the hour getter, but the minute fallback is 0x37 (55).
		return (cookDuration[1] & 0xff) > 0x7F ? 0x37 : cookDuration[1];
	}

	private byte getCook_hour() {
		// Reads the chosen start hour with the same unsigned clamp; the commands below receive
		// this clamped value, not the raw byte.
		return (cooktime[0] & 0xff) > 0x7F ? 0x03 : cooktime[0];
	}

	private byte getCook_min() {
		// Minute counterpart, falling back to 0x3B (59) for bytes above 127.
		return (cooktime[1] & 0xff) > 0x7F ? 0x3B : cooktime[1];
	}

	private void showSetCookTimeDialog(final byte status) {
		setCookTimeDialog = new SetCookTimeDialog(this);
		Window window = setCookTimeDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		// Seeds the picker with the current clock time, so the dialog opens at now rather than at
		// the last chosen time.
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		cooktime[0] = (byte) hour;
		cooktime[1] = (byte) minute;
		setCookTimeDialog.setCooktime(cooktime);
		setCookTimeDialog.showSetCookTimeDialog(new OnClickListener() {
			public byte zero = 0x00;
			@Override
			public void onClick(View v) {
				showProgress();
				// The chosen time replaces cooktime before the delay is computed, so the getters
				// below read the new pair.
				cooktime = setCookTimeDialog.getTime();
				Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				byte hour_temp = 0x0;
				byte min_temp = 0x0;
				// Converts the chosen clock time into a delay from now, wrapping past midnight
				// into the next day and borrowing an hour when the target minute is earlier. For
				// example, now 22:40 and target 06:15 takes the last branch: 6+24-22-1 = 7 hours
				// and 15+60-40 = 35 minutes.
				if (getCook_hour() > hour) {
					if (getCook_min() >= minute) {
						hour_temp = (byte) (getCook_hour() - hour);
						min_temp = (byte) (getCook_min() - minute);
					} else {
						hour_temp = (byte) (getCook_hour() - hour - 1);
						min_temp = (byte) (getCook_min() + 60 - minute);
					}
				} else if (getCook_hour() == hour) {
					if (getCook_min() >= minute) {
						hour_temp = (byte) (getCook_hour() - hour);
						min_temp = (byte) (getCook_min() - minute);
					} else {
						hour_temp = (byte) (getCook_hour() + 24 - hour - 1);
						min_temp = (byte) (getCook_min() + 60 - minute);
					}
				} else if (getCook_hour() < hour) {
					if (getCook_min() >= minute) {
						hour_temp = (byte) (getCook_hour() + 24 - hour);
						min_temp = (byte) (getCook_min() - minute);
					} else {
						hour_temp = (byte) (getCook_hour() + 24 - hour - 1);
						min_temp = (byte) (getCook_min() + 60 - minute);
					}
				}
				switch (status) {
					case 7:
						break;
					case 4:
						// The scheduled command carries the computed delay plus the duration pair,
						// clamped just as in the immediate send.
						sendData(device, OutWaterCmdFactory.createSetDeviceStatusCMD_Stem(hour_temp, min_temp, getDuration_hour(), getDuration_min()));
						break;
					case 6:
						sendData(device, OutWaterCmdFactory.createSetDeviceStatusCMD_Wram(hour_temp, min_temp));
						break;

					default:
						break;
				}
				// Logs the chosen start time as hex bytes.
				LogUtil.LogXlink("cooktime : " + XlinkUtils.getHexBinString(cooktime));
				setCookTimeDialog.dismiss();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCookTimeDialog.dismiss();
			}
		});
	}

	private void showSetCookDurationDialog(final byte status) {
		// The duration dialog receives the MAC and mode status along with the current duration
		// pair, which seeds its picker.
		setCookDurationDialog = new SetCookDurationDialog(this, device.getMacAddress(), status);
		Window window = setCookDurationDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		setCookDurationDialog.SetDuration(cookDuration);
		setCookDurationDialog.showSetCookDurationDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new duration is stored before the cook time dialog reopens, so its label and
				// any later command use it.
				cookDuration = setCookDurationDialog.getDuration();
				LogUtil.LogXlink("cookDuration : " + XlinkUtils.getHexBinString(cookDuration));
				showCookTimeDialog(status);
				setCookDurationDialog.dismiss();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCookDurationDialog.dismiss();
			}
		});
	}

	/**
	 * True only between onResume and onPause, so refreshUI opens OutWater2Activity only while this
	 * screen is in front.
	 */
	private boolean	isUpdateUi	= true;
	private Intent	intent;

	private void refreshUI() {
		// A null device closes the screen instead of touching views that may not have been set up.
		if (device == null) {
			finish();
		} else {
			device_control_image.setImageResource(device.getDrawableId_image());
			device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
			devcontrol_titletext.setText(device.getDeviceName());
			if (device.isOnline()) {
				// Status 1 stays on this screen and shows its status name. Statuses 2 to 7 hand
				// over to OutWater2Activity and close this screen, but only while resumed and
				// while TianjiApplication.isRecvData is set. Other values change nothing.
				switch (device.getDeviceStatus()) {
					case 1:
						device_control_status.setText(device.getDeviceStatusName());
						break;
					case 7:
					case 4:
						if (this.isUpdateUi && TianjiApplication.isRecvData) {
							intent = new Intent(this, OutWater2Activity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
							this.finish();
						}
						break;
					case 6:
						if (this.isUpdateUi && TianjiApplication.isRecvData) {
							intent = new Intent(this, OutWater2Activity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
							this.finish();
						}
						break;
					case 2:
						if (this.isUpdateUi && TianjiApplication.isRecvData) {
							intent = new Intent(this, OutWater2Activity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
							this.finish();
						}
						break;
					case 3:
						if (this.isUpdateUi && TianjiApplication.isRecvData) {
							intent = new Intent(this, OutWater2Activity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
							this.finish();
						}
						break;
					case 5:
						if (this.isUpdateUi && TianjiApplication.isRecvData) {
							intent = new Intent(this, OutWater2Activity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
							this.finish();
						}
						break;
					// Status 8 opens OutWater2Activity under the same conditions but leaves this
					// screen open behind it.
					case 8:
						if (this.isUpdateUi && TianjiApplication.isRecvData) {
							intent = new Intent(this, OutWater2Activity.class);
							intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
							startActivity(intent);
						}
						break;

					default:
						break;
				}
			} else {
				// When offline the status text falls back to the fixed offline label, while the
				// image, icon and title above are still refreshed.
				device_control_status.setText("离线");
			}
		}
	}

	public void showSelectedDialog(final Device device, final Context context) {
		moreDialog = new MoreDialog(this);
		// Passes the device's admin flag to the dialog before it is shown.
		moreDialog.setAdmin(device.isAdmin());
		Window window = moreDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		// The four listeners, in order, open sharing, open the upgrade screen (online only),
		// confirm and remove the device, and rename it. Each one hides the more dialog first.
		moreDialog.showSelectedDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreDialog.hide();
				Intent intent = new Intent(context, ShareActivity.class);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				startActivity(intent);
			}
		}, new OnClickListener() {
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
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.LogXlink("删除设备");
				moreDialog.hide();
				// Removal happens only after the second, two-button confirmation; cancel just
				// closes that dialog.
				showDialogWithtwoButton("提示", "您是否确定删除设备？", "确定", "取消", new OnClickListener() {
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
						// Accepts the name only if it is non-empty after trimming and at most 16
						// characters untrimmed. It then updates the local device, saves it through
						// DeviceManage and sends the rename; otherwise it shows a toast and leaves
						// the dialog open.
						if (!TextUtils.isEmpty(getRenameDialogText().trim()) && getRenameDialogText().length() <= 16) {
							hideRenameDialog();
							device.setDeviceName(getRenameDialogText());
							DeviceManage.getInstance().updateDevice(device);
							renameDevice(device, getRenameDialogText());
						} else {
							Toast.makeText(OutWaterActivity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});

	}

	// android生命周期函数
	@Override
	protected void onResume() {
		// Registers with the application so that its accept callback can close this screen, and
		// makes this the application's current context.
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();
		// isUpdateUi is set true before refreshUI, so a status already reported while paused can
		// trigger the hand-over right away.
		isUpdateUi = true;
		refreshUI();
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
		// The first status poll runs five seconds after resuming; readDevice then schedules itself
		// again. After finish() handler is null, so no poll is scheduled.
		if (handler != null && readDevice != null) {
			handler.postDelayed(readDevice, 5000);
		}
	}

	@Override
	protected void onPause() {
		// Blocks refreshUI from opening OutWater2Activity while another screen is in front.
		isUpdateUi = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		if (handler != null) {
			// Cancels any pending status poll, and hides the cook time dialog below, before the
			// activity goes away.
			handler.removeCallbacks(readDevice);
		}
		if (cookTimeDialog != null) {
			cookTimeDialog.hideCookTimeDialog();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Detaches the status callback and cancels polling before closing, then nulls both. The
		// null handler is what stops readDevice from rescheduling itself if it is already running.
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
		if (handler != null && readDevice != null) {
			handler.removeCallbacks(readDevice);
		}
		deviceStatusCallBack = null;
		handler = null;
		super.finish();
	}

	/**
	 * The application calls accept to close this screen.
	 */
	TianjiApplication.Accept_callback	accept_callback	= new TianjiApplication.Accept_callback() {
															@Override
															public void accept() {
																finish();
															}
														};

	private DeviceStatusCallBack		deviceStatusCallBack	= new DeviceStatusCallBack() {
																@Override
																public void statusChanged(Device devic) {
																	// Pushes for other devices are ignored by comparing
																	// MAC addresses with this screen's device.
																	if (devic.getMacAddress().equals(device.getMacAddress())) {
																		refreshUI();
																	}
																}

																@Override
																public void statusChanged(Device devic, boolean isOnline) {
																	if (devic.getMacAddress().equals(device.getMacAddress())) {
																		if (!isOnline) {// 设备离线了
																			// Going offline shows the tips dialog without
																			// touching the status text, which changes on the
																			// next refreshUI. Coming online only redraws the
																			// icon, based on this screen's own device object.
																			showOfflineTipsDialog();
																		} else {// 设备在线了
																			device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
																		}
																	}
																}

																@Override
																public void statusChanged() {
																}

																@Override
																public void statusChanged(Device device, String int1, String hour, String min2) {
																}

																@Override
																public void statusChangedTuisong(Device devic, byte status) {
																	// Formats the current clock time as hours:minutes
																	// for the push tip strings below.
																	SimpleDateFormat df = new SimpleDateFormat("HH:mm");
																	String time = df.format(new Date(System.currentTimeMillis()));
																	switch (status) {
																		case 1:
																			getString(R.string.tuisong_tip_start, time, devic.getDeviceName() + "/" + devic.getDeviceStatusName());
																			break;
																		case 2:
																			getString(R.string.tuisong_tip_stop, time, devic.getDeviceName() + "/" + devic.getDeviceStatusName());
																			break;
																		case 6:
																			getString(R.string.tuisong_tip_stop, time, devic.getDeviceName() + "/" + devic.getLast_deviceStatusName());
																			break;
																	}
																}

															};
	private Handler						handler					= new Handler();
	// Polls the device status every 5 seconds while the handler is alive
	private Runnable					readDevice				= new Runnable() {
																	@Override
																	public void run() {
																		if (handler != null) {
																			// The next run is scheduled before the status query
																			// is sent, so the polling continues at five-second
																			// intervals until finish() clears the handler.
																			handler.postDelayed(readDevice, 5000L);
																		}
																		sendData(device, CmdFactory.createGetDeviceStatusCMD());
																	}
																};

}
