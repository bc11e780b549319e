/*
 * Connects FoodListFragment's three view fields to views in an inflated layout and releases them
 * again. bind looks up each id in source through the finder, which fails when a required view is
 * missing, casts the view to the field's type and assigns it. unbind nulls the same three fields
 * so the fragment no longer holds the views.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.RefreshLayout;

public class FoodListFragment$$ViewBinder<T extends FoodListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_ingredients, "field 'mLvIngredients'");
    target.mLvIngredients = finder.castView(view, R.id.lv_ingredients, "field 'mLvIngredients'");
    view = finder.findRequiredView(source, R.id.tv_no_record, "field 'mTvNoRecord'");
    target.mTvNoRecord = finder.castView(view, R.id.tv_no_record, "field 'mTvNoRecord'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mLvIngredients = null;
    target.mTvNoRecord = null;
    target.mRefreshLayout = null;
  }
}
