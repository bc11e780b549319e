/*
 * Shows the shop's member order page in an XWebKit by loading an auto-login URL built from the
 * stored token. The activity and web view are kept in static fields so that the static initWebView
 * and the two static callbacks can reach them. initWebView therefore works only after onCreate has
 * assigned web_cookbook. The page loads with caching off in onCreate and again on every onResume.
 * onResume also installs html5Callback and the current context on the application object.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.utils.Base64;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.webview.XWebKit;
import cn.aldevia.tianji3.webview.XWebUtil;

public class MyOrderActivity extends BaseControlActivity {
	/**
	 * Holds the last created instance, which getActivity returns to the static callbacks. Each
	 * onCreate overwrites it.
	 */
	private static Activity activity;
	private static XWebKit web_cookbook;
	private View loading, errorView;
	public static Handler mHandler;

	public static Activity getActivity() {
		return activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cookbook);
		activity = this;
		web_cookbook = (XWebKit) findViewById(R.id.web_cookbook);
		loading = findViewById(R.id.loading);
		errorView = findViewById(R.id.net_error_view);
		web_cookbook.setView(loading, errorView);
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		web_cookbook.destroy();
	}

	public static void initWebView() {
		LogUtil.LogXlink("XWebUtil : " + XWebUtil.type);
		web_cookbook.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The target page is Base64-encoded and appended as redirect_uri, after the SP_TOKEN value
		// read from shared preferences as token.
		String redirect_uri = Base64.encodeBytes(
				"http://www.shop.example/wap/member-orders.html".getBytes());
		String host = "https://www.shop.example/index.php/openapi/xlink_user/autologin?token="
				+ SharedPreferencesUtil.queryValue("SP_TOKEN")
				+ "&redirect_uri=" + redirect_uri;

		web_cookbook.loadUrl(host);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TianjiApplication.getInstance().setHtml5Callback(html5Callback);
		TianjiApplication.getInstance().setCurContext(this);
		initWebView();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		initWebView();
	}

	public static TianjiApplication.Html5Callback html5Callback = new TianjiApplication.Html5Callback() {

		@Override
		public void backToLastView() {
			// Finishes the stored instance unless MainActivity's pager exists and is showing item
			// 1. When there is no pager, it always finishes.
			if (getActivity() instanceof MyOrderActivity) {
				// // 选择菜谱之后1.关闭Activity，主页跳回菜谱，mainactivity判空关闭
				if (MainActivity.viewPager != null) {
					if (MainActivity.viewPager.getCurrentItem() != 1) {
						getActivity().finish();
					}
				} else {
					getActivity().finish();
				}
			}
		}

		@Override
		public void showOrderTimePicker() {

		}
	};

	// 消息回调类，处理设备上报数据
	public static DataReceiver.CloundEvent cloundEvent = new DataReceiver.CloundEvent() {

		public void prefer(Device device, String preference, String eqpId,
				String menuId) {

			// Only an intype of 3 closes the screen; any other value leaves it open.
			switch (XWebUtil.intype) {
			case 3:
				getActivity().finish();
				break;
			}
		}

		@Override
		public void cloundmenu(Device device) {

		}

	};

	@Override
	protected void onStop() {
		// Clears whatever cloud event handler DataReceiver holds when this screen stops.
		DataReceiver.setCloundEvent(null);
		super.onStop();
	}
}
