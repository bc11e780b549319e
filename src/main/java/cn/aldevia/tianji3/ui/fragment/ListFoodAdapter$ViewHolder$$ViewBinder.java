/*
 * Connects an item row's three child views to the matching fields of a ListFoodAdapter.ViewHolder,
 * and clears those fields again on unbind.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class ListFoodAdapter$ViewHolder$$ViewBinder<T extends ListFoodAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id inside source and cast to its field's type; a missing id fails
   * here, and the error names the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_icon, "field 'mListIcon'");
    target.mListIcon = finder.castView(view, R.id.list_icon, "field 'mListIcon'");
    view = finder.findRequiredView(source, R.id.list_name, "field 'mListName'");
    target.mListName = finder.castView(view, R.id.list_name, "field 'mListName'");
    view = finder.findRequiredView(source, R.id.tv_num_kg, "field 'mTvNumKg'");
    target.mTvNumKg = finder.castView(view, R.id.tv_num_kg, "field 'mTvNumKg'");
  }

  /**
   * Drops the view references so the holder no longer keeps the row's views alive.
   */
  @Override public void unbind(T target) {
    target.mListIcon = null;
    target.mListName = null;
    target.mTvNumKg = null;
  }
}
