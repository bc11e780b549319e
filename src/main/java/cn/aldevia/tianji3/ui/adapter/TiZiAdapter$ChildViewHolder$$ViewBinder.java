/*
 * Connects the child row's holder to its layout: bind finds the required tz_status_view in the
 * source view, casts it and stores it in tzStatusView, and unbind clears that field so the holder
 * stops referencing the view.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.MyTzStatusView;

public class TiZiAdapter$ChildViewHolder$$ViewBinder<T extends TiZiAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.tz_status_view, "field 'tzStatusView'");
        target.tzStatusView = finder.castView(view, R.id.tz_status_view, "field 'tzStatusView'");
    }

    @Override
    public void unbind(T target) {
        target.tzStatusView = null;
    }
}
