/*
 * Binds the two views of an EnergySortAdapter row, the sort label and the check mark, into the
 * holder by id and type, and unbind clears both fields. Both ids are required in the row layout.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class EnergySortAdapter$ViewHolder$$ViewBinder<T extends EnergySortAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_item, "field 'mTextItem'");
    target.mTextItem = finder.castView(view, R.id.text_item, "field 'mTextItem'");
    view = finder.findRequiredView(source, R.id.iv_checked, "field 'mIvChecked'");
    target.mIvChecked = finder.castView(view, R.id.iv_checked, "field 'mIvChecked'");
  }

  @Override public void unbind(T target) {
    target.mTextItem = null;
    target.mIvChecked = null;
  }
}
