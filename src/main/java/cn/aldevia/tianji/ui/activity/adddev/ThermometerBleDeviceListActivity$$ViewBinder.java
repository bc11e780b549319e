package cn.aldevia.tianji.ui.activity.adddev;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji.R;

/**
 * Binds the title and device list views, and wires title_return to onTitleReturnClick through a
 * debounced listener.
 */
public class ThermometerBleDeviceListActivity$$ViewBinder<T extends cn.aldevia.tianji.ui.activity.adddev.ThermometerBleDeviceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_center, "field 'titleCenter'");
    target.titleCenter = finder.castView(view, R.id.title_center, "field 'titleCenter'");
    view = finder.findRequiredView(source, R.id.deviceList, "field 'deviceList'");
    target.deviceList = finder.castView(view, R.id.deviceList, "field 'deviceList'");
    view = finder.findRequiredView(source, R.id.title_return, "method 'onTitleReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onTitleReturnClick();
      }
    });
  }

  /**
   * Clears the view fields only. The title_return listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.titleCenter = null;
    target.deviceList = null;
  }
}
