/*
 * Second step of the add-device flow. The confirm button reads the phone's Wi-Fi state. It goes on
 * to AddDev3Activity when Wi-Fi is connected or connecting, and to AddFailActivity otherwise. A
 * reset button opens ResetDevActivity. Lifecycle handling matches the other add-device screens:
 * list membership from onCreate to onDestroy, and an accept callback registered on resume.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;

/**添加设备2界面**/

public class AddDev2Activity extends BaseActivity {

	/**
	 * 接收按键接口
	 */
	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
		
		@Override
		public void accept() {
			finish();
		}
	}; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TianjiApplication.getInstance().add_AddDevActivitytoList(this);
		setContentView(R.layout.activity_add_dev2);
	}

	@Override
	protected void onResume() {
		TianjiApplication.getInstance().setCurContext(this);
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);//注册接收接口
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);//取消注册
		TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
		super.onDestroy();
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.add_dev1_return: 
			//返回
			finish();
			break;
		case R.id.bt_light_ok: 
			
			// Only the Wi-Fi network's state is checked, so a phone that is on mobile data alone
			// goes to AddFailActivity.
			ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
			NetworkInfo.State wstate =networkInfo.getState();
			// CONNECTING also counts as success, so a phone still joining the network is not sent
			// to the failure screen.
			if(wstate == NetworkInfo.State.CONNECTED||wstate == NetworkInfo.State.CONNECTING) 
			{
				Intent intent=new Intent(this,AddDev3Activity.class);
				startActivity(intent);
			}
			else{
				Intent intent=new Intent(this,AddFailActivity.class);
				startActivity(intent);
			}
			
			break;	
		case R.id.bt_reset:
			Intent intent=new Intent(this,ResetDevActivity.class);
			startActivity(intent);
			break;
		default:		
			break;
	    }

	}
}
