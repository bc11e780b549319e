/*
 * Shows six food categories as swipeable pages with a tab strip and a top bar whose back icon
 * closes the screen. Each category fragment is created up front and gets its tab title stored in
 * its arguments under "title". MyPagerAdapter serves those same instances by position and reads
 * the titles back for the tabs. The fragment list has to be filled before the adapter is set and
 * the tabs are linked, because both read it immediately.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;

import java.util.ArrayList;
import java.util.List;

public class EstimatedWeightActivity extends BaseActivity implements View.OnClickListener {


  @Bind(R.id.relative_topbar) RelativeLayout relative_topbar;
  @Bind(R.id.tab_essence) TabLayout mTabEssence;
  @Bind(R.id.vp_essence) ViewPager mVpEssence;
  @Bind(R.id.iv_left) ImageView mIvLeft;
  @Bind(R.id.tv_left) TextView mTvLeft;
  @Bind(R.id.frame_left) FrameLayout mFrameLeft;
  @Bind(R.id.iv_right) ImageView mIvRight;
  @Bind(R.id.tv_right) TextView mTvRight;
  @Bind(R.id.frame_right) RelativeLayout mFrameRight;
  @Bind(R.id.tv_center) TextView mTvCenter;
  private List<Fragment> mFragments;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_estimated_weight);
    ButterKnife.bind(this);

    // The back action finishes the activity, and the header shows the estimated_weight string.
    TopBarViewUtils.initTopBarView_Img(relative_topbar, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    }, null, getString(R.string.estimated_weight));

    mFragments = new ArrayList<Fragment>();
    // List order is page and tab order, from staple food first to grease last.
    mFragments.add(setTitle(new StapleFoodFragment(), "主食类"));
    mFragments.add(setTitle(new MeatFragment(), "肉类"));
    mFragments.add(setTitle(new VegetablesFragment(), "蔬菜类"));
    mFragments.add(setTitle(new FruitFragment(), "水果类"));
    mFragments.add(setTitle(new NutFragment(), "坚果类"));
    mFragments.add(setTitle(new GreaseFragment(), "油脂类"));
    mVpEssence.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
    // The tabs take their labels from getPageTitle, that is, from each fragment's "title"
    // argument.
    mTabEssence.setupWithViewPager(mVpEssence);
    initView();
    initData();
  }

  // 给Fragment设置Title
  private Fragment setTitle(Fragment fragment, String title) {
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void initView() {
  }

  private void initData() {
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      default:
        break;
    }
  }

  /**
   * Serves the prebuilt fragments by position. FragmentPagerAdapter calls getItem only when the
   * fragment manager has no fragment yet for that position.
   */
  class MyPagerAdapter extends FragmentPagerAdapter {
    public MyPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      return mFragments.get(position);
    }

    @Override public int getCount() {
      return mFragments.size();
    }

    @Override public CharSequence getPageTitle(int position) {
      // Relies on setTitle having given every fragment arguments; a fragment added without them
      // would make this call fail.
      return mFragments.get(position).getArguments().getString("title");
    }
  }
}
