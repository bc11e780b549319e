/*
 * Lists the devices known to DeviceManage in a pager with a single page, and tapping a row opens
 * ShareActivity with that device's MAC address. onCreate sets the title and builds the pager, its
 * list and its adapter. getSubscribeUsers can fetch a device's subscriber count and refresh the
 * list. An accept callback, registered on every resume and removed on destroy, finishes the
 * screen.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.SubscribeUsers;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.adapter.IndexViewPagerAdapter;
import cn.aldevia.tianji3.ui.adapter.ShareDeviceManageAdapter;
import cn.aldevia.tianji3.ui.view.IndexViewPager;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class ShareManageActivity extends BaseControlActivity {

	private TextView view_titlebar_centertext;
	
	private IndexViewPager viewPager;
	/**
	 * The pager's pages; initViewPager puts exactly one inflated view in it.
	 */
	private ArrayList<View> views;
	
	private ListView devshare_listView ;
	private ListView devshare_listView2;
	/**
	 * Adapter for the device list; getSubscribeUsers asks it to redraw after changing a device.
	 */
	private ShareDeviceManageAdapter share2Adapter ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_manage);

		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
    	TianjiApplication.getInstance().setCurContext(this);
	}

	private void initView() {
		view_titlebar_centertext = (TextView)findViewById(R.id.view_titlebar_centertext);
		view_titlebar_centertext.setText(getString(R.string.mine_itemtext1));
		
		initViewPager();
	}
	
	/**
	 * The device list is read from DeviceManage once, here, when the page is built.
	 */
	private void initViewPager(){
		viewPager = (IndexViewPager)findViewById(R.id.viewPager);
		
		View vPageFirst = getLayoutInflater().inflate(R.layout.view_share_manage_first, null);
		views = new ArrayList<View>();
		views.add(vPageFirst);
		viewPager.setAdapter(new IndexViewPagerAdapter(views));

		devshare_listView = (ListView)vPageFirst.findViewById(R.id.devshare_listView);
		share2Adapter = new ShareDeviceManageAdapter(this);
		share2Adapter.setData(DeviceManage.getInstance().getDevices());
		devshare_listView.setAdapter(share2Adapter);
		devshare_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps whose position is past the adapter's item count are skipped, so getItem is
				// only called for an existing device.
				if(position < share2Adapter.getCount()) {
		    		Device dev = share2Adapter.getItem(position);
		    		Intent intent = new Intent(ShareManageActivity.this, ShareActivity.class);
		    		intent.putExtra("CUR_DeviceMAC", dev.getMacAddress());
					startActivity(intent);
		    	}
			}
		});
		
	}
	
    /**
     * Only the title bar's left image is handled, by closing the screen; any other id does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
          case R.id.view_titlebar_leftimage:
              finish();
              break;
        }
    }

    
    /**
     * Asks the server for the users subscribed to dev_id under the APP_ID held in shared
     * preferences. Errors are ignored, so the device's stored count keeps its previous value.
     */
    private void getSubscribeUsers(final int dev_id){
		final int app_id = SharedPreferencesUtil.queryIntValue("APP_ID");
		HttpManage.getInstance().getSubscribeUsers(app_id, dev_id, new HttpManage.ResultCallback<SubscribeUsers>(){
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
			}

			@Override
			public void onSuccess(int statusCode, final SubscribeUsers response) {
				// The count is written onto the Device object held by DeviceManage, and
				// notifyDataSetChanged then asks the list to redraw its rows.
				Device dev = DeviceManage.getInstance().getDevice(dev_id);
				dev.setSubscribeUserNum(response.getList().size());
				share2Adapter.notifyDataSetChanged();
			}
		});
	}
  
    /**
     * Firing this closes the screen, whatever state the list is in.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
		@Override
		public void accept() {
			ShareManageActivity.this.finish();
		}
	};
	
	@Override protected void onDestroy() {
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
		super.onDestroy();
	}

}
