/*
 * Connects SportGuiderFragment's two view fields to its layout: bind finds R.id.tv_no_record and
 * R.id.lv_ingredients in the source, casts them to the LinearLayout and ListView field types and
 * stores them, and unbind sets both fields back to null. findRequiredView fails if either id is
 * missing from the layout.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class SportGuiderFragment$$ViewBinder<T extends SportGuiderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_record, "field 'mTvNoRecord'");
    target.mTvNoRecord = finder.castView(view, R.id.tv_no_record, "field 'mTvNoRecord'");
    view = finder.findRequiredView(source, R.id.lv_ingredients, "field 'mLvIngredients'");
    target.mLvIngredients = finder.castView(view, R.id.lv_ingredients, "field 'mLvIngredients'");
  }

  @Override
  public void unbind(T target) {
    target.mTvNoRecord = null;
    target.mLvIngredients = null;
  }
}
