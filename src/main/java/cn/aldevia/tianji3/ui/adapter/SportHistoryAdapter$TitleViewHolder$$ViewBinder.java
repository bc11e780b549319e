/*
 * Binds the day and date TextViews of a SportHistoryAdapter.TitleViewHolder by resource ID, with
 * findRequiredView failing when either is missing, and unbind nulls both so the holder drops the
 * row's views.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class SportHistoryAdapter$TitleViewHolder$$ViewBinder<T extends SportHistoryAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_day, "field 'mTvDay'");
        target.mTvDay = finder.castView(view, R.id.tv_day, "field 'mTvDay'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    }

    @Override
    public void unbind(T target) {
        target.mTvDay = null;
        target.mTvDate = null;
    }
}
