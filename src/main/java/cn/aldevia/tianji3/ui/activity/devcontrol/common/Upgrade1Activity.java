/*
 * Shows a device's firmware version and runs a two-step upgrade. On create it looks up the Device
 * by the MAC in the intent, fills the views, and quietly asks the server for the current version.
 * The main button first checks for an update (pageNum 1). The check either switches to a second
 * panel saying the firmware is already newest, or sets pageNum to 2 and shows the newer version;
 * the same button then asks the server to start the upgrade. layout1 and layout2 are always
 * toggled together, so exactly one of them shows.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.Map;

import org.apache.http.Header;

public class Upgrade1Activity extends BaseActivity {

	/**
	 * Resolved from the intent MAC in initData; refreshUI dereferences it, so it must be set
	 * before initView runs.
	 */
	private Device device;

	private Button bt_upgrage, bt_upgrage2;
	private TextView version_num;
	private TextView view_titlebar_centertext;
	private ImageView iv_version, iv_version2;
	private TextView version_title, version_title2;
	private TextView version_tips;
	private LinearLayout version_tips_layout;
	private View layout1, layout2;
	/**
	 * 1 means the next main-button press checks for an update, 2 means it starts the upgrade; only
	 * a successful check that finds a different version sets it to 2.
	 */
	public int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade1);

		// initData must come first because initView calls refreshUI, which reads device.
		initData();
		initView();
		// Asynchronous; when the server returns a non-empty current version it overwrites the
		// "V1.0" placeholder that refreshUI(1) set.
		getVersion(device);

		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_upgrage:
			if (pageNum == 1) {
				checkUpdate(device);
			} else if (pageNum == 2) {
				upgrade(device);
			}
			break;
		// Returns from the "already newest" panel to the main panel without touching pageNum.
		case R.id.bt_upgrage2:
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
			break;
		case R.id.view_titlebar_leftimage:
			finish();
			break;
		default:
			break;
		}
	}

	private void initView() {
		layout1 = findViewById(R.id.upgrade1);
		layout2 = findViewById(R.id.upgrade2);
		view_titlebar_centertext = (TextView) findViewById(R.id.view_titlebar_centertext);
		view_titlebar_centertext.setText(getString(R.string.upgrade_titile_text));

		bt_upgrage = (Button) findViewById(R.id.bt_upgrage);
		bt_upgrage2 = (Button) findViewById(R.id.bt_upgrage2);

		version_title = (TextView) findViewById(R.id.version_title);
		version_title2 = (TextView) findViewById(R.id.version_title2);
		version_num = (TextView) findViewById(R.id.version_num);

		iv_version = (ImageView) findViewById(R.id.iv_version);
		iv_version2 = (ImageView) findViewById(R.id.iv_version2);

		version_tips = (TextView) findViewById(R.id.version_tips);
		version_tips_layout = (LinearLayout) findViewById(R.id.version_tips_layout);

		refreshUI(1);
	}

	/**
	 * The parameter shadows the field of the same name, so calling this only changes texts and
	 * visibility, never which action the main button takes.
	 */
	private void refreshUI(int pageNum) {
		iv_version.setImageResource(device.getDrawableId_image());
		iv_version2.setImageResource(device.getDrawableId_image());

		switch (pageNum) {
		case 1:

			version_title.setText(getString(R.string.cur_versoin_tiele_text));
			bt_upgrage.setText(getString(R.string.new_versoin_button_text1));
			version_num.setText("V1.0");
			version_tips_layout.setVisibility(View.INVISIBLE);

			break;
		case 2:

			version_title.setText(getString(R.string.cur_versoin_tiele_text));
			bt_upgrage.setText(getString(R.string.new_versoin_button_text2));
			version_num.setText("V2.0");
			version_tips_layout.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}
	}

	private void initData() {
		String mac = getIntent().getStringExtra("CUR_DeviceMAC");
		device = DeviceManage.getInstance().getDevice(mac);
	}

	private void checkUpdate(Device device) {
		// The progress indicator is dismissed in both callbacks, so it closes whether the request
		// fails or succeeds.
		showProgress("固件版本获取中");
		HttpManage.getInstance().checkUpdate(device, new HttpManage.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				Logger.d("response : getVersion" + error.toString());
				dismissProgress();
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				Logger.d("response : getVersion" + response);
				dismissProgress();
				if (statusCode == 200) {
					Map<String, String> map = new Gson().fromJson(response, new TypeToken<Map<String, String>>() {
					}.getType());
					String current = map.get("current");
					String newest = map.get("newest");
					String description = map.get("description");
					// If either version is missing the UI stays as is and pageNum stays 1, so the
					// next press checks again.
					if(TextUtils.isEmpty(current)||TextUtils.isEmpty(newest)){
						return;
					}
					// Plain string equality: "1.2" and "1.2.0" count as different and lead to the
					// upgrade step.
					if (current.equals(newest)) {
						version_title2.setText("当前已经是最新版本");
						layout1.setVisibility(View.GONE);
						layout2.setVisibility(View.VISIBLE);
					} else {
						// Arms the main button so its next press calls upgrade.
						pageNum=2;
						version_title.setText(getString(R.string.cur_versoin_tiele_text));
						bt_upgrage.setText(getString(R.string.new_versoin_button_text2));
						version_num.setText("V" + newest);
						version_tips_layout.setVisibility(View.VISIBLE);
					}

				}
			}
		});
	}

	/**
	 * Shows no progress indicator; errors are only logged, and the tips dialog appears only on
	 * status 200.
	 */
	private void upgrade(Device device) {
		HttpManage.getInstance().upgrade(device, new HttpManage.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				Logger.d("response : upgrade" + error.toString());
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				Logger.d("response : upgrade" + response);
				if (statusCode == 200) {
					showTipsDialog("版本更新中", "系统将自动进行版本更新，无需进行任何操作");
				}
			}
		});
	}

	/**
	 * Sends the same checkUpdate request as checkUpdate but without progress UI, and only updates
	 * the displayed version number.
	 */
	private void getVersion(Device device) {
		HttpManage.getInstance().checkUpdate(device, new HttpManage.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				Logger.d("response : getVersion" + error.toString());
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				Logger.d("response : getVersion" + response);
				if (statusCode == 200) {
					// The response is read as a flat string map, e.g. {"current":"1.3"} makes
					// version_num show "V1.3".
					Map<String, String> map = new Gson().fromJson(response, new TypeToken<Map<String, String>>() {
					}.getType());
					String current = map.get("current");
					if(!TextUtils.isEmpty(current)){
						version_num.setText("V"+current);
					}
				}
			}
		});
	}
}
