/*
 * Shows the live state of one cooking device, found by the MAC address passed as the intent extra
 * "CUR_DeviceMAC", and offers a menu of device actions. onCreate registers a DataReceiver status
 * callback, looks up the Device in DeviceManage and, if it is online, asks it for two properties.
 * A short 500 ms loop and the status callback both call refreshUI, which returns to KettleActivity
 * when the device is offline or in status 1, and otherwise picks a renderer by status. onResume
 * starts a 5-second status request loop. finish unregisters the callback, cancels that loop and
 * nulls the shared handler, which both loops check before posting again.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.kettle;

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

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.drink.DrinkStatus;
import cn.aldevia.tianji.protocol.DataReceiver;
import cn.aldevia.tianji.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji.protocol.yunguodevice.YunCmdFactory;
import cn.aldevia.tianji.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 云锅-2
 */
public class Kettle2Activity extends BaseControlActivity{

	/**
	 * Reused by refreshUI for each redirect to KettleActivity.
	 */
	private Intent intent;
	private Device device;
	private ImageView device_control_status_icon;
	private TextView tv_device_workstate;
	private TextView tv_workStageText;

	private TextView devcontrol_titletext;
	private ProgressBar work_progress;

	private LinearLayout item1_layout;
	private LinearLayout item2_layout;

	private TextView tv_workStage_p;// 工作进度百分比
	private ImageView icon_device_workstage;
	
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
	/**
	 * MAC read once in initData and used to fetch the device again from DeviceManage on every 500
	 * ms tick.
	 */
	private String mac;
	
	/**
	 * Shared by the start-up refresh loop and readDevice; finish sets it to null, and both loops
	 * test for null before posting again.
	 */
	private Handler handler = new Handler();
	/**
	 * Counts runs of the start-up refresh loop; it is never reset, so the loop runs only once per
	 * activity instance.
	 */
	private int count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kettle2);	
		
		// Registered before device is looked up, so status pushes can reach refreshUI from the
		// start; finish unregisters it.
		DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);

		initData();
		initView();
		// Property queries are skipped when the device is unknown or offline; refreshUI then
		// redirects or closes the screen on its first tick.
		if (device != null && device.isOnline()) {
			sendData(device, CmdFactory.createGetDevicePROPBWWDCMD_Kettle());
			sendData(device, CmdFactory.createGetDevicePROPZSCMD_Kettle());
		}
	}

	private void initData() {
		// If no device matches this MAC, device stays null and the first refreshUI call finishes
		// the activity.
		mac = getIntent().getStringExtra("CUR_DeviceMAC");
		device = DeviceManage.getInstance().getDevice(mac);
	}

	private void initView() {

		device_control_status_icon = (ImageView)findViewById(R.id.device_control_status_icon);
		tv_device_workstate = (TextView)findViewById(R.id.tv_device_workstate);
		tv_workStageText = (TextView)findViewById(R.id.tv_workStageText);
		devcontrol_titletext = (TextView)findViewById(R.id.devcontrol_titletext);
		item1_layout = (LinearLayout)findViewById(R.id.item1_layout);
		item2_layout = (LinearLayout)findViewById(R.id.item2_layout);
		tv_workStage_p = (TextView)findViewById(R.id.tv_workStage_p);
		icon_device_workstage = (ImageView)findViewById(R.id.icon_device_workstage);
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
		work_progress = (ProgressBar)findViewById(R.id.work_progress);
		
		// The first run happens as soon as the main looper reaches this post, then repeats every
		// 500 ms. The pending post is queued before count is raised, and on the tenth run (count
		// reaches 10) removeCallbacks drops it, so about ten refreshes occur over roughly 4.5 s.
		// After that, updates come only from deviceStatusCallBack.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Fetches the device again on each tick, so the object the refresh reads is the
				// one DeviceManage currently holds for this MAC.
				device = DeviceManage.getInstance().getDevice(mac);
				refreshUI();
				
				if(handler != null)
				handler.postDelayed(this, 500);
				count ++;
				if(count >= 10 && handler != null){
					handler.removeCallbacks(this);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back also closes the KettleActivity instance exposed by KettleActivity.getActivity(), so
		// both device screens go away together.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (KettleActivity.getActivity() != null) {
				KettleActivity.getActivity().finish();
			}
			finish();
		}

		// False is returned for every key, including Back, which this method has already handled
		// by calling finish.
		return false;
	}

	/**
	 * Dispatches by view id. Return also closes KettleActivity, more opens the action dialog, and
	 * cancel sends a device command.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.devcontrol_return:
			if (KettleActivity.getActivity() != null) {
				KettleActivity.getActivity().finish();
			}
			finish();
			break;
		case R.id.devcontrol_more:
			showSelectedDialog(device, this);
			break;
		case R.id.devcontrol_cancel :
			// The cancel command is built from code 0x14 and a one-byte payload of 1, and it is
			// sent even when the device is offline.
			byte[] data = new byte[]{1};
			sendData(device, YunCmdFactory.createSetDeviceStatusCMD((byte)0x14,data));
			break;
		default:
			break;
		}
	}

	private void refreshUI() {
		// A null device means the MAC is no longer known to DeviceManage, so the screen closes
		// instead of rendering.
		if (device == null) {
			finish();
			return;
		}
		// An offline device hands control back to KettleActivity with the same MAC, and this
		// screen finishes.
		if (!device.isOnline()) {
			intent = new Intent(this, KettleActivity.class);
			intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
			startActivity(intent);
			finish();
			return;
		}
		if (device.getDeviceStatusName() != null) {
			tv_device_workstate.setText(device.getDeviceStatusName());
		}
		if (device.getWorkStageName() != null) {
			// Concatenating with "" turns the stage name into a string; if there is no stage name,
			// the offline text is shown instead.
			tv_workStageText.setText("" + device.getWorkStageName());
		}else {
			tv_workStageText.setText("离线");
		}
		// getWorkStageID is used directly as a drawable resource id.
		icon_device_workstage.setImageResource(device.getWorkStageID());
		if(!TextUtils.isEmpty(device.getDeviceName())){
			devcontrol_titletext.setText(device.getDeviceName());
		}else{
			// Falls back to a fixed title when the device has no name or an empty name.
			devcontrol_titletext.setText("云水壶");
		}
		
		// Status 1 returns to KettleActivity. Statuses 2 and 3 use refreshUI_error, 4, 5 and 7 use
		// refreshUI_Stew, and 6 uses refreshUI_Wram. For status 0 and any value outside 0–7, the
		// widgets keep whatever the last render left.
		switch (device.getDeviceStatus()) {
		case 0:// 预留
			

			break;
		case 1:// 待机

			intent = new Intent(this, KettleActivity.class);
			intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
			startActivity(intent);
			finish();

			break;
		case 2:// 预约;
			refreshUI_error();
			break;

		case 3:// 煮饭--不燃烧
			refreshUI_error();
			break;

		case 4:// 煲汤
			refreshUI_Stew();
			break;

		case 5:// 粥模式
			refreshUI_Stew();
			break;

		case 6:// 慢煲
			refreshUI_Wram();
			break;

		case 7:// 蒸


			refreshUI_Stew();

			break;
		}
		
	}

	private void refreshUI_error() {
		// Clears the stage text that refreshUI just set, so stage names never appear in these two
		// statuses.
		tv_workStageText.setText("");
		switch (device.getWorkStage()) {
		case 0:// 待机
		case 2:// 大米阶段
		case 3:// 加热阶段
		case 4:// 煮沸阶段
		case 5:// 焖饭阶段
		case 6:// 免气压阶段
		case 7:// 气泄阶段
		case 8:// 整体完成
		case 9:// 保温阶段
		case 10:// 放气完成
		case 11:// 免气完成
		case 12:// 取消阶段
		case 13:// 复位故障
		case 14:// 复位完成
			// Every stage listed above shows placeholders: "--" for the remaining time and for the
			// temperature, in orange, with the other three item-2 fields hidden.
			item1_title.setText(getString(R.string.text_cook_sy_time));
			item2_title.setText(getString(R.string.text_guonei_temp));

			item2_info4.setText("-- ℃");
			item2_info4.setTextColor(0xFFFF8314);
			item2_info2.setVisibility(View.GONE);
			item2_info3.setVisibility(View.GONE);
			item2_info1.setVisibility(View.GONE);

			item1_info1.setText("--");
			item1_info3.setText("--");

			// The progress value is truncated to an int, so 42.7 shows as "42%" and sets the bar
			// to 42.
			tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
			work_progress.setProgress((int) device.getWorkStage_p());
			break;

		case 1:// 开始阶段
			// In the start stage the three item-2 fields are shown again, because other stages may
			// have hidden them. item2_info4 turns grey but keeps the text from the last render.
			item2_info1.setVisibility(View.VISIBLE);
			item2_info2.setVisibility(View.VISIBLE);
			item2_info3.setVisibility(View.VISIBLE);
			item1_title.setText(getString(R.string.text_yy_sy_time));
			item2_title.setText(getString(R.string.text_cook_sy_time));

			item1_info1.setText("--");
			item1_info3.setText("--");

			item2_info1.setText("--");
			item2_info3.setText("--");

			item2_info4.setTextColor(0xFFA4A4A4);

			tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
			work_progress.setProgress((int) device.getWorkStage_p());
			break;

		case 15:// 故障阶段
			// In the fault stage the layout matches the placeholder stages, with the warm-time
			// title in place of the cook-time title. Stage numbers above 15 leave the widgets
			// unchanged.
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
			work_progress.setProgress((int) device.getWorkStage_p());
			break;
		}
	}

	private void refreshUI_Congee() {

		// Unlike the other renderers, stages 0 and 2–8 show the live temperature but "--" for the
		// remaining time, while stage 9 shows the remaining time from getSy_hour and getSy_min.
		switch (device.getWorkStage()) {
		case 0:// 待机
		case 2:// 大米阶段
		case 3:// 加热阶段
		case 4:// 煮沸阶段
		case 5:// 焖饭阶段（免气压）
		case 6:// 免气压阶段
		case 7:// 气泄阶段
		case 8:// 整体完成
			item1_title.setText(getString(R.string.text_cook_sy_time));
			item2_title.setText(getString(R.string.text_hunei_temp));

			// The temperature is truncated before the unit is added, so 98.6 becomes "98℃".
			item2_info4.setText((int) device.getCur_temp() + "℃");
			item2_info4.setTextColor(0xFFFF8314);
			item2_info2.setVisibility(View.GONE);
			item2_info3.setVisibility(View.GONE);
			item2_info1.setVisibility(View.GONE);

			item1_info1.setText("--");
			item1_info3.setText("--");

			tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
			work_progress.setProgress((int) device.getWorkStage_p());

			break;

		case 1:// 开始阶段
			// The start stage shows the appointment countdown (getYy_hour and getYy_min) in item 1
			// and the cooking countdown (getSy_hour and getSy_min) in item 2. Item-2 visibility is
			// not changed here.
			item1_title.setText(getString(R.string.text_yy_sy_time));
			item2_title.setText(getString(R.string.text_cook_sy_time));

			item1_info1.setText(""+(int)device.getYy_hour());
			item1_info3.setText(""+(int)device.getYy_min());

			item2_info1.setText(""+(int)device.getSy_hour());
			item2_info3.setText(""+(int)device.getSy_min());

			item2_info4.setTextColor(0xFFA4A4A4);

			tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
			work_progress.setProgress((int) device.getWorkStage_p());
			break;

		case 9:// 保温阶段(默认慢煲)
			item1_title.setText(getString(R.string.text_wran_sy_time));
			item2_title.setText(getString(R.string.text_hunei_temp));

			item2_info4.setText((int) device.getCur_temp() + "℃");
			item2_info4.setTextColor(0xFFFF8314);
			item2_info2.setVisibility(View.GONE);
			item2_info3.setVisibility(View.GONE);
			item2_info1.setVisibility(View.GONE);
			item1_info1.setText(""+(int)device.getSy_hour());
			item1_info3.setText(""+(int)device.getSy_min());

			tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
			work_progress.setProgress((int) device.getWorkStage_p());
			break;
		}

	}

	private void refreshUI_Wram() {
		// Used for status 6. It matches refreshUI_Stew except that stages 0 and 2–7 are titled as
		// the warm countdown rather than the cooking countdown.
		switch (device.getWorkStage()) {
		case 0:// 待机
		case 2:// 加热阶段
		case 3:// 烹饪阶段
		case 4:// 降温阶段
		case 5:// 保温阶段
		case 6:// 取消阶段
		case 7:// 整体完成
			item1_title.setText(getString(R.string.text_wran_sy_time));
			item2_title.setText(getString(R.string.text_hunei_temp));

			item2_info4.setText((int) device.getCur_temp()+"℃");
			item2_info4.setTextColor(0xFFFF8314);
			item2_info2.setVisibility(View.GONE);
			item2_info3.setVisibility(View.GONE);
			item2_info1.setVisibility(View.GONE);

			// Hours and minutes are cast to int and placed in separate fields. A value of 1.0 h
			// and 25 min shows as "1" and "25".
			item1_info1.setText(""+(int)device.getSy_hour());
			item1_info3.setText(""+(int)device.getSy_min());

			tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
			work_progress.setProgress((int) device.getWorkStage_p());
			break;

		case 1:// 开始阶段
			item2_info1.setVisibility(View.VISIBLE);
			item2_info2.setVisibility(View.VISIBLE);
			item2_info3.setVisibility(View.VISIBLE);
			item1_title.setText(getString(R.string.text_yy_sy_time));
			item2_title.setText(getString(R.string.text_cook_sy_time));

			item1_info1.setText(""+(int)device.getYy_hour());
			item1_info3.setText(""+(int)device.getYy_min());

			item2_info1.setText(""+(int)device.getSy_hour());
			item2_info3.setText(""+(int)device.getSy_min());

			item2_info4.setTextColor(0xFFA4A4A4);

			tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
			work_progress.setProgress((int) device.getWorkStage_p());
			break;

		case 8:// 故障阶段
			item1_title.setText(getString(R.string.text_wran_sy_time));
			item2_title.setText(getString(R.string.text_hunei_temp));

			item2_info4.setText((int) device.getCur_temp()+"℃");
			item2_info4.setTextColor(0xFFFF8314);
			item2_info2.setVisibility(View.GONE);
			item2_info3.setVisibility(View.GONE);
			item2_info1.setVisibility(View.GONE);

			item1_info1.setText(""+(int)device.getSy_hour());
			item1_info3.setText(""+(int)device.getSy_min());

			tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
			work_progress.setProgress((int) device.getWorkStage_p());
			break;
		}
	}

	private void refreshUI_Stew() {

		// Used for statuses 4, 5 and 7. Stages 0 and 2–7 show the remaining cooking time and the
		// current temperature, stage 1 shows both countdowns, and stage 8 (fault) shows the warm
		// title. Any other stage leaves the widgets unchanged.
		switch (device.getWorkStage()) {
		case 0:// 待机
		case 2:// 加热阶段
		case 3:// 烹饪阶段
		case 4:// 降温阶段
		case 5:// 保温阶段
		case 6:// 取消阶段
		case 7:// 整体完成
			item1_title.setText(getString(R.string.text_cook_sy_time));
			item2_title.setText(getString(R.string.text_hunei_temp));

			item2_info4.setText((int) device.getCur_temp() + "℃");
			item2_info4.setTextColor(0xFFFF8314);
			item2_info2.setVisibility(View.GONE);
			item2_info3.setVisibility(View.GONE);
			item2_info1.setVisibility(View.GONE);
			item1_info1.setText(""+(int)device.getSy_hour());
			item1_info3.setText(""+(int)device.getSy_min());

			tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
			work_progress.setProgress((int) device.getWorkStage_p());
			break;

		case 1:// 开始阶段
			item2_info1.setVisibility(View.VISIBLE);
			item2_info2.setVisibility(View.VISIBLE);
			item2_info3.setVisibility(View.VISIBLE);
			item1_title.setText(getString(R.string.text_yy_sy_time));
			item2_title.setText(getString(R.string.text_cook_sy_time));

			item1_info1.setText(""+(int)device.getYy_hour());
			item1_info3.setText(""+(int)device.getYy_min());

			item2_info1.setText(""+(int)device.getSy_hour());
			item2_info3.setText(""+(int)device.getSy_min());

			item2_info4.setTextColor(0xFFA4A4A4);

			tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
			work_progress.setProgress((int) device.getWorkStage_p());
			break;

		case 8:// 故障阶段
			item1_title.setText(getString(R.string.text_wran_sy_time));
			item2_title.setText(getString(R.string.text_hunei_temp));

			item2_info4.setText((int) device.getCur_temp() + "℃");
			item2_info4.setTextColor(0xFFFF8314);
			item2_info2.setVisibility(View.GONE);
			item2_info3.setVisibility(View.GONE);
			item2_info1.setVisibility(View.GONE);

			item1_info1.setText(""+(int)device.getSy_hour());
			item1_info3.setText(""+(int)device.getSy_min());
			
			tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
			work_progress.setProgress((int) device.getWorkStage_p());
			break;
		}
	}
	
	/**
	 * 弹出控制面板
	 */
	public void showSelectedDialog(final Device device, final Context context) {

		// moreDialog is an inherited field and is replaced on every call. It opens at the bottom
		// of the screen with the dialogstyle animation, and admin-only items depend on
		// device.isAdmin().
		moreDialog = new MoreDialog(this);
		moreDialog.setAdmin(device.isAdmin());
		moreDialog.setitem(true);

		Window window = moreDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);

		// Six listeners are passed in this order: share, firmware upgrade, delete, rename, smart
		// settings and water plan. MoreDialog decides which item each listener is attached to.
		moreDialog.showSelectedDialog(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ShareActivity.class);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				startActivity(intent);
				moreDialog.hide();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View view) {
				moreDialog.hide();
				// Upgrade opens only for an online device; otherwise the inherited offline tip is
				// shown.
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
			public void onClick(View view) {
				LogUtil.LogXlink("删除设备");
				moreDialog.hide();
				// Deletion happens only after the confirm button in the two-button dialog. Cancel
				// just dismisses it.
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
						// The emptiness check uses the trimmed text but the length limit uses the
						// raw text, and the raw text is what gets saved. "   " is rejected, while
						// " ab " (length 4) is accepted and stored with its spaces.
						if (!TextUtils.isEmpty(getRenameDialogText().trim()) && getRenameDialogText().length() <= 16) {
							hideRenameDialog();
							// Sets the name on the local object, saves it in DeviceManage, then
							// sends the rename through the inherited renameDevice.
							device.setDeviceName(getRenameDialogText());
							DeviceManage.getInstance().updateDevice(device);
							renameDevice(device, getRenameDialogText());

						} else {
							Toast.makeText(Kettle2Activity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
						}

					}
				});
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				moreDialog.hide();
				// Smart settings, like upgrade, opens only while the device is online.
				if (device.isOnline()) {
					Intent intent = new Intent(Kettle2Activity.this,SmartSettingActivity.class);
					intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
					startActivity(intent);
				} else {
					Kettle2Activity.this.showOfflineTipsDialog();
				}
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				moreDialog.hide();
				// The stored daily drink count is copied into the DrinkStatus static only when it
				// is non-zero, so a stored 0 leaves the current in-memory count as it is.
				if (SharedPreferencesUtil.queryIntValue("All_drink_num_today") != 0) {
					DrinkStatus.All_drink_num_today = SharedPreferencesUtil
							.queryIntValue("All_drink_num_today");
				}
				Intent intent = new Intent(Kettle2Activity.this,WaterPlanActivity.class);
				intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
				startActivity(intent);
			}
		});
	}

	// ---------------------------重写监听面板面板显示推送通知---------------------------------------------------------
	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {

		// Registered in onResume and unregistered in onDestroy. Whenever the application calls
		// accept, this screen closes.
		@Override
		public void accept() {
			finish();
		}
	};
	// ---------------------------结束---回调监听-----------------------------------------------------------------------

	/**
	 * 更新设备状态与数据
	 */
	private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {

		@Override
		public void statusChanged(Device devic) {
			// Pushes for other devices are ignored. For this device, the screen is redrawn from
			// the device held in the field, not from the one passed in.
			if (TextUtils.equals(devic.getMacAddress(), device.getMacAddress())) {
				refreshUI();
			}
		}
		
		@Override
		public void statusChanged() {
			
		}

		@Override
		public void statusChanged(Device devic, boolean isOnline) {
			// Only a transition to offline is handled here, by showing the offline tip. The
			// redirect to KettleActivity happens on the next refreshUI.
			if (TextUtils.equals(devic.getMacAddress(), device.getMacAddress())) {
				if (!isOnline) {
					showOfflineTipsDialog();
				}
			}
		}
		
		@Override
		public void statusChangedTuisong(Device devic, byte statusCMD) {
			if (TextUtils.equals(devic.getMacAddress(), device.getMacAddress())) {
				String tipsStrings = "";
				// Each tip starts with the local time as HH:mm. For example, code 0x04 at 14:05 on
				// a device named Pot gives "14:05/Pot 加水".
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				Date d1 = new Date(System.currentTimeMillis());
				String d = sdf.format(d1);
				// Codes 1 and 2 use the start and stop string resources with the current status
				// name, and code 6 uses the stop resource with the previous status name. Codes
				// 3–5, 7 and 8 append a fixed phrase. Any other code leaves the text empty, and
				// the toast is still shown.
				switch (statusCMD) {
				case 0x01:
					tipsStrings = getString(R.string.tuisong_tip_start, d,
							devic.getDeviceName() + "/" + devic.getDeviceStatusName());
					break;
				case 0x02:
					tipsStrings = getString(R.string.tuisong_tip_stop, d,
							devic.getDeviceName() + "/" + devic.getDeviceStatusName());
					break;
				case 0x03:
					tipsStrings = d + "/" + devic.getDeviceName() + " 加食材";
					break;
				case 0x04:
					tipsStrings = d + "/" + devic.getDeviceName() + " 加水";
					break;
				case 0x05:
					tipsStrings = d + "/" + devic.getDeviceName() + " 盖盖子";
					break;
				case 0x06:
					tipsStrings = getString(R.string.tuisong_tip_stop, d,
							devic.getDeviceName() + "/" + devic.getLast_deviceStatusName());
					break;
				case 0x07:// 加上壶
					tipsStrings = d + "/" + devic.getDeviceName() + " 加上壶";
					break;
				case 0x08:// 壶离座
					tipsStrings = d + "/" + devic.getDeviceName() + " 壶离座";
					break;
				}
				Toast.makeText(Kettle2Activity.this, tipsStrings, Toast.LENGTH_SHORT).show();
			}

		}/* 运行固件版本列表回调 */
		@Override
		public void statusChanged(Device devic, String s2,String s3, String s4){
		}
	};

	/**
	 * Requests device status every 5 s. Removing its own callbacks before posting keeps at most
	 * one copy queued: if onResume queues a second copy while one is pending, the first to run
	 * removes the other.
	 */
	private Runnable readDevice = new Runnable() {

		@Override
		public void run() {

			if (handler != null) {
				handler.removeCallbacks(this);
				handler.postDelayed(this, 5 * 1000);
			}
			// The request is sent on each run whether or not the device is online.
			sendData(device, CmdFactory.createGetDeviceStatusCMD());
		}
	};
	
	@Override
	protected void onResume() {
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();
		// The first status request goes out 5 s after each resume, and readDevice keeps it
		// repeating until finish removes it.
		handler.postDelayed(readDevice, 5 * 1000);
	}

	@Override
	protected void onDestroy() {
		// Unregistered here rather than in finish, so a push delivered between finish and
		// destruction can still call finish again.
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Unregistering first stops status pushes from calling refreshUI on a closing screen.
		DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);

		if (handler != null && readDevice != null) {
			handler.removeCallbacks(readDevice);
		}
		deviceStatusCallBack = null;
		// Nulling the handler stops both the 500 ms loop and readDevice from posting again, since
		// both check for null before posting.
		handler = null;
		super.finish();
	}

}
