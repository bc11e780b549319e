/*
 * Binds the thermometer smart-setting activity's four text views and connects four clickable views
 * to its handlers, then clears those fields again on unbind. bind looks up each view by id in the
 * source through the Finder and casts it to the field's type. Each click view gets a debouncing
 * listener that forwards to the matching activity method.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.thermometer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class SmartSettingForThermometerActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.devcontrol.thermometer.SmartSettingForThermometerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted
    // description names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.title_titletext, "field 'titleTitletext'");
    target.titleTitletext = finder.castView(view, R.id.title_titletext, "field 'titleTitletext'");
    view = finder.findRequiredView(source, R.id.tv_dif_temperature, "field 'tvDifTemperature'");
    target.tvDifTemperature = finder.castView(view, R.id.tv_dif_temperature, "field 'tvDifTemperature'");
    view = finder.findRequiredView(source, R.id.tv_time_interval, "field 'tvTimeInterval'");
    target.tvTimeInterval = finder.castView(view, R.id.tv_time_interval, "field 'tvTimeInterval'");
    view = finder.findRequiredView(source, R.id.tv_alarm_setting, "field 'tvAlarmSetting'");
    target.tvAlarmSetting = finder.castView(view, R.id.tv_alarm_setting, "field 'tvAlarmSetting'");
    view = finder.findRequiredView(source, R.id.title_return, "method 'onTitleReturnClick'");
    // ButterKnife's debouncing listener drops extra taps that arrive before the first one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onTitleReturnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_dif_temperature, "method 'onBtDifTemperatureClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBtDifTemperatureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_time_interval, "method 'onBtTimeIntervalClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBtTimeIntervalClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_alarm_setting, "method 'onBtAlarmSettingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBtAlarmSettingClick();
      }
    });
  }

  /**
   * Only the four text view fields are cleared here, and the click listeners set in bind stay on
   * their views.
   */
  @Override public void unbind(T target) {
    target.titleTitletext = null;
    target.tvDifTemperature = null;
    target.tvTimeInterval = null;
    target.tvAlarmSetting = null;
  }
}
