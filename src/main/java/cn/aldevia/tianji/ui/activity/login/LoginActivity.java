/*
 * Runs the login screen, where a user signs in with a phone number or email and password, or
 * through QQ or Sina authorization, and is then taken to MainActivity. Account login goes to
 * HttpManageSan.login. Both third-party branches first bind the platform identity with
 * HttpManageSan.bind. Every successful path reaches thirdLogin with an open id taken from a Base64
 * token, then runs queryInfo, getUserInfo, getUserProperty and, where needed, setUserProperty,
 * each started from the previous callback. Results are kept in SharedPreferences and in the User
 * and UserProperty singletons, and the login button stays disabled until a failure re-enables it.
 */
package cn.aldevia.tianji.ui.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.bean.FamilyMemberBean;
import cn.aldevia.tianji.module.http.HttpManage;
import cn.aldevia.tianji.module.http.HttpManageSan;
import cn.aldevia.tianji.module.user.AccountManager;
import cn.aldevia.tianji.module.user.User;
import cn.aldevia.tianji.module.user.UserProperty;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.activity.main.MainActivity;
import cn.aldevia.tianji.utils.Base64;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tencent.open.t.Weibo;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import io.xlink.wifi.sdk.XlinkAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity {

    private EditText et_login_name;

    private EditText et_login_password;

    private ImageButton bt_password_isshow;

    /**
     * Umeng entry point created in onCreate; used both to start OAuth with doOauthVerify and to
     * receive the platform's activity result in onActivityResult.
     */
    private UMShareAPI mShareAPI = null;

    /**
     * Text read from the name field when login is tapped; it counts as an email when it contains
     * '@' and as a phone number otherwise.
     */
    private String phoneNum;//电话号码/邮箱
    private String password;//密码

    /**
     * Platform chosen by the last third-party button tap; the auth listener works from the
     * platform passed to its callbacks rather than from this field.
     */
    SHARE_MEDIA platform = null;

    /**
     * Nickname used as the fallback in getUserInfo when the server has none; set from third-party
     * data or from the account-login response in loginSan.
     */
    public String nickname;
    /**
     * Avatar fallback for getUserInfo; starts as "" so that an account login without a third-party
     * image still supplies a non-null URL.
     */
    public String profile_image_url = "";
    private Weibo weibo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The redirect address must be set before the Sina authorization starts, so it is assigned
        // before UMShareAPI is obtained.
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";//使用新浪登录与注册时，使用使用该回掉地址
        mShareAPI = UMShareAPI.get( this );
        initData();
        initVeiw();
    }

    /**
     * Looks up the views and prefills the name field from the bindings that queryInfo saved at the
     * last login; a stored phone number takes priority over a stored email.
     */
    private void initVeiw() {
        et_login_password = (EditText) findViewById(R.id.bt_login_password);
        et_login_name = (EditText) findViewById(R.id.et_login_name);
        bt_password_isshow = (ImageButton) findViewById(R.id.bt_password_isshow);
        //设置手机号码
        if (!TextUtils.isEmpty(SharedPreferencesUtil.queryValue("bind_phone")))
            et_login_name.setText(SharedPreferencesUtil.queryValue("bind_phone"));
        else if (!TextUtils.isEmpty(SharedPreferencesUtil.queryValue("bind_email")))
            et_login_name.setText(SharedPreferencesUtil.queryValue("bind_email"));
    }

    private void initData() {
    }

    /**
     * Single click handler for the screen's buttons, dispatched on the view id.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            //是否显示密码
            case R.id.bt_password_isshow:
                //true：显示可见
                if (et_login_password.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    et_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    bt_password_isshow.setImageResource(R.mipmap.icon_password_show);
                } else {
                    //false:隐藏
                    et_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    bt_password_isshow.setImageResource(R.mipmap.icon_password_hide);
                }
                // Changing the input type can move the caret, so it is placed back at the end of
                // the current text.
                et_login_password.setSelection(et_login_password.getText().length());
                break;
            //登录
            case R.id.bt_login:
                // Starts the Xlink agent if it is not connected locally, so it is running before
                // the later XlinkAgent.login call in loginUser or thirdLogin.
                if (!XlinkAgent.getInstance().isConnectedLocal()){
                    XlinkAgent.getInstance().start();
                }
                //登录
                phoneNum = et_login_name.getText().toString();
                password = et_login_password.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    showCustomTipsDialog("请输入手机号码/邮箱");
                    break;
                }
                if (phoneNum.contains("@") ? !isEmail(phoneNum) : !isPhoneNum(phoneNum)) {
                    return;
                }
                if (isPassword(password)) {
                    // Disables the button so that repeated taps cannot start a second request.
                    // Failure callbacks and the dismiss listener set in loginSan enable it again.
                    findViewById(R.id.bt_login).setEnabled(false);
                    loginSan(phoneNum, password);
                }
                break;
            //忘记密码
            case R.id.bt_forgetKey:
                Intent intent2 = new Intent(this, ForgetKeyActivity.class);
                startActivity(intent2);
                break;
            //注册
            case R.id.bt_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
//       第三方登录
            case R.id.login_qq:
                platform = SHARE_MEDIA.QQ;
                // Starts QQ OAuth; results come back through onActivityResult and then
                // umAuthListener, first with action 0 and then with action 2.
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            case R.id.login_weibo:
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards every activity result to Umeng; without this, the authorization started by
     * doOauthVerify would never reach umAuthListener.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("auth","on activity re 2");
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth","on activity re 3");
    }

    /**
     * Handles both steps of a third-party login. Action 0 (authorization) stores the ids in the
     * fields below and asks for the profile, which calls back here with action 2. Action 2 then
     * binds the account using those same fields, so action 0 must complete first.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        // Per-login identity kept between the two callbacks; for QQ it comes from "openid", for
        // Sina from "uid".
        public String openid;
        public String access_token;
        public String pay_token;
        public String uid;
        public String provider_code;

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // Branches on the enum's name, so only the QQ and SINA constants are handled; other
            // platforms and other action values do nothing.
            if (platform.toString().equals("QQ")) {
                switch (action){
                    case 0://授权完成
                        openid =data.get("openid");
                        access_token=data.get("access_token");
                        pay_token=data.get("pay_token");
                        uid=data.get("uid");
                        // Passes this same listener, so the profile result comes back to
                        // onComplete with action 2.
                        mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
                        break;
                    case 2://获取到用户信息
                        nickname=data.get("screen_name");
                        profile_image_url=data.get("profile_image_url");
                        if (platform.toString().equals("QQ")) {
                            provider_code = "qzone";
                        } else if (platform.toString().equals("SINA")) {
                            provider_code = "sina";
                        }
                        //绑定第三放帐号
                        HttpManageSan.getInstance().bind(provider_code, openid, nickname, "", profile_image_url, "", "", "","","", new HttpManageSan.ResultCallback<String>() {
                            @Override
                            public void onError(Header[] headers, HttpManageSan.Error error) {
                                dismissProgress();
                                showCustomTipsDialog(null,"您的网络好像不太给力，请稍后再试","确定",null);
                            }

                            @Override
                            public void onSuccess(int code, String response) {
                                if (code == 200) {
                                    // LOGIN_TYPE 1 marks a QQ login; the Sina branch stores 2 and
                                    // account login stores 3.
                                    SharedPreferencesUtil.keepShared("LOGIN_TYPE", 1);
                                    SharedPreferencesUtil.keepShared("LOGIN_PROVIDER_CODE", provider_code);
                                    SharedPreferencesUtil.keepShared("LOGIN_OPENID", openid);
                                    SharedPreferencesUtil.keepShared("LOGIN_NICKNAME", nickname);
                                    SharedPreferencesUtil.keepShared("LOGIN_PROFILE_IMAGE_URL", profile_image_url);
                                    Map<String, String> map = new HashMap<>();
                                    try {
                                        // The response is read as a flat string map; if it is not
                                        // valid JSON, the raw text is shown as the message and the
                                        // flow stops.
                                        map = new Gson().fromJson(response, new TypeToken<Map<String, String>>() {
                                        }.getType());
                                    }catch (com.google.gson.JsonSyntaxException exception){
                                        showCustomTipsDialog(response);
                                        return;
                                    }

                                    // The bind call reports success with the string "0000", unlike
                                    // loginSan, which reads a numeric 0 from its entity.
                                    if (map.get("response_code").equals("0000")) {
                                        String token = map.get("token");
                                        String nick_name = map.get("nick_name");
                                        if (token != null) {
                                            try {
                                                // The decoded token holds the open id before the
                                                // first '|', e.g. decoded "abc|def" gives "abc". The
                                                // id and the raw token are saved, and thirdLogin
                                                // continues the chain with source "10".
                                                String open_id = new String(Base64.decode(token));
                                                open_id = open_id.substring(0, open_id.indexOf('|'));
                                                SharedPreferencesUtil.keepShared("open_id", open_id);
                                                SharedPreferencesUtil.keepShared("SP_TOKEN", token);
                                                thirdLogin("10", open_id, token, nick_name);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Saves the account returned by the bind as the last login
                                        // account, whether or not a token was present.
                                        String login_account = map.get("login_account");
                                        String noPassword = map.get("nopassword");
                                        SharedPreferencesUtil.keepShared("last_login_account",login_account);
                                    } else {
                                        showCustomTipsDialog(map.get("response_msg"));
                                    }

                                } else {
                                    dismissProgress();
                                    // For a non-200 status, the body is read as an
                                    // HttpManage.Error and its message is shown.
                                    HttpManage.Error errorEntity = new Gson().fromJson(response, HttpManage.Error.class);
                                    String tips=errorEntity.getMsg();
                                    LoginActivity.this.showCustomTipsDialog(null,tips,"确定");
                                }
                            }
                        });
                        break;
                }
            }else if (platform.toString().equals("SINA")){
                switch (action){
                    case 0://授权完成
                        // For Sina, the uid serves as the open id, and the name and avatar already
                        // arrive with the authorization, so they are stored at action 0.
                        openid =data.get("uid");
                        access_token=data.get("access_token");
                        uid=data.get("uid");
                        nickname=data.get("userName");
                        profile_image_url=data.get("profile_image_url");
                        mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
                        break;
                    case 2://获取到用户信息
                        // The profile arrives as a JSON string under "result"; only the avatar URL
                        // is taken from it. If parsing fails, the value from action 0 is kept.
                        String temp=data.get("result");
                        Logger.d(temp);
                        try {
                            JSONObject jsonObject=new JSONObject(temp);
                            profile_image_url=jsonObject.getString("profile_image_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The avatar may still be null if neither step supplied one; it is
                        // replaced with "" before being sent to bind and later compared in
                        // getUserProperty.
                        if (profile_image_url==null)profile_image_url="";
                        if (platform.toString().equals("QQ")) {
                            provider_code = "qzone";
                        } else if (platform.toString().equals("SINA")) {
                            provider_code = "sina";
                        }
                        //绑定第三放帐号
                        HttpManageSan.getInstance().bind(provider_code,openid,nickname,"",profile_image_url,"","","","","",new HttpManageSan.ResultCallback<String>() {
                            @Override
                            public void onError(Header[] headers, HttpManageSan.Error error) {
                                dismissProgress();
                                showCustomTipsDialog(null,"您的网络好像不太给力，请稍后再试","确定",null);
                            }

                            @Override
                            public void onSuccess(int code, String response) {
                                if (code == 200) {
                                    SharedPreferencesUtil.keepShared("LOGIN_TYPE",2);
                                    SharedPreferencesUtil.keepShared("LOGIN_PROVIDER_CODE",provider_code);
                                    SharedPreferencesUtil.keepShared("LOGIN_OPENID",openid);
                                    SharedPreferencesUtil.keepShared("LOGIN_NICKNAME",nickname);
                                    SharedPreferencesUtil.keepShared("LOGIN_PROFILE_IMAGE_URL",profile_image_url);
                                    // Unlike the QQ branch, a malformed body is not caught here,
                                    // so a JsonSyntaxException leaves this callback.
                                    Map<String,String> map=new Gson().fromJson(response,new TypeToken<Map<String, String>>() {
                                    }.getType());
                                    if (map.get("response_code").equals("0000")) {
                                        String token = map.get("token");
                                        String  nick_name  = map.get("nick_name");
                                        if (token != null) {
                                            try {
                                                String open_id = new String(Base64.decode(token));
                                                open_id = open_id.substring(0, open_id.indexOf('|'));
                                                SharedPreferencesUtil.keepShared("open_id", open_id);
                                                SharedPreferencesUtil.keepShared("SP_TOKEN", token);
                                                thirdLogin("10", open_id, token, nick_name);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        showCustomTipsDialog(map.get("response_msg"));
                                    }
                                } else {
                                    dismissProgress();
                                    HttpManage.Error errorEntity = new Gson().fromJson(response, HttpManage.Error.class);
                                    String tips=errorEntity.getMsg();
                                    LoginActivity.this.showCustomTipsDialog(null,tips,"确定");
                                }
                            }
                        });

                        break;
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // A failed authorization or profile fetch only shows a toast; the login button was not
        // disabled on this path, so nothing has to be restored.
        Toast.makeText(getApplicationContext(), "第三方登录失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Listener for removing a platform authorization; each of its callbacks only shows a toast.
     */
    private UMAuthListener umdelAuthListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        Toast.makeText(getApplicationContext(), "delete Authorize succeed", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        Toast.makeText(getApplicationContext(), "delete Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "delete Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Logs in directly through HttpManage. On status 200 it saves the access token, credentials,
     * user id and authorize key, logs in to Xlink with that pair and opens MainActivity.
     */
    public void loginUser(final String user, final String pwd) {
        showProgress(getString(R.string.loogin_hint));
        HttpManage.getInstance().login(user, pwd, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                LoginActivity.this.findViewById(R.id.bt_login).setEnabled(true);
            }

            @Override
            public void onSuccess(int code, String response) {
                if (code == 200) {
                    Map<String, String> map = new Gson().fromJson(response, new TypeToken<Map<String, String>>() {
                    }.getType());
                    // user_id must be numeric; Integer.parseInt throws on any other value,
                    // including a missing one.
                    int appid = Integer.parseInt(map.get("user_id"));
                    String authKey = map.get("authorize");
                    String accessTolken = map.get("access_token");
                    SharedPreferencesUtil.keepShared("ACCESS_TOKEN", accessTolken);
                    SharedPreferencesUtil.keepShared("LOGIN_USERNAME", user);
                    SharedPreferencesUtil.keepShared("LOGIN_PASSWORD", pwd);

                    SharedPreferencesUtil.keepShared("APP_ID", appid);
                    SharedPreferencesUtil.keepShared("APP_KEY", authKey);
                    XlinkAgent.getInstance().login(appid, authKey);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    dismissProgress();
                    finish();
                } else {
                    dismissProgress();
                    HttpManage.Error errorEntity = new Gson().fromJson(response, HttpManage.Error.class);
                    String tips=errorEntity.getMsg();
                    // Replaces the server message for known codes: 4001007 and 4001008 show the
                    // name-error string, 4041011 shows "not registered", and 5031001 shows the
                    // service-error string. Any other code keeps the server text.
                    switch (errorEntity.getCode()) {
                        case 4001007:
                        case 4001008:
                            tips = getString(R.string.name_err_hint);
                            break;
                        case 4041011:
                            tips = "该手机号未被注册";
                            break;
                        case 5031001:
                            tips = getString(R.string.service_err_hint);
                            break;
                    }
                    LoginActivity.this.showCustomTipsDialog(null, tips, "确定");
                    LoginActivity.this.findViewById(R.id.bt_login).setEnabled(true);
                }
            }
        });

    }

    /**
     * Account login through HttpManageSan. A response_code of 0 saves the login and hands the
     * decoded open id to thirdLogin; other codes show a message and re-enable the button.
     */
    public void loginSan(final String account, final String password) {
        showProgress(getString(R.string.loogin_hint));
        // Makes any dismissal of the progress dialog re-enable the login button, so every path
        // that calls dismissProgress also releases it.
        if(progressDialog!=null) {
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LoginActivity.this.findViewById(R.id.bt_login).setEnabled(true);
                }
            });
        }
        HttpManageSan.getInstance().login(account, password, new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {
                dismissProgress();
                LogUtil.LogXlink("您的网络好像不太给力，请稍后再试 : loginSan");
                showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                LoginActivity.this.findViewById(R.id.bt_login).setEnabled(true);
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    HttpManageSan.EesponseEntity entry = new Gson().fromJson(response, HttpManageSan.EesponseEntity.class);
                    String tips = "";
                    switch (entry.getResponse_code()) {
                        case 0:
                            // Saves LOGIN_TYPE 3 for account login, together with the typed
                            // account and password, before the rest of the chain runs.
                            SharedPreferencesUtil.keepShared("LOGIN_TYPE", 3);//本地登录
                            SharedPreferencesUtil.keepShared("LAST_LOGIN_PASSWORD", password);//保存当前用户密码
                            SharedPreferencesUtil.keepShared("last_login_account", account);//保存当前用户输入的用户名
                            AccountManager.getInstance().setSPLoginRespnseEntity(entry);
                            String token = entry.getToken();
                            try {
                                String open_id = new String(Base64.decode(token));
                                // Same token rule as the third-party paths: the open id is the
                                // text before the first '|' of the decoded token.
                                open_id = open_id.substring(0, open_id.indexOf('|'));
                                SharedPreferencesUtil.keepShared("open_id", open_id);
                                SharedPreferencesUtil.keepShared("SP_TOKEN", token);
                                // The field is set here so that getUserInfo can push this nickname
                                // if the server profile has none.
                                nickname = entry.getNick_name();
                                thirdLogin("10", open_id, token, entry.getNick_name());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Returns without dismissing the progress dialog, so it stays visible
                            // while thirdLogin and the calls after it run.
                            return;
                        case 1:
                            // Code 1 shows a fixed signature-error message; code 2 and any other
                            // code show the server's response_msg.
                            tips = "签名错误";
                            break;
                        case 2:
                            tips = entry.getResponse_msg();
                            break;
                        default:
                            tips = entry.getResponse_msg();
                            break;
                    }

                    dismissProgress();
                    showCustomTipsDialog(tips);
                    LoginActivity.this.findViewById(R.id.bt_login).setEnabled(true);
                } catch (JsonSyntaxException exception) {
                    dismissProgress();
                    showCustomTipsDialog("服务器异常");
                }
            }
        });
    }

    /**
     * Exchanges the open id and token for platform credentials. On status 200 it saves the access
     * and refresh tokens, expiry, user id, authorize key and login time, logs in to Xlink and
     * continues with queryInfo. The source "10" is passed by every caller shown.
     */
    private void thirdLogin(String source, final String userId, final String token, String name) {
        showProgress("登录中");
        HttpManage.getInstance().thirdLogin(source, userId, token, name, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                // A null error is treated as a network failure; otherwise code 5031001 maps to
                // "server error", and any other code shows the error's own message.
                if (error==null) {
                    showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                    LoginActivity.this.findViewById(R.id.bt_login).setEnabled(true);
                } else {
                    if (error.getCode() == 5031001) {
                        showCustomTipsDialog(null, "服务器异常", "确定", null);
                    } else {
                        showCustomTipsDialog(null, error.getMsg(), "确定", null);
                    }
                    LoginActivity.this.findViewById(R.id.bt_login).setEnabled(true);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                if (code == 200) {
                    Map<String, String> SPLoginRespnseEntity = new Gson().fromJson(response, new TypeToken<Map<String, String>>() {
                    }.getType());
                    int appid = Integer.parseInt(SPLoginRespnseEntity.get("user_id"));
                    String authKey = SPLoginRespnseEntity.get("authorize");
                    String accessTolken = SPLoginRespnseEntity.get("access_token");
                    String refresh_token = SPLoginRespnseEntity.get("refresh_token");
                    String expire_in = SPLoginRespnseEntity.get("expire_in");
                    // The name parameter is saved both as the nickname and as LOGIN_USERNAME, and
                    // last_login_time holds epoch milliseconds.
                    SharedPreferencesUtil.keepShared("LAST_LOGIN_TYPE", source);
                    SharedPreferencesUtil.keepShared("LOGIN_USER_NICK_NAME", name);
                    SharedPreferencesUtil.keepShared("ACCESS_TOKEN", accessTolken);
                    SharedPreferencesUtil.keepShared("LOGIN_USERNAME", name);
                    SharedPreferencesUtil.keepShared("REFRESH_TOKEN", refresh_token);
                    SharedPreferencesUtil.keepShared("EXPIRE_IN", expire_in);
                    SharedPreferencesUtil.keepShared("APP_ID", appid);
                    SharedPreferencesUtil.keepShared("APP_KEY", authKey);
                    SharedPreferencesUtil.keepShared("last_login_time", System.currentTimeMillis());
                    XlinkAgent.getInstance().login(appid, authKey);
                    // Passes the original token (not the access token) to queryInfo, which needs
                    // it to look up the bound email and phone.
                    queryInfo(token);

                } else {
                    dismissProgress();
                    HttpManage.Error errorEntity = new Gson().fromJson(response, HttpManage.Error.class);
                    String tips=errorEntity.getMsg();
                    switch (errorEntity.getCode()) {
                        case 4001007:
                        case 4001008:
                            tips = getString(R.string.name_err_hint);
                            break;
                        case 4041011:
                            tips = "该手机号未被注册";
                            break;
                        case 5031001:
                            tips = getString(R.string.service_err_hint);
                            break;
                    }

                    LoginActivity.this.showCustomTipsDialog(null, tips, "确定");
                    LoginActivity.this.findViewById(R.id.bt_login).setEnabled(true);
                }
            }
        });
    }

    /**
     * Reads the bound email and phone for the token. Constant.isHavePassword starts at false and
     * becomes true only when either one is non-empty. The call then continues with getUserInfo for
     * the saved APP_ID.
     */
    private void queryInfo(final String token) {
        Constant.isHavePassword=false;
        HttpManageSan.getInstance().queryInfo(token, new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {
                dismissProgress();
                LogUtil.LogXlink("您的网络好像不太给力，请稍后再试 : loginSan");
                showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
            }

            @Override
            public void onSuccess(int code, String response) {
                Logger.d("queryInfo"+response);
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String userinfo_str=jsonObject.getString("userinfo");
                        // The "userinfo" value is a JSON string containing escaped quotes;
                        // backslashes are removed before it is parsed again.
                        jsonObject=new JSONObject(userinfo_str.replace("\\",""));

                        // getString throws when a key is missing, so a response without "email"
                        // skips both bindings; the catch below then lets the flow continue.
                        String email = jsonObject.getString("email");
                        String mobile = jsonObject.getString("mobile");
                        if (email != null && !TextUtils.isEmpty(email)) {
                            Constant.isHavePassword=true;
                            SharedPreferencesUtil.keepShared("bind_email", email);
                            // Each binding is saved twice: under a plain key, which initVeiw
                            // reads, and under a key with the user id in front, e.g. APP_ID 123
                            // gives "123bind_email".
                            SharedPreferencesUtil.keepShared(SharedPreferencesUtil.queryIntValue("APP_ID") + "bind_email", email);
                        }
                        if (mobile != null && !TextUtils.isEmpty(mobile)) {
                            Constant.isHavePassword=true;
                            SharedPreferencesUtil.keepShared("bind_phone", mobile);
                            SharedPreferencesUtil.keepShared(SharedPreferencesUtil.queryIntValue("APP_ID") + "bind_phone", mobile);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Continues even after a JSON error, so missing bindings do not stop the
                    // login.
                    getUserInfo(SharedPreferencesUtil.queryIntValue("APP_ID"));
                } else {
                    dismissProgress();
                    showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                    LoginActivity.this.findViewById(R.id.bt_login).setEnabled(true);
                }
            }
        });
    }


    public boolean hadNickName = false;
    public boolean hadIcon = false;

    /**
     * Loads the server profile for the user id into the User singleton. Nickname and avatar are
     * cleared first, so the two flags show only what this response supplied. Missing values are
     * then filled from the activity's fields before getUserProperty runs.
     */
    private void getUserInfo(final int appid) {
        User.getInstance().setTouxiang_URL("");
        User.getInstance().setNicename("");
        hadNickName = false;
        hadIcon = false;
        HttpManage.getInstance().getUserInfo(appid, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                LoginActivity.this.findViewById(R.id.bt_login).setEnabled(true);
            }

            @Override
            public void onSuccess(int code, String response) {
                Logger.d(response);
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The raw text is checked for the key before getString so that an absent
                        // field does not throw. This local nickname hides the field of the same
                        // name, which is used at the fallback below.
                        if (response.contains("nickname")) {
                            String nickname = jsonObject.getString("nickname");
                            if (nickname != null && !TextUtils.isEmpty(nickname)) {
                                User.getInstance().setNicename(nickname);
                                hadNickName = true;
                            }
                        }
                        if (response.contains("avatar")) {
                            String avatar = jsonObject.getString("avatar");
                            if (avatar != null && !TextUtils.isEmpty(avatar)) {
                                User.getInstance().setTouxiang_URL(avatar);
                                hadIcon = true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (hadNickName && hadIcon) {
                        getUserProperty();
                    } else {
                        if (!hadNickName) {
                            // Falls back to the nickname from the third-party profile or the
                            // account-login response and sends it to the server. getUserProperty
                            // is called without waiting for that reply.
                            User.getInstance().setNicename(nickname);
                            HttpManage.getInstance().setUserInfo(appid, nickname, new HttpManage.ResultCallback<String>() {
                                @Override
                                public void onError(Header[] headers, HttpManage.Error error) {
                                    showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                                    dismissProgress();
                                }

                                @Override
                                public void onSuccess(int code, String response) {
                                    if (code != 200) {
                                        showCustomTipsDialog(response);
                                        dismissProgress();
                                    }
                                }
                            });
                        }
                        if (!hadIcon) {
                            // Falls back to the third-party avatar, which is "" after an account
                            // login without one.
                            User.getInstance().setTouxiang_URL(profile_image_url);
                        }
                        getUserProperty();
                    }
                }
            }
        });

    }


    /**
     * Checks whether the user appears among the stored family members. If the matching member
     * already has the same nickname and icon, it goes straight to MainActivity; otherwise it
     * updates that entry or adds a new one and saves the list through setUserProperty.
     */
    private void getUserProperty() {
        final int userId = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().getUserProperty(userId, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                LoginActivity.this.findViewById(R.id.bt_login).setEnabled(true);
            }

            @Override
            public void onSuccess(int code, String response) {
                Logger.d("response : getUserProperty" + response);
                if (code == 200) {
                    Map<String, Object> map = new Gson().fromJson(response, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    // The members value is turned back into JSON text, because
                    // UserProperty.setMembers takes a JSON string.
                    String members = new Gson().toJson( map.get("members"));
                    if (members != null) {
                        UserProperty.getInstance().setMembers(members);
                    }
                    boolean isContains = false;
                    if (User.getInstance().getNicename() != null) {
                        for (int i = 0; i < UserProperty.getInstance().getMembers().size(); i++) {
                            if (UserProperty.getInstance().getMembers().get(i).getId() == userId) {
                                isContains = true;
                                // The member's nickname goes through "" + before the comparison,
                                // so a null nickname compares as the text "null" and never matches
                                // a real name.
                                if (User.getInstance().getNicename().equals("" + UserProperty.getInstance().getMembers().get(i).getNickname()) && User.getInstance().getTouxiang_URL().equals(UserProperty.getInstance().getMembers().get(i).getIcon())) {
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    dismissProgress();
                                    finish();
                                    return;
                                }
                                // An empty local avatar does not overwrite the member's icon, but
                                // the nickname is always replaced.
                                if (!TextUtils.isEmpty(User.getInstance().getTouxiang_URL())) {
                                    UserProperty.getInstance().getMembers().get(i).setIcon(User.getInstance().getTouxiang_URL());
                                }
                                UserProperty.getInstance().getMembers().get(i).setNickname(User.getInstance().getNicename());
                                setUserProperty();
                                return;
                            }
                        }
                    }

                    if (!isContains) {
                        // Creates this user's own entry, marked as mine, using the User
                        // singleton's age, height, sex, nickname and avatar.
                        FamilyMemberBean bean = new FamilyMemberBean();
                        bean.setId(SharedPreferencesUtil.queryIntValue("APP_ID"));
                        bean.setMine(true);
                        bean.setAge(User.getInstance().getAge());
                        String hight = User.getInstance().getHight();
                        // Height is stored as text and parsed here; any non-numeric value throws
                        // NumberFormatException.
                        bean.setHight(Integer.parseInt(hight));
                        // Sex "男" is stored as 0; any other value, including an empty one, becomes
                        // 1.
                        if (User.getInstance().getSex().equals("男")) {
                            bean.setSex(0);
                        } else {
                            bean.setSex(1);
                        }
                        bean.setNickname(User.getInstance().getNicename());
                        bean.setIcon(User.getInstance().getTouxiang_URL());
                        UserProperty.getInstance().getMembers().add(bean);

                        setUserProperty();
                    } else {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        dismissProgress();
                        finish();
                    }
                } else {
                    // A failed property fetch does not block the login; MainActivity opens anyway.
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    dismissProgress();
                    finish();
                }
            }
        });
    }

    /**
     * Uploads the whole UserProperty singleton for the saved user id and keeps the members list
     * from the reply. MainActivity opens for any HTTP status; only a transport error keeps the
     * user on this screen and re-enables the login button.
     */
    private void setUserProperty() {
        final int userId = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().setUserProperty(UserProperty.getInstance(), userId, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                LoginActivity.this.findViewById(R.id.bt_login).setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                if (statusCode == 200) {
                    Map<String, Object> map = new Gson().fromJson(response, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    String members = new Gson().toJson( map.get("members"));
                    if (members != null) {
                        UserProperty.getInstance().setMembers(members);
                    }

                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    dismissProgress();
                    finish();
                } else {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    dismissProgress();
                    finish();
                }
            }
        });
    }

}
