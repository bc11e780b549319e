/*
 * Shows the last 30 days of systolic pressure, diastolic pressure and heart rate as three line
 * charts, and lets the user add a new pressure reading. On creation it binds views, draws all
 * three charts with zero values, then requests the history; the success callback fills three
 * day-keyed maps and redraws every chart from them. Each chart method maps its map onto a fixed
 * 30-slot array through a date key, then rebuilds its axis and point lists before handing them to
 * the chart helper. Saving a reading from the popup posts it and reloads the history, and leaving
 * the screen posts the last parsed values on the event bus.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.adddev.AddDev1Activity;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.dialog.RulerBloodPopuwindow;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ItemViewUtils;
import cn.aldevia.tianji3.utils.LineChartUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class BloodPressureActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.frame_left)
    FrameLayout mFrameLeft;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.frame_right)
    RelativeLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    /**
     * These three rows are looked up with findViewById in initView rather than bound.
     * ItemViewUtils fills each with a title string.
     */
    LinearLayout lienar_systolic_blood_pressure;
    LinearLayout lienar_diastolic_blood_pressure;
    LinearLayout lienar_heart_rate;
    @Bind(R.id.ll_chart_heart_rate)
    LinearLayout ll_chart_heart_rate;
    private LineChartView mLineChartHeartRate;
    private LineChartView mLineChartDiastolicBloodPressure;
    private LineChartView mLineChartSystolicBloodPressure;
    /**
     * End of the request window in milliseconds, reset on each initData call and sent to the
     * server in seconds.
     */
    private long mCurrentDayTime;
    /**
     * These hold the values of the last entry in the most recent response array, or null before
     * any load. They are what the back and left-button paths post on the event bus.
     */
    private String mSystolic_pressure;
    private String mDiastolic_pressure;
    private String mMeasure_time;
    @Bind(R.id.srovll)
    ScrollView srovll;

    //天数
    private int totalDays = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        // Binding has to happen before initView, which reads the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the same key with 1 here and with 2 in onPause, bracketing the time the screen
        // is in front.
        CalculateEventUtils.markAction(this, "005-06", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "005-06", 2);
    }

    private void initView() {
        mTvCenter.setText(R.string.blood_pressure);
        mIvLeft.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_add);
        lienar_systolic_blood_pressure = (LinearLayout) findViewById(R.id.lienar_systolic_blood_pressure);
        lienar_diastolic_blood_pressure = (LinearLayout) findViewById(R.id.lienar_diastolic_blood_pressure);
        lienar_heart_rate = (LinearLayout) findViewById(R.id.lienar_heart_rate);

        mLineChartHeartRate = (LineChartView) findViewById(R.id.line_chart_heart_rate);
        mLineChartDiastolicBloodPressure = (LineChartView) findViewById(R.id.line_chart_diastolic_blood_pressure);
        mLineChartSystolicBloodPressure = (LineChartView) findViewById(R.id.line_chart_systolic_blood_pressure);

        ItemViewUtils.itemClickView(lienar_systolic_blood_pressure, getString(R.string.systolic_blood_pressure), "", null);
        ItemViewUtils.itemClickView(lienar_diastolic_blood_pressure, getString(R.string.diastolic_blood_pressure), "", null);
        ItemViewUtils.itemClickView(lienar_heart_rate, getString(R.string.heart_rate), "", null);
        mIvRight.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        ll_chart_heart_rate.setOnClickListener(this);
        //防止图标滑动在scrollView的影响
        mLineChartHeartRate.setOnTouchListener(touchListener);
        // All three charts share one listener, so they share its last-position state as well.
        mLineChartDiastolicBloodPressure.setOnTouchListener(touchListener);
        mLineChartSystolicBloodPressure.setOnTouchListener(touchListener);
        // The maps are still empty here, so every chart is first drawn with all-zero points;
        // initData's callback draws them again.
        initSystolicBloodPressure();
        initDiastolicBloodPressure();
        initHeartRate();
    }

    /**
     * Bottom of all three Y axes; each axis counts up from here in steps of 10.
     */
    private float minY = 0;
    /**
     * Keeps the scroll view from taking mostly horizontal drags on a chart.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Last touch position, updated on every move. Each comparison therefore uses only the
        // latest step, not the whole drag since touch-down.
        float x0 = 0f, y0 = 0f;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x0 = event.getX();
                    y0 = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float currentX = event.getX();
                    float currentY = event.getY();
                    float dx = Math.abs(currentX - x0);
                    float dy = Math.abs(currentY - y0);
                    x0 = currentX;
                    y0 = currentY;
                    // A step counts as horizontal when dx*1.8 > dy. With dx 10 and dy 15, 18 > 15,
                    // so the scroll view is told not to intercept and the chart pans. With dx 5
                    // and dy 10, 9 < 10, so vertical scrolling is allowed again.
                    srovll.requestDisallowInterceptTouchEvent(dx * 1.8 > dy);
                    break;
            }
            // Returning false leaves the event to the chart's own touch handling.
            return false;
        }
    };

    /**
     * Builds the heart-rate chart with the same day mapping as the pressure charts but with no
     * reference band. It hides the ll_chart_heart_rate prompt once any day in the window has a
     * non-zero rate.
     */
    private void initHeartRate() {
        Map<String, Integer> dateData = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        // M-d is the axis label and MM-dd is the key matched against the server's day field. A
        // slot for 5 March is labelled 3-5 but looked up as 03-05.
        SimpleDateFormat format = new SimpleDateFormat("M-d");
        SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");
        cal.setTime(new Date());

        // The newest slot, index totalDays-1, gets a fixed label instead of a date.
        labelsX2[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        // Walks back one day per pass: i=1 is yesterday in slot 28, and i=29 is 29 days ago in
        // slot 0.
        for (int i = 1; i < totalDays; i++) {
            cal.add(cal.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX2[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        // Days without one of these 30 keys are skipped, including the 30th day back, which the
        // request window in initData still covers. A slot with no entry keeps what it already
        // held, which is 0 at first.
        for (String s : mHeartRate.keySet()) {
            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY2[index] = mHeartRate.get(s);
            // A zero rate does not hide the prompt, and the manual entry path always sends
            // heart_rate 0.
            if (mHeartRate.size() > 0 && mHeartRate.get(s) != 0 ) {
                ll_chart_heart_rate.setVisibility(View.GONE);
            }
        }

        mAxisXValues2.clear();
        mAxisYValues2.clear();
        for (int i = 0; i < labelsX2.length; i++) {
            mAxisXValues2.add(new AxisValue(i).setLabel(labelsX2[i]));
        }
        // Ticks at 0, 10, … 100 give 11 labels. The label text comes from the float, so it reads
        // 10.0 rather than 10.
        for (float j = minY; j <= maxHeartY; j = j + 10) {
            mAxisYValues2.add(new AxisValue(j).setLabel(j + ""));
        }

        mPointValues2.clear();
        for (int i = 0; i < valuesY2.length; ++i) {
            mPointValues2.add(new PointValue(i, valuesY2[i]));
        }
        LineChartUtils.setLineChat(mLineChartHeartRate, mPointValues2,mAxisXValues2, false, mAxisYValues2, maxHeartY);
    }

    /**
     * Uses the same day-slot mapping as the systolic chart, filling valuesY1 from
     * mDiastolic_pressures. It adds a reference band from minStandard1 to maxStandard1, drawn as
     * two flat lines across every slot.
     */
    private void initDiastolicBloodPressure() {
        Map<String, Integer> dateData = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("M-d");
        SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");
        cal.setTime(new Date());

        labelsX1[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        for (int i = 1; i < totalDays; i++) {
            cal.add(cal.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX1[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        for (String s : mDiastolic_pressures.keySet()) {

            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY1[index] = mDiastolic_pressures.get(s);

        }
        mAxisXValues1.clear();
        mAxisYValues1.clear();
        minValues1.clear();
        maxValues1.clear();
        for (int i = 0; i < labelsX1.length; i++) {
            mAxisXValues1.add(new AxisValue(i).setLabel(labelsX1[i]));
        }
        // 0 to maxDY 200 in steps of 10 gives 21 ticks.
        for (float j = minY; j <= maxDY; j = j + 10) {
            mAxisYValues1.add(new AxisValue(j).setLabel(j + ""));
        }

        mPointValues1.clear();
        for (int i = 0; i < valuesY1.length; ++i) {
            mPointValues1.add(new PointValue(i, valuesY1[i]));
        }
        // This loop also clears and refills mPointValues, the systolic point list, from valuesY.
        // The band lists are sized by valuesY, which has the same totalDays length as valuesY1.
        mPointValues.clear();
        for (int i = 0; i < valuesY.length; ++i) {
            mPointValues.add(new PointValue(i, valuesY[i]));
            minValues1.add(new PointValue(i, minStandard1));
            maxValues1.add(new PointValue(i, maxStandard1));
        }

        LineChartUtils.setLineChatStandard(mLineChartDiastolicBloodPressure, mPointValues1,
                mAxisXValues1, false, mAxisYValues1, maxDY, minValues1, maxValues1, minStandard1, maxStandard1);
    }

    /**
     * Diastolic reference band, drawn as constant lines at 80 and 90 across all slots.
     */
    private float minStandard1 = 80;
    private float maxStandard1 = 90;

    /**
     * Top tick of the diastolic Y axis, also passed to the chart helper as its upper bound.
     */
    private float maxDY = 200;
    private List<PointValue> mPointValues1 = new ArrayList<>();
    private List<AxisValue> mAxisXValues1 = new ArrayList<>();
    private List<AxisValue> mAxisYValues1 = new ArrayList<>();
    private List<PointValue> minValues1 = new ArrayList<>();
    private List<PointValue> maxValues1 = new ArrayList<>();
    /**
     * Per-slot data for the diastolic chart. Slots are only overwritten, never reset, and the day
     * map is never cleared, so a day from an earlier load stays plotted across redraws.
     */
    String[] labelsX1 = new String[totalDays];
    int[] valuesY1 = new int[totalDays];
    Map<String, Integer> mDiastolic_pressures = new HashMap<>();

    /**
     * Systolic reference band, drawn at 120 and 140.
     */
    private float minStandard = 120;
    private float maxStandard = 140;

    /**
     * Maps mSystolic_pressures onto the 30 slots of valuesY, then rebuilds the axis, point and
     * band lists and draws the systolic chart with its 120–140 band.
     */
    private void initSystolicBloodPressure() {
        Map<String, Integer> dateData = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("M-d");
        SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");
        cal.setTime(new Date());

        labelsX[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        for (int i = 1; i < totalDays; i++) {
            cal.add(cal.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        for (String s : mSystolic_pressures.keySet()) {

            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY[index] = mSystolic_pressures.get(s);

        }

        mAxisXValues.clear();
        mAxisYValues.clear();
        minValues.clear();
        maxValues.clear();
        for (int i = 0; i < labelsX.length; i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(labelsX[i]));
        }
        // 0 to maxSY 250 in steps of 10 gives 26 ticks.
        for (float j = minY; j <= maxSY; j = j + 10) {
            mAxisYValues.add(new AxisValue(j).setLabel(j + ""));
        }

        mPointValues.clear();
        for (int i = 0; i < valuesY.length; ++i) {
            mPointValues.add(new PointValue(i, valuesY[i]));
        }
        // Each slot also gets one point on the lower band line and one on the upper. minValues and
        // maxValues were cleared above, so a redraw does not append a second set.
        mPointValues.clear();
        for (int i = 0; i < valuesY.length; ++i) {
            mPointValues.add(new PointValue(i, valuesY[i]));
            minValues.add(new PointValue(i, minStandard));
            maxValues.add(new PointValue(i, maxStandard));
        }
        LineChartUtils.setLineChatStandard(mLineChartSystolicBloodPressure, mPointValues,
                mAxisXValues, false, mAxisYValues, maxSY, minValues, maxValues, minStandard, maxStandard);
    }

    private float maxSY = 250;

    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    private List<AxisValue> mAxisYValues = new ArrayList<>();
    private List<PointValue> minValues = new ArrayList<>();
    private List<PointValue> maxValues = new ArrayList<>();
    String[] labelsX = new String[totalDays];
    int[] valuesY = new int[totalDays];
    /**
     * Keyed by the server's day string in MM-dd form. A later entry for the same day replaces an
     * earlier one, in this map and in the other two.
     */
    Map<String, Integer> mSystolic_pressures = new HashMap<>();

    String[] labelsX2 = new String[totalDays];
    int[] valuesY2 = new int[totalDays];
    Map<String, Integer> mHeartRate = new HashMap<>();
    /**
     * Top of the heart-rate Y axis, giving 11 ticks from minY.
     */
    private float maxHeartY = 100;
    private List<PointValue> mPointValues2 = new ArrayList<>();
    private List<AxisValue> mAxisXValues2 = new ArrayList<>();
    private List<AxisValue> mAxisYValues2 = new ArrayList<>();

    /**
     * Requests readings from 30 days before now up to now, with both bounds sent as Unix seconds.
     * For example, a clock of 1700000000123 ms becomes end_time 1700000000.
     */
    private void initData() {
        // Progress is dismissed in both the success and the error callback.
        showProgress();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(cal.DATE, -30);
        long beginTime = cal.getTime().getTime();
        mCurrentDayTime = new Date().getTime();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("start_time", beginTime / 1000 + "");
        paramsMap.put("end_time", mCurrentDayTime / 1000 + "");
        HttpUtils.postByMap("https://api-h.healthapp.example/webapp/blood_pressure/lists", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    // The response needs a result array, and each element needs day,
                    // systolic_pressure, diastolic_pressure, heart_rate and measure_time. A
                    // missing key throws JSONException, which stops the loop but keeps the entries
                    // already stored.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String day = object.getString("day");
                        mSystolic_pressure = object.getString("systolic_pressure");
                        mDiastolic_pressure = object.getString("diastolic_pressure");
                        String heart_rate = object.getString("heart_rate");
                        mMeasure_time = object.getString("measure_time");

                        mSystolic_pressures.put(day, Integer.valueOf(mSystolic_pressure));
                        mDiastolic_pressures.put(day, Integer.valueOf(mDiastolic_pressure));
                        mHeartRate.put(day, Integer.valueOf(heart_rate));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The redraws run even after a parse failure, so entries read before it still
                // show.
                dismissProgress();
                initSystolicBloodPressure();
                initDiastolicBloodPressure();
                initHeartRate();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only an HttpException carries a response body; its message field is shown when
                // present. Other errors just dismiss the progress.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            ToastUtils.showToast(x.app(), jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                dismissProgress();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Posts the last parsed reading before finishing, the same event the back key posts.
            case R.id.iv_left:
                CalculateEventUtils.markClick(this, "005-06-02");
                EventBus.getDefault().post(new FirstEvent("blood", mMeasure_time, mDiastolic_pressure, mSystolic_pressure));
                finish();
                break;
            case R.id.iv_right:
                // Opens the entry popup, whose confirm button leads to recordBloodPressure.
                CalculateEventUtils.markClick(this, "005-06-01");
                showRulerBloodPopuwindow();
                break;
            case R.id.ll_chart_heart_rate:
                // The heart-rate prompt opens the device-adding screen.
                CalculateEventUtils.markClick(this, "005-06-04");
                startActivity(new Intent(this, AddDev1Activity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted after super.onBackPressed has started finishing. Its fields are
        // still null if no history entry was parsed.
        EventBus.getDefault().post(new FirstEvent("blood", mMeasure_time, mDiastolic_pressure, mSystolic_pressure));
    }

    private void showRulerBloodPopuwindow() {
        // A new popup is created on every tap. The confirm listener reads the chosen values from
        // static fields of RulerBloodPopuwindow, not from this instance.
        RulerBloodPopuwindow rulerBloodPopuwindow = new RulerBloodPopuwindow(this);
        rulerBloodPopuwindow.setConfirmLis(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalculateEventUtils.markClick(BloodPressureActivity.this, "005-06-03");
                recordBloodPressure();
            }
        });
        rulerBloodPopuwindow.showAtLocation(mIvRight, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts the popup's low and high values with the current time in seconds, heart_rate fixed at
     * 0 and way at 1. On success it reloads the history with initData, which redraws all three
     * charts.
     */
    private void recordBloodPressure() {
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("diastolic_pressure", "" + RulerBloodPopuwindow.lowBlood);
        paramsMap.put("systolic_pressure", "" + RulerBloodPopuwindow.highBlood);
        paramsMap.put("measure_time", "" + System.currentTimeMillis() / 1000);
        paramsMap.put("heart_rate", 0 + "");
        paramsMap.put("way", 1 + "");
        LogUtil.d_test("paramsMap=" + paramsMap);

        HttpUtils.postByMapPlus("https://api-h.healthapp.example/webapp/blood_pressure/pressureRecord", paramsMap, new HttpCallback<String>() {
                    @Override
                    public void onSuc(String result) {
                        ToastUtils.showToast("添加成功");
                        dismissProgress();
                        // initData shows progress again and redraws only after its own response
                        // arrives.
                        initData();
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        // This generic toast always appears first. When the error body parses and
                        // has a message field, that message follows as a second toast.
                        ToastUtils.showToast("添加失败");
                        dismissProgress();
                        if(ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;
                            try {
                                String errorResult = httpEx.getResult();
                                JSONObject jsonObject = new JSONObject(errorResult);
                                if(jsonObject.has("message")) {
                                    String errStr = jsonObject.getString("message");
                                    ToastUtils.showToast(x.app(), errStr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
        );
    }
}
