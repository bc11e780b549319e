/*
 * Shows a device's drink total for today against a daily target, plus a list of drink records
 * grouped by day with every group expanded. Records come from DrinkRecondHelper, keyed by the
 * device ID taken from the "CUR_DeviceMAC" extra. getList groups them into DrinkRecordsOnDay, and
 * that list is shared with the adapter. While the activity is visible, refreshUI runs every 4 s.
 * Each run stores today's sum in DrinkStatus.All_drinked_num_today, picks a cup image from its
 * ratio to DrinkStatus.All_drink_num_today, and notifies the adapter. Adding a record writes to
 * the store and the shared list, then rebuilds the adapter. A long press on a record deletes it
 * from both.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.kettle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.DrinkRecordBean;
import cn.aldevia.tianji3.module.bean.DrinkRecordsOnDay;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.drink.DrinkRecondHelper;
import cn.aldevia.tianji3.module.drink.DrinkStatus;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.ExpandableListViewAdapter;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterPlanActivity extends BaseActivity {
    private ImageView cup_per;

    private TextView tv_drinked_num_today;
    private TextView tv_all_drink_num_today;

    private ExpandableListViewAdapter expandableListViewAdapter;
    private ExpandableListView expandableListView;

    private int drink_num;
    private String mac;
    private Device device;

    /**
     * The adapter is built over this same list instance, so in-place edits such as a delete appear
     * after notifyDataSetChanged.
     */
    List<DrinkRecordsOnDay> list = new ArrayList<DrinkRecordsOnDay>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_water_plan);

        initData();
        initView();
    }

    // 需要主动刷新的主界面小监控器
    Handler handler = new Handler();

    /**
     * Reposts itself every 4000 ms, so the loop keeps running until removeCallbacks in onStop.
     */
    Runnable refreshUI = new Runnable() {

        @Override
        public void run() {
            refreshUI();
            handler.postDelayed(this, 4000);// 定时刷新
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        TianjiApplication.getInstance().setCurContext(this);
        // Starts the refresh loop right away; onStop removes it, so no refresh runs after the
        // activity stops.
        handler.post(refreshUI);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(refreshUI);
    }



    private void initData() {
        mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);
        // The list must be filled before initView, which hands it to the adapter.
        list = getList();
    }

    private void initView() {
        cup_per = (ImageView) findViewById(R.id.cup_per);
        tv_drinked_num_today = (TextView) findViewById(R.id.tv_drinked_num_today);
        tv_all_drink_num_today = (TextView) findViewById(R.id.tv_all_drink_num_today);
        expandableListView = (ExpandableListView) findViewById(
                R.id.expandableListView);
        expandableListViewAdapter = new ExpandableListViewAdapter(this, list);
        expandableListView.setAdapter(expandableListViewAdapter);

        // 展开所有group
        for (int i = 0; i < expandableListViewAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    // Returning true consumes the click, so tapping a day header never collapses
                    // its group.
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        // 默认展开后分组还会收到，固屏蔽之
                        return true;
                    }
                });

        expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the flat row position into a packed group/child position; the child
                // part is -1 when a day header was pressed.
                long packedPosition = expandableListView.getExpandableListPosition(position);
                final long groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                final long childPosition = ExpandableListView.getPackedPositionChild(packedPosition);

                // Only record rows get the delete menu, but header presses are still consumed by
                // returning true.
                if (childPosition != -1)//如果选中的元素是sub_item
                {
                    String[] selections = {getString(R.string.text_delete), getString(android.R.string.cancel)};
                    AlertDialog deleteDialog = new AlertDialog.Builder(WaterPlanActivity.this)
                            .setItems(selections, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // groupPosition and childPosition are captured when
                                            // the press happens, so they index the list as it
                                            // stood then.
                                            DrinkRecordsOnDay drinkRecordsOnDay = list.get((int) groupPosition);
                                            DrinkRecordBean drinkRecord = drinkRecordsOnDay.getDrinkRecordBeans().get((int) childPosition);
                                            LogUtil.i_test(drinkRecord.toString());
                                            // Deletes from the store by id first, then removes the
                                            // row from its in-memory group. The group stays in
                                            // place even if it becomes empty.
                                            DrinkRecondHelper.getInstance().deleteDrinkRecord(drinkRecord.getId());
                                            drinkRecordsOnDay.getDrinkRecordBeans().remove((int) childPosition);
                                            // Recomputes today's total, since the deleted record
                                            // may have counted toward it.
                                            refreshUI();
                                            dialog.dismiss();
                                            break;
                                        case 1:
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).create();
                    deleteDialog.show();
                }
                return true;
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.devcontrol_return:
                finish();
                break;
            case R.id.devcontrol_setting:
                    // Passes the device's MAC on, so the next screen can look up the same device.
                    Intent intent = new Intent(WaterPlanActivity.this, DrinkNotificationActivity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent);
                break;
            case R.id.iv_add_drink_recond:

                showEditDrinkNumDiaglog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Non-numeric input throws before hideEditDrinkNumDiaglog, so the
                            // dialog stays open and a toast asks for a number.
                            drink_num = Integer.parseInt(getEditDrinkNumText());
                            DrinkRecordBean bean = new DrinkRecordBean();

                            bean.setGen_date(System.currentTimeMillis());
                            bean.setDrink_num(drink_num);
                            bean.setGen_date(System.currentTimeMillis());
                            // The id is the current time in milliseconds as a string; it is the
                            // key that deleteDrinkRecord uses later.
                            bean.setId("" + System.currentTimeMillis());
                            bean.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
                            DrinkRecondHelper.getInstance().insertDrinkRecord(bean,device.getDeviceID());
                            hideEditDrinkNumDiaglog();
                            // A new record goes to the top of its day's group, and a day not yet
                            // listed becomes a new group at the front.
                            if(list.size()==0){
                                DrinkRecordsOnDay drinkRecordsOnDay = new DrinkRecordsOnDay();
                                drinkRecordsOnDay.setDate(bean.getDrink_date());
                                drinkRecordsOnDay.getDrinkRecordBeans().add(0,bean);
                                list.add(drinkRecordsOnDay);
                            }else {
                                boolean found = false;
                                // The loop does not stop at the first match, so the record is
                                // added to every group whose date equals its drink date.
                                for (int i = 0; i < list.size(); i++) {
                                    if (bean.getDrink_date().equals(list.get(i).getDate())) {
                                        LogUtil.LogXlink("bean : " + bean.toString());
                                        list.get(i).getDrinkRecordBeans().add(0, bean);
                                        found = true;
                                    }
                                }
                                // no group for this date yet, start a new one
                                if (!found) {
                                    DrinkRecordsOnDay drinkRecordsOnDay = new DrinkRecordsOnDay();
                                    drinkRecordsOnDay.setDate(bean.getDrink_date());
                                    drinkRecordsOnDay.getDrinkRecordBeans().add(0,bean);
                                    list.add(0, drinkRecordsOnDay);
                                }
                            }

                            // A fresh adapter is set, and because groups start collapsed on a new
                            // adapter, every group is expanded again.
                            expandableListViewAdapter = new ExpandableListViewAdapter(WaterPlanActivity.this, list);

                            expandableListView.setAdapter(expandableListViewAdapter);

                            // 展开所有group
                            for (int i = 0; i < expandableListViewAdapter.getGroupCount(); i++) {
                                expandableListView.expandGroup(i);
                            }
                        }catch (NumberFormatException e){
                            ToastUtils.showToast(WaterPlanActivity.this,"请输入数字");
                        }
                    }
                });
                break;
            case R.id.lo_quxianfenxi:
                    Intent intent1 = new Intent(WaterPlanActivity.this, QuxianfenxiActivity.class);
                    intent1.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent1);
                break;
            default:
                break;
        }

    }

    /**
     * Sums drink_num over this device's records whose drink date string equals today formatted as
     * yyyy-MM-dd in the default time zone. For example, records of 200 and 300 today and 150
     * yesterday give 500. The store is queried on every call, which happens every 4 s.
     */
    public int getDrinkNumToday() {
        int all_d_n = 0;
        Date d = new Date(System.currentTimeMillis());
        //设置要格式化的格式  
        SimpleDateFormat dateFormater = new SimpleDateFormat(
                "yyyy-MM-dd");
        LogUtil.LogXlink(dateFormater.format(d));

        String dat = dateFormater.format(d);

        // This local list shadows the field and holds the raw, ungrouped records.
        List<DrinkRecordBean> list = DrinkRecondHelper.getInstance().getDrinkRecordsByUser(device.getDeviceID() + "");
        for (DrinkRecordBean bean : list) {
            if (dat.equals(bean.getDrink_date())) {
                all_d_n += bean.getDrink_num();
            }
        }
        return all_d_n;
    }


    //需要主动刷新的方法
    public void refreshUI() {

        //喝水的波动
        DrinkStatus.All_drinked_num_today = getDrinkNumToday();
        tv_drinked_num_today.setText("已喝" + DrinkStatus.All_drinked_num_today + "ML");

        //喝水预测的波动
        tv_all_drink_num_today.setText(DrinkStatus.All_drink_num_today + "ML");
        //更新杯子百分比
        if (DrinkStatus.All_drink_num_today != 0) {
            // The ratio picks an image in bands 0.1 wide around each multiple of ten. For example,
            // 500 drunk of a 2000 target gives 0.25, which falls in [0.25, 0.35) and shows cup30;
            // a ratio of 0.95 or more shows cup100.
            double per = ((double) DrinkStatus.All_drinked_num_today + 0.0) / ((double) DrinkStatus.All_drink_num_today + 0.0);
            if (per < 0.05) {
                cup_per.setImageResource(R.mipmap.cup0);
            } else if (per >= 0.05 && per < 0.15) {
                cup_per.setImageResource(R.mipmap.cup10);
            } else if (per >= 0.15 && per < 0.25) {
                cup_per.setImageResource(R.mipmap.cup20);
            } else if (per >= 0.25 && per < 0.35) {
                cup_per.setImageResource(R.mipmap.cup30);
            } else if (per >= 0.035 && per < 0.45) {
                cup_per.setImageResource(R.mipmap.cup40);
            } else if (per >= 0.45 && per < 0.55) {
                cup_per.setImageResource(R.mipmap.cup50);
            } else if (per >= 0.55 && per < 0.65) {
                cup_per.setImageResource(R.mipmap.cup60);
            } else if (per >= 0.65 && per < 0.75) {
                cup_per.setImageResource(R.mipmap.cup70);
            } else if (per >= 0.75 && per < 0.85) {
                cup_per.setImageResource(R.mipmap.cup80);
            } else if (per >= 0.85 && per < 0.95) {
                cup_per.setImageResource(R.mipmap.cup90);
            } else if (per >= 0.95) {
                cup_per.setImageResource(R.mipmap.cup100);
            }
        } else {
            cup_per.setImageResource(R.mipmap.cup0);
        }

        // Redraws the list so in-place changes, such as a delete, become visible.
        expandableListViewAdapter.notifyDataSetChanged();

    }


    /**
     * Groups the device's records by drink date, using a map from date to group so later records
     * with the same date join the existing group. Groups follow the order in which each date first
     * appears, and records keep query order within a group. For example, dates A, B, A give [A(2
     * records), B(1 record)].
     */
    private List<DrinkRecordsOnDay> getList() {
        List<DrinkRecordsOnDay> list = new ArrayList<DrinkRecordsOnDay>();
        List<DrinkRecordBean> list1 = DrinkRecondHelper.getInstance().getDrinkRecordsByUser(device.getDeviceID() + "");
        LogUtil.LogXlink("list1 : " + list1.size() + ":" + list1.toString());
        Map<String, DrinkRecordsOnDay> mapListDate = new HashMap<String, DrinkRecordsOnDay>();
        for (DrinkRecordBean bean : list1) {
            // The first record always opens a new group; this branch does the same work as the
            // not-yet-seen branch below.
            if (list == null || list.size() == 0) {
                LogUtil.LogXlink("list.size()" + list.size() + ":" + list.toString());
                DrinkRecordsOnDay day = new DrinkRecordsOnDay();
                day.setDate(bean.getDrink_date());
                day.getDrinkRecordBeans().add(bean);
                list.add(day);
                mapListDate.put(bean.getDrink_date(), day);
                LogUtil.LogXlink("list.size()2" + list.size() + ":" + list.toString());
                continue;
            }
            LogUtil.LogXlink("list.size()1 " + list.size() + ":" + list.toString());
            String beanDate = bean.getDrink_date();
            if (mapListDate.containsKey(beanDate)) {
                DrinkRecordsOnDay day = mapListDate.get(beanDate);
                day.getDrinkRecordBeans().add(bean);
            } else {
                DrinkRecordsOnDay day = new DrinkRecordsOnDay();
                day.setDate(bean.getDrink_date());
                day.getDrinkRecordBeans().add(bean);
                list.add(day);
                mapListDate.put(bean.getDrink_date(), day);
            }
        }
        LogUtil.LogXlink("list.size() 3 : " + list.size());
        return list;
    }


    /**
     * Regroups the stored records through getList into the list field, then asks the adapter to
     * redraw.
     */
    private void refreshUI_Drink_recond() {
        list = getList();
        expandableListViewAdapter.notifyDataSetChanged();

    }
}
