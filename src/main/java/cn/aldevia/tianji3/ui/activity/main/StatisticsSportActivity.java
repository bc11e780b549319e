/*
 * Shows weekly or monthly sport statistics for one motion type: kilometres per day as a column
 * chart, plus totals for distance, time, calories and pace. The motion type comes from a spinner
 * filled from the intent, the week/month choice from a radio group, and the date range from a
 * date-selector view. Each change updates the shared fields type, start, end, position and index,
 * then calls getDataFromServer. The reply is parsed into a StatisticsBean. setData2View fills
 * results and the text views, and initColumnChart redraws the week or month chart from results.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.StatisticsBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.view.MyColumnChartView;
import cn.aldevia.tianji3.ui.view.SelectAnalyzeDateView;
import cn.aldevia.tianji3.ui.view.spinner.MyNiceSpinner;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.TimeUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class StatisticsSportActivity extends FragmentActivity implements
		View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	@Bind(R.id.iv_left)
	ImageView mIvLeft;
	@Bind(R.id.nice_spinner)
	MyNiceSpinner mNiceSpinner;
	@Bind(R.id.rb_sport_week)
	RadioButton mRbSportWeek;
	@Bind(R.id.rb_sport_month)
	RadioButton mRbSportMonth;
	@Bind(R.id.column_chart)
	MyColumnChartView mColumnChart;
	@Bind(R.id.tv_km)
	TextView mTvKm;
	@Bind(R.id.tv_time)
	TextView mTvTime;
	@Bind(R.id.tv_space)
	TextView mTvSpace;
	@Bind(R.id.tv_value)
	TextView mTvValue;
	@Bind(R.id.rg_statisticsSport)
    RadioGroup rgStatisticsSport;
    @Bind(R.id.select_analyze_date_view)
    SelectAnalyzeDateView selectAnalyzeDateView;

    /**
     * Motion-type ids from the intent, parallel by index to dataList, so spinner position p
     * selects listTypeId.get(p).
     */
    private ArrayList<String> listTypeId=new ArrayList<>();

	private ArrayList<String> dataList= new ArrayList<>();
	private Context mContext=this;
	private ColumnChartData data;

	private static final int DEFAULT_DATA = 0;
	private static final int SUBCOLUMNS_DATA = 1;
	private static final int STACKED_DATA = 2;
	private static final int NEGATIVE_SUBCOLUMNS_DATA = 3;
	private static final int NEGATIVE_STACKED_DATA = 4;
	private int dataType=0;
	private boolean hasAxes = true;
	private boolean hasAxesNames = false;
	private boolean hasLabels = true;
	private boolean hasLabelForSelected = false;

    private String type;
	/**
	 * Period bounds in milliseconds, taken from the date selector; getDataFromServer sends them as
	 * whole seconds.
	 */
	long start,end;
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
	String[] date = { "一", "二", "三", "四", "五", "六", "日" };//X轴的标注
	/**
	 * Number of periods back from the current one. getDayOfMonth uses it as a month offset, so it
	 * is reset to 0 whenever the motion type or mode changes.
	 */
	int position=0;
    /**
     * 0 means weekly and 1 means monthly. It picks the column count in setData2View and the chart
     * builder in initColumnChart.
     */
    int index=0;
	private int numColumns;
	/**
	 * Kilometres per column. It starts as seven zeros, so the first week chart can be drawn before
	 * any reply.
	 */
	private float[] results=new float[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_sport);
		ButterKnife.bind(this);
        // The intent must carry both lists, and the id list must be non-empty, because type takes
        // its first entry.
        listTypeId=getIntent().getStringArrayListExtra("id");
        dataList=getIntent().getStringArrayListExtra("name");
		// Removing and re-inserting at the same index keeps order and size, so the names stay
		// aligned with listTypeId.
		for(int i=0;i<dataList.size();i++){
			String s=dataList.get(i)+"统计";
			dataList.remove(i);
			dataList.add(i,s);
		}
		type=listTypeId.get(0);
		// initData runs first so start and end hold the selector's range for the request. The week
		// chart is then drawn from the zeroed results, and setData2View redraws it when the reply
		// arrives.
		initData();
        getDataFromServer();
		initWeekColumnChart();
		initListener();
	}

	/**
	 * Returns the number of days in the month that lies position months before today. Setting the
	 * day to 1 and then rolling the date by -1 wraps within that month to its last day without
	 * changing the month. For example, position 1 in a non-leap March moves to February 1, then
	 * rolls to February 28, giving 28.
	 */
	public int getDayOfMonth() {
		Calendar cal = Calendar.getInstance();//获取一个日期
		cal.setTime(new Date());
		cal.add(Calendar.MONTH, -position);//往前推position个月
		cal.set(Calendar.DATE, 1);//设置为该月第一天
		cal.roll(Calendar.DATE, -1);//回滚到该月最后一天，即该月总天数
		LogUtil.i_test(cal.get(Calendar.DATE)+"numColumns");
		return (cal.get(Calendar.DATE));
	}

	/**
	 *
	 * 初始化按周显示的柱状图
	 */
	private void initWeekColumnChart() {
		// 设置是否有数字指示
		mColumnChart.setValueSelectionEnabled(hasLabelForSelected);
		mColumnChart.setOnValueTouchListener(new ValueTouchListener());
		generateWeekData();
	}

	public void initMonthColumnChart(){
		mColumnChart.setValueSelectionEnabled(hasLabelForSelected);
		mColumnChart.setOnValueTouchListener(new ValueTouchListener());
		generateMonthData();
	}

	private void initData() {
		start=selectAnalyzeDateView.getStartTime();
		end=selectAnalyzeDateView.getEndTime();
		mNiceSpinner.setGravity(Gravity.CENTER);
		mNiceSpinner.attachDataSource(dataList);
		mNiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// A new motion type resets to the current week: position becomes 0 and the
				// selector moves to offset 0 in week mode before start and end are read back.
				type=listTypeId.get(position);
			StatisticsSportActivity.this.position=0;
				selectAnalyzeDateView.setMonthOrWeek(0,0);
				start=selectAnalyzeDateView.getStartTime();
				end=selectAnalyzeDateView.getEndTime();
				// If week is already checked, the data is fetched here. Otherwise checking it
				// fires onCheckedChanged, which does the fetch, so each path requests once.
				if (mRbSportWeek.isChecked()) {
					getDataFromServer();
				}else {
                    mRbSportWeek.setChecked(true);
                }
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}

		});
	}

	/**
	 * Sends the motion type and the current range, so type, start and end must be set before
	 * calling. For example, a start of 1500000000000 ms is sent as start_time "1500000000".
	 */
	private void getDataFromServer() {
        Map<String, String> map = new HashMap<>();
        map.put("motion_type",type);
		map.put("start_time",""+start/1000);
		map.put("end_time",""+end/1000);
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		LogUtil.i_test("motion_type"+type+"start_time"+dateFormat.format(new Date(start))+"end_time"+dateFormat.format(new Date(end)));
		HttpUtils.getByMap("http://api-h.sportstats.example/webapp/sport_scheme/sportCount", map, new HttpCallback<String>() {
			@Override
			public void onSuc(String s) {
				try {
					// Parsing into a JSONObject first rejects a body that is not a JSON object,
					// and then nothing on screen changes.
					new JSONObject(s);
					Gson gson=new Gson();
					StatisticsBean home=gson.fromJson(s, new TypeToken<StatisticsBean>(){}.getType());
					setData2View(home);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErr(Throwable throwable, boolean b) {
				// Only an HttpException is examined: its body's "message", when present, is shown
				// as a toast. Other errors are only logged.
				LogUtil.i_test(throwable.getMessage()+"SSS");
                if (throwable instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) throwable;
                    try {
                        String result = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(),errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
			}
		});
	}

	/**
	 * Sizes results for the mode, then walks day by day from start while stepping through the
	 * records. j advances only when a record's begin time (in seconds, hence ×1000) formats to the
	 * current month and day, so records are expected in ascending day order with at most one per
	 * day. Example: a week starting Monday with records for Tuesday and Thursday sets results[1]
	 * and results[3] and leaves the rest 0.
	 */
	private void setData2View(StatisticsBean home) {
        if (index==0) {//如果是按周统计，设置7个柱子的Column
            numColumns=7;
        } else {
            numColumns=getDayOfMonth();
        }
        results=new float[numColumns];

		List<StatisticsBean.ResultBean> result=home.getResult();

		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(start);
		SimpleDateFormat simpleDateFormat;
		simpleDateFormat=new SimpleDateFormat("MM月dd日");
        if(result.size()!=0){
        	for(int i=0,j=0;i<results.length&&j<result.size();i++){
        		StatisticsBean.ResultBean resultBean=result.get(j);
        		String timestamp = resultBean.getMotion_begin_time();
        		String date=simpleDateFormat.format(new Date(Long.parseLong(timestamp) * 1000));
        		if (simpleDateFormat.format(calendar.getTime()).equals(date)) {
        			results[i]=resultBean.getKilometers();//得到每天的公里数
        			j++;
        		}
        		calendar.add(Calendar.DATE,1);
        	}
       }

		// The reply must carry at least one total entry; only the first is used.
		StatisticsBean.TotalBean total = home.getTotal().get(0);//得到总共的记录
		float total_kilometers = total.getTotal_kilometers();
		String km=total_kilometers+"";
		// Shows at most four characters of the float's text; for example, 12.3456 becomes "12.3".
		if(km.length()>4){
			mTvKm.setText(km.substring(0,4));//设置总共公里
		}else {
			mTvKm.setText(km);
		}

		int total_calorie = total.getTotal_calorie();
		mTvValue.setText(total_calorie+"");//设置总共卡路里

		int total_motion_time = total.getTotal_motion_time();
		mTvTime.setText(TimeUtils.secToTime(total_motion_time));//设置总共用时

		if(total_kilometers!=0) {
			// Pace in minutes per kilometre, found as seconds divided by kilometres divided by 60.
			// For example, 1800 s over 5 km gives 6.0. A zero distance shows "- -" instead.
			String per=total_motion_time/total_kilometers/60+"";
			if(per.length()>4){
				mTvSpace.setText(per.substring(0,4));
			}else {
				mTvSpace.setText(per);
			}
		}else {
			mTvSpace.setText("- -");
		}
        //刷新柱状图
        initColumnChart();
	}

	/**
	 * A date-selector change copies its position and range into the fields and refetches, leaving
	 * index as the radio group set it.
	 */
	private void initListener() {
		mIvLeft.setOnClickListener(this);
        rgStatisticsSport.setOnCheckedChangeListener(this);
        selectAnalyzeDateView.setOnItemSelectedListener(new SelectAnalyzeDateView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int position, long start, long end, int index) {
				StatisticsSportActivity.this.position=position;
				StatisticsSportActivity.this.start=start;
				StatisticsSportActivity.this.end=end;
                getDataFromServer();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Fixed Monday-to-Sunday labels at x positions 0 to 6.
	 */
	private void getWeekAxisXLables() {
		mAxisXValues.clear();
		for (int i = 0; i < date.length; i++) {
			mAxisXValues.add(new AxisValue(i).setLabel(date[i]));
		}
	}

	/**
	 * Column i is labelled with day i+1, so numColumns must already be set by setData2View.
	 */
	private void getMonthAxisXLables() {
		mAxisXValues.clear();
		for (int i = 1; i <=numColumns; i++) {
			mAxisXValues.add(new AxisValue(i-1).setLabel(i+""));
		}
	}

	/**
	 * Both callbacks are empty, so touching a column triggers nothing here.
	 */
	private class ValueTouchListener implements
			ColumnChartOnValueSelectListener {
		@Override
		public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
		}

		@Override
		public void onValueDeselected() {

		}
	}

	/**
	 * Builds one orange single-value column per day from results. results must hold at least
	 * numColumns entries, which setData2View ensures by sizing it from the same count. Value
	 * labels are off here.
	 */
	private void generateMonthData() {
		getMonthAxisXLables();
		int numSubcolumns = 1;
		List<Column> columns = new ArrayList<Column>();

		for (int i = 0; i < numColumns; ++i) {
			List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
			for (int j = 0; j < numSubcolumns; ++j) {
				values
						.add(new SubcolumnValue(results[i], getResources()
								.getColor(R.color.orange)).setLabel(results[i] + ""));
			}
			Column column = new Column(values);
			column.setHasLabels(false);
			column.setHasLabelsOnlyForSelected(true);
			columns.add(column);
		}
		data = new ColumnChartData(columns);
		// Set value label text color
		data.setValueLabelsTextColor(getResources().getColor(
				R.color.gray_b6b6b6));

		if (hasAxes) {
			Axis axisX = new Axis();
	        Axis axisY = new Axis().setHasLines(true);
			if (hasAxesNames) {
				axisX.setName("日期");//X轴
				axisY.setName("公里");//Y轴
			}
			axisX.setMaxLabelChars(4);

			LogUtil.i_test(axisX.getMaxLabelChars()+"max");
			axisX.setLineColor(getResources().getColor(R.color.orange));
			axisX.setTextColor(getResources().getColor(R.color.black_424242));
			axisY.setTextColor(getResources().getColor(R.color.black_424242));

			data.setAxisXBottom(axisX);
			data.setAxisYLeft(axisY);
			axisX.setValues(mAxisXValues);
		} else {
			data.setAxisXBottom(null);
			data.setAxisYLeft(null);
		}
		mColumnChart.setColumnChartData(data);
	}

	/**
	 * The local numColumns shadows the field, so this chart always reads results[0..6] and shows
	 * value labels because hasLabels is true.
	 */
	private void generateWeekData() {
		getWeekAxisXLables();
		int numSubcolumns = 1;
		int numColumns = 7;
		List<Column> columns = new ArrayList<Column>();

			for (int i = 0; i < numColumns; ++i) {
				List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
				for (int j = 0; j < numSubcolumns; ++j) {
					values
							.add(new SubcolumnValue(results[i], getResources()
									.getColor(R.color.orange)).setLabel(results[i] + ""));
				}
				Column column = new Column(values);
				column.setHasLabels(hasLabels);
				column.setHasLabelsOnlyForSelected(hasLabelForSelected);
				columns.add(column);
			}

		data = new ColumnChartData(columns);
		// Set value label text color
		data.setValueLabelsTextColor(getResources().getColor(
				R.color.gray_b6b6b6));

		if (hasAxes) {
			Axis axisX = new Axis();
			Axis axisY = new Axis().setHasLines(true);
			if (hasAxesNames) {
				axisX.setName("星期");//X轴
				axisY.setName("公里");//Y轴
			}
			LogUtil.i_test(axisX.getMaxLabelChars()+"max");
			axisX.setLineColor(getResources().getColor(R.color.orange));
			axisX.setTextColor(getResources().getColor(R.color.black_424242));
			axisY.setTextColor(getResources().getColor(R.color.black_424242));
			axisX.setValues(mAxisXValues);
			data.setAxisXBottom(axisX);
			data.setAxisYLeft(axisY);
		} else {
			data.setAxisXBottom(null);
			data.setAxisYLeft(null);
		}

		mColumnChart.setColumnChartData(data);
	}

	/**
	 * The two checks are exclusive, and any index other than 0 or 1 draws nothing.
	 */
	public void initColumnChart() {
		// 设置柱状图的样子
		if (index==0) {
		initWeekColumnChart();
		}
		if (index==1) {
			initMonthColumnChart();
	    }
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		position=0;
		switch (i) {
			case R.id.rb_sport_week:
				index=0;
				break;
			case R.id.rb_sport_month:
				index=1;
				break;
		}
		// The selector computes the range for the chosen mode at offset 0, and it is read back
		// before refetching. setData2View then sizes and redraws the chart for the new mode.
		selectAnalyzeDateView.setMonthOrWeek(index,position);
		start=selectAnalyzeDateView.getStartTime();
		end=selectAnalyzeDateView.getEndTime();
        getDataFromServer();
	}
}
