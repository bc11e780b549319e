/*
 * Manages the user's list of drink reminders and the daily water target. The reminders are loaded
 * from DrinkNoticationHelper using the stored APP_ID integer as the user key. They are loaded at
 * creation and again on each onResume, so changes made in AddDrinkNotiActivity show up on return.
 * The master toggle, the edit-mode switch and swipe-to-delete each change the beans, write the
 * changed records back through the helper, then rebind the adapter. The daily target is kept in
 * the static DrinkStatus.All_drink_num_today and in shared preferences, and refreshUI redraws its
 * label from the static.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.kettle;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.DrinkNotificationBean;
import cn.aldevia.tianji.module.drink.DrinkNoticationHelper;
import cn.aldevia.tianji.module.drink.DrinkStatus;
import cn.aldevia.tianji.share.Util;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.adapter.NotificationListAdapter;
import cn.aldevia.tianji.ui.view.togglebutton.zcw.togglebutton.ToggleButton;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.utils.ToastUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class DrinkNotificationActivity extends BaseActivity {
    /**
     * Held statically so setToggle can reach the button of the showing instance without a
     * reference to the activity; onDestroy clears it.
     */
    private static ToggleButton tg_drink_notication;
    private NotificationListAdapter adapter;
    private SwipeMenuListView notificationList;
    /**
     * Replaced by the result of each helper query and then handed to the adapter through setData.
     */
    private List<DrinkNotificationBean> show_list = new ArrayList<>();

    private TextView tv_all_drink_num_today;
    private int all_drink_num;
    /**
     * Flipped by lo_drink_edit and copied onto every bean; the item-click and swipe-menu code read
     * the beans' flag, not this field.
     */
    private boolean isEdit = false;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_notification);
        // initData must run before initView, because initSwipeMenu hands show_list to the new
        // adapter.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TianjiApplication.getInstance().setCurContext(this);
        // Requeried on every resume so reminders added or edited in AddDrinkNotiActivity appear.
        // The adapter already exists here because onCreate builds it before the first onResume.
        show_list = DrinkNoticationHelper.getInstance().getDrinkNoticationsByUser(
                "" + SharedPreferencesUtil.queryIntValue("APP_ID"));

        adapter.setData(show_list);
        notificationList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only while it still points at this instance's button, so a newer
        // instance that has already replaced it keeps its own.
        if (tg_drink_notication != null && tg_drink_notication.getContext() == this) {
            tg_drink_notication = null;
        }
        super.onDestroy();
    }

    private void initData() {
        show_list = DrinkNoticationHelper.getInstance().getDrinkNoticationsByUser(
                "" + SharedPreferencesUtil.queryIntValue("APP_ID"));
        LogUtil.LogXlink("beanList" + show_list.toString());
    }

    public void refreshUI() {
        this.tv_all_drink_num_today.setText(DrinkStatus.All_drink_num_today+"ML");
    }

    private void initView() {

        tv_all_drink_num_today = (TextView) findViewById(R.id.tv_all_drink_num_today);
        tv_all_drink_num_today.setText(DrinkStatus.All_drink_num_today+"ML");
        tg_drink_notication = (ToggleButton) findViewById(R.id.tg_drink_notication);
        // Restores the saved master switch state from Drink_tg_status before the listener is
        // attached below.
        tg_drink_notication.toggle(SharedPreferencesUtil.queryBooleanValue(Constant.Drink_tg_status));
        tg_drink_notication.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                LogUtil.LogXlink("onToggle : " + on);
                // The master switch writes the same on/off to every reminder and persists each
                // one, overriding their individual settings. With an empty list only the
                // preference flag changes.
                for (int i = 0; i < show_list.size(); i++) {
                    show_list.get(i).setOnoff(on);
                    DrinkNoticationHelper.getInstance().insertDrinkNotication(show_list.get(i));
                }
                adapter.setData(show_list);
                notificationList.setAdapter(adapter);
                SharedPreferencesUtil.keepShared(Constant.Drink_tg_status, on);
            }
        });


        initSwipeMenu();
    }

    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.devcontrol_return:
                finish();
                break;
            case R.id.lo_drink_add_today:
                showEditDrinkNumDiaglog("每日喝水量", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Input "1500" sets the target to 1500 and the label reads 1500ML.
                            // Non-numeric or empty input throws NumberFormatException, shows a
                            // toast, leaves the dialog open and keeps the old target.
                            all_drink_num = Integer.parseInt(getEditDrinkNumText());
                            // Kept both in the static that refreshUI reads and in preferences
                            // under the same key.
                            DrinkStatus.All_drink_num_today = all_drink_num;
                            SharedPreferencesUtil.keepShared("All_drink_num_today",all_drink_num);
                            hideEditDrinkNumDiaglog();
                            refreshUI();
                        } catch (NumberFormatException e) {
                            ToastUtils.showToast(DrinkNotificationActivity.this, "请输入数字");
                        }

                    }
                });
                break;
            case R.id.lo_drink_edit:
                // Stamps the new mode onto every bean and persists each one, so the flag survives
                // the requery in onResume.
                isEdit = !isEdit;

                for (int i = 0; i < show_list.size(); i++) {
                    show_list.get(i).setEdit(isEdit);
                    DrinkNoticationHelper.getInstance().insertDrinkNotication(show_list.get(i));
                }
                adapter.setData(show_list);
                notificationList.setAdapter(adapter);
                break;
            case R.id.lo_drink_add:
                // Counts the reminders stored in the helper rather than show_list. At 10 or more,
                // a tip dialog is shown instead of opening AddDrinkNotiActivity.
                List<DrinkNotificationBean> beanList = DrinkNoticationHelper.getInstance().getDrinkNoticationsByUser(
                        "" + SharedPreferencesUtil.queryIntValue("APP_ID"));
                if (beanList.size() >= 10) {
                    showTipsDialog("提示", "最多只能添加十个饮水提醒");
                    return;
                }
                Intent intent = new Intent(this, AddDrinkNotiActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initSwipeMenu() {
        notificationList = (SwipeMenuListView) findViewById(R.id.notificationList);
        adapter = new NotificationListAdapter(this);
        adapter.setData(show_list);
        notificationList.setAdapter(adapter);
        notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Only in edit mode does a tap open the editor, passing the tapped bean as an
                // extra; otherwise the tap does nothing.
                if (adapter.getItem(i).isEdit()) {
                    Intent intent = new Intent(DrinkNotificationActivity.this, AddDrinkNotiActivity.class);
                    intent.putExtra(Constant.bead, adapter.getItem(i));
                    startActivity(intent);
                }

            }
        });

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only offer the delete item while the list is in edit mode
                switch (menu.getViewType()) {
                    case 0:
                    case 1:
                        // The first item's flag stands for the whole list, because lo_drink_edit
                        // sets every bean to the same mode; outside edit mode the menu gets no
                        // items.
                        if (adapter.getItem(0).isEdit()) {


                            // create "delete" item
                            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                            // set item background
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
        // set creator
        notificationList.setMenuCreator(creator);

        // step 2. listener item click event
        notificationList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Deletes the stored record by id first, then removes the row from the adapter and
                // rebinds so the list redraws.
                DrinkNoticationHelper.getInstance().deleteDrinkNotication(adapter.getItem(position).getId());
                adapter.removeItem(position);
                notificationList.setAdapter(adapter);
                return true;
            }
        });

    }

    /**
     * Switches the showing instance's button on; does nothing when no instance holds it.
     */
    public static void setToggle(boolean b) {
        if (tg_drink_notication != null)
            tg_drink_notication.setToggleOn();
    }

}
