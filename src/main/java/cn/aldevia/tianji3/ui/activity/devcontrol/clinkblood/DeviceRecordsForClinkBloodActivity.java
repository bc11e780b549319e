/*
 * Shows the blood measurement records stored for one device as a fully expanded, read-only list,
 * newest first. onCreate resolves the device from the MAC passed in the intent, then initView
 * lists every record for that device. The father and mother buttons hide the chooser layout and
 * reload the list for member 0 or 1. The isCanback flag ties the buttons to navigation: while a
 * member's list is showing, return and back restore the chooser instead of closing the screen.
 * initData must run before initView and refreshUI, since both read device.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.clinkblood;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.event.BusEvent;
import cn.aldevia.tianji3.module.bean.ClinkBloodMeasureBean;
import cn.aldevia.tianji3.module.clinkbloodble.DeviceClinkBloodRecondHelper;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.HRExpandableListAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceRecordsForClinkBloodActivity extends BaseActivity{

	@Bind(R.id.devcontrol_titletext)
	TextView devcontrolTitletext;
	@Bind(R.id.elv_device_reconds)
	ExpandableListView elvDeviceReconds;
	@Bind(R.id.lo_faOrma)
	LinearLayout loFaOrma;
	private HRExpandableListAdapter hRExpandableListAdapter;
	private Device device;
	private String v_mac;
	
	@OnClick(R.id.devcontrol_return)
	void onDevcontrolReturnClick(){
		if(isCanback){
			isCanback = false;
		    loFaOrma.setVisibility(View.VISIBLE);
		}else{
			finish();
		}
	}
	
	/**
	 * True while a member's records are shown. Both the return button and the back key test it to
	 * choose between going back to the chooser and finishing.
	 */
	private boolean isCanback = false;
	@OnClick(R.id.bt_father)
	void onBtFatherClick(){
		isCanback = true;
		loFaOrma.setVisibility(View.GONE);
		refreshUI(0);
	}
	@OnClick(R.id.bt_mother)
	void onBtMotherClick(){
		isCanback = true;
		loFaOrma.setVisibility(View.GONE);
		refreshUI(1);
	}
	
	  @Override
	  public void onBackPressed() {
		 if(isCanback){
			 isCanback = false;
			 loFaOrma.setVisibility(View.VISIBLE);
		 }else{
			 this.finish();
		 }
		 
	  }
	
	private void refreshUI(int memberid){
		
		    isCanback = true;
			// Fetches only the records tagged with memberid for this device, passing the device ID
			// as a string.
			List<ClinkBloodMeasureBean> list = DeviceClinkBloodRecondHelper.getInstance().getMeasureRecordsByDeviceID(device.getDeviceID()+"",memberid);
			Collections.sort(list, new Comparator<ClinkBloodMeasureBean>() {
				@Override
				public int compare(ClinkBloodMeasureBean lhs, ClinkBloodMeasureBean rhs) {
					// Orders newest first. For dates Jan 1 and Jan 2, compare(Jan 1, Jan 2)
					// returns 1, so Jan 1 sorts after Jan 2; equal dates return 0.
					return lhs.getDate().before(rhs.getDate()) ? 1 : lhs.getDate().after(rhs.getDate()) ? -1 : 0;
				}
			});
			
			hRExpandableListAdapter = new HRExpandableListAdapter(this, list);
			elvDeviceReconds.setAdapter(hRExpandableListAdapter);
			
			// A fresh adapter starts with every group collapsed, so each group is expanded again
			// after every swap.
			for (int i = 0; i < hRExpandableListAdapter.getGroupCount(); i++) {
				elvDeviceReconds.expandGroup(i);
			}
			
			
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_records_for_clink_blood);
		ButterKnife.bind(this);
		// EventBus.register needs at least one @Subscribe method on the class, and
		// onEventMainThread provides it.
		EventBus.getDefault().register(this);

		initData();
		initView();
	}

	@Subscribe
	public void onEventMainThread(BusEvent das) {
		das.getEvrntType();
	}

	private void initData() {

		v_mac = getIntent().getStringExtra("CUR_DeviceMAC");
		device = DeviceManage.getInstance().getDevice(v_mac);
	}

	private void initView() {
	
		// Unlike refreshUI, this loads the device's records for all members together.
		List<ClinkBloodMeasureBean> list = DeviceClinkBloodRecondHelper.getInstance().getMeasureRecordsByDeviceID(device.getDeviceID()+"");
		Collections.sort(list, new Comparator<ClinkBloodMeasureBean>() {
			@Override
			public int compare(ClinkBloodMeasureBean lhs, ClinkBloodMeasureBean rhs) {
				return lhs.getDate().before(rhs.getDate()) ? 1 : lhs.getDate().after(rhs.getDate()) ? -1 : 0;
			}
		});
		
		hRExpandableListAdapter = new HRExpandableListAdapter(this, list);
		elvDeviceReconds.setAdapter(hRExpandableListAdapter);
		
		for (int i = 0; i < hRExpandableListAdapter.getGroupCount(); i++) {
			elvDeviceReconds.expandGroup(i);
		}
		
		// Returning true consumes the tap, so groups can never be collapsed after the loop above
		// expanded them.
		elvDeviceReconds.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;// 让对应的expandgroup不能点击
			}
		});
		
		elvDeviceReconds.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				return true;// 让子项不能点击
			}
		});
		
		// The tip view is added to the list's parent so that it is in the layout. setEmptyView
		// then shows it only while the adapter has no items.
		View view = getLayoutInflater().inflate(R.layout.view_measure_list_null_tip, null);
		view.setVisibility(View.GONE);
		((ViewGroup) elvDeviceReconds.getParent()).addView(view);
		elvDeviceReconds.setEmptyView(view);
	
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
		// Resets the shared flag in Constant when this screen goes away.
		Constant.HRForclinkBlood =false;
		super.onDestroy();
	}

	
	

}
