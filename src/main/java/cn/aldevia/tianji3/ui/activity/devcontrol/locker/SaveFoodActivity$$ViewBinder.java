/*
 * Copies the activity's layout views into its annotated fields when bind runs, and clears those
 * fields again in unbind. Each of the eighteen fields is looked up by its resource id in the given
 * source and then cast to the field's declared type. Because the binder writes the fields
 * directly, they must stay visible to this package rather than private.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.locker;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class SaveFoodActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.devcontrol.locker.SaveFoodActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from the layout, ButterKnife fails with an error
   * that names the quoted field. Renaming a view id therefore means updating both the layout and
   * this list.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for each pair of calls. castView converts the type at bind
    // time, so a view of the wrong class shows up as an error here rather than later.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.btn_get_food, "field 'btnGetFood'");
    target.btnGetFood = finder.castView(view, R.id.btn_get_food, "field 'btnGetFood'");
    view = finder.findRequiredView(source, R.id.btn_edit_food, "field 'btnEditFood'");
    target.btnEditFood = finder.castView(view, R.id.btn_edit_food, "field 'btnEditFood'");
    view = finder.findRequiredView(source, R.id.btn_search_food, "field 'btnSearchFood'");
    target.btnSearchFood = finder.castView(view, R.id.btn_search_food, "field 'btnSearchFood'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view = finder.findRequiredView(source, R.id.tv_food_name, "field 'mTvFoodName'");
    target.mTvFoodName = finder.castView(view, R.id.tv_food_name, "field 'mTvFoodName'");
    view = finder.findRequiredView(source, R.id.rl_food_name, "field 'mRlFoodName'");
    target.mRlFoodName = finder.castView(view, R.id.rl_food_name, "field 'mRlFoodName'");
    view = finder.findRequiredView(source, R.id.tv_food_kg, "field 'mTvFoodKg'");
    target.mTvFoodKg = finder.castView(view, R.id.tv_food_kg, "field 'mTvFoodKg'");
    view = finder.findRequiredView(source, R.id.rl_food_kg, "field 'mRlFoodKg'");
    target.mRlFoodKg = finder.castView(view, R.id.rl_food_kg, "field 'mRlFoodKg'");
    view = finder.findRequiredView(source, R.id.tv_food_time, "field 'mTvFoodTime'");
    target.mTvFoodTime = finder.castView(view, R.id.tv_food_time, "field 'mTvFoodTime'");
    view = finder.findRequiredView(source, R.id.rl_food_time, "field 'mRlFoodTime'");
    target.mRlFoodTime = finder.castView(view, R.id.rl_food_time, "field 'mRlFoodTime'");
    view = finder.findRequiredView(source, R.id.iv_name, "field 'mIvName'");
    target.mIvName = finder.castView(view, R.id.iv_name, "field 'mIvName'");
    view = finder.findRequiredView(source, R.id.tv_kg, "field 'mTvKg'");
    target.mTvKg = finder.castView(view, R.id.tv_kg, "field 'mTvKg'");
    view = finder.findRequiredView(source, R.id.iv_kg, "field 'mIvKg'");
    target.mIvKg = finder.castView(view, R.id.iv_kg, "field 'mIvKg'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.iv_time, "field 'mIvTime'");
    target.mIvTime = finder.castView(view, R.id.iv_time, "field 'mIvTime'");
    // mLlParent is the view the activity anchors its bottom popups to, so it must be bound before
    // any popup is shown.
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'mLlParent'");
    target.mLlParent = finder.castView(view, R.id.ll_parent, "field 'mLlParent'");
  }

  /**
   * Nulling each field drops the activity's references to its views. Any field added to bind
   * should also be cleared here.
   */
  @Override public void unbind(T target) {
    target.ivLeft = null;
    target.tvCenter = null;
    target.btnGetFood = null;
    target.btnEditFood = null;
    target.btnSearchFood = null;
    target.btnSave = null;
    target.mTvFoodName = null;
    target.mRlFoodName = null;
    target.mTvFoodKg = null;
    target.mRlFoodKg = null;
    target.mTvFoodTime = null;
    target.mRlFoodTime = null;
    target.mIvName = null;
    target.mTvKg = null;
    target.mIvKg = null;
    target.mTvTime = null;
    target.mIvTime = null;
    target.mLlParent = null;
  }
}
