/*
 * Copies the three TextViews of one share-message row into a MessageDeviceShareAdapter.ViewHolder,
 * and clears the holder's references again on unbind.
 */
package cn.aldevia.tianji.ui.activity.mine.messagecenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji.R;

public class  MessageDeviceShareAdapter$ViewHolder$$ViewBinder<T extends MessageDeviceShareAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id must resolve inside source, or findRequiredView fails with the quoted field name in
   * its message; castView then casts to the field's TextView type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_device_name, "field 'messageDeviceName'");
    target.messageDeviceName = finder.castView(view, R.id.message_device_name, "field 'messageDeviceName'");
    view = finder.findRequiredView(source, R.id.message_time, "field 'messageTime'");
    target.messageTime = finder.castView(view, R.id.message_time, "field 'messageTime'");
    view = finder.findRequiredView(source, R.id.message_status, "field 'messageStatus'");
    target.messageStatus = finder.castView(view, R.id.message_status, "field 'messageStatus'");
  }

  /**
   * Only the holder's references are dropped; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.messageDeviceName = null;
    target.messageTime = null;
    target.messageStatus = null;
  }
}
