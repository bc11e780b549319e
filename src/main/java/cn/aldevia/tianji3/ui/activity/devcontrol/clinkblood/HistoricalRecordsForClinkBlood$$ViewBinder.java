/*
 * Connects HistoricalRecordsForClinkBlood to its layout. bind stores the title text and the
 * historical records list in the activity's fields, and wires the return and more views through
 * debounced click listeners. Every lookup is required, so a missing id makes binding fail with the
 * quoted description. unbind nulls the two fields and leaves the listeners on the views.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.clinkblood;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class HistoricalRecordsForClinkBlood$$ViewBinder<T extends HistoricalRecordsForClinkBlood> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.devcontrol_titletext, "field 'devcontrolTitletext'");
    target.devcontrolTitletext = finder.castView(view, R.id.devcontrol_titletext, "field 'devcontrolTitletext'");
    view = finder.findRequiredView(source, R.id.elv_historical_reconds, "field 'elvHistoricalReconds'");
    target.elvHistoricalReconds = finder.castView(view, R.id.elv_historical_reconds, "field 'elvHistoricalReconds'");
    view = finder.findRequiredView(source, R.id.devcontrol_return, "method 'onDevcontrolReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDevcontrolReturnClick();
      }
    });
    // Taps that follow another too closely are dropped by the debouncing listener.
    view = finder.findRequiredView(source, R.id.devcontrol_more, "method 'onDevcontrolMoreClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDevcontrolMoreClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.devcontrolTitletext = null;
    target.elvHistoricalReconds = null;
  }
}
