/*
 * Connects the activity's annotated view fields and click handlers to the inflated layout. bind
 * looks up each view by resource id through the Finder, which raises an error naming the field or
 * method if the id is absent. It casts each view to the field's declared type and assigns it to
 * the target. Four ids get debouncing click listeners that call back into the activity. unbind
 * must run after bind, and only clears the view fields.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.clinkblood;

import android.view.View;

import cn.aldevia.tianji.R;

public class ClinkBloodActivity$$ViewBinder<T extends cn.aldevia.tianji.ui.activity.devcontrol.clinkblood.ClinkBloodActivity> implements butterknife.ButterKnife.ViewBinder<T> {


  /**
   * The string passed with each id names the field or method that needed it, so a missing view
   * fails with a message that points at that member. The cast is driven by the field's declared
   * type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.meterview, "field 'meterView'");
    target.meterView = finder.castView(view, R.id.meterview, "field 'meterView'");
    view = finder.findRequiredView(source, R.id.tv_device_contact_status, "field 'tvDeviceContactStatus'");
    target.tvDeviceContactStatus = finder.castView(view, R.id.tv_device_contact_status, "field 'tvDeviceContactStatus'");
    view = finder.findRequiredView(source, R.id.iv_person, "field 'ivPerson'");
    target.ivPerson = finder.castView(view, R.id.iv_person, "field 'ivPerson'");
    view = finder.findRequiredView(source, R.id.tv_person_name, "field 'tvPersonName'");
    target.tvPersonName = finder.castView(view, R.id.tv_person_name, "field 'tvPersonName'");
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
    view = finder.findRequiredView(source, R.id.lo_foods, "field 'lo_foods'");
    target.lo_foods = finder.castView(view, R.id.lo_foods, "field 'lo_foods'");
    view = finder.findRequiredView(source, R.id.foods, "field 'foods'");
    target.foods = finder.castView(view, R.id.foods, "field 'foods'");
    view = finder.findRequiredView(source, R.id.ibtn_last, "method 'getLast'");
    // DebouncingOnClickListener drops clicks that arrive too close after an accepted one, so a
    // double tap on previous/next shifts the member index once instead of twice.
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(android.view.View view) {
            target.getLast();
          }
        });
    view = finder.findRequiredView(source, R.id.ibtn_next, "method 'getNext'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(android.view.View view) {
            target.getNext();
          }
        });
    view = finder.findRequiredView(source, R.id.devcontrol_return, "method 'btnReturn'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(android.view.View view) {
            target.btnReturn();
          }
        });
    view = finder.findRequiredView(source, R.id.devcontrol_more, "method 'btnMore'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(android.view.View view) {
            target.btnMore();
          }
        });
  }

  /**
   * Only the eleven view fields are nulled; the click listeners stay attached to their views,
   * whose lifetime follows the layout rather than this binder.
   */
  @Override public void unbind(T target) {
    target.meterView = null;
    target.tvDeviceContactStatus = null;
    target.ivPerson = null;
    target.tvPersonName = null;
    target.tvBloodPressureStatus = null;
    target.tvCurTime = null;
    target.tvHighBloodPressure = null;
    target.tvLowBloodPressure = null;
    target.tvHeartRate = null;
    target.lo_foods = null;
    target.foods = null;
  }
}
