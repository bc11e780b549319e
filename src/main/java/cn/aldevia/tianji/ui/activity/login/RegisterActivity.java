/*
 * Registers a new account in two steps: the first page requests a signup code for a phone number
 * or email, and the second collects the code, a password and a nickname and submits them. A
 * successful code request moves the pager to the second page. It also starts a countdown on the
 * resend label, driven by timeHandler and run calling each other once a second; requestError and
 * onDestroy stop that loop. onClick is registered on the page buttons and checks input before any
 * request. The account captured in phoneNum on the first page is reused for resends and for
 * registration.
 */
package cn.aldevia.tianji.ui.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.http.HttpManageSan;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.adapter.IndexViewPagerAdapter;
import cn.aldevia.tianji.ui.view.IndexViewPager;
import cn.aldevia.tianji.utils.LogUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private EditText Et_nicename;
	private ImageButton bt_password_isshow;
	private IndexViewPager mViewPager;
	private ArrayList<View> views;
	private Button getCode;
	private TextView get_vcode;
	private Button register;
	private String codeNum;
	/**
	 * Number of countdown ticks so far. It is reset to 0 whenever the countdown ends or restarts.
	 */
	int time = 0;
	private EditText password;
	private EditText verifycode;
	private String phoneNum;
	private EditText phonenumber;

	/**
	 * Each message is one tick: time goes up by one, and while it stays below 60 the label shows
	 * 120 minus time and run schedules the next tick. For example, the first message arrives at
	 * once, giving time 1 and the label "119 s". The 60th message re-enables the label with the
	 * resend text and resets time to 0.
	 */
	private Handler timeHandler = new Handler(){
		public void handleMessage(Message msg) {
			time++;
			if(time<60){
				get_vcode.setText((120 - time)+" s");
				get_vcode.setEnabled(false);
				timeHandler.post(run);
			} else {
				get_vcode.setText("重新获取");
				get_vcode.setEnabled(true);
				timeHandler.removeCallbacks(run);
				time = 0;
			}
		};
	};
	/**
	 * Sends the next tick message one second later, so the handler and this runnable alternate to
	 * form a one-second loop.
	 */
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			timeHandler.sendEmptyMessageDelayed(0, 1000);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		initViewPager();
	}
	
	private void initViewPager() {
		mViewPager = (IndexViewPager) findViewById(R.id.activity_register_viewvager);
		LayoutInflater inflater = getLayoutInflater();
		View vPageFirst =  inflater.inflate(R.layout.activity_register_first, null);
		View vPageScond =  inflater.inflate(R.layout.activity_register_second, null);
		views = new ArrayList<>();
		views.add(vPageFirst);
		views.add(vPageScond);
		mViewPager.setAdapter(new IndexViewPagerAdapter(views));

		phonenumber = (EditText) vPageFirst.findViewById(R.id.activity_register_phonenumber);
        getCode = (Button) vPageFirst.findViewById(R.id.activity_reset_getcode);
		
		verifycode = (EditText) vPageScond.findViewById(R.id.et_register_authcode);
		password = (EditText) vPageScond.findViewById(R.id.et_register_pwd);
		Et_nicename = (EditText) vPageScond.findViewById(R.id.et_register_name);
		register = (Button) vPageScond.findViewById(R.id.bt_register);
		get_vcode = (TextView) vPageScond.findViewById(R.id.tv_resend);
		bt_password_isshow = (ImageButton) vPageScond.findViewById(R.id.bt_password_isshow);
		
		SpannableString ss = new SpannableString("密码(6-16位数字、字母和符号)");//定义hint的值
	    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true);//设置字体大小 true表示单位是sp
	    // The span runs from index 2 to the end. The first two characters of the hint keep the
	    // field's own size, and only the bracketed part is drawn at 15sp.
	    ss.setSpan(ass, 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		password.setHint(new SpannedString(ss));

		SpannableString s2 = new SpannableString("昵称(1-16位字符)");//定义hint的值
	    AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(15,true);//设置字体大小 true表示单位是sp
	    s2.setSpan(ass2, 2, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Et_nicename.setHint(new SpannedString(s2));
		
		// The resend label on the second page is also a click target, but the countdown disables
		// it while it runs.
		getCode.setOnClickListener(this);
		register.setOnClickListener(this);
		get_vcode.setOnClickListener(this);
		bt_password_isshow.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.activity_reset_getcode:
			phoneNum = phonenumber.getText().toString();
			// An "@" selects email validation, and anything else selects phone validation. The
			// "signup" code request is sent only when the chosen check passes.
			if (!phoneNum.contains("@")) {
				if (isPhoneNum(phoneNum))
				{
					getVcode(phoneNum, "signup");
				}
			}
			else if (isEmail(phoneNum))
			{
				getVcode(phoneNum, "signup");
			}
			break;
		
		case R.id.bt_register_return:
			// Going back from the first page closes the screen. From the second page it returns to
			// the first and removes any posted run callback.
			switch (mViewPager.getCurrentItem()) {
			case 0:
				finish();
				break;
			case 1:
				mViewPager.setCurrentItem(0);
				timeHandler.removeCallbacks(run);
				break;
			default:
				break;
			}
			break;
		case R.id.tv_resend:
			// Starts a tick right away, then requests a new code for the account stored on the
			// first page. A successful response restarts the countdown from zero.
			timeHandler.sendEmptyMessage(0);
			getVcode(phoneNum, "signup");
			break;
		case R.id.bt_register:
			String pass = password.getText().toString();
			String nicename = Et_nicename.getText().toString();
			codeNum = verifycode.getText().toString();
			// Both the password and the nickname must pass validation before registering. The code
			// is sent as typed.
			if(!isPassword(pass) || !isNicename(nicename)){
				break;
			}
			LogUtil.LogXlink("codeNum : " + codeNum);
			register(phoneNum, pass, codeNum, nicename);
			break;
        case R.id.bt_password_isshow:
            // Any input type other than 0x91 switches to 0x91, and 0x91 switches back to 0x81. The
            // icon changes to match, and the cursor is then moved to the end of the text.
            if (password.getInputType() != 0x00000091) {
                password.setInputType(0x00000091);
                bt_password_isshow.setImageResource(R.mipmap.icon_password_show);
            }
            else {
                password.setInputType(0x00000081);
                bt_password_isshow.setImageResource(R.mipmap.icon_password_hide);
            }
            password.setSelection(password.getText().length());
            break;
		}
	}
	

	private void register(String phone, String password, String code, String nice_name){
		showProgress("注册中...");
		// The account is passed in both the first and the third argument positions.
		HttpManageSan.getInstance().register(phone, password, phone, code, nice_name, new HttpManageSan.ResultCallback<String>() {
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
						// Code 0 shows a toast and finishes the activity. For every code,
						// including 0, the server's message is then shown in a dialog.
						switch (entry.getResponse_code()) {
						case 0:
							Toast.makeText(TianjiApplication.getInstance(),"注册成功",Toast.LENGTH_LONG).show();
							finish();
							break;
						default:
							break;
						}
						showCustomTipsDialog(entry.getResponse_msg());
					}
				});

	}
	

	/**
	 * Restores the resend label and clears both the posted runnable and any queued tick message,
	 * so the countdown stops and starts again from zero next time.
	 */
	private void requestError() {
		get_vcode.setText("重新获取");
		get_vcode.setEnabled(true);
		timeHandler.removeCallbacks(run);
		timeHandler.removeMessages(0);
		time = 0;
	}

	private void getVcode(String account, String method) {
		showProgress("正在发送中...");
		HttpManageSan.getInstance().getVcode(account, method, new HttpManageSan.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManageSan.Error error) {
				dismissProgress();
				showCustomTipsDialog(null, "网络错误", "确定", null);
				requestError();
			}

			@Override
			public void onSuccess(int code, String response) {
				dismissProgress();
				HttpManageSan.EesponseEntity entry = new Gson().fromJson(response, HttpManageSan.EesponseEntity.class);
				LogUtil.LogXlink("response : " + entry.toString());
				switch (entry.getResponse_code()) {
				case 0:
					mViewPager.setCurrentItem(1);
					// Clearing pending callbacks and messages before sending a fresh tick keeps a
					// single countdown loop running and restarts it at time 0, even when a resend
					// tap has already started one.
					timeHandler.removeCallbacks(run);
					timeHandler.removeMessages(0);
					time = 0;
					timeHandler.sendEmptyMessage(0);
					break;
				default:
					showCustomTipsDialog(entry.getResponse_msg());
					break;
				}
			}
		});
	}

	private String fetchVcode(String response_msg) {
		// Joins every run of digits and dots in order; for example, "code 12 and 34" gives "1234".
		// With no match, the result is an empty string.
		Pattern p = Pattern.compile("[0-9\\.]+");
		Matcher m = p.matcher(response_msg);
		String code = "";
		while (m.find()) {
			code += m.group();
		}
		return code;
	}

	@Override
	protected void onDestroy() {
		// Removing all callbacks and messages stops the countdown, so no tick touches the views
		// after the activity is destroyed.
		timeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
