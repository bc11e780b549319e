/*
 * Binds the name and description text views of a page into SamplePagerAdapter's own fields through
 * the finder, and both ids are required. unbind nulls the two fields.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class SamplePagerAdapter$$ViewBinder<T extends SamplePagerAdapter> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_low, "field 'mTvLow'");
        target.mTvLow = (TextView) finder.castView(view, R.id.tv_low, "field 'mTvLow'");
        view = (View) finder.findRequiredView(source, R.id.tv_abstract, "field 'mTvAbstract'");
        target.mTvAbstract = (TextView) finder.castView(view, R.id.tv_abstract, "field 'mTvAbstract'");
    }

    @Override
    public void unbind(T target) {
        target.mTvLow = null;
        target.mTvAbstract = null;
    }
}
