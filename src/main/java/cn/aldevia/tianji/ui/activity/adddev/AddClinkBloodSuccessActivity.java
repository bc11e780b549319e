/*
 * Shows the last screen of the add-device flow. In onCreate it adds itself to the application's
 * list of add-device screens, and in onDestroy it removes itself. While resumed, it registers a
 * callback that closes it when the application fires accept, and it sets itself as the current
 * context. The finish button calls exit_AddDevActivities on the application, then opens
 * MainActivity.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji.ui.activity.main.MainActivity;

/**
 * 
 * 添加设备成功界面
 * 
 */
public class AddClinkBloodSuccessActivity extends BaseControlActivity {
	/**
	 * 接收按键接口
	 */
	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {

		// Called by the application through the registered accept callback; all it does is close
		// this screen.
		@Override
		public void accept() {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TianjiApplication.getInstance().add_AddDevActivitytoList(this);
		setContentView(R.layout.activity_add_tz_success);
		
	}

	@Override
	protected void onResume() {
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);// 注册接收接口
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		TianjiApplication.getInstance().unregisterAccept_callbacks(
				accept_callback);// 取消注册
		TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
		super.onDestroy();
	}
	
	public void onClick(View v) {
		switch(v.getId()){		
		case R.id.add_dev1_return: 
			//返回
			finish();
			break;
		case R.id.bt_add_finish:
			// The application handles the add-device list before MainActivity starts, so those
			// screens are not left on the back stack behind it.
			TianjiApplication.getInstance().exit_AddDevActivities();
			Intent intent=new Intent(this,MainActivity.class);
			startActivity(intent);
			break;	
		default:		
			break;
	    }
	}
}
