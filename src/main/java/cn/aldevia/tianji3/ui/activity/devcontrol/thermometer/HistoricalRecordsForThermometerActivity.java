/*
 * Lists one family member's thermometer measurement records for the device named by the
 * CUR_DeviceMAC intent extra. onCreate resolves the device and creates the main-thread handler,
 * then calls initView, which picks the first family member as cur_userid and loads that member's
 * records on a worker thread. When INITDATA arrives, the handler either shows the empty-state view
 * or fills the expandable list and expands every group. The title_more button opens the curve
 * analysis screen for the same user and device.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.thermometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.ThermomterMeasureBean;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.thermometerble.ThermomterHelper;
import cn.aldevia.tianji3.module.user.UserProperty;
import cn.aldevia.tianji3.ui.adapter.HRFTExpandableListAdapter;
import cn.aldevia.tianji3.utils.BitmapSave;

import java.util.List;

public class HistoricalRecordsForThermometerActivity extends Activity {
	@Bind(R.id.title_titletext) TextView titleTitletext;
	@Bind(R.id.elv_historical_reconds) ExpandableListView elvHistoricalReconds;
	@Bind(R.id.tv_no_record) View noRecordView;
	
    /**
     * Stays 0 unless refreshUI_Person finds a usable member; that value is what the record query
     * and the curve screen receive.
     */
    private long cur_userid;
    private int cur_user_num = 0;
    
    private String v_mac;
    private Device device;
    private HRFTExpandableListAdapter hRExpandableListAdapter;
    private List<ThermomterMeasureBean> list;
    private final int INITDATA = 1;
    private Handler handler;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historical_records_for_thermometer);
		ButterKnife.bind(this);
		initData();
		initHandler();
		initView();
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Checking noRecordView skips the update once unbind in onDestroy has cleared the
				// views.
				if(msg.what == INITDATA && noRecordView != null) {
					if (list.size() <= 0) {
						noRecordView.setVisibility(View.VISIBLE);
					} else {
						noRecordView.setVisibility(View.GONE);
						hRExpandableListAdapter = new HRFTExpandableListAdapter(HistoricalRecordsForThermometerActivity.this, list);
						elvHistoricalReconds.setAdapter(hRExpandableListAdapter);
						for(int i = 0; i < hRExpandableListAdapter.getGroupCount(); i++) {
							elvHistoricalReconds.expandGroup(i);
						}
					}
				}
			}
		};
	}

	private void initView() {
		// Index 0 picks the first member in the list.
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
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the result lands in list before INITDATA is sent, and
				// the handler reads it on the main thread.
				list = ThermomterHelper.getInstance().getMeasureRecordsByUser(cur_userid, device.getDeviceID());
				handler.sendEmptyMessage(INITDATA);
			}
		}).start();
	}

	private void initData() {
		v_mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(v_mac);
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
        intent.putExtra("CUR_USERID", cur_userid);
        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
        startActivity(intent);
	}
	
	/**
	 * Picks a member by clickNum modulo the family size and takes its id as cur_userid if the id
	 * is nonzero or a bitmap is saved for it; with no members it returns and leaves cur_userid as
	 * it was. With three members, clickNum -1 becomes 2, and clickNum 4 selects index 1.
	 */
	private void refreshUI_Person(int clickNum) {
		if(UserProperty.getInstance() == null ||
				(UserProperty.getInstance().getMembers() == null || UserProperty.getInstance().getMembers().size() == 0)) {
			return;
		}
		int familyCount = UserProperty.getInstance().getMembers().size();
		if(clickNum < 0) {
			clickNum = familyCount - 1;
		}
		if(familyCount != 0) {
			if (UserProperty.getInstance().getMembers().get(clickNum%familyCount).getId() != 0) {// 有数据
				cur_userid = UserProperty.getInstance().getMembers().get(clickNum%familyCount).getId();
			}
			if (BitmapSave.readBitmap(UserProperty.getInstance().getMembers().get(clickNum%familyCount).getId()) != null) {// 有数据
				cur_userid = UserProperty.getInstance().getMembers().get(clickNum%familyCount).getId();
			}
		}
	}
}
