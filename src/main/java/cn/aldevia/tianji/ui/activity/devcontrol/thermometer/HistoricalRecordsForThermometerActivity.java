/*
 * Shows the thermometer records of one household member on one device, and lets the user cycle
 * through members with previous and next buttons. The device comes from the MAC in the launching
 * intent. cur_user_num indexes the member list, and cur_userid holds the selected member's id,
 * which both the record query and the curve screen opened from the more button use. Each member
 * change first updates the avatar, name and id, then reloads the list and expands all of its
 * groups through the main handler.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.thermometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.bean.ThermomterMeasureBean;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.thermometerble.ThermomterHelper;
import cn.aldevia.tianji.module.user.UserProperty;
import cn.aldevia.tianji.ui.adapter.HRFTExpandableListAdapter;
import cn.aldevia.tianji.utils.BitmapSave;

import java.util.List;

public class HistoricalRecordsForThermometerActivity extends Activity {


    @Bind(R.id.title_titletext)
    TextView titleTitletext;
    @Bind(R.id.iv_person)
    ImageView ivPerson;
    @Bind(R.id.tv_person_name)
    TextView tvPersonName;
    @Bind(R.id.elv_historical_reconds)
    ExpandableListView elvHistoricalReconds;
    private Device device;
    private String v_mac;
    /**
     * Created during field initialization on the UI thread, so posted runnables run on the main
     * looper after the current callback returns.
     */
    private Handler handler = new Handler();

    private HRFTExpandableListAdapter hRExpandableListAdapter;

    /**
     * Index into the member list. It may grow past the list size and is reduced modulo the size
     * when used; when it drops below zero it is reset to the last index.
     */
    private int cur_user_num = 0;
    /**
     * Stays 0 until a member with a non-zero id has been selected.
     */
    private long cur_userid;
    private List<ThermomterMeasureBean>list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical_records_for_thermometer);
        ButterKnife.bind(this);
       initData();
        initView();
    }

    private void initView() {
          // Member 0 is shown first so that cur_userid is set before refreshUI_Records queues its
          // query.
          refreshUI_Person(0);
        refreshUI_Records();
        elvHistoricalReconds.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
    }

    private void refreshUI_Records() {
        // The query runs in a posted runnable, after refreshUI_Person has already updated
        // cur_userid in the same onCreate or click pass.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A new adapter is built on each refresh, which resets expansion, so the loop
                // below expands every group again.
                list=ThermomterHelper.getInstance().getMeasureRecordsByUser(cur_userid,device.getDeviceID());
                hRExpandableListAdapter = new HRFTExpandableListAdapter(HistoricalRecordsForThermometerActivity.this,list);
                elvHistoricalReconds.setAdapter(hRExpandableListAdapter);
                for (int i = 0; i < hRExpandableListAdapter.getGroupCount(); i++)
                    elvHistoricalReconds.expandGroup(i);
            }
        });
    }

    private void initData() {
        v_mac =getIntent().getStringExtra("CUR_DeviceMAC");
        device= DeviceManage.getInstance().getDevice(v_mac);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick(R.id.title_return)
    void onTitleReturnClick() {
        finish();
    }

    @OnClick(R.id.title_more)
    void onTitleMoreClick() {
        Intent intent = new Intent(this, CurveAnalysisForThermometerActivity.class);
        // The curve screen receives the selected member's id and this device's MAC address.
        intent.putExtra("CUR_USERID",cur_userid);
        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
        startActivity(intent);

    }

    @OnClick(R.id.ibtn_last)
    void onIbtnLastClick() {
        // Pre-decrement both stores and passes the new index; from 0 it becomes -1, which
        // refreshUI_Person maps to the last member.
        refreshUI_Person(--cur_user_num);
        refreshUI_Records();
    }

    @OnClick(R.id.ibtn_next)
    void onIbtnNextClick() {
        // Pre-increment has no upper bound; wrapping comes from the modulo in refreshUI_Person,
        // e.g. with 3 members, 2 becomes 3 and 3 % 3 = 0 selects the first member.
        refreshUI_Person(++cur_user_num);
        refreshUI_Records();
    }

    /**
     * The parameter shadows the field; only the negative case writes the adjusted index back to
     * the field.
     */
    private void refreshUI_Person(int cur_user_num) {
        // With no UserProperty instance or an empty member list, the avatar, name and cur_userid
        // keep their previous values.
        if (UserProperty.getInstance() == null || (UserProperty.getInstance().getMembers() == null || UserProperty.getInstance().getMembers().size() == 0))
            return;
        int s = UserProperty.getInstance().getMembers().size();
        // Example with 3 members: -1 becomes 2 and is stored back, so the next previous tap
        // continues from 2 to 1.
        if (cur_user_num < 0) {
            cur_user_num = s - 1;
            this.cur_user_num = cur_user_num;
        }
        if (s == 0) {
            return;
        }
        // A member whose id is 0 does not overwrite cur_userid, so the previous member's id is
        // kept.
        if (UserProperty.getInstance().getMembers().get(cur_user_num % s).getId() != 0) {
            cur_userid = UserProperty.getInstance().getMembers().get(cur_user_num % s).getId();

        }
        // The avatar bitmap is read by member id; when it exists it is read a second time to set
        // the image, otherwise the touxiang mipmap is shown.
        if (BitmapSave.readBitmap(UserProperty.getInstance().getMembers().get(cur_user_num % s).getId()) != null) {
            cur_userid = UserProperty.getInstance().getMembers().get(cur_user_num % s).getId();
            ivPerson.setImageBitmap(BitmapSave.readBitmap(UserProperty.getInstance().getMembers().get(cur_user_num % s).getId()));
        } else ivPerson.setImageResource(R.mipmap.touxiang);

        // A null nickname leaves the previous member's name on screen.
        if (UserProperty.getInstance().getMembers().get(cur_user_num % s).getNickname() != null) {
            tvPersonName.setText(UserProperty.getInstance().getMembers().get(cur_user_num % s).getNickname());

        }
    }
}
