/*
 * Connects ClinkBloodActivity's layout to its fields and click handlers. bind looks up eight
 * required views by resource id and casts each one into the matching field of target. It then
 * attaches debouncing click listeners to the return, tip and more views, which call btnReturn,
 * showTip and btnMore. bind has to run after the activity's content view is set, because
 * findRequiredView throws when an id is missing from the layout. The quoted strings only name the
 * field or method in that failure message. unbind clears the eight view fields again.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.clinkblood;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.MeterView;

public class ClinkBloodActivity$$ViewBinder<T extends ClinkBloodActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for views (the activity itself when
   * ButterKnife.bind(this) is used). view is reused as a scratch variable for every lookup, and
   * each castView converts it to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.meterview, "field 'meterView'");
    target.meterView = finder.castView(view, R.id.meterview, "field 'meterView'");
    view = finder.findRequiredView(source, R.id.devcontrol_titletext, "field 'titleCenter'");
    target.titleCenter = finder.castView(view, R.id.devcontrol_titletext, "field 'titleCenter'");
    view = finder.findRequiredView(source, R.id.tv_device_contact_status, "field 'tvDeviceContactStatus'");
    target.tvDeviceContactStatus = finder.castView(view, R.id.tv_device_contact_status, "field 'tvDeviceContactStatus'");
    view = finder.findRequiredView(source, R.id.tv_blood_pressure_status, "field 'tvBloodPressureStatus'");
    target.tvBloodPressureStatus = finder.castView(view, R.id.tv_blood_pressure_status, "field 'tvBloodPressureStatus'");
    view = finder.findRequiredView(source, R.id.tv_cur_time, "field 'tvCurTime'");
    target.tvCurTime = finder.castView(view, R.id.tv_cur_time, "field 'tvCurTime'");
    view = finder.findRequiredView(source, R.id.tv_high_blood_pressure, "field 'tvHighBloodPressure'");
    target.tvHighBloodPressure = finder.castView(view, R.id.tv_high_blood_pressure, "field 'tvHighBloodPressure'");
    view = finder.findRequiredView(source, R.id.tv_low_blood_pressure, "field 'tvLowBloodPressure'");
    target.tvLowBloodPressure = finder.castView(view, R.id.tv_low_blood_pressure, "field 'tvLowBloodPressure'");
    view = finder.findRequiredView(source, R.id.tv_heart_rate, "field 'tvHeartRate'");
    target.tvHeartRate = finder.castView(view, R.id.tv_heart_rate, "field 'tvHeartRate'");
    view = finder.findRequiredView(source, R.id.devcontrol_return, "method 'btnReturn'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession. A fast double tap on
    // return therefore calls btnReturn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnReturn();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tz_tip, "method 'showTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showTip();
      }
    });
    view = finder.findRequiredView(source, R.id.devcontrol_more, "method 'btnMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnMore();
      }
    });
  }

  /**
   * Nulls the eight view fields so target no longer refers to them. The click listeners set in
   * bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.meterView = null;
    target.titleCenter = null;
    target.tvDeviceContactStatus = null;
    target.tvBloodPressureStatus = null;
    target.tvCurTime = null;
    target.tvHighBloodPressure = null;
    target.tvLowBloodPressure = null;
    target.tvHeartRate = null;
  }
}
