/*
 * Shows a chart page for one device in an XWebKit view that loads a bundled HTML page from assets.
 * The device comes from the "CUR_DeviceMAC" extra, and the screen closes at once without it. While
 * the screen is alive, static XWebUtil fields carry a flag and the device ID.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.kettle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.webview.XWebKit;
import cn.aldevia.tianji3.webview.XWebUtil;

public class QuxianfenxiActivity extends BaseActivity {

	private TextView view_titlebar_centertext;
	private String mac;
	private Device device;
	private XWebKit web_quxian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quxianfenxi);
		initData();
		// Returns before initView, which reads the device ID.
		if (device == null) {
			finish();
			return;
		}
		initView();
		TianjiApplication.getInstance().setCurContext(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_titlebar_leftimage:
			finish();
			break;
		}
	}

	private void initData() {
		mac = getIntent().getStringExtra("CUR_DeviceMAC");
		if (mac != null) {
			device = DeviceManage.getInstance().getDevice(mac);
		}
	}

	private void initView() {
		view_titlebar_centertext = (TextView) findViewById(R.id.view_titlebar_centertext);
		view_titlebar_centertext.setText("图表分析");
		// Set before loadUrl, so both statics already hold this device's values when the page
		// loads.
		XWebUtil.quxian=true;
		XWebUtil.deviceid=device.getDeviceID();
		
		web_quxian = (XWebKit) findViewById(R.id.web_quxian);
		
		web_quxian.loadUrl("file:///android_asset/quxian/index.html");

	}

	@Override
	protected void onDestroy() {
		// Resets the static flag, so it is true only while this screen exists.
		XWebUtil.quxian=false;
		super.onDestroy();
	}
}
