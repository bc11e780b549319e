/*
 * Runs a two-page phone sign-up flow: the first page takes an 11-character number plus an
 * agreement checkbox, and the second takes a six-digit SMS code. Tapping the get-code button posts
 * the number to a send-SMS endpoint. On status 1 the pager moves to page two, and a one-second
 * Handler countdown locks the resend link. When the code view reports completion, register posts
 * the number, code and device fields, and on status 1 hands the raw response to LoginManager,
 * whose overridden callbacks route onward and close the listed login activities. The time field is
 * shared by the countdown, back handling and the resend click.
 */
package cn.aldevia.tianji3.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.ui.activity.mine.UserProtocolActivity;
import cn.aldevia.tianji3.ui.activity.userinfo.ChooseSexActivity;
import cn.aldevia.tianji3.ui.adapter.IndexViewPagerAdapter;
import cn.aldevia.tianji3.ui.view.IndexViewPager;
import cn.aldevia.tianji3.ui.view.VerificationCodeView;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.umeng.UMActionUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.LoginManager;
import cn.aldevia.tianji3.utils.PhoneUtils;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.SpannableTextUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * Serves as the click listener for both pages and as the code view's completion callback; it joins
 * an application-wide list of login activities in onCreate and leaves it in onDestroy.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, VerificationCodeView.InputCompleteListener {
    private CheckBox cbArrow;
    private Button getCode;
    private TextView tvPhone;
    private VerificationCodeView verifyCode;
    private TextView getVerificationCode;
    private IndexViewPager mViewPager;
    private TextView userProtocol;
    private EditText EtPhoneNumber;
    private ImageView numberRegisteredClear;
    /**
     * The same instance is handed to LoginManager and driven from onResume and onPause.
     */
    private UMActionUtils umActionUtils = new UMActionUtils();
    private LoginManager manager;
    private NormalDialog errorDialog;
    public static final int REGISTER_SUC = 1;
    /**
     * Read from the "isExit" extra, defaulting to false; it decides whether a successful login
     * that is not type 1 opens MainActivity, and it is forwarded when switching to LoginActivity.
     */
    private boolean mIsExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Being in this list lets exit_LoginActivities close this screen together with the other
        // login screens once login ends.
        TianjiApplication.getInstance().add_AddLoginActivitytoList(this);
        mIsExit = getIntent().getBooleanExtra("isExit", false);
        // initView must run before initCheckBox, initUserProtocol and usernameWatch, because they
        // attach listeners to views looked up there; initLogin only builds the manager, whose
        // callbacks touch verifyCode later.
        initLogin();
        initView();
        initCheckBox();
        initUserProtocol();
        usernameWatch();
    }

    private void initLogin() {
        // The null check keeps a single manager per activity instance even if this is called
        // again.
        if (manager == null) {
            manager = new LoginManager(this, umActionUtils) {
                @Override
                protected void onLoginStepFal(int code) {
                    LogUtil.i("onLoginStepFal:" + code);
                    RegisterActivity.this.dismissProgress();
                    RegisterActivity.this.verifyCode.clearInputContent();
                    ToastUtils.showToast("登录失败");
                }

                @Override
                protected void onLoginXlinkStepFal(HttpManage.Error error) {
                    // A null error is treated as a network problem and uses the four-argument
                    // dialog overload instead of the three-argument one below.
                    if (error == null) {
                        RegisterActivity.this.showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                        return;
                    }
                    String errorStr = "";
                    // 4001007 and 4001008 share one string resource, 4041011 gets a literal
                    // message, 5031001 gets a service-error resource, and any other code falls to
                    // a generic text.
                    switch (error.getCode()) {
                        case 4001007:
                        case 4001008:
                            errorStr = RegisterActivity.this.getString(R.string.name_err_hint);
                            break;
                        case 4041011:
                            errorStr = "该手机号未被注册";
                            break;
                        case 5031001:
                            errorStr = RegisterActivity.this.getString(R.string.service_err_hint);
                            break;
                        default:
                            errorStr = "网络异常";
                            break;
                    }
                    RegisterActivity.this.showCustomTipsDialog(null, errorStr, "确定");
                }

                @Override
                protected void onFinishLoginSuc() {
                    LogUtil.i("onFinishLoginSuc:type：" + type + ",mIsExit:" + RegisterActivity.this.mIsExit);
                    RegisterActivity.this.dismissProgress();
                    RegisterActivity.this.verifyCode.clearInputContent();
                    // type is a field of LoginManager: 1 opens ChooseSexActivity; otherwise
                    // MainActivity with intentCode 1 is started only when mIsExit is true, and
                    // when it is false no new screen is started here.
                    if (type == 1) {
                        Intent intent = new Intent(getActivity(), ChooseSexActivity.class);
                        RegisterActivity.this.startActivity(intent);
                    } else if (RegisterActivity.this.mIsExit) {
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        intent.putExtra("intentCode", 1);
                        RegisterActivity.this.startActivity(intent);
                    }
                    // Closes every activity in the login list, this one included, so what remains
                    // is the screen started above or whatever lay beneath.
                    TianjiApplication.getInstance().exit_LoginActivities();
                    RegisterActivity.this.overridePendingTransition(-1, R.anim.dialog_exit);
                }

                @Override
                protected void onFinishLoginFal() {
                    LogUtil.i("onFinishLoginFal");
                    RegisterActivity.this.dismissProgress();
                    RegisterActivity.this.verifyCode.clearInputContent();
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    intent.putExtra("intentCode", 1);
                    RegisterActivity.this.startActivity(intent);
                    TianjiApplication.getInstance().exit_LoginActivities();
                    RegisterActivity.this.overridePendingTransition(-1, R.anim.dialog_exit);
                }
            };
        }
    }


    private void initView() {
        mViewPager = (IndexViewPager) findViewById(R.id.activity_register_viewvager);
        // Both pages are inflated without a parent and handed to the adapter in order, so index 0
        // is phone entry and index 1 is code entry; onBackPressed and getVCode rely on these
        // indexes.
        View vPageFirst = View.inflate(this, R.layout.activity_register_first, null);
        View vPageSecond = View.inflate(this, R.layout.activity_register_second, null);
        ArrayList<View> views = new ArrayList<>();
        views.add(vPageFirst);
        views.add(vPageSecond);
        IndexViewPagerAdapter adapter = new IndexViewPagerAdapter(views);
        mViewPager.setAdapter(adapter);

        ImageView ivClose = (ImageView) vPageFirst.findViewById(R.id.iv_close);//第一个工作区
        TextView normalLogin = (TextView) vPageFirst.findViewById(R.id.normal_login);
        EtPhoneNumber = ((EditText) vPageFirst.findViewById(R.id.activity_register_phonenumber));
        numberRegisteredClear = ((ImageView) vPageFirst.findViewById(R.id.number_registered_clear));
        getCode = (Button) vPageFirst.findViewById(R.id.activity_reset_getcode);
        userProtocol = (TextView) vPageFirst.findViewById(R.id.user_protocol);
        cbArrow = (CheckBox) vPageFirst.findViewById(R.id.cb_arrow);

        ImageView ivLeft = ((ImageView) vPageSecond.findViewById(R.id.iv_left));//第二个工作区
        TextView tvCenter = (TextView) vPageSecond.findViewById(R.id.tv_center);
        tvPhone = (TextView) vPageSecond.findViewById(R.id.tv_phone);
        verifyCode = (VerificationCodeView) vPageSecond.findViewById(R.id.my_code);
        getVerificationCode = (TextView) vPageSecond.findViewById(R.id.re_get_verification_code);

        tvCenter.setText(R.string.verification_code);
        ivClose.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        normalLogin.setOnClickListener(this);
        numberRegisteredClear.setOnClickListener(this);
        getVerificationCode.setOnClickListener(this);
        verifyCode.setInputCompleteListener(this);
        getCode.setOnClickListener(this);
    }

    /**
     * The button is enabled only with cbArrow checked and exactly 11 characters, e.g.
     * "1381234567" (10) keeps it disabled.
     */
    private void usernameWatch() {
        EtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // onCheckedChanged only runs when the box changes, so the length check below must
                // also run here.
                if (editable.toString().length() > 0) {
                    numberRegisteredClear.setVisibility(View.VISIBLE);
                } else {
                    numberRegisteredClear.setVisibility(View.INVISIBLE);
                }
                // For example, eleven characters with the box unticked still leave the button
                // disabled.
                if (cbArrow.isChecked() && editable.toString().length() == 11) {
                    getCode.setEnabled(true);
                } else {
                    getCode.setEnabled(false);
                }
            }
        });
    }

    private void initUserProtocol() {
        // Makes the given substring of userProtocol clickable and colored; updateDrawState drops
        // the default underline while the color span still applies.
        SpannableTextUtils.setOnclickAndColor(userProtocol, "《天际云健康用户协议》", new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(RegisterActivity.this, UserProtocolActivity.class));
            }
        }, new ForegroundColorSpan(getResources().getColor(R.color.orange_f39800)));
    }

    private void initCheckBox() {
        cbArrow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the rule in afterTextChanged, so whichever of box or text changes last
                // decides the button; ticking the box with 11 characters already typed enables it.
                if (isChecked && EtPhoneNumber.getText().length() == 11) {
                    getCode.setEnabled(true);
                } else {
                    getCode.setEnabled(false);
                }
            }
        });
    }

    /**
     * Called after a code is sent, so page two opens with empty boxes and the keyboard shown.
     */
    public void setEmpty() {
        verifyCode.clearInputContent();
        verifyCode.setInputMethodShow();
    }

    @Override
    public void onBackPressed() {
        // Page 0 leaves the activity with the exit animation. Page 1 returns to page 0 and stops
        // the countdown; resetting time to 0 lets the resend check pass and lets the next
        // successful send start a fresh countdown.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                super.onBackPressed();
                overridePendingTransition(-1, R.anim.dialog_exit);
                break;
            case 1:
                mViewPager.setCurrentItem(0);
                timeHandler.removeMessages(0);
                time = 0;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.number_registered_clear:
                EtPhoneNumber.setText("");
                break;
            case R.id.activity_reset_getcode:// 获取验证码
                String phoneNum = EtPhoneNumber.getText().toString();
                // Only a number passing isPhoneNum is copied into tvPhone, which later supplies
                // the number for resend and register, so page two always uses the number it shows
                // even if the first page's field changes afterward.
                if (isPhoneNum(phoneNum)) {
                    tvPhone.setText(phoneNum);
                    getVCode(phoneNum, "login");
                }
                break;
            case R.id.normal_login:
                // Passes the same isExit flag on, then finishes this screen so the two entry
                // screens do not stack.
                startActivity(new Intent(this, LoginActivity.class).
                        putExtra("isExit", mIsExit));
                finish();
                break;
            case R.id.re_get_verification_code://重新获取验证码
                // time returns to 0 only when the countdown ends or on back, so taps during a
                // running countdown do nothing.
                if (time == 0) {
                    getVCode(tvPhone.getText().toString(), "login");
                }
                break;
        }
    }

    private void register(final String phone, String vcode) {
        // The device fields use PhoneUtils selectors 2, 30, and 31 joined with 32; the "" + prefix
        // turns a null result into the text "null" rather than a null map value, and type is fixed
        // at "2".
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", vcode);
        map.put("sn", PhoneUtils.getAndroidDeviceParam(this, 2));
        map.put("wifi_mac", "" + PhoneUtils.getAndroidDeviceParam(this, 30));
        map.put("hardware_serial", "" + PhoneUtils.getAndroidDeviceParam(this, 31) +
                PhoneUtils.getAndroidDeviceParam(this, 32));
        map.put("type", "2");
        HttpUtils.postByMapPlus("https://api-h.health-app.example/webapp/User/register", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                dismissProgress();
                try {
                    final JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    // On status 1 the number is saved under FIRST_LOGIN and the whole response
                    // body goes to startFastLogin, after which the LoginManager callbacks above
                    // finish the flow; any other status or an unparsable body shows the failure
                    // toast and clears the code.
                    if (status == 1) {
                        SharedPreferencesUtil.keepShared("FIRST_LOGIN", phone);
                        manager.startFastLogin(phone, result);
                    } else {
                        ToastUtils.showToast("登录失败");
                        verifyCode.clearInputContent();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("登录失败");
                    verifyCode.clearInputContent();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // For an HttpException the error body is parsed, and a "message" field is shown in
                // a dialog; a missing field, any exception while parsing, or a non-HTTP error
                // falls back to the failure toast.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            // Built once on the first error and reused afterward; only its message
                            // changes between shows.
                            if (errorDialog == null) {
                                errorDialog = new NormalDialog(RegisterActivity.this);
                                errorDialog.setSingleBtn(true);
                                errorDialog.setYesOnclickListener(getResources().getString(R.string.sure), new NormalDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        errorDialog.dismiss();
                                    }
                                });
                            }

                            errorDialog.setMessage(errStr);

                            errorDialog.show();
                        } else {
                            ToastUtils.showToast("登录失败");
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast("登录失败");
                    }
                } else {
                    ToastUtils.showToast("登录失败");
                }
                // Runs on every error branch, so the user always re-enters the code, and
                // completing it again retries register.
                verifyCode.clearInputContent();
            }
        });
    }

    /**
     * Both callers pass "login" as type, and the resend path reuses the number held in tvPhone.
     */
    private void getVCode(String phoneNum, String type) {
        showProgress("正在发送中...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        map.put("type", type);
        HttpUtils.postByMap("https://api-h.health-app.example/webapp/User/sendSms", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                dismissProgress();
                try {
                    final JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    // On status 1 it switches to page two, grays the resend link, starts the
                    // countdown and clears the code view; any other status leaves page one showing
                    // with no message.
                    if (status == 1) {
                        mViewPager.setCurrentItem(1);
                        getVerificationCode.setTextColor(getResources().getColor(R.color.gray_999999));
                        timeHandler.sendEmptyMessage(0);
                        ToastUtils.showToast(getResources().getString(R.string.get_verification_code_success));
                        setEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        // Only an HTTP error body carrying "message" produces a toast; other
                        // failures just dismiss the progress indicator.
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the screen's event id with action 1 on resume and 2 on pause, paired with the
        // umActionUtils calls.
        CalculateEventUtils.markAction(this, "002-02", 1);
        umActionUtils.inResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "002-02", 2);
        umActionUtils.inPause(this);
    }

    @Override
    protected void onDestroy() {
        TianjiApplication.getInstance().remove_AddLoginActivitytoList(this);
        // Dropping pending ticks stops the countdown from posting further updates to this
        // activity's views after it is destroyed.
        timeHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void inputComplete() {
        String text = verifyCode.getInputContent();
        // Only a full six-character entry starts registration; shorter content does nothing.
        if (text.length() == 6) {
            showProgress();
            register(tvPhone.getText().toString(), text);
        }
    }

    @Override
    public void deleteContent() {

    }
    /**
     * Counts countdown ticks; 0 means no countdown is running.
     */
    int time = 0;
    private Handler timeHandler = new Handler() {
        // The first message makes time 1 and shows "59 s". Each tick reposts itself one second
        // later, so the text runs down to "1 s" at time 59. Tick 60 restores the orange color and
        // text, re-enables the link and resets time, giving about 59 seconds before a resend.
        public void handleMessage(Message msg) {
            time++;
            if (time < 60) {
                getVerificationCode.setText(60 - time + " s");
                // Disabling the link on each tick keeps clicks from reaching onClick while the
                // countdown runs.
                getVerificationCode.setEnabled(false);
                timeHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getVerificationCode.setTextColor(getResources().getColor(R.color.orange_f39800));
                getVerificationCode.setText(R.string.re_get_verification_code);
                getVerificationCode.setEnabled(true);
                // Clears any queued tick, so a second message sent during the countdown cannot
                // restart it from this branch.
                timeHandler.removeMessages(0);
                time = 0;
            }
        }
    };
}
