/*
 * Connects the thermometer history screen to its layout: four views go into the activity's fields,
 * and debounced listeners on the return, more, previous and next buttons call the matching
 * activity handlers.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.thermometer;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji.R;

public class HistoricalRecordsForThermometerActivity$$ViewBinder<T extends cn.aldevia.tianji.ui.activity.devcontrol.thermometer.HistoricalRecordsForThermometerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView reports the quoted field or method name if its id is absent from the
   * inflated layout, and castView does the same if the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_titletext, "field 'titleTitletext'");
    target.titleTitletext = finder.castView(view, R.id.title_titletext, "field 'titleTitletext'");
    view = finder.findRequiredView(source, R.id.iv_person, "field 'ivPerson'");
    target.ivPerson = finder.castView(view, R.id.iv_person, "field 'ivPerson'");
    view = finder.findRequiredView(source, R.id.tv_person_name, "field 'tvPersonName'");
    target.tvPersonName = finder.castView(view, R.id.tv_person_name, "field 'tvPersonName'");
    view = finder.findRequiredView(source, R.id.elv_historical_reconds, "field 'elvHistoricalReconds'");
    target.elvHistoricalReconds = finder.castView(view, R.id.elv_historical_reconds, "field 'elvHistoricalReconds'");
    view = finder.findRequiredView(source, R.id.title_return, "method 'onTitleReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTitleReturnClick();
      }
    });
    // title_more serves only as a click target, so the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.title_more, "method 'onTitleMoreClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTitleMoreClick();
      }
    });
    // ibtn_last and ibtn_next step through household members; neither view is stored in a field,
    // only given a listener.
    view = finder.findRequiredView(source, R.id.ibtn_last, "method 'onIbtnLastClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onIbtnLastClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_next, "method 'onIbtnNextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onIbtnNextClick();
      }
    });
  }

  /**
   * Clears just the four field references; the listeners attached in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.titleTitletext = null;
    target.ivPerson = null;
    target.tvPersonName = null;
    target.elvHistoricalReconds = null;
  }
}
