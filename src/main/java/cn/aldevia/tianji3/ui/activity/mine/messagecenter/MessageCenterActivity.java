/*
 * Shows the message center screen: four entries each open their own message screen, and the return
 * button closes this one. Views are bound once the layout is set and unbound in onDestroy. The
 * binder in this package calls the handlers directly, so they must stay non-private and keep their
 * names.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;

/**
 * Function: 消息中心
 */

public class MessageCenterActivity extends Activity {
	@Bind(R.id.view_titlebar_centertext)
	TextView            viewTitlebarCentertext;
	@Bind(R.id.bt_device_work)
	LinearLayout        btDeviceWork;
	@Bind(R.id.bt_device_share)
	LinearLayout        btDeviceShare;
	@Bind(R.id.bt_measure_result)
	LinearLayout        btMeasureResult;
	@Bind(R.id.bt_message_error)
	LinearLayout        btMessageError;
	/**
	 * Reused by every click handler; each tap replaces it with a fresh intent.
	 */
	private       Intent                                      intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center3);
		// Must follow setContentView, since binding looks the ids up in that layout.
		ButterKnife.bind(this);
	}
	
	@OnClick(R.id.bt_device_work)
	void onBtDeviceWork(){
		// Only the target screen class differs among the four handlers; each tap starts a new
		// screen on top without finishing this one.
		intent = new Intent(this, MessageDeviceWorkActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.bt_device_share)
	void onBtDeviceShare(){
		intent = new Intent(this, MessageDeviceShareActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.bt_measure_result)
	void onBtMeasureResult(){
		intent = new Intent(this, MessageMeasurementResultActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.bt_message_error)
	void onBtMessageError(){
		intent = new Intent(this, MessageErrorActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.btn_return)
	void onBtnReturnClick(){
		// Closes this screen and goes back to the previous one.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulls the five bound fields so the destroyed activity keeps no references to its views.
		ButterKnife.unbind(this);
	}
}
