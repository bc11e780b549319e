/*
 * Shows a screen for entering personal details: a title bar, three clickable rows for sex, height
 * and age, and a save button. onCreate inflates the layout, binds the annotated fields through
 * ButterKnife, then sets the title and listeners in initView. The activity itself is the single
 * click listener for all of these views, and onClick dispatches on the clicked view's id.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.utils.ItemViewUtils;

public class SetupPersonalInformation extends BaseActivity implements View.OnClickListener {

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
    RelativeLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.btn_save)
    Button mBtnSave;
    @Bind(R.id.relative_sex)
    RelativeLayout relative_sex;
    @Bind(R.id.relative_height)
    RelativeLayout relative_height;
    @Bind(R.id.relative_age)
    RelativeLayout relative_age;
    @Bind(R.id.iv_item_right_arror)
    ImageView mIvItemRightArror;
    @Bind(R.id.tv_item_right)
    TextView mTvItemRight;
    @Bind(R.id.frame_item_right)
    FrameLayout mFrameItemRight;
    @Bind(R.id.tv_item_value)
    TextView mTvItemValue;
    @Bind(R.id.tv_item_title)
    TextView mTvItemTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because binding looks up each id in
        // the inflated layout and throws on a missing one.
        setContentView(R.layout.activity_setup_personal_information);
        ButterKnife.bind(this);
        // initView reads the bound fields, so it can only run after bind has filled them.
        initView();
        initData();
    }

    private void initView() {
        mTvCenter.setText("设置个人信息");
        mIvLeft.setVisibility(View.VISIBLE);
        // Of all the views given this listener, only the left icon has its own case in onClick.
        mIvLeft.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        relative_sex.setOnClickListener(this);
        relative_height.setOnClickListener(this);
        relative_age.setOnClickListener(this);
        // Each row goes to ItemViewUtils.initItemClickView with two resource strings and this
        // activity as listener, after it has already received the same listener directly above.
        ItemViewUtils.initItemClickView(relative_sex, getString(R.string.sex), getString(R.string.relative_sex),this);
        ItemViewUtils.initItemClickView(relative_height, getString(R.string.heigh), getString(R.string.relative_height), this);
        ItemViewUtils.initItemClickView(relative_age, getString(R.string.age), getString(R.string.relative_age), this);

    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id. Clicks from the save button and the three rows fall to the
        // default branch, which does nothing.
        switch (view.getId()) {
            case R.id.iv_left:
                // finish closes this activity, so the user returns to whatever screen started it.
                finish();
                break;
            default:
                break;
        }
    }
}
