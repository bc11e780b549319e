/*
 * Lets the user pick a height in centimetres on a ruler wheel and stores it as a string on the
 * object returned by User.getInstance(). The wheel reports a list index, and every use adds 30 to
 * turn that index into centimetres. A default height is stored at start, and each finished scroll
 * stores the new one. Only the Next button opens the weight screen, passing along an id extra of 1
 * when one was received.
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
import cn.aldevia.tianji3.ui.view.HeightRulerWheel;

import java.util.ArrayList;
import java.util.List;

public class ChooseHeightActivity extends AppCompatActivity implements View.OnClickListener,HeightRulerWheel.OnWheelScrollListener {

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_height)
    TextView mTvHeight;
    @Bind(R.id.height_rule_wheel)
    HeightRulerWheel mHeightRuleWheel;
    @Bind(R.id.btn_next)
    Button mBtnNext;
    /**
     * Holds the labels "30" to "250" inclusive, so position i shows the height i + 30.
     */
    private List<String> list=new ArrayList<>();
    private int mId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_height);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initData() {
        // The loop runs 30 through 250, which gives 221 entries; index 0 is 30 and index 220 is
        // 250.
        for(int i=30;i<251;i++){
            list.add(""+i);
        }
        mTvCenter.setText("完善资料");
        mHeightRuleWheel.setData(list);
        mHeightRuleWheel.setSelectedValue("160");
        // the wheel value is an index into list, which starts at 30
        mTvHeight.setText(mHeightRuleWheel.getValue()+30+"cm");
        // Stores the starting height right away, so pressing Next without scrolling still leaves a
        // height set.
        User.getInstance().setHight(""+(mHeightRuleWheel.getValue()+30));
        // Defaults to -1 when the extra is absent; only 1 is passed on.
        mId = getIntent().getIntExtra("id", -1);
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mHeightRuleWheel.setScrollingListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_next:
                Intent intent = new Intent(this, ChooseWeightActivity.class);
                if (mId == 1) {
                    intent.putExtra("id", 1);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onChanged(HeightRulerWheel wheel, Object oldValue, Object newValue) {

    }

    @Override
    public void onScrollingStarted(HeightRulerWheel wheel) {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onScrollingFinished(HeightRulerWheel wheel) {
        // A value above 250 lies past the last label. In that case Next is made unclickable and
        // greyed, and no height is stored. Index 220 maps to 250 and is accepted, while index 221
        // maps to 251 and is refused.
        if(wheel.getValue()+30>250){
            mBtnNext.setClickable(false);
            mBtnNext.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_btn_no_click));
            mBtnNext.setTextColor(getResources().getColor(R.color.white));
            mTvHeight.setText(wheel.getValue()+30+"cm");
        }else {
            // Makes the button clickable again after a refused value and stores the accepted
            // height.
            mBtnNext.setClickable(true);
            mBtnNext.setBackground(ContextCompat.getDrawable(this, R.drawable.button));
            mBtnNext.setTextColor(getResources().getColor(R.color.white));
            mTvHeight.setText(wheel.getValue()+30+"cm");
            User.getInstance().setHight(""+(wheel.getValue()+30));
        }
    }

}
