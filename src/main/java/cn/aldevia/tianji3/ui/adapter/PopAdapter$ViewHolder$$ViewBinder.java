/*
 * Binds a PopAdapter.ViewHolder to its row: bind finds the required text view and checkbox in the
 * source by id and casts each into the holder's field, and unbind nulls both fields so the holder
 * stops referencing the row's views.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class PopAdapter$ViewHolder$$ViewBinder<T extends PopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_all, "field 'mTextAll'");
    target.mTextAll = finder.castView(view, R.id.text_all, "field 'mTextAll'");
    view = finder.findRequiredView(source, R.id.cb_1, "field 'mCb1'");
    target.mCb1 = finder.castView(view, R.id.cb_1, "field 'mCb1'");
  }

  @Override public void unbind(T target) {
    target.mTextAll = null;
    target.mCb1 = null;
  }
}
