/*
 * Shows a titled screen with a back icon on the left and a search icon on the right, which opens
 * SearchActivity. onCreate sets the layout and binds the annotated fields through ButterKnife. It
 * then fills the title bar and registers this activity as the click listener. onClick dispatches
 * on the clicked view's id.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.IndexViewPager;
import cn.aldevia.tianji3.ui.view.MyRadioGroup;
import cn.aldevia.tianji3.utils.CalculateEventUtils;

public class FoodClassifyActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * These fields are package-private because the binder in the same package assigns them
     * directly.
     */
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.frame_left)
    FrameLayout mFrameLeft;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.frame_right)
    FrameLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.rg_top)
    MyRadioGroup mRgTop;
    @Bind(R.id.viewpager)
    IndexViewPager mViewpager;
    @Bind(R.id.iv_middle)
    ImageView mIvMiddle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_classify);
        // Binding needs the layout from setContentView and must come before initData and
        // initListener, which dereference the bound fields.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initData() {
        mTvCenter.setText(R.string.food_classify);
        mIvRight.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the text's space in the title bar layout.
        mTvRight.setVisibility(View.INVISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_search);
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvMiddle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                // The click is recorded under an event code before the search screen starts.
                CalculateEventUtils.markClick(this,"004-02-10");
                startActivity(new Intent(this,SearchActivity.class));
                break;
        }
    }


}
