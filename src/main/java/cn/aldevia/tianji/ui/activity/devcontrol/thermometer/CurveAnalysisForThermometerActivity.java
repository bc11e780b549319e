/*
 * Plots thermometer measurement records on a line chart, with a single-day mode, a seven-day mode
 * and arrows that step the shown period back or forward. show_endDate is the shared state: the
 * last day of the shown period. The mode buttons reset it to now, and the arrows move it by one or
 * seven days according to WMY_mode. The mode buttons also reload the chart, using records from
 * ThermomterHelper for the app id kept in SharedPreferences. onCreate must bind views before
 * initChart and initView, because both use the bound fields.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.thermometer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.thermometerble.ThermomterHelper;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.view.MyMarkerView;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CurveAnalysisForThermometerActivity extends BaseActivity {
    /**
     * Mode codes stored in WMY_mode and matched in every mode switch. The field's initial value,
     * 0, matches neither of them.
     */
    private static final int DAY = 1;
    private static final int WEEK = 2;

    /**
     * The current display mode. Only updateView_WMY sets it, and only when given DAY or WEEK; the
     * arrow handlers branch on it.
     */
    private int WMY_mode;

    @Bind(R.id.devcontrol_titletext)
    TextView devcontrolTitletext;

    /**
     * The last day of the displayed period, starting at the creation time. The mode buttons change
     * this object in place, while the arrow handlers replace it with a new Date.
     */
    private Date show_endDate = new Date();

    @Bind(R.id.tv_data_range)
    TextView tvDataRange;
    @Bind(R.id.bt_week)
    Button btWeek;
    @Bind(R.id.bt_day)
    Button btDay;
    @Bind(R.id.bt_date_item1)
    Button btDateItem1;
    @Bind(R.id.bt_date_item2)
    Button btDateItem2;
    @Bind(R.id.bt_date_item3)
    Button btDateItem3;
    @Bind(R.id.bt_date_item4)
    Button btDateItem4;
    @Bind(R.id.bt_date_item5)
    Button btDateItem5;
    @Bind(R.id.bt_date_item6)
    Button btDateItem6;
    @Bind(R.id.bt_date_item7)
    Button btDateItem7;
    @Bind(R.id.bt_date_item8)
    Button btDateItem8;
    @Bind(R.id.bt_date_item9)
    Button btDateItem9;
    @Bind(R.id.bt_date_item10)
    Button btDateItem10;
    @Bind(R.id.bt_date_item11)
    Button btDateItem11;
    @Bind(R.id.bt_date_item12)
    Button btDateItem12;
    @Bind(R.id.lineChart)
    LineChart lineChart;

    /**
     * Both are read from the launching intent in initData. getStringExtra gives null when the
     * extra is missing, and cur_userid falls back to 0.
     */
    private  String v_mac;
    private long cur_userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curve_analysis_for_thermometer);
        // Binding must come before initChart, which uses lineChart, and before initView, which
        // styles the mode buttons and sets the range label.
        ButterKnife.bind(this);
        initChart();
        initData();
        initView();
    }

    private void initData() {
        Intent value = getIntent();
        v_mac = value.getStringExtra("CUR_DeviceMAC");
        cur_userid = value.getLongExtra("CUR_USERID", 0);
    }

    private void initView() {
        // Selects day mode, which sets WMY_mode to DAY, then labels the range with the creation
        // date.
        updateView_WMY(DAY);
        updateView_day(show_endDate);
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields through the binder's unbind before the base teardown runs.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick(R.id.title_return)
    void onTitleReturnClick() {
        finish();
    }

    @OnClick(R.id.bt_day)
    void onBtDayClick() {
        // Jumps back to the current time before switching mode, so any period reached with the
        // arrows is dropped.
        show_endDate.setTime(System.currentTimeMillis());;
        updateView_WMY(DAY);
        updateView_day(show_endDate);
        // WMY_mode is read only after updateView_WMY has set it to DAY on the line above, so the
        // chart loads in day mode.
        showChart(WMY_mode, show_endDate);
    }

    @OnClick(R.id.bt_week)
    void onBtWeekClick() {
        show_endDate.setTime(System.currentTimeMillis());;
        updateView_WMY(WEEK);
        // Passing 7 highlights the seventh date button, which shows the day of show_endDate.
        updateView_week(show_endDate,7);
        showChart(WMY_mode, show_endDate);
    }

    @OnClick(R.id.bt_date_left)
    void onBtDateLeftClick() {
        // Moves the period back one day in day mode or seven days in week mode, then relabels it.
        // With no matching mode nothing changes. Example: in week mode with the end on 10 March of
        // a non-leap year, the new end is 3 March and the label becomes 02月25日-03月03日.
        switch (WMY_mode) {
        case DAY:
            show_endDate = reduceDay(show_endDate);
            updateView_day(show_endDate);
            break;
        case WEEK:
            show_endDate = reduceWeek(show_endDate);
            updateView_week(show_endDate,7);
            break;
        default:
        }
    }

    @OnClick(R.id.bt_date_right)
    void onBtDateRightClick() {
        // Mirror of the left arrow: moves one day or seven days forward and relabels the period
        // the same way.
        switch (WMY_mode) {
            case DAY:
                show_endDate = addDay(show_endDate);
                updateView_day(show_endDate);
                break;
            case WEEK:
                show_endDate = addWeek(show_endDate);
                updateView_week(show_endDate,7);
                break;
            default:
        }
    }

    @OnClick(R.id.bt_date_item1)
    void onBtDateItem1Click() {
    }

    @OnClick(R.id.bt_date_item2)
    void onBtDateItem2Click() {
    }

    @OnClick(R.id.bt_date_item3)
    void onBtDateItem3Click() {
    }

    @OnClick(R.id.bt_date_item4)
    void onBtDateItem4Click() {
    }

    @OnClick(R.id.bt_date_item5)
    void onBtDateItem5Click() {
    }

    @OnClick(R.id.bt_date_item6)
    void onBtDateItem6Click() {
    }

    @OnClick(R.id.bt_date_item7)
    void onBtDateItem7Click() {
    }

    @OnClick(R.id.bt_date_item8)
    void onBtDateItem8Click() {
    }

    @OnClick(R.id.bt_date_item9)
    void onBtDateItem9Click() {
    }

    @OnClick(R.id.bt_date_item10)
    void onBtDateItem10Click() {
    }

    @OnClick(R.id.bt_date_item11)
    void onBtDateItem11Click() {
    }

    @OnClick(R.id.bt_date_item12)
    void onBtDateItem12Click() {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateView_WMY(int mode) {
        // Both buttons are first reset to their normal look, then only the chosen one gets its
        // pressed drawable and highlight color, so one button shows as active for DAY or WEEK. Any
        // other value leaves both unpressed and WMY_mode unchanged.
        btDay.setBackground(getResources().getDrawable(R.drawable.button_lefr_normal));
        btDay.setTextColor(getResources().getColor(R.color.white));
        btWeek.setBackground(getResources().getDrawable(R.drawable.button_right_normal));
        btWeek.setTextColor(getResources().getColor(R.color.white));
        switch (mode) {
            case DAY:
                WMY_mode = DAY;
                btDay.setBackground(getResources().getDrawable(R.drawable.button_lefr_press));
                btDay.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case WEEK:
                WMY_mode = WEEK;
                btWeek.setBackground(getResources().getDrawable(R.drawable.button_right_press));
                btWeek.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
        }
    }

    private void showChart(int wmy_mode, Date show_endDate) {
        // Reads the app id from SharedPreferences and, in both DAY and WEEK mode, loads the record
        // strings through ThermomterHelper for it. A mode other than those two leaves the chart as
        // it was.
        int appid = SharedPreferencesUtil.queryIntValue("APP_ID");
        List<String> temps = new ArrayList<String>();
        switch (wmy_mode) {
            case DAY:
                temps = ThermomterHelper.getInstance().getMeasureRecords(appid);
                showChart(temps);
                break;
            case WEEK:
                temps = ThermomterHelper.getInstance().getMeasureRecords(appid);
                showChart(temps);
                break;
        }
    }
    private void initChart() {
        // Only the left axis draws labels, in white. Axis lines, grid lines, the right axis labels
        // and all x-axis drawing are turned off, so the chart shows the line, its point circles
        // and the left value labels.
        lineChart.setDrawBorders(false);

        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisLeft().setDrawLabels(true);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisLeft().setTextColor(Color.WHITE);
        lineChart.getAxisLeft().setTextSize(getResources().getDimension(R.dimen.margin_dimen_5));
        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.getAxisRight().setDrawLabels(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getXAxis().setDrawAxisLine(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getXAxis().setDrawLabels(false);

        // Extra offset of 10 is added on the left side only; the top, right and bottom get none.
        lineChart.setExtraOffsets(  10,0,0, 0);

        lineChart.setNoDataTextDescription("没有测量数据");
        lineChart.setTouchEnabled(true);

        // The marker view is drawn at the point the user touches when a value is highlighted.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        lineChart.setMarkerView(mv);

        // enable scaling and dragging
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x00000000);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        // Limits the viewport to at most 7 units on the left y axis and 7 on the x axis, so more
        // than 7 records need dragging or zooming to see. showChart sets these limits again after
        // each setData.
        lineChart.setVisibleYRangeMaximum(7f, YAxis.AxisDependency.LEFT);
        lineChart.setVisibleXRangeMaximum(7f);
        lineChart.invalidate();
        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true);
        // set an alternative background color
        lineChart.setBackgroundColor(0x00ffffff);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
    }
    private void showChart(List<String> temps) {
        //显示数据
        lineChart.setData(getLineData(temps));
        // The range limits are set again after the new data, so the 7-unit window applies to the
        // data just loaded.
        lineChart.setVisibleYRangeMaximum(7f, YAxis.AxisDependency.LEFT);
        lineChart.setVisibleXRangeMaximum(7f);
        //图例
        Legend mLegend = lineChart.getLegend();
        mLegend.setXEntrySpace(20f);
        // The single data set has a null label, and the legend is switched off, so no legend is
        // drawn.
        mLegend.setEnabled(false);
        // Animates the line along the x axis over 500 ms each time data is loaded.
        lineChart.animateX(500);
    }

    /**
     * Builds one data set whose x labels are the indices "0", "1", … and whose y values are the
     * parsed records at the same indices. Example: ["36.5","37.2"] gives the labels "0","1" and
     * the entries 36.5 at 0 and 37.2 at 1. An empty list gives an empty data set. A record that is
     * not a number makes Float.parseFloat throw NumberFormatException.
     */
    private LineData getLineData(List<String> list) {
        //x轴绘制的数据

        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            xValues.add("" + i);
        }
        //y轴绘制的数据
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // In this Entry constructor the value comes first and the x index second.
            yValues.add(new Entry(Float.parseFloat(list.get(i)), i) );
        }
        LineDataSet lineDataSet = new LineDataSet(yValues, null);

        lineDataSet.setCircleRadius(5f);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColor(0xffffdab9);
        lineDataSet.setCircleColor(Color.WHITE);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawHighlightIndicators(false);

        List<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet); // add the datasets

        //创建LineData对象 属于LineChart折线图的数据集合
        LineData lineData = new LineData(xValues, lineDataSets);
        //返回线状图的数据集合
        return lineData;
    }

    private void updateView_day(Date end) {
        // Day-mode label, for example 03月10日 for 10 March, formatted with the default locale and
        // time zone.
        this.tvDataRange.setText(getDayStr(end));
    }

    private String getDayStr(Date end) {
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
        return df.format(end);
    }
    /**
     * Each date helper copies the input into a new calendar and returns a new Date, leaving the
     * argument unchanged. Field 5 is Calendar.DATE, so adding rolls over month and year ends.
     * Example: reduceWeek of 3 March in a non-leap year gives 24 February.
     */
    private Date reduceWeek(Date end) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(5,-7);
        return gc.getTime();
    }
    private Date reduce5day(Date end) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(5,-5);
        return gc.getTime();
    }
    /**
     * One day back; the left arrow uses it in day mode.
     */
    private Date reduceDay(Date end) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(5,-1);
        return gc.getTime();
    }
    /**
     * One day forward; the right arrow uses it in day mode, and 31 December rolls to 1 January of
     * the next year.
     */
    private Date addDay(Date end) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(5,1);
        return gc.getTime();
    }
    /**
     * Seven days forward; the right arrow uses it in week mode.
     */
    private Date addWeek(Date end) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(5,7);
        return gc.getTime();
    }
    private Date add5Day(Date end) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(5,5);
        return gc.getTime();
    }
    private Date reduceMonth(Date end) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(2,-1);
        return gc.getTime();
    }
    private Date addMonth(Date end) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(2,1);
        return gc.getTime();
    }
    private Date reduceYear(Date end) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(Calendar.YEAR,-1);
        return gc.getTime();
    }
    private Date addYear(Date end) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(Calendar.YEAR,1);
        return gc.getTime();
    }

    /**
     * Items 6 and 7 are made visible and items 8 to 12 hidden, while items 1 to 5 keep their
     * current visibility. The seven buttons get the day-of-month numbers of the seven days ending
     * at end, oldest first. Then the button at position select is highlighted and the range label
     * is set.
     */
    private void updateView_week(Date end,int select) {
        btDateItem6.setVisibility(View.VISIBLE);
        btDateItem7.setVisibility(View.VISIBLE);
        btDateItem8.setVisibility(View.GONE);
        btDateItem9.setVisibility(View.GONE);
        btDateItem10.setVisibility(View.GONE);
        btDateItem11.setVisibility(View.GONE);
        btDateItem12.setVisibility(View.GONE);

        List<String> showitem = new ArrayList<>();
        showitem = getWeekDate(end);
        // getWeekDate builds its list in a fixed seven-step loop, so it returns seven entries and
        // this check passes.
        if (showitem.size() >= 7) {
            this.btDateItem1.setText(showitem.get(0));
            this.btDateItem2.setText(showitem.get(1));
            this.btDateItem3.setText(showitem.get(2));
            this.btDateItem4.setText(showitem.get(3));
            this.btDateItem5.setText(showitem.get(4));
            this.btDateItem6.setText(showitem.get(5));
            this.btDateItem7.setText(showitem.get(6));
        }
        updateView_DateItem(select);
        this.tvDataRange.setText(getWeekStr(end));
    }
    /**
     * The start of the range is end minus 6 days, so the label covers seven days with both ends
     * included. Example: an end of 10 March gives 03月04日-03月10日.
     */
    private String getWeekStr(Date end) {
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
        String temp = df.format(end);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(5, -6);
        String result = df.format(gc.getTime()) + "-" + temp;
        return result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateView_DateItem( int select ) {
        // Resets all twelve items to background color 0, which is fully transparent, and to white
        // text before highlighting one, so at most one item stays highlighted. A select outside 1
        // to 12 leaves none highlighted.
        btDateItem1.setBackgroundColor(0);
        btDateItem2.setBackgroundColor(0);
        btDateItem3.setBackgroundColor(0);
        btDateItem4.setBackgroundColor(0);
        btDateItem5.setBackgroundColor(0);
        btDateItem6.setBackgroundColor(0);
        btDateItem7.setBackgroundColor(0);
        btDateItem8.setBackgroundColor(0);
        btDateItem9.setBackgroundColor(0);
        btDateItem10.setBackgroundColor(0);
        btDateItem11.setBackgroundColor(0);
        btDateItem12.setBackgroundColor(0);

        btDateItem1.setTextColor(Color.WHITE);
        btDateItem2.setTextColor(Color.WHITE);
        btDateItem3.setTextColor(Color.WHITE);
        btDateItem4.setTextColor(Color.WHITE);
        btDateItem5.setTextColor(Color.WHITE);
        btDateItem6.setTextColor(Color.WHITE);
        btDateItem7.setTextColor(Color.WHITE);
        btDateItem8.setTextColor(Color.WHITE);
        btDateItem9.setTextColor(Color.WHITE);
        btDateItem10.setTextColor(Color.WHITE);
        btDateItem11.setTextColor(Color.WHITE);
        btDateItem12.setTextColor(Color.WHITE);
        // highlight the selected date item
        switch (select) {
            case 1:
                btDateItem1.setBackground(getResources().getDrawable(R.drawable.button_item_press));
                btDateItem1.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case 2:
                btDateItem2.setBackground(getResources().getDrawable(R.drawable.button_item_press));
                btDateItem2.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case 3:
                btDateItem3.setBackground(getResources().getDrawable(R.drawable.button_item_press));
                btDateItem3.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case 4:
                btDateItem4.setBackground(getResources().getDrawable(R.drawable.button_item_press));
                btDateItem4.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case 5:
                btDateItem5.setBackground(getResources().getDrawable(R.drawable.button_item_press));
                btDateItem5.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case 6:
                btDateItem6.setBackground(getResources().getDrawable(R.drawable.button_item_press));
                btDateItem6.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case 7:
                btDateItem7.setBackground(getResources().getDrawable(R.drawable.button_item_press));
                btDateItem7.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case 8:
                btDateItem8.setBackground(getResources().getDrawable(R.drawable.button_item_press));
                btDateItem8.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case 9:
                btDateItem9.setBackground(getResources().getDrawable(R.drawable.button_item_press));
                btDateItem9.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case 10:
                btDateItem10.setBackground(getResources().getDrawable(R.drawable.button_item_press));
                btDateItem10.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case 11:
                btDateItem11.setBackground(getResources().getDrawable(R.drawable.button_item_press));
                btDateItem11.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case 12:
                btDateItem12.setBackground(getResources().getDrawable(R.drawable.button_item_press));
                btDateItem12.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
        }
    }

    /**
     * Walks back from end one day at a time and inserts each day of the month at the front, so the
     * list comes out oldest first and ends with end's own day. Example: an end of 3 March in a
     * non-leap year gives 25, 26, 27, 28, 1, 2, 3, with no leading zeros.
     */
    private List<String> getWeekDate(Date end) {
        List<String> result = new ArrayList<String>();
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        for (int i = 0; i < 7;i++) {
            result.add(0, ("" + gc.get(Calendar.DAY_OF_MONTH)));
            gc.add(Calendar.DAY_OF_MONTH, -1);
        }
        return result;
    }
}
