/*
 * Fills the view fields of a FoodDetailActivity from its inflated layout and clears them again.
 * bind looks up each id in the source, casts the view to the field's declared type and stores it
 * on the target. unbind sets the same 23 fields to null. The activity calls ButterKnife.bind(this)
 * right after setContentView, so every field is usable only after that point. A field added to the
 * activity needs a matching line in both methods.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;

import me.relex.circleindicator.CircleIndicator;

/**
 * Generic over T extends FoodDetailActivity so subclasses of the activity can share this binder;
 * the fields are package-private, so the binder has to live in the same package.
 */
public class FoodDetailActivity$$ViewBinder<T extends FoodDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view and then casts it into
    // its field.
    View view;
    // findRequiredView makes each binding mandatory: a layout lacking this id fails the whole bind
    // instead of leaving the field null, and the quoted field name is used in that failure
    // message.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    // castView converts to the field's declared type, so a layout whose view class differs from
    // the field type fails here.
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
    target.mTvLeft = finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.frame_left, "field 'mFrameLeft'");
    target.mFrameLeft = finder.castView(view, R.id.frame_left, "field 'mFrameLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'");
    target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.frame_right, "field 'mFrameRight'");
    // frame_right is stored as a RelativeLayout, matching the field type, so the layout must use
    // that class for this id.
    target.mFrameRight = finder.castView(view, R.id.frame_right, "field 'mFrameRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'mIvPicture'");
    target.mIvPicture = finder.castView(view, R.id.iv_picture, "field 'mIvPicture'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'mTvTitle2'");
    target.mTvTitle2 = finder.castView(view, R.id.tv_title2, "field 'mTvTitle2'");
    view = finder.findRequiredView(source, R.id.vp_effect, "field 'mVpEffect'");
    target.mVpEffect = finder.castView(view, R.id.vp_effect, "field 'mVpEffect'");
    view = finder.findRequiredView(source, R.id.ll_effect, "field 'mLlEffect'");
    target.mLlEffect = finder.castView(view, R.id.ll_effect, "field 'mLlEffect'");
    view = finder.findRequiredView(source, R.id.lv_value, "field 'mLvValue'");
    target.mLvValue = finder.castView(view, R.id.lv_value, "field 'mLvValue'");
    view = finder.findRequiredView(source, R.id.tv_more_nutrition, "field 'mTvMoreNutrition'");
    target.mTvMoreNutrition = finder.castView(view, R.id.tv_more_nutrition, "field 'mTvMoreNutrition'");
    view = finder.findRequiredView(source, R.id.ll_yinyang, "field 'mLlYinyang'");
    target.mLlYinyang = finder.castView(view, R.id.ll_yinyang, "field 'mLlYinyang'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_name_nutritionist, "field 'mTvNameNutritionist'");
    target.mTvNameNutritionist = finder.castView(view, R.id.tv_name_nutritionist, "field 'mTvNameNutritionist'");
    view = finder.findRequiredView(source, R.id.tv_position_nutritionist, "field 'mTvPositionNutritionist'");
    target.mTvPositionNutritionist = finder.castView(view, R.id.tv_position_nutritionist, "field 'mTvPositionNutritionist'");
    view = finder.findRequiredView(source, R.id.tv_comments, "field 'mTvComments'");
    target.mTvComments = finder.castView(view, R.id.tv_comments, "field 'mTvComments'");
    view = finder.findRequiredView(source, R.id.rl_if_have, "field 'mRlIfHave'");
    target.mRlIfHave = finder.castView(view, R.id.rl_if_have, "field 'mRlIfHave'");
    view = finder.findRequiredView(source, R.id.lv_related_recipes, "field 'mLvRelatedRecipes'");
    target.mLvRelatedRecipes = finder.castView(view, R.id.lv_related_recipes, "field 'mLvRelatedRecipes'");
    // The activity later casts this indicator's layout params to FrameLayout.LayoutParams, so its
    // parent in the layout has to be a FrameLayout.
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.ll_menu, "field 'mLlMenu'");
    target.mLlMenu = finder.castView(view, R.id.ll_menu, "field 'mLlMenu'");
  }

  /**
   * Drops the references taken in bind so the views can be released with the layout; it covers the
   * same 23 fields in the same order.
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
    target.mIvPicture = null;
    target.mTvTitle = null;
    target.mTvTitle2 = null;
    target.mVpEffect = null;
    target.mLlEffect = null;
    target.mLvValue = null;
    target.mTvMoreNutrition = null;
    target.mLlYinyang = null;
    target.mIvIcon = null;
    target.mTvNameNutritionist = null;
    target.mTvPositionNutritionist = null;
    target.mTvComments = null;
    target.mRlIfHave = null;
    target.mLvRelatedRecipes = null;
    target.mIndicator = null;
    target.mLlMenu = null;
  }
}
