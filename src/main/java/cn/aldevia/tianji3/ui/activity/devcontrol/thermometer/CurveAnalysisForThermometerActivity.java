/*
 * Shows one user's thermometer readings for one device as two pager pages: a single-day line chart
 * and a seven-day week line chart, each with max, average and min labels. onCreate reads the
 * device and user from the intent and builds both pages. It then fills a strip of seven day
 * buttons ending today and five week buttons whose end dates are seven days apart. Selecting a
 * button or paging starts a background thread that queries ThermomterHelper and posts a Message to
 * mHandler, which draws the chart and statistics on the main thread. Day results carry a request
 * number, so only the newest day query is drawn.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.thermometer;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.ThermomterMeasureBean;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.thermometerble.ThermomterHelper;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.IndexViewPagerAdapter;
import cn.aldevia.tianji3.ui.view.IndexViewPager;
import cn.aldevia.tianji3.ui.view.MyMarkerView;
import cn.aldevia.tianji3.ui.view.WeekMarkerView;
import cn.aldevia.tianji3.utils.LogUtil;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the tab buttons and the title return view registered in initView,
 * all routed through onClick.
 */
public class CurveAnalysisForThermometerActivity extends BaseActivity implements View.OnClickListener{
	private String v_mac;
	/**
	 * User id from the CUR_USERID extra; it is 0 when the extra is absent.
	 */
	private long cur_userid;
	/**
	 * Looked up by the MAC from the CUR_DeviceMAC extra; its device id keys every query in the
	 * worker threads.
	 */
	private Device device;
	private TextView btDay,btWeek;
	private static final int DAY = 1;
	private static final int WEEK = 2;
	/**
	 * Current tab, DAY or WEEK; only updateView_WMY sets it, and an unknown mode leaves it as it
	 * was.
	 */
	private int WMY_mode;
	private IndexViewPager mViewPager;
	private LineChart day,week;
	private TextView day_max,week_max;
	private TextView day_ave,week_ave;
	private TextView day_min,week_min;
	private TextView day_range,week_range;

	//day
	private Button day_item1,day_item2,day_item3,day_item4,day_item5,day_item6,day_item7;
	private ImageButton day_left,day_right;
	/**
	 * Index 0..6 into day_array of the selected day; 6 is the newest slot.
	 */
	private int day_current_index=6;
	/**
	 * Incremented by each day load. The handler draws a day result only while its arg1 still
	 * equals this value, so an older query that finishes later is dropped.
	 */
	private int day_request;
	/**
	 * Seven consecutive dates, oldest at index 0, one per day button.
	 */
	private Date[] day_array = new Date[7];
	private List<Button> day_btn_list =new ArrayList<Button>();
	/**
	 * Fixed when the activity is created and not refreshed afterwards; forward paging stops at
	 * this date.
	 */
	private Date today;

	//week
	private Button week_item1,week_item2,week_item3,week_item4,week_item5;
	private ImageButton week_left,week_right;
	/**
	 * Index 0..4 into week_array; 4 is the newest week.
	 */
	private int week_current_index=4;
	/**
	 * Five week end dates seven days apart, oldest first; each week spans its end date and the six
	 * days before it.
	 */
	private Date[] week_array = new Date[5];
	private List<Button> week_btn_list =new ArrayList<Button>();
	/**
	 * The day selected last; day paging steps one day from it when the edge of the strip is
	 * reached.
	 */
	private Date show_endDate=new Date();
	private Date show_endWeek = new Date();

	/**
	 * These lists are static, so they outlive this activity and are overwritten by each load.
	 * daybeans is assigned when the selected day's result reaches the main thread.
	 */
	public static List<ThermomterMeasureBean> weekbeans;
	public static List<ThermomterMeasureBean> daybeans;
	/**
	 * Holds the seven MM月dd日 day labels, oldest first, from the latest week result.
	 */
	public static List<String> weekbeans_time = new ArrayList<>();

	/**
	 * Created in onCreate without a looper argument, so handleMessage runs on the UI thread. What
	 * 1 marks a day result and any other value a week result.
	 */
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curve_analysis_for_thermometer);
		today = new Date(System.currentTimeMillis());
		// initView must run before initDayData and initWeekData because it fills the button lists
		// they label. initData and initHandler must run before the first loads because the worker
		// threads read device and post to mHandler.
		initView();
		initData();
		initHandler();
		initDayData(today);
		initWeekData(today);
		// Start on the newest day and the newest week, matching the end dates the two init methods
		// just set.
		day_current_index=6;
		week_current_index=4;
		updateView_day();
		updateView_week();
	}

	private void initHandler(){
		mHandler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				if(msg.what==1) {
					// A day result is skipped when a later load has already raised day_request.
					// For example, a result sent with arg1 3 is dropped after request 4 has
					// started.
					if (msg.arg1 != day_request) {
						return;
					}
					daybeans = (List<ThermomterMeasureBean>) msg.obj;
					Bundle bundle = msg.getData();
					// Index 0 of the statistics array feeds the max label, index 1 the average and
					// index 2 the min.
					float[] maxMinValue = bundle.getFloatArray("maxMinValue");
					ArrayList<String> data = bundle.getStringArrayList("data");
					showChartForDay(data);
					day_max.setText(maxMinValue[0] + "");
					// The pattern #.0 has no integer digit, so 0 formats as .0 and is padded to
					// 0.0 below; 36.54 becomes 36.5.
					DecimalFormat df = new DecimalFormat("#.0");
					String s = df.format(maxMinValue[1]);
					if (s.equals(".0")) {
						s = "0.0";
					}
					day_ave.setText(s);
					day_min.setText(maxMinValue[2] + "");
				}else{
					// Week results carry the seven daily averages as strings plus the day labels
					// under the key time.
					Bundle bundle=msg.getData();
					float[] maxMinValue = bundle.getFloatArray("maxMinValue");
					ArrayList<String> data = bundle.getStringArrayList("data");
					weekbeans_time = bundle.getStringArrayList("time");
					showChartForWeek(data);
					week_max.setText(maxMinValue[0] + "");
					DecimalFormat df = new DecimalFormat("#.0");
					String s = df.format(maxMinValue[1]);
					if (s.equals(".0")) {
						s = "0.0";
					}
					week_ave.setText(s);
					week_min.setText(maxMinValue[2] + "");
				}
			}
		};

	}

	private void initData(){
		v_mac = getIntent().getStringExtra("CUR_DeviceMAC");
		device= DeviceManage.getInstance().getDevice(v_mac);
		cur_userid=getIntent().getLongExtra("CUR_USERID",0);
	}

	private void initView(){
		btDay = (TextView) findViewById(R.id.bt_day);
		btWeek = (TextView) findViewById(R.id.bt_week);
		btDay.setOnClickListener(this);
		btWeek.setOnClickListener(this);
		findViewById(R.id.title_return).setOnClickListener(this);
		mViewPager = (IndexViewPager) findViewById(R.id.mIndexViewpager);
		// The day page is inflated and added first, so pager item 0 is the day view and item 1 the
		// week view, which updateView_WMY relies on.
		LayoutInflater inflater = getLayoutInflater();
		View vPageScond = inflater.inflate(R.layout.view_day_thermometer, null);
		View vPageThird = inflater.inflate(R.layout.view_week_thermometer, null);

		ArrayList<View> views = new ArrayList<View>();
		views.add(vPageScond);
		views.add(vPageThird);

		IndexViewPagerAdapter adapter = new IndexViewPagerAdapter(views);
		mViewPager.setAdapter(adapter);

		day = (LineChart) vPageScond.findViewById(R.id.day_lineChart);
		day_max = (TextView)vPageScond.findViewById(R.id.day_max);
		day_ave = (TextView)vPageScond.findViewById(R.id.day_ave);
		day_min = (TextView)vPageScond.findViewById(R.id.day_min);
		day_item1 = (Button) vPageScond.findViewById(R.id.bt_day_item1);
		day_item2 = (Button) vPageScond.findViewById(R.id.bt_day_item2);
		day_item3 = (Button) vPageScond.findViewById(R.id.bt_day_item3);
		day_item4 = (Button) vPageScond.findViewById(R.id.bt_day_item4);
		day_item5 = (Button) vPageScond.findViewById(R.id.bt_day_item5);
		day_item6 = (Button) vPageScond.findViewById(R.id.bt_day_item6);
		day_item7 = (Button) vPageScond.findViewById(R.id.bt_day_item7);
		// List order matches day_array indices, so button k is labelled from day_array[k].
		day_btn_list.add(day_item1);
		day_btn_list.add(day_item2);
		day_btn_list.add(day_item3);
		day_btn_list.add(day_item4);
		day_btn_list.add(day_item5);
		day_btn_list.add(day_item6);
		day_btn_list.add(day_item7);
		day_left = (ImageButton)vPageScond.findViewById(R.id.bt_day_left);
		day_right = (ImageButton)vPageScond.findViewById(R.id.bt_day_right);
		day_range = (TextView)vPageScond.findViewById(R.id.tv_day_range);


		week = (LineChart) vPageThird.findViewById(R.id.week_lineChart);
		week_max = (TextView)vPageThird.findViewById(R.id.week_max);
		week_ave = (TextView)vPageThird.findViewById(R.id.week_ave);
		week_min = (TextView)vPageThird.findViewById(R.id.week_min);
		week_item1 = (Button) vPageThird.findViewById(R.id.bt_week_item1);
		week_item2 = (Button) vPageThird.findViewById(R.id.bt_week_item2);
		week_item3 = (Button) vPageThird.findViewById(R.id.bt_week_item3);
		week_item4 = (Button) vPageThird.findViewById(R.id.bt_week_item4);
		week_item5 = (Button) vPageThird.findViewById(R.id.bt_week_item5);
		// List order matches week_array indices, so button k is labelled from week_array[k].
		week_btn_list.add(week_item1);
		week_btn_list.add(week_item2);
		week_btn_list.add(week_item3);
		week_btn_list.add(week_item4);
		week_btn_list.add(week_item5);
		week_left = (ImageButton)vPageThird.findViewById(R.id.bt_week_left);
		week_right = (ImageButton)vPageThird.findViewById(R.id.bt_week_right);
		week_range = (TextView)vPageThird.findViewById(R.id.tv_week_range);


		// Both charts are configured before any data arrives; updateView_WMY(DAY) then opens the
		// day page.
		initDayChart(day);
		initWeekChart(week);

		updateView_WMY(DAY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void updateView_WMY(int mode){
		// Both tabs are reset to the unpressed style first, so that only the chosen one ends up
		// highlighted.
		btDay.setBackground(getResources().getDrawable(R.drawable.button_lefr_normal));
		btDay.setTextColor(getResources().getColor(R.color.white));
		btWeek.setBackground(getResources().getDrawable(R.drawable.button_right_normal));
		btWeek.setTextColor(getResources().getColor(R.color.white));

		switch (mode) {

			case DAY:
				WMY_mode=DAY;
				btDay.setBackground(getResources().getDrawable(R.drawable.button_lefr_press));
				btDay.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				mViewPager.setCurrentItem(0);
				break;
			case WEEK:
				WMY_mode=WEEK;
				btWeek.setBackground(getResources().getDrawable(R.drawable.button_right_press));
				btWeek.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				mViewPager.setCurrentItem(1);
				break;
			default:
				break;
		}
	}

	private void initWeekChart(LineChart lineChart){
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
		lineChart.setNoDataTextDescription("没有测量数据");
		lineChart.setDescription("");
		lineChart.setTouchEnabled(true);
		// Same settings as the day chart, apart from the marker class shown on highlighted points.
		WeekMarkerView mv = new WeekMarkerView(this, R.layout.custom_marker_view);
		lineChart.setMarkerView(mv);
		lineChart.setDrawGridBackground(false);
		lineChart.setGridBackgroundColor(Color.TRANSPARENT);
		lineChart.setDragEnabled(true);

		lineChart.setScaleEnabled(false);
		lineChart.setDragEnabled(true);
		// 设置是否缩放
		lineChart.setPinchZoom(true);

		// At most 11 x positions show at once; showChartForDay relies on this when it zooms long
		// days.
		lineChart.setVisibleXRangeMaximum(11f);

		lineChart.setExtraOffsets(30f, 50f, 50f, 30f);

		YAxis yAxis = lineChart.getAxisLeft();
		// The left axis is fixed at 0 to 50 with exactly six labels, which gives steps of 10
		// whatever the readings are.
		yAxis.setAxisMaxValue(50f);
		yAxis.setAxisMinValue(0f);
		yAxis.setLabelCount(6, true);

		Legend l =day.getLegend();
		l.setEnabled(false);

		//设置白色透明的背景
		lineChart.setBackgroundColor(0x00FFFFFF);
	}

	private void initDayChart(LineChart lineChart){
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
		lineChart.setNoDataTextDescription("没有测量数据");
		lineChart.setDescription("");
		lineChart.setTouchEnabled(true);
		// The marker view appears on the highlighted point, which the show methods set to the
		// newest reading.
		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
		lineChart.setMarkerView(mv);
		lineChart.setDrawGridBackground(false);
		lineChart.setGridBackgroundColor(Color.TRANSPARENT);
		lineChart.setDragEnabled(true);

		lineChart.setScaleEnabled(false);
		lineChart.setDragEnabled(true);
		// 设置是否缩放
		lineChart.setPinchZoom(true);

		lineChart.setVisibleXRangeMaximum(11f);

		lineChart.setExtraOffsets(30f, 50f, 50f, 30f);

		YAxis yAxis = lineChart.getAxisLeft();
		yAxis.setAxisMaxValue(50f);
		yAxis.setAxisMinValue(0f);
		yAxis.setLabelCount(6, true);

		Legend l =day.getLegend();
		l.setEnabled(false);
		//设置白色透明的背景
		lineChart.setBackgroundColor(0x00FFFFFF);
	}

	private void showChartForWeek(List<String> beans){
		week.clear();
		week.setData(getLineData(beans));
		// Highlights the last point in data set 0, which is the selected week's end day, so its
		// marker shows. The week list always holds seven entries.
		week.highlightValue(week.getXAxis().getValues().size() - 1, 0);


		Legend mLegend = week.getLegend();  // 设置比例图标示，就是那个一组y的value的
		mLegend.setXEntrySpace(10f);//x轴比例
		mLegend.setYEntrySpace(5f);//y轴比例图标
		mLegend.setEnabled(false);
		mLegend.setYOffset(10f);//直线左右的轴的位置比例图
		mLegend.setFormSize(8f);
		mLegend.setMaxSizePercent(0.8f);
		//添加动画
		week.animateX(500);
	}

	private void showChartForDay(List<String> beans){

		day.clear();
		day.setData(getLineData(beans));
		// With no readings the chart stays empty, and the zoom and highlight steps are skipped.
		if(beans.size()>0){
			// fitScreen undoes the zoom from a previous day before the new factor is applied, so
			// zoom factors do not compound.
			day.fitScreen();
			day.highlightValue(day.getXAxis().getValues().size() - 1, 0);
			if(day.getXAxis().getValues().size()>11){
				// Zooming by (n-1)/10 leaves about 11 points across the width. With 31 points
				// scaleX is 3.0, and moveViewToX(20) then shows indices 20 to 30, the newest
				// readings.
				Float scaleX = (day.getXAxis().getValues().size()-1) / Float.valueOf(10);
				Log.v("chartdbg", "day.getScaleX"+day.getScaleX());
				Log.v("chartdbg", "scaleX"+scaleX);
				day.zoom(scaleX,1,0,0);
				day.moveViewToX(day.getXAxis().getValues().size()-11);
			}else{
				// A factor of 1 keeps the fitted full view for 11 points or fewer.
				day.zoom(1,1,0,0);
			}
		}

		Legend mLegend = day.getLegend();  // 设置比例图标示，就是那个一组y的value的
		mLegend.setXEntrySpace(10f);//x轴比例
		mLegend.setYEntrySpace(5f);//y轴比例图标
		mLegend.setEnabled(false);
		mLegend.setYOffset(10f);//直线左右的轴的位置比例图
		mLegend.setFormSize(8f);
		mLegend.setMaxSizePercent(0.8f);
		//添加动画
		day.animateX(500);
	}

	/**
	 * LineData的生成
	 * @return LineData
	 */
	private LineData getLineData(List<String> list) {
		//x轴的标注
		ArrayList<String> xValues = new ArrayList<String>();
		// The x labels are only positions 0..n-1, because the charts hide their x-axis labels.
		for (int i = 0; i < list.size(); i++) {
			xValues.add(i+"");
		}

		//y轴的数据
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		for (int i = 0; i <list.size(); i++) {
			// Each string is parsed with Float.parseFloat, so it needs a dot as decimal separator;
			// .0 parses as 0.
			yValues.add(new Entry(Float.parseFloat(list.get(i)), i));
		}

		//y轴数据集
		LineDataSet lineDataSet = new LineDataSet(yValues, null);

		lineDataSet.setCircleRadius(4);//显示的圆形大小
		lineDataSet.setLineWidth(1f);// 线宽
		lineDataSet.setColor(Color.WHITE);// 线的颜色
		lineDataSet.setValueTextSize(12f);
		lineDataSet.setCircleColor(Color.WHITE);

		lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
		lineDataSet.setDrawValues(false);
		lineDataSet.setDrawHighlightIndicators(false);

		ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		lineDataSets.add(lineDataSet); // add the datasets

		//创建LineData对象 属于LineChart折线图的数据集合
		LineData lineData = new LineData(xValues, lineDataSets);
		return lineData;
	}

	/**
	 * Sets the range label to the given day in MM月dd日 form.
	 */
	private void updateView_day(Date end){
		day_range.setText(getDayStr(end));
		end.getDate();
	}

	/**
	 * Formats in the default time zone; 5 March formats as 03月05日.
	 */
	private String getDayStr(Date end){
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");//设置日期格式
		return df.format(end);
	}

	/**
	 * These helpers shift by calendar days in the default time zone, so the result keeps its
	 * wall-clock time and rolls over month and year ends. reduceWeek on 3 March in a non-leap year
	 * gives 24 February.
	 */
	private Date reduceWeek(Date end){
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);
		gc.add(Calendar.DAY_OF_MONTH, -7);
		return gc.getTime();
	}

	/**
	 * Five weeks back; week paging moves by exactly this amount.
	 */
	private Date reduce35day(Date end){
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);
		gc.add(Calendar.DAY_OF_MONTH, -35);
		return gc.getTime();
	}

	private Date reduceDay(Date end){
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);
		gc.add(Calendar.DAY_OF_MONTH, -1);
		return gc.getTime();
	}

	private Date addDay(Date end){
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);
		gc.add(Calendar.DAY_OF_MONTH, 1);
		return gc.getTime();
	}

	private Date addWeek(Date end){
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);
		gc.add(Calendar.DAY_OF_MONTH, 7);
		return gc.getTime();
	}

	private Date add35Day(Date end){
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);
		gc.add(Calendar.DAY_OF_MONTH, 35);
		return gc.getTime();
	}

	/**
	 * Adds the signed count as given, so reduceDay(d, -6) is six days before d and a positive
	 * count moves forward.
	 */
	private Date reduceDay(Date end,int day){
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);
		gc.add(Calendar.DAY_OF_MONTH, day);
		return gc.getTime();
	}


	/**
	 * Month arithmetic clamps the day: 31 March minus one month is the last day of February.
	 */
	private Date reduceMonth(Date end){
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);
		gc.add(Calendar.MONTH, -1);
		return gc.getTime();
	}

	private Date addMonth(Date end){
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);
		gc.add(Calendar.MONTH, 1);
		return gc.getTime();
	}

	/**
	 * 29 February minus one year clamps to 28 February.
	 */
	private Date reduceYear(Date end){
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);
		gc.add(Calendar.YEAR, -1);
		return gc.getTime();
	}

	private Date addYear(Date end){
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);
		gc.add(Calendar.YEAR, 1);
		return gc.getTime();
	}

	private void updateView_day() {
		// The paging anchor becomes the selected day, not the last day of the strip, so edge
		// paging steps one day from what is shown.
		show_endDate = day_array[day_current_index];
		updateView_DateItem(day_current_index);
		day_range.setText(getDayStr(day_array[day_current_index]));
		final Date selected = day_array[day_current_index];
		// Pre-incremented so this load holds the newest number; the handler compares it with
		// day_request.
		final int request = ++day_request;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The query takes the selected day's timestamp as captured when the load starts.
				List<ThermomterMeasureBean> beans=ThermomterHelper.getInstance().getMeasureRecordsByUserForDay2(cur_userid, device.getDeviceID(), selected.getTime());
				LogUtil.i_test("check---  useid:"+cur_userid+"  deviceid:"+device.getDeviceID()+"  time:"+selected.getTime());
				ArrayList<String> data = new ArrayList<>();
				// Readings are passed as strings in query order, and getLineData turns them back
				// into floats.
				for (int i = 0; i <beans.size(); i++) {
					data.add(beans.get(i).getMeasureValue() + "");
				}
				// The statistics window runs from 00:00:00 of the selected day to 00:00:00 of the
				// next day; setHours(24) rolls the date forward by one day.
				Date start_date = new Date(selected.getTime());
				start_date.setHours(0);
				start_date.setMinutes(0);
				start_date.setSeconds(0);
				Date end_date = new Date(selected.getTime());
				end_date.setHours(24);
				end_date.setMinutes(0);
				end_date.setSeconds(0);
				float[] maxMinValue = ThermomterHelper.getInstance().getMaxandMinMeasureRecordsByUserandDevice(
						cur_userid, device.getDeviceID(), start_date.getTime(), end_date.getTime());
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("data", data);
				bundle.putFloatArray("maxMinValue", maxMinValue);
				msg.what = 1;
				msg.arg1 = request;
				// The raw beans travel in obj and become daybeans on the main thread.
				msg.obj = beans;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}).start();

	}

	private void updateView_week() {
		show_endWeek = week_array[week_current_index];
		updateView_DateItem_week(week_current_index);
		// The range label spans all five weeks, from six days before the first week's end through
		// the last week's end: 35 days in all.
		Date first_date = reduceDay(week_array[0],-6);
		week_range.setText(getDayStr(first_date)+" - "+getDayStr(week_array[week_array.length-1]));
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> times = new ArrayList<>();
				ArrayList<String> data = new ArrayList<>();
				// j runs from 7 down to 1, so offsets run from -6 to 0 and the days are added
				// oldest first, ending on the selected week's end.
				for(int j = 7;j>0;j--) {
					Date date = reduceDay(week_array[week_current_index],-j+ 1);
					Date start_date = new Date(date.getTime());
					start_date.setHours(0);
					start_date.setMinutes(0);
					start_date.setSeconds(0);
					Date end_date = new Date(date.getTime());
					end_date.setHours(24);
					end_date.setMinutes(0);
					end_date.setSeconds(0);
					float[] maxMinValue = ThermomterHelper.getInstance().getMaxandMinMeasureRecordsByUserandDevice(
							cur_userid, device.getDeviceID(), start_date.getTime(), end_date.getTime());
					// Locale.US keeps a dot separator so getLineData can parse the string; a day
					// whose average is 0 formats as .0.
					final DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
					// Each chart point is that day's average, index 1 of the statistics array.
					String s = df.format(maxMinValue[1]);
					data.add(s);
					times.add(getDayStr(date));
				}
				// The whole-week statistics span from 00:00:00 of the first charted day up to
				// 00:00:00 after the end day, aligned like the per-day windows.
				Date lastDate = reduceDay(week_array[week_current_index],-6);
				lastDate.setHours(0);
				lastDate.setMinutes(0);
				lastDate.setSeconds(0);
				Date weekEnd = new Date(week_array[week_current_index].getTime());
				weekEnd.setHours(24);
				weekEnd.setMinutes(0);
				weekEnd.setSeconds(0);
				float[] maxMinValue = ThermomterHelper.getInstance().getMaxandMinMeasureRecordsByUserandDevice(
						cur_userid, device.getDeviceID(), lastDate.getTime(), weekEnd.getTime());
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("data", data);
				bundle.putFloatArray("maxMinValue", maxMinValue);
				bundle.putStringArrayList("time", times);
				msg.what = 2;
				msg.setData(bundle);
				mHandler.sendMessage(msg);

			}
		}).start();
	}

	/**
	 * Returns the seven-day span that ends on end, for example 03月01日-03月07日 for 7 March.
	 */
	private String getWeekStr(Date end){
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");//设置日期格式
		String temp =df.format(end);
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);
		gc.add(Calendar.DAY_OF_MONTH, -6);
		String result=df.format(gc.getTime())+"-"+ temp;
		return result;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void updateView_DateItem_week(int index){
		week_item1.setBackgroundColor(Color.TRANSPARENT);
		week_item2.setBackgroundColor(Color.TRANSPARENT);
		week_item3.setBackgroundColor(Color.TRANSPARENT);
		week_item4.setBackgroundColor(Color.TRANSPARENT);
		week_item5.setBackgroundColor(Color.TRANSPARENT);
		week_item1.setTextColor(Color.WHITE);
		week_item2.setTextColor(Color.WHITE);
		week_item3.setTextColor(Color.WHITE);
		week_item4.setTextColor(Color.WHITE);
		week_item5.setTextColor(Color.WHITE);

		switch (index) {

			case 0:
				week_item1.setBackground(getResources().getDrawable(R.drawable.button_item_press));
				week_item1.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				break;
			case 1:
				week_item2.setBackground(getResources().getDrawable(R.drawable.button_item_press));
				week_item2.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				break;
			case 2:
				week_item3.setBackground(getResources().getDrawable(R.drawable.button_item_press));
				week_item3.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				break;
			case 3:
				week_item4.setBackground(getResources().getDrawable(R.drawable.button_item_press));
				week_item4.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				break;
			case 4:
				week_item5.setBackground(getResources().getDrawable(R.drawable.button_item_press));
				week_item5.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				break;
			default:
				break;
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void updateView_DateItem(int index){
		day_item1.setBackgroundColor(Color.TRANSPARENT);
		day_item2.setBackgroundColor(Color.TRANSPARENT);
		day_item3.setBackgroundColor(Color.TRANSPARENT);
		day_item4.setBackgroundColor(Color.TRANSPARENT);
		day_item5.setBackgroundColor(Color.TRANSPARENT);
		day_item6.setBackgroundColor(Color.TRANSPARENT);
		day_item7.setBackgroundColor(Color.TRANSPARENT);
		day_item1.setTextColor(Color.WHITE);
		day_item2.setTextColor(Color.WHITE);
		day_item3.setTextColor(Color.WHITE);
		day_item4.setTextColor(Color.WHITE);
		day_item5.setTextColor(Color.WHITE);
		day_item6.setTextColor(Color.WHITE);
		day_item7.setTextColor(Color.WHITE);

		switch (index) {

			case 0:
				day_item1.setBackground(getResources().getDrawable(R.drawable.button_item_press));
				day_item1.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				break;
			case 1:
				day_item2.setBackground(getResources().getDrawable(R.drawable.button_item_press));
				day_item2.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				break;
			case 2:
				day_item3.setBackground(getResources().getDrawable(R.drawable.button_item_press));
				day_item3.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				break;
			case 3:
				day_item4.setBackground(getResources().getDrawable(R.drawable.button_item_press));
				day_item4.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				break;
			case 4:
				day_item5.setBackground(getResources().getDrawable(R.drawable.button_item_press));
				day_item5.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				break;
			case 5:
				day_item6.setBackground(getResources().getDrawable(R.drawable.button_item_press));
				day_item6.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				break;
			case 6:
				day_item7.setBackground(getResources().getDrawable(R.drawable.button_item_press));
				day_item7.setTextColor(getResources().getColor(R.color.text_color_ff8314));
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the seven day-of-month numbers ending at end, oldest first, because each is inserted
	 * at the front. For 2 March in a non-leap year this gives 24, 25, 26, 27, 28, 1, 2.
	 */
	private List<String> getWeekDate(Date end){
		List<String> result =new ArrayList<String>();
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(end);

		for(int i=0;i<7;i++){
			result.add(0,""+ gc.get(Calendar.DAY_OF_MONTH));
			gc.add(Calendar.DAY_OF_MONTH, -1);
		}
		return result;
	}



	private void initDayData(Date date){
		for(int i=0;i<day_array.length;i++){
			// Fills from the end backwards in fixed 24-hour steps, so index 6 is date itself.
			// 24*60*60*1000*i stays within int because i is at most 6, giving 518,400,000.
			day_array[day_array.length-i-1]=new Date(date.getTime()-24*60*60*1000*i);
		}
		for(int i=0;i<day_btn_list.size();i++){
			// Buttons show the day of the month without padding.
			day_btn_list.get(i).setText(""+day_array[i].getDate());
		}
	}

	private void initWeekData(Date date){
		for(int i=0;i<week_array.length;i++){
			// The last slot is date itself, and each earlier slot ends seven more days back.
			if(i==week_array.length-1){
				week_array[i]=new Date(date.getTime());
			}else{
				// Index i ends (4-i) weeks before date, so index 0 is 28 days earlier.
				Date new_date = reduceDay(date,-(4-i)*7);
				week_array[i]=new_date;
			}
		}
		for(int i=0;i<week_btn_list.size();i++){
			// Labels start six days before each end date, and single-digit days are zero-padded,
			// so a week ending 7 March shows 01~07.
			Date start = new Date(week_array[i].getTime()-6*24*60*60*1000L);
			String start_date;
			if(start.getDate()<10){
				start_date = "0"+start.getDate();
			}else{
				start_date = ""+start.getDate();
			}
			String end_date;
			if(week_array[i].getDate()<10){
				end_date = "0"+week_array[i].getDate();
			}else{
				end_date = ""+week_array[i].getDate();
			}
			week_btn_list.get(i).setText(start_date+"~"+end_date);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_return:
				finish();
				break;

			case R.id.bt_week:
				updateView_WMY(WEEK);
				break;
			case R.id.bt_day:
				updateView_WMY(DAY);
				break;

			case R.id.bt_day_left:
				// Inside the strip, only the selection moves.
				if(day_current_index>0){
					day_current_index--;
					updateView_day();
				}else{
					// At the left edge show_endDate is day_array[0], so the strip is rebuilt to
					// end on the day before it, and that day is selected. A strip of 1 to 7 March
					// becomes 22 to 28 February in a non-leap year, with index 6 selected.
					show_endDate = reduceDay(show_endDate);
					initDayData(show_endDate);
					day_current_index=day_array.length-1;
					updateView_day();
				}
				break;
			case R.id.bt_day_right:
				// Moving forward stops once the shown day is today's date.
				if(show_endDate.getYear()!=today.getYear() || show_endDate.getMonth()!=today.getMonth()
						|| show_endDate.getDate()!=today.getDate()){
					if(day_current_index<day_array.length-1){
						day_current_index++;
						updateView_day();
					}else{
						// At the right edge the strip slides forward by one day, and the new day
						// is selected.
						show_endDate = addDay(show_endDate);
						initDayData(show_endDate);
						day_current_index=day_array.length-1;
						updateView_day();
					}
				}
				break;
			case R.id.bt_day_item1:
				// Item buttons only change the selection within the current strip and reload that
				// day.
				day_current_index = 0;
				updateView_day();
				break;
			case R.id.bt_day_item2:
				day_current_index = 1;
				updateView_day();
				break;
			case R.id.bt_day_item3:
				day_current_index = 2;
				updateView_day();
				break;
			case R.id.bt_day_item4:
				day_current_index = 3;
				updateView_day();
				break;
			case R.id.bt_day_item5:
				day_current_index = 4;
				updateView_day();
				break;
			case R.id.bt_day_item6:
				day_current_index = 5;
				updateView_day();
				break;
			case R.id.bt_day_item7:
				day_current_index = 6;
				updateView_day();
				break;

			case R.id.bt_week_left:
				// Rebuilds five weeks ending 35 days before the current last end date and selects
				// the newest one. A block ending 31 March moves to one ending 24 February.
				Date left_date = reduce35day(week_array[week_array.length-1]);
				initWeekData(left_date);
				week_current_index = 4;
				updateView_week();
				break;
			case R.id.bt_week_right:
				// Forward paging is allowed only while the last week's end is not today's date. Each
				// step moves 35 days.
				Date last_end = week_array[week_array.length-1];
				if(last_end.getYear()!=today.getYear() || last_end.getMonth()!=today.getMonth()
						|| last_end.getDate()!=today.getDate()){
					// Both directions step 35 days, so paging back k times and then forward k
					// times returns to a block ending today.
					Date right_date = add35Day(week_array[week_array.length-1]);
					initWeekData(right_date);
					week_current_index = 4;
					updateView_week();
				}
				break;
			case R.id.bt_week_item1:
				// Item buttons only change which of the five weeks is loaded; week_array is
				// unchanged.
				week_current_index = 0;
				updateView_week();
				break;
			case R.id.bt_week_item2:
				week_current_index = 1;
				updateView_week();
				break;
			case R.id.bt_week_item3:
				week_current_index = 2;
				updateView_week();
				break;
			case R.id.bt_week_item4:
				week_current_index = 3;
				updateView_week();
				break;
			case R.id.bt_week_item5:
				week_current_index = 4;
				updateView_week();
				break;
			default:
				break;
		}
	}
}
