/*
 * Wires up the message center screen: finds its title text and four buttons in source, stores them
 * on the activity, and routes each button's click to its handler. A return button gets only a
 * click handler and is not stored. unbind clears the stored references but leaves the listeners on
 * the views.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class  MessageCenterActivity$$ViewBinder<T extends MessageCenterActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView fails if the id is missing from the layout, naming the field or method
   * in its message; castView then casts to the target field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    target.viewTitlebarCentertext = finder.castView(view, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    view = finder.findRequiredView(source, R.id.bt_device_work, "field 'btDeviceWork' and method 'onBtDeviceWork'");
    target.btDeviceWork = finder.castView(view, R.id.bt_device_work, "field 'btDeviceWork'");
    // DebouncingOnClickListener drops any further click that arrives before the main thread
    // re-enables clicks after the first, so rapid taps call onBtDeviceWork once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtDeviceWork();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_device_share, "field 'btDeviceShare' and method 'onBtDeviceShare'");
    target.btDeviceShare = finder.castView(view, R.id.bt_device_share, "field 'btDeviceShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtDeviceShare();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_measure_result, "field 'btMeasureResult' and method 'onBtMeasureResult'");
    target.btMeasureResult = finder.castView(view, R.id.bt_measure_result, "field 'btMeasureResult'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtMeasureResult();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_message_error, "field 'btMessageError' and method 'onBtMessageError'");
    target.btMessageError = finder.castView(view, R.id.bt_message_error, "field 'btMessageError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtMessageError();
      }
    });
    // btn_return is not kept in a field, which is why unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.btn_return, "method 'onBtnReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnReturnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewTitlebarCentertext = null;
    target.btDeviceWork = null;
    target.btDeviceShare = null;
    target.btMeasureResult = null;
    target.btMessageError = null;
  }
}
