/*
 * Holds the binder that ButterKnife uses for TimerActivity. It assigns the required countdown
 * TextView in bind and clears it in unbind, which releases the view reference.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class TimerActivity$$ViewBinder<T extends TimerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.myTime, "field 'mMyTime'");
        target.mMyTime = finder.castView(view, R.id.myTime, "field 'mMyTime'");
    }

    @Override
    public void unbind(T target) {
        target.mMyTime = null;
    }
}
