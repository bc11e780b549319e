/*
 * Draws a horizontally scrollable line chart of daily weight for recent days and loads older days
 * when the user scrolls to the left edge. initDataF posts a date range to the server, and its
 * callback merges each returned measure_date and weight into mWeights. The callback then rebuilds
 * the chart in a fixed order: initData makes one label and one value per day, getAxisXYLables and
 * getAxisPoints turn those into axis values and points, and initLineChart draws them and sets the
 * viewport. pager counts how many DAYS-long pages are shown and grows by one per load, while
 * mWeights keeps every date fetched so far.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class DemoActivity extends BaseActivity {
    /**
     * pager * DAYS sets how many points the chart holds; the viewport, the zoom limit and the
     * request range are all worked out from it.
     */
    public static int DAYS = 20;//每次加载的数据天数量
    ProgressDialog dialog;
    //图表
    private LineChartView lineChart;

    //x轴是标签，pager代表分页当前数
    private int pager = 1;
    /**
     * Fixed vertical range: the viewport's bottom and top are pinned to these, and the Y axis
     * labels step from minY to maxY by 10.
     */
    private float minY = 0, maxY = 100;
    /**
     * Filled by initData oldest day first; labelsX and valuesY both hold exactly pager * DAYS
     * entries once it has run.
     */
    private ArrayList<String> labelsX = new ArrayList<>();
    private ArrayList<Float> valuesY = new ArrayList<>();
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    private List<AxisValue> mAxisYValues = new ArrayList<>();
    //测量日期
    private String mMeasure_time, mWeight;
    private long mCurrentDayTime;

    //坐标轴和线
    private boolean hasAxesY = false;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;//点的图形
    private boolean isFilled = false;
    private boolean isCubic = false;
    private boolean hasTiltedLabels = false;
    private String lineColor = "#ff9632";
    private int textColor = Color.WHITE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        dialog = new ProgressDialog(this);
        //绑定xml中的ID
        lineChart = (LineChartView) findViewById(R.id.chart);
        initDataF();
    }

    /**
     * 获取最近 pager * DAYS 天的体重值
     */
    private void initDataF() {
        showProgress();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // The begin time lies pager * DAYS days back from now. With DAYS = 20, page 1 starts 20
        // days ago and page 2 starts 40 days ago.
        cal.add(Calendar.DAY_OF_MONTH, -pager * DAYS);
        long beginTime = cal.getTime().getTime();
        //如果pager=1,那么结束日期为当前日期，否则为beginTime + 20天的毫秒数
        if (pager == 1) {
            mCurrentDayTime = new Date().getTime();
        } else {
            // For page 2 this gives the begin time plus 20 days, which is 20 days ago, so the
            // request covers only the newly exposed days. The literal 20 equals DAYS, and the L
            // suffix makes the product a long.
            mCurrentDayTime = beginTime + 20 * 24 * 3600 * 1000L;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page_num", "");
        paramsMap.put("page_size", "");
        // Times are sent as seconds since the epoch, so the millisecond values are divided by 1000
        // with integer division.
        paramsMap.put("measure_bigin_time_begin", beginTime / 1000 + "");
        paramsMap.put("measure_bigin_time_end", mCurrentDayTime / 1000 + "");
        paramsMap.put("type", "1");
        HttpUtils.postByMapPlus("http://api.example/webapp/Constitutionanalyzerindex/lists", paramsMap, new HttpCallBackWithTips<String>(DemoActivity.this) {
            @Override
            public void onSuc(String result) {
                LogUtil.debug("result:>>" + result);
                try {
                    // The result is read as an object whose keys each hold an array of records
                    // with weight and measure_date. A missing field or a non-array value throws
                    // JSONException, which stops parsing; the chart is still built below from
                    // whatever mWeights holds.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject result1 = jsonObject.getJSONObject("result");
                    //获取result的keys集合
                    int i = 0;
                    Iterator<String> iterator = result1.keys();
                    while (iterator.hasNext()) {
                        i++;
                        String key = iterator.next();
                        LogUtil.debug("key:" + key);
                        //根据key 值拿到json数组
                        JSONArray arrayKey = result1.getJSONArray(key);
                        // Only the first key's first record is kept in these two fields; an empty
                        // array under that key makes getJSONObject(0) throw.
                        if (i == 1) {
                            mMeasure_time = arrayKey.getJSONObject(0).getString("measure_time");
                            mWeight = arrayKey.getJSONObject(0).getString("weight");
                        }
                        for (int j = 0; j < arrayKey.length(); j++) {
                            JSONObject jsonObject1 = arrayKey.getJSONObject(j);
                            float weight = Float.parseFloat(jsonObject1.getString("weight"));
                            String measure_date = jsonObject1.getString("measure_date");
                            // Keyed by the date string exactly as sent, while initData looks dates
                            // up in yyyy-MM-dd form, so only dates in that form reach the chart. A
                            // later record with the same date overwrites the earlier one, and
                            // entries from earlier pages stay in the map.
                            mWeights.put(measure_date, weight);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the chart is rebuilt even when parsing failed. The
                // order matters because each step reads the lists the previous step filled.
                initData();
                getAxisXYLables();//获取x轴的标注
                getAxisPoints();//获取坐标点
                initLineChart();
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only an HttpException has its error body parsed, and a toast is shown only when
                // that body contains a message field; other errors just close the progress
                // display.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jObject = new JSONObject(errorResult);
                        if (jObject.has("message")) {
                            String errStr = jObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached on every error path, so the progress display opened by initDataF is
                // always closed.
                dismissProgress();
            }
        });
    }
    //表示有数据的日期，以及对应的体重 key=measure_date   value=weight

    Map<String, Float> mWeights = new HashMap<>();

    /**
     * 初始化图表数据
     */
    private void initData() {
        // Both lists are cleared first, because pager may have changed the length and each call
        // rebuilds them from today backwards.
        labelsX.clear();
        valuesY.clear();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        SimpleDateFormat format = new SimpleDateFormat("M-d");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        // Walks back one day per step starting from today. Inserting at index 0 puts the oldest
        // day first, so with pager = 1 index 19 is today and index 0 is 19 days ago. Days with no
        // entry in mWeights get 0, which draws the line down to the bottom of the range.
        for (int i = 0; i < pager * DAYS; i++) {
            labelsX.add(0, i == 0 ? "今天" : format.format(cal.getTime()));
            Float aFloat = mWeights.get(format2.format(cal.getTime()));
            if (aFloat == null) {
                valuesY.add(0, Float.valueOf(0));
            } else {
                valuesY.add(0, aFloat);
            }
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    /**
     * 初始化X轴和Y轴的标签
     */
    private void getAxisXYLables() {
        //X轴
        mAxisXValues.clear();
        // Reads labelsX by index up to pager * DAYS, so initData must already have run with the
        // same pager, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < pager * DAYS; i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(labelsX.get(i)));
        }
        //Y轴
        mAxisYValues.clear();
        // From 0 to 100 in steps of 10 this gives 11 values, labelled "0.0", "10.0" and so on,
        // because a float joined to "" keeps its decimal part.
        for (float i = minY; i <= maxY; i += 10) {
            mAxisYValues.add(new AxisValue(i).setLabel(i + ""));
        }
    }

    /**
     * 初始化数据的坐标点
     */
    private void getAxisPoints() {
        mPointValues.clear();
        for (int i = 0; i < pager * DAYS; i++) {
            // Each point's x is its day index, matching the X axis values, and its y is that day's
            // weight or 0.
            mPointValues.add(new PointValue(i, valuesY.get(i)));
        }
    }

    /**
     * 初始化图表
     */
    private void initLineChart() {
        List<Line> lines = new ArrayList<>();
        //初始化线，一个set集合中有多条线，line
        Line line = new Line(mPointValues).setColor(Color.parseColor(lineColor));
        line.setShape(shape);//点的圆形
        line.setCubic(isCubic);//线是否平滑
        line.setFilled(isFilled);//面积
        line.setFormatter(new SimpleLineChartValueFormatter(1)); //直接设置线上数值显示到一位小数
        line.setHasLabels(false); //不显示数值
        line.setHasLabelsOnlyForSelected(true); //点击显示数值
        line.setHasLines(hasLines); //显示线
        line.setHasPoints(hasPoints); //显示点
        // This call comes after the one-digit formatter above, so the two-decimal formatter is the
        // one last set.
        line.setFormatter(new SimpleLineChartValueFormatter(2));//直接设置线上数值显示到2位小数

        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        //X轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(hasTiltedLabels);//x轴标注是否倾斜显示
        axisX.setTextColor(textColor);//设置字颜色
        axisX.setMaxLabelChars(1);  //标签最大字符数
        axisX.setValues(mAxisXValues);//填充X轴的坐标名称
        data.setAxisXBottom(axisX);
        //y轴
        if (hasAxesY) {
            Axis axisY = new Axis();
            axisY.setHasLines(false);
            axisY.setValues(mAxisYValues);
            data.setAxisYLeft(axisY);
        }

        //设置行为属性，是否支持缩放，平移
        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        // The maximum zoom grows with the point count: for pager = 1 it is 20 / 7 + 7 ≈ 9.86, and
        // for pager = 2 it is about 12.71.
        lineChart.setMaxZoom((float) ((pager * DAYS / 7d) + 7));//最大放大
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);
        lineChart.refreshDrawableState();
        // Every redraw ends here, and initViewPoint in turn sets the load-more listener.
        initViewPoint();
    }

    /**
     * Guards the load-more path. It is cleared when a load starts and set again only after the
     * delayed rebuild, so reaching the left edge repeatedly during that second raises pager only
     * once.
     */
    boolean flag = true;

    private void initMore() {
        lineChart.setViewportChangeListener(new ViewportChangeListener() {
            @Override
            public void onViewportChanged(Viewport viewport) {
                //滑到最左侧时加载更多
                if (viewport.left == 0f && flag) {
                    Log.e("-------------", "加载更多.... " + pager);
                    flag = false;
                    // pager is raised before the rebuild, so both the new request and initData
                    // cover one more page of days.
                    pager++;
                    new AsyncTask<Long, Integer, String>() {
                        @Override
                        protected void onPreExecute() {

                        }

                        @Override
                        protected String doInBackground(Long... speed) {
                            try {
                                // Waits for the passed delay of 1000 ms off the main thread;
                                // onPostExecute then runs back on the main thread, where the chart
                                // may be changed.
                                Thread.sleep(speed[0]);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.e("doInBackground: ", speed[0] + "");
                            return "111";
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            // initDataF only starts the request. The calls after it rebuild the
                            // chart at once from what mWeights holds now, so the new page shows
                            // zeros until the request's callback rebuilds the chart again.
                            initDataF();
                            initData();
                            //有新的数据
                            getAxisXYLables();//更新x y轴
                            getAxisPoints();//更新渲染点
                            initLineChart();//刷新曲线
                            initViewPoint();//更新视图
                            flag = true;
                        }
                    }.execute(1000L);

                }
            }
        });
    }

    /**
     * 设置图表的视口
     */
    private void initViewPoint() {
        // Page 1 shows points 13 to 19 inclusive, the last seven days ending today, with the
        // vertical range pinned to minY..maxY.
        if (pager == 1) {
            //第一页单独处理，view显示最新7天的的数据
            Viewport v = new Viewport(lineChart.getMaximumViewport());
            v.bottom = minY;
            v.top = maxY;
            lineChart.setMaximumViewport(v);
            v.left = 13;
            v.right = 19;
            lineChart.setCurrentViewport(v);
        } else {
            Viewport v = new Viewport(lineChart.getMaximumViewport());
            v.bottom = minY;
            v.top = maxY;
            lineChart.setMaximumViewport(v);
            // After a load, DAYS older points are placed in front, so the day that was leftmost
            // before now sits at index DAYS; showing DAYS to DAYS + 6 keeps a seven-day window
            // starting there.
            v.left = DAYS;
            v.right = DAYS + 6;
            lineChart.setCurrentViewport(v);
        }

        // Reached on every redraw, so the viewport listener is set again each time the chart is
        // rebuilt.
        initMore();
    }
}
