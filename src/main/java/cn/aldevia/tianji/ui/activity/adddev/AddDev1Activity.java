/*
 * Entry screen of the add-device flow, with two routes: scanning a code in CaptureActivity, or
 * choosing a device type in CategoryActivity. Like the other add-device screens, it stays on the
 * application's add-device list from onCreate to onDestroy. In onResume it registers an accept
 * callback that lets the application close it.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.share.zxing.activity.CaptureActivity;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;

/**添加设备1界面，可通过扫码或者选择类型添加设备**/

public class AddDev1Activity extends BaseActivity {
	/**
	 * 接收按键接口
	 */
	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
		
		// Fired by the application to close this screen along with the rest of the flow.
		@Override
		public void accept() {
			finish();
		}
	}; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TianjiApplication.getInstance().add_AddDevActivitytoList(this);
		setContentView(R.layout.activity_add_dev1);
		
	}

	@Override
	protected void onResume() {
		TianjiApplication.getInstance().setCurContext(this);
		// Registration repeats on every resume, but unregistration happens only in onDestroy.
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
		case R.id.bt_two_dimen_code: 
			//扫描二维码添加设备
			startActivity(new Intent(this,CaptureActivity.class));
			break;
		case R.id.bt_category: 
			//选择设备类型
			startActivity(new Intent(this,CategoryActivity.class));
			break;
		default:		
			break;
	    }
	}

}
