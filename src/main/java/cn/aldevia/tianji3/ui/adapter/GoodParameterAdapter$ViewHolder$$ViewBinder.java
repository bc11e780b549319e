/*
 * Binds the tv_key and tv_value views of a parameter row to the fields of
 * GoodParameterAdapter.ViewHolder for ButterKnife. findRequiredView fails if either id is missing
 * from the layout, and unbind clears both fields so the holder drops its view references.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class GoodParameterAdapter$ViewHolder$$ViewBinder<T extends GoodParameterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_key, "field 'mTvKey'");
    target.mTvKey = finder.castView(view, R.id.tv_key, "field 'mTvKey'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'mTvValue'");
    target.mTvValue = finder.castView(view, R.id.tv_value, "field 'mTvValue'");
  }

  @Override public void unbind(T target) {
    target.mTvKey = null;
    target.mTvValue = null;
  }
}
