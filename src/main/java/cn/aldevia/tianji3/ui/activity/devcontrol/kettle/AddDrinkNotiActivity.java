/*
 * Creates or edits a drink reminder for the device whose MAC arrives in the intent. A
 * DrinkNotificationBean passed under Constant.bead preloads its amount and time; without one the
 * form starts at 08:30 and 300 ML. The time and amount dialogs write into drink_time and
 * add_drink_num, and refreshUI redraws both. Saving rejects a time already used by another
 * reminder of the same APP_ID user, otherwise stores the bean through DrinkNoticationHelper under
 * the device ID and closes.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.kettle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.List;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.DrinkNotificationBean;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.drink.DrinkNoticationHelper;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

public class AddDrinkNotiActivity extends BaseActivity {

	private SetCookTimeDialog setCookTimeDialog;
	private TextView tv_add_drink_time, tv_add_drink_num;
	/**
	 * Hour then minute; this array is both what the time dialog edits and what gets saved.
	 */
	private byte[] drink_time = { 8, 30 };
	private int drink_time_hour, drink_time_min;
	/**
	 * Non-null only when editing an existing reminder, which initView uses to pick the text to
	 * show.
	 */
	private String drink_num;
	private int add_drink_num = 300;
	private String drinktime;
	private Device device;
	private DrinkNotificationBean bean;
	private String mac;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_drink_noti);
		initData();
		initView();
	}

	private void initData() {
		mac = getIntent().getStringExtra("CUR_DeviceMAC");
		device = DeviceManage.getInstance().getDevice(mac);
		bean = (DrinkNotificationBean) getIntent().getSerializableExtra(Constant.bead);
		if (bean != null) {
			drink_num = bean.getDrink_num();
			// The stored amount must be an integer string; parseInt throws otherwise.
			add_drink_num = Integer.parseInt(drink_num);
			drink_time_hour = bean.getDrinktime_hour();
			drink_time_min = bean.getDrinktime_min();
			drink_time[0] = (byte) bean.getDrinktime_hour();
			drink_time[1] = (byte) bean.getDrinktime_min();
			drinktime = getDrinktime(drink_time_hour, drink_time_min);
		}
	}

	/**
	 * Pads each part to two digits: (8, 5) gives "08:05", (14, 30) gives "14:30".
	 */
	public String getDrinktime(int drinktime_hour, int drinktime_min) {
		String drinktime_h = null, drinktime_m = null;
		if (drinktime_hour <= 9) {
			drinktime_h = "0" + drinktime_hour;
		} else {
			drinktime_h = drinktime_hour + "";
		}
		if (drinktime_min <= 9) {
			drinktime_m = "0" + drinktime_min;
		} else {
			drinktime_m = drinktime_min + "";
		}
		return drinktime_h + ":" + drinktime_m;
	}

	private void initView() {
		tv_add_drink_time = (TextView) findViewById(R.id.tv_add_drink_time);
		tv_add_drink_num = (TextView) findViewById(R.id.tv_add_drink_num);

		// With no bean this shows the default array, i.e. "08:30".
		if (drinktime == null) {
			tv_add_drink_time.setText(getDrinktime(drink_time[0], drink_time[1]));
		} else {
			tv_add_drink_time.setText(drinktime);
		}

		if (drink_num == null) {
			tv_add_drink_num.setText(add_drink_num + "ML");
		} else {
			tv_add_drink_num.setText(drink_num + "ML");
		}


	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.devcontrol_return:
			finish();
			break;
		case R.id.devcontrol_sure:
			if (bean != null) {// 编辑后保存
				boolean sure = true;
				List<DrinkNotificationBean> drinkNoticationsByUser = DrinkNoticationHelper.getInstance()
						.getDrinkNoticationsByUser(SharedPreferencesUtil.queryIntValue("APP_ID") + "");
				// A clash needs a different id and the same hour and minute; editing reminder "A"
				// at 08:30 is blocked only if another reminder, say "B", is also at 08:30.
				for (DrinkNotificationBean beans : drinkNoticationsByUser) {
					if (!TextUtils.equals(bean.getId(), beans.getId()) && drink_time[0] == beans.getDrinktime_hour()
							&& drink_time[1] == beans.getDrinktime_min()) {
						sure = false;
					}
				}
				if (sure) {
					bean.setDrink_num(add_drink_num + "");
					bean.setDrinktime_hour(drink_time[0]);
					bean.setDrinktime_min(drink_time[1]);
					DrinkNoticationHelper.getInstance().insertDrinkNotication(bean, device.getDeviceID());
					finish();
				} else {

					showTipsDialog("提示", "该时间点已设置饮水计划，无需重复！");
				}
			} else {// 新增饮水提醒
				// This local shadows the field; a new reminder starts switched off and not in edit
				// mode.
				DrinkNotificationBean bean = new DrinkNotificationBean();
				bean.setEdit(false);
				bean.setOnoff(false);
				bean.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
				bean.setDrink_num(add_drink_num + "");
				bean.setDrinktime_hour(drink_time[0]);
				bean.setDrinktime_min(drink_time[1]);
				boolean sure = true;
				List<DrinkNotificationBean> drinkNoticationsByUser = DrinkNoticationHelper.getInstance()
						.getDrinkNoticationsByUser(SharedPreferencesUtil.queryIntValue("APP_ID") + "");
				for (DrinkNotificationBean beans : drinkNoticationsByUser) {
					if (drink_time[0] == beans.getDrinktime_hour() && drink_time[1] == beans.getDrinktime_min()) {
						sure = false;
					}
				}
				if (sure) {
					// The current time in milliseconds becomes the id that the edit path later
					// compares.
					bean.setId(System.currentTimeMillis() + "");
					DrinkNoticationHelper.getInstance().insertDrinkNotication(bean, device.getDeviceID());
					finish();
				} else {

					showTipsDialog("提示", "该时间点已设置饮水计划，无需重复！");
				}

			}

			break;
		case R.id.lo_add_drink_time:
			showSetCookTimeDialog();
			break;
		case R.id.lo_add_drink_num:
			showEditDrinkNumDiaglog("喝水量", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Any integer, including 0 or negatives, is accepted; non-numeric text
						// keeps the dialog open and shows a toast.
						add_drink_num = Integer.parseInt(getEditDrinkNumText());
						hideEditDrinkNumDiaglog();
						refreshUI();
					} catch (NumberFormatException e) {
						ToastUtils.showToast(AddDrinkNotiActivity.this, "请输入数字");
					}

				}
			});
			break;
		}
	}

	private void refreshUI() {
		tv_add_drink_time.setText(getDrinktime(drink_time[0], drink_time[1]));
		tv_add_drink_num.setText(add_drink_num + "ML");
	}

	private void showSetCookTimeDialog() {
		// A fresh dialog each time, seeded with the current time; confirm replaces drink_time with
		// the dialog's array, cancel keeps the old one.
		setCookTimeDialog = new SetCookTimeDialog(this);
		Window dialogWindow = setCookTimeDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
		setCookTimeDialog.setDialog_title("喝水时间");
		setCookTimeDialog.setCooktime(drink_time);
		setCookTimeDialog.showSetCookTimeDialog(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCookTimeDialog.dismiss();
				drink_time = setCookTimeDialog.getTime();
				refreshUI();

			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCookTimeDialog.dismiss();

			}
		});
	}

}
