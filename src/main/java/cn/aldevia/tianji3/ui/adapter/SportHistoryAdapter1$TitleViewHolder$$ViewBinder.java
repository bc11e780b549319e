/*
 * Connects the two text fields of SportHistoryAdapter1's title holder to the views with matching
 * ids in a given source, and sets both to null again on unbind. Bind must run before the holder's
 * fields are read.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class SportHistoryAdapter1$TitleViewHolder$$ViewBinder<T extends SportHistoryAdapter1.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_day, "field 'mTvDay'");
    target.mTvDay = finder.castView(view, R.id.tv_day, "field 'mTvDay'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
  }

  @Override public void unbind(T target) {
    target.mTvDay = null;
    target.mTvDate = null;
  }
}
