/*
 * Connects the smart setting screen's title and its three value labels, for temperature
 * difference, time interval and alarm setting, to their views. Debounced taps on the return button
 * and on the three setting buttons go to the activity's handlers.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.thermometer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji.R;

public class SmartSettingForThermometerActivity$$ViewBinder<T extends cn.aldevia.tianji.ui.activity.devcontrol.thermometer.SmartSettingForThermometerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is found by id in the source and cast to its field's type, with the quoted
   * text naming the field or method in the error reported when the id is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_titletext, "field 'titleTitletext'");
    target.titleTitletext = finder.castView(view, R.id.title_titletext, "field 'titleTitletext'");
    view = finder.findRequiredView(source, R.id.tv_dif_temperature, "field 'tvDifTemperature'");
    target.tvDifTemperature = finder.castView(view, R.id.tv_dif_temperature, "field 'tvDifTemperature'");
    view = finder.findRequiredView(source, R.id.tv_time_interval, "field 'tvTimeInterval'");
    target.tvTimeInterval = finder.castView(view, R.id.tv_time_interval, "field 'tvTimeInterval'");
    view = finder.findRequiredView(source, R.id.tv_alarm_setting, "field 'tvAlarmSetting'");
    target.tvAlarmSetting = finder.castView(view, R.id.tv_alarm_setting, "field 'tvAlarmSetting'");
    view = finder.findRequiredView(source, R.id.title_return, "method 'onTitleReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTitleReturnClick();
      }
    });
    // The bt_ views only open dialogs, so they get listeners but no fields; only the tv_ labels
    // are stored, because the activity writes their text.
    view = finder.findRequiredView(source, R.id.bt_dif_temperature, "method 'onBtDifTemperatureClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtDifTemperatureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_time_interval, "method 'onBtTimeIntervalClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtTimeIntervalClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_alarm_setting, "method 'onBtAlarmSettingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtAlarmSettingClick();
      }
    });
  }

  /**
   * Only the four label references are cleared; the four click listeners remain on their views.
   */
  @Override public void unbind(T target) {
    target.titleTitletext = null;
    target.tvDifTemperature = null;
    target.tvTimeInterval = null;
    target.tvAlarmSetting = null;
  }
}
