/*
 * Connects RecordEatingActivity's view fields to the views in its inflated layout through
 * ButterKnife. bind looks up each of the eighteen views by resource id, casts it to the field's
 * declared type and stores it on the target. unbind sets the same eighteen fields back to null.
 * bind must run after the activity's content view is set, because every lookup is required and a
 * missing id fails instead of leaving a field null.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * ButterKnife locates this class by appending the $$ViewBinder suffix to the target's class name.
 * T is bounded by RecordEatingActivity because the fields are assigned directly on the target.
 */
public class RecordEatingActivity$$ViewBinder<T extends RecordEatingActivity>implements butterknife.ButterKnife.ViewBinder<T>{

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Every id/field pair reuses this one local. findRequiredView fails with the quoted field
    // description in its message when the id is absent. castView checks the view against the
    // field's type. A layout change that drops or retypes one of these views therefore shows up at
    // bind time, not later as a null or a class cast in activity code.
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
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
    target.mFrameRight = finder.castView(view, R.id.frame_right, "field 'mFrameRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.tv_glucose_count, "field 'mTvGlucoseCount'");
    target.mTvGlucoseCount = finder.castView(view, R.id.tv_glucose_count, "field 'mTvGlucoseCount'");
    view = finder.findRequiredView(source, R.id.iv_item_right_arror, "field 'mIvItemRightArror'");
    target.mIvItemRightArror = finder.castView(view, R.id.iv_item_right_arror, "field 'mIvItemRightArror'");
    view = finder.findRequiredView(source, R.id.tv_item_right, "field 'mTvItemRight'");
    target.mTvItemRight = finder.castView(view, R.id.tv_item_right, "field 'mTvItemRight'");
    view = finder.findRequiredView(source, R.id.frame_item_right, "field 'mFrameItemRight'");
    target.mFrameItemRight = finder.castView(view, R.id.frame_item_right, "field 'mFrameItemRight'");
    view = finder.findRequiredView(source, R.id.tv_add_food, "field 'mTvAddFood'");
    target.mTvAddFood = finder.castView(view, R.id.tv_add_food, "field 'mTvAddFood'");
    view = finder.findRequiredView(source, R.id.tv_add_recipes, "field 'mTvAddRecipes'");
    target.mTvAddRecipes = finder.castView(view, R.id.tv_add_recipes, "field 'mTvAddRecipes'");
    view = finder.findRequiredView(source, R.id.lv_aready_food, "field 'mLvAreadyFood'");
    target.mLvAreadyFood = finder.castView(view, R.id.lv_aready_food, "field 'mLvAreadyFood'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
    // Only the containers of the two item rows are bound. The activity hands these rows to
    // ItemViewUtils and keeps the text views it gets back in its own unbound fields, so those text
    // views are never cleared by unbind.
    view = finder.findRequiredView(source, R.id.relative_eating_date, "field 'relative_eating_date'");
    target.relative_eating_date = finder.castView(view, R.id.relative_eating_date, "field 'relative_eating_date'");
    view = finder.findRequiredView(source, R.id.relative_eating_type, "field 'relative_eating_type'");
    target.relative_eating_type = finder.castView(view, R.id.relative_eating_type, "field 'relative_eating_type'");
  }

  @Override
  public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mTvGlucoseCount = null;
    target.mIvItemRightArror = null;
    target.mTvItemRight = null;
    target.mFrameItemRight = null;
    target.mTvAddFood = null;
    target.mTvAddRecipes = null;
    target.mLvAreadyFood = null;
    target.mTvEmpty = null;
    target.mBtnSave = null;
    target.relative_eating_date = null;
    target.relative_eating_type = null;
  }
}
