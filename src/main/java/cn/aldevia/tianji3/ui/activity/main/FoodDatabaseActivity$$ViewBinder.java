/*
 * Connects each view of the activity's layout to the matching field on the target and later lets
 * go of them. bind looks up every id in source through the finder, which requires the view to be
 * present, then casts it to the field's declared type. unbind sets the same fifteen fields back to
 * null. The two methods stay in step, so a field added to one needs a matching line in the other.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * T can be FoodDatabaseActivity or a subclass, so the fields it writes must stay visible to this
 * package.
 */
public class FoodDatabaseActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.main.FoodDatabaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each cast result goes straight into its field.
    View view;
    // The quoted field description goes into the error message when the id is missing or the cast
    // fails, so it should match the field name.
    view = (View) finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = (ImageView) finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = (View) finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
    target.mTvLeft = (TextView) finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
    view = (View) finder.findRequiredView(source, R.id.frame_left, "field 'mFrameLeft'");
    target.mFrameLeft = (FrameLayout) finder.castView(view, R.id.frame_left, "field 'mFrameLeft'");
    view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    view = (View) finder.findRequiredView(source, R.id.frame_right, "field 'mFrameRight'");
    target.mFrameRight = (FrameLayout) finder.castView(view, R.id.frame_right, "field 'mFrameRight'");
    view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = (View) finder.findRequiredView(source, R.id.tab_essence, "field 'mTabEssence'");
    target.mTabEssence = (TabLayout) finder.castView(view, R.id.tab_essence, "field 'mTabEssence'");
    view = (View) finder.findRequiredView(source, R.id.vp_essence, "field 'mVpEssence'");
    target.mVpEssence = (ViewPager) finder.castView(view, R.id.vp_essence, "field 'mVpEssence'");
    view = (View) finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch'");
    target.mIvSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'mIvSearch'");
    view = (View) finder.findRequiredView(source, R.id.iv_right_dialog, "field 'mIvRightDialog'");
    target.mIvRightDialog = (ImageView) finder.castView(view, R.id.iv_right_dialog, "field 'mIvRightDialog'");
    view = (View) finder.findRequiredView(source, R.id.tv_value, "field 'mTvValue'");
    target.mTvValue = (TextView) finder.castView(view, R.id.tv_value, "field 'mTvValue'");
    view = (View) finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
    target.mIvArrow = (ImageView) finder.castView(view, R.id.iv_arrow, "field 'mIvArrow'");
    view = (View) finder.findRequiredView(source, R.id.high_to_low, "field 'mHighToLow'");
    target.mHighToLow = (TextView) finder.castView(view, R.id.high_to_low, "field 'mHighToLow'");
    view = (View) finder.findRequiredView(source, R.id.ll_guider, "field 'mLlGuider'");
    target.mLlGuider = (LinearLayout) finder.castView(view, R.id.ll_guider, "field 'mLlGuider'");
    view = (View) finder.findRequiredView(source, R.id.ll_arrow, "field 'mLlArrow'");
    target.mLlArrow = (LinearLayout) finder.castView(view, R.id.ll_arrow, "field 'mLlArrow'");
  }

  @Override
  public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mTabEssence = null;
    target.mVpEssence = null;
    target.mIvSearch = null;
    target.mIvRightDialog = null;
    target.mTvValue = null;
    target.mIvArrow = null;
    target.mHighToLow = null;
    target.mLlGuider = null;
    target.mLlArrow = null;
  }
}
