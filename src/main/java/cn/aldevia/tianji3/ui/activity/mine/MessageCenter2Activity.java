/*
 * Shows an incoming share invitation and lets the user accept or refuse it. The invitation code
 * arrives as the "code" intent extra and is sent unchanged to HttpManage's acceptShare or
 * denyShare. A 200 reply stores an OK result carrying "accept" or "refuse" under "result" and
 * shows a confirmation dialog, while any other reply or error shows a tip dialog. onResume
 * registers this screen as the application's current context.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;

import com.google.gson.Gson;

import org.apache.http.Header;

public class MessageCenter2Activity extends BaseActivity {

	private TextView view_titlebar_centertext;

	private String invideCode;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center2);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TianjiApplication.getInstance().setCurContext(this);
	}

	private void initData() {
		// The value is null when the extra is absent; it is passed to the server as is.
		invideCode = getIntent().getStringExtra("code");
	}

	private void initView() {

		view_titlebar_centertext = (TextView) findViewById(R.id.view_titlebar_centertext);
		view_titlebar_centertext.setText(getString(R.string.mine_itemtext5));

	}

	/**
	 * Dispatches by view id: the title-bar left image closes the screen, and the two buttons send
	 * the stored invitation code.
	 */
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.view_titlebar_leftimage:
				finish();
				break;
			case R.id.bt_accept:
				accept(invideCode);
				break;
			case R.id.bt_refuse:
				refuse(invideCode);
			default:
				break;
		}

	}

	private void accept(String inviteCide) {
		showProgress();
		HttpManage.getInstance().acceptShare(inviteCide, new HttpManage.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				dismissProgress();
				if (error != null) {
					if (error.getCode() == 5031001) {
						showCustomTipsDialog(null,"服务器异常","确定",null);
					} else {
						showCustomTipsDialog(null, error.getMsg(),"确定",null);
					}
				} else {
					showCustomTipsDialog(null,"网络错误","确定",null);
				}
			}

			@Override
			public void onSuccess(int code, String response) {
				dismissProgress();
				if (code == 200) {
					Intent resultIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("result","accept");
					resultIntent.putExtras(bundle);
					// The result is set before the dialog appears, so the calling screen receives
					// it whenever this one finishes.
					setResult(RESULT_OK,resultIntent);
					showCustomTipsDialog(null,"已成功接受分享","确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissCustomTipsDialog();
							// Confirming opens MainActivity without finishing this screen, unlike
							// the refuse path, which finishes it.
							Intent intent = new Intent(MessageCenter2Activity.this,MainActivity.class);
							startActivity(intent);
						}
					});

				} else {
					// A non-200 success body is parsed as an HttpManage.Error; its message is the
					// default tip, replaced by fixed texts for the two codes listed.
					Gson gson = new Gson();
					HttpManage.Error errorEntity = gson.fromJson(response,HttpManage.Error.class);
					String tips = errorEntity.getMsg();
					switch (errorEntity.getCode()){
						case 5031001:
							tips = getString(R.string.service_err_hint);
							break;
						case 4041018:
							tips = "分享已取消";
							break;
						default:
							break;
					}
					showCustomTipsDialog(null,tips,"确定");
				}
			}
		});

	}

	private void refuse(String inviteCide) {
		showProgress();
		HttpManage.getInstance().denyShare(inviteCide, new HttpManage.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				dismissProgress();
				if (error != null) {
					if (error.getCode() == 5031001) {
						showCustomTipsDialog(null, "服务器异常", "确定", null);
					} else if (error.getCode() == 4031012) {
						showCustomTipsDialog(null, "该分享无效", "确定", null);
					}else {
						showCustomTipsDialog(null, error.getMsg(), "确定", null);
					}
				} else {
					showCustomTipsDialog(null,"网络错误","确定",null);
				}
			}

			@Override
			public void onSuccess(int code, String response) {
				dismissProgress();
				if (code == 200) {
					Intent resultIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("result","refuse");
					resultIntent.putExtras(bundle);
					setResult(RESULT_OK,resultIntent);
					showCustomTipsDialog(null,"已成功拒绝分享","确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissCustomTipsDialog();
							finish();
						}
					});

				} else {
					Gson gson = new Gson();
					HttpManage.Error errorEntity = gson.fromJson(response,HttpManage.Error.class);
					String tips = errorEntity.getMsg();
					switch (errorEntity.getCode()){
						case 5031001:
							tips = getString(R.string.service_err_hint);
							break;
						default:
							break;
					}
					showCustomTipsDialog(null,tips,"确定");
				}
			}
		});

	}
}
