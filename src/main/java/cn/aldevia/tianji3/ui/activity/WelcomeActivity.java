package cn.aldevia.tianji3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.bumptech.glide.Glide;

/**
 * Opened by SplashActivity on the first start (welcome_key not yet set) or while an ad picture is
 * cached (last_ad_url). It shows that picture, or the welcome picture, until the user goes on; then
 * welcome_key is set, so later starts go straight to MainActivity.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ImageView ivWelcome = (ImageView) findViewById(R.id.iv_welcome);
        String adUrl = SharedPreferencesUtil.queryValue("last_ad_url", "");
        if (!TextUtils.isEmpty(adUrl)) {
            Glide.with(this).load(adUrl).into(ivWelcome);
        } else {
            ivWelcome.setImageResource(R.mipmap.activity_splash_bg);
        }
        findViewById(R.id.btn_welcome_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SharedPreferencesUtil.keepShared(Constant.WELCOME_KEY, true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
