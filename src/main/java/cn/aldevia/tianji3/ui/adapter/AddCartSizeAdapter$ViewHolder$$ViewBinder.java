/*
 * Binds the single CheckBox of an AddCartSizeAdapter.ViewHolder. bind finds text_item and casts
 * it, failing if it is missing or not a CheckBox, and unbind sets the field back to null.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class AddCartSizeAdapter$ViewHolder$$ViewBinder<T extends cn.aldevia.tianji3.ui.adapter.AddCartSizeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.text_item, "field 'mTextItem'");
    target.mTextItem = (CheckBox) finder.castView(view, R.id.text_item, "field 'mTextItem'");
  }

  @Override public void unbind(T target) {
    target.mTextItem = null;
  }
}
