/*
 * Connects a MessageMeasurementResultActivity to its inflated layout. bind looks up the title text
 * and the measurement list by id and stores them in the activity's fields, then wires the return
 * button to the activity's click handler. unbind clears those two fields.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class MessageMeasurementResultActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.mine.messagecenter.MessageMeasurementResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so a layout without
    // this view breaks binding at once.
    view = finder.findRequiredView(source, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    target.viewTitlebarCentertext = finder.castView(view, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    view = finder.findRequiredView(source, R.id.lv_message_measure_resultr, "field 'lvMessageMeasureResultr'");
    target.lvMessageMeasureResultr = finder.castView(view, R.id.lv_message_measure_resultr, "field 'lvMessageMeasureResultr'");
    view = finder.findRequiredView(source, R.id.btn_return, "method 'onBtnReturnClick'");
    // The return button is not stored in a field; only this debounced listener holds a reference
    // to target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBtnReturnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.viewTitlebarCentertext = null;
    target.lvMessageMeasureResultr = null;
  }
}
