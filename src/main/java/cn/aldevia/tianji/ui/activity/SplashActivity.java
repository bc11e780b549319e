/*
 * Decides at launch whether a saved login can be replayed or the user must go to the login screen.
 * onCreate reads the stored login type, then either replays a third-party bind (types 1 and 2) or
 * an account/password login (type 3); any other value goes to LoginActivity after one second. A
 * successful replay runs a fixed chain of callbacks: thirdLogin, then queryInfo, then getUserInfo,
 * then getUserProperty, and sometimes setUserProperty, with each step started from the previous
 * step's success. The steps share state through SharedPreferencesUtil (chiefly APP_ID, written in
 * thirdLogin and read later) and through the User and UserProperty singletons. Most errors send
 * the user to LoginActivity, while the last two steps lead to MainActivity.
 */
package cn.aldevia.tianji.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.bean.FamilyMemberBean;
import cn.aldevia.tianji.module.http.HttpManage;
import cn.aldevia.tianji.module.http.HttpManageSan;
import cn.aldevia.tianji.module.user.AccountManager;
import cn.aldevia.tianji.module.user.User;
import cn.aldevia.tianji.module.user.UserProperty;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.activity.login.LoginActivity;
import cn.aldevia.tianji.ui.activity.main.MainActivity;
import cn.aldevia.tianji.utils.Base64;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import io.xlink.wifi.sdk.XlinkAgent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen with no user interaction; in every path shown, it ends by starting LoginActivity
 * or MainActivity and then calling finish, unless a branch ends without navigating.
 */
public class SplashActivity extends BaseActivity {


    /**
     * The Handler is created while the activity is constructed on the main thread, so the delayed
     * Runnables posted in onCreate run on the UI thread, where startActivity and finish are
     * allowed.
     */
    private Handler handler = new Handler();
    private static final long OUT_OF_TIME = 1209600L;
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 应用已在运行时被带到前台，直接关闭启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        // The stored value picks the replay path: 1 or 2 replays the saved third-party profile, 3
        // replays the saved account and password, and anything else, including a missing value,
        // takes the default branch.
        int login_type = SharedPreferencesUtil.queryIntValue("LOGIN_TYPE");

        switch (login_type) {
            case 1:
            case 2:
                String provider_code = SharedPreferencesUtil.queryValue("LOGIN_PROVIDER_CODE");
                String openid = SharedPreferencesUtil.queryValue("LOGIN_OPENID");
                String nickname = SharedPreferencesUtil.queryValue("LOGIN_NICKNAME");
                String profile_image_url = SharedPreferencesUtil.queryValue("LOGIN_PROFILE_IMAGE_URL");

                // All four saved profile values are needed for the bind request; if any one is
                // empty, the one-second delay keeps the splash layout visible before the login
                // screen opens.
                if (TextUtils.isEmpty(provider_code) || TextUtils.isEmpty(openid)
                        || TextUtils.isEmpty(nickname) || TextUtils.isEmpty(profile_image_url)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                        }
                    }, 1000);
                } else {
                    // Only the provider code, openid, nickname and profile image URL come from
                    // storage; every other bind argument is passed as an empty string.
                    HttpManageSan.getInstance().bind(provider_code, openid, nickname, "", profile_image_url, "", "", "", "", "", new HttpManageSan.ResultCallback<String>() {
                        @Override
                        public void onError(Header[] headers, HttpManageSan.Error error) {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                        }

                        @Override
                        public void onSuccess(int statusCode, String responseBody) {
                            // A reply that is not 200 is treated like a failed bind, and the user
                            // goes to the login screen.
                            if (statusCode == 200) {
                                Type type = new TypeToken<Map<String, String>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // The body is read as a flat string-to-string map, and success is
                                // the text value "0000" in response_code, not a number.
                                Map<String, String> map = gson.fromJson(responseBody, type);
                                if (map.get("response_code").equals("0000")) {
                                    String token = map.get("token");
                                    String nick_name = map.get("nick_name");
                                    if (token != null) {
                                        String open_id = null;
                                        try {
                                            // The token is Base64 text, and the open id is the
                                            // decoded text before the first '|': for example, a
                                            // decoded "u123|abc" gives open_id "u123".
                                            open_id = new String(Base64.decode(token));
                                            open_id = open_id.substring(0, open_id.indexOf('|'));
                                            SharedPreferencesUtil.keepShared("open_id", open_id);
                                            SharedPreferencesUtil.keepShared("SP_TOKEN", token);
                                            // Both the token and the derived open id are saved
                                            // before the chained login starts, so later launches
                                            // and later steps can read them from shared
                                            // preferences.
                                            thirdLogin("10", open_id, token, nick_name);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else {
                                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                    finish();
                                }
                            } else {

                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                finish();
                            }

                        }
                    });

                }
                break;
            case 3:
                String password = SharedPreferencesUtil.queryValue("LAST_LOGIN_PASSWORD");
                String account = SharedPreferencesUtil.queryValue("last_login_account");
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(account)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                        }
                    }, 1000);
                } else {
                    loginSan(account, password);
                }
                break;
            default:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                }, 1000);
        }

    }

    /**
     * Replays a password login; on response code 0 it saves the credentials and LOGIN_TYPE 3 so
     * the next launch takes the same path, then continues into thirdLogin exactly as the bind path
     * does.
     */
    public void loginSan(final String account, final String password) {
        HttpManageSan.getInstance().login(account, password, new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onSuccess(int statusCode, String responseBody) {
                Logger.d("login response : " + statusCode);
                try {
                    //成功登陆之后获取登陆的基本信息并保存
                    Gson gson = new Gson();
                    // The body is parsed into the HttpManageSan response entity; malformed JSON is
                    // caught below and sends the user to the login screen.
                    HttpManageSan.EesponseEntity entry = gson.fromJson(responseBody, HttpManageSan.EesponseEntity.class);
                    switch (entry.getResponse_code()) {
                        //登陆成功
                        case 0:
                            // The credentials are saved only after the server accepts them, so a
                            // rejected login never overwrites the last good pair.
                            SharedPreferencesUtil.keepShared("LOGIN_TYPE", 3);
                            SharedPreferencesUtil.keepShared("LAST_LOGIN_PASSWORD", password);
                            SharedPreferencesUtil.keepShared("last_login_account", account);
                            // The parsed entity is kept in AccountManager so later screens can
                            // read the login response without another request.
                            AccountManager.getInstance().setSPLoginRespnseEntity(entry);
                            String token = entry.getToken();
                            String open_id = null;
                            try {
                                open_id = new String(Base64.decode(token));
                                // This uses the same token split as the bind path: the text before
                                // the first '|' of the decoded token becomes the open id.
                                open_id = open_id.substring(0, open_id.indexOf('|'));
                                SharedPreferencesUtil.keepShared("open_id", open_id);
                                SharedPreferencesUtil.keepShared("SP_TOKEN", token);
                                thirdLogin("10", open_id, token, entry.getNick_name());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            break;

                        // Response codes 1, 2 and any other non-zero value all lead to the login
                        // screen; the messages read for codes 2 and above are not shown here.
                        case 1:
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                            break;
                        case 2:
                            String response_msg01 = entry.getResponse_msg();
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                            break;
                        default:
                            String response_msg02 = entry.getResponse_msg();
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                    }
                } catch (JsonSyntaxException e) {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The first argument is the login source; it is saved as LAST_LOGIN_TYPE, and both callers
     * pass "10". This step exchanges the saved open id and token for the platform user id and
     * keys, then starts queryInfo with the same token.
     */
    private void thirdLogin(final String soucrELoginE, String openId, final String token, final String nickname) {
        HttpManage.getInstance().thirdLogin(soucrELoginE, openId, token, nickname, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                LogUtil.LogXlink("response : " + error.toString());
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onSuccess(int statusCode, String responseBody) {
                LogUtil.LogXlink("response : " + statusCode);
                if (statusCode == 200) {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Gson gson = new Gson();
                    Map<String, String> map = gson.fromJson(responseBody, type);
                    // The server's user_id must be numeric text; it becomes APP_ID, which every
                    // later step reads back from shared preferences.
                    int appid = Integer.parseInt(map.get("user_id"));
                    String authKey = map.get("authorize");
                    String accessTolken = map.get("access_token");

                    String refresh_token = map.get("refresh_token");
                    String expire_in = map.get("expire_in");
                    SharedPreferencesUtil.keepShared("EXPIRE_IN", expire_in);
                    SharedPreferencesUtil.keepShared("REFRESH_TOKEN", refresh_token);
                    SharedPreferencesUtil.keepShared("LAST_LOGIN_TYPE", soucrELoginE);
                    SharedPreferencesUtil.keepShared("ACCESS_TOKEN", accessTolken);
                    SharedPreferencesUtil.keepShared("LOGIN_USER_NICK_NAME", nickname);
                    // APP_ID and APP_KEY hold the user id and authorize value that
                    // XlinkAgent.login receives a few lines below.
                    SharedPreferencesUtil.keepShared("APP_ID", appid);
                    SharedPreferencesUtil.keepShared("APP_KEY", authKey);
                    // The login time is saved as epoch milliseconds from System.currentTimeMillis.
                    SharedPreferencesUtil.keepShared("last_login_time", System.currentTimeMillis());
                    User.getInstance().setNicename(nickname);
                    // The Xlink SDK login is only started here, and the chain goes on without
                    // waiting for its result.
                    XlinkAgent.getInstance().login(appid, authKey);
                    queryInfo(token);
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }


    private void queryInfo(String token) {
        // The flag is reset before the request; it becomes true only if the reply holds a
        // non-empty email or mobile number.
        Constant.isHavePassword = false;
        HttpManageSan.getInstance().queryInfo(token, new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onSuccess(int statusCode, String responseBody) {
                Logger.d(responseBody);
                if (statusCode == 200) {
                    try {
                        JSONObject myJsonObject = new JSONObject(responseBody);
                        // userinfo arrives as a string that holds escaped JSON, so every backslash
                        // is removed before the string is parsed as an object.
                        String userinfo_str = myJsonObject.getString("userinfo");
                        JSONObject userinfo = new JSONObject(userinfo_str.replace("\\", ""));
                        String email = userinfo.getString("email");
                        String mobile = userinfo.getString("mobile");
                        if (email != null && !TextUtils.isEmpty(email)) {
                            Constant.isHavePassword = true;
                            // The key is prefixed with the numeric APP_ID: for user 42 the email
                            // is stored under "42bind_email", so each account's bindings are kept
                            // apart.
                            SharedPreferencesUtil.keepShared(SharedPreferencesUtil.queryIntValue("APP_ID") + "bind_email", email);
                        }
                        if (mobile != null && !TextUtils.isEmpty(mobile)) {
                            Constant.isHavePassword = true;
                            SharedPreferencesUtil.keepShared(SharedPreferencesUtil.queryIntValue("APP_ID") + "bind_phone", mobile);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A JSON error above is only printed, and the chain still goes on to
                    // getUserInfo, because the call sits outside the try block.
                    getUserInfo(SharedPreferencesUtil.queryIntValue("APP_ID"));
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Loads the profile for the given user id and copies a non-empty nickname and avatar into the
     * User singleton before moving on to getUserProperty.
     */
    private void getUserInfo(int userId) {
        HttpManage.getInstance().getUserInfo(userId, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                // A network error shows a tip dialog, then opens the login screen and finishes
                // this activity right away.
                showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onSuccess(int statusCode, String responseBody) {
                Logger.d(responseBody);
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // The contains check looks for the key text anywhere in the body; it keeps
                        // getString from throwing when the field is missing, because getString
                        // throws if the key is absent.
                        if (responseBody.contains("nickname")) {
                            String nickname = jsonObject.getString("nickname");
                            if (nickname != null && !TextUtils.isEmpty(nickname)) {
                                User.getInstance().setNicename(nickname);
                            }
                        }
                        if (responseBody.contains("avatar")) {
                            String avatar = jsonObject.getString("avatar");
                            if (avatar != null && !TextUtils.isEmpty(avatar)) {
                                User.getInstance().setTouxiang_URL(avatar);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The next step runs after any 200 reply, even if parsing failed and the User
                    // singleton kept its earlier values.
                    getUserProperty();
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Reads the stored family member list, makes sure the logged-in user appears in it with the
     * current nickname, and uploads the list through setUserProperty only when the list had to
     * change.
     */
    private void getUserProperty() {
        final int userId = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().getUserProperty(userId, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onSuccess(int statusCode, String responseBody) {
                Logger.d("response : getUserProperty" + responseBody);
                if (statusCode == 200) {
                    Type type = new TypeToken<Map<String, Object>>() {
                    }.getType();
                    Gson gson = new Gson();
                    Map<String, Object> map = gson.fromJson(responseBody, type);
                    // The members value is parsed loosely into a Map of Objects, so it is turned
                    // back into JSON text before UserProperty parses it into member beans.
                    String members = new Gson().toJson(map.get("members"));
                    if (members != null) {
                        UserProperty.getInstance().setMembers(members);
                    }
                    boolean isContains = false;
                    // The list is searched only when a nickname is known; with a null nickname
                    // isContains stays false, and a new member entry is built below.
                    if (User.getInstance().getNicename() != null) {
                        for (int i = 0; i < UserProperty.getInstance().getMembers().size(); i++) {
                            if (UserProperty.getInstance().getMembers().get(i).getId() == userId) {
                                isContains = true;
                                // Adding "" turns a null member nickname into the text "null", so
                                // that case compares as a different name and leads to an update
                                // instead of an exception.
                                if (User.getInstance().getNicename().equals(UserProperty.getInstance().getMembers().get(i).getNickname() + "")) {
                                    //跳转至主页面
                                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                    dismissProgress();
                                    finish();
                                    return;
                                } else {
                                    // Only the nickname of the matching entry is changed in the
                                    // shared list, and the whole list is uploaded by
                                    // setUserProperty.
                                    UserProperty.getInstance().getMembers().get(i).setNickname(User.getInstance().getNicename());
                                    setUserProperty();
                                    return;
                                }
                            }
                        }
                    }
                    // When the user is missing from the list, an entry marked as the user's own is
                    // built from the User singleton and appended, and the list is uploaded.
                    if (!isContains) {
                        FamilyMemberBean bean = new FamilyMemberBean();
                        bean.setId(SharedPreferencesUtil.queryIntValue("APP_ID"));
                        bean.setMine(true);
                        bean.setAge(User.getInstance().getAge());
                        String hight = User.getInstance().getHight();
                        // The stored height is text and is parsed as a whole number, so a value
                        // such as "170" is expected here.
                        bean.setHight(Integer.parseInt(hight));
                        // Sex is encoded as 0 when the stored text equals "男" and as 1 for any
                        // other value.
                        if (User.getInstance().getSex().equals("男"))
                            bean.setSex(0);
                        else bean.setSex(1);
                        bean.setNickname(User.getInstance().getNicename());
                        UserProperty.getInstance().getMembers().add(bean);
                        setUserProperty();
                    } else {
                        //跳转至主页面
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        dismissProgress();
                        finish();
                    }
                } else {
                    //跳转至主页面
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    dismissProgress();
                    finish();
                }
            }
        });
    }


    /**
     * Uploads the whole UserProperty singleton for the stored APP_ID; any HTTP reply, 200 or not,
     * opens the main screen, and only a request error falls back to the login screen.
     */
    private void setUserProperty() {
        int userId = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().setUserProperty(UserProperty.getInstance(), userId, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onSuccess(int statusCode, String responseBody) {
                if (statusCode == 200) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    dismissProgress();
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    dismissProgress();
                    finish();
                }
            }
        });
    }

}
