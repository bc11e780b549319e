/*
 * Shows the measurement records of one device, found by the MAC in the launching intent, in an
 * expandable list whose groups are all expanded and cannot be collapsed. The list starts with
 * every record for the device. The father and mother buttons hide the chooser layout and reload
 * the list filtered by type 0 or 1. isCanback tracks that filtered state, so the first press of
 * return brings the chooser back and only a second press finishes the activity.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.clinkblood;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.event.BusEvent;
import cn.aldevia.tianji.module.bean.ClinkBloodMeasureBean;
import cn.aldevia.tianji.module.clinkbloodble.DeviceClinkBloodRecondHelper;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.adapter.HRExpandableListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceRecordsForClinkBloodActivity extends BaseActivity {


    @Bind(R.id.devcontrol_titletext)
    TextView devcontrolTitletext;
    @Bind(R.id.elv_device_reconds)
    ExpandableListView elvDeviceReconds;
    @Bind(R.id.lo_faOrma)
    LinearLayout loFaOrma;


    private String v_mac;
    private Device device;
    private HRExpandableListAdapter hRExpandableListAdapter;


    @OnClick(R.id.devcontrol_return)
    void onDevcontrolReturnClick() {
        // After a filtered view, return shows the chooser again and clears the flag instead of
        // closing; the list keeps showing the filtered records.
        if (isCanback) {
            isCanback = false;
            loFaOrma.setVisibility(View.VISIBLE);
        } else {
            finish();
        }

    }


    @OnClick(R.id.bt_father)
    void onBtFatherClick() {
        isCanback = true;
        loFaOrma.setVisibility(View.GONE);
        refreshUI(0);
    }

    @OnClick(R.id.bt_mother)
    void onBtMotherClick() {
        isCanback = true;
        loFaOrma.setVisibility(View.GONE);
        refreshUI(1);
    }

    /**
     * True while a filtered list is shown; set by both buttons and again by refreshUI.
     */
    private boolean isCanback = false;

    private void refreshUI(int type) {
        isCanback = true;
        // The device ID is passed as a string; type 0 comes from the father button and type 1 from
        // the mother button.
        List<ClinkBloodMeasureBean> list = DeviceClinkBloodRecondHelper.getInstance().getMeasureRecordsByDeviceID("" + device.getDeviceID(), type);
        hRExpandableListAdapter = new HRExpandableListAdapter(this, list);
        elvDeviceReconds.setAdapter(hRExpandableListAdapter);
        // A new adapter starts with its groups collapsed, so every group is expanded again after
        // each reload.
        for (int i = 0; i < hRExpandableListAdapter.getGroupCount(); i++) {
            elvDeviceReconds.expandGroup(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_records_for_clink_blood);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; the switch has no cases, so every
     * BusEvent is received and ignored.
     */
    @Subscribe
    public void onEventMainThread(BusEvent event) {

        int evrntType = event.getEvrntType();
        switch (evrntType) {


        }

    }

    private void initData() {
        v_mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(v_mac);

    }

    private void initView() {
        // Loads the device's records with no type filter, before either button has been pressed.
        List<ClinkBloodMeasureBean> list = DeviceClinkBloodRecondHelper.getInstance().getMeasureRecordsByDeviceID(device.getDeviceID() + "");
        hRExpandableListAdapter = new HRExpandableListAdapter(this, list);
        elvDeviceReconds.setAdapter(hRExpandableListAdapter);
        //默认展开所有的组 ExpandableList
        for (int i = 0; i < hRExpandableListAdapter.getGroupCount(); i++) {
            elvDeviceReconds.expandGroup(i);
        }
        elvDeviceReconds.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the group click, so a group is never collapsed by tapping
            // it.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //ExpandableListView不能手动的关闭
                return true;
            }
        });
        elvDeviceReconds.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // Child clicks are consumed too, so tapping a record does nothing.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });

    }


    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Resets the shared Constant.HRForclinkBlood flag to false when this screen is destroyed.
        Constant.HRForclinkBlood = false;
        super.onDestroy();
    }
}
