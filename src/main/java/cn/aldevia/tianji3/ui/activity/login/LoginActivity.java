/*
 * Runs the sign-in screen. It prefills the account fields from SharedPreferences, and its text
 * watchers make the login button clickable only while both fields hold text. It validates the
 * input and hands it to a LoginManager whose overridden callbacks hide the progress bar, report
 * failures and choose the next screen. The activity joins the application's login-activity list in
 * onCreate and leaves it in onDestroy, and both finish callbacks call exit_LoginActivities.
 * EventBus messages fill in credentials after a password reset or hide the progress bar.
 */
package cn.aldevia.tianji3.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.ui.activity.userinfo.ChooseSexActivity;
import cn.aldevia.tianji3.umeng.UMActionUtils;
import cn.aldevia.tianji3.utils.ActiveBoxUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.LoginManager;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.umeng.socialize.UMShareAPI;

import io.xlink.wifi.sdk.XlinkAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * False when the starting intent has no isExit extra. It is set once in initData, decides
     * whether a successful login opens MainActivity, and is forwarded to registration.
     */
    private   boolean       mIsExit;
    private UMActionUtils  umActionUtils   = new UMActionUtils();
    public static final String ERROR_TO_LOGIN = "ERROR_TO_LOGIN";
    public static Intent       tokenServiceIntent;
    public static final int    LOGIN_SUC      = 1;
    private ImageView bt_password_isshow;
    private EditText  et_login_name;
    private EditText  et_login_password;
    private ImageView phoneNumberClear;
    private ImageView passwordClear;


    private ProgressBar progressBar;
    private LoginManager manager;
    private RelativeLayout userLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EventBus.getDefault().register(this);
        TianjiApplication.getInstance().add_AddLoginActivitytoList(this);
        // initLogin runs before initView, so manager exists before any login click. Its callbacks
        // use progressBar, which initView assigns, and they only fire after a login has started.
        initLogin();
        initData();
        initView();
    }

    private void initLogin() {
        // The null check keeps a single manager per activity even if initLogin runs again.
        if (manager == null) {
            manager = new LoginManager(this, umActionUtils) {
                @Override
                protected void onLoginStepFal(int status) {
                    LogUtil.i("onLoginStepFal");
                    progressBar.setVisibility(View.GONE);
                    LoginActivity.this.dismissProgress();
                    ToastUtils.showToast("登录失败");
                }

                @Override
                protected void onLoginXlinkStepFal(HttpManage.Error error) {
                    progressBar.setVisibility(View.GONE);
                    // A null error carries no server code, so a generic network dialog is shown.
                    // Otherwise the code picks the tip: 4001007 and 4001008 share name_err_hint,
                    // 4041011 gets a fixed unregistered-number text, 5031001 gets
                    // service_err_hint, and any other code falls back to a generic network text.
                    if (null == error) {
                        LoginActivity.this.showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                    } else {
                        String tips;
                        switch (error.getCode()) {
                            case 4001007:
                            case 4001008:
                                tips = LoginActivity.this.getString(R.string.name_err_hint);
                                break;
                            case 4041011:
                                tips = "该手机号未被注册"; // 未注册
                                break;
                            case 5031001:
                                tips = LoginActivity.this.getString(R.string.service_err_hint); //服务器异常
                                break;
                            default:
                                tips = "网络异常";
                                break;
                        }
                        LoginActivity.this.showCustomTipsDialog(null, tips, "确定");
                    }
                }

                @Override
                protected void onFinishLoginSuc() {
                    LogUtil.i("onFinishLoginSuc:type:"+type);
                    progressBar.setVisibility(View.GONE);
                    LoginActivity.this.dismissProgress();
                    // type comes from LoginManager, and a value of 1 opens ChooseSexActivity.
                    // Otherwise MainActivity with intentCode 1 opens only when mIsExit is true,
                    // and when neither applies no new screen is started.
                    if (type==1){
                        LoginActivity.this.startActivity(new Intent(getActivity(), ChooseSexActivity.class));
                    }else if (mIsExit) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("intentCode", 1);
                        LoginActivity.this.startActivity(intent);
                    }
                    // Runs on every success path and also in onFinishLoginFal; it is the
                    // counterpart of add_AddLoginActivitytoList in onCreate.
                    TianjiApplication.getInstance().exit_LoginActivities();
                    LoginActivity.this.overridePendingTransition(-1, R.anim.dialog_exit);
                }

                @Override
                protected void onFinishLoginFal() {
                    LogUtil.i("onFinishLoginFal");
                    progressBar.setVisibility(View.GONE);
                    LoginActivity.this.dismissProgress();
                    // Unlike the success path, a failed finishing step always opens MainActivity
                    // with intentCode 1, whatever mIsExit holds.
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("intentCode", 1);
                    LoginActivity.this.startActivity(intent);
                    TianjiApplication.getInstance().exit_LoginActivities();
                    LoginActivity.this.overridePendingTransition(-1, R.anim.dialog_exit);
                }
            };
        }

    }

    private void initView() {
        et_login_password = (EditText) findViewById(R.id.bt_login_password);
        et_login_name = (EditText) findViewById(R.id.et_login_name);
        bt_password_isshow = (ImageView) findViewById(R.id.bt_password_isshow);
        TextView bt_forgetKey = (TextView) findViewById(R.id.bt_forgetKey);
        TextView bt_register = (TextView) findViewById(R.id.bt_register);
        userLogin = (RelativeLayout) findViewById(R.id.usser_login);
        ImageView skip_text = (ImageView) findViewById(R.id.skip_text);
        phoneNumberClear = (ImageView) findViewById(R.id.phonenumber_clear);
        passwordClear = (ImageView) findViewById(R.id.password_clear);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        bt_password_isshow.setOnClickListener(this);
        bt_forgetKey.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        userLogin.setOnClickListener(this);
        skip_text.setOnClickListener(this);
        phoneNumberClear.setOnClickListener(this);
        passwordClear.setOnClickListener(this);

        // Watchers are attached before the saved values are set below, so prefilling runs them and
        // sets the login button state. Setting the name while the password is still empty leaves
        // login unclickable; setting the password next makes it clickable.
        usernameWatch();
        passwordWatch();

        //初始化账号密码
        String phone_key = SharedPreferencesUtil.queryValue("LOGIN_NAME");
        // A saved LOGIN_NAME wins, and bind_email is used only when no name is stored. With
        // neither saved, the field keeps its layout state.
        if (!TextUtils.isEmpty(phone_key)) {
            et_login_name.setText(phone_key);
            et_login_name.setSelection(phone_key.length());
        } else {
            String email_key = SharedPreferencesUtil.queryValue("bind_email");
            if (!TextUtils.isEmpty(email_key)) {
                et_login_name.setText(SharedPreferencesUtil.queryValue("bind_email"));
            }
        }

        String pwd_key = SharedPreferencesUtil.queryValue("LOGIN_PW");
        if (!TextUtils.isEmpty(pwd_key)) {
            et_login_password.setText(pwd_key);
            et_login_password.setSelection(pwd_key.length());
        }
    }

    private void usernameWatch() {
        et_login_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String username = s.toString();
                // Both watchers apply the same rule from their own side: login is clickable with
                // the f39800 background only when both fields are non-empty, and otherwise it is
                // unclickable with the fbd79b background.
                if (username.length() > 0) {
                    phoneNumberClear.setVisibility(View.VISIBLE);
                    if (et_login_password.getText().length() > 0) {
                        userLogin.setClickable(true);
                        userLogin.setBackgroundResource(R.drawable.bg_round_orange_f39800_55);
                    } else {
                        userLogin.setClickable(false);
                        userLogin.setBackgroundResource(R.drawable.bg_round_orange_fbd79b_55);
                    }
                } else {
                    phoneNumberClear.setVisibility(View.INVISIBLE);
                    userLogin.setClickable(false);
                    userLogin.setBackgroundResource(R.drawable.bg_round_orange_fbd79b_55);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        et_login_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The clear icon hides whenever the field loses focus. The text watcher shows it
                // again on any text change, including a setText on an unfocused field.
                if (hasFocus) {
                    phoneNumberClear.setVisibility(View.VISIBLE);
                } else {
                    phoneNumberClear.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    private void passwordWatch() {
        et_login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String username = s.toString();
                if (username.length() > 0) {
                    passwordClear.setVisibility(View.VISIBLE);
                    if (et_login_name.getText().length() > 0) {
                        userLogin.setClickable(true);
                        userLogin.setBackgroundResource(R.drawable.bg_round_orange_f39800_55);
                    } else {
                        userLogin.setClickable(false);
                        userLogin.setBackgroundResource(R.drawable.bg_round_orange_fbd79b_55);
                    }
                } else {
                    passwordClear.setVisibility(View.INVISIBLE);
                    userLogin.setClickable(false);
                    userLogin.setBackgroundResource(R.drawable.bg_round_orange_fbd79b_55);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        et_login_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    passwordClear.setVisibility(View.VISIBLE);
                } else {
                    passwordClear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initData() {
        mIsExit = getIntent().getBooleanExtra("isExit", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActiveBoxUtils.ab_in_Resume();
        umActionUtils.inResume(this);
        // The same key is marked with 1 here and with 2 in onPause. ActiveBoxUtils and
        // umActionUtils get matching resume and pause calls.
        CalculateEventUtils.markAction(this, "002",1);
        LogUtil.i_test("LoginActivity onresume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActiveBoxUtils.ab_in_Pause();
        umActionUtils.inPause(this);
        CalculateEventUtils.markAction(this, "002",2);
        LogUtil.i_test("LoginActivity onresume");
    }

    @Override
    protected void onDestroy() {
        // List removal and EventBus unregistering run before super.onDestroy, undoing the
        // registrations made in onCreate.
        TianjiApplication.getInstance().remove_AddLoginActivitytoList(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ActiveBoxUtils.ab_in_Destroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.skip_text:
                onBackPressed();
                break;

            case R.id.phonenumber_clear:
                // Clearing the name also clears the password, which through the watchers leaves
                // login unclickable.
                et_login_name.setText("");
                et_login_password.setText("");
                break;

            case R.id.password_clear:
                et_login_password.setText("");
                break;

            case R.id.bt_password_isshow://是否显示密码

                // Toggles the field between input types 145 and 129, with ic_login_eye shown for
                // 145 and ic_login_noeye for 129. Any type other than 145, such as the layout's
                // initial one, counts as hidden and switches to 145.
                if (et_login_password.getInputType() != 145) {
                    et_login_password.setInputType(145);
                    bt_password_isshow.setImageResource(R.mipmap.ic_login_eye);
                } else {
                    et_login_password.setInputType(129);
                    bt_password_isshow.setImageResource(R.mipmap.ic_login_noeye);
                }
                // Keeps the cursor after the last character once the input type has changed.
                et_login_password.setSelection(et_login_password.getText().length());
                break;

            case R.id.bt_forgetKey: //忘记密码
                CalculateEventUtils.markClick(this, "002-03");
                Intent intent2 = new Intent(LoginActivity.this, ForgetKeyActivity.class);
                String phone = et_login_name.getText().toString();
                // The phone extra is added only for non-empty text, so an empty name field sends
                // no extra at all.
                if (!TextUtils.isEmpty(phone)) {
                    intent2.putExtra("phone", phone);
                }
                startActivity(intent2);
                break;

            case R.id.usser_login: //登录

                // The Xlink agent is started before any validation, so it starts even when the
                // input below is then rejected.
                if (!XlinkAgent.getInstance().isConnectedLocal()) {
                    XlinkAgent.getInstance().start();
                }
                String phoneNum = et_login_name.getText().toString();
                String password = et_login_password.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    showCustomTipsDialog(getString(R.string.input_phone_hint));
                    return;
                }
                boolean result;
                if (phoneNum.contains("@")) {
                    result = isEmail(phoneNum);
                } else {
                    result = isPhoneNum(phoneNum);
                }
                if (!result) {
                    return;
                }

                if (!isPassword(password)) {
                    return;
                }

                // The bar shown here is hidden again by each LoginManager callback or by a
                // close_progress event.
                progressBar.setVisibility(View.VISIBLE);
                manager.startLogin(phoneNum, password);
                break;

            case R.id.bt_register://注册
                // mIsExit is forwarded under the same isExit key, and this screen finishes after
                // starting registration.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class).putExtra("isExit", mIsExit);
                CalculateEventUtils.markClick(this, "002-01");
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so dialog_exit applies to this screen's closing; the skip button
        // also goes through here.
        overridePendingTransition(-1, R.anim.dialog_exit);
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // getMsg() must not be null, since switching on a null String throws NullPointerException.
        // forget_finish fills both fields from the event, which through the watchers can make
        // login clickable.
        switch (event.getMsg()) {
            case "forget_finish":
                et_login_name.setText(event.getPhone());
                et_login_password.setText(event.getPsw());
                break;
            case "close_progress":
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean checkEmail(String email) {
        //  验证邮箱的正则表达式
        String format = "^[a-z0-9A-Z]((?:[-|\\.][_|\\.]?|_)?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

        // Null, empty and whitespace-only input returns false before any pattern is compiled.
        if (email == null || email.trim().equals("")) {
            return false;
        } else {
            //正则表达式的模式 编译正则表达式
            Pattern p = Pattern.compile(format);
            //正则表达式的匹配器
            Matcher m = p.matcher(email);
            //进行正则匹配
            return m.matches();

        }
    }
}
