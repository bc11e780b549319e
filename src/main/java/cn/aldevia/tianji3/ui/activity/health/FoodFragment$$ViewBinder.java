/*
 * Binds the views of FoodFragment's layout to its package-visible fields, and clears those fields
 * again. bind looks up each id through the ButterKnife Finder on the given source and casts the
 * view to the field's declared type. unbind sets all ten fields back to null. The fragment calls
 * ButterKnife.bind when its view is inflated and ButterKnife.unbind in onDestroyView, so any code
 * that reads these fields later must expect null.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class FoodFragment$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.health.FoodFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, so every one of these ids
    // must exist in the inflated layout. The quoted text only names the field in that error
    // message.
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    // castView fails here, rather than at first use, if the layout's view has a class that cannot
    // be assigned to the field.
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.linear, "field 'mLinear'");
    target.mLinear = finder.castView(view, R.id.linear, "field 'mLinear'");
    view = finder.findRequiredView(source, R.id.rg_top, "field 'mRgTop'");
    target.mRgTop = finder.castView(view, R.id.rg_top, "field 'mRgTop'");
    view = finder.findRequiredView(source, R.id.horizontal_scrollview, "field 'mHorizontalScrollview'");
    target.mHorizontalScrollview = finder.castView(view, R.id.horizontal_scrollview, "field 'mHorizontalScrollview'");
    view = finder.findRequiredView(source, R.id.lv_food, "field 'mLvFood'");
    target.mLvFood = finder.castView(view, R.id.lv_food, "field 'mLvFood'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
    view = finder.findRequiredView(source, R.id.tv_food_num, "field 'mTvFoodNum'");
    target.mTvFoodNum = finder.castView(view, R.id.tv_food_num, "field 'mTvFoodNum'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view = finder.findRequiredView(source, R.id.linear_selected, "field 'mLinearSelected'");
    target.mLinearSelected = finder.castView(view, R.id.linear_selected, "field 'mLinearSelected'");
  }

  /**
   * After this runs, callbacks that outlive the view see every field as null. FoodFragment checks
   * mRefreshLayout and mRgTop for exactly this case.
   */
  @Override
  public void unbind(T target) {
    target.mEtSearch = null;
    target.mLinear = null;
    target.mRgTop = null;
    target.mHorizontalScrollview = null;
    target.mLvFood = null;
    target.mRefreshLayout = null;
    target.mTvEmpty = null;
    target.mTvFoodNum = null;
    target.mBtnConfirm = null;
    target.mLinearSelected = null;
  }
}
