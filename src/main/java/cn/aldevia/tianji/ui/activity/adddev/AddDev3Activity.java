/*
 * Collects Wi-Fi credentials for provisioning. It reads and shows the SSID of the connected
 * network and lets the user toggle password visibility. It passes the name and password to
 * AddDev4Activity as the WIFI_NAME and WIFI_PASSWORD extras. On both create and resume, it starts
 * the XlinkAgent local service if that service is not connected locally. Launched with the
 * onConnectTimeOut extra, it shows a failure dialog. A static reference to the live instance lets
 * AddDev4Activity finish it.
 */
package cn.aldevia.tianji.ui.activity.adddev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;

import io.xlink.wifi.sdk.XlinkAgent;

/**添加设备3界面**/

public class AddDev3Activity extends BaseActivity {

	private String wifi_name;
	private String wifi_password;
	private EditText et_wifi_password;
	private ImageButton bt_wifi_password_isshow;
	private TextView tv_wifiname;

	private String isFail;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this instance, so an
	 * older instance's destroy never clears a newer one.
	 */
	private static Activity activity=null;
	
	public static Activity getActivity() {
		return activity;
	}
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
		setContentView(R.layout.activity_add_dev3);
		initData();
		activity=this;
		initVeiw();
		// 使用wifi设备模式
		if(!XlinkAgent.getInstance().isConnectedLocal()){
			XlinkAgent.getInstance().start();
		}
	}

	@Override
	protected void onResume() {
		TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);//注册接收接口
		TianjiApplication.getInstance().setCurContext(this);
		// initData and initVeiw run again on every resume, so the SSID is re-read; the timeout
		// dialog shows only once, since its extra is removed after it is shown.
		initData();
		initVeiw();
		// 使用wifi设备模式
		if(!XlinkAgent.getInstance().isConnectedLocal()){
			XlinkAgent.getInstance().start();
		}			
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);//取消注册
		TianjiApplication.getInstance().remove_AddDevActivitytoList(this);
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}
	
	private void initVeiw() {
		et_wifi_password = (EditText) findViewById(R.id.et_wifi_password);
		bt_wifi_password_isshow = (ImageButton) findViewById(R.id.bt_wifi_password_isshow);
		tv_wifiname = (TextView) findViewById(R.id.tv_wifiname);
		// An empty name is what getSSid returns when no network is connected.
		if (!"".equals(wifi_name)) {
			tv_wifiname.setText(wifi_name);
		} else {
			tv_wifiname.setText("当前没有连接wifi");
		}
	}
	
	
	private void initData() {

		wifi_name = getSSid();
		// The extra only counts when its value equals its own key, which is how AddDev4Activity
		// sets it.
		isFail = getIntent().getStringExtra("onConnectTimeOut");
		if (isFail != null && isFail.equals("onConnectTimeOut")) {
			getIntent().removeExtra("onConnectTimeOut");
			showCustomTipsDialog("连接失败",
					"设备连接失败，请检查网络是否正常\n或重置设备后重新连接", "好",
					new View.OnClickListener() {
						public void onClick(View v) {
							dismissCustomTipsDialog();
						}
					});
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()){		
		case R.id.add_dev1_return: 
			//返回
			finish();
			break;
		case R.id.bt_wifi_password_isshow:	
			//密码明文、暗文切换
			if(et_wifi_password.getInputType()!=InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){  
				et_wifi_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  
				bt_wifi_password_isshow.setImageResource(R.mipmap.icon_paswd_show);
			}  
			else{	
				et_wifi_password.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);  
				bt_wifi_password_isshow.setImageResource(R.mipmap.icon_wifipw_hide);
			}  
			
			break;
		case R.id.bt_add_dev3_button:
			wifi_password=et_wifi_password.getText().toString();
			Intent intent=new Intent(this,AddDev4Activity.class);
			intent.putExtra("WIFI_PASSWORD", wifi_password);
			intent.putExtra("WIFI_NAME", wifi_name);
			startActivity(intent);
			break;		
		default:		
			break;
	    }
	}
	
	private String getSSid() {
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			WifiInfo wi = wm.getConnectionInfo();
			if (wi != null) {
				// A network id of -1 means no network is connected, and that is reported as an
				// empty name.
				if (wi.getNetworkId() == -1) {
					return "";
				}
				String ssid = wi.getSSID();
				// Surrounding double quotes are stripped, so "\"Home\"" becomes Home. A string of
				// just two quote characters is returned unchanged.
				if (ssid.length() > 2 && ssid.charAt(0) == '"'
						&& ssid.charAt(ssid.length() - 1) == '"') {
					return ssid.substring(1, ssid.length() - 1);
				}
				return ssid;
			}
		}
		return "";
	}

}
