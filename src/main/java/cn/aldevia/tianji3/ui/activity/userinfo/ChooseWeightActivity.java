/*
 * Lets the user pick a body weight on a ruler wheel, shows it in a label, stores it in the User
 * singleton as a string, and moves on to the activity-level screen. initData builds the wheel's
 * values from 10 to 250.9 in steps of 0.1 and starts at 60. Each finished scroll recomputes the
 * weight from the wheel value. Values above 250 disable the next button and leave the stored
 * weight unchanged.
 */
package cn.aldevia.tianji3.ui.activity.userinfo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.view.WeightRulerWheel;

import java.util.ArrayList;
import java.util.List;

public class ChooseWeightActivity extends AppCompatActivity implements View.OnClickListener, WeightRulerWheel.OnWheelScrollListener {

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_height)
    TextView mTvHeight;
    @Bind(R.id.btn_next)
    Button mBtnNext;
    @Bind(R.id.weight_rule_wheel)
    WeightRulerWheel mWeightRuleWheel;
    /**
     * Wheel labels in order: index k holds 10 + k/10, so index 0 is 10, 9 is 10.9 and 10 is 11,
     * giving 2410 entries in all.
     */
    private List<String> list = new ArrayList<>();

    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_weight_acitivity);
        ButterKnife.bind(this);
        initData();
        initListener();
    }
    private void initData() {

        // Each whole number from 10 to 250 is followed by its nine tenths, which keeps ten entries
        // per kilogram.
        for (int i = 10; i < 251; i++) {
            list.add(i + "");
            for (int j = 1; j < 10; j++) {
                list.add(i + "." + j);
            }
        }
        mTvCenter.setText("\u5b8c\u5584\u8d44\u6599");
        mWeightRuleWheel.setData(list);
        mWeightRuleWheel.setSelectedValue("60");
        // Maps a wheel value v to v/10.0+10, the inverse of the list layout. So 500 gives 60.0,
        // the entry 60 chosen above. The default is stored at once, so the User has a weight even
        // without scrolling.
        mTvHeight.setText((mWeightRuleWheel.getValue()/10.0f+10)+"");
        User.getInstance().setWeight(mWeightRuleWheel.getValue()/10.0f+10+"");
        mId = getIntent().getIntExtra("id", -1);
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mWeightRuleWheel.setScrollingListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left://关闭当前界面
                finish();
                break;
            case R.id.btn_next:
                intent = new Intent(this,ChooseStrengthActivity.class);
                // Only an id of 1 is forwarded. Any other value starts the next screen with no id
                // extra.
                if (mId ==1){
                    intent.putExtra("id",1);
                }
                startActivity(intent);
                break;
        }
    }


    /**
     * The weight is read only when scrolling finishes; change and start events are ignored.
     */
    @Override
    public void onChanged(WeightRulerWheel wheel, Object oldValue, Object newValue) {
    }

    @Override
    public void onScrollingStarted(WeightRulerWheel wheel) {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onScrollingFinished(WeightRulerWheel wheel) {
        // Above 250 means one of the last nine entries, 250.1 to 250.9, for example 2401/10.0+10 =
        // 250.1. The button becomes unclickable with the no-click background and the label still
        // updates, but the User keeps its last stored weight.
        if (mWeightRuleWheel.getValue()/10.0f+10>250){
            mBtnNext.setClickable(false);
            mBtnNext.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_no_click_radio));
            mBtnNext.setTextColor(getResources().getColor(R.color.white));
            mTvHeight.setText((mWeightRuleWheel.getValue()/10.0f+10)+"");
        }else {
            mBtnNext.setClickable(true);
            mBtnNext.setBackground(ContextCompat.getDrawable(this,R.drawable.button));
            mBtnNext.setTextColor(getResources().getColor(R.color.white));
            mTvHeight.setText((mWeightRuleWheel.getValue()/10.0f+10)+"");
            User user = User.getInstance();
            user.setWeight(mWeightRuleWheel.getValue()/10.0f+10+"");
        }

    }
}
