/*
 * Wires MessageErrorActivity to its layout. bind fills the title text view and the fault-message
 * list from their ids. It also gives the return button a debouncing click listener that calls
 * onBtnReturnClick. findRequiredView fails when an id is absent, and the quoted names only label
 * that failure.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class MessageErrorActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.mine.messagecenter.MessageErrorActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
        target.viewTitlebarCentertext = finder.castView(view, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
        view = finder.findRequiredView(source, R.id.lv_message_device_error, "field 'lvMessageDeviceError'");
        target.lvMessageDeviceError = finder.castView(view, R.id.lv_message_device_error, "field 'lvMessageDeviceError'");
        view = finder.findRequiredView(source, R.id.btn_return, "method 'onBtnReturnClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onBtnReturnClick();
            }
        });
    }

    /**
     * Clears the two view fields, so the activity stops holding them once ButterKnife.unbind runs
     * from onDestroy.
     */
    @Override public void unbind(T target) {
        target.viewTitlebarCentertext = null;
        target.lvMessageDeviceError = null;
    }
}
