/*
 * Copies the views of the recipe detail layout into the fields of a MenuDetailActivity, and clears
 * them again. bind finds each view by its resource id in source through the ButterKnife Finder,
 * casts it to the field's declared type and stores it on target. unbind sets the same 33 fields
 * back to null. The activity calls ButterKnife.bind right after setContentView, so every id must
 * already exist in the inflated layout when bind runs.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.SelfScrollView;

import com.jude.rollviewpager.RollPagerView;

/**
 * Generic over T so a subclass of MenuDetailActivity can use the same binder. The fields are
 * written directly from this class, so they must stay non-private in the activity.
 */
public class MenuDetailActivity$$ViewBinder<T extends MenuDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails instead of returning null when the id is
   * absent. castView fails when the view is not of the field's type, and the quoted string names
   * the field in either error. The steps run in order, so a failure leaves the earlier fields set
   * and the later ones untouched.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View  view;
    // source may be an Activity or a View; the Finder decides how the id lookup is done on it.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = (ImageView) finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
    target.mTvLeft = (TextView) finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.frame_left, "field 'mFrameLeft'");
    target.mFrameLeft = (FrameLayout) finder.castView(view, R.id.frame_left, "field 'mFrameLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'");
    target.mIvRight = (ImageView) finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.frame_right, "field 'mFrameRight'");
    target.mFrameRight = (FrameLayout) finder.castView(view, R.id.frame_right, "field 'mFrameRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    // The cast requires the layout to declare this exact pager class or a subclass of it.
    view = finder.findRequiredView(source, R.id.roll_pager_view, "field 'mRollPagerView'");
    target.mRollPagerView = (RollPagerView) finder.castView(view, R.id.roll_pager_view, "field 'mRollPagerView'");
    view = finder.findRequiredView(source, R.id.tv_name_vegetable, "field 'mTvNameVegetable'");
    target.mTvNameVegetable = (TextView) finder.castView(view, R.id.tv_name_vegetable, "field 'mTvNameVegetable'");
    view = finder.findRequiredView(source, R.id.tv_num_energy, "field 'mTvNumEnergy'");
    target.mTvNumEnergy = (TextView) finder.castView(view, R.id.tv_num_energy, "field 'mTvNumEnergy'");
    view = finder.findRequiredView(source, R.id.tv_eye, "field 'mTvEye'");
    target.mTvEye = (TextView) finder.castView(view, R.id.tv_eye, "field 'mTvEye'");
    view = finder.findRequiredView(source, R.id.tv_hand, "field 'mTvHand'");
    target.mTvHand = (TextView) finder.castView(view, R.id.tv_hand, "field 'mTvHand'");
    view = finder.findRequiredView(source, R.id.tv_introduction, "field 'mTvIntroduction'");
    target.mTvIntroduction = (TextView) finder.castView(view, R.id.tv_introduction, "field 'mTvIntroduction'");
    // The three list fields use the app's own ListViewInScrollView, so a plain ListView in the
    // layout would fail the cast.
    view = finder.findRequiredView(source, R.id.lv_driver, "field 'mLvDriver'");
    target.mLvDriver = (ListViewInScrollView) finder.castView(view, R.id.lv_driver, "field 'mLvDriver'");
    view = finder.findRequiredView(source, R.id.lv_ingredients, "field 'mLvIngredients'");
    target.mLvIngredients = (ListViewInScrollView) finder.castView(view, R.id.lv_ingredients, "field 'mLvIngredients'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.mTvNum = (TextView) finder.castView(view, R.id.tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'");
    target.mScrollview = (SelfScrollView) finder.castView(view, R.id.scrollview, "field 'mScrollview'");
    view = finder.findRequiredView(source, R.id.iv_is_yun, "field 'mIvIsYun'");
    target.mIvIsYun = (ImageView) finder.castView(view, R.id.iv_is_yun, "field 'mIvIsYun'");
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mTvRemarks'");
    target.mTvRemarks = (TextView) finder.castView(view, R.id.tv_remarks, "field 'mTvRemarks'");
    // The field name and the id differ here: mIvRightCollection is filled from R.id.iv_right2.
    // Renaming either side means editing this pair of lines and the matching @Bind annotation.
    view = finder.findRequiredView(source, R.id.iv_right2, "field 'mIvRightCollection'");
    target.mIvRightCollection = (ImageView) finder.castView(view, R.id.iv_right2, "field 'mIvRightCollection'");
    view = finder.findRequiredView(source, R.id.lv_time_view, "field 'mLvTimeView'");
    target.mLvTimeView = (ListViewInScrollView) finder.castView(view, R.id.lv_time_view, "field 'mLvTimeView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.iv_collection, "field 'mIvCollection'");
    target.mIvCollection = (ImageView) finder.castView(view, R.id.iv_collection, "field 'mIvCollection'");
    view = finder.findRequiredView(source, R.id.iv_prise, "field 'mIvPrise'");
    target.mIvPrise = (ImageView) finder.castView(view, R.id.iv_prise, "field 'mIvPrise'");
    view = finder.findRequiredView(source, R.id.linear_begin_now, "field 'linearBeginNow'");
    target.linearBeginNow = (LinearLayout) finder.castView(view, R.id.linear_begin_now, "field 'linearBeginNow'");
    view = finder.findRequiredView(source, R.id.linear_begin_delay, "field 'linearBeginDelay'");
    target.linearBeginDelay = (LinearLayout) finder.castView(view, R.id.linear_begin_delay, "field 'linearBeginDelay'");
    view = finder.findRequiredView(source, R.id.linear_set_prefer, "field 'linearSetPrefer'");
    target.linearSetPrefer = (LinearLayout) finder.castView(view, R.id.linear_set_prefer, "field 'linearSetPrefer'");
    view = finder.findRequiredView(source, R.id.ll_driver, "field 'mLlDriver'");
    target.mLlDriver = (LinearLayout) finder.castView(view, R.id.ll_driver, "field 'mLlDriver'");
    view = finder.findRequiredView(source, R.id.iv_yun, "field 'mIvYun'");
    target.mIvYun = (ImageView) finder.castView(view, R.id.iv_yun, "field 'mIvYun'");
    view = finder.findRequiredView(source, R.id.ll_yun_layout, "field 'mLlYunLayout'");
    target.mLlYunLayout = (LinearLayout) finder.castView(view, R.id.ll_yun_layout, "field 'mLlYunLayout'");
    view = finder.findRequiredView(source, R.id.tv_need_food, "field 'mTvNeedFood'");
    target.mTvNeedFood = (TextView) finder.castView(view, R.id.tv_need_food, "field 'mTvNeedFood'");
    view = finder.findRequiredView(source, R.id.make_step, "field 'makeStep'");
    target.makeStep = (LinearLayout) finder.castView(view, R.id.make_step, "field 'makeStep'");
    view = finder.findRequiredView(source, R.id.small_tips, "field 'smallTips'");
    target.smallTips = (LinearLayout) finder.castView(view, R.id.small_tips, "field 'smallTips'");
  }

  /**
   * Drops every reference taken in bind, so the activity no longer holds its views. Any use of
   * these fields then throws NullPointerException until bind runs again. This list must match bind
   * field for field.
   */
  @Override
  public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mRollPagerView = null;
    target.mTvNameVegetable = null;
    target.mTvNumEnergy = null;
    target.mTvEye = null;
    target.mTvHand = null;
    target.mTvIntroduction = null;
    target.mLvDriver = null;
    target.mLvIngredients = null;
    target.mTvNum = null;
    target.mScrollview = null;
    target.mIvIsYun = null;
    target.mTvRemarks = null;
    target.mIvRightCollection = null;
    target.mLvTimeView = null;
    target.mIvBack = null;
    target.mIvCollection = null;
    target.mIvPrise = null;
    target.linearBeginNow = null;
    target.linearBeginDelay = null;
    target.linearSetPrefer = null;
    target.mLlDriver = null;
    target.mIvYun = null;
    target.mLlYunLayout = null;
    target.mTvNeedFood = null;
    target.makeStep = null;
    target.smallTips =null;
  }
}
