/*
 * Charts averaged blood-pressure or heart-rate readings for one device and user, over a week of
 * days, a month of six 5-day spans, or a year of months. Each change of series, span or end date
 * calls showChart, which refills three shared string lists from ClinkBloodRecondHelper averages,
 * redraws the chart and highlights its last point. The date-item buttons are then relabelled and
 * one is selected, which reads those same lists to fill the tips text. PR_mode, WMY_mode and
 * show_endDate carry the current choice from one click to the next.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.clinkblood;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.clinkbloodble.ClinkBloodRecondHelper;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.ClinkBloodMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 血压分析
 * */
public class CurveAnalysisForClinkBlood extends BaseActivity {

    @Bind(R.id.lineChart)
    LineChart mLineChart;

    @Bind(R.id.bt_week)
    Button btWeek;
    @Bind(R.id.bt_month)
    Button btMonth;
    @Bind(R.id.bt_year)
    Button btYear;
    @Bind(R.id.tv_chart_tips)
    TextView tv_chart_tips;

    @Bind(R.id.bt_date_item1)
    Button  btDateItem1;
    @Bind(R.id.bt_date_item2)
    Button  btDateItem2;
    @Bind(R.id.bt_date_item3)
    Button  btDateItem3;
    @Bind(R.id.bt_date_item4)
    Button  btDateItem4;
    @Bind(R.id.bt_date_item5)
    Button btDateItem5;
    @Bind(R.id.bt_date_item6)
    Button  btDateItem6;
    @Bind(R.id.bt_date_item7)
    Button  btDateItem7;
    @Bind(R.id.bt_date_item8)
    Button  btDateItem8;
    @Bind(R.id.bt_date_item9)
    Button  btDateItem9;
    @Bind(R.id.bt_date_item10)
    Button  btDateItem10;
    @Bind(R.id.bt_date_item11)
    Button  btDateItem11;
    @Bind(R.id.bt_date_item12)
    Button  btDateItem12;

    @Bind(R.id.bt_blood_pressure)
    Button btBloodPressure;
    @Bind(R.id.bt_heart_rate)
    Button btHeartRate;
    @Bind(R.id.tv_data_range)
    TextView tvDataRange;

    /**
     * PR_mode picks the series: PRESSURE plots two lines (high and low) and shows both in the
     * tips, while HEATRATE plots one line from beatnums.
     */
    private static final int PRESSURE = 1;
    private static final int HEATRATE = 2;
    private int PR_mode=PRESSURE;

    /**
     * WMY_mode fixes the point count, which must agree everywhere it is used: WEEK gives 7 daily
     * points, MONTH 6 five-day spans, YEAR 12 calendar months.
     */
    private static final  int WEEK =1;
    private static final  int MONTH =2;
    private static final  int YEAR =3;
    private int WMY_mode=WEEK;

    /**
     * This is the last day of the shown range. showChart sets its time to 23:59 in place, and the
     * arrow handlers replace it with a shifted copy.
     */
    private Date   show_endDate = new Date(System.currentTimeMillis());


    /**
     * These lists run in parallel, each holding decimal integer strings. Index i holds window i's
     * averages: beatnums from element 2, high_pressures from element 0 and low_prssures from
     * element 1. They are null until the first showChart, so nothing may read them before
     * initChart runs.
     */
    private ArrayList<String>  beatnums ;
    private ArrayList<String>  high_pressures ;
    private ArrayList<String>  low_prssures ;

    /**
     * Both are read from the launching intent. v_mac selects the Device, and cur_userid is 0 when
     * the extra is absent.
     */
    private String v_mac;
    private long cur_userid;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnClick(R.id.bt_week)
    void onBtWeekClick(){
        // Resets the end to now before switching, so choosing week shows the seven days ending
        // today.
        show_endDate.setTime(System.currentTimeMillis());
        updateView_WMY(WEEK);
        // As for month and year: the chart's lists are refilled before the selected day's tips read them.
        showChart(PR_mode,WMY_mode,show_endDate);
        // Item 7 is the last day, the same point showChart highlighted.
        updateView_DateItem_week(show_endDate,7);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnClick(R.id.bt_month)
    void onBtMonthClick(){
        show_endDate.setTime(System.currentTimeMillis());
        updateView_WMY(MONTH);
        showChart(PR_mode,WMY_mode,show_endDate);
        // Item 6 is the last 5-day span, ending on the end date.
        updateView_DateItem_month(show_endDate,6);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnClick(R.id.bt_year)
    void onBtYearClick(){
        show_endDate.setTime(System.currentTimeMillis());
        updateView_WMY(YEAR);
        showChart(PR_mode,WMY_mode,show_endDate);
        // Item 12 is the end date's own month.
        updateView_DateItem_year(new Date(System.currentTimeMillis()),12);
    }

    @OnClick(R.id.bt_date_item1)
    void onBtDateItem1Click(){
        // Item numbers are 1-based; updateView_DateItem maps item n to list and chart index n-1.
        updateView_DateItem(1);
    }

    @OnClick(R.id.bt_date_item2)
    void onBtDateItem2Click(){
        updateView_DateItem(2);
    }

    @OnClick(R.id.bt_date_item3)
    void onBtDateItem3Click(){
        updateView_DateItem(3);
    }

    @OnClick(R.id.bt_date_item4)
    void onBtDateItem4Click(){
        updateView_DateItem(4);
    }

    @OnClick(R.id.bt_date_item5)
    void onBtDateItem5Click(){
        updateView_DateItem(5);
    }

    @OnClick(R.id.bt_date_item6)
    void onBtDateItem6Click(){
        updateView_DateItem(6);
    }
    @OnClick(R.id.bt_date_item7)
    void onBtDateItem7Click(){
        updateView_DateItem(7);
    }
    @OnClick(R.id.bt_date_item8)
    void onBtDateItem8Click(){
        updateView_DateItem(8);
    }
    @OnClick(R.id.bt_date_item9)
    void onBtDateItem9Click(){
        updateView_DateItem(9);
    }
    @OnClick(R.id.bt_date_item10)
    void onBtDateItem10Click(){
        updateView_DateItem(10);
    }
    @OnClick(R.id.bt_date_item11)
    void onBtDateItem11Click(){
        updateView_DateItem(11);
    }
    @OnClick(R.id.bt_date_item12)
    void onBtDateItem12Click(){
        updateView_DateItem(12);
    }

    @OnClick(R.id.bt_blood_pressure)
    void onBtBloodPressureClick(){
        updateView_mode(PRESSURE);
        showChart(PR_mode,WMY_mode,show_endDate);
        // Shows tips for the last point, index size-1, which is the one showChart just
        // highlighted; with 7 week entries that is index 6.
        updateView_tips(high_pressures.size()-1);
    }

    @OnClick(R.id.bt_heart_rate)
    void onBtHeartRateClick(){
        updateView_mode(HEATRATE);
        showChart(PR_mode,WMY_mode,show_endDate);
        // Sizing by high_pressures also works for heart rate, because showChart appends to all
        // three lists once per window, so their lengths always match.
        updateView_tips(high_pressures.size()-1);
    }

    //返回
    @OnClick(R.id.title_return)
    void onBtnTitleReturn() {
        finish();
    }

    @OnClick(R.id.bt_date_left)
    void onBtDateLeftClick(){
        // Each mode steps by its own span: 7 days, one calendar month or one calendar year. The
        // list refill comes before relabelling so that the selected item's tips read the new data.
        switch (WMY_mode){
            case WEEK:
                // For example, an end on day 15 becomes day 8 of the same month, and showChart
                // then reads the seven days ending on day 8.
                show_endDate = reduceWeek(show_endDate);
                showChart(PR_mode,WMY_mode,show_endDate);
                updateView_DateItem_week(show_endDate,7);
                break;
            case MONTH:
                // GregorianCalendar clamps the day when the month is shorter, so an end on the
                // 31st lands on the target month's last day.
                show_endDate = reduceMonth(show_endDate);
                showChart(PR_mode,WMY_mode,show_endDate);
                updateView_DateItem_month(show_endDate,6);
                break;
            case YEAR:
                show_endDate = reduceYear(show_endDate);
                showChart(PR_mode,WMY_mode,show_endDate);
                updateView_DateItem_year(show_endDate,12);
                break;
        }
    }

    @OnClick(R.id.bt_date_right)
    void onBtDateRightClick(){
        switch (WMY_mode){
            case WEEK:
                // Mirrors the left handler, moving forward by the same span in each mode.
                show_endDate = addWeek(show_endDate);
                showChart(PR_mode,WMY_mode,show_endDate);
                updateView_DateItem_week(show_endDate,7);
                break;
            case MONTH:
                show_endDate = addMonth(show_endDate);
                showChart(PR_mode,WMY_mode,show_endDate);
                updateView_DateItem_month(show_endDate,6);
                break;
            case YEAR:
                show_endDate = addYear(show_endDate);
                showChart(PR_mode,WMY_mode,show_endDate);
                updateView_DateItem_year(show_endDate,12);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateView_mode(int mode){
        // Both buttons are reset to the normal look first, so only the chosen one ends up pressed.
        // An unknown mode leaves both normal and PR_mode unchanged.
        btBloodPressure.setBackground(getResources().getDrawable(R.drawable.button_lefr_normal));
        btBloodPressure.setTextColor(Color.WHITE);
        btHeartRate.setBackground(getResources().getDrawable(R.drawable.button_right_normal));
        btHeartRate.setTextColor(Color.WHITE);
        switch (mode){

            case PRESSURE:
                PR_mode = PRESSURE;
                btBloodPressure.setBackground(getResources().getDrawable(R.drawable.button_lefr_press));
                btBloodPressure.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case HEATRATE:
                PR_mode = HEATRATE;
                btHeartRate.setBackground(getResources().getDrawable(R.drawable.button_right_press));
                btHeartRate.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
        }

    }


    /**
     * Shows all twelve items labelled with month numbers, selects item select, and sets the range
     * label from end.
     */
    private void updateView_DateItem_year(Date end,int select){
        btDateItem6.setVisibility(View.VISIBLE);
        btDateItem7.setVisibility(View.VISIBLE);
        btDateItem8.setVisibility(View.VISIBLE);
        btDateItem9.setVisibility(View.VISIBLE);
        btDateItem10.setVisibility(View.VISIBLE);
        btDateItem11.setVisibility(View.VISIBLE);
        btDateItem12.setVisibility(View.VISIBLE);

        // geYearDate returns 12 month numbers, oldest first; for an end in March it gives 4, 5, …,
        // 12, 1, 2, 3.
        List<String> showitem = geYearDate(end);
        if(showitem.size()>=12){
            btDateItem1.setText(showitem.get(0));
            btDateItem2.setText(showitem.get(1));
            btDateItem3.setText(showitem.get(2));
            btDateItem4.setText(showitem.get(3));
            btDateItem5.setText(showitem.get(4));
            btDateItem6.setText(showitem.get(5));
            btDateItem7.setText(showitem.get(6));
            btDateItem8.setText(showitem.get(7));
            btDateItem9.setText(showitem.get(8));
            btDateItem10.setText(showitem.get(9));
            btDateItem11.setText(showitem.get(10));
            btDateItem12.setText(showitem.get(11));
        }
        updateView_DateItem(select);
        tvDataRange.setText(getYearStr(end));
    }

    /**
     * Shows items 1–7 and hides 8–12; the labels are the day-of-month numbers of the seven days
     * ending at end.
     */
    private void updateView_DateItem_week(Date end,int select){
        btDateItem6.setVisibility(View.VISIBLE);
        btDateItem7.setVisibility(View.VISIBLE);
        btDateItem8.setVisibility(View.GONE);
        btDateItem9.setVisibility(View.GONE);
        btDateItem10.setVisibility(View.GONE);
        btDateItem11.setVisibility(View.GONE);
        btDateItem12.setVisibility(View.GONE);
        List<String> showitem = new ArrayList<>();
        // For an end on day 3 of a month that follows a 28-day month, the labels are 25, 26, 27,
        // 28, 1, 2, 3.
        showitem = getWeekDate(end);
        if(showitem.size()>=7){
            btDateItem1.setText(showitem.get(0));
            btDateItem2.setText(showitem.get(1));
            btDateItem3.setText(showitem.get(2));
            btDateItem4.setText(showitem.get(3));
            btDateItem5.setText(showitem.get(4));
            btDateItem6.setText(showitem.get(5));
            btDateItem7.setText(showitem.get(6));
        }
        updateView_DateItem(select);
        tvDataRange.setText(getWeekStr(end));
    }


    /**
     * Only items 1–6 are visible, each labelled with a start~end span of five days from
     * getMonthDate.
     */
    private void updateView_DateItem_month(Date end,int select){
        btDateItem6.setVisibility(View.VISIBLE);
        btDateItem7.setVisibility(View.GONE);
        btDateItem8.setVisibility(View.GONE);
        btDateItem9.setVisibility(View.GONE);
        btDateItem10.setVisibility(View.GONE);
        btDateItem11.setVisibility(View.GONE);
        btDateItem12.setVisibility(View.GONE);
        List<String> showitem = getMonthDate(end);
        btDateItem1.setText(showitem.get(0));
        btDateItem2.setText(showitem.get(1));
        btDateItem3.setText(showitem.get(2));
        btDateItem4.setText(showitem.get(3));
        btDateItem5.setText(showitem.get(4));
        btDateItem6.setText(showitem.get(5));

        updateView_DateItem(select);
        tvDataRange.setText(getMonthStr(end));
    }


    /**
     * Walks back one day at a time and inserts each value at the front, so the list is oldest
     * first and ends with end's own day.
     */
    private List<String> getWeekDate(Date end){
        List<String> result = new ArrayList<>();
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        for(int i=0;i<7;i++){
            result.add(0,"" + gc.get(GregorianCalendar.DAY_OF_MONTH));
            gc.add(GregorianCalendar.DAY_OF_MONTH, -1);

        }
        return result;
    }

    /**
     * Each shift helper copies end into a fresh calendar and returns a new Date, leaving end
     * itself as it was.
     */
    private Date reduceWeek(Date end){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.DAY_OF_MONTH, -7);
        return gc.getTime();
    }

    private Date reduce5day(Date end){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.DAY_OF_MONTH, -5);
        return gc.getTime();
    }

    private Date reduceDay(Date end){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.DAY_OF_MONTH, -1);
        return gc.getTime();
    }

    /**
     * Steps by calendar day in the default time zone, so across a daylight-saving change the step
     * is 23 or 25 hours rather than 24.
     */
    private Date addDay(Date end){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.DAY_OF_MONTH, 1);
        return gc.getTime();
    }

    private Date addWeek(Date end){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.DAY_OF_MONTH, 7);
        return gc.getTime();
    }

    private Date add5Day(Date end){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.DAY_OF_MONTH, 5);
        return gc.getTime();
    }

    private Date add6Day(Date end){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.DAY_OF_MONTH, 6);
        return gc.getTime();
    }

    private Date reduceMonth(Date end){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.MONTH, -1);
        return gc.getTime();
    }

    private Date addMonth(Date end){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.MONTH, 1);
        return gc.getTime();
    }

    private Date reduceYear(Date end){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.YEAR, -1);
        return gc.getTime();
    }

    /**
     * Adding a year to 29 February clamps the result to 28 February.
     */
    private Date addYear(Date end){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.YEAR, 1);
        return gc.getTime();
    }

    /**
     * Each label covers five days: step back 4 days for the span's start, then 1 more day for the
     * next span's end. For an end on the 30th of a 30-day month this gives 1~5, 6~10, 11~15,
     * 16~20, 21~25, 26~30.
     */
    private List<String> getMonthDate(Date end){
        List<String> result = new ArrayList<>();
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        for(int i=0;i<6;i++){
            String temp = ""+gc.get(GregorianCalendar.DAY_OF_MONTH);
            gc.add(GregorianCalendar.DAY_OF_MONTH, -4);
            temp = gc.get(GregorianCalendar.DAY_OF_MONTH)+"~"+temp;
            result.add(0,temp);
            gc.add(GregorianCalendar.DAY_OF_MONTH, -1);
        }
        return result;
    }

    private List<String> geYearDate(Date end){
        List<String> result = new ArrayList<>();
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        for(int i=0;i<12;i++){
            // Calendar.MONTH is 0-based, hence the +1 for display.
            String temp = ""+(gc.get(GregorianCalendar.MONTH)+1);
            result.add(0,temp);
            gc.add(GregorianCalendar.MONTH,-1);
        }
        return result;
    }

    /**
     * The label runs from six days before end to end, both formatted with the MM月dd日 pattern,
     * which covers the same seven days as getWeekDate.
     */
    private String getWeekStr(Date end){
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
        String temp = df.format(end);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.DAY_OF_MONTH,-6);
        String result =df.format(gc.getTime())+"-"+temp;
        return result;
    }
    /**
     * The label runs from one calendar year before end to end, formatted as year and month.
     */
    private String getYearStr(Date end){
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月");
        String temp = df.format(end);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.YEAR,-1);
        String result =df.format(gc.getTime())+"-"+temp;
        return result;
    }

    /**
     * The label runs from one calendar month before end to end, formatted as month and day.
     */
    private String getMonthStr(Date end){
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
        String temp = df.format(end);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(end);
        gc.add(GregorianCalendar.MONTH,-1);
        String result =df.format(gc.getTime())+"-"+temp;
        return result;
    }

    /**
     * 更新X轴时间栏位
     * */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateView_DateItem(int item){
        btDateItem1.setBackgroundColor(Color.TRANSPARENT);
        btDateItem2.setBackgroundColor(Color.TRANSPARENT);
        btDateItem3.setBackgroundColor(Color.TRANSPARENT);
        btDateItem4.setBackgroundColor(Color.TRANSPARENT);
        btDateItem5.setBackgroundColor(Color.TRANSPARENT);
        btDateItem6.setBackgroundColor(Color.TRANSPARENT);
        btDateItem7.setBackgroundColor(Color.TRANSPARENT);
        btDateItem8.setBackgroundColor(Color.TRANSPARENT);
        btDateItem9.setBackgroundColor(Color.TRANSPARENT);
        btDateItem10.setBackgroundColor(Color.TRANSPARENT);
        btDateItem11.setBackgroundColor(Color.TRANSPARENT);
        btDateItem12.setBackgroundColor(Color.TRANSPARENT);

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

        updateView_tips(item-1);
        if(mLineChart!=null){
            // This is skipped while the chart has no x values. Highlight takes the x index and
            // then a data-set index, so sets 1 and 0 mark the high and low lines at the same x.
            if(mLineChart.getXValCount()!=0)
                mLineChart.highlightValues(new Highlight[]{new Highlight(item-1,1),new Highlight(item-1,0)});
        }

        // A number outside 1..12 matches no case and leaves every item unstyled.
        switch (item){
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



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateView_WMY(int mode){
        btWeek.setBackground(getResources().getDrawable(R.drawable.button_lefr_normal));
        btWeek.setTextColor(getResources().getColor(R.color.white));
        btMonth.setBackground(getResources().getDrawable(R.drawable.button_middle_normal));
        btMonth.setTextColor(getResources().getColor(R.color.white));
        btYear.setBackground(getResources().getDrawable(R.drawable.button_right_normal));
        btYear.setTextColor(getResources().getColor(R.color.white));
        switch (mode){

            case WEEK:
                WMY_mode = WEEK;
                btWeek.setBackground(getResources().getDrawable(R.drawable.button_lefr_press));
                btWeek.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case MONTH:
                WMY_mode = MONTH;
                btMonth.setBackground(getResources().getDrawable(R.drawable.button_middle_press));
                btMonth.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
            case YEAR:
                WMY_mode = YEAR;
                btYear.setBackground(getResources().getDrawable(R.drawable.button_right_press));
                btYear.setTextColor(getResources().getColor(R.color.text_color_ff8314));
                break;
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. Views are bound before anything touches them, and initData sets v_mac and
        // cur_userid before initChart's first showChart queries with them. initChart creates the
        // lists that initView's item selection then reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curve_analysis_for_clink_blood);
        ButterKnife.bind(this);
        initData();
        initChart(mLineChart);
        initView();
    }

    private void initView(){
        // Starts on pressure and week ending today with item 7 selected, which matches the first
        // chart drawn by initChart.
        updateView_mode(PRESSURE);
        updateView_WMY(WEEK);
        updateView_DateItem_week(new Date(System.currentTimeMillis()),7);
    }

    private void initData(){
        v_mac = getIntent().getStringExtra("CUR_DeviceMAC");
        cur_userid = getIntent().getLongExtra("CUR_USERID",0);
    }

    /**
     * Both series share a fixed 0–250 left axis. X labels are hidden because the date-item buttons
     * serve as the labels.
     */
    private void initChart(LineChart lineChart){
        lineChart.setDrawBorders(false);
        //获取左侧Y轴
        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisLeft().setDrawLabels(true);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisLeft().setTextColor(Color.WHITE);
        lineChart.getAxisLeft().setAxisMinValue(0f);
        lineChart.getAxisLeft().setAxisMaxValue(250f);

        lineChart.getAxisLeft().setTextSize(getResources().getDimension(R.dimen.margin_dimen_5));
        //关闭右侧Y轴
        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.getAxisRight().setDrawLabels(false);

        lineChart.getAxisRight().setDrawGridLines(false);
        //去除X轴
        lineChart.getXAxis().setDrawAxisLine(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getXAxis().setDrawLabels(false);

        lineChart.setExtraOffsets(10, 0, 0, 0);

        lineChart.setNoDataTextDescription("没有测量数据");

        lineChart.setTouchEnabled(true);
        // The marker view is drawn at the highlighted point.
        ClinkBloodMarkerView mv = new ClinkBloodMarkerView(this, R.layout.pop_bg2);
        lineChart.setMarkerView(mv);
        lineChart.setDrawGridBackground(false);
        //默认表格的背景颜色
        lineChart.setGridBackgroundColor(Color.TRANSPARENT);

        // 可拖拽
        lineChart.setDragEnabled(true);
        //不可缩放
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);

        lineChart.setBackgroundColor(0xffffff);

        // Tapping a point selects the matching item: the chart's 0-based x index plus 1 gives the
        // item number, so a tap behaves like pressing that item.
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                updateView_DateItem(h.getXIndex()+1);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Draws the first week ending now, so the lists exist before initView selects an item.
        showChart(PRESSURE,WEEK,new Date(System.currentTimeMillis()));
    }

    /**
     * pointIndex is 0-based. An index at or past a list's end leaves the text unchanged. In
     * PRESSURE mode both lists are checked.
     */
    private void updateView_tips(int pointIndex){
        switch (PR_mode){
            case PRESSURE:
                if(pointIndex<high_pressures.size()&&pointIndex<low_prssures.size())
                    tv_chart_tips.setText("高压 "+high_pressures.get(pointIndex)+"mmHg  低压 "+low_prssures.get(pointIndex)+"mmHg");
                break;
            case HEATRATE:
                if(pointIndex<beatnums.size())
                    tv_chart_tips.setText("心率 "+beatnums.get(pointIndex)+" 次/分钟");
                break;
        }
    }

    /**
     * The x labels are just the index strings 0..n-1, with n taken from high_pressures. Each value
     * goes through Integer.parseInt, which the lists satisfy because showChart builds them from
     * int averages. Both data sets get identical styling.
     */
    private LineData getLineData(List<String> high_pressures,List<String> low_prssures) {
        ArrayList<String> xValues = new ArrayList<String>();


        for (int i = 0; i < high_pressures.size(); i++) {
            xValues.add("" + i);
        }
        // y轴的数据
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < high_pressures.size(); i++) {
            yValues.add(new Entry(Integer.parseInt(high_pressures.get(i)), i));
        }


        // create a dataset and give it a type

        LineDataSet lineDataSet = new LineDataSet(yValues, null);
        // Values are hidden and the highlight indicator lines are off, so a selected point is
        // shown by the marker view.
        lineDataSet.setCircleRadius(5f);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColor(0xFFffdab9);

        lineDataSet.setCircleColor(Color.WHITE);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawHighlightIndicators(false);


        ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(lineDataSet); // add the dataset

        ArrayList<Entry> yValues1 = new ArrayList<Entry>();
        for (int i = 0; i < low_prssures.size(); i++) {
            yValues1.add(new Entry(Integer.parseInt(low_prssures.get(i)), i));
        }
        LineDataSet lineDataSet1 = new LineDataSet(yValues1, null);
        lineDataSet1.setCircleRadius(5f);
        lineDataSet1.setLineWidth(2f);
        lineDataSet1.setColor(0xFFffdab9);

        lineDataSet1.setCircleColor(Color.WHITE);
        lineDataSet1.setDrawValues(false);
        lineDataSet1.setDrawHighlightIndicators(false);
        lineDataSets.add(lineDataSet1);
        // create a data object with the datasets

        LineData lineData = new LineData(xValues, lineDataSets);

        return lineData;
    }

    /***
     * 折线图
     */
    private LineData getLineData(List<String> list) {
        ArrayList<String> xValues = new ArrayList<String>();


        for (int i = 0; i < list.size(); i++) {
            xValues.add("" + i);
        }
        // y轴的数据
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < list.size(); i++) {
            yValues.add(new Entry(Integer.parseInt(list.get(i)), i));
        }


        // create a dataset and give it a type

        LineDataSet lineDataSet = new LineDataSet(yValues, null);
        lineDataSet.setCircleRadius(5f);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColor(0xFFffdab9);

        lineDataSet.setCircleColor(Color.WHITE);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawHighlightIndicators(false);

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(lineDataSet); // add the dataset

        LineData lineData = new LineData(xValues, lineDataSets);

        return lineData;
    }

    /**
     * Builds fresh lists, queries one average per window, draws the series for pr_mode, and
     * finally highlights the last index. The parameter is the caller's Date object, so setting
     * 23:59 below also changes show_endDate.
     */
    private void showChart(int pr_mode,int wmy_mode,Date show_endDate){


        long user_id = cur_userid;
         beatnums = new ArrayList<>();
         high_pressures = new ArrayList<>();
         low_prssures = new ArrayList<>();

        // With the time at 23:59, every window boundary below falls at 23:59, except in year mode,
        // which resets its start to midnight.
        show_endDate.setHours(23);
        show_endDate.setMinutes(59);
        // Only the device's id is used, and it is passed as a string together with the user id.
        Device device = DeviceManage.getInstance().getDevice(v_mac);
        switch (wmy_mode){
            case WEEK:
                // Week starts 7 days before end. Window i runs from 23:59 on day end-7+i to 23:59
                // the next day, so the last window ends at 23:59 on end.
                Date temp = reduceWeek(show_endDate);
                int avgs[]=null;

                for(int i=0;i<7;i++){
                     // Each result is read as high at 0, low at 1 and beat at 2, and each value is
                     // stored as a decimal string.
                     avgs = ClinkBloodRecondHelper.getInstance().getAVGByUser(""+user_id,""+device.getDeviceID(),temp,addDay(temp));
                    beatnums.add(""+avgs[2]);
                    high_pressures.add(""+avgs[0]);
                    low_prssures.add(""+avgs[1]);
                    temp = addDay(temp);
                }
                break;
                case MONTH:
                     // Month uses six windows of 5 days, each advancing 5 days from 30 days
                     // before end at 23:59, matching the six 5-day ranges of getMonthDate.
                     temp = show_endDate;
                     for(int j=0;j<6;j++) temp = reduce5day(temp);
                     avgs = null;
                    for(int i=0;i<6;i++){
                        avgs = ClinkBloodRecondHelper.getInstance().getAVGByUser(""+user_id,""+device.getDeviceID(),temp,add5Day(temp));
                        beatnums.add(""+avgs[2]);
                        high_pressures.add(""+avgs[0]);
                        low_prssures.add(""+avgs[1]);
                        temp = add5Day(temp);
                    }
                    break;
                case YEAR:
                    // Year starts one year back plus one month, on the 1st at midnight. Window i
                    // then covers the whole calendar month i-11 months from end. The last window
                    // begins at 00:00 on the 1st of end's own month.
                    temp = reduceYear(show_endDate);
                    temp = addMonth(temp);
                    temp.setDate(1);
                    temp.setHours(0);
                    temp.setMinutes(0);
                    temp.setSeconds(0);
                    avgs = null;
                    for(int i=0;i<12;i++){
                        avgs = ClinkBloodRecondHelper.getInstance().getAVGByUser(""+user_id,""+device.getDeviceID(),temp,addMonth(temp));
                        beatnums.add(""+avgs[2]);
                        high_pressures.add(""+avgs[0]);
                        low_prssures.add(""+avgs[1]);
                        temp = addMonth(temp);
                    }
                    break;

        }

        // PRESSURE draws two lines from the high and low lists, while HEATRATE draws one line from
        // beatnums.
        switch (pr_mode){
            case PRESSURE:
                showChart(high_pressures,low_prssures);
                break;
            case HEATRATE:
                showChart(beatnums);
                break;

        }

        // The last index per mode is 6, 5 or 11 for 7, 6 or 12 points. These values must stay in
        // step with the loop counts above and with the select values passed to the date-item
        // methods.
        switch (wmy_mode){
            case WEEK:
                mLineChart.highlightValues(new Highlight[]{new Highlight(6,1),new Highlight(6,0)});
                break;
            case MONTH:
                mLineChart.highlightValues(new Highlight[]{new Highlight(5,1),new Highlight(5,0)});
                break;
            case YEAR:
                mLineChart.highlightValues(new Highlight[]{new Highlight(11,1),new Highlight(11,0)});
                break;
        }
    }


    /**
     * setData replaces whatever the chart showed before, and animateX replays the drawing over 500
     * ms on every refresh.
     */
    private void showChart(List<String> high_pressures,List<String> low_prssures) {
        // 不显示数据描述
        mLineChart.setDescription("");
        //设置描述文本的位置偏移量
        mLineChart.setDescriptionPosition(700f, 50f);

        mLineChart.setDescriptionColor(Color.WHITE);

        // 设置数据
        mLineChart.setData(getLineData(high_pressures,low_prssures));
        Legend mLegend = mLineChart.getLegend();
        //文字间距
        mLegend.setXEntrySpace(20f);
        mLegend.setEnabled(false);
        mLineChart.animateX(500);
    }

    /**
     * This is the heart-rate path; it sets no description offset or color, unlike the pressure
     * path.
     */
    private void showChart(List<String> list) {
        // 不显示数据描述
        mLineChart.setDescription("");
        mLineChart.setData(getLineData(list));
        Legend mLegend = mLineChart.getLegend();
        //文字间距
        mLegend.setXEntrySpace(20f);
        mLegend.setEnabled(false);
        mLineChart.animateX(500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields through the generated binder, while the lists and dates
        // stay in the activity.
        ButterKnife.unbind(this);
    }
}
