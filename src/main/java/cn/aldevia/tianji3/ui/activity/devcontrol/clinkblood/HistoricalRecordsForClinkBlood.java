/*
 * Lists one family member's blood measurement records for one device, newest first, with every
 * group expanded and taps disabled. onCreate must call initData, then refreshUI_Person, then
 * initView. initData resolves the device from the MAC extra, refreshUI_Person chooses cur_userid
 * from the user's members, and initView queries records by that user and device. The more button
 * forwards the same MAC and user id to the curve analysis screen.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.clinkblood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.ClinkBloodMeasureBean;
import cn.aldevia.tianji3.module.clinkbloodble.ClinkBloodRecondHelper;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.UserProperty;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.HRExpandableListAdapter;
import cn.aldevia.tianji3.utils.BitmapSave;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoricalRecordsForClinkBlood extends BaseActivity{

	@Bind(R.id.devcontrol_titletext)
	TextView devcontrolTitletext;
	@Bind(R.id.elv_historical_reconds)
	ExpandableListView elvHistoricalReconds;
	HRExpandableListAdapter hRExpandableListAdapter;
	private String v_mac;
	private Device device;
	//当前userid
	private long cur_userid;
	
	@OnClick(R.id.devcontrol_return)
	void onDevcontrolReturnClick(){
	    finish();
	}
	
	@OnClick(R.id.devcontrol_more)
	void onDevcontrolMoreClick(){	
		// Passes the same MAC and user id so the analysis screen works on the same records shown
		// here.
		Intent intent  = new Intent(this,CurveAnalysisForClinkBlood.class);
		intent.putExtra("CUR_DeviceMAC", v_mac);
		intent.putExtra("CUR_USERID", cur_userid);
		startActivity(intent);
	}
	

	/**
	 * Member index handed to refreshUI_Person. It keeps its default of 0 here, so the first member
	 * is chosen.
	 */
	private int memnre_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historical_records_for_clink_blood);
		ButterKnife.bind(this);
		
		initData();
		// Must come before initView, which reads cur_userid; if no member qualifies, cur_userid
		// stays 0.
		refreshUI_Person(memnre_num);
		initView();
		
		// Added to the list's parent so it is in the view hierarchy. setEmptyView then shows it
		// only while the list has no records.
		View view = getLayoutInflater().inflate(R.layout.view_measure_list_null_tip, null);
		view.setVisibility(View.GONE);
		((ViewGroup) elvHistoricalReconds.getParent()).addView(view);
		elvHistoricalReconds.setEmptyView(view);
	
		
	}

	private void initData(){
		
		v_mac = getIntent().getStringExtra("CUR_DeviceMAC");
		device = DeviceManage.getInstance().getDevice(v_mac);
		
	}
	
	private void initView(){
		
	    // Records are filtered by both the chosen user id and the device id.
	    List<ClinkBloodMeasureBean> list = ClinkBloodRecondHelper.getInstance().getMeasureRecords(cur_userid,device.getDeviceID());
		Collections.sort(list, new Comparator<ClinkBloodMeasureBean>() {
			@Override
			public int compare(ClinkBloodMeasureBean lhs, ClinkBloodMeasureBean rhs) {
				return lhs.getDate().before(rhs.getDate()) ? 1 : lhs.getDate().after(rhs.getDate()) ? -1 : 0;
			}
		});
		
		hRExpandableListAdapter = new HRExpandableListAdapter(this, list);
		elvHistoricalReconds.setAdapter(hRExpandableListAdapter);
		
		// The adapter starts collapsed, so every group is opened explicitly. The group listener
		// below then keeps them open.
		for (int i = 0; i < hRExpandableListAdapter.getGroupCount(); i++) {
			elvHistoricalReconds.expandGroup(i);
		}
		
		//取消收缩列表的点击事件
		elvHistoricalReconds.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;// 让对应的expandgroup不能点击
			}
		});
		elvHistoricalReconds.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				return true;// 让子项不能点击
			}
		});
		
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
	}
	//position 成员位置 
	private void refreshUI_Person(int position){   
		   
		    if(UserProperty.getInstance() ==null ){
		    	return;
		    }
            
		    // With no members, this returns before touching cur_userid, leaving it at 0.
		    if(UserProperty.getInstance().getMembers() == null||UserProperty.getInstance().getMembers().size() == 0){
		    	return;
		    }
		    
			int count = UserProperty.getInstance().getMembers().size();
			if(count == 0)
				return;
			// A negative position selects the last member, and position % count wraps larger ones:
			// with 3 members, position 4 picks index 1.
			while(position < 0){
				position = count-1;
			}
			// cur_userid is set when the member's id is non-zero, or when BitmapSave.readBitmap
			// finds a stored bitmap for that id. Otherwise the previous value remains.
			if(UserProperty.getInstance().getMembers().get(position % count).getId() != 0){
				cur_userid  = UserProperty.getInstance().getMembers().get(position % count).getId();
			}
		
			if(   BitmapSave.readBitmap(UserProperty.getInstance().getMembers().get(position % count).getId()) != null){
				cur_userid  = UserProperty.getInstance().getMembers().get(position % count).getId();
				
			}
			
			
	   }
	
	
	
}
