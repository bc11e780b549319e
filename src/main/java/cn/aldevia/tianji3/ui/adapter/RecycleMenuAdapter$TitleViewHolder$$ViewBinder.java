/*
 * Binds the day and date text views of a RecycleMenuAdapter.TitleViewHolder from source through
 * the finder, and both ids must be present. unbind nulls both fields so the header holder drops
 * its view references.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class RecycleMenuAdapter$TitleViewHolder$$ViewBinder<T extends RecycleMenuAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_day, "field 'mTvDay'");
        target.mTvDay = (TextView) finder.castView(view, R.id.tv_day, "field 'mTvDay'");
        view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        target.mTvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    }

    @Override
    public void unbind(T target) {
        target.mTvDay = null;
        target.mTvDate = null;
    }
}
