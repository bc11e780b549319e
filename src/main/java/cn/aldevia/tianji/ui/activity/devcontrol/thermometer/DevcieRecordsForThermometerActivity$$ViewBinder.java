/*
 * Connects the device records screen's title label and expandable history list to their layout
 * views, and sends debounced taps on the return button to the activity's return handler.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.thermometer;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji.R;

public class DevcieRecordsForThermometerActivity$$ViewBinder<T extends cn.aldevia.tianji.ui.activity.devcontrol.thermometer.DevcieRecordsForThermometerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is looked up by id in the source and cast to its field's type; the quoted
   * text names the field or method in the error reported when that id is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_more, "field 'titleMore'");
    target.titleMore = finder.castView(view, R.id.title_more, "field 'titleMore'");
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
  }

  /**
   * Only the two field references are cleared; the click listener set in bind stays on the return
   * view.
   */
  @Override public void unbind(T target) {
    target.titleMore = null;
    target.elvHistoricalReconds = null;
  }
}
