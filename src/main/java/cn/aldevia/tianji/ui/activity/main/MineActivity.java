/*
 * Shows the signed-in user's avatar, nickname and app ID, and opens the account, sharing, family,
 * cookbook, message and settings screens from one click handler. The profile views are refreshed
 * when the screen is created, when EventBus delivers a BusEvent of type 1, and whenever User
 * reports a change through the listener registered here. Both the EventBus registration and the
 * User listener are made in onCreate and removed in onDestroy, so neither outlives the screen.
 */
package cn.aldevia.tianji.ui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.event.BusEvent;
import cn.aldevia.tianji.module.user.User;
import cn.aldevia.tianji.ui.activity.mine.AbortUsActivity;
import cn.aldevia.tianji.ui.activity.mine.AccountManageActivity;
import cn.aldevia.tianji.ui.activity.mine.OnlineCustomerServiceActivity;
import cn.aldevia.tianji.ui.activity.mine.PersonalInformationActivity;
import cn.aldevia.tianji.ui.activity.mine.ProductExtendedWarrantyActivity;
import cn.aldevia.tianji.ui.activity.mine.RecommendFoodActivity;
import cn.aldevia.tianji.ui.activity.mine.ShareManageActivity;
import cn.aldevia.tianji.ui.activity.mine.SystemSettingsActivity;
import cn.aldevia.tianji.ui.activity.mine.familymember.FamilyMemberActivity;
import cn.aldevia.tianji.ui.activity.mine.messagecenter.MessageCenterActivity;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.webview.XWebUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineActivity extends Activity {

    /**
     * Reused for each navigation; it only holds the last Intent built.
     */
    private Intent intent;
    private ImageView iv_touxing;
    private TextView tv_nicename;
    private TextView tv_id;
    /**
     * Kept in a field so that onDestroy can unregister the same listener instance that onCreate
     * registered.
     */
    private User.UserInfoChange userInfoChange;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // Paired with the unregister in onDestroy, so EventBus stops delivering to this screen
        // once it is destroyed.
        EventBus.getDefault().register(this);
        userInfoChange = new User.UserInfoChange() {
            @Override
            public void UserInfoChange() {
                refreshUI_Userinfo();
            }
        };
        User.getInstance().registerUserInfoChange(userInfoChange);
        initData();
        // initView must run before refreshUI_Userinfo, because the refresh writes into the views
        // that initView looks up.
        initView();
        refreshUI_Userinfo();
    }

    @Subscribe
    public void onEventMainThread(BusEvent event){
        // Only event type 1 refreshes the profile; every other type falls through the switch and
        // is ignored.
        switch (event.getEvrntType()){
            case 1:
                refreshUI_Userinfo();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Picks the target screen by the clicked view's id. The nickname and the avatar both open the
     * personal information screen, and ids not listed do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_nickname:
            case R.id.img_header:
                intent = new Intent(this, PersonalInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_share:
                intent = new Intent(this, ShareManageActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_family_member:
                intent = new Intent(this, FamilyMemberActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_account_manager:
                intent = new Intent(this, AccountManageActivity.class);
                startActivity(intent);
                // Unlike the other cases, this one also hands this screen to TianjiApplication's
                // add_AddDevActivitytoList after starting the next screen.
                TianjiApplication.getInstance().add_AddDevActivitytoList(this);
                break;
            case R.id.btn_collect_manager:  //云端收藏管理
                intent = new Intent(this, CookbookActivity.class);
                // The cookbook screen gets device flag 5 as an extra, and XWebUtil's static type
                // and intype are both set to 5 before the start, so all three are in place when it
                // opens.
                intent.putExtra("CUR_DeviceFlag",5);
                XWebUtil.type = 5;
                XWebUtil.intype= 5;

                startActivity(intent);
                break;
            case R.id.btn_food_recommend://饮食推荐
                intent = new Intent(this, RecommendFoodActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_product_extended_warranty:
                intent = new Intent(this, ProductExtendedWarrantyActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_message_center:
                intent = new Intent(this, MessageCenterActivity.class);
                // Only the message center is started for a result, with request code
                // Constant.ACCEPT_SHARE.
                startActivityForResult(intent, Constant.ACCEPT_SHARE);
                break;
            case R.id.btn_custom_service:
                intent = new Intent(this, OnlineCustomerServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_setting://系统设置
                intent = new Intent(this, SystemSettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_abort_us://关于我们
                intent = new Intent(this, AbortUsActivity.class);
                startActivity(intent);
                break;
        }
    }

    //刷新头像、昵称和ID
    public void refreshUI_Userinfo() {
        //更新头像
        if (User.getInstance().getTouxiang_bitmap() != null) {
            iv_touxing.setImageBitmap(User.getInstance().getTouxiang_bitmap());
        }

        if (User.getInstance().getNicename() != null) {
            tv_nicename.setText(User.getInstance().getNicename());
        }
        // The ID shows only when APP_ID is above 0. For example, 1024 gives "ID:1024", while 0 or
        // a negative value leaves the text unchanged.
        if (SharedPreferencesUtil.queryIntValue("APP_ID") > 0) {
            tv_id.setText("ID:" + SharedPreferencesUtil.queryIntValue("APP_ID"));
        }
    }

    private void initData() {
    }

    private void initView() {
        iv_touxing = (ImageView) findViewById(R.id.img_header);
        tv_nicename = (TextView) findViewById(R.id.tv_nickname);
        tv_id = (TextView) findViewById(R.id.tv_id);

    }
    @Override
    protected void onDestroy() {
        // Both registrations made in onCreate are removed before super.onDestroy runs.
        EventBus.getDefault().unregister(this);
        User.getInstance().unregisterUserInfoChange(userInfoChange);
        super.onDestroy();
    }
}
