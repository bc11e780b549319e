/*
 * Sets the icon, name, address and bind-button fields of ThermometerBleDeviceAdapter's holder from
 * views found by id, each required to be present and of the field's type. Unbind clears all four,
 * so the holder drops its view references.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class ThermometerBleDeviceAdapter$ViewHolder$$ViewBinder<T extends ThermometerBleDeviceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deviceIcon, "field 'deviceIcon'");
    target.deviceIcon = finder.castView(view, R.id.deviceIcon, "field 'deviceIcon'");
    view = finder.findRequiredView(source, R.id.deviceName, "field 'deviceName'");
    target.deviceName = finder.castView(view, R.id.deviceName, "field 'deviceName'");
    view = finder.findRequiredView(source, R.id.deviceAddr, "field 'deviceAddr'");
    target.deviceAddr = finder.castView(view, R.id.deviceAddr, "field 'deviceAddr'");
    view = finder.findRequiredView(source, R.id.bindStatus, "field 'bindStatus'");
    target.bindStatus = finder.castView(view, R.id.bindStatus, "field 'bindStatus'");
  }

  /**
   * After unbind, the holder must not be used until it is bound again, since every field is null.
   */
  @Override public void unbind(T target) {
    target.deviceIcon = null;
    target.deviceName = null;
    target.deviceAddr = null;
    target.bindStatus = null;
  }
}
