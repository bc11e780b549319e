/*
 * Binds and releases IndexMenuFragment's two view fields. bind looks up each required view by id
 * in source and casts it to the field's type. unbind nulls both fields so the fragment keeps no
 * views once its view is gone.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class IndexMenuFragment$$ViewBinder<T extends cn.aldevia.tianji3.ui.fragment.IndexMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description if the id is absent from source.
    view = (View) finder.findRequiredView(source, R.id.tv_no_record, "field 'mTvNoRecord'");
    target.mTvNoRecord = (LinearLayout) finder.castView(view, R.id.tv_no_record, "field 'mTvNoRecord'");
    view = (View) finder.findRequiredView(source, R.id.lv_ingredients, "field 'mLvIngredients'");
    target.mLvIngredients = (ListView) finder.castView(view, R.id.lv_ingredients, "field 'mLvIngredients'");
  }

  @Override public void unbind(T target) {
    target.mTvNoRecord = null;
    target.mLvIngredients = null;
  }
}
