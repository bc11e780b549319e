/*
 * Drives the control page for one cooking-pot style device, looked up by the MAC address passed in
 * the launching Intent. Device-type checks decide which cooking buttons stay visible, and a chain
 * of bottom dialogs (fire level, recipe wheel, start now or at a clock time) turns the user's
 * choices into commands sent through sendData. While the page is in the foreground, a Handler
 * polls the device status every five seconds, and DataReceiver callbacks feed refreshUI. When the
 * status reports a running state, refreshUI hands the device over to CookingPot2Activity and
 * closes this page.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.cookingpot;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.Wheel1ItemData;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.CookingPotCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.CookPreferenceActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji3.ui.activity.main.CookbookActivity2;
import cn.aldevia.tianji3.ui.view.dialog.CookTimeDialog;
import cn.aldevia.tianji3.ui.view.dialog.CookingPotDialog;
import cn.aldevia.tianji3.ui.view.dialog.List1ItemWheelDialog;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookDurationDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog_2;
import cn.aldevia.tianji3.utils.ActiveBoxUtils;
import cn.aldevia.tianji3.utils.ConversionUtil;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 加热锅
 */
public class CookingPotActivity extends BaseControlActivity {
	/**
	 * Static handle to the live instance. setActivity can overwrite it from outside, and onDestroy
	 * clears it only if it still points at the instance being destroyed.
	 */
	private static Activity activity;
    

	private ImageView device_control_status_icon;
	private TextView devcontrol_titletext;// 标题
	private CookingPotDialog cookingPotDialog;
	private CookTimeDialog cookTimeDialog;
	private TextView device_control_status;
	private ImageView device_control_image;
	private Device device;
	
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
	
	
	//自定义食谱
	private List<Wheel1ItemData> listCookingTypes;
	private List1ItemWheelDialog cookingTypeDialog;
	private SetCookDurationDialog setCookDurationDialog;
	private SetCookTimeDialog setCookTimeDialog;
	private SetCookTimeDialog_2 setCookTimeDialog_2;

	/**
	 * Reserved clock time as {hour, minute}. showSetCookTimeDialog overwrites it with the current
	 * time before the picker opens, so the initial values only matter before that dialog has been
	 * shown.
	 */
	private byte[] cooktime = new byte[]{10,30};
	private byte[] cookDuration = new byte[]{1,30};
	/**
	 * Index into listCookingTypes of the recipe currently chosen. It starts at the first entry and
	 * is changed only by the recipe wheel's confirm button, so it must stay below the list size of
	 * twelve.
	 */
	private byte value_cooking = 0;
	
	/**
	 * 收到接受回调时关闭页面
	 */
	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
		@Override
		public void accept() {
			finish();
		}
	};

    /**
     * True from onResume until onPause. startActivityTwo checks it so that a status push arriving
     * while the page is in the background does not open the running page.
     */
    private boolean isUpdateUi = true;
	private Intent intent;
	
	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activitys) {
		activity = activitys;
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static reference makes the current instance reachable through getActivity(). It is
		// set on every creation and cleared when this instance is destroyed.
		activity = this;
		setContentView(R.layout.activity_cooking_pot);
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);//注册回调接口
		initData();
		initView();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume but removed only in onDestroy, so the page can still be
		// closed by an accept event while it is paused.
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
		TianjiApplication.getInstance().setCurContext(this);

		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);// 注册回调接口
		// The first status poll runs five seconds after resume. readDevice then keeps rescheduling
		// itself until onPause or finish removes it.
		if(handler!=null && readDevice!=null){
			handler.postDelayed(readDevice, 5000);
		}
        isUpdateUi = true;
		// Called after isUpdateUi is set, so a device that is already running moves straight on to
		// CookingPot2Activity when the page resumes.
		refreshUI();

		ActiveBoxUtils.ab_in_Resume();
	}
	
	@Override
	protected void onPause() {
        // Cleared before the poll is removed, so any status callback from here on cannot start the
        // second page.
        isUpdateUi = false;
		if(handler!=null && readDevice!=null){
			handler.removeCallbacks(readDevice);
		}
		super.onPause();
		ActiveBoxUtils.ab_in_Pause();
	}
	@Override
	protected void onDestroy() {
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);// 反注册回调接口
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
		// A second instance may have replaced the static reference, and this check keeps an older
		// instance's destruction from clearing the newer one.
		if(activity == this){
			activity = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void finish() {
        // The callback is unregistered while the field still holds the real object. The field and
        // handler are nulled only after that, so readDevice and onResume stop scheduling polls
        // once the page is finishing.
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);// 反注册回调接口
        if(handler!=null && readDevice!=null){
            handler.removeCallbacks(readDevice);
        }
        deviceStatusCallBack = null;
        handler = null;
		// Only the time dialog is hidden here. The other dialogs are not touched by finish.
		if(cookTimeDialog!=null){
			cookTimeDialog.hideCookTimeDialog();
		}
		super.finish();
	}

	private void initData() {
		String deviceMac;
		// A MAC that DeviceManage does not know leaves device null, which initView and refreshUI
		// both treat by finishing the page.
		deviceMac = getIntent().getStringExtra("CUR_DeviceMAC");
		device = DeviceManage.getInstance().getDevice(deviceMac);
		listCookingTypes = new ArrayList<Wheel1ItemData>();
		// Each entry's first argument equals its list position, so value_cooking serves both as a
		// list index and as the wheel position. The third argument is the byte order later
		// returned by getOrder and sent in the start command.
		listCookingTypes.add(new Wheel1ItemData(0, getString(R.string.cmd_cookingpot_cooktype1), DeviceUtil.COOKING_POT_STATUS_1));
		listCookingTypes.add(new Wheel1ItemData(1, getString(R.string.cmd_cookingpot_cooktype2), DeviceUtil.COOKING_POT_STATUS_2));
		listCookingTypes.add(new Wheel1ItemData(2, getString(R.string.cmd_cookingpot_cooktype3), DeviceUtil.COOKING_POT_STATUS_3));
		listCookingTypes.add(new Wheel1ItemData(3, getString(R.string.cmd_cookingpot_cooktype4), DeviceUtil.COOKING_POT_STATUS_4));
		listCookingTypes.add(new Wheel1ItemData(4, getString(R.string.cmd_cookingpot_cooktype5), DeviceUtil.COOKING_POT_STATUS_5));
		listCookingTypes.add(new Wheel1ItemData(5, getString(R.string.cmd_cookingpot_cooktype6), DeviceUtil.COOKING_POT_STATUS_6));
		listCookingTypes.add(new Wheel1ItemData(6, getString(R.string.cmd_cookingpot_cooktype7), DeviceUtil.COOKING_POT_STATUS_7));
		listCookingTypes.add(new Wheel1ItemData(7, getString(R.string.cmd_cookingpot_cooktype8), DeviceUtil.COOKING_POT_STATUS_8));
		listCookingTypes.add(new Wheel1ItemData(8, getString(R.string.cmd_cookingpot_cooktype9), DeviceUtil.COOKING_POT_STATUS_9));
		listCookingTypes.add(new Wheel1ItemData(9, getString(R.string.cmd_cookingpot_cooktype10), DeviceUtil.COOKING_POT_STATUS_10));
		listCookingTypes.add(new Wheel1ItemData(10, getString(R.string.cmd_cookingpot_cooktype11), DeviceUtil.COOKING_POT_STATUS_11));
		listCookingTypes.add(new Wheel1ItemData(11, getString(R.string.cmd_cookingpot_cooktype12), DeviceUtil.COOKING_POT_STATUS_12));

	}

	/**
	 * A MAC unknown to DeviceManage closes the page here before any view is filled.
	 */
	private void initView() {
		device_control_status_icon = (ImageView) this.findViewById(R.id.device_control_status_icon);
		devcontrol_titletext = (TextView) this.findViewById(R.id.devcontrol_titletext);
		device_control_status = (TextView) this
				.findViewById(R.id.device_control_status);
		device_control_image = (ImageView) this
				.findViewById(R.id.device_control_image);
		// Views are looked up first, so that refreshUI, which onResume still runs after an early
		// finish, sees non-null views and takes its own null-device branch.
		if(device == null){
			finish();
			return;
		}
		device_control_image.setImageResource(device.getDrawableId_image());
		device_control_status.setText(device.isOnline() ? device
				.getDeviceStatusName() : "离线");
		device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
		if(!TextUtils.isEmpty(device.getDeviceName())){
			devcontrol_titletext.setText(device.getDeviceName());
		}else{
			devcontrol_titletext.setText(R.string.activity_device_cooking_pot);
		}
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
        switch (device.getDeviceType()){
            case DeviceUtil.DEVICETYPE_outwater:
                bt_cook_item2.setVisibility(View.GONE);
                bt_cook_item4.setVisibility(View.GONE);
                bt_cook_item5.setVisibility(View.GONE);
                bt_cook_item6.setVisibility(View.GONE);
                bt_cook_item7.setVisibility(View.GONE);
                bt_cook_item8.setVisibility(View.GONE);
                bt_cook_item9.setVisibility(View.GONE);
                // INVISIBLE keeps the button's space in the row while hiding it, whereas GONE
                // removes the space as well.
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
	 * Rebuilds the header from the current Device object on resume and on each matching status
	 * push. When the device is offline, only the status text changes away from the status name.
	 */
	private void refreshUI() {
        if(device == null){
            finish();
        }else{
            device_control_image.setImageResource(device.getDrawableId_image());
            device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
            devcontrol_titletext.setText(TextUtils.isEmpty(device.getDeviceName()) ? getString(R.string.activity_device_cooking_pot) : device.getDeviceName());
            if(device.isOnline()){
                // Status 1 shows the status name. Statuses 2 to 6 leave this page for
                // CookingPot2Activity, and any other value leaves the status text unchanged.
                switch (device.getDeviceStatus()){
                    case 1:
                        device_control_status.setText(device.getDeviceStatusName());
                        break;
                    case 2:
                    case 3:
                    case 4:
					case 5:
					case 6:
                        startActivityTwo();
                        break;
                }
            }else{
                device_control_status.setText("离线");
            }
        }
	}
	private void startActivityTwo() {
		// Both conditions must hold: the page is in the foreground, and the application flag
		// isRecvData is set. Otherwise the jump waits for a later refresh.
		if(isUpdateUi&&TianjiApplication.isRecvData){
			this.intent = new Intent(CookingPotActivity.this,CookingPot2Activity.class);
			intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
			startActivity(intent);
			finish();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键绑定
		case R.id.devcontrol_return: // 返回按钮
			finish();
			break;
		// 弹出更多筛选框
		case R.id.devcontrol_more:
			showSelectedDialog(device, CookingPotActivity.this);
			break;
		//进入云食谱
		case R.id.bt_yuncookbook:
			if(device.isOnline()){
				Intent intent = new Intent(CookingPotActivity.this,CookbookActivity2.class);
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
				Intent intent = new Intent(CookingPotActivity.this,CookPreferenceActivity.class);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				startActivity(intent);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_cook_item1:
			if(device.isOnline()){
			// Opens the fire-level dialog. Every cooking action below first checks device.isOnline
			// and shows the offline tip instead.
			showCookingPotDialog(1,(byte)0x03);
			}else{
				showOfflineTipsDialog();
			}
			break;
		case R.id.bt_cook_item3:
			if(device.isOnline()){
			showCookTimeDialogOriginal((byte)0x04);
			}else{
				showOfflineTipsDialog();
			}
			break;
			default:
				break;
		}

	}

	// 显示更多操作对话框
	public void showSelectedDialog(final Device device, final Context context) {
		// A new MoreDialog is built on each tap. Its four listeners handle share, upgrade, delete
		// (after a confirmation dialog) and rename, and each one hides the dialog itself.
		moreDialog = new MoreDialog(this);
		moreDialog.setAdmin(device.isAdmin());
		Window window1 = moreDialog.getWindow();
		window1.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window1.setWindowAnimations(R.style.dialogstyle); // 添加动画
		moreDialog.showSelectedDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 分享
				Intent intent = new Intent(context, ShareActivity.class);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				startActivity(intent);
				moreDialog.hide();
			}
		}, new View.OnClickListener() {// 升级
					@Override
					public void onClick(View v) {
						moreDialog.hide();
						if (device.isOnline()) {
							Intent intent = new Intent(context,
									Upgrade1Activity.class);
							intent.putExtra("CUR_DeviceMAC",
									device.getMacAddress());
							startActivity(intent);
						} else {
							showOfflineTipsDialog();
						}
					}
				}, new View.OnClickListener() {// 删除
					@Override
					public void onClick(View v) {
						LogUtil.LogXlink("删除设备");
						moreDialog.hide();
						showDialogWithtwoButton("提示", "您是否确定删除设备？","确定","取消",new View.OnClickListener() {// 确定
							@Override
							public void onClick(View v) {
								disDialogWithtwoButton();
								removeDevice(device);
							}
						}, new View.OnClickListener() {// 取消
							@Override
							public void onClick(View v) {
								disDialogWithtwoButton();
							}
						});
					}
				}, new View.OnClickListener() {// 更名
					@Override
					public void onClick(View v) {
						moreDialog.hide();

						showRenameDiaglog("重命名", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The trimmed text must be non-empty, but the 16-character limit
								// is checked on the untrimmed text. For example, "  ab  " passes
								// with length 6 and is stored with its spaces. The name is written
								// to the local Device and DeviceManage before renameDevice is
								// called.
								if(!TextUtils.isEmpty(getRenameDialogText().trim())&&getRenameDialogText().length() <= 16){
									hideRenameDialog();
									device.setDeviceName(getRenameDialogText());
									DeviceManage.getInstance().updateDevice(device);
									renameDevice(device, getRenameDialogText());
								}else{
									Toast.makeText(CookingPotActivity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				});
	}

	// 显示加热锅对话框
	private void showCookingPotDialog(int power,byte status) {
		// The dialog is created once and then reused. The start listener is replaced on each call,
		// so it always uses the current device field.
		if (cookingPotDialog == null) {
			cookingPotDialog = new CookingPotDialog(this);// 创建Dialog并设置样式主题
			Window window1 = cookingPotDialog.getWindow();
			window1.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
			window1.setWindowAnimations(R.style.dialogstyle); // 添加动画
		}
		cookingPotDialog.setOnclickLinearStart(new View.OnClickListener() {
			byte zero = 0x00;
			@Override
			public void onClick(View v) {//点击开始
				showProgress();
				// Takes element 0 of the array returned by ConversionUtil.int2byte for the
				// dialog's fire rank and sends it as the level, with both delay bytes set to zero.
				byte glevel = ConversionUtil.int2byte(cookingPotDialog.getFireRank())[0];
				sendData(device, CookingPotCmdFactory.createSetDeviceStatusCMD_mt(glevel,zero,zero));
				cookingPotDialog.hideCookTimeDialog();
			}
		});
		cookingPotDialog.show();
	}

	private void showCookTimeDialogOriginal(final byte status) {
		// A fresh dialog is built on every call, so that its first row shows the name of the
		// recipe at value_cooking as it stands now.
		cookTimeDialog = new CookTimeDialog(this);// 创建Dialog并设置样式主题
		cookTimeDialog.setVisibleItem1(getString(R.string.menu_select),listCookingTypes.get(value_cooking).getName());
		Window window1 = cookTimeDialog.getWindow();
		window1.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window1.setWindowAnimations(R.style.dialogstyle); // 添加动画
		cookTimeDialog.showCookTimeDialogWith1Item(
			new View.OnClickListener() {//点击食谱
				@Override
				public void onClick(View v) {
					// The recipe wheel's confirm button calls this method again, which is how the
					// new recipe name reaches the reopened dialog.
					showCaishiDialog(status);
					cookTimeDialog.hideCookTimeDialog();
				}
			}, 
			new View.OnClickListener() {//点击开始
				public byte zero = 0x00;
				@Override
				public void onClick(View v) {
					showProgress();
					// An immediate start sends the chosen recipe's order bytes with a zero hour
					// and minute delay.
					byte[] ordercookType = listCookingTypes.get(value_cooking).getOrder();
					sendData(device,
							CookingPotCmdFactory.createSetDeviceStatusCMD_at(ordercookType, zero, zero));
					cookTimeDialog.hideCookTimeDialog();
				}
			},
			new View.OnClickListener() {//点击预约
				@Override
				public void onClick(View v) {
					showSetCookTimeDialog(status);
					cookTimeDialog.hideCookTimeDialog();
				}
			});
	}

	private void showSetCookTimeDialog(final byte status) {
		setCookTimeDialog = new SetCookTimeDialog(CookingPotActivity.this);// 创建Dialog并设置样式主题
		Window window = setCookTimeDialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialogstyle); // 添加动画

		// The picker opens at the current clock time because cooktime is overwritten here, and the
		// dialog receives the same array.
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		cooktime[0] = (byte) hour;
		cooktime[1] = (byte) minute;
		setCookTimeDialog.setCooktime(cooktime);
		setCookTimeDialog.showSetCookTimeDialog(
			new View.OnClickListener() { //确定开始
				public byte zero = 0x00;
				@Override
				public void onClick(View v) {
					showProgress();
					// The picked time replaces the shared cooktime array. The getters below read
					// from it.
					cooktime = setCookTimeDialog.getTime();
					Calendar c = Calendar.getInstance();
					int hour = c.get(Calendar.HOUR_OF_DAY);
					int minute = c.get(Calendar.MINUTE);
					byte hour_temp = 0;
					byte min_temp = 0;
					// 预约时间减去当前时间等于延时时间
					if (getCook_hour() > hour) {
						if (getCook_min() >= minute) {
							hour_temp = (byte) (getCook_hour() - hour); // 小时
							min_temp = (byte) (getCook_min() - minute);// 分钟
						} else {
							hour_temp = (byte) (getCook_hour() - hour - 1); // 小时
							min_temp = (byte) (getCook_min() + 60 - minute);// 分钟
						}
					} else if (getCook_hour() == hour) {
						if (getCook_min() >= minute) {
							hour_temp = (byte) (getCook_hour() - hour); // 小时
							min_temp = (byte) (getCook_min() - minute);// 分钟
						} else {
							// Same hour but an earlier minute counts as the next day. For example,
							// at 10:55 a pick of 10:50 gives 23 hours and 55 minutes, which the
							// check below then rejects.
							hour_temp = (byte) (getCook_hour() + 24 - hour - 1); // 小时
							min_temp = (byte) (getCook_min() + 60 - minute);// 分钟
						}
					} else if (getCook_hour() < hour) {
						if (getCook_min() >= minute) {
							hour_temp = (byte) (getCook_hour() + 24 - hour); // 小时
							min_temp = (byte) (getCook_min() - minute);// 分钟
						} else {
							hour_temp = (byte) (getCook_hour() + 24 - hour - 1); // 小时
							min_temp = (byte) (getCook_min() + 60 - minute);// 分钟
						}
					}
					// Delays of 12 hours or more are refused with a toast and no command is sent.
					// The progress indicator started above is dismissed only on this path.
					if (hour_temp > 11){
						Toast.makeText(CookingPotActivity.this,getString(R.string.yy_time_disable12), Toast.LENGTH_SHORT).show();
						dismissProgress();
					}else{
						// 预约时间
						byte[] ordercookType = listCookingTypes.get(value_cooking).getOrder();
						sendData(device,CookingPotCmdFactory.createSetDeviceStatusCMD_at(ordercookType, hour_temp,min_temp));	
					}
					// The log and hide run in both branches, so the picker closes even when the
					// delay was refused.
					LogUtil.LogXlink("cooktime : "
							+ XlinkUtils.getHexBinString(cooktime));
					setCookTimeDialog.hide();

				}
			}, new View.OnClickListener() { //取消
				@Override
				public void onClick(View v) {
					setCookTimeDialog.hide();
				}
			});

	}

	private void showSetCookPotTimeDialog(final byte status) {
		setCookTimeDialog_2 = new SetCookTimeDialog_2(this);// 创建Dialog并设置样式主题
		Window window = setCookTimeDialog_2.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialogstyle); // 添加动画
		setCookTimeDialog_2.setCookDurationDialogTitleText("");
		setCookTimeDialog_2.initTimeLimit(0, 11, 0, 59); // 限制范围
		setCookTimeDialog_2.setIsCanZero(false); // 时间不能为0
		setCookTimeDialog_2.setTime(0, 30);
		setCookTimeDialog_2.showSetCookTimeDialog(
				new View.OnClickListener() { // 确定
					@Override
					public void onClick(View v) {
						cooktime = setCookTimeDialog_2.getTime();
						byte[] ordercookType = listCookingTypes.get(value_cooking).getOrder();
						sendData(device, 
								CookingPotCmdFactory.createSetDeviceStatusCMD_at(ordercookType, cooktime[0], cooktime[1]));
						setCookTimeDialog_2.hide();
					}
				}, new View.OnClickListener() { // 取消
					@Override
					public void onClick(View v) {
						setCookTimeDialog_2.hide();
					}
				});
	}

	// 获取对话框时间
	private byte getDuration_hour() {
		return ((cookDuration[0] & 0xff) > 0x7F ? 0x03 : cookDuration[0]);
	}

	private byte getDuration_min() {
		return ((cookDuration[1] & 0xff) > 0x7F ? 0x37 : cookDuration[1]);
	}

	/**
	 * A byte whose unsigned value exceeds 0x7F is replaced by a fixed fallback. Otherwise the byte
	 * is returned unchanged, so normal hour and minute values pass straight through.
	 */
	private byte getCook_hour() {
		return ((cooktime[0] & 0xff) > 0x7F ? 0x03 : cooktime[0]);
	}

	private byte getCook_min() {
		return ((cooktime[1] & 0xff) > 0x7F ? 0x3B : cooktime[1]);
	}

	// 自定义食谱
	private void showCaishiDialog(final byte status) {
		// The wheel opens on the current value_cooking. Cancel only hides the wheel, which leaves
		// the time dialog closed, because that dialog was hidden when the wheel opened.
		cookingTypeDialog = new List1ItemWheelDialog(this);// 创建Dialog并设置样式主题
		Window window = cookingTypeDialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialogstyle); // 添加动画
		cookingTypeDialog.setDatas(listCookingTypes);
		cookingTypeDialog.setList_data(value_cooking);
		cookingTypeDialog.showKoganDialog(new View.OnClickListener() {// 确定
					@Override
					public void onClick(View v) {
						// The wheel position is stored as the new recipe index. Positions match
						// list indexes because of how initData numbers the entries.
						value_cooking = cookingTypeDialog.getList_data();
						LogUtil.LogXlink("cookingTypeDialog : "
								+ value_cooking);
						showCookTimeDialogOriginal(status);
						cookingTypeDialog.hide();
					}
				}, new View.OnClickListener() {// 取消
					@Override
					public void onClick(View v) {
						cookingTypeDialog.hide();

					}
				});
	}
  	
  //设备状态监听
  	private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {//回调
  		@Override
  		public void statusChanged() {
  		}
  		
  		@Override
  		public void statusChanged(Device device) {
  			// Pushes arrive for every device, so only those whose MAC matches this page's device
  			// trigger a refresh.
  			if(TextUtils.equals(device.getMacAddress(), CookingPotActivity.this.device.getMacAddress())){
  				refreshUI();//更新UI状态
  			}
  		}
  		@Override
  		public void statusChanged(Device device, boolean newStatus) {
  			if(TextUtils.equals(device.getMacAddress(), CookingPotActivity.this.device.getMacAddress())){
  				// When the device goes offline, only the tip is shown. When it comes back online,
  				// only the icon is updated, not the status text.
  				if(!newStatus){
  					// 设备离线时弹出离线提示框
  					showOfflineTipsDialog();
  				}else{
  					device_control_status_icon.setImageResource(CookingPotActivity.this.device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
  				}
  			}
  		}
  		@Override
  		public void statusChanged(Device device, String content,String last_workState, String workState) {}
  		@Override
  		public void statusChangedTuisong(Device device, byte workState) {
  			SimpleDateFormat dfs = new SimpleDateFormat("HH:mm");
  			String time = dfs.format(new Date(System.currentTimeMillis()));
  			switch (workState) {
  			case 1:
  				getString(R.string.tuisong_tip_start,time, String.format("%s/%s",
  						device.getDeviceName(),
  						device.getDeviceStatusName()));
  				break;
  			case 2:
  				getString(R.string.tuisong_tip_stop,time, String.format("%s/%s",
  						device.getDeviceName(),
  						device.getDeviceStatusName()));
  				break;
  			case 6:
  				getString(R.string.tuisong_tip_stop,time, String.format("%s/%s",
  						device.getDeviceName(),
  						device.getLast_deviceStatusName()));
  				break;
  			default:
  				break;
  			}
  		}
  	};

	private Handler handler = new Handler();
	// 每5秒轮询一次设备状态
	private Runnable readDevice = new Runnable() {
		@Override
		public void run() {
			// finish nulls the handler, so a run already in progress does not schedule another
			// poll after the page starts closing.
			if(handler!=null) {
				handler.postDelayed(readDevice, 5000);
			}
			sendData(device, CmdFactory.createGetDeviceStatusCMD());
		}
	};
}
