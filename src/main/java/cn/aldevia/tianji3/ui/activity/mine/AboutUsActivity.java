/*
 * Shows the app version and links from the about page: back, company profile, platform
 * introduction, user agreement, and two phone numbers. The return arrow and the three buttons
 * reach their handlers through ButterKnife bindings. The agreement and cooperation rows are
 * registered in initListener and reach the shared onClick. Each link handler records a click event
 * through CalculateEventUtils before starting another screen or the dialer, and onResume and
 * onPause mark the same page code.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.mine.abortus.CompanyProfileActivity;
import cn.aldevia.tianji3.ui.activity.mine.abortus.PlatformIntroductionActivity;
import cn.aldevia.tianji3.utils.CalculateEventUtils;

/**
 * 关于我们页面
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.devcontrol_titletext)
    TextView devcontrolTitletext;
    @Bind(R.id.tv_app_versoin)
    TextView tvAppVersoin;
    @Bind(R.id.devcontrol_return)
    ImageButton mDevcontrolReturn;
    @Bind(R.id.ll_user_agreement)
    LinearLayout mLlUserAgreement;
    @Bind(R.id.ll_business_cooperation)
    LinearLayout mLlBusinessCooperation;
    private final int DOWNLOAD = 1;
    private final int FAIL = 2;
    private String newVersionUrl;//安装包下载地址
    private String version;//版本号
    private AlertDialog dialog;
    private ProgressBar pb;
    private TextView text1;
    private TextView text2;
    /**
     * Shared by the company profile and platform introduction handlers; the hotline handler uses
     * its own local intent instead.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abort_us);
        // Binding must follow setContentView, because views are looked up in the inflated layout,
        // and it must precede initView and initListener, which use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mLlUserAgreement.setOnClickListener(this);
        mLlBusinessCooperation.setOnClickListener(this);
    }

    private void initData() {
    }

    private void initView() {
        // The version name is prefixed with "V", so a version name of 1.2.0 shows as V1.2.0.
        tvAppVersoin.setText("V"+ TianjiApplication.getInstance().getAppVersionName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page code is marked with 1 when the screen becomes visible and with 2 in
        // onPause when it leaves.
        CalculateEventUtils.markAction(this,"003-05-06",1);
    }
    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this,"003-05-06",2);
    }

    @Override
    protected void onDestroy() {
        // The bound view fields are cleared before the base class tears the activity down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick(R.id.devcontrol_return)
    void devcontrolReturnClick() {
        finish();
    }
    @OnClick(R.id.bt_company_profile)
    void  btCompanyProfileClick(){
        CalculateEventUtils.markClick(this,"003-05-07");
       intent=new Intent(AboutUsActivity.this, CompanyProfileActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.bt_platform_introduction)
    void btPlatformIntroductionClick(){
        CalculateEventUtils.markClick(this,"003-05-08");
        intent=new Intent(AboutUsActivity.this, PlatformIntroductionActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.bt_contact_hotline)
    void btContactHotline(){
        CalculateEventUtils.markClick(this,"003-05-10");
       // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
       // the call, so no call permission is needed.
       Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000" ));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the two row ids registered in initListener are handled; any other id falls through
        // and does nothing.
        switch (v.getId()){
            case R.id.ll_user_agreement:
                CalculateEventUtils.markClick(this,"003-05-09");
                Intent intentUser=new Intent(AboutUsActivity.this, UserProtocolActivity.class);
                startActivity(intentUser);
                break;
            case R.id.ll_business_cooperation:
                CalculateEventUtils.markClick(this,"003-05-11");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13000000000"));
                startActivity(intent);
                break;
        }
    }
}
