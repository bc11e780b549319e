/*
 * Loads the last thirty days of scale records from a web API, stores ten body metrics by date and
 * draws each metric as a 30-point line chart. It also rates today's weight against a range derived
 * from height. onCreate binds views, registers with EventBus, draws the charts once in initView
 * and then starts initData. That request fills the per-metric date maps; each initX method then
 * turns dates into chart indices and redraws, and showText updates the verdict. A weight entered
 * in the ruler popup is posted by recordWeight, which triggers a fresh initData, while taps on
 * metric rows pass through profile, Bluetooth, permission and login checks before opening
 * TZActivity.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.adddev.SetUserInfoActivity;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.tz.TZActivity;
import cn.aldevia.tianji3.ui.view.dialog.RulerWeightPopuwindow;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ItemViewUtils;
import cn.aldevia.tianji3.utils.LineChartUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.MathUtils;
import cn.aldevia.tianji3.utils.MyDateUtils;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.kitnew.ble.QNUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * Screen with ten 30-day charts of body-composition values and today's weight verdict. Views bound
 * by ButterKnife must be bound before initView runs, and EventBus stays registered from onCreate
 * until the screen is left or destroyed, so it keeps receiving events while paused.
 */
public class BodyIndexActivity extends BaseActivity implements View.OnClickListener {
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
    /**
     * frame_right is bound as a RelativeLayout, unlike frame_left, so the layout must use that
     * widget type for this id.
     */
    @Bind(R.id.frame_right)
    RelativeLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    /**
     * While the profile is incomplete, mTvBody is the prompt that opens SetUserInfoActivity.
     * showText hides it as soon as it shows a weight verdict.
     */
    @Bind(R.id.tv_body)
    TextView mTvBody;
    /**
     * Every verdict branch in showText hides tv_haha, and tv_standard carries the verdict text.
     */
    @Bind(R.id.tv_haha)
    TextView tv_haha;
    @Bind(R.id.tv_standard)
    TextView tv_standard;
    /**
     * srovll is the page's ScrollView. touchListener decides on every move event whether it may
     * take over the gesture.
     */
    @Bind(R.id.srovll)
    ScrollView srovll;
    /**
     * ll_body holds the verdict or the profile prompt. It is hidden when the profile is complete
     * but no weight is stored for today.
     */
    @Bind(R.id.ll_body)
    LinearLayout ll_body;

    /**
     * This field is bound to line_chart_bmi, the same id that initView also looks up into
     * mLineChartBMI. The charts are drawn through mLineChartBMI.
     */
    @Bind(R.id.line_chart_bmi)
    LineChartView mLineChartBmi;
    /**
     * ButterKnife does not bind this chart; initView fills it with findViewById. It is the only
     * chart that does not get touchListener.
     */
    private LineChartView mLineChartWeight;

    /**
     * These rows are shown while a metric has no data. Each one is hidden by its initX method once
     * a nonzero value falls within the 30 days, and each one is a click target that leads to
     * measuring.
     */
    @Bind(R.id.ll_fat_rate)
    LinearLayout mLlFatRate;
    @Bind(R.id.ll_water_fraction)
    LinearLayout mLlWaterFraction;
    @Bind(R.id.ll_bone_mass)
    LinearLayout mLlBoneMass;
    @Bind(R.id.ll_skeletal_muscle_rate)
    LinearLayout mLlSkeletalMuscleRate;
    @Bind(R.id.ll_visceral_fat_grade)
    LinearLayout mLlVisceralFatGrade;
    @Bind(R.id.ll_protein)
    LinearLayout mLlProtein;
    @Bind(R.id.ll_basal_metabolic_rate)
    LinearLayout mLlBasalMetabolicRate;
    @Bind(R.id.ll_subcutaneous_fat_rate)
    LinearLayout mLlSubcutaneousFatRate;

    // 体重（kg）
    LinearLayout lienar_weight;
    /**
     * Like mLineChartWeight, each chart field below is found by id in initView. Each sits next to
     * the lienar_ row that holds its heading.
     */
    private LineChartView mLineChartBMI;
    // BMI
    LinearLayout lienar_bmi;
    private LineChartView mLineChartFatRate;
    // 体脂肪率
    LinearLayout lienar_body_fat_rate;
    private LineChartView mLineChartWaterFraction;
    // 体水分率
    LinearLayout lienar_body_water_fraction;
    private LineChartView mLineChartBoneMass;
    // 骨量
    LinearLayout lienar_bone_mass;
    private LineChartView mLineChartSkeletalMuscleRate;
    // 骨骼肌率
    LinearLayout lienar_skeletal_muscle_rate;
    private LineChartView mLineChartVisceralFatGrade;
    // 内脏脂肪等级
    LinearLayout lienar_visceral_fat_grade;
    private LineChartView mLineChartProtein;
    // 蛋白质
    LinearLayout lienar_protein;
    private LineChartView mLineChartBasalMetabolicRate;
    // 基础代谢率
    LinearLayout lienar_basal_metabolic_rate;
    private LineChartView mLineChartSubcutaneousFatRate;
    // 皮下脂肪率
    LinearLayout lienar_subcutaneous_fat_rate;
    /**
     * True when the profile lacks sex, height or birthday. While it is set, tapping a metric opens
     * SetUserInfoActivity instead of the measuring screen. initView sets it afresh each time.
     */
    private boolean perfectInfo = false;
    /**
     * This value is passed to every LineChartUtils.setLineChat call, and nothing in this class
     * sets it to true.
     */
    private boolean hasAxesY = false;


    /**
     * This is the number of days on each chart and the length of every labelsX and valuesY array.
     * Index totalDays - 1 is today and index 0 is 29 days earlier.
     */
    public static int totalDays = 30;

    /**
     * Maps a yyyy-MM-dd date string to its chart index. Every initX method writes the same 30
     * entries into this one shared map.
     */
    Map<String, Integer> dateData = new HashMap<>();
    /**
     * The shared calendar is reset to the current time at the start of every initX method except
     * initBoneMass, which uses a local one.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * format produces the short x-axis labels. format2 produces the lookup keys, which must match
     * the measure_date strings from the server or no point is placed.
     */
    SimpleDateFormat format = new SimpleDateFormat("M-d");
    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Each metric has the same chart state: the point and axis lists handed to the chart, 30
     * labels and 30 values by index, and a date-to-value map that initData fills. The suffixes 1
     * to 9 repeat this pattern for BMI, fat rate, water, bone mass, skeletal muscle, visceral fat,
     * protein, basal metabolic rate and subcutaneous fat.
     */
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    private List<AxisValue> mAxisYValues = new ArrayList<>();
    String[] labelsX = new String[totalDays];
    float[] valuesY = new float[totalDays];
    Map<String, Float> mWeights = new HashMap<>();
    /**
     * This is the top of the weight chart's y axis. Each max*Y value bounds both the label loop
     * and the range passed to setLineChat.
     */
    private float maxWeightY = 150.0f;

    private List<PointValue> mPointValues1 = new ArrayList<>();
    private List<AxisValue> mAxisXValues1 = new ArrayList<>();
    private List<AxisValue> mAxisYValues1 = new ArrayList<>();
    String[] labelsX1 = new String[totalDays];
    float[] valuesY1 = new float[totalDays];
    Map<String, Float> mBMI = new HashMap<>();
    private float maxBMIY = 50.0f;

    private List<PointValue> mPointValues2 = new ArrayList<>();
    private List<AxisValue> mAxisXValues2 = new ArrayList<>();
    private List<AxisValue> mAxisYValues2 = new ArrayList<>();
    String[] labelsX2 = new String[totalDays];
    float[] valuesY2 = new float[totalDays];
    Map<String, Float> mFatRates = new HashMap<>();
    private float maxFatRateY = 100.0f;

    private List<PointValue> mPointValues3 = new ArrayList<>();
    private List<AxisValue> mAxisXValues3 = new ArrayList<>();
    private List<AxisValue> mAxisYValues3 = new ArrayList<>();
    String[] labelsX3 = new String[totalDays];
    float[] valuesY3 = new float[totalDays];
    Map<String, Float> mWaterFractions = new HashMap<>();
    private float maxWaterFractionY = 100.0f;

    private List<PointValue> mPointValues4 = new ArrayList<>();
    private List<AxisValue> mAxisXValues4 = new ArrayList<>();
    private List<AxisValue> mAxisYValues4 = new ArrayList<>();
    String[] labelsX4 = new String[totalDays];
    float[] valuesY4 = new float[totalDays];
    Map<String, Float> mBoneMasss = new HashMap<>();
    private float maxBoneMassY = 10.0f;

    private List<PointValue> mPointValues5 = new ArrayList<>();
    private List<AxisValue> mAxisXValues5 = new ArrayList<>();
    private List<AxisValue> mAxisYValues5 = new ArrayList<>();
    String[] labelsX5 = new String[totalDays];
    float[] valuesY5 = new float[totalDays];
    Map<String, Float> mSkeletalMuscleRates = new HashMap<>();
    private float maxSkeletalMuscleRateY = 100.0f;

    private List<PointValue> mPointValues6 = new ArrayList<>();
    private List<AxisValue> mAxisXValues6 = new ArrayList<>();
    private List<AxisValue> mAxisYValues6 = new ArrayList<>();
    String[] labelsX6 = new String[totalDays];
    float[] valuesY6 = new float[totalDays];
    Map<String, Float> mVisceralFatGrades = new HashMap<>();
    private float maxVisceralFatGradeY = 20.0f;

    private List<PointValue> mPointValues7 = new ArrayList<>();
    private List<AxisValue> mAxisXValues7 = new ArrayList<>();
    private List<AxisValue> mAxisYValues7 = new ArrayList<>();
    String[] labelsX7 = new String[totalDays];
    float[] valuesY7 = new float[totalDays];
    Map<String, Float> mProteins = new HashMap<>();
    private float maxProteinY = 100.0f;

    private List<PointValue> mPointValues8 = new ArrayList<>();
    private List<AxisValue> mAxisXValues8 = new ArrayList<>();
    private List<AxisValue> mAxisYValues8 = new ArrayList<>();
    String[] labelsX8 = new String[totalDays];
    float[] valuesY8 = new float[totalDays];
    Map<String, Float> mBasalMetabolicRates = new HashMap<>();
    private float maxBasalMetabolicRateY = 2000.0f;

    private List<PointValue> mPointValues9 = new ArrayList<>();
    private List<AxisValue> mAxisXValues9 = new ArrayList<>();
    private List<AxisValue> mAxisYValues9 = new ArrayList<>();
    String[] labelsX9 = new String[totalDays];
    float[] valuesY9 = new float[totalDays];
    Map<String, Float> mSubcutaneousFatRates = new HashMap<>();
    private float maxSubcutaneousFatRateY = 100.0f;
    /**
     * The popup's confirm handler computes this BMI, and recordWeight sends it.
     */
    private float bmi = 0.0f;
    /**
     * Not read or written anywhere in this class; initData sends page_num as an empty string.
     */
    private int page_num = 1;
    /**
     * Measure time of the first record in the latest response. It is posted with the "weight"
     * event when the screen is left.
     */
    private String mMeasure_time;
    /**
     * Being static, it keeps the last weight from any instance and can be read without an
     * instance.
     */
    public static String mWeight;
    /**
     * The end of the requested range in milliseconds, set again each time initData runs.
     */
    private long mCurrentDayTime;

    /**
     * Lets a chart keep horizontal drags while vertical drags still scroll the page. x0 and y0
     * hold the previous touch position, and all the charts that use this single listener share
     * them.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        float x0 = 0.0f;
        float y0 = 0.0f;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Worked example: a move of dx 10 and dy 15 gives 18 > 15, so the ScrollView
                    // is told not to intercept. A move of dx 5 and dy 15 gives 9 < 15, so the
                    // ScrollView may take over and scroll.
                    float dx = Math.abs(event.getX() - x0);
                    float dy = Math.abs(event.getY() - y0);
                    x0 = event.getX();
                    y0 = event.getY();
                    srovll.requestDisallowInterceptTouchEvent(dx * 1.8 > dy);
                    break;
                case MotionEvent.ACTION_DOWN:
                    x0 = event.getX();
                    y0 = event.getY();
                    break;
            }
            // Returning false leaves the event to the chart's own touch handling, so dragging and
            // zooming in the chart still work.
            return false;
        }
    };

    /**
     * Holds the metric name for the click code. The fallthrough chain in onClick fills it, and the
     * handler resets it to empty before finishing.
     */
    String title = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind and before the findViewById calls in
        // initView, or those lookups find nothing.
        setContentView(R.layout.activity_body_index);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, or earlier when the user leaves through
        // back or the left icon. Registering before initData means no event posted during the
        // request is missed.
        EventBus.getDefault().register(this);
        // On this first run the date maps are still empty, so every chart starts with zeros.
        // initData redraws the charts once its response arrives.
        initView();
        initData();
    }

    /**
     * Finds the unbound rows and charts, gives each row its heading through ItemViewUtils, sets
     * the profile flag and the click handlers, and draws all ten charts from the current maps. It
     * runs again on the "info" event, which sets every listener anew and appends to the axis lists
     * again.
     */
    private void initView() {

        lienar_weight = (LinearLayout) findViewById(R.id.lienar_weight);
        lienar_bmi = (LinearLayout) findViewById(R.id.lienar_bmi);
        lienar_body_fat_rate = (LinearLayout) findViewById(R.id.lienar_body_fat_rate);
        lienar_body_water_fraction = (LinearLayout) findViewById(R.id.lienar_body_water_fraction);
        lienar_bone_mass = (LinearLayout) findViewById(R.id.lienar_bone_mass);
        lienar_skeletal_muscle_rate = (LinearLayout) findViewById(R.id.lienar_skeletal_muscle_rate);
        lienar_visceral_fat_grade = (LinearLayout) findViewById(R.id.lienar_visceral_fat_grade);
        lienar_protein = (LinearLayout) findViewById(R.id.lienar_protein);
        lienar_basal_metabolic_rate = (LinearLayout) findViewById(R.id.lienar_basal_metabolic_rate);
        lienar_subcutaneous_fat_rate = (LinearLayout) findViewById(R.id.lienar_subcutaneous_fat_rate);

        mLineChartSubcutaneousFatRate = (LineChartView) findViewById(R.id.line_chart_subcutaneous_fat_rate);
        mLineChartBasalMetabolicRate = (LineChartView) findViewById(R.id.line_chart_basal_metabolic_rate);
        mLineChartProtein = (LineChartView) findViewById(R.id.line_chart_protein);
        mLineChartVisceralFatGrade = (LineChartView) findViewById(R.id.line_chart_visceral_fat_grade);
        mLineChartSkeletalMuscleRate = (LineChartView) findViewById(R.id.line_chart_skeletal_muscle_rate);
        mLineChartBoneMass = (LineChartView) findViewById(R.id.line_chart_bone_mass);
        mLineChartWaterFraction = (LineChartView) findViewById(R.id.line_chart_water_fraction);
        mLineChartFatRate = (LineChartView) findViewById(R.id.line_chart_fat_rate);
        mLineChartBMI = (LineChartView) findViewById(R.id.line_chart_bmi);
        mLineChartWeight = (LineChartView) findViewById(R.id.line_chart_weight);
        // Each row gets its heading string and an empty string and null for the other two
        // arguments, which ItemViewUtils interprets.
        ItemViewUtils.itemClickView(lienar_weight, getString(R.string.weight_kg), "", null);
        ItemViewUtils.itemClickView(lienar_bmi, getString(R.string.bmi), "", null);
        ItemViewUtils.itemClickView(lienar_body_fat_rate, getString(R.string.body_fat_rate), "", null);
        ItemViewUtils.itemClickView(lienar_body_water_fraction, getString(R.string.body_water_fraction), "", null);
        ItemViewUtils.itemClickView(lienar_bone_mass, getString(R.string.bone_mass), "", null);
        ItemViewUtils.itemClickView(lienar_skeletal_muscle_rate, getString(R.string.skeletal_muscle_rate), "", null);
        ItemViewUtils.itemClickView(lienar_visceral_fat_grade, getString(R.string.visceral_fat_grade), "", null);
        ItemViewUtils.itemClickView(lienar_protein, getString(R.string.protein), "", null);
        ItemViewUtils.itemClickView(lienar_basal_metabolic_rate, getString(R.string.basal_metabolic_rate), "", null);
        ItemViewUtils.itemClickView(lienar_subcutaneous_fat_rate, getString(R.string.subcutaneous_fat_rate), "", null);

        // Reset first, so that a profile completed since the last run clears the flag. The profile
        // counts as incomplete when sex is empty or "3", or when height or birthday is empty or
        // "0".
        this.perfectInfo = false;
        if (User.getInstance().getSex().equals("") || User.getInstance().getSex().equals("3") ||
                User.getInstance().getHight().equals("0") || User.getInstance().getHight().equals("") ||
                User.getInstance().getBirthday().equals("0") || User.getInstance().getBirthday().equals("")) {
            this.perfectInfo = true;
        }

        // Repeats the same test. An incomplete profile makes the prompt open SetUserInfoActivity.
        // A complete one hides ll_body until showText finds a weight for today.
        if (User.getInstance().getSex().equals("") || User.getInstance().getSex().equals("3") ||
                User.getInstance().getHight().equals("0") || User.getInstance().getHight().equals("") ||
                User.getInstance().getBirthday().equals("0") || User.getInstance().getBirthday().equals("")) {
            mTvBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BodyIndexActivity.this.startActivity(new Intent(BodyIndexActivity.this, SetUserInfoActivity.class));
                }
            });
        } else {
            ll_body.setVisibility(View.GONE);
        }
        // In the title bar, the center title, the left icon and the right icon all route through
        // onClick. They open DemoActivity, leave the screen and open the weight popup, in that
        // order.
        mTvCenter.setText(R.string.body_index);
        mIvLeft.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_add);
        mTvCenter.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        // Only these eight rows lead to measuring. The weight and BMI rows get no click handler
        // here.
        mLlFatRate.setOnClickListener(this);
        mLlWaterFraction.setOnClickListener(this);
        mLlBoneMass.setOnClickListener(this);
        mLlSkeletalMuscleRate.setOnClickListener(this);
        mLlVisceralFatGrade.setOnClickListener(this);
        mLlProtein.setOnClickListener(this);
        mLlBasalMetabolicRate.setOnClickListener(this);
        mLlSubcutaneousFatRate.setOnClickListener(this);


        // Nine charts share touchListener so that horizontal drags stay with the chart inside the
        // ScrollView.
        mLineChartSubcutaneousFatRate.setOnTouchListener(touchListener);
        mLineChartBasalMetabolicRate.setOnTouchListener(touchListener);
        mLineChartProtein.setOnTouchListener(touchListener);
        mLineChartVisceralFatGrade.setOnTouchListener(touchListener);
        mLineChartSkeletalMuscleRate.setOnTouchListener(touchListener);
        mLineChartBoneMass.setOnTouchListener(touchListener);
        mLineChartWaterFraction.setOnTouchListener(touchListener);
        mLineChartFatRate.setOnTouchListener(touchListener);
        mLineChartBMI.setOnTouchListener(touchListener);

        // Draws every chart from whatever the maps hold at this point: zeros on the first call,
        // the last loaded data when called again.
        initWeight();
        initBMI();
        initFatRate();
        initWaterFraction();
        initBoneMass();
        initSkeletalMuscleRate();
        initVisceralFatGrade();
        initProtein();
        initBasalMetabolicRate();
        initSubcutaneousFatRate();
    }


    @Override
    protected void onResume() {
        // Marks code 005-05 with 1 on resume and with 2 on pause, bracketing the time the screen
        // is in the foreground.
        super.onResume();
        CalculateEventUtils.markAction(this, "005-05", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "005-05", 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);

    }


    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        switch (event.getMsg()) {
            // "weight" only reloads the data. "info" also rebuilds the views and the profile flag,
            // then calls showText straight away with the data already held, before the new
            // response arrives.
            case "weight":
                initData();
                break;
            case "info":
                initView();
                initData();
                showText();
                break;
        }
    }

    /**
     * Sets the verdict under the charts from today's stored weight. With an incomplete profile it
     * only sets the prompt's click handler. Otherwise it compares today's entry in mWeights with a
     * range of 0.8 to 1.2 times height minus 105.
     */
    private void showText() {
        String currentdate = MyDateUtils.getTodayStr("yyyy-MM-dd");
        if (User.getInstance().getSex().equals("") || User.getInstance().getSex().equals("3") ||
                User.getInstance().getHight().equals("0") || User.getInstance().getHight().equals("") ||
                User.getInstance().getBirthday().equals("0") || User.getInstance().getBirthday().equals("")) {
            mTvBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BodyIndexActivity.this.startActivity(new Intent(BodyIndexActivity.this, SetUserInfoActivity.class));
                }
            });
        } else {
            // Parsed only once the profile check has passed, so the height is set. A weight never
            // chosen may be empty and counts as "0".
            float userHeight = Float.parseFloat(User.getInstance().getHeight());
            float userWeight = Float.parseFloat(TextUtils.isEmpty(User.getInstance().getWeight()) ? "0" : User.getInstance().getWeight());
            // Worked example: height 170 gives an ideal of 65, a low bound of 52 and a high bound
            // of 78. A weight of 50 counts as lean, 70 as standard, and 78 or more as overweight.
            float idealWeight = userHeight - 105;
            float idealLowWeight = (float) (idealWeight * 0.8);
            float idealHighWeight = (float) (idealWeight * 1.2);
            // Only today's yyyy-MM-dd key counts. A weight measured only yesterday leaves ll_body
            // hidden.
            if (mWeights.containsKey(currentdate)) {
                float weight = mWeights.get(currentdate);
                LogUtil.debug("mWeight:" + weight);
                // The three branches differ only in the verdict string. Each one shows ll_body and
                // tv_standard and hides tv_haha and the profile prompt.
                if (weight < idealLowWeight) {
                    ll_body.setVisibility(View.VISIBLE);
                    tv_standard.setVisibility(View.VISIBLE);
                    tv_standard.setText(R.string.lean_weight);
                    tv_haha.setVisibility(View.GONE);
                    mTvBody.setVisibility(View.GONE);
                } else if (weight >= idealLowWeight && weight < idealHighWeight) {
                    ll_body.setVisibility(View.VISIBLE);
                    tv_standard.setVisibility(View.VISIBLE);
                    tv_standard.setText(R.string.standard_weight);
                    tv_haha.setVisibility(View.GONE);
                    mTvBody.setVisibility(View.GONE);
                } else if (weight >= idealHighWeight) {
                    ll_body.setVisibility(View.VISIBLE);
                    tv_standard.setVisibility(View.VISIBLE);
                    tv_standard.setText(R.string.overweight);
                    tv_haha.setVisibility(View.GONE);
                    mTvBody.setVisibility(View.GONE);
                }
            } else {
                ll_body.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the 30-day axis, then places each stored value at its day's index. A stored date
     * outside these 30 days has no dateData entry and is skipped.
     */
    private void initSubcutaneousFatRate() {
        cal.setTime(new Date());
        // The label today goes at the last index. The loop then steps back one day at a time, so i
        // = 1, yesterday, lands at index 28 and i = 29 lands at index 0.
        labelsX9[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        for (int i = 1; i < totalDays; i++) {
            cal.add(Calendar.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX9[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        for (String s : mSubcutaneousFatRates.keySet()) {
            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY9[index] = mSubcutaneousFatRates.get(s);
            // Hides the empty-state row as soon as one nonzero value falls within the 30 days.
            // Nothing in this class shows the row again.
            if (mSubcutaneousFatRates.size() > 0 && mSubcutaneousFatRates.get(s) != 0) {
                mLlSubcutaneousFatRate.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < labelsX9.length; i++) {
            mAxisXValues9.add(new AxisValue(i).setLabel(labelsX9[i]));
        }
        // Labels step by 10 from LineChartUtils.minY up to and including the maximum. A metric
        // with a small maximum, such as bone mass at 10, therefore gets very few y labels.
        for (float i = LineChartUtils.minY; i <= maxSubcutaneousFatRateY; i += 10) {
            mAxisYValues9.add(new AxisValue(i).setLabel(i + ""));
        }

        // Cleared and rebuilt so the chart gets exactly one point per day, 30 in all. A day
        // without a mapped value keeps whatever valuesY9 already holds there, which is zero at
        // first.
        mPointValues9.clear();
        for (int i = 0; i < valuesY9.length; i++) {
            mPointValues9.add(new PointValue(i, valuesY9[i]));
        }

        // Passes the points, the x labels, the y labels and the maximum to LineChartUtils, which
        // configures and draws the chart.
        LineChartUtils.setLineChat(mLineChartSubcutaneousFatRate, mPointValues9, mAxisXValues9, hasAxesY,
                mAxisYValues9, maxSubcutaneousFatRateY);
    }

    /**
     * Follows the same steps as initSubcutaneousFatRate for basal metabolic rate, with a y maximum
     * of 2000 and the mLlBasalMetabolicRate row.
     */
    private void initBasalMetabolicRate() {
        cal.setTime(new Date());
        labelsX8[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        for (int i = 1; i < totalDays; i++) {
            cal.add(Calendar.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX8[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        for (String s : mBasalMetabolicRates.keySet()) {
            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY8[index] = mBasalMetabolicRates.get(s);
            if (mBasalMetabolicRates.size() > 0 && mBasalMetabolicRates.get(s) != 0) {
                mLlBasalMetabolicRate.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < labelsX8.length; i++) {
            mAxisXValues8.add(new AxisValue(i).setLabel(labelsX8[i]));
        }
        for (float i = LineChartUtils.minY; i <= maxBasalMetabolicRateY; i += 10) {
            mAxisYValues8.add(new AxisValue(i).setLabel(i + ""));
        }

        mPointValues8.clear();
        for (int i = 0; i < valuesY8.length; i++) {
            mPointValues8.add(new PointValue(i, valuesY8[i]));
        }

        LineChartUtils.setLineChat(mLineChartBasalMetabolicRate, mPointValues8, mAxisXValues8, hasAxesY,
                mAxisYValues8, maxBasalMetabolicRateY);
    }

    /**
     * Follows the same steps as initSubcutaneousFatRate for protein, with a y maximum of 100 and
     * the mLlProtein row.
     */
    private void initProtein() {
        cal.setTime(new Date());
        labelsX7[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        for (int i = 1; i < totalDays; i++) {
            cal.add(Calendar.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX7[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        for (String s : mProteins.keySet()) {
            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY7[index] = mProteins.get(s);
            if (mProteins.size() > 0 && mProteins.get(s) != 0) {
                mLlProtein.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < labelsX7.length; i++) {
            mAxisXValues7.add(new AxisValue(i).setLabel(labelsX7[i]));
        }
        for (float i = LineChartUtils.minY; i <= maxProteinY; i += 10) {
            mAxisYValues7.add(new AxisValue(i).setLabel(i + ""));
        }

        mPointValues7.clear();
        for (int i = 0; i < valuesY7.length; i++) {
            mPointValues7.add(new PointValue(i, valuesY7[i]));
        }

        LineChartUtils.setLineChat(mLineChartProtein, mPointValues7, mAxisXValues7, hasAxesY,
                mAxisYValues7, maxProteinY);
    }

    /**
     * Follows the same steps as initSubcutaneousFatRate for visceral fat level, with a y maximum
     * of 20 and the mLlVisceralFatGrade row.
     */
    private void initVisceralFatGrade() {
        cal.setTime(new Date());
        labelsX6[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        for (int i = 1; i < totalDays; i++) {
            cal.add(Calendar.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX6[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        for (String s : mVisceralFatGrades.keySet()) {
            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY6[index] = mVisceralFatGrades.get(s);
            if (mVisceralFatGrades.size() > 0 && mVisceralFatGrades.get(s) != 0) {
                mLlVisceralFatGrade.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < labelsX6.length; i++) {
            mAxisXValues6.add(new AxisValue(i).setLabel(labelsX6[i]));
        }
        for (float i = LineChartUtils.minY; i <= maxVisceralFatGradeY; i += 10) {
            mAxisYValues6.add(new AxisValue(i).setLabel(i + ""));
        }

        mPointValues6.clear();
        for (int i = 0; i < valuesY6.length; i++) {
            mPointValues6.add(new PointValue(i, valuesY6[i]));
        }

        LineChartUtils.setLineChat(mLineChartVisceralFatGrade, mPointValues6, mAxisXValues6, hasAxesY,
                mAxisYValues6, maxVisceralFatGradeY);
    }

    /**
     * Follows the same steps as initSubcutaneousFatRate for skeletal muscle rate, with a y maximum
     * of 100 and the mLlSkeletalMuscleRate row.
     */
    private void initSkeletalMuscleRate() {
        cal.setTime(new Date());
        labelsX5[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        for (int i = 1; i < totalDays; i++) {
            cal.add(Calendar.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX5[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        for (String s : mSkeletalMuscleRates.keySet()) {
            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY5[index] = mSkeletalMuscleRates.get(s);
            if (mSkeletalMuscleRates.size() > 0 && mSkeletalMuscleRates.get(s) != 0) {
                mLlSkeletalMuscleRate.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < labelsX5.length; i++) {
            mAxisXValues5.add(new AxisValue(i).setLabel(labelsX5[i]));
        }
        for (float i = LineChartUtils.minY; i <= maxSkeletalMuscleRateY; i += 10) {
            mAxisYValues5.add(new AxisValue(i).setLabel(i + ""));
        }

        mPointValues5.clear();
        for (int i = 0; i < valuesY5.length; i++) {
            mPointValues5.add(new PointValue(i, valuesY5[i]));
        }

        LineChartUtils.setLineChat(mLineChartSkeletalMuscleRate, mPointValues5, mAxisXValues5, hasAxesY,
                mAxisYValues5, maxSkeletalMuscleRateY);
    }

    /**
     * Follows the same steps as initSubcutaneousFatRate for bone mass, with a y maximum of 10.
     */
    private void initBoneMass() {
        // This local calendar shadows the shared cal field. It starts at the current time, so the
        // result is the same as resetting cal.
        Calendar cal = Calendar.getInstance();
        labelsX4[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        for (int i = 1; i < totalDays; i++) {
            cal.add(Calendar.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX4[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        for (String s : mBoneMasss.keySet()) {
            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY4[index] = mBoneMasss.get(s);
            if (mBoneMasss.size() > 0 && mBoneMasss.get(s) != 0) {
                mLlBoneMass.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < labelsX4.length; i++) {
            mAxisXValues4.add(new AxisValue(i).setLabel(labelsX4[i]));
        }
        for (float i = LineChartUtils.minY; i <= maxBoneMassY; i += 10) {
            mAxisYValues4.add(new AxisValue(i).setLabel(i + ""));
        }

        mPointValues4.clear();
        for (int i = 0; i < valuesY4.length; i++) {
            mPointValues4.add(new PointValue(i, valuesY4[i]));
        }
        LineChartUtils.setLineChat(mLineChartBoneMass, mPointValues4, mAxisXValues4, hasAxesY,
                mAxisYValues4, maxBoneMassY);
    }

    /**
     * Follows the same steps as initSubcutaneousFatRate for body water rate, with a y maximum of
     * 100 and the mLlWaterFraction row.
     */
    private void initWaterFraction() {
        cal.setTime(new Date());
        labelsX3[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        for (int i = 1; i < totalDays; i++) {
            cal.add(Calendar.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX3[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        for (String s : mWaterFractions.keySet()) {
            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY3[index] = mWaterFractions.get(s);
            if (mWaterFractions.size() > 0 && mWaterFractions.get(s) != 0) {
                mLlWaterFraction.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < labelsX3.length; i++) {
            mAxisXValues3.add(new AxisValue(i).setLabel(labelsX3[i]));
        }
        for (float i = LineChartUtils.minY; i <= maxWaterFractionY; i += 10) {
            mAxisYValues3.add(new AxisValue(i).setLabel(i + ""));
        }

        mPointValues3.clear();
        for (int i = 0; i < valuesY3.length; i++) {
            mPointValues3.add(new PointValue(i, valuesY3[i]));
        }
        LineChartUtils.setLineChat(mLineChartWaterFraction, mPointValues3, mAxisXValues3, hasAxesY,
                mAxisYValues3, maxWaterFractionY);
    }

    /**
     * Follows the same steps as initSubcutaneousFatRate for body fat percentage, with a y maximum
     * of 100 and the mLlFatRate row.
     */
    private void initFatRate() {
        cal.setTime(new Date());
        labelsX2[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        for (int i = 1; i < totalDays; i++) {
            cal.add(Calendar.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX2[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        for (String s : mFatRates.keySet()) {
            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY2[index] = mFatRates.get(s);
            if (mFatRates.size() > 0 && mFatRates.get(s) != 0) {
                mLlFatRate.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < labelsX2.length; i++) {
            mAxisXValues2.add(new AxisValue(i).setLabel(labelsX2[i]));
        }
        for (float i = LineChartUtils.minY; i <= maxFatRateY; i += 10) {
            mAxisYValues2.add(new AxisValue(i).setLabel(i + ""));
        }

        mPointValues2.clear();
        for (int i = 0; i < valuesY2.length; i++) {
            mPointValues2.add(new PointValue(i, valuesY2[i]));
        }
        LineChartUtils.setLineChat(mLineChartFatRate, mPointValues2, mAxisXValues2, hasAxesY,
                mAxisYValues2, maxFatRateY);
    }

    /**
     * Maps BMI values to the 30 days like the other methods, with a y maximum of 50. It has no
     * empty-state row to hide.
     */
    private void initBMI() {
        cal.setTime(new Date());
        labelsX1[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        for (int i = 1; i < totalDays; i++) {
            cal.add(Calendar.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX1[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        for (String s : mBMI.keySet()) {
            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY1[index] = mBMI.get(s);
        }
        for (int i = 0; i < labelsX1.length; i++) {
            mAxisXValues1.add(new AxisValue(i).setLabel(labelsX1[i]));
        }
        for (float i = LineChartUtils.minY; i <= maxBMIY; i += 10) {
            mAxisYValues1.add(new AxisValue(i).setLabel(i + ""));
        }
        mPointValues1.clear();
        for (int i = 0; i < valuesY1.length; i++) {
            mPointValues1.add(new PointValue(i, valuesY1[i]));
        }

        LineChartUtils.setLineChat(mLineChartBMI, mPointValues1, mAxisXValues1, hasAxesY,
                mAxisYValues1, maxBMIY);
    }

    /**
     * Maps weights to the 30 days like the other methods, with a y maximum of 150. It has no
     * empty-state row to hide.
     */
    private void initWeight() {
        cal.setTime(new Date());
        labelsX[totalDays - 1] = "今天";
        dateData.put(format2.format(cal.getTime()), totalDays - 1);
        for (int i = 1; i < totalDays; i++) {
            cal.add(Calendar.DATE, -1);
            String str = format.format(cal.getTime());
            Log.e("initData: ", str);
            labelsX[totalDays - i - 1] = str;
            dateData.put(format2.format(cal.getTime()), totalDays - i - 1);
        }
        for (String s : mWeights.keySet()) {
            Integer index = dateData.get(s);
            if (index == null) continue;
            valuesY[index] = mWeights.get(s);
        }
        for (int i = 0; i < labelsX.length; i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(labelsX[i]));
        }
        for (float i = LineChartUtils.minY; i <= maxWeightY; i += 10) {
            mAxisYValues.add(new AxisValue(i).setLabel(i + ""));
        }

        mPointValues.clear();
        for (int i = 0; i < valuesY.length; i++) {
            mPointValues.add(new PointValue(i, valuesY[i]));
        }
        LineChartUtils.setLineChat(mLineChartWeight, mPointValues, mAxisXValues, hasAxesY,
                mAxisYValues, maxWeightY);
    }


    /**
     * Requests the records from thirty days ago until now and, on success, fills the ten date
     * maps, redraws every chart and refreshes the verdict. Nothing here clears the maps, so a date
     * keeps its earlier value unless a new record with the same date replaces it.
     */
    private void initData() {
        // Both the success handler and the error handler dismiss the progress indicator.
        showProgress();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // The range reaches 30 days back, but the charts only cover today and the 29 days before
        // it. A record from exactly 30 days ago is stored but finds no index when the charts are
        // drawn.
        cal.add(Calendar.DATE, -30);
        long beginTime = cal.getTime().getTime();
        mCurrentDayTime = new Date().getTime();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page_num", "");
        paramsMap.put("page_size", "");
        // Times are sent as whole seconds since the epoch; for example, 5,123 ms becomes 5.
        // page_num and page_size are sent empty and type is 1.
        paramsMap.put("measure_bigin_time_begin", beginTime / 1000 + "");
        paramsMap.put("measure_bigin_time_end", mCurrentDayTime / 1000 + "");
        paramsMap.put("type", "1");
        HttpUtils.postByMapPlus("https://api-h.health-scale.example/webapp/Constitutionanalyzerindex/lists", paramsMap,
                new HttpCallBackWithTips<String>(this) {
            @Override
            public void onSuc(String result) {
                LogUtil.debug("result:>>" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // result is an object whose keys each hold an array of records. Every record
                    // of every array is read.
                    JSONObject json = jsonObject.getJSONObject("result");
                    int count = 0;
                    Iterator<String> iterator = json.keys();
                    while (iterator.hasNext()) {
                        count++;
                        String key = iterator.next();
                        LogUtil.debug("key:" + key);
                        JSONArray array = json.getJSONArray(key);
                        // Only the first key the iterator returns supplies mMeasure_time and
                        // mWeight, both taken from the first record of that key's array.
                        if (count == 1) {
                            mMeasure_time = array.getJSONObject(0).getString("measure_time");
                            mWeight = array.getJSONObject(0).getString("weight");
                        }

                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = array.getJSONObject(j);
                            // Each field arrives as a string and is parsed to a float before it is
                            // stored.
                            float weight = Float.parseFloat(object.getString("weight"));
                            float bmi = Float.parseFloat(object.getString("bmi"));
                            float body_fat_percentage = Float.parseFloat(object.getString("body_fat_percentage"));
                            float body_water_rate = Float.parseFloat(object.getString("body_water_rate"));
                            float bone_mass = Float.parseFloat(object.getString("bone_mass"));
                            float protein = Float.parseFloat(object.getString("protein"));
                            float skeletal_muscle_rate = Float.parseFloat(object.getString("skeletal_muscle_rate"));
                            float basal_metabolic_rate = Float.parseFloat(object.getString("basal_metabolic_rate"));
                            float subcutaneous_fat_rate = Float.parseFloat(object.getString("subcutaneous_fat_rate"));
                            float visceral_fat_level = Float.parseFloat(object.getString("visceral_fat_level"));
                            String measure_date = object.getString("measure_date");
                            float bmi2 = MathUtils.caculateBMI(weight, Float.parseFloat(TextUtils.isEmpty(User.getInstance().getHight()) ? "0" : User.getInstance().getHight()) / 100);
                            // Values are keyed by measure_date. When several records share a date,
                            // the last one read stays in the map.
                            mWeights.put(measure_date, weight);
                            mBMI.put(measure_date, bmi);
                            mFatRates.put(measure_date, body_fat_percentage);
                            mWaterFractions.put(measure_date, body_water_rate);
                            mBoneMasss.put(measure_date, bone_mass);
                            mSkeletalMuscleRates.put(measure_date, skeletal_muscle_rate);
                            mVisceralFatGrades.put(measure_date, visceral_fat_level);
                            mProteins.put(measure_date, protein);
                            mBasalMetabolicRates.put(measure_date, basal_metabolic_rate);
                            mSubcutaneousFatRates.put(measure_date, subcutaneous_fat_rate);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after parsing even if a JSONException stopped it part way, so the charts
                // show whatever had been stored before the failure.
                dismissProgress();
                initWeight();
                initBMI();
                initFatRate();
                initWaterFraction();
                initBoneMass();
                initSkeletalMuscleRate();
                initVisceralFatGrade();
                initProtein();
                initBasalMetabolicRate();
                initSubcutaneousFatRate();
                showText();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only an HTTP error carries a response body. If that body is JSON with a message
                // field, its text is shown as a toast.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();

                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissProgress();
            }
        });
    }

    /**
     * A null default adapter means the device has no Bluetooth hardware.
     */
    private boolean isBluetoothAvaliable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }

    /**
     * Handles taps from the title bar and from the eight metric rows. The left icon also posts the
     * current weight before closing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_center:
                startActivity(new Intent(this, DemoActivity.class));
                break;
            case R.id.iv_left:
                CalculateEventUtils.markClick(this, "005-05-02");
                // Tells the caller the latest weight and time before closing. onBackPressed does
                // the same. Unregistered first, so this screen does not reload on its own event.
                EventBus.getDefault().unregister(this);
                EventBus.getDefault().post(new FirstEvent("weight", mMeasure_time, mWeight));
                finish();
                break;
            case R.id.iv_right:
                CalculateEventUtils.markClick(this, "005-05-01");
                showPopuWindow();
                break;
            // each item sets its own title, then falls through to the shared handling
            case R.id.ll_fat_rate:
                if (title.equals("")) {
                    title = "体脂肪率";
                }
            case R.id.ll_water_fraction:
                if (title.equals("")) {
                    title = "体水分率";
                }
            case R.id.ll_bone_mass:
                if (title.equals("")) {
                    title = "骨量";
                }
            case R.id.ll_skeletal_muscle_rate:
                if (title.equals("")) {
                    title = "骨骼肌率";
                }
            case R.id.ll_visceral_fat_grade:
                if (title.equals("")) {
                    title = "内脏脂肪等级";
                }
            case R.id.ll_protein:
                if (title.equals("")) {
                    title = "蛋白质";
                }
            case R.id.ll_basal_metabolic_rate:
                if (title.equals("")) {
                    title = "基础代谢率";
                }
            case R.id.ll_subcutaneous_fat_rate:
                if (title.equals("")) {
                    title = "皮下脂肪率";
                }
                // Records click code 005-05-04 plus the metric name, then clears title so the next
                // tap starts the chain fresh. For example, a tap on ll_protein enters the switch
                // at that case and logs 005-05-04-蛋白质.
                CalculateEventUtils.markClick(this, "005-05-04-" + title);
                title = "";
                // An incomplete profile sends the user to fill it in before any device check is
                // made.
                if (perfectInfo) {
                    startActivity(new Intent(this, SetUserInfoActivity.class));
                } else {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // Without Bluetooth hardware, the user is warned and the handler returns.
                    if (!isBluetoothAvaliable()) {
                        Toast.makeText(this, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Without coarse location permission, the handler only requests a permission
                    // and ends. Measuring starts on a later tap.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_CONTACTS);
                    } else {
                        // A logged-out user is sent to the login screen instead of to measuring.
                        if (User.getInstance().isLogout()) {
                            ActivityUtils.gotoLogin(this);
                        } else {
                            // TZActivity receives fromConnected set to true and a QNUser built
                            // from the profile.
                            Intent intent11 = new Intent(this, TZActivity.class);
                            intent11.putExtra("fromConnected", true);
                            int result = SharedPreferencesUtil.queryIntValue("APP_ID");
                            int height;
                            try {
                                // A height that is not an integer, such as an empty string,
                                // becomes 0.
                                height = Integer.parseInt(User.getInstance().getHight());
                            } catch (NumberFormatException e) {
                                height = 0;
                            }
                            // sex is 1 only when the stored sex equals the literal 男, and 0
                            // otherwise.
                            int sex = User.getInstance().getSex().equals("男") ? 1 : 0;//性别
                            int year = Integer.parseInt(User.getInstance().getYear());
                            int month = Integer.parseInt(User.getInstance().getMonth());

                            // The deprecated Date constructor takes years since 1900 and a
                            // zero-based month, and day 0 rolls back to the last day of the month
                            // before. Passing month 3 therefore gives the 31st of March.
                            QNUser user = new QNUser("hdr", height, sex, new Date(year - 1900, month, 0));
                            intent11.putExtra("user", user);
                            startActivity(intent11);
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super.onBackPressed(), so the caller is notified even though the activity
        // is already finishing. Unregistered first, so this screen does not reload on its own event.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new FirstEvent("weight", mMeasure_time, mWeight));
    }

    /**
     * Opens the ruler popup at the bottom of the screen. On confirm it checks the profile again,
     * computes bmi from the chosen weight and uploads both through recordWeight.
     */
    private void showPopuWindow() {
        RulerWeightPopuwindow popuwindow = new RulerWeightPopuwindow(this);
        popuwindow.setPopuwindowTitle("体重");
        popuwindow.setPopuwindowText(50, 1, "智能称重");
        popuwindow.setConfirmLis(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalculateEventUtils.markClick(BodyIndexActivity.this, "005-05-03");
                if (User.getInstance().getSex().equals("") || User.getInstance().getSex().equals("3") ||
                        User.getInstance().getHight().equals("0") || User.getInstance().getHight().equals("") ||
                        User.getInstance().getBirthday().equals("0") || User.getInstance().getBirthday().equals("")) {
                    startActivity(new Intent(BodyIndexActivity.this, SetUserInfoActivity.class));
                } else {
                    // The chosen weight comes from a static field of the popup, and recordWeight
                    // reads that field again.
                    float weight = RulerWeightPopuwindow.resultCalorise;
                    float height = Float.parseFloat(User.getInstance().getHight());
                    // Height is stored in centimetres and divided by 100 to get metres; for
                    // example, 170 cm is passed as 1.7.
                    bmi = MathUtils.caculateBMI(weight, height / 100);
                    // 上传体重
                    BodyIndexActivity.this.recordWeight();
                }
            }
        });
        // Anchored to the right icon's window and shown at the bottom with no offset.
        popuwindow.showAtLocation(mIvRight, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts the manual weight with bmi, way 1, doSubmit 1 and the profile's sex, birthday and
     * height. On success it calls initData again, so the new value appears on the charts and in
     * the verdict.
     */
    private void recordWeight() {
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("doSubmit", "1");
        paramsMap.put("bmi", bmi + "");
        paramsMap.put("way", "1");
        paramsMap.put("weight", RulerWeightPopuwindow.resultCalorise + "");

        String sex = User.getInstance().getSex();
        // sex is sent only for the stored codes "1" and "2". Any other value leaves the field out.
        if ("1".equals(sex)) {
            paramsMap.put("sex", "1");
        } else if (("2".equals(sex))) {
            paramsMap.put("sex", "2");
        }
        String[] birthdays = User.getInstance().getBirthday().split("-");
        // A birthday that does not split into exactly three dash-separated parts is left out.
        if (birthdays.length == 3) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based
            calendar.set(Integer.parseInt(birthdays[0]), Integer.parseInt(birthdays[1]) - 1, Integer.parseInt(birthdays[2]));
            // Sent as seconds since the epoch. Only year, month and day were set, so the time of
            // day is the current one.
            paramsMap.put("birthday", calendar.getTime().getTime() / 1000 + "");
        }
        String height = User.getInstance().getHight();
        paramsMap.put("height", height + "");
        LogUtil.d_test("paramsMap:" + paramsMap);
        HttpUtils.postByMapPlus("https://api-h.health-scale.example/webapp/Constitutionanalyzerindex/add", paramsMap,
                new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                ToastUtils.showToast("添加成功");
                dismissProgress();
                initData();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // A generic failure toast appears first, followed by the server's message if the
                // error body has one.
                ToastUtils.showToast("添加失败");
                dismissProgress();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();

                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
