/*
 * Connects the thermometer records activity to its layout: bind finds title_more and
 * elv_historical_reconds by id, casts each one into the matching target field, and makes
 * title_return call onTitleReturnClick through a debounced listener, while unbind nulls the two
 * fields.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.thermometer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class DevcieRecordsForThermometerActivity$$ViewBinder<T extends DevcieRecordsForThermometerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_more, "field 'titleMore'");
    target.titleMore = finder.castView(view, R.id.title_more, "field 'titleMore'");
    view = finder.findRequiredView(source, R.id.elv_historical_reconds, "field 'elvHistoricalReconds'");
    target.elvHistoricalReconds = finder.castView(view, R.id.elv_historical_reconds, "field 'elvHistoricalReconds'");
    // The return button is looked up only to attach the listener, so no field holds it and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.title_return, "method 'onTitleReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleReturnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleMore = null;
    target.elvHistoricalReconds = null;
  }
}
