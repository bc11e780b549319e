/*
 * Logs a user in through a chain of asynchronous steps: the account server is called with phone
 * and password (startLogin), or a response obtained elsewhere is handled (startFastLogin), then
 * the returned user JSON fills the User singleton and its token drives an xlink login. After xlink
 * succeeds, follow-up requests run in order: queryInfo, then getYUserInfo, then getUserProperty,
 * then setUserProperty. These fill bound-contact flags, the profile and the family-member list.
 * Subclasses learn the outcome through abstract callbacks, and loginStepStatus maps step codes to
 * onLoginStepSuc or onLoginStepFal. State passes between steps through SharedPreferencesUtil keys
 * and the User, UserProperty and Constant statics, so later steps depend on values such as APP_ID
 * that earlier ones wrote.
 */
package cn.aldevia.tianji3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.bean.FamilyMemberBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.module.http.HttpManageSan;
import cn.aldevia.tianji3.module.http.RefreshTokenService;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.module.user.UserProperty;
import cn.aldevia.tianji3.ui.activity.login.LoginActivity;
import cn.aldevia.tianji3.umeng.UMActionUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import io.xlink.wifi.sdk.XlinkAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

public abstract class LoginManager {
    /**
     * Step codes passed to loginStepStatus. Odd values mark a successful step and even values a
     * failed one, which is how the switch there routes them.
     */
    private static final int LOGIN_TIANJI_SUC = 1;
    private static final int LOGIN_TIANJI_FAL = 2;
    private static final int LOGIN_XLINK_SUC = 3;
    private static final int LOGIN_XLINK_FAL = 4;
    private static final int LOGIN_HUANXIN_SUC = 5;
    private static final int LOGIN_HUANXIN_FAL = 6;
    private static final int GET_USERINFOR_SUC = 7;
    private static final int GET_USERINFOR_FAL = 8;

    /**
     * Kept for the lifetime of this manager; used as the owner of the tip-showing HTTP callback,
     * the channel lookup and the custom events.
     */
    private Activity activity;

    private UMActionUtils umActionUtils;
    /**
     * Assigned only after startLogin's non-empty check passes; startFastLogin never sets them, so
     * getPhone and getPwd keep the values from the last startLogin call (or null).
     */
    private String phone;
    private String pwd;

    /**
     * Protected because the class is abstract; a subclass supplies the outcome callbacks.
     */
    protected LoginManager(Activity activity, UMActionUtils umActionUtils) {
        this.activity = activity;
        this.umActionUtils = umActionUtils;
    }

    public void startLogin(final String phone, final String pwd) {
        // Empty input reports status 0, which matches none of the step codes, so a subclass can
        // tell a local validation failure from a server-side one.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            Log.e("LoginManager", "phone or pwd is null");
            onLoginStepFal(0);
            return;
        }
        //log in Tianji,第一步
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobile", phone);
        paramsMap.put("password", pwd);
        this.phone = phone;
        this.pwd = pwd;
        // The request is asynchronous; everything below runs later in the callbacks, not before
        // startLogin returns.
        HttpUtils.postByMap("http://api-h.vendor.example/webapp/User/login", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    // Any status other than 1 is a refusal. The message is toasted only when
                    // non-empty, and a missing "message" key throws JSONException, which the catch
                    // also turns into LOGIN_TIANJI_FAL.
                    if (jsonObject.getInt("status") != 1) {
                        String message = jsonObject.getString("message");
                        if(!message.equals("")){
                            ToastUtils.showToast(message);
                        }
                        loginStepStatus(LOGIN_TIANJI_FAL);
                        return;
                    }

                    // Marks this as an account login; startFastLogin sets 1 instead when the
                    // server reports a registration.
                    type = 0;
                    // LOGIN_TYPE is read back in loginXlink to decide whether the account is
                    // signed into the event tracker, so it must be written before loginXlink runs.
                    SharedPreferencesUtil.keepShared("LOGIN_TYPE", Constant.LOGIN_TYPE_NORMAL);
                    SharedPreferencesUtil.keepShared("LAST_LOGIN_PASSWORD", pwd);
                    SharedPreferencesUtil.keepShared("last_login_account", phone);
                    SharedPreferencesUtil.keepShared("LOGIN_PW", pwd);
                    SharedPreferencesUtil.keepShared("LOGIN_NAME", phone);

                        // loginSuc must run first so User is filled from the result before
                        // loginXlink and its follow-ups read the profile.
                        final String jsonStr = jsonObject.getJSONObject("result").toString();
                        loginSuc(jsonStr);
                        //log in xlink,第二步
                        loginXlink(activity, jsonStr);

                    // Reported as soon as the xlink request has been issued, so the subclass sees
                    // account success before xlink has answered.
                    int login_step_status = LOGIN_TIANJI_SUC;
                    loginStepStatus(login_step_status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginStepStatus(LOGIN_TIANJI_FAL);
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // An HTTP error whose JSON body carries a message is toasted and closes the
                // progress view, then returns without calling onLoginStepFal; other errors, and
                // bodies that fail to parse, fall through to LOGIN_TIANJI_FAL.
                if (ex instanceof HttpException) {
                    String result = ((HttpException) ex).getResult();
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("message")) {
                            ToastUtils.showToast(object.optString("message"));
                            EventBus.getDefault().post(new FirstEvent("close_progress"));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                loginStepStatus(LOGIN_TIANJI_FAL);
            }
        });
    }
    /**
     * 0 for an account login and 1 when startFastLogin sees a "register" response; it stays at its
     * default until a login succeeds.
     */
    public int type;
    /**
     * Handles a login response fetched elsewhere. It follows startLogin's success path but does
     * not store passwords, and a "register" type also triggers the registration statistics.
     */
    public void startFastLogin(String phone, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") != 1) {
                String message = jsonObject.getString("message");
                if(!message.equals("")){
                    ToastUtils.showToast(message);
                }
                loginStepStatus(LOGIN_TIANJI_FAL);
                return;
            }
            String typeStr = jsonObject.optString("type");
            if("register".equals(typeStr)) {
                type = 1;//注册进来的
                calculateRegister(phone);

            }else {
                type = 0;//账号登录进来的
            }
            SharedPreferencesUtil.keepShared("LOGIN_TYPE", Constant.LOGIN_TYPE_NORMAL);
            final String jsonStr = jsonObject.getJSONObject("result").toString();
            loginSuc(jsonStr);
            //log in xlink,第二步
            loginXlink(activity, jsonStr);

            int login_step_status = LOGIN_TIANJI_SUC;
            loginStepStatus(login_step_status);
        } catch (JSONException e) {
            e.printStackTrace();
            loginStepStatus(LOGIN_TIANJI_FAL);
        }
    }

    /**
     * log in xlink
     * @param context context
     * @param userJson userJson
     */
    public void loginXlink(final Context context, final String userJson) {
        // Any exception before the request is sent (no "token" or "nick_name", or a bad token) is
        // only printed by the outer catch, so no subclass callback fires.
        try {
            JSONObject jsonOjbect = new JSONObject(userJson);
            final String token = jsonOjbect.getString("token");
            // The open id is the decoded token up to its first '|': a token decoding to "abc|xyz"
            // gives "abc". With no '|', indexOf returns -1 and substring throws, ending in the
            // outer catch.
            String open_id = new String(Base64.decode(token));
            open_id = open_id.substring(0, open_id.indexOf('|'));
            SharedPreferencesUtil.keepShared("open_id", open_id);
            SharedPreferencesUtil.keepShared("SP_TOKEN", token);
            final String name = jsonOjbect.getString("nick_name");
            // "10" here is the same value stored as LAST_LOGIN_TYPE on success.
            HttpManage.getInstance().thirdLogin("10", open_id, token, name, new HttpManage.ResultCallback<String>() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    LogUtil.i_test("login xlink result --> " + statusCode);
                    // getUserInfo is started before the response is parsed, so the profile refresh
                    // runs even if the parsing below fails.
                    if (statusCode == 200) {
                        //fetch Tianji user profile
                        getUserInfo();
                        try {
                            JSONObject xlinkJsonObject = new JSONObject(response);
                            final int appid = xlinkJsonObject.getInt("user_id");
                            final String authKey = xlinkJsonObject.getString("authorize");
                            final String accessTolken = xlinkJsonObject.getString("access_token");
                            String refresh_token = xlinkJsonObject.getString("refresh_token");
                            String expire_in = xlinkJsonObject.getString("expire_in");
                            // In the paths shown, both starters write LOGIN_TYPE_NORMAL
                            // beforehand, so signAccount receives the xlink user id as text, for
                            // example "123" for appid 123.
                            int loginType = SharedPreferencesUtil.queryIntValue("LOGIN_TYPE");
                            LogUtil.i_test("logintype--->  "+ loginType);
                            switch (loginType) {
                                case Constant.LOGIN_TYPE_NORMAL:
                                    umActionUtils.signAccount(appid + "");
                                    break;
                                default:
                                    break;
                            }
                            // APP_ID must be stored here because queryInfo, getUserProperty and
                            // setUserProperty all read it back instead of receiving it as an
                            // argument.
                            SharedPreferencesUtil.keepShared("EXPIRE_IN", expire_in);
                            SharedPreferencesUtil.keepShared("REFRESH_TOKEN", refresh_token);
                            SharedPreferencesUtil.keepShared("APP_ID", appid);
                            SharedPreferencesUtil.keepShared("APP_KEY", authKey);
                            SharedPreferencesUtil.keepShared("ACCESS_TOKEN", accessTolken);
                            //lastLogin user type
                            SharedPreferencesUtil.keepShared("LAST_LOGIN_TYPE", "10");
                            SharedPreferencesUtil.keepShared("LOGIN_USERNAME", name);
                            SharedPreferencesUtil.keepShared("LOGIN_USER_NICK_NAME", name);
                            SharedPreferencesUtil.keepShared("last_login_time", System.currentTimeMillis());
                            // The service intent lives in a static field on LoginActivity; it is
                            // created once and reused on later logins, so startService is called
                            // with the same intent each time.
                            if (LoginActivity.tokenServiceIntent == null) {
                                LogUtil.i_test("LoginActivity.tokenServiceIntent");
                                LoginActivity.tokenServiceIntent = new Intent(TianjiApplication.getInstance().getApplicationContext(),
                                        RefreshTokenService.class);
                            }
                            context.startService(LoginActivity.tokenServiceIntent);
                            XlinkAgent.getInstance().login(appid, authKey);

                            // setXLinkInfo and queryInfo only start requests; their results arrive
                            // after onFinishLoginSuc below has already run.
                            setXLinkInfo(appid, name);
                            queryInfo(token);
                            //give a notification to activity
                            EventBus.getDefault().post(new FirstEvent("id"));
                            TianjiApplication.getInstance().updateUserList();
                            context.sendBroadcast(new Intent("ACTION_LOGIN_SUC"));
                            EventBus.getDefault().post(new FirstEvent("get_order_count"));
                            onFinishLoginSuc();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loginStepStatus(LOGIN_XLINK_FAL);
                        }

                    } else {
                        // A completed response with a non-200 status is decoded as an Error body
                        // and reported through onLoginXlinkStepFal.
                        HttpManage.Error error = new Gson().fromJson(response, HttpManage.Error.class);
                        //login failed
                        onLoginXlinkStepFal(error);
                    }
                }

                @Override
                public void onError(Header[] headers, HttpManage.Error error) {
                    LogUtil.e_test("thirdLogin1.onError : " + error.getMsg());
                    //login failed
                    if (!Constant.is_online_api) {
                        context.sendBroadcast(new Intent("ACTION_LOGIN_SUC"));
                        onFinishLoginSuc();
                    } else {
                        onLoginXlinkStepFal(error);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the bound email and phone for the token, then continues the chain with getYUserInfo.
     */
    private void queryInfo(String token) {

        // Reset before the request and set to true only when a valid bound email or phone is
        // found; on a request error it stays false.
        Constant.isHavePassword = false;
        HttpManageSan.getInstance().queryInfo(token, new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Logger.d("queryInfo" + response);
                if (statusCode == 200) {
                    try {
                        String userinfo_str = new JSONObject(response).getString("userinfo");
                        // "userinfo" holds JSON text. Every backslash is stripped before it is
                        // parsed, so escaped quotes such as \" become plain quotes.
                        JSONObject userinfo = new JSONObject(userinfo_str.replace("\\", ""));
                        String email = userinfo.optString("email");
                        String mobile = userinfo.optString("mobile");
                        // The unprefixed "bind_email" key is written only for a valid address, but
                        // the APP_ID-prefixed key is written for any non-empty value; with APP_ID
                        // 123 the key is "123bind_email".
                        if (email != null && !TextUtils.isEmpty(email)) {
                            if (checkEmail(email)) {
                                Constant.isHavePassword = true;
                                SharedPreferencesUtil.keepShared("bind_email", email);
                            }
                            SharedPreferencesUtil.keepShared(SharedPreferencesUtil.queryIntValue("APP_ID") + "bind_email", email);
                        }
                        // Same rule as for email: checkPhone gates the flag and the plain key,
                        // while the prefixed key always receives the value.
                        if (mobile != null && !TextUtils.isEmpty(mobile)) {
                            if (checkPhone(mobile)) {
                                Constant.isHavePassword = true;
                                SharedPreferencesUtil.keepShared("bind_phone", mobile);
                            }
                            SharedPreferencesUtil.keepShared(SharedPreferencesUtil.queryIntValue("APP_ID") + "bind_phone", mobile);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs on any 200 response, even if the parsing above threw.
                    getYUserInfo(SharedPreferencesUtil.queryIntValue("APP_ID"));
                }

            }

            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {
            }
        });
    }

    /**
     * The profile response is only logged; a 200 status just moves the chain on to
     * getUserProperty.
     */
    private void getYUserInfo(int appid) {
        HttpManage.getInstance().getUserInfo(appid, new HttpManage.ResultCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Logger.d(response);
                if (statusCode == 200) {
                    getUserProperty();
                }
            }

            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
            }
        });
    }

    /**
     * Loads the family-member list, makes sure the logged-in user is in it with current nickname
     * and icon, and saves it back through setUserProperty when changed.
     */
    private void getUserProperty() {
        final int userId = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().getUserProperty(userId, new HttpManage.ResultCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Logger.d("response : getUserProperty" + response);
                if (statusCode == 200) {
                    // The response is parsed into a generic map, and "members" is turned back into
                    // JSON text for UserProperty.setMembers. Gson writes a missing value as the
                    // text null rather than returning null.
                    Map<String, Object> map = new Gson().fromJson(response, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    String members = new Gson().toJson(map.get("members"));
                    if (members != null) {
                        UserProperty.getInstance().setMembers(members);
                        List<FamilyMemberBean> members1 = UserProperty.getInstance().getMembers();
                        // An empty list, or one whose first entry has id 0, is replaced by a
                        // single member built from User for this account.
                        if (members1.size() == 0 || members1.get(0).getId() == 0) {
                            members1.clear();
                            FamilyMemberBean member = new FamilyMemberBean();
                            member.setId(SharedPreferencesUtil.queryIntValue("APP_ID"));
                            member.setMine(true);
                            member.setAge(User.getInstance().getAge());
                            String hight = User.getInstance().getHight();
                            try {
                                // A height that is not an integer, for example an empty string,
                                // falls back to 175.
                                member.setHight(Integer.parseInt(hight));
                            } catch (NumberFormatException e) {
                                member.setHight(175);
                            }
                            // The two sex codes are mapped oppositely: User sex "1" becomes 0 and
                            // anything else becomes 1.
                            if (User.getInstance().getSex().equals("1"))
                                member.setSex(0);
                            else
                                member.setSex(1);
                            member.setNickname(User.getInstance().getNicename());
                            UserProperty.getInstance().getMembers().add(member);
                        }
                    }
                    // When User has a nickname, every entry whose id equals APP_ID gets the
                    // current icon (if non-empty) and nickname. A null nickname skips the loop, so
                    // isContains stays false and a new member is appended below.
                    boolean isContains = false;
                    if (User.getInstance().getNicename() != null) {

                        for (int i = 0; i < UserProperty.getInstance().getMembers().size(); i++) {
                            if (UserProperty.getInstance().getMembers().get(i).getId() == userId) {
                                isContains = true;
                                if (User.getInstance() == null) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(User.getInstance().getTouxiang_URL())) {
                                    UserProperty.getInstance().getMembers().get(i).setIcon(User.getInstance().getTouxiang_URL());
                                }
                                UserProperty.getInstance().getMembers().get(i).setNickname(User.getInstance().getNicename());
                                // Called once per matching entry, so duplicate ids would send the
                                // list more than once.
                                setUserProperty();
                            }
                        }
                    }
                    // No entry for this account was found, so one is built from User, including
                    // the icon, appended and uploaded.
                    if (!isContains) {
                        FamilyMemberBean member = new FamilyMemberBean();
                        member.setId(SharedPreferencesUtil.queryIntValue("APP_ID"));
                        member.setMine(true);
                        member.setAge(User.getInstance().getAge());
                        String hight = User.getInstance().getHight();
                        try {
                            member.setHight(Integer.parseInt(hight));
                        } catch (NumberFormatException e) {
                            member.setHight(175);
                        }
                        if (User.getInstance().getSex().equals("1"))
                            member.setSex(0);
                        else
                            member.setSex(1);
                        member.setNickname(User.getInstance().getNicename());
                        member.setIcon(User.getInstance().getTouxiang_URL());
                        UserProperty.getInstance().getMembers().add(member);
                        setUserProperty();
                    }
                }
            }

            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }
        });
    }

    /**
     * Uploads the whole UserProperty singleton for APP_ID. On 200 it replaces the local list with
     * the server's copy, applying the same default-member rule as getUserProperty but without
     * saving again.
     */
    private void setUserProperty() {

        final int userId = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().setUserProperty(UserProperty.getInstance(), userId, new HttpManage.ResultCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (statusCode == 200) {
                    Map<String, Object> map = new Gson().fromJson(response, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    String members = new Gson().toJson(map.get("members"));
                    if (members != null) {
                        UserProperty.getInstance().setMembers(members);
                        List<FamilyMemberBean> members1 = UserProperty.getInstance().getMembers();
                        if (members1.size() == 0 || members1.get(0).getId() == 0) {
                            members1.clear();
                            FamilyMemberBean member = new FamilyMemberBean();
                            member.setId(SharedPreferencesUtil.queryIntValue("APP_ID"));
                            member.setMine(true);
                            member.setAge(User.getInstance().getAge());
                            String hight = User.getInstance().getHight();
                            try {
                                member.setHight(Integer.parseInt(hight));
                            } catch (NumberFormatException e) {
                                member.setHight(175);
                            }
                            if (User.getInstance().getSex().equals("1"))
                                member.setSex(0);
                            else
                                member.setSex(1);
                            member.setNickname(User.getInstance().getNicename());
                            UserProperty.getInstance().getMembers().add(member);
                        }
                    }
                }
            }

            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }
        });
    }

    /**
     * Sends the nickname to the xlink user profile; both outcomes are ignored.
     */
    private void setXLinkInfo(int userId, String name) {
        HttpManage.getInstance().setUserInfo(userId, name, new HttpManage.ResultCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String responseBody) {

            }

            @Override
            public void onError(Header[] headers, HttpManage.Error error) {

            }
        });
    }

    /**
     * Loads the user JSON into the User singleton before posting "login", so listeners find the
     * user already filled in.
     */
    private void loginSuc(String jsonStr) {
        User.getInstance().initUser(jsonStr);
        //通知界面登录成功
        EventBus.getDefault().post(new FirstEvent("login"));
    }


    /**
     * 获取天机用户资料并刷新本地用户信息
     */
    private void getUserInfo() {
        // Sends no parameters. The tips callback is built with the activity, so getActivity must
        // return a usable activity when this runs.
        Map<String, String> paramsMap = new HashMap<>();
        HttpUtils.getByMap("http://api-h.vendor.example/webapp/User/getUserinfo", paramsMap, new HttpCallBackWithTips<String>(getActivity()) {
            @Override
            public void onSuc(String jsonObject) {
                Log.d("", "123400056: "+jsonObject);
                try {
                    // Every field is read before any setter runs, so a missing key throws
                    // JSONException and leaves User unchanged rather than half updated.
                    int status2 = new JSONObject(jsonObject).getInt("status");
                    if (status2 == 1) {
                        JSONObject newJsonObj = new JSONObject(jsonObject);
                        String name2Server = newJsonObj.getJSONObject("result").getString("nick_name");
                        String sex2Server = newJsonObj.getJSONObject("result").getString("sex");
                        String birthday2Server = newJsonObj.getJSONObject("result").getString("birthday");
                        String height2Server = newJsonObj.getJSONObject("result").getString("height");
                        String weight2Server = newJsonObj.getJSONObject("result").getString("weight");
                        String mobileServer = newJsonObj.getJSONObject("result").getString("mobile");
                        String mStrength2Server = newJsonObj.getJSONObject("result").getString("labour_intensity");
                        int mAge2Server = newJsonObj.getJSONObject("result").getInt("age");
                        String url = newJsonObj.getJSONObject("result").getString("photo");
                        // The regex matches a single backslash and removes all of them, so "a\/b"
                        // becomes "a/b".
                        String replaceAll = url.replaceAll("\\\\","");
                        // Empty height or weight is stored as "0"; getUserProperty later parses
                        // height, and non-numbers there fall back to 175.
                        if (height2Server == null || "".equals(height2Server)) {
                            height2Server = "0";
                        }
                        if (weight2Server == null || "".equals(weight2Server)) {
                            weight2Server = "0";
                        }
                        User.getInstance().setTouxiang_URL(replaceAll);
                        User.getInstance().setPhone(mobileServer);
                        User.getInstance().setNicename(name2Server);
                        User.getInstance().setSex(sex2Server);
                        User.getInstance().setBirthday(birthday2Server);
                        User.getInstance().setHight(height2Server);
                        User.getInstance().setWeight(weight2Server);
                        User.getInstance().setLabourStrength(mStrength2Server);
                        User.getInstance().setAge(mAge2Server);
                        // Called after all fields are set.
                        User.getInstance().refreshUser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * Used by getUserInfo as the owner of the tip-showing callback.
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Called from loginXlink on full success, and also on xlink error when is_online_api is false.
     */
    protected abstract void onFinishLoginSuc();

    /**
     * Routes each code to one callback: success codes to onLoginStepSuc, failure codes to
     * onLoginStepFal. Any other value, including the GET_USERINFOR codes, reaches neither
     * callback.
     */
    private void loginStepStatus(int status) {
        switch (status){
            case LOGIN_TIANJI_SUC:
                onLoginStepSuc(status);
                break;
            case LOGIN_TIANJI_FAL:
                onLoginStepFal(status);
                break;
            case LOGIN_XLINK_SUC:
                onLoginStepSuc(status);
                break;
            case LOGIN_XLINK_FAL:
                onLoginStepFal(status);
                break;
            case LOGIN_HUANXIN_SUC:
                onLoginStepSuc(status);
                break;
            case LOGIN_HUANXIN_FAL:
                onLoginStepFal(status);
                break;
        }
    }

    /**
     * Receives the failed step code, or 0 from startLogin's empty-input check.
     */
    protected abstract void onLoginStepFal(int status);

    protected abstract void onFinishLoginFal();

    /**
     * Value from the last startLogin call that passed the empty check.
     */
    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }
    public boolean checkEmail(String strEmail) {
        boolean isExist = false;
        String strPattern = "";
        Matcher matcher = null;
        if (strEmail != null && !strEmail.trim().equals("")) {
            strPattern = "^([a-z0-9A-Z]+[-|\\.]?+[_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern p = Pattern.compile(strPattern);
             matcher = p.matcher(strEmail);
            isExist = matcher.matches();
        }
        return isExist;
    }
    /**
     * Receives the decoded error from a non-200 xlink response or the error from a failed xlink
     * request.
     */
    protected abstract void onLoginXlinkStepFal(HttpManage.Error error);
    /**
     * Default does nothing; package-private, so only subclasses in this package can override it.
     */
    void onLoginStepSuc(int status) {
        // 空实现
    }

    /**
     * Records a registration event tagged with the install channel, then runs the channel-specific
     * registration callback.
     */
    private void calculateRegister(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("register_count_android", "TianJiYun_All");
        map.put("register_count_android_channel",UMActionUtils.getChannelName(activity));
        umActionUtils.signCustomEvent(activity, "register_count",map);
        calculateYouMi(phone);
    }

    /**
     * Acts only for one channel name. It posts the phone and device IMEI to a callback URL, with
     * the response only logged, and records a channel event with the same map.
     */
    private void calculateYouMi(String phone) {
        String youmiUrl = "http://wx.vendor.example/tianji/content/index.php/Api/Index/get_callback_url";
        if (UMActionUtils.getChannelName(activity).equals("YouMi")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("imei", SystemUtils.getImei());
            RequestParams requestParams = new RequestParams(map);
            HttpManageSan.getInstance().requestByPost(youmiUrl, requestParams, new HttpManageSan.ResultCallback<String>() {
                @Override
                public void onError(Header[] headers, HttpManageSan.Error error) {

                    LogUtil.i_test("youmiUrl onError");
                }

                @Override
                public void onSuccess(int statusCode, String responseBody) {
                    LogUtil.i_test("youmiUrl onSuccess --- > "+responseBody);
                }

            });
            umActionUtils.signCustomEvent(activity, "qudao_youmi", map);

        }
    }
    /**
     * Checks only that the value has 11 characters and starts with "1"; characters are not checked
     * to be digits, so "1xxxxxxxxxx" passes. A null argument throws, which queryInfo avoids by
     * checking for empty first.
     */
    public boolean checkPhone(String phone) {
        if(phone.startsWith("1") && phone.length()==11){
            return true;
        }
        return false;
    }
}
