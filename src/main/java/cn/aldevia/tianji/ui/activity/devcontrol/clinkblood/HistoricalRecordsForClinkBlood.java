/*
 * Shows the measurement records for one family member at a time from one device. onCreate reads
 * the device MAC from the intent, selects member index 0, and then loads that member's records for
 * the device into an expandable list with every group open. The last and next buttons step a
 * shared counter, select a member by wrapping that counter over the member list, and reload the
 * list. cur_userid passes the selected member from refreshUI_Person to initView, so a member is
 * always selected before records load.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.clinkblood;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.bean.ClinkBloodMeasureBean;
import cn.aldevia.tianji.module.clinkbloodble.ClinkBloodRecondHelper;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.user.UserProperty;
import cn.aldevia.tianji.ui.adapter.HRExpandableListAdapter;
import cn.aldevia.tianji.utils.BitmapSave;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoricalRecordsForClinkBlood extends Activity {

    @Bind(R.id.devcontrol_titletext)
    TextView devcontrolTitletext;
    @Bind(R.id.iv_person)
    ImageView ivPerson;
    @Bind(R.id.tv_person_name)
    TextView tvPersonName;
    @Bind(R.id.elv_historical_reconds)
    ExpandableListView elvHistoricalReconds;

    /**
     * Id of the member whose records are listed. It keeps its old value when the selected member's
     * id is 0, and it stays 0 when there are no members.
     */
    private long cur_userid;
    private String v_mac;
    private Device device;
    /**
     * Step counter with no bounds. It can go negative or grow freely because refreshUI_Person
     * wraps it into the member range.
     */
    private int memnre_num;
    HRExpandableListAdapter hRExpandableListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical_records_for_clink_blood);
        ButterKnife.bind(this);

        // The order matters. initData sets device and refreshUI_Person sets cur_userid, and
        // initView needs both before it queries records.
        initData();
        refreshUI_Person(0);
        initView();
    }

    private void initData() {
        v_mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(v_mac);
    }

    private void initView() {
        // Records are fetched for the current member and device. Each call builds a new adapter,
        // which replaces the previous one on the list.
        List<ClinkBloodMeasureBean> mList = ClinkBloodRecondHelper.getInstance().getMeasureRecords(cur_userid, device.getDeviceID());
        hRExpandableListAdapter = new HRExpandableListAdapter(this, mList);
        elvHistoricalReconds.setAdapter(hRExpandableListAdapter);
        // Every group is opened so that all records show at once.
        for (int i = 0; i < hRExpandableListAdapter.getGroupCount(); i++) {
            elvHistoricalReconds.expandGroup(i);
        }
        // Returning true consumes group clicks, so the user cannot collapse the opened groups.
        // Child clicks are consumed the same way and do nothing.
        elvHistoricalReconds.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        elvHistoricalReconds.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the four view fields that were bound in onCreate.
        ButterKnife.unbind(this);
    }

    /**
     * Indexes wrap by modulo in both directions. With 3 members, 4 picks index 1 and -1 picks
     * index 2. With no members nothing changes.
     */
    private void refreshUI_Person(int i) {
        if (UserProperty.getInstance() != null && (UserProperty.getInstance().getMembers() != null && UserProperty.getInstance().getMembers().size() != 0)) {
            int size = UserProperty.getInstance().getMembers().size();
            // Java's % keeps the sign of i, so size is added to bring a negative index back into
            // range. With 3 members, -4 % 3 is -1, plus 3 gives 2, and 2 % 3 selects index 2.
            if (i < 0) {
                i = i % size + size;
            }
            // A member id of 0 is not adopted, so the previously selected member's records would
            // still load.
            if (UserProperty.getInstance().getMembers().get(i % size).getId() != 0) {
                cur_userid = UserProperty.getInstance().getMembers().get(i % size).getId();
            }

            // The avatar is read by member id. When one exists, cur_userid is set to that member
            // again. Otherwise the default head image is shown.
            Bitmap bm = BitmapSave.readBitmap(UserProperty.getInstance().getMembers().get(i % size).getId());
            if (bm != null) {
                ivPerson.setImageBitmap(BitmapSave.readBitmap(UserProperty.getInstance().getMembers().get(i % size).getId()));
                cur_userid = UserProperty.getInstance().getMembers().get(i % size).getId();
            } else {
                ivPerson.setImageResource(R.mipmap.touxiang);
            }
            String name = UserProperty.getInstance().getMembers().get(i % size).getNickname();
            // A null nickname leaves the previous member's name on screen.
            if (name != null) {
                tvPersonName.setText(UserProperty.getInstance().getMembers().get(i % size).getNickname());
            }
        }
    }


    /**
     * 返回函数
     */
    @OnClick(R.id.devcontrol_return)
    void onDevcontrolReturnClick() {
        finish();
    }

    /**
     * 更多函数
     */
    @OnClick(R.id.devcontrol_more)
    void onDevcontrolMoreClick() {
        Intent intent = new Intent(this, CurveAnalysisForClinkBlood.class);
        startActivity(intent);
    }


    /**
     * 上一个人
     */
    @OnClick(R.id.ibtn_last)
    void onIbtnLastClick() {
        // Starting from 0 with 3 members, this moves the counter to -1, which selects member 2.
        // The list is then reloaded for that member.
        memnre_num--;
        refreshUI_Person(memnre_num);
        initView();
    }

    /**
     * 下一个人
     */
    @OnClick(R.id.ibtn_next)
    void onIbtnNextClick() {
        // From 2 with 3 members, the counter becomes 3, which wraps to member 0.
        memnre_num++;
        refreshUI_Person(memnre_num);
        initView();
    }


}
