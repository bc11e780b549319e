/*
 * Runs a two-page password reset: the first page takes a phone number or email and requests a
 * verification code, and the second takes that code and a new password and submits the reset.
 * initViewPager builds both pages into the pager and keeps references to their fields. onClick
 * routes each tap by view id and checks the input before any request is sent. When a code request
 * succeeds, the pager moves to the second page, and the reset call reuses the account that the
 * code step stored in phoneNum. Both requests show a progress indicator and dismiss it in every
 * callback.
 */
package cn.aldevia.tianji.ui.activity.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.http.HttpManageSan;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.adapter.IndexViewPagerAdapter;
import cn.aldevia.tianji.ui.view.IndexViewPager;
import cn.aldevia.tianji.utils.LogUtil;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.http.Header;

public class ForgetKeyActivity extends BaseActivity {
	private Button bt_getVcode;
	/**
	 * Account text read when a code is requested, then sent again as the account in the reset
	 * request.
	 */
	private String phoneNum;
	private Button bt_reset_password;
	private String password;
	private String codeNum;
	private EditText view_reset_vcode;
	private EditText view_reset_password_new;
	private EditText et_getVcode_phone;
	/**
	 * Holds two pages: index 0 for the account, and index 1 for the code and new password. A
	 * successful code request switches it to index 1.
	 */
	private IndexViewPager mViewPager;
	private ArrayList<View> views;
	private ImageButton bt_password_isshow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forget_key);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		// Registers this activity with the application as the current context on every resume,
		// before the base class's resume runs.
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();
	}

	private void initData() {

	}

	private void initView() {
		initViewPager();
	}

	private void initViewPager() {
		mViewPager = (IndexViewPager) findViewById(R.id.activity_forgetKey_indexviewpager);
		LayoutInflater inflater = getLayoutInflater();
		View vPageFirst =  inflater.inflate(R.layout.view_forgetkey_first, null);
		View vPageScond =  inflater.inflate(R.layout.view_forgetkey_second, null);
		views = new ArrayList<>();
		views.add(vPageFirst);
		views.add(vPageScond);
		mViewPager.setAdapter(new IndexViewPagerAdapter(views));

		// Page fields are looked up on the inflated page views rather than on the activity layout.
		et_getVcode_phone = (EditText) vPageFirst.findViewById(R.id.et_update_phone);
		bt_getVcode = (Button) vPageFirst.findViewById(R.id.bt_getauth);
		
		view_reset_vcode = (EditText) vPageScond.findViewById(R.id.et_update_authcode);
		view_reset_password_new = (EditText) vPageScond.findViewById(R.id.et_update_pwd);
        bt_reset_password = (Button) vPageScond.findViewById(R.id.bt_sure);
		bt_password_isshow = (ImageButton) vPageScond.findViewById(R.id.bt_password_isshow);
		
		
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_titlebar_leftimage:
			finish();
			break;
		case R.id.bt_getauth:
			phoneNum = et_getVcode_phone.getText().toString();
			// An "@" in the input selects email validation, and anything else selects phone
			// validation. The "forgot" code request is sent only when the chosen check passes.
			if(!phoneNum.contains("@")){
				if(isPhoneNum(phoneNum)){
					getVcode(phoneNum, "forgot");
				}
			}else{
				if(isEmail(phoneNum)){
					getVcode(phoneNum, "forgot");
				}
			}
			break;
		case R.id.bt_sure:
			password = view_reset_password_new.getText().toString();
			codeNum = view_reset_vcode.getText().toString();
			// Only the new password is validated here. The code is sent as typed, even if it is
			// empty.
			if(isPassword(password)){
				forgetKey();
			}
			break;
		case R.id.bt_password_isshow:
            // Any input type other than exactly 0x91, including the starting one, switches to 0x91
            // on the first tap. 0x81 is the masked text-password type.
            if (view_reset_password_new.getInputType() != 0x00000091) {
                view_reset_password_new.setInputType(0x00000091);
                bt_password_isshow.setImageResource(R.mipmap.icon_paswd_show);
            }
            else {
                view_reset_password_new.setInputType(0x00000081);
                bt_password_isshow.setImageResource(R.mipmap.icon_wifipw_hide);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            view_reset_password_new.setSelection(view_reset_password_new.getText().length());
			break;
		default:
			break;
		}
	}

	private void getVcode(String account, String type) {
		showProgress("发送中...");
		HttpManageSan.getInstance().getVcode(account, type, new HttpManageSan.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManageSan.Error error) {
				dismissProgress();
				showCustomTipsDialog(null, "网络错误", "确定", null);
			}

			@Override
			public void onSuccess(int code, String response) {
				dismissProgress();
				HttpManageSan.EesponseEntity entry = new Gson().fromJson(response, HttpManageSan.EesponseEntity.class);
				LogUtil.LogXlink("response : " + entry.toString());
				// Response code 0 means the code was sent, so the pager moves to the second page.
				// Any other code shows the server's message in a dialog.
				switch (entry.getResponse_code()) {
				case 0:
					mViewPager.setCurrentItem(1);
					codeNum = fetchVcode(entry.getResponse_msg());
					// The code field is prefilled only when fetchVcode returns a non-null value.
					if(codeNum != null)
						view_reset_vcode.setText(codeNum);
					break;
				default:
					showCustomTipsDialog(entry.getResponse_msg());
					break;
				}
			}
		});
	}

	private String fetchVcode(String response_msg) {
		return null;
	}

	private void forgetKey() {
		showProgress();
		HttpManageSan.getInstance().forgotKey(phoneNum, codeNum, password, new HttpManageSan.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManageSan.Error error) {
				dismissProgress();
				showCustomTipsDialog(null, "网络错误", "确定", null);
			}

			@Override
			public void onSuccess(int code, String response) {
				dismissProgress();
				HttpManageSan.EesponseEntity entry = new Gson().fromJson(response, HttpManageSan.EesponseEntity.class);
				LogUtil.LogXlink("response : " + entry.toString());
				switch (entry.getResponse_code()) {
				case 0:
						// On success, the dialog's button first closes the dialog and then
						// finishes the activity.
						showCustomTipsDialog(null, "密码修改成功", "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismissCustomTipsDialog();
								finish();
							}
						});
					break;
				default:
					showCustomTipsDialog(entry.getResponse_msg());
					break;
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
