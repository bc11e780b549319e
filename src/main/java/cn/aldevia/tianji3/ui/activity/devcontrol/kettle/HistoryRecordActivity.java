/*
 * Shows eating and sport history as two fragment pages in a ViewPager, with a radio group above it
 * acting as tabs. onCreate binds the views and sets the title. initView then wires the top bar and
 * the page-to-tab sync, and initData builds the titles, the fragments and the tab-to-page sync.
 * The shared list of titles links the two sides: page i holds the fragment made with list.get(i),
 * and a tab finds its page by comparing its tag with those titles.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.kettle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.health.HistoryEattingFragment;
import cn.aldevia.tianji3.ui.activity.health.HistorySportFragment;
import cn.aldevia.tianji3.ui.adapter.BaseFragmentAdapter;
import cn.aldevia.tianji3.ui.view.MyRadioGroup;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordActivity extends FragmentActivity implements
        View.OnClickListener {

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
    @Bind(R.id.rg_top)
    MyRadioGroup mRgTop;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;

    /**
     * Pages in display order; an index here is a ViewPager position.
     */
    private List<Fragment> listFragment = new ArrayList<Fragment>();
    /**
     * Tab titles, eating first and sport second. Checked tabs' tags are also compared against
     * these.
     */
    final List<String> list = new ArrayList<String>();
    private Intent intent = new Intent();
    public static final String KEY_I_UPDATE_GLUCOSE = "KEY_I_UPDATE_GLUCOSE";
    public static final String KEY_I_UPDATE_EATING = "KEY_I_UPDATE_EATING";
    public static final String KEY_I_UPDATE_SPORT = "KEY_I_UPDATE_SPORT";
    @Bind(R.id.relative_topbar)
    RelativeLayout relative_topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        // Has to follow setContentView, because binding looks up views in the layout just set.
        ButterKnife.bind(this);
        mTvCenter.setText(R.string.history_record);
        initView();
        initData();
    }

    private void initView() {
        // Sets up the top bar with the history title and a back action that closes this screen.
        TopBarViewUtils.initTopBarView_Img(relative_topbar, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HistoryRecordActivity.this.finish();
            }
        }, null, getString(R.string.history_record));

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) mRgTop.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initData() {
        // Extra from the caller: 0 (the default) picks eating and 1 picks sport. It only sets the
        // group's default index.
        int showIndex = getIntent().getIntExtra("showIndex", 0);
        list.add(getString(R.string.eating));
        list.add(getString(R.string.sport));

        listFragment.add(new HistoryEattingFragment(list.get(0), null));
        listFragment.add(new HistorySportFragment(list.get(1), null));
        BaseFragmentAdapter baseFragmentAdapter = new BaseFragmentAdapter(
                getSupportFragmentManager(), listFragment);
        mViewpager.setAdapter(baseFragmentAdapter);

        // The default index is set before initViewWithOutDivideAT builds the buttons below.
        mRgTop.setDefaultIndex(showIndex);
        mRgTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) HistoryRecordActivity.this
                        .findViewById(checkedId);
                // The tag is compared with the titles. A tag equal to list.get(1) moves the pager
                // to page 1; a tag that matches no title leaves the page as it is.
                String checkedTag = (String) rb.getTag();
                LogUtil.i_test("group.checkedTag----" + checkedTag);
                for (int i = 0; i < list.size(); i++) {
                    if (checkedTag.equals(list.get(i))) {
                        mViewpager.setCurrentItem(i);
                        break;
                    }
                }
            }
        });
        mRgTop.initViewWithOutDivideAT(list, R.layout.view_radiobuttom_simple);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

}
