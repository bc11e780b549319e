/*
 * Assigns the text_item view of a left-grid cell to GridViewAdapter.ViewHolder.mTextItem through
 * ButterKnife. It fails if the id is absent, and unbind clears the field.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class GridViewAdapter$ViewHolder$$ViewBinder<T extends GridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_item, "field 'mTextItem'");
    target.mTextItem = finder.castView(view, R.id.text_item, "field 'mTextItem'");
  }

  @Override public void unbind(T target) {
    target.mTextItem = null;
  }
}
