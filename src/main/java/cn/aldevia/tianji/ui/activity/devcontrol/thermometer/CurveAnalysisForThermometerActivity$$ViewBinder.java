/*
 * Connects the thermometer curve screen to its inflated layout. bind looks up each required view
 * by id in the source, stores the text views, buttons and line chart in the target's
 * package-visible fields, and adds click listeners that call the target's handler methods. unbind
 * clears the same stored fields. bind must run before the activity reads any of those fields, and
 * unbind after its last use of them; the activity calls them from onCreate and onDestroy through
 * ButterKnife.bind and ButterKnife.unbind.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.thermometer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji.R;

import com.github.mikephil.charting.charts.LineChart;

/**
 * The type parameter lets one binder fill the activity or any subclass of it, because it only uses
 * fields and methods that the activity declares.
 */
public class CurveAnalysisForThermometerActivity$$ViewBinder<T extends cn.aldevia.tianji.ui.activity.devcontrol.thermometer.CurveAnalysisForThermometerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if the id is absent from the source. Each cast throws if the view
   * is not of the field's type. The quoted description names the field or method in that error
   * message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener captures the final target, not this
    // variable, so reassigning view later does not affect listeners that were already set.
    View view;
    view = finder.findRequiredView(source, R.id.devcontrol_titletext, "field 'devcontrolTitletext'");
    target.devcontrolTitletext = finder.castView(view, R.id.devcontrol_titletext, "field 'devcontrolTitletext'");
    view = finder.findRequiredView(source, R.id.tv_data_range, "field 'tvDataRange'");
    target.tvDataRange = finder.castView(view, R.id.tv_data_range, "field 'tvDataRange'");
    // This id has two roles, the btWeek field and the week-mode click handler, so its lookup
    // description names both while the cast names only the field.
    view = finder.findRequiredView(source, R.id.bt_week, "field 'btWeek' and method 'onBtWeekClick'");
    target.btWeek = finder.castView(view, R.id.bt_week, "field 'btWeek'");
    // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself after
    // the previous one, so a quick double tap runs onBtWeekClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtWeekClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_day, "field 'btDay' and method 'onBtDayClick'");
    target.btDay = finder.castView(view, R.id.bt_day, "field 'btDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDayClick();
      }
    });
    // Each of the twelve date item buttons follows the same steps: look up the view, store it in
    // its field, then forward clicks to its numbered handler.
    view = finder.findRequiredView(source, R.id.bt_date_item1, "field 'btDateItem1' and method 'onBtDateItem1Click'");
    target.btDateItem1 = finder.castView(view, R.id.bt_date_item1, "field 'btDateItem1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateItem1Click();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_item2, "field 'btDateItem2' and method 'onBtDateItem2Click'");
    target.btDateItem2 = finder.castView(view, R.id.bt_date_item2, "field 'btDateItem2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateItem2Click();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_item3, "field 'btDateItem3' and method 'onBtDateItem3Click'");
    target.btDateItem3 = finder.castView(view, R.id.bt_date_item3, "field 'btDateItem3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateItem3Click();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_item4, "field 'btDateItem4' and method 'onBtDateItem4Click'");
    target.btDateItem4 = finder.castView(view, R.id.bt_date_item4, "field 'btDateItem4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateItem4Click();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_item5, "field 'btDateItem5' and method 'onBtDateItem5Click'");
    target.btDateItem5 = finder.castView(view, R.id.bt_date_item5, "field 'btDateItem5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateItem5Click();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_item6, "field 'btDateItem6' and method 'onBtDateItem6Click'");
    target.btDateItem6 = finder.castView(view, R.id.bt_date_item6, "field 'btDateItem6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateItem6Click();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_item7, "field 'btDateItem7' and method 'onBtDateItem7Click'");
    target.btDateItem7 = finder.castView(view, R.id.bt_date_item7, "field 'btDateItem7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateItem7Click();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_item8, "field 'btDateItem8' and method 'onBtDateItem8Click'");
    target.btDateItem8 = finder.castView(view, R.id.bt_date_item8, "field 'btDateItem8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateItem8Click();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_item9, "field 'btDateItem9' and method 'onBtDateItem9Click'");
    target.btDateItem9 = finder.castView(view, R.id.bt_date_item9, "field 'btDateItem9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateItem9Click();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_item10, "field 'btDateItem10' and method 'onBtDateItem10Click'");
    target.btDateItem10 = finder.castView(view, R.id.bt_date_item10, "field 'btDateItem10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateItem10Click();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_item11, "field 'btDateItem11' and method 'onBtDateItem11Click'");
    target.btDateItem11 = finder.castView(view, R.id.bt_date_item11, "field 'btDateItem11'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateItem11Click();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_item12, "field 'btDateItem12' and method 'onBtDateItem12Click'");
    target.btDateItem12 = finder.castView(view, R.id.bt_date_item12, "field 'btDateItem12'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateItem12Click();
      }
    });
    // The chart is only stored in its field; no listener is attached to it here.
    view = finder.findRequiredView(source, R.id.lineChart, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.lineChart, "field 'lineChart'");
    // The back arrow and the two date arrows are looked up only to attach listeners. No field
    // holds them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.title_return, "method 'onTitleReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleReturnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_left, "method 'onBtDateLeftClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateLeftClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_date_right, "method 'onBtDateRightClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtDateRightClick();
      }
    });
  }

  /**
   * Nulls every field that bind stored, so the activity stops referencing its views. Listeners
   * that bind set on the views are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.devcontrolTitletext = null;
    target.tvDataRange = null;
    target.btWeek = null;
    target.btDay = null;
    target.btDateItem1 = null;
    target.btDateItem2 = null;
    target.btDateItem3 = null;
    target.btDateItem4 = null;
    target.btDateItem5 = null;
    target.btDateItem6 = null;
    target.btDateItem7 = null;
    target.btDateItem8 = null;
    target.btDateItem9 = null;
    target.btDateItem10 = null;
    target.btDateItem11 = null;
    target.btDateItem12 = null;
    target.lineChart = null;
  }
}
