/*
 * Wires DeviceRecordsForClinkBloodActivity to its layout. bind looks up three required views,
 * stores them in the target's fields and attaches click listeners to three buttons that forward to
 * the target's handler methods; unbind clears the three fields again.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.clinkblood;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji.R;

public class DeviceRecordsForClinkBloodActivity$$ViewBinder<T extends DeviceRecordsForClinkBloodActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // and castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.devcontrol_titletext, "field 'devcontrolTitletext'");
    target.devcontrolTitletext = finder.castView(view, R.id.devcontrol_titletext, "field 'devcontrolTitletext'");
    view = finder.findRequiredView(source, R.id.elv_device_reconds, "field 'elvDeviceReconds'");
    target.elvDeviceReconds = finder.castView(view, R.id.elv_device_reconds, "field 'elvDeviceReconds'");
    view = finder.findRequiredView(source, R.id.lo_faOrma, "field 'loFaOrma'");
    target.loFaOrma = finder.castView(view, R.id.lo_faOrma, "field 'loFaOrma'");
    view = finder.findRequiredView(source, R.id.bt_father, "method 'onBtFatherClick'");
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtFatherClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_mother, "method 'onBtMotherClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtMotherClick();
      }
    });
    view = finder.findRequiredView(source, R.id.devcontrol_return, "method 'onDevcontrolReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDevcontrolReturnClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.devcontrolTitletext = null;
    target.elvDeviceReconds = null;
    target.loFaOrma = null;
  }
}
