/*
 * Shows today's water intake against a daily target as a text total and a cup image, with the
 * user's drink records grouped by day in an always-expanded list. onCreate loads the grouped
 * records before building the views, and onResume starts a loop that recomputes today's total
 * every four seconds until onStop cancels it. The add-record button in onClick saves a record
 * through DrinkRecondHelper and merges it into the grouped list by hand, without reloading from
 * storage. Today's total is written to DrinkStatus, so it is shared with any code that reads that
 * static field.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.kettle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.DrinkRecordBean;
import cn.aldevia.tianji.module.bean.DrinkRecordsOnDay;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.drink.DrinkRecondHelper;
import cn.aldevia.tianji.module.drink.DrinkStatus;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.adapter.ExpandableListViewAdapter;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaterPlanActivity extends BaseActivity {

    /**
     * Last amount parsed from the add-record dialog; it is only read inside that dialog's click
     * handler.
     */
    private int drink_num;
    private ImageView cup_per;
    private TextView tv_drinked_num_today, tv_all_drink_num_today;
    private ExpandableListViewAdapter expandableListViewAdapter;
    private ExpandableListView expandableListView;
    /**
     * Day groups that back the adapter; the adapter is built over this list, so it must be filled
     * before initView runs.
     */
    List<DrinkRecordsOnDay> list = new ArrayList<>();
    private Device device;
    private String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_plan);
        initData();
        initView();
    }

    Handler handler = new Handler();
    /**
     * Reposts itself after each run, so one post from onResume keeps a refresh every 4000 ms until
     * onStop removes it.
     */
    Runnable refreshUI = new Runnable() {
        @Override
        public void run() {
            refreshUI();
            handler.postDelayed(this, 4000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        TianjiApplication.getInstance().setCurContext(this);
        // Runs one refresh at once instead of waiting four seconds for the first one.
        handler.post(refreshUI);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the repeating refresh so it does not keep touching views while the screen is
        // hidden.
        handler.removeCallbacks(refreshUI);
    }

    private void initData() {
        list = getList();
        // The MAC from the launching intent selects the device whose ID and address are used by
        // the buttons in onClick.
        mac=getIntent().getStringExtra("CUR_DeviceMAC");
        device= DeviceManage.getInstance().getDevice(mac);
    }

    private void initView() {
        cup_per = findViewById(R.id.cup_per);
        tv_drinked_num_today = findViewById(R.id.tv_drinked_num_today);
        tv_all_drink_num_today = findViewById(R.id.tv_all_drink_num_today);


        expandableListView = findViewById(R.id.expandableListView);
        expandableListViewAdapter = new ExpandableListViewAdapter(this, list);
        expandableListView.setAdapter(expandableListViewAdapter);

        // Expands every day group so all records show without tapping.
        for (int i = 0; i < expandableListViewAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);//关键步骤1,初始化时，将ExpandableListView以展开的方式呈现
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so groups cannot be collapsed by the
                // user.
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
                Intent intent=new Intent(this,DrinkNotificationActivity.class);
                intent.putExtra("CUR_DeviceMAC",device.getMacAddress());
                startActivity(intent);
                break;
            // Opens the amount dialog; the record is saved and the dialog closed only after the
            // text parses as an int, so bad input leaves the dialog open and saves nothing.
            case R.id.iv_add_drink_recond:
                showEditDrinkNumDiaglog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            drink_num = Integer.parseInt(getEditDrinkNumText());
                            DrinkRecordBean bean = new DrinkRecordBean();
                            bean.setGen_date(System.currentTimeMillis());
                            bean.setDrink_num(drink_num);
                            bean.setGen_date(System.currentTimeMillis());
                            bean.setId(System.currentTimeMillis() + "");
                            bean.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
                            // The record is stored under the current device's ID, while the
                            // grouped list below is updated in memory rather than reloaded.
                            DrinkRecondHelper.getInstance().insertDrinkRecord(bean,device.getDeviceID());
                            hideEditDrinkNumDiaglog();

                            // With no groups yet, the new record becomes the first and only day
                            // group.
                            if (list.size()==0){
                                DrinkRecordsOnDay drinkRecordsOnDay=new DrinkRecordsOnDay();
                                drinkRecordsOnDay.setDate(bean.getDrink_date());
                                drinkRecordsOnDay.getDrinkRecordBeans().add(0,bean);
                                list.add(drinkRecordsOnDay);
                            }else {
                                // Puts the new record first within its day; if no group has its
                                // date, a new day group is placed at the top of the list.
                                boolean found = false;
                                for (int i = 0; i < list.size(); i++) {
                                    if (bean.getDrink_date().equals(list.get(i).getDate())){
                                        LogUtil.LogXlink("bean : "+bean.toString());
                                        list.get(i).getDrinkRecordBeans().add(0,bean);
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    DrinkRecordsOnDay drinkRecordsOnDay=new DrinkRecordsOnDay();
                                    drinkRecordsOnDay.setDate(bean.getDrink_date());
                                    drinkRecordsOnDay.getDrinkRecordBeans().add(0,bean);
                                    list.add(0,drinkRecordsOnDay);
                                }
                            }

                            // A new adapter replaces the old one, and setting it collapses the
                            // groups, so the loop below expands them again.
                            expandableListViewAdapter=new ExpandableListViewAdapter(WaterPlanActivity.this,list);
                            expandableListView.setAdapter(expandableListViewAdapter);
                            for (int i = 0; i < expandableListViewAdapter.getGroupCount(); i++) {
                                expandableListView.expandGroup(i);//关键步骤1,初始化时，将ExpandableListView以展开的方式呈现
                            }

                        } catch (NumberFormatException e) {
                            // Reached when the entered text is empty or not an int, for example
                            // "abc" or "1.5".
                            ToastUtils.showToast(WaterPlanActivity.this, "请输入数字");
                        }

                    }
                });
                break;

            case R.id.lo_quxianfenxi:
                Intent intent2 = new Intent(this, QuxianfenxiActivity.class);
                intent2.putExtra("CUR_DeviceMAC",device.getMacAddress());
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Sums drink_num over the user's records whose drink date string equals today as yyyy-MM-dd; a
     * record on 2024-03-05 counts only if getDrink_date returns exactly that text.
     */
    public int getDrinkNumToday() {
        int all = 0;
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        LogUtil.LogXlink(dateFormater.format(date));
        String dat = dateFormater.format(date);
        // Records are looked up by the stored APP_ID turned into a string, the same key getList
        // uses.
        List<DrinkRecordBean> beanList = DrinkRecondHelper.getInstance().getDrinkRecordsByUser(SharedPreferencesUtil.queryIntValue("APP_ID") + "");
        for (DrinkRecordBean bean : beanList) {
            if (dat.equals(bean.getDrink_date())) {
                all = all + bean.getDrink_num();
            }
        }
        return all;
    }

    public void refreshUI() {
        // Today's total is recomputed from storage on every tick and stored in the shared
        // DrinkStatus field.
        DrinkStatus.All_drinked_num_today = getDrinkNumToday();
        tv_drinked_num_today.setText("已喝" + DrinkStatus.All_drinked_num_today + "ML");
        tv_all_drink_num_today.setText(DrinkStatus.All_drink_num_today + "ML");
        // A zero target skips the division and shows the empty cup.
        if (DrinkStatus.All_drink_num_today != 0) {
            // Fraction of the target already drunk; for example 600 ML of 2000 ML gives 0.3, which
            // fails the first three bands and falls in 0.25 to 0.35, showing cup30. Values above
            // 1.0 show cup100.
            double per = (DrinkStatus.All_drinked_num_today + 0.0) / (DrinkStatus.All_drink_num_today + 0.0);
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
        // Redraws the list from the current contents of the list field on each tick.
        expandableListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Builds day groups from the user's records: each distinct drink date gets one group, made
     * when that date is first met, and records keep their storage order within each group.
     */
    private List<DrinkRecordsOnDay> getList() {

        List<DrinkRecordsOnDay> list = new ArrayList<>();
        List<DrinkRecordBean> beanList = DrinkRecondHelper.getInstance().getDrinkRecordsByUser(SharedPreferencesUtil.queryIntValue("APP_ID") + "");
        LogUtil.LogXlink("list1 : " + beanList.size() + ":" + beanList.toString());
        for (DrinkRecordBean bean : beanList) {
            // The first record always opens the first group.
            if ( list==null|| list.size() == 0) {
                LogUtil.LogXlink("list.size()" + list.size() + ":" + list.toString());
                DrinkRecordsOnDay drinkRecordsOnDay = new DrinkRecordsOnDay();
                drinkRecordsOnDay.setDate(bean.getDrink_date());
                drinkRecordsOnDay.getDrinkRecordBeans().add(bean);
                list.add(drinkRecordsOnDay);
                LogUtil.LogXlink("list.size()2" + list.size() + ":" + list.toString());

            } else {
                LogUtil.LogXlink("list.size()1 " + list.size() + ":" + list.toString());

                // group the record under its date, creating the day once if it is not present yet
                boolean found = false;
                for (DrinkRecordsOnDay drinkRecordsOnDay : list) {
                    // At most one group can match, because a date gets a new group only when no
                    // existing group has it.
                    if (drinkRecordsOnDay.getDate().equals(bean.getDrink_date())) {
                        drinkRecordsOnDay.getDrinkRecordBeans().add(bean);
                        found = true;
                    }
                }
                if (!found) {
                    DrinkRecordsOnDay drinkRecordsOnDay1 = new DrinkRecordsOnDay();
                    drinkRecordsOnDay1.setDate(bean.getDrink_date());
                    drinkRecordsOnDay1.getDrinkRecordBeans().add(bean);
                    list.add(drinkRecordsOnDay1);
                }


            }
        }

        LogUtil.LogXlink("list.size() 3 : " + list.size());
        return list;
    }

    private void refreshUI_Drink_recond() {
        // Only the field is reassigned; the adapter was built over the old list object, so it
        // still holds those groups when notified.
        list = getList();
        expandableListViewAdapter.notifyDataSetChanged();

    }


}
