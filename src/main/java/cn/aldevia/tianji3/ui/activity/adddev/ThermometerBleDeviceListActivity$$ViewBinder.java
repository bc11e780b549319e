/*
 * Wires ThermometerBleDeviceListActivity's views for ButterKnife. bind looks up the title text and
 * the device list by id and casts them into the target's fields. It also attaches a debounced
 * click handler to the return view, which calls onTitleReturnClick. unbind clears the two fields.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class ThermometerBleDeviceListActivity$$ViewBinder<T extends ThermometerBleDeviceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_center, "field 'titleCenter'");
    target.titleCenter = finder.castView(view, R.id.title_center, "field 'titleCenter'");
    view = finder.findRequiredView(source, R.id.deviceList, "field 'deviceList'");
    target.deviceList = finder.castView(view, R.id.deviceList, "field 'deviceList'");
    view = finder.findRequiredView(source, R.id.title_return, "method 'onTitleReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onTitleReturnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listener stays attached to the return view; only the two field references are
    // dropped here.
    target.titleCenter = null;
    target.deviceList = null;
  }
}
