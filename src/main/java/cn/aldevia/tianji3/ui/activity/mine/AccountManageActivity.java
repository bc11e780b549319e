/*
 * Lets a signed-in user see which phone number and email are bound to the account, bind new ones
 * through a verification code, and log out. Four inflated pages sit in one view pager, and onClick
 * routes clicks by view id, moving between pages through ChangePager or direct setCurrentItem
 * calls. Requesting a code goes through getVcode. Confirming it goes through startTobind, which
 * saves the bound account to preferences and, when no password is flagged as set, chains into
 * resetpassword. The fields currentAccount, time and appid are shared across these steps and the
 * network callbacks.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.http.HttpManageSan;
import cn.aldevia.tianji3.module.http.RefreshTokenService;
import cn.aldevia.tianji3.module.user.AccountManager;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.login.LoginActivity;
import cn.aldevia.tianji3.ui.adapter.IndexViewPagerAdapter;
import cn.aldevia.tianji3.ui.view.IndexViewPager;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import io.xlink.wifi.sdk.XlinkAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManageActivity extends BaseActivity {
    private TextView view_titlebar_centertext;
    private IndexViewPager viewPager;
    // 个人信息绑定布局初始化
    private TextView tv_phone, tv_email;
    /**
     * Resend button on the code page; while it is disabled, its text doubles as the countdown
     * display.
     */
    private Button get_vcode;
    /**
     * Pages in pager order: index 0 summary, 1 phone entry, 2 email entry, 3 code and password
     * entry; ChangePager and the back handling rely on these indices.
     */
    private ArrayList<View> views;
    /**
     * Read from the APP_ID preference in onCreate and prefixed to the bind_phone and bind_email
     * preference keys, so each app id keeps its own bindings.
     */
    private int appid;
    /**
     * Arrows on the summary rows; a bound phone hides iv_more1, while iv_more2 is set visible in
     * every branch so the email row stays open for changes.
     */
    private View iv_more1, iv_more2;
    private EditText et_email;
    private EditText et_phone;
    private LinearLayout lo_password;         //包含输入密码的框
    private EditText et_authcode, et_password;
    private ImageButton bt_password_isshow;
    /**
     * Phone or email chosen when a code was last requested; resend and bind both use it, and bind
     * refuses to run while it is empty.
     */
    private String currentAccount;
    /**
     * Registered with the application on each resume and unregistered in onDestroy; when the
     * application calls accept(), this screen closes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            finish();
        }
    };
    private GoogleApiClient client;
    /**
     * Ticks elapsed in the current countdown, reset to 0 when it ends, on resend and on a failed
     * resend.
     */
    int time = 0;
    /**
     * Drives the 120-second countdown: each message adds one tick, and while the count is below
     * 120 it shows the remaining seconds, keeps the button disabled and posts run, which queues
     * the next message one second later. After 3 ticks the button reads 117 s; at tick 120 the
     * button is re-enabled with the retry label and time returns to 0.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            time++;
            if (time < 120) {
                get_vcode.setText((120 - time) + " s");
                get_vcode.setEnabled(false);
                timeHandler.post(run);
            } else {
                get_vcode.setText("重新获取");
                get_vcode.setEnabled(true);
                timeHandler.removeCallbacks(run);
                time = 0;
            }
        }
    };
    /**
     * Queues the next tick one second later; the handler posts this after every tick below 120.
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
        setContentView(R.layout.activity_account_manage);
        // Must be read before initView, which builds the binding preference keys from appid.
        appid = SharedPreferencesUtil.queryIntValue("APP_ID");
        initView();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the close callback and hands this activity to the application as its current
        // context.
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
    }

    private void initView() {
        view_titlebar_centertext = (TextView) findViewById(R.id.view_titlebar_centertext);
        setViewTitle(getString(R.string.mine_itemtext2));
        initViewPager();
    }

    /**
     * 设置标题
     */
    private void setViewTitle(String title) {
        view_titlebar_centertext.setText(title);
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // Every page is inflated up front with no parent, so its fields can be looked up here
        // before the adapter receives the list.
        viewPager = (IndexViewPager) findViewById(R.id.viewPager);
        LayoutInflater inflater = getLayoutInflater();
        View vPageFirst = inflater.inflate(R.layout.view_account_manage_first, null);
        View vPagePhone = inflater.inflate(R.layout.view_account_manage_phone, null);
        View vPageBindEmailFirst = inflater.inflate(R.layout.view_account_manage_bind_email_first, null);
        View vPageBindEmailSecond = inflater.inflate(R.layout.view_account_manage_bind_email_second, null);
        et_phone = (EditText) vPagePhone.findViewById(R.id.et_bind_phone);
        et_email = (EditText) vPageBindEmailFirst.findViewById(R.id.et_bind_email);
        et_authcode = (EditText) vPageBindEmailSecond.findViewById(R.id.et_auth_code);
        et_password = (EditText) vPageBindEmailSecond.findViewById(R.id.et_password);
        lo_password = (LinearLayout) vPageBindEmailSecond.findViewById(R.id.lo_password);
        // When Constant.isHavePassword is true, the password row is hidden and binding later needs
        // only the code, not a new password.
        if (Constant.isHavePassword) {
            lo_password.setVisibility(View.GONE);
        } else {
            lo_password.setVisibility(View.VISIBLE);
        }

        iv_more1 = vPageFirst.findViewById(R.id.iv_more1);
        iv_more2 = vPageFirst.findViewById(R.id.iv_more2);
        get_vcode = (Button) vPageBindEmailSecond.findViewById(R.id.bt_vcode);
        bt_password_isshow = (ImageButton) vPageBindEmailSecond.findViewById(R.id.bt_password_isshow);

        // The add order fixes the page indices used throughout this class.
        views = new ArrayList<>();
        views.add(vPageFirst);
        views.add(vPagePhone);
        views.add(vPageBindEmailFirst);
        views.add(vPageBindEmailSecond);
        viewPager.setAdapter(new IndexViewPagerAdapter(views));

        // 个人信息绑定
        tv_phone = (TextView) vPageFirst.findViewById(R.id.tv_bind_phone);
        tv_email = (TextView) vPageFirst.findViewById(R.id.tv_bind_email);
        // Keys are appid joined to a suffix, so appid 7 reads 7bind_email and 7bind_phone;
        // startTobind writes the same keys after a successful bind.
        String email = SharedPreferencesUtil.queryValue(appid + "bind_email");
        String phone = SharedPreferencesUtil.queryValue(appid + "bind_phone");
        // An email counts as bound only if it contains an @ sign; otherwise the row shows the
        // unbound label.
        if (null != email && !TextUtils.isEmpty(email) && email.contains("@")) {
            tv_email.setText(email);
            iv_more2.setVisibility(View.VISIBLE);
        } else {
            tv_email.setText("未绑定");
            iv_more2.setVisibility(View.VISIBLE);
        }
        // A bound phone hides the arrow because phone_layout refuses to rebind it; an unbound
        // phone shows the arrow.
        if (null != phone && !TextUtils.isEmpty(phone) && checkPhone(phone)) {
            tv_phone.setText(phone);
            iv_more1.setVisibility(View.INVISIBLE);
        } else {
            tv_phone.setText("未绑定");
            iv_more1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the pager to a page and sets its title; pages 2 and 3 share the email title, and
     * values outside 0 to 3 change no title.
     */
    private void ChangePager(int num) {
        switch (num) {
            case 0:
                viewPager.setCurrentItem(0);
                setViewTitle(getString(R.string.mine_itemtext2));
                break;
            case 1://绑定手机
                viewPager.setCurrentItem(1);
                setViewTitle(getString(R.string.bind_phone_text));
                break;
            case 2://绑定邮箱
                viewPager.setCurrentItem(2);
                setViewTitle(getString(R.string.bind_email_text));
                break;
            case 3://激活账户界面
                viewPager.setCurrentItem(3);
                setViewTitle(getString(R.string.bind_email_text));
                break;
            case 4:
                viewPager.setCurrentItem(4);

                break;
            default:
                break;
        }
    }

    /**
     * Dispatches clicks by view id; the ids belong to the title bar and to views inside the four
     * pages.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_titlebar_leftimage:
                // Back steps one page: the entry pages 1 and 2 return to the summary, the code
                // page 3 returns to the email page, and the summary closes the screen.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        ChangePager(0);
                        break;
                    case 2:
                        ChangePager(0);
                        break;
                    case 3:
                        ChangePager(2);
                        break;
                    case 4:
                        ChangePager(2);
                        break;
                    default:
                        break;
                }

                break;
            case R.id.login_return:
                // Logout asks for confirmation first; the left button only closes the dialog.
                showDialogWithtwoButton("提示", "退出帐号", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButton.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButton.dismiss();
                        // 置空数据库的保存的密码，重新登录时输入登录密码，进入登录。
                        SharedPreferencesUtil.keepShared("LAST_LOGIN_PASSWORD", "");
                        SharedPreferencesUtil.keepShared("open_id", "");

                        SharedPreferencesUtil.keepShared("LOGIN_PROVIDER_CODE", "");
                        SharedPreferencesUtil.keepShared("LOGIN_OPENID", "");
                        SharedPreferencesUtil.keepShared("LOGIN_NICKNAME", "");
                        SharedPreferencesUtil.keepShared("LOGIN_PROFILE_IMAGE_URL", "");

                        // Clearing the token and setting the refresh time to 0 removes the saved
                        // session along with the login fields cleared above.
                        SharedPreferencesUtil.keepShared("SP_TOKEN", "");
                        SharedPreferencesUtil.keepShared("last_refresh_time", 0L);
                        SharedPreferencesUtil.keepShared("LAST_LOGIN_PASSWORD", "");
                        User.getInstance().setTouxiang_URL("");
                        // Also drops the stored User entry and avatar URL, stops the Xlink agent
                        // and calls exit_AddDevActivities before leaving.
                        SharedPreferencesUtil.deleteValue(User.FLAG);
                        XlinkAgent.getInstance().stop();
                        TianjiApplication.getInstance().exit_AddDevActivities();
                        finish();
                        // CLEAR_TASK combined with NEW_TASK starts login as the only activity in a
                        // fresh task, so back cannot return to the account screens.
                        Intent intent2 = new Intent(AccountManageActivity.this, LoginActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                        finish();
                        // Then stops the token refresh service, drops the static refresh token and
                        // its preference, and ends the process; any exception is only printed.
                        try {
                            if (LoginActivity.tokenServiceIntent != null) {
                                stopService(LoginActivity.tokenServiceIntent);
                                LoginActivity.tokenServiceIntent = null;
                            }
                            if (RefreshTokenService.refreshToken != null) {
                                RefreshTokenService.refreshToken = null;
                            }
                            SharedPreferencesUtil.keepShared("REFRESH_TOKEN", "");

                            android.os.Process.killProcess(android.os.Process.myPid());
                            ActivityManager manager = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                            manager.killBackgroundProcesses(getPackageName());
                            System.exit(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.email_layout:
                // With a valid bound email, the same entry page is reused to change it: the title
                // switches to the change text, the field is emptied and a new-email hint is set.
                String email = SharedPreferencesUtil.queryValue(appid + "bind_email");
                if (null != email && !TextUtils.isEmpty(email) && checkEmail(email)) {
                    viewPager.setCurrentItem(2);
                    setViewTitle(getString(R.string.change_email_text));
                    et_email.setText("");
                    et_email.setHint("请输入新邮箱");

                } else {
                    ChangePager(2);
                }
                break;
            case R.id.bt_bind_phone_first_getVcode://绑定手机 获取验证码
                // isPhoneNum gates the request; on success the number becomes currentAccount and
                // any earlier password input is cleared before the code is sent.
                if (isPhoneNum(et_phone.getText().toString())) {
                    setViewTitle(getString(R.string.bind_phone_text));
                    currentAccount = et_phone.getText().toString();
                    et_password.setText(null);
                    getVcode(currentAccount, "activation");
                }
                break;
            case R.id.bt_bind_email_first_getVcode://绑定邮箱 获取验证码
                // Same flow as the phone button, with the email checked by isEmail instead.
                if (isEmail(et_email.getText().toString())) {
                    setViewTitle(getString(R.string.bind_email_text));
                    currentAccount = et_email.getText().toString();
                    et_password.setText(null);
                    getVcode(currentAccount, "activation");
                }
                break;
            case R.id.bt_vcode://重新发送
                // Restarts the countdown from the start, clears the entered code and requests a
                // new code for the current account.
                time = 0;
                et_authcode.setText(null);
                timeHandler.sendEmptyMessage(0);
                getVcode(currentAccount, "activation");
                break;
            case R.id.bt_bind:
                // Without an account chosen, an error dialog is shown and nothing is sent; when
                // Constant.isHavePassword is true only a valid code is needed, otherwise the code
                // and a new password must both pass before startTobind runs.
                if (TextUtils.isEmpty(currentAccount)) {
                    showCustomTipsDialog(null, "帐号有误", "确定", null);
                } else if (Constant.isHavePassword) {
                    if (isVerifycode(et_authcode.getText().toString())) {
                        startTobind(et_authcode.getText().toString());
                    }
                } else {
                    if (isVerifycode(et_authcode.getText().toString())
                            && isPassword(et_password.getText().toString())) {
                        startTobind(et_authcode.getText().toString());
                    }
                }
                break;
            case R.id.bt_password_isshow:
                // 145 is the value of TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, which the
                // first branch sets. Any other input type is treated as hidden, so each tap
                // toggles between the two.
                if (et_password.getInputType() != 145) {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    bt_password_isshow.setImageResource(R.mipmap.icon_paswd_show);
                } else {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    bt_password_isshow.setImageResource(R.mipmap.icon_wifipw_hide);
                }
                et_password.setSelection(et_password.getText().length());//将光标移至文字末尾
                break;
            case R.id.phone_layout:
                // A phone that is already bound cannot be changed here; only an unbound one opens
                // the phone page.
                String phone = SharedPreferencesUtil.queryValue(appid + "bind_phone");
                if (null != phone && !TextUtils.isEmpty(phone) && checkPhone(phone)) {
                    ToastUtils.showToast(this, "该帐号已绑定手机号");

                } else {
                    ChangePager(1);
                }
                break;
            default:
                break;
        }
    }

    //重设密码
    private void resetpassword(String password) {
        // Sends the entered password after a successful bind when no password is flagged as set;
        // startTobind leaves the progress dialog open for this call, and it is closed here on
        // error or on status 200.
        HttpManageSan.getInstance().resetpassword(password, new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {
                dismissProgress();
                if (error != null) {
                    showCustomTipsDialog(null, error.getMsg(), "确定", null);
                } else {
                    showCustomTipsDialog(null, "网络错误", "确定", null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                Logger.d(response);
                // Only status 200 is acted on; inside it, response_code 0 means success and
                // returns to the summary, any other code shows the server's response_msg, and a
                // body that is not JSON shows a network error.
                switch (code) {
                    case 200:
                        dismissProgress();
                        try {
                            JSONObject json = new JSONObject(response);
                            int response_code = json.getInt("response_code");
                            switch (response_code) {
                                case 0:
                                    showCustomTipsDialog(null, "绑定成功", "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dismissCustomTipsDialog();
                                            viewPager.setCurrentItem(0);
                                        }
                                    });
                                    break;
                                default:
                                    showCustomTipsDialog(json.getString("response_msg"));
                                    break;
                            }
                        } catch (JSONException e) {
                            showCustomTipsDialog("网络错误");
                        }
                        break;
                }
            }
        });
    }

    //设置密码 激活
    private void startTobind(String code) {
        // Shows progress, then submits the saved SP_TOKEN, currentAccount and the entered code.
        showProgress();
        HttpManageSan.getInstance().activationreset(SharedPreferencesUtil.queryValue("SP_TOKEN")
                , currentAccount
                , code, new HttpManageSan.ResultCallback<String>() {
                    @Override
                    public void onError(Header[] headers, HttpManageSan.Error error) {
                        dismissProgress();
                        if (error != null) {
                            showCustomTipsDialog(null, error.getMsg(), "确定", null);
                        } else {
                            showCustomTipsDialog(null, "网络错误", "确定", null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String response) {
                        try {
                            // A body that Gson cannot parse lands in the JsonSyntaxException
                            // branch below and is reported as a network error.
                            HttpManageSan.EesponseEntity entry = new Gson().fromJson(response, HttpManageSan.EesponseEntity.class);
                            LogUtil.LogXlink("response : " + entry.toString());
                            switch (entry.getResponse_code()) {
                                case 0:
                                    // Anything that fails isPhoneNum is taken to be an email,
                                    // since currentAccount is only ever set from the phone or
                                    // email entry fields.
                                    if (isPhoneNum(currentAccount)) {
                                        AccountManager.getInstance().getSpUserInfo().setPhone(currentAccount);
                                        // Saves the binding both in the user info from
                                        // AccountManager and under the appid-prefixed key that
                                        // initViewPager reads, then updates the summary row.
                                        SharedPreferencesUtil.keepShared(SharedPreferencesUtil.queryIntValue("APP_ID") + "bind_phone", currentAccount);
                                        tv_phone.setText(currentAccount);
                                        iv_more1.setVisibility(View.INVISIBLE);
                                    } else {
                                        AccountManager.getInstance().getSpUserInfo().setEmail(currentAccount);
                                        SharedPreferencesUtil.keepShared(SharedPreferencesUtil.queryIntValue("APP_ID") + "bind_email", currentAccount);
                                        tv_email.setText(currentAccount);
                                        iv_more2.setVisibility(View.VISIBLE);
                                    }
                                    // With a password already flagged, binding is finished here;
                                    // otherwise progress stays up and resetpassword sets the
                                    // entered password as the final step.
                                    if (Constant.isHavePassword) {
                                        dismissProgress();
                                        showCustomTipsDialog(null, "绑定成功", "确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dismissCustomTipsDialog();
                                                viewPager.setCurrentItem(0);
                                            }
                                        });
                                    } else {
                                        resetpassword(et_password.getText().toString());
                                    }
                                    break;
                                default:
                                    dismissProgress();
                                    showCustomTipsDialog(entry.getResponse_msg());
                                    break;
                            }
                        } catch (JsonSyntaxException e) {
                            dismissProgress();
                            showCustomTipsDialog("网络错误");
                        }
                    }
                });
    }

    //获取验证码
    private void getVcode(String account, String type) {
        // Both callers pass activation as the type; the sending dialog opened here is closed by
        // either callback.
        showProgress("正在发送中...");
        HttpManageSan.getInstance().getVcode(account, type, new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {
                dismissProgress();
                if (error != null) {
                    showCustomTipsDialog(null, error.getMsg(), "确定", null);
                } else {
                    showCustomTipsDialog(null, "网络错误", "确定", null);
                }
                // Page 3 means this was a resend started by bt_vcode, whose countdown is already
                // running, so requestError stops it and re-enables the button.
                if (viewPager.getCurrentItem() == 3) {
                    requestError();
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                dismissProgress();
                HttpManageSan.EesponseEntity entry = new Gson().fromJson(response, HttpManageSan.EesponseEntity.class);
                LogUtil.LogXlink("response : " + entry.toString());
                switch (entry.getResponse_code()) {
                    case 0:
                        // A first request moves on from the entry page, pre-fills the code from
                        // the digits in response_msg and starts the countdown; a resend from page
                        // 3 only confirms with a toast, because bt_vcode already restarted the
                        // countdown.
                        if (viewPager.getCurrentItem() != 3) {
                            viewPager.setCurrentItem(4);
                            String codeNum = fetchVcode(entry.getResponse_msg());
                            timeHandler.sendEmptyMessage(0);
                            // fetchVcode returns an empty string, not null, when the message has
                            // no digits, so the code field is then cleared.
                            if (codeNum != null) {
                                et_authcode.setText(codeNum);
                            }
                        } else {
                            ToastUtils.showToast(AccountManageActivity.this, "发送成功！");
                        }
                        break;
                    default:
                        showCustomTipsDialog(entry.getResponse_msg());
                        break;
                }
            }
        });
    }

    /**
     * Joins every run of digits and dots in the message into one string, so a message such as code
     * 1234, valid 5 min yields 12345; with no match the result is empty.
     */
    private String fetchVcode(String response_msg) {
        Pattern p = Pattern.compile("[0-9\\.]+");
        Matcher m = p.matcher(response_msg);
        String code = "";
        while (m.find()) {
            // 连续输出数字
            code += m.group();
        }
        return code;
    }

    /**
     * 验证码获取失败
     */
    private void requestError() {
        // Undoes a running countdown after a failed resend: removeCallbacksAndMessages(null) drops
        // both a queued tick message and a posted run, so no further tick fires.
        get_vcode.setText("重新获取");
        get_vcode.setEnabled(true);
        timeHandler.removeCallbacksAndMessages(null);
        time = 0;
    }

    @Override
    protected void onDestroy() {
        // Unregistering the callback and clearing the handler queue keep the application callback
        // and pending ticks from touching this finished activity's views.
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
