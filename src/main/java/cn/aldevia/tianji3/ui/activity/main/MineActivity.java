/*
 * Runs the personal-centre screen: it shows either a login prompt or the user's profile, keeps
 * that profile and the order badges current, and routes taps to other screens. onCreate binds the
 * views first, then registers a login/logout broadcast receiver, an EventBus subscription and a
 * User info-change callback; each of these leads to refreshUI_Userinfo, getUerInfo or
 * getOrderCount. onDestroy removes all three registrations. Profile data lives in the User
 * singleton: getUerInfo writes the server reply into it, and refreshUI_Userinfo reads it back into
 * the views. Most taps that need an account send a logged-out user to the login screen instead,
 * and the share tap is completed later in onRequestPermissionsResult.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.mine.IntegralActivity;
import cn.aldevia.tianji3.ui.activity.mine.OrderManagerActivity;
import cn.aldevia.tianji3.ui.activity.mine.PersonalInformationActivity;
import cn.aldevia.tianji3.ui.activity.mine.SystemSettingsActivity;
import cn.aldevia.tianji3.ui.activity.mine.TodayMissionActivity;
import cn.aldevia.tianji3.ui.activity.mine.messagecenter.MessageCenterActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.AddressManageActivity;
import cn.aldevia.tianji3.ui.view.CustomMarqueeView;
import cn.aldevia.tianji3.ui.view.MissionView;
import cn.aldevia.tianji3.umeng.UMActionUtils;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：个人中心
 */

public class MineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code checked in onRequestPermissionsResult; results carrying any other code are
     * ignored.
     */
    static final int CODE_REQUEST_WRITE_PERMISSION = 0;
    @Bind(R.id.tv_nickname)
    TextView mTvNickname;
    @Bind(R.id.iv_sex)
    ImageView mIvSex;
    @Bind(R.id.ll_person_info)
    LinearLayout mLlPersonInfo;
    @Bind(R.id.ll_person_info1)
    LinearLayout mLlPersonInfo1;
    @Bind(R.id.header_layout)
    LinearLayout mHeaderLayout;
    @Bind(R.id.btn_collect_manager)
    TextView mBtnCollectManager;
    @Bind(R.id.btn_redeem)
    TextView mBtnRedeem;
    @Bind(R.id.btn_message_center)
    TextView mBtnMessageCenter;
    @Bind(R.id.btn_share_friends)
    TextView mBtnShareFriends;
    @Bind(R.id.btn_setting)
    TextView mBtnSetting;
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    @Bind(R.id.rl_is_login)
    RelativeLayout mRlIsLogin;
    @Bind(R.id.tv_id)
    TextView mTvId;
    @Bind(R.id.mission_view)
    MissionView missionView;
    @Bind(R.id.ll_work)
    LinearLayout mLlWork;
    @Bind(R.id.marqueeView)
    CustomMarqueeView mMarqueeView;
    @Bind(R.id.marqueeView2)
    CustomMarqueeView mMarqueeView2;
    @Bind(R.id.textView)
    TextView mTextView;
    @Bind(R.id.rl_my_order)
    RelativeLayout mRlMyOrder;
    @Bind(R.id.tv_payment)
    TextView mTvPayment;
    @Bind(R.id.tv_delivery)
    TextView mTvDelivery;
    @Bind(R.id.tv_goods)
    TextView mTvGoods;
    @Bind(R.id.tv_complete)
    TextView mTvComplete;
    @Bind(R.id.tv_payment_num)
    TextView mTvPaymentNum;
    @Bind(R.id.tv_delivery_num)
    TextView mTvDeliveryNum;
    @Bind(R.id.tv_goods_num)
    TextView mTvGoodsNum;
    @Bind(R.id.rl_address_manage)
    TextView mRlAddressManage;
    @Bind(R.id.img_header)
    ImageView iv_touxing;
    /**
     * Raw photo value from the last successful user-info reply; User receives it with every
     * backslash removed.
     */
    private String mPhoto;
    /**
     * Holds this activity and is passed to Glide as the context for every avatar load.
     */
    private Context mContext = MineActivity.this;
    /**
     * This receiver and userInfoChange below are kept in fields so that onDestroy can unregister
     * the very instances registered in onCreate; a fresh instance would not match.
     */
    private BroadcastReceiver broadcastReceiver;
    private User.UserInfoChange userInfoChange;
    /**
     * Sent as share_url in the web-link share built in onRequestPermissionsResult.
     */
    public static final String SHARE_APP_URL = "http://www.health-app.example/downloads/app.html?way=1";

    /**
     * Views must be bound before watchLoginState or any refresh touches them; before binding, the
     * fields are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        ButterKnife.bind(this);
        watchLoginState();
        EventBus.getDefault().register(this);
        // The callback only redraws from User, so it stays cheap to run after any profile change
        // User reports.
        userInfoChange = new User.UserInfoChange() {
            @Override
            public void UserInfoChange() {
                refreshUI_Userinfo();
            }
        };
        User.getInstance().registerUserInfoChange(userInfoChange);
        // Fetches the profile once at creation; the only later fetch comes from the "login" event.
        getUerInfo();
        // Wired last because setOnClickListener needs the bound, non-null views.
        initListener();
    }

    /**
     * Keeps the login prompt mRlIsLogin and the profile block mLlPersonInfo mutually exclusive, so
     * exactly one of them is visible. The starting state is read from User before registering,
     * because the receiver reacts only to later broadcasts. Senders must use exactly the strings
     * ACTION_LOGIN_SUC or ACTION_LOGOUT_SUC.
     */
    private void watchLoginState() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_LOGIN_SUC");
        intentFilter.addAction("ACTION_LOGOUT_SUC");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only these two actions pass the filter. Login hides the prompt and shows the
                // profile; logout does the reverse.
                switch (action) {
                    case "ACTION_LOGIN_SUC":
                        mRlIsLogin.setVisibility(View.GONE);
                        mLlPersonInfo.setVisibility(View.VISIBLE);
                        break;
                    case "ACTION_LOGOUT_SUC":
                        mRlIsLogin.setVisibility(View.VISIBLE);
                        mLlPersonInfo.setVisibility(View.GONE);
                        break;
                }


            }
        };
        if (User.getInstance().isLogout()) {
            mRlIsLogin.setVisibility(View.VISIBLE);
            mLlPersonInfo.setVisibility(View.GONE);
        } else {
            mRlIsLogin.setVisibility(View.GONE);
            mLlPersonInfo.setVisibility(View.VISIBLE);
        }
        // Registered on this activity and unregistered in onDestroy, so broadcasts that arrive
        // while the screen is stopped still switch the views.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Reloads the avatar and the order counts each time the screen becomes visible, so changes
     * made in screens opened from here appear on return. A null URL shows the default head
     * directly. Any other URL is loaded by Glide, which falls back to the same image on error.
     */
    @Override
    protected void onStart() {

        if (User.getInstance().getTouxiang_URL() != null) {
            Glide.with(mContext)
                    .load(User.getInstance().getTouxiang_URL())
                    .error(R.mipmap.ic_m_head2x)
                    .into(iv_touxing);
        } else {
            iv_touxing.setImageResource(R.mipmap.ic_m_head2x);
        }
        getOrderCount();
        super.onStart();
    }

    /**
     * Requests the profile with an empty parameter map. Only when the reply's status is 1 does it
     * copy result.photo, nick_name and sex into User and redraw. All three keys are read before
     * anything is written to User. If any key is missing, getString throws a JSONException, which
     * is caught and printed; User is then left untouched, though mPhoto may already hold the new
     * photo. Request errors go to onErr, which does nothing, so the current views stay as they
     * are.
     */
    private void getUerInfo() {
        Map<String, String> paramsMap = new HashMap<>();
        HttpUtils.getByMap("http://api.health-app.example/webapp/User/getUserinfo", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String jsonObject) {
                try {
                    int status = new JSONObject(jsonObject).getInt("status");
                    if (status == 1) {
                        String nickname = null;
                        JSONObject newJsonObj = new JSONObject(jsonObject);
                        mPhoto = newJsonObj.getJSONObject("result").getString("photo");
                        nickname = newJsonObj.getJSONObject("result").getString("nick_name");
                        String sex = newJsonObj.getJSONObject("result").getString("sex");
                        // Every backslash is stripped before storing; for example, a value a\/b
                        // becomes a/b.
                        User.getInstance().setTouxiang_URL(mPhoto.replaceAll("\\\\", ""));
                        User.getInstance().setNicename(nickname);
                        User.getInstance().setSex(sex);
                        refreshUI_Userinfo();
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
     * Only forwards to the superclass; the new intent is neither stored nor read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }


    /**
     * The message string picks the action. Four messages only redraw from User, "login" fetches
     * the profile from the server first, and "get_order_count" refreshes the badges; any other
     * string is ignored. No threadMode is given, so EventBus delivers on the posting thread, and
     * these view updates rely on the event being posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        switch (event.getMsg()) {
            case "updateImg":
                refreshUI_Userinfo();
                break;

            case "updateNickName":
                refreshUI_Userinfo();
                break;
            case "updateUserInfo":
                refreshUI_Userinfo();
                break;
            case "login":
                getUerInfo();
                break;
            case "id":
                refreshUI_Userinfo();
                break;
            case "get_order_count":
                getOrderCount();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same id is marked with 1 here and 2 in onPause, so the two calls bracket each period
        // in which the screen is resumed.
        CalculateEventUtils.markAction(this, "003", 1);
    }

    /**
     * 获取待支付等订单状态的商品数量
     */
    private void getOrderCount() {
        // A logged-out user gets no request, and all three badges are hidden. When logged in, the
        // member id from User is posted, and each returned count goes through setCircleCount. If
        // the reply lacks "result", optJSONObject returns null and the following optInt throws;
        // the catch prints the error and leaves the badges as they were. A request error hides all
        // three badges. mTvComplete has no count badge.
        if (!User.getInstance().isLogout()) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("member_id", User.getInstance().getMemberMallId());
            HttpUtils.postByMap_SP(Constant.MALL_ORDER_NUM, paramsMap, new HttpCallback<String>() {
                @Override
                public void onSuc(String result) {
                    try {
                        // A missing count key reads as 0 through optInt, which hides that badge.
                        JSONObject object = new JSONObject(result).optJSONObject("result");
                        setCircleCount(object.optInt("nopayed_count"), mTvPaymentNum);
                        setCircleCount(object.optInt("nodelivery_count"), mTvDeliveryNum);
                        setCircleCount(object.optInt("noreceived_count"), mTvGoodsNum);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    mTvPaymentNum.setVisibility(View.GONE);
                    mTvDeliveryNum.setVisibility(View.GONE);
                    mTvGoodsNum.setVisibility(View.GONE);
                }
            });
        } else {
            mTvPaymentNum.setVisibility(View.GONE);
            mTvDeliveryNum.setVisibility(View.GONE);
            mTvGoodsNum.setVisibility(View.GONE);
        }

    }

    /**
     * Zero hides the badge. Any other count shows it, capped at "99+": for example, 7 shows "7"
     * and 100 shows "99+".
     */
    public void setCircleCount(int count, TextView view) {
        if (count == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(count > 99 ? "99+" : "" + count);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "003", 2);
    }

    /**
     * Every view listed shares this activity's onClick, which tells them apart by id. A view
     * registered here without a matching case there does nothing on tap.
     */
    public void initListener() {
        mLlPersonInfo.setOnClickListener(this);
        mLlPersonInfo1.setOnClickListener(this);
        mBtnRedeem.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mLlWork.setOnClickListener(this);
        mRlMyOrder.setOnClickListener(this);
        mBtnShareFriends.setOnClickListener(this);
        mBtnCollectManager.setOnClickListener(this);
        mTvPayment.setOnClickListener(this);
        mTvDelivery.setOnClickListener(this);
        mTvGoods.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mRlAddressManage.setOnClickListener(this);
        mBtnMessageCenter.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);

    }

    /**
     * The intent declared in the first case stays in scope for the whole switch, so later cases
     * assign it without declaring it. Wrapping that case in braces or moving it below them would
     * break compilation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_person_info1:
                //点击跳转到个人资料信息
                CalculateEventUtils.markClick(this, "003-02");
                Intent intent = new Intent(this, PersonalInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_work:
                //点击跳转到今日任务
                startActivity(new Intent(this, TodayMissionActivity.class));
                break;
            case R.id.btn_login:
                //点击跳转到登录页面
                CalculateEventUtils.markClick(this, "003-01");
                ActivityUtils.gotoLogin(this);
                break;

            // The order row and the four status entries all open OrderManagerActivity, with
            // position 0 for the row and then 1 for payment, 2 for delivery, 3 for goods and 4 for
            // complete. Each runs the same logged-out check first.
            case R.id.rl_my_order:
                //跳转到我的订单界面
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                startActivity(new Intent(this, OrderManagerActivity.class).putExtra("position", 0));
                break;

            case R.id.tv_payment:
                //代付款
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                startActivity(new Intent(this, OrderManagerActivity.class).putExtra("position", 1));
                break;
            case R.id.tv_delivery:
                //代发货
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                startActivity(new Intent(this, OrderManagerActivity.class).putExtra("position", 2));
                break;
            case R.id.tv_goods:
                //代收货
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                startActivity(new Intent(this, OrderManagerActivity.class).putExtra("position", 3));
                break;
            case R.id.tv_complete:
                //已完成
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                startActivity(new Intent(this, OrderManagerActivity.class).putExtra("position", 4));
                break;
            case R.id.rl_address_manage:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                startActivity(new Intent(this, AddressManageActivity.class));
                break;
            case R.id.btn_collect_manager:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                // Opens CommonActivity with a page URL and a title string passed as extras.
                intent = new Intent(this, CommonActivity.class);
                intent.putExtra("webViewUrl", "https://dev.health-app.example:8016/app2/menu.html?mt=4");
                intent.putExtra("top_bar_title", getString(R.string.my_collection));
                startActivity(intent);
                break;

            case R.id.btn_redeem:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                intent = new Intent(this, IntegralActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_message_center:
                //消息中心
                CalculateEventUtils.markClick(this, "003-03");
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                // The message centre is the only screen here opened for a result, under the
                // request code Constant.ACCEPT_SHARE.
                intent = new Intent(this, MessageCenterActivity.class);
                startActivityForResult(intent, Constant.ACCEPT_SHARE);
                break;

            case R.id.btn_share_friends:
                // MainActivity asks for the storage permission and hands the answer to
                // onRequestPermissionsResult here.
                EventBus.getDefault().post(new FirstEvent("shareApp"));
                break;
            case R.id.btn_setting:
                //进入系统设置
                CalculateEventUtils.markClick(this, "003-05");
                intent = new Intent(this, SystemSettingsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reads everything from User and SharedPreferences, so any trigger can call it without
     * arguments. Only an empty avatar URL shows the default head directly; any other value goes
     * through Glide, with the default as the error image. A null nickname leaves the old text in
     * place. The id is written only when the stored APP_ID is above 0. Sex "1" selects ic_m_male2x
     * and "2" selects ic_m_famale2x; any other value leaves the icon unchanged.
     */
    public void refreshUI_Userinfo() {
        if (!"".equals(User.getInstance().getTouxiang_URL())) {
            Glide.with(mContext)
                    .load(User.getInstance().getTouxiang_URL())
                    .error(R.mipmap.ic_m_head2x)
                    .into(iv_touxing);
        } else {
            iv_touxing.setImageResource(R.mipmap.ic_m_head2x);
        }
        if (User.getInstance().getNicename() != null) {
            mTvNickname.setText(User.getInstance().getNicename());
        }
        Log.d("", "refreshUI_User_info: " + SharedPreferencesUtil.queryIntValue("APP_ID"));
        if (SharedPreferencesUtil.queryIntValue("APP_ID").intValue() > 0) {
            mTvId.setText(String.valueOf(SharedPreferencesUtil.queryIntValue("APP_ID")));
        }
        if (User.getInstance().getSex().equals("1")) {
            mIvSex.setImageResource(R.mipmap.ic_m_male2x);
        } else if (User.getInstance().getSex().equals("2")) {
            mIvSex.setImageResource(R.mipmap.ic_m_famale2x);
        }
    }

    /**
     * Only forwards to the superclass.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Undoes the EventBus, receiver and user-change registrations made in onCreate, so events,
     * broadcasts and profile changes stop reaching this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained for this activity before the other
        // registrations are undone.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        // Pairs with registerReceiver in watchLoginState; Android throws IllegalArgumentException
        // when unregistering a receiver that was never registered.
        unregisterReceiver(broadcastReceiver);
        User.getInstance().unregisterUserInfoChange(userInfoChange);
    }

    /**
     * Walks the permissions and grant results in parallel and acts only on WRITE_EXTERNAL_STORAGE.
     * If it was granted, the app link is shared with a title, a description and SHARE_APP_URL
     * through UMActionUtils.shareWebLink. If it was denied, a toast is shown instead. When the
     * arrays are empty, the loop never runs and neither follows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //If request is cancelled, the result arrays are empty.
        if (requestCode == CODE_REQUEST_WRITE_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                            // The listener only logs the result, error and cancel callbacks and
                            // ignores onStart, so the share outcome never changes this screen.
                            UMShareListener umShareListener = new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    LogUtil.i_test("onResult " + share_media);
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    LogUtil.i_test("onError " + share_media);
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    LogUtil.i_test("onCancel " + share_media);
                                }
                            };
                            Map<String, String> mapData = new HashMap<>();
                            mapData.put("share_title", getString(R.string.download_tianji_app));
                            mapData.put("share_describe", getString(R.string.health_describe));
                            mapData.put("share_url", SHARE_APP_URL);
                            UMActionUtils.shareWebLink(this, umShareListener, mapData);
                        } else {
                            ToastUtils.showToast(this, getString(R.string.permission_no_write_extra));
                        }
                        break;
                }
            }
        }
    }

}
