/*
 * Shows the add-recipes screen: onCreate inflates the layout, binds the annotated view fields,
 * sets up the title bar, then loads data. The activity listens for clicks on the two title-bar
 * icons, and onClick dispatches on the view id. The left icon closes the screen, and the right
 * icon only writes a debug log line.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.MyRadioGroup;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.utils.LogUtil;

/***
 * 创建 菜谱
 */
public class AddRecipesActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These fields stay null until ButterKnife.bind assigns them, matching each field to the id in
     * its annotation.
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
    @Bind(R.id.horizontal_scrollview)
    HorizontalScrollView mHorizontalScrollview;
    @Bind(R.id.tv_food_num)
    TextView mTvFoodNum;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    @Bind(R.id.linear_selected)
    LinearLayout mLinearSelected;
    @Bind(R.id.lv_food)
    ListView mLvFood;
    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bind, because the view lookups search it.
        setContentView(R.layout.activity_add_recipes);
        // This runs before initView because initView dereferences the bound fields.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    /**
     * Only the two icons get this activity as a click listener; the other title-bar views keep
     * their layout defaults.
     */
    private void initView() {
        mIvLeft.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        // Replaces the right icon's layout image with the search icon.
        mIvRight.setImageResource(R.mipmap.icon_search);
        mIvRight.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mTvCenter.setText(getString(R.string.add_recipes));
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the two icons register this listener, so other ids fall through and nothing
        // happens.
        switch (v.getId()){
            case R.id.iv_left:
                AddRecipesActivity.this.finish();
                break;
            case R.id.iv_right:
                LogUtil.debug("搜索菜谱");
                break;
        }
    }
}
