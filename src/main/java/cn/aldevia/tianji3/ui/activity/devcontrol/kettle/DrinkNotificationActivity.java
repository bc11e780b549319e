/*
 * Shows and edits the drink reminders stored for one kettle, picked by the MAC address in the
 * intent extra "CUR_DeviceMAC". onCreate resolves the device, builds the views and the swipe list,
 * then publishes a handler in the static mHandler so that other code can switch the master toggle
 * with OPEN or CLOSE messages. onResume reloads the device's reminders from DrinkNoticationHelper
 * into show_list. Each bulk change (master toggle, edit mode) updates every row, saves it through
 * insertDrinkNotication and re-sets the adapter so the list redraws.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.kettle;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.DrinkNotificationBean;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.drink.DrinkNoticationHelper;
import cn.aldevia.tianji3.module.drink.DrinkStatus;
import cn.aldevia.tianji3.share.Util;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.NotificationListAdapter;
import cn.aldevia.tianji3.ui.view.togglebutton.zcw.togglebutton.ToggleButton;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class DrinkNotificationActivity extends BaseActivity {
	private SwipeMenuListView notificationList;
	private TextView tv_all_drink_num_today;
	/**
	 * Rows on screen; onResume replaces the whole list, and the adapter receives it through
	 * setData.
	 */
	private List<DrinkNotificationBean> show_list = new ArrayList<DrinkNotificationBean>();
	private ToggleButton tg_drink_notication;
	private String mac;
	private Device device;
	private NotificationListAdapter adapter;
	/**
	 * Edit mode for the whole list. The edit button flips it and writes it into every row, and the
	 * item click and swipe menu then read it back from the rows.
	 */
	private boolean isEdit = false;
	private int all_drink_num;

	/**
	 * Static so that code outside this activity can post OPEN or CLOSE to it. It holds the handler
	 * of the most recently created instance, or null once that instance is destroyed.
	 */
	public static Handler mHandler;
	private Handler ownHandler;
	public static final int OPEN = 1;
	public static final int CLOSE = 2;

	private void initHandler() {
		// Both fields point at the same handler, so onDestroy can tell whether the static one
		// still belongs to this instance.
		mHandler = ownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == OPEN) {
					setToggle(true);
				} else if (msg.what == CLOSE) {
					setToggle(false);
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drink_notification);

		initData();
		initView();
		// Runs last, so by the time a message reaches setToggle the toggle view is already bound.
		initHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TianjiApplication.getInstance().setCurContext(this);

		// Reloaded on every resume, so reminders added or edited in AddDrinkNotiActivity show up
		// on return.
		show_list = DrinkNoticationHelper.getInstance().getDrinkNoticationsByUser(device.getDeviceID());

		// Edit mode is switched on if any stored row was saved in edit mode.
		for (int i = 0; i < show_list.size(); i++) {
			if (show_list.get(i).isEdit()) {
				isEdit = true;
			}
		}

		adapter.setData(show_list);
		notificationList.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		if (ownHandler != null) {
			ownHandler.removeCallbacksAndMessages(null);
			// Clears the static handler only while it is still ours; if a newer instance has
			// replaced it, nulling it would cut that instance off.
			if (mHandler == ownHandler) {
				mHandler = null;
			}
			ownHandler = null;
		}
		super.onDestroy();
	}

	private void initData() {
		// The rest of the screen calls device methods without a null check, so this MAC must
		// resolve to a known device.
		mac = getIntent().getStringExtra("CUR_DeviceMAC");
		device = DeviceManage.getInstance().getDevice(mac);
	}

	public void refreshUI() {
		tv_all_drink_num_today.setText(DrinkStatus.All_drink_num_today + "ML");
	}

	private void initView() {

		tv_all_drink_num_today = (TextView) findViewById(R.id.tv_all_drink_num_today);
		tv_all_drink_num_today.setText(DrinkStatus.All_drink_num_today + "ML");

		tg_drink_notication = (ToggleButton) findViewById(R.id.tg_drink_notication);
		// The master switch writes the new state into every row, saves each row, and stores the
		// state under Constant.Drink_tg_status for initView to restore.
		tg_drink_notication.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				LogUtil.LogXlink("onToggle : " + on);

				for (int i = 0; i < show_list.size(); i++) {
					show_list.get(i).setOnoff(on);
					DrinkNoticationHelper.getInstance().insertDrinkNotication(show_list.get(i), device.getDeviceID());
				}

				adapter.setData(show_list);
				notificationList.setAdapter(adapter);

				SharedPreferencesUtil.keepShared(Constant.Drink_tg_status, on);
			}
		});

		initSwipeMenu();
		// Restores the saved master state, shows it on the switch and pushes it into every row and
		// the store, so the rows match the switch.
		if (SharedPreferencesUtil.queryBooleanValue(Constant.Drink_tg_status)) {
			tg_drink_notication.toggle(true);
			for (int i = 0; i < show_list.size(); i++) {
				show_list.get(i).setOnoff(true);
				DrinkNoticationHelper.getInstance().insertDrinkNotication(show_list.get(i), device.getDeviceID());
			}

			adapter.setData(show_list);
			notificationList.setAdapter(adapter);
		} else {
			for (int i = 0; i < show_list.size(); i++) {
				show_list.get(i).setOnoff(false);
				DrinkNoticationHelper.getInstance().insertDrinkNotication(show_list.get(i), device.getDeviceID());
			}

			adapter.setData(show_list);
			notificationList.setAdapter(adapter);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.devcontrol_return:
			finish();
			break;
		case R.id.lo_drink_add_today:
			showEditDrinkNumDiaglog("每日喝水量", new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						// Non-numeric input such as "1.5" throws, shows a toast and leaves the
						// dialog open. A value such as 1500 updates DrinkStatus and the
						// preference, closes the dialog and shows "1500ML".
						all_drink_num = Integer.parseInt(getEditDrinkNumText());

						DrinkStatus.All_drink_num_today = all_drink_num;
						SharedPreferencesUtil.keepShared("All_drink_num_today", all_drink_num);

						hideEditDrinkNumDiaglog();
						refreshUI();
					} catch (NumberFormatException e) {
						ToastUtils.showToast(DrinkNotificationActivity.this, "请输入数字");
					}

				}
			});
			break;
		case R.id.lo_drink_edit:
			// Flips edit mode for all rows at once and saves each row, so the item click and
			// delete menu, which check a row's edit flag, follow the new mode.
			isEdit = !isEdit;

			for (int i = 0; i < show_list.size(); i++) {
				show_list.get(i).setEdit(isEdit);
				DrinkNoticationHelper.getInstance().insertDrinkNotication(show_list.get(i), device.getDeviceID());
			}

			adapter.setData(show_list);
			notificationList.setAdapter(adapter);

			break;
		case R.id.lo_drink_add:
			// Counts the stored reminders rather than show_list, and refuses to open the add
			// screen once there are ten.
			if(DrinkNoticationHelper.getInstance().getDrinkNoticationsByUser(device.getDeviceID()).size()>=10){
				showTipsDialog("提示", "最多只能添加十个饮水提醒");
				break;
			}
			Intent intent = new Intent(this, AddDrinkNotiActivity.class);
			intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void initSwipeMenu() {

		notificationList = (SwipeMenuListView) findViewById(R.id.notificationList);

		adapter = new NotificationListAdapter(this, device.getDeviceID());
		adapter.setData(show_list);

		notificationList.setAdapter(adapter);

		notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode a click opens the editor, passing the row under Constant.bead along
				// with the MAC; otherwise clicks do nothing.
				if (adapter.getItem(position).isEdit()) {// 处于编辑状态
					Intent intent = new Intent(DrinkNotificationActivity.this, AddDrinkNotiActivity.class);
					intent.putExtra(Constant.bead, adapter.getItem(position));
					intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
					startActivity(intent);
				}
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// For view types 0 and 1 the delete button is added only when the first row is in
				// edit mode. Edit mode is set on all rows together, so the first row stands for
				// the whole list.
				switch (menu.getViewType()) {
				case 0:
				case 1:
					if (adapter.getItem(0).isEdit()) {
						SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());

						deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF2, 0x41, 0x41)));
						// set item width
						deleteItem.setWidth(Util.convertDIP2PX(DrinkNotificationActivity.this, 80));
						// set item title
						deleteItem.setTitle("删除");
						// set item title fontsize
						deleteItem.setTitleSize(13);
						// set item title font color
						deleteItem.setTitleColor(Color.WHITE);
						// add to menu
						menu.addMenuItem(deleteItem);
					}
					break;
				default:
					break;
				}
			}
		};

		// 滑动菜单创建器
		notificationList.setMenuCreator(creator);

		// 菜单点击事件
		notificationList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// Deletes the row from the store by its ID, then from the adapter, then re-sets
				// the adapter so the list redraws.
				DrinkNoticationHelper.getInstance()
						.deleteDrinkNotication(adapter.getItem(position).getId());
				adapter.removeItem(position);
				notificationList.setAdapter(adapter);
				// When the last reminder is removed, a flag keyed by "is_added_drink_time" plus
				// the stored APP_ID is set to true.
				if (adapter.getCount() == 0) {
					SharedPreferencesUtil
							.keepShared("is_added_drink_time" + SharedPreferencesUtil.queryIntValue("APP_ID"), true);
				}

				return true;
			}
		});

	}

	/**
	 * Called from the handler: true for OPEN, false for CLOSE. Does nothing if the toggle view is
	 * not bound.
	 */
	public void setToggle(boolean b) {
		if (tg_drink_notication != null) {
			if (b) {
				tg_drink_notication.setToggleOn();
			} else {
				tg_drink_notication.setToggleOff();
			}
		}
	}
}
