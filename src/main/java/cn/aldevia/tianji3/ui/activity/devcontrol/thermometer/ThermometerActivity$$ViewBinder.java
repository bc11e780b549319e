/*
 * Wires ThermometerActivity to its layout. bind looks up fourteen views by id, casts each one to
 * its field's type and assigns it. It then attaches a click listener to four more views, and each
 * listener forwards to one of the activity's handler methods. unbind undoes only the field
 * assignments. Every lookup is required, so bind needs a source whose layout is already inflated;
 * ThermometerActivity calls it right after setContentView and calls unbind as the last step of
 * onDestroy.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.thermometer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.TempMeterView;
import cn.aldevia.tianji3.ui.view.risenumber.RiseNumberTextView;

/**
 * Connects the layout views and click handlers to the fields and methods of ThermometerActivity.
 */
public class ThermometerActivity$$ViewBinder<T extends ThermometerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled before any listener is attached, and the one local view is reused for every
   * lookup. A missing id throws at that lookup, so the fields after it stay null and no listeners
   * are set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.title_center, "field 'titleCenter'");
    // castView converts the found view to the field's declared type, so a layout view of another
    // class fails here instead of later. For example, R.id.meterview must be a TempMeterView and
    // R.id.tv_high_temperature must be a RiseNumberTextView.
    target.titleCenter = finder.castView(view, R.id.title_center, "field 'titleCenter'");
    view = finder.findRequiredView(source, R.id.tv_device_contact_status, "field 'tvDeviceContactStatus'");
    target.tvDeviceContactStatus = finder.castView(view, R.id.tv_device_contact_status, "field 'tvDeviceContactStatus'");
    view = finder.findRequiredView(source, R.id.scrollView2, "field 'scrollView2'");
    target.scrollView2 = finder.castView(view, R.id.scrollView2, "field 'scrollView2'");
    view = finder.findRequiredView(source, R.id.iv_person, "field 'ivPerson'");
    target.ivPerson = finder.castView(view, R.id.iv_person, "field 'ivPerson'");
    view = finder.findRequiredView(source, R.id.tv_person_name, "field 'tvPersonName'");
    target.tvPersonName = finder.castView(view, R.id.tv_person_name, "field 'tvPersonName'");
    view = finder.findRequiredView(source, R.id.meterview, "field 'meterview'");
    target.meterview = finder.castView(view, R.id.meterview, "field 'meterview'");
    view = finder.findRequiredView(source, R.id.tv_blood_pressure_status, "field 'tvBloodPressureStatus'");
    target.tvBloodPressureStatus = finder.castView(view, R.id.tv_blood_pressure_status, "field 'tvBloodPressureStatus'");
    view = finder.findRequiredView(source, R.id.tv_cur_time, "field 'tvCurTime'");
    target.tvCurTime = finder.castView(view, R.id.tv_cur_time, "field 'tvCurTime'");
    view = finder.findRequiredView(source, R.id.tv_high_temperature_tip, "field 'tvHighTemperatureTip'");
    target.tvHighTemperatureTip = finder.castView(view, R.id.tv_high_temperature_tip, "field 'tvHighTemperatureTip'");
    view = finder.findRequiredView(source, R.id.tv_high_temperature, "field 'tvHighTemperature'");
    target.tvHighTemperature = finder.castView(view, R.id.tv_high_temperature, "field 'tvHighTemperature'");
    view = finder.findRequiredView(source, R.id.tv_average_temperature_tip, "field 'tvAverageTemperatureTip'");
    target.tvAverageTemperatureTip = finder.castView(view, R.id.tv_average_temperature_tip, "field 'tvAverageTemperatureTip'");
    view = finder.findRequiredView(source, R.id.tv_average_temperature, "field 'tvAverageTemperature'");
    target.tvAverageTemperature = finder.castView(view, R.id.tv_average_temperature, "field 'tvAverageTemperature'");
    view = finder.findRequiredView(source, R.id.tv_low_temperature_tip, "field 'tvLowTemperatureTip'");
    target.tvLowTemperatureTip = finder.castView(view, R.id.tv_low_temperature_tip, "field 'tvLowTemperatureTip'");
    view = finder.findRequiredView(source, R.id.tv_low_temperature, "field 'tvLowTemperature'");
    target.tvLowTemperature = finder.castView(view, R.id.tv_low_temperature, "field 'tvLowTemperature'");
    // The four click targets are not kept in fields; after bind, only each listener links its view
    // to target.
    view = finder.findRequiredView(source, R.id.title_return, "method 'onTitleReturnClick'");
    // DebouncingOnClickListener drops clicks that come right after another, so fast taps on the
    // arrows move one member per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // target is final so the anonymous listener can capture it. The handler methods are
        // package-private, and this class reaches them because it is in the activity's package.
        target.onTitleReturnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_more, "method 'onTitleMoreClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onTitleMoreClick();
      }
    });
    // ibtn_last and ibtn_next drive member selection: their handlers step the member counter down
    // or up and reload today's statistics for the chosen member.
    view = finder.findRequiredView(source, R.id.ibtn_last, "method 'onIbtnLastClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onIbtnLastClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_next, "method 'onIbtnNextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onIbtnNextClick();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.titleCenter = null;
    // Once tvDeviceContactStatus is null, ThermometerActivity's handler drops status and data
    // messages that arrive after unbind, because it tests this field for null first.
    target.tvDeviceContactStatus = null;
    target.scrollView2 = null;
    target.ivPerson = null;
    target.tvPersonName = null;
    target.meterview = null;
    target.tvBloodPressureStatus = null;
    target.tvCurTime = null;
    target.tvHighTemperatureTip = null;
    target.tvHighTemperature = null;
    target.tvAverageTemperatureTip = null;
    target.tvAverageTemperature = null;
    target.tvLowTemperatureTip = null;
    target.tvLowTemperature = null;
  }
}
