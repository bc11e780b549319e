/*
 * Connects a HistoricalRecordsForClinkBlood screen to its layout. bind looks up each required view
 * by id, casts four of them into the target's fields, and gives four buttons debounced click
 * listeners that call the target's handler methods. unbind sets only those four fields back to
 * null, and the listeners stay on their views. bind has to run before the target reads any bound
 * field. Each description string names the field or method and appears in any error from
 * findRequiredView.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.clinkblood;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji.R;

public class HistoricalRecordsForClinkBlood$$ViewBinder<T extends HistoricalRecordsForClinkBlood> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.devcontrol_titletext, "field 'devcontrolTitletext'");
    target.devcontrolTitletext = finder.castView(view, R.id.devcontrol_titletext, "field 'devcontrolTitletext'");
    view = finder.findRequiredView(source, R.id.iv_person, "field 'ivPerson'");
    target.ivPerson = finder.castView(view, R.id.iv_person, "field 'ivPerson'");
    view = finder.findRequiredView(source, R.id.tv_person_name, "field 'tvPersonName'");
    target.tvPersonName = finder.castView(view, R.id.tv_person_name, "field 'tvPersonName'");
    view = finder.findRequiredView(source, R.id.elv_historical_reconds, "field 'elvHistoricalReconds'");
    target.elvHistoricalReconds = finder.castView(view, R.id.elv_historical_reconds, "field 'elvHistoricalReconds'");
    // The return, more, last and next buttons are only looked up, not stored in fields. This is
    // why unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.devcontrol_return, "method 'onDevcontrolReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDevcontrolReturnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.devcontrol_more, "method 'onDevcontrolMoreClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDevcontrolMoreClick();
      }
    });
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
   * Only the four stored view references are cleared, so the target can no longer reach views from
   * a layout it has let go.
   */
  @Override public void unbind(T target) {
    target.devcontrolTitletext = null;
    target.ivPerson = null;
    target.tvPersonName = null;
    target.elvHistoricalReconds = null;
  }
}
