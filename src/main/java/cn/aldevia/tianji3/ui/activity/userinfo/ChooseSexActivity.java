/*
 * First screen of the profile steps. Tapping one of two images records a sex code on the object
 * returned by User.getInstance() and opens the age screen. The back icon closes the screen, and
 * the skip label jumps to the main activity without storing anything. An id extra of 1 is carried
 * forward when received.
 */
package cn.aldevia.tianji3.ui.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;

public class ChooseSexActivity extends AppCompatActivity implements View.OnClickListener{
    @Bind(R.id.sex_male)
    ImageView mSexMale;
    @Bind(R.id.sex_female)
    ImageView mSexFemale;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    /**
     * Holds -1 when no id extra arrived; only the value 1 is forwarded.
     */
    private int mId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sex);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initData() {
        // The skip label is made visible here, because it is only shown on this step.
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("跳过");
        mTvCenter.setText("完善资料");
        mId = getIntent().getIntExtra("id", -1);
    }

    private void initListener() {
        mSexMale.setOnClickListener(this);
        mSexFemale.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Skipping sets no sex and does not finish this screen.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.sex_male:
                // The sex is stored as the string "1" for male and "2" for female.
                User.getInstance().setSex("1");
                Intent intent=new Intent(this,ChooseAgeActivity.class);
                // Passes the id marker on to the age screen, which forwards it again in turn.
                if(mId==1){
                    intent.putExtra("id",1);
                }
                startActivity(intent);
                break;
            case R.id.sex_female:
                User.getInstance().setSex("2");
                Intent intent2=new Intent(this,ChooseAgeActivity.class);
                if(mId==1){
                    intent2.putExtra("id",1);
                }
                startActivity(intent2);
                break;
        }
    }
}
