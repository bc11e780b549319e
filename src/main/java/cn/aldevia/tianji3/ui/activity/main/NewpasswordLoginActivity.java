/*
 * Lets the user set a new password, either as an in-app change or as a reset after a forgotten
 * password, as chosen by the "from" extra. Typing six or more characters enables the confirm
 * button. A click trims the text, checks for a length of 6 to 20, shows the progress bar and posts
 * to the matching endpoint with the "verification" extra as code. A successful change saves the
 * login name and password to shared preferences, posts "update_finish" and closes; a successful
 * reset opens LoginActivity, posts "forget_finish" and closes. Each failure path hides the bar.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.login.LoginActivity;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class NewpasswordLoginActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;

    @Bind(R.id.password_login_new)
    EditText mPasswordLoginNew;
    @Bind(R.id.newpassword_clear)
    ImageView mNewpasswordClear;
    @Bind(R.id.seepassword_new)
    ImageView mSeepasswordNew;
    @Bind(R.id.usser_login_new)
    Button mUsserLoginNew;


    /**
     * Whether the password is shown as plain text; it starts false (masked) and flips on each eye
     * tap.
     */
    private boolean eysOpen;
    private Context mContext = this;
    /**
     * Compared against "updatePassword" and "forgetPassword" in onClick to pick the submit path.
     */
    private String mFrom;
    /**
     * Verification code from the Intent, sent as code by both requests.
     */
    private String mVerification;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newpassword_login);
        ButterKnife.bind(this);
        //密码输入框使用默认字体
        mPasswordLoginNew.setTypeface(Typeface.DEFAULT);
        mFrom = getIntent().getStringExtra("from");
        mVerification = getIntent().getStringExtra("verification");
        mTvCenter.setText(R.string.input_password);
        initListener();
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mUsserLoginNew.setOnClickListener(this);
        mNewpasswordClear.setOnClickListener(this);
        mSeepasswordNew.setOnClickListener(this);
        passwordWatcht();
    }

    private void passwordWatcht() {
        mPasswordLoginNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw, untrimmed length, so five letters plus a trailing space enable
                // the button, yet the click trims the text to five and shows the
                // input_nice_password toast.
                if (s.toString().length() >= 6) {
                    mUsserLoginNew.setEnabled(true);
                } else {
                    mUsserLoginNew.setEnabled(false);
                }
                // Text over 20 characters only triggers a warning and is not cut; submitting it is
                // then rejected by the 6 to 20 check.
                if (s.toString().length() > 20) {
                    ToastUtils.showToast(mContext, getString(R.string.up_to_max));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.newpassword_clear:
                // Clearing fires onTextChanged with length 0, which disables the submit button
                // again.
                mPasswordLoginNew.setText("");
                break;
            case R.id.seepassword_new:
                passwordLook();
                break;
            case R.id.usser_login_new:
                // mFrom must not be null here, because a switch on a null String throws
                // NullPointerException; any value other than these two makes the click do nothing.
                switch (mFrom) {
                    case "updatePassword":
                        updatePassword();
                        break;
                    case "forgetPassword":
                        loginForNewPsw();
                        break;
                }

                break;
        }
    }

    /**
     * The first eye tap reaches onClick, which replaces the eye's listener with the toggle below.
     * Later taps go straight to that toggle and no longer pass through onClick.
     */
    private void passwordLook() {
        mSeepasswordNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eysOpen) {
                    mPasswordLoginNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mSeepasswordNew.setImageResource(R.mipmap.ic_login_noeye);
                    // Same as eysOpen = !eysOpen; in this branch it sets false, matching the
                    // masked text.
                    eysOpen = eysOpen ? false : true;
                } else {
                    // With eysOpen false at start, the first tap shows the password as plain text
                    // and sets eysOpen to true.
                    mPasswordLoginNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mSeepasswordNew.setImageResource(R.mipmap.ic_login_eye);
                    eysOpen = eysOpen ? false : true;
                }
                //光标移到末尾
                mPasswordLoginNew.setSelection(mPasswordLoginNew.getText().toString().length());
            }
        });
        // Runs the newly set toggle at once, so the tap that installed it also takes effect.
        mSeepasswordNew.performClick();
    }

    //通过“忘记密码”找回-设置新密码
    private void loginForNewPsw() {
        // Trimmed before the checks, so surrounding spaces neither count toward the length nor get
        // sent.
        String newPsw = mPasswordLoginNew.getText().toString().trim();
        if (TextUtils.isEmpty(newPsw)) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.input_passwd_hint2));
        } else if (newPsw.length() >= 6 && newPsw.length() <= 20) {
            String mobile = getIntent().getStringExtra("mobile");
            String hashCode = getIntent().getStringExtra("hashkey");
            // mobile comes from the Intent extra of the same name; setNewPassword sends it along
            // with the new password and mVerification.
            setNewPassword(mobile, hashCode, newPsw);

        } else {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.input_nice_password));
        }
    }

    //更新密码
    private void updatePassword() {
        String PasswordLogin = mPasswordLoginNew.getText().toString().trim();
        if (TextUtils.isEmpty(PasswordLogin)) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.input_passwd_hint2));
        } else if (PasswordLogin.length() >= 6 && PasswordLogin.length() <= 20) {
            // The bar is hidden again on every outcome: both status branches, a parse error, and
            // onErr.
            mProgressBar.setVisibility(View.VISIBLE);
            // Held in a final local so the callback stores exactly the password that was sent.
            final String password = PasswordLogin;
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("user_id", "" + User.getInstance().getId());
            paramsMap.put("new_password", PasswordLogin);
            paramsMap.put("type", "2");
            paramsMap.put("code", mVerification);
            HttpUtils.postByMap("https://api.health-service.example/webapp/User/setPassword", paramsMap, new HttpCallback<String>() {
                @Override
                public void onSuc(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // getInt throws when status is absent, which lands in the catch and shows
                        // the network failure toast.
                        int status = json.getInt("status");
                        switch (status) {
                            case 1:
                                ToastUtils.showToast(getString(R.string.success_update));
                                mProgressBar.setVisibility(View.GONE);
                                // On success, the mobile extra and the sent password are saved
                                // under LOGIN_NAME and LOGIN_PW, and the update_finish event is
                                // posted before finish.
                                SharedPreferencesUtil.keepShared("LOGIN_NAME", getIntent().getStringExtra("mobile"));
                                SharedPreferencesUtil.keepShared("LOGIN_PW", password);
                                EventBus.getDefault().post(new FirstEvent("update_finish"));
                                finish();
                                break;
                            default:
                                mProgressBar.setVisibility(View.GONE);
                                ToastUtils.showToast(getString(R.string.update_faile));
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mProgressBar.setVisibility(View.GONE);
                        ToastUtils.showToast(getString(R.string.network_faile));
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    mProgressBar.setVisibility(View.GONE);
                    // Only HttpException bodies are parsed; any other error type just hides the
                    // bar with no toast.
                    if (ex instanceof HttpException) {
                        HttpException httpEx = (HttpException) ex;
                        try {
                            String errorResult = httpEx.getResult();
                            JSONObject errJsonObject = new JSONObject(errorResult);
                            String errStr = null;
                            if (errJsonObject.has("message")) {
                                errStr = errJsonObject.getString("message");
                                // The server's message is shown as is; a body without message
                                // shows nothing.
                                ToastUtils.showToast(x.app(), errStr);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

        } else {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.input_nice_password));
        }
    }

    private void setNewPassword(String mobile, String hashCode, String newPsw) {
        mProgressBar.setVisibility(View.VISIBLE);
        Map<String, String> paramsMapSport = new HashMap<>();
        paramsMapSport.put("mobile", mobile);
        paramsMapSport.put("password", newPsw);
        paramsMapSport.put("code", mVerification);
        HttpUtils.postByMap("https://api.health-service.example/webapp/User/reset", paramsMapSport, new HttpCallback<String>() {
            @Override
            public void onSuc(String jsonObject) {
                // Starts at 0 but is overwritten by the parsed status before the switch uses it.
                int status=0;
                try {
                    status=new JSONObject(jsonObject).getInt("status");
                    Intent intent;
                    switch (status){
                        case 1:
                        // On status 1 the login screen opens, the bar hides, a forget_finish event
                        // is posted with the mobile and new password, and this screen closes.
                        intent= new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        mProgressBar.setVisibility(View.GONE);
                        EventBus.getDefault().post(new FirstEvent("forget_finish", false, mobile, newPsw));
                        finish();
                        break;
                        // Any status other than 1, including 0, is treated as failure.
                        default:
                        mProgressBar.setVisibility(View.GONE);
                        ToastUtils.showToast(getString(R.string.update_faile));
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.network_faile));
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                mProgressBar.setVisibility(View.GONE);
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject errJsonObject = new JSONObject(errorResult);
                        // Status 0 shows can_not_update_password and 1 shows update_faile; any
                        // other status shows no toast, and a body without status throws into the
                        // catch and shows network_faile.
                        int errStatus = errJsonObject.getInt("status");
                        if (errStatus == 0) {
                            ToastUtils.showToast(getString(R.string.can_not_update_password));
                        }
                        if (errStatus == 1) {
                            ToastUtils.showToast(getString(R.string.update_faile));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(getString(R.string.network_faile));
                    }
                }
            }
        });
    }
}
