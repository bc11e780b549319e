/*
 * Binds the share-message screen's title text and list view onto the activity and hooks the return
 * button's click to onBtnReturnClick; unbind clears only the two stored views.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class  MessageDeviceShareActivity$$ViewBinder<T extends MessageDeviceShareActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Missing ids fail here with the quoted name, so the layout must contain all three.
    view = finder.findRequiredView(source, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    target.viewTitlebarCentertext = finder.castView(view, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    view = finder.findRequiredView(source, R.id.lv_message_device_share, "field 'lvMessageDeviceShare'");
    target.lvMessageDeviceShare = finder.castView(view, R.id.lv_message_device_share, "field 'lvMessageDeviceShare'");
    // The return button itself is not stored; its debounced listener ignores repeated taps that
    // arrive before clicks are re-enabled.
    view = finder.findRequiredView(source, R.id.btn_return, "method 'onBtnReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnReturnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewTitlebarCentertext = null;
    target.lvMessageDeviceShare = null;
  }
}
