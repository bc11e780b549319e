/*
 * Connects the thermometer history activity to its layout: bind fills titleTitletext,
 * elvHistoricalReconds and noRecordView from their ids and attaches debounced click listeners that
 * send title_return to onTitleReturnClick and title_more to onTitleMoreClick, while unbind nulls
 * the three fields.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.thermometer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class HistoricalRecordsForThermometerActivity$$ViewBinder<T extends HistoricalRecordsForThermometerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_titletext, "field 'titleTitletext'");
    target.titleTitletext = finder.castView(view, R.id.title_titletext, "field 'titleTitletext'");
    view = finder.findRequiredView(source, R.id.elv_historical_reconds, "field 'elvHistoricalReconds'");
    target.elvHistoricalReconds = finder.castView(view, R.id.elv_historical_reconds, "field 'elvHistoricalReconds'");
    // The field is typed as a plain View, so the found view is assigned directly with no castView
    // step.
    view = finder.findRequiredView(source, R.id.tv_no_record, "field 'noRecordView'");
    target.noRecordView = view;
    view = finder.findRequiredView(source, R.id.title_return, "method 'onTitleReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleReturnClick();
      }
    });
    // The same local variable is reused, so each listener is set on the view found just before it.
    view = finder.findRequiredView(source, R.id.title_more, "method 'onTitleMoreClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleMoreClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleTitletext = null;
    target.elvHistoricalReconds = null;
    target.noRecordView = null;
  }
}
