/*
 * Connects the activity's layout to its view fields and click handlers. bind looks up each
 * required view by id in source and casts it into the matching field of target. For clickable
 * views it also attaches a DebouncingOnClickListener that calls the target's no-argument handler.
 * Three views, title_return, bt_date_left and bt_date_right, get a listener but no field. unbind
 * clears the fields that bind set, so it pairs with an earlier bind on the same target; the
 * listeners stay attached to the views.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.clinkblood;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

import com.github.mikephil.charting.charts.LineChart;

/**
 * The type bound lets this binder serve the activity and any subclass. It writes the activity's
 * fields directly, which works because those fields have no access modifier and share this
 * package.
 */
public class CurveAnalysisForClinkBlood$$ViewBinder<T extends CurveAnalysisForClinkBlood>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup. Each listener is attached right after its own
        // lookup and before the local is reassigned, so every handler is tied to the view found
        // just above it.
        View view;
        view = finder.findRequiredView(source, R.id.lineChart, "field 'mLineChart'");
        // mLineChart gets no click listener here; the activity wires chart taps itself through a
        // value-selected listener.
        target.mLineChart = finder.castView(view, R.id.lineChart, "field 'mLineChart'");

        view = finder.findRequiredView(source, R.id.bt_week, "field 'btWeek' and method 'onBtWeekClick'");
        target.btWeek = finder.castView(view, R.id.bt_week, "field 'btWeek'");
        // The listener ignores the clicked view and calls target's handler directly, which is why
        // the handlers take no parameters. Repeated taps are debounced before they reach the
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtWeekClick();
            }
        });

        // The week, month and year buttons each choose how wide a span the chart covers.
        view = finder.findRequiredView(source, R.id.bt_month, "field 'btMonth' and method 'onBtMonthClick'");
        target.btMonth = finder.castView(view, R.id.bt_month, "field 'btMonth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtMonthClick();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_year, "field 'btYear' and method 'onBtYearClick'");
        target.btYear = finder.castView(view, R.id.bt_year, "field 'btYear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtYearClick();
            }
        });

        // Display-only text views like this one get a field and no listener.
        view = finder.findRequiredView(source, R.id.tv_chart_tips, "field 'tv_chart_tips'");
        target.tv_chart_tips = finder.castView(view, R.id.tv_chart_tips, "field 'tv_chart_tips'");

        // The twelve date items follow one pattern: each listener calls a handler that passes on
        // its own 1-based number, so item n drives chart point n-1.
        view = finder.findRequiredView(source, R.id.bt_date_item1, "field 'btDateItem1' and method 'onBtDateItem1Click'");
        target.btDateItem1 = finder.castView(view, R.id.bt_date_item1, "field 'btDateItem1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateItem1Click();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_date_item2, "field 'btDateItem2' and method 'onBtDateItem2Click'");
        target.btDateItem2 = finder.castView(view, R.id.bt_date_item2, "field 'btDateItem2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateItem2Click();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_date_item3, "field 'btDateItem3' and method 'onBtDateItem3Click'");
        target.btDateItem3 = finder.castView(view, R.id.bt_date_item3, "field 'btDateItem3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateItem3Click();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_date_item4, "field 'btDateItem4' and method 'onBtDateItem4Click'");
        target.btDateItem4 = finder.castView(view, R.id.bt_date_item4, "field 'btDateItem4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateItem4Click();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_date_item5, "field 'btDateItem5' and method 'onBtDateItem5Click'");
        target.btDateItem5 = finder.castView(view, R.id.bt_date_item5, "field 'btDateItem5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateItem5Click();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_date_item6, "field 'btDateItem6' and method 'onBtDateItem6Click'");
        target.btDateItem6 = finder.castView(view, R.id.bt_date_item6, "field 'btDateItem6'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateItem6Click();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_date_item7, "field 'btDateItem7' and method 'onBtDateItem7Click'");
        target.btDateItem7 = finder.castView(view, R.id.bt_date_item7, "field 'btDateItem7'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateItem7Click();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_date_item8, "field 'btDateItem8' and method 'onBtDateItem8Click'");
        target.btDateItem8 = finder.castView(view, R.id.bt_date_item8, "field 'btDateItem8'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateItem8Click();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_date_item9, "field 'btDateItem9' and method 'onBtDateItem9Click'");
        target.btDateItem9 = finder.castView(view, R.id.bt_date_item9, "field 'btDateItem9'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateItem9Click();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_date_item10, "field 'btDateItem10' and method 'onBtDateItem10Click'");
        target.btDateItem10 = finder.castView(view, R.id.bt_date_item10, "field 'btDateItem10'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateItem10Click();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_date_item11, "field 'btDateItem11' and method 'onBtDateItem11Click'");
        target.btDateItem11 = finder.castView(view, R.id.bt_date_item11, "field 'btDateItem11'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateItem11Click();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_date_item12, "field 'btDateItem12' and method 'onBtDateItem12Click'");
        target.btDateItem12 = finder.castView(view, R.id.bt_date_item12, "field 'btDateItem12'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateItem12Click();
            }
        });

        // The two series buttons switch the activity between the pressure and heart-rate views.
        view = finder.findRequiredView(source, R.id.bt_blood_pressure, "field 'btBloodPressure' and method 'onBtBloodPressureClick'");
        target.btBloodPressure = finder.castView(view, R.id.bt_blood_pressure, "field 'btBloodPressure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtBloodPressureClick();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_heart_rate, "field 'btHeartRate' and method 'onBtHeartRateClick'");
        target.btHeartRate = finder.castView(view, R.id.bt_heart_rate, "field 'btHeartRate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtHeartRateClick();
            }
        });

        // tvDataRange shows the text label of the current date range and needs no listener.
        view = finder.findRequiredView(source, R.id.tv_data_range, "field 'tvDataRange'");
        target.tvDataRange = finder.castView(view, R.id.tv_data_range, "field 'tvDataRange'");

        // Only a click is bound for the next three ids. The activity keeps no field for them, so
        // unbind has nothing to clear for these.
        view = finder.findRequiredView(source, R.id.title_return, "method 'onBtnTitleReturn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnTitleReturn();
            }
        });

        // The left and right arrows move the shown range back or forward by one span of the
        // current mode.
        view = finder.findRequiredView(source, R.id.bt_date_left, "method 'onBtDateLeftClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateLeftClick();
            }
        });

        view = finder.findRequiredView(source, R.id.bt_date_right, "method 'onBtDateRightClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtDateRightClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mLineChart = null;
        target.btWeek = null;
        target.btMonth = null;
        target.btYear = null;
        target.tv_chart_tips = null;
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
        target.btBloodPressure = null;
        target.btHeartRate = null;
        target.tvDataRange = null;
    }
}
