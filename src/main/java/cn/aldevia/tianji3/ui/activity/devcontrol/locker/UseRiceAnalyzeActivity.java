/*
 * Fixes a seven-day window ending today, draws an empty chart at once and then refills it from the
 * server. onCreate sets begin to midnight six days back, and getRecords asks for records from
 * begin until now. dayIndex puts each record's second-based time into one of the seven days, and
 * showCups turns the per-day sums into columns, date labels and totals. A failed request hides the
 * chart and shows the default text in both totals.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.locker;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.LocalRiceBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * How much rice the household ate over the last 7 days: cups per day as columns, the week's total
 * in cups and grams (one cup is about 150 g, as in the rice records), and the rice left in the
 * locker (the "text" extra, as the locker screen showed it). The device comes as "device_id".
 */
public class UseRiceAnalyzeActivity extends BaseActivity implements View.OnClickListener {

    private static final int DAYS = 7;
    private static final int GRAMS_PER_CUP = 150;

    private ColumnChartView chart;
    private TextView tvTotalCups;
    private TextView tvTotalWeight;
    private int deviceId;
    /**
     * Midnight of the first of the 7 days.
     */
    private Calendar begin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_rice_analyze);
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_left);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        TextView tvRiceRemain = (TextView) findViewById(R.id.tv_rice_remain);
        tvTotalCups = (TextView) findViewById(R.id.tv_total_cups);
        tvTotalWeight = (TextView) findViewById(R.id.tv_total_weight);
        chart = (ColumnChartView) findViewById(R.id.chart_rice);
        tvCenter.setText(R.string.rice_analyze);
        ivLeft.setOnClickListener(this);

        deviceId = getIntent().getIntExtra("device_id", -1);
        String remain = getIntent().getStringExtra("text");
        tvRiceRemain.setText(TextUtils.isEmpty(remain) ? getString(R.string.default_value) : remain);

        begin = Calendar.getInstance();
        // 1 - DAYS moves back six days, so together with today the window holds seven calendar
        // days. For example, on the 10th, begin is 00:00 on the 4th.
        begin.add(Calendar.DATE, 1 - DAYS);
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        // An all-zero week is drawn first so that the axis and day labels show while the request
        // runs.
        showCups(new int[DAYS]);
        getRecords();
    }

    private void getRecords() {
        showProgress(getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        map.put("device_id", "" + deviceId);
        // The server works in seconds, so both bounds are divided by 1000. Record times come back
        // in seconds and are multiplied back below.
        map.put("record_time_begin", "" + begin.getTimeInMillis() / 1000);
        map.put("record_time_end", "" + System.currentTimeMillis() / 1000);
        HttpUtils.postByMapPlus(Constant.COOKER_RECORD_LISTS, map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                dismissProgress();
                LocalRiceBean bean = JsonUtil.parseJson(result, LocalRiceBean.class);
                int[] cups = new int[DAYS];
                if (bean != null && bean.getResult() != null) {
                    for (LocalRiceBean.ResultBean record : bean.getResult()) {
                        // Multiplying by 1000L makes the product a long, so the millisecond value
                        // does not overflow an int.
                        int day = dayIndex(record.getRecord_time() * 1000L);
                        // dayIndex returns -1 for times before the window and DAYS for times after
                        // it, and those records are dropped. Cups on the same day are summed.
                        if (day >= 0 && day < DAYS) {
                            cups[day] += record.getCup();
                        }
                    }
                }
                showCups(cups);
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                chart.setVisibility(View.INVISIBLE);
                tvTotalCups.setText(R.string.default_value);
                tvTotalWeight.setText(R.string.default_value);
            }
        });
    }

    /**
     * Which of the 7 days a moment falls on: 0 for the first, 6 for today.
     */
    private int dayIndex(long millis) {
        // Stepping one calendar date at a time keeps each boundary on a real midnight. For
        // example, a time on the third day passes the first two boundaries and returns 2, while a
        // time before begin stops at the first boundary and returns -1.
        Calendar day = (Calendar) begin.clone();
        for (int i = 0; i < DAYS; i++) {
            day.add(Calendar.DATE, 1);
            if (millis < day.getTimeInMillis()) {
                return millis < begin.getTimeInMillis() ? -1 : i;
            }
        }
        return DAYS;
    }

    private void showCups(int[] cups) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        Calendar day = (Calendar) begin.clone();
        List<Column> columns = new ArrayList<>();
        List<AxisValue> labels = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < DAYS; i++) {
            List<SubcolumnValue> values = new ArrayList<>();
            values.add(new SubcolumnValue(cups[i], Color.parseColor("#ff9d38")));
            // Value labels appear only on days with cups, so empty days show no 0 above the axis.
            columns.add(new Column(values).setHasLabels(cups[i] > 0));
            // Label i carries the MM-dd of begin plus i days, which lines it up with column i.
            labels.add(new AxisValue(i).setLabel(format.format(day.getTime())));
            day.add(Calendar.DATE, 1);
            total += cups[i];
        }
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(new Axis(labels).setHasLines(false));
        data.setAxisYLeft(new Axis().setHasLines(true));
        chart.setColumnChartData(data);
        tvTotalCups.setText(total + "杯");
        // Grams are cups times 150, so 12 cups shows ≈1800克.
        tvTotalWeight.setText("≈" + total * GRAMS_PER_CUP + "克");
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
