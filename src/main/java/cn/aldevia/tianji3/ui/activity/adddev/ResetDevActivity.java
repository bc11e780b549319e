/*
 * Shows the reset screen layout, whose confirm and return buttons both just close it. It joins the
 * application's add-device list on create and leaves it in onDestroy. From onResume until
 * onDestroy its accept callback is registered, and a call to accept finishes it.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;

public class ResetDevActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TianjiApplication.getInstance().add_AddDevActivitytoList(this);
		setContentView(R.layout.activity_reset_dev);
	}
	@Override
	protected void onResume() {
		// Registered again on every resume but removed only in onDestroy.
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
		TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
		super.onDestroy();
	}
	TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {

		@Override
		public void accept() {
			finish();

		}
	};

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_reset_ok:
			finish();
			break;
		case R.id.add_dev1_return:
			finish();
			break;
		default:
			break;
		}
	}

}
