/*
 * Copies the three text views of one work-message row into a MessageDeviceWorkAdapter.ViewHolder
 * and clears them again. bind looks each view up by id in the row. findRequiredView fails when the
 * id is missing, and castView fits the view to the field's type. The quoted field names only label
 * those failures. unbind sets every field back to null.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class MessageDeviceWorkAdapter$ViewHolder$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.mine.messagecenter.MessageDeviceWorkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.message_device_name, "field 'messageDeviceName'");
        target.messageDeviceName = finder.castView(view, R.id.message_device_name, "field 'messageDeviceName'");
        view = finder.findRequiredView(source, R.id.message_time, "field 'messageTime'");
        target.messageTime = finder.castView(view, R.id.message_time, "field 'messageTime'");
        view = finder.findRequiredView(source, R.id.message_status, "field 'messageStatus'");
        target.messageStatus = finder.castView(view, R.id.message_status, "field 'messageStatus'");
    }

    @Override public void unbind(T target) {
        target.messageDeviceName = null;
        target.messageTime = null;
        target.messageStatus = null;
    }
}
