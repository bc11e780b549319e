/*
 * Looks up five views of the fragment's layout by resource id, assigns them to the matching fields
 * of FoodListFragment1, and sets those fields back to null on unbind.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class FoodListFragment1$$ViewBinder<T extends FoodListFragment1> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from the layout, naming the field in its message;
   * castView then casts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLvIngredients = finder.castView((View) finder.findRequiredView(source, R.id.lv_ingredients, "field 'mLvIngredients'"), R.id.lv_ingredients, "field 'mLvIngredients'");
    target.mTvNoRecord = finder.castView((View) finder.findRequiredView(source, R.id.tv_no_record, "field 'mTvNoRecord'"), R.id.tv_no_record, "field 'mTvNoRecord'");
    target.mBtnConfirm = finder.castView((View) finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'"), R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mTvFoodNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_food_num, "field 'mTvFoodNum'"), R.id.tv_food_num, "field 'mTvFoodNum'");
  }

  /**
   * Drops the fragment's view references so they do not outlive the destroyed view.
   */
  @Override public void unbind(T target) {
    target.mLvIngredients = null;
    target.mTvNoRecord = null;
    target.mBtnConfirm = null;
    target.mRefreshLayout = null;
    target.mTvFoodNum = null;
  }
}
