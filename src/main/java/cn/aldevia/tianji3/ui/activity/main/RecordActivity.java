/*
 * Shows the record screen: the diet and exercise calorie totals, the latest weight and the latest
 * blood pressure, each fed by its own POST request. onCreate binds the views, registers with
 * EventBus and starts four requests. Each success callback parses its JSON into fields and views,
 * and every callback path dismisses the progress indicator that its request showed. Events with
 * the messages "eating", "sport", "weight" or "blood" re-run the matching request, and tapping a
 * card opens its detail screen, or the login screen when the user is logged out.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.health.BloodPressureActivity;
import cn.aldevia.tianji3.ui.activity.health.BodyIndexActivity;
import cn.aldevia.tianji3.ui.activity.health.EatingActivity;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

public class RecordActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_eat)
    TextView mTvEat;
    @Bind(R.id.tv_sport)
    TextView mTvSport;
    @Bind(R.id.tv_weight)
    TextView mTvWeight;
    @Bind(R.id.tv_blood)
    TextView mTvBlood;
    @Bind(R.id.tv_weight_date)
    TextView mTvWeightDate;
    @Bind(R.id.tv_blood_date)
    TextView mTvBloodDate;
    @Bind(R.id.ll_diet)
    LinearLayout mLlDiet;
    @Bind(R.id.ll_sport)
    LinearLayout mLlSport;
    @Bind(R.id.ll_weight)
    LinearLayout mLlWeight;
    @Bind(R.id.ll_blood_pressure)
    LinearLayout mLlBloodPressure;


    /**
     * Date text and weight of the first entry the weight request returns; both stay null until
     * that request succeeds with at least one key, and a null weight is shown as the default
     * value.
     */
    private String mMeasure_time;
    private String mWeight;
    /**
     * Current time in milliseconds taken by the last weight or blood request; both requests
     * overwrite it and send it, divided by 1000, as the end of their query window.
     */
    private long mCurrentDayTime;
    /**
     * Readings taken from the last element of the blood list; they are kept across refreshes, so
     * an empty list redraws the previous reading.
     */
    private String mSystolic_pressure;
    private String mMDiastolic_pressure;
    private String mMeasure_time1;

    /**
     * Totals shown on the diet and sport cards, set by initDynamicAccess; a zero total makes
     * initView print a bare "0" without the unit format.
     */
    private int dietCalories = 0;
    private int sportCalories = 0;
    /**
     * Per-meal and exercise values from the daily record response, used only to compute
     * dietCalories and sportCalories.
     */
    private int mBreakfast;
    private int mLunch;
    private int mDinner;
    private int mSupper;
    private int mMotion;
    /**
     * Per-meal calorie values from the record index response, summed into mTotalCalories rather
     * than displayed here.
     */
    private int mDinner_calorie;
    private int mMorning_calorie;
    private int mLunch_calorie;
    private int mSnack_calorie;
    /**
     * Static, so other classes can read the latest motion and total calories without an instance;
     * the last instance whose request succeeds overwrites them.
     */
    public static int mMotion_calorie;
    public static int mTotalCalories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        // Must follow setContentView: the binder looks every bound id up in the inflated layout.
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; between the two calls onEventMainThread receives
        // FirstEvent posts.
        EventBus.getDefault().register(this);

        mIvLeft.setVisibility(View.INVISIBLE);
        mTvCenter.setText(R.string.record);

        // The four requests run independently, and each shows the progress indicator. Their
        // callbacks can arrive in any order; both calorie callbacks call initView, which reads
        // only the diet and sport totals.
        initWeight();
        initBlood();
        initDynamicAccess();
        initDynamicCalories();

        initListener();

    }

    private void initListener() {

        mLlDiet.setOnClickListener(this);
        mLlSport.setOnClickListener(this);
        mLlWeight.setOnClickListener(this);
        mLlBloodPressure.setOnClickListener(this);
    }

    /**
     * 获取动态摄入和摄出能量
     */
    private void initDynamicCalories() {
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        // Posts an empty parameter map. A missing key in "result" throws JSONException, which
        // skips the remaining assignments but keeps the earlier ones, and the code still reaches
        // dismissProgress and initView.
        HttpUtils.postByMapPlus("https://api.health.example/webapp/record_index/recordIndex", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject resultJsonObject = new JSONObject(result);
                    JSONObject jsonObject = resultJsonObject.getJSONObject("result");
                    mMorning_calorie = jsonObject.getInt("morning_calorie");
                    mLunch_calorie = jsonObject.getInt("lunch_calorie");
                    mDinner_calorie = jsonObject.getInt("dinner_calorie");
                    mSnack_calorie = jsonObject.getInt("snack_calorie");
                    mMotion_calorie = jsonObject.getInt("motion_calorie");
                    // Sum of the four meal values without motion: for example 300 + 500 + 400 +
                    // 100 gives 1300.
                    mTotalCalories = mMorning_calorie + mLunch_calorie + mDinner_calorie + mSnack_calorie;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dismissProgress();
                // initView redraws from dietCalories and sportCalories, which this request does
                // not change, so it shows whatever initDynamicAccess has loaded so far.
                initView();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only an HttpException carries a server body to parse; other failures go straight
                // to dismissProgress, and the views keep their previous text.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            jsonObject.getString("message");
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
     * 获取动态摄入和摄出能量
     */
    private void initDynamicAccess() {
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        // On success, sums the four meal values into dietCalories and takes motion as
        // sportCalories, then redraws both cards.
        HttpUtils.postByMapPlus("https://api.health.example/webapp/Todaydataindex/read", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject resultJsonObject = new JSONObject(result);
                    JSONObject jsonObject = resultJsonObject.getJSONObject("result");
                    mBreakfast = jsonObject.getInt("breakfast");
                    mLunch = jsonObject.getInt("lunch");
                    mDinner = jsonObject.getInt("dinner");
                    mSupper = jsonObject.getInt("supper");
                    mMotion = jsonObject.getInt("motion");

                    sportCalories = mMotion;
                    // For example breakfast 300, lunch 500, dinner 400, supper 100 and motion 250
                    // give dietCalories 1300 and sportCalories 250. A JSONException before this
                    // point leaves both totals at their earlier values.
                    dietCalories = mBreakfast + mLunch + mDinner + mSupper;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dismissProgress();
                initView();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            jsonObject.getString("message");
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
    protected void onResume() {
        LogUtil.i_test("this onresume never be used!");
        super.onResume();
        // Marks action "005" with 1 on resume and with 2 on pause, so the two calls bracket the
        // time the screen is in the foreground.
        CalculateEventUtils.markAction(this, "005", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "005", 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call, FirstEvent posts no longer reach this instance or its released views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A zero total prints a plain "0" instead of the unit string; any other total, such as 1300,
     * is passed as the argument of the unit resource.
     */
    private void initView() {
        if (dietCalories == 0) {
            mTvEat.setText("0");
        } else {
            mTvEat.setText(getString(R.string.time_with_unit_qianka, dietCalories));
        }
        if (sportCalories == 0) {
            mTvSport.setText("0");
        } else {
            mTvSport.setText(getString(R.string.time_with_unit_qianka, sportCalories));
        }
    }

    @Override
    public void onClick(View v) {
        // Each card first records its click id, then sends a logged-out user to login; only a
        // logged-in user reaches the detail screen.
        switch (v.getId()) {
            //饮食
            case R.id.ll_diet:
                CalculateEventUtils.markClick(this, "005-01");
                if (User.getInstance().isLogout()) {//未登录
                    ActivityUtils.gotoLogin(this);
                } else { // 已经登录
                    Intent intent = new Intent(this, EatingActivity.class);
                    // The diet screen receives the current total under "eat", so it gets 0 until
                    // initDynamicAccess has succeeded.
                    intent.putExtra("eat", dietCalories);
                    startActivity(intent);
                }
                break;

            //运动
            case R.id.ll_sport:
                CalculateEventUtils.markClick(this, "005-03");
                if (User.getInstance().isLogout()) {//未登录
                    ActivityUtils.gotoLogin(this);
                } else { // 已经登录
                    startActivity(new Intent(this, SportActivity.class));
                }

                break;

            //体重
            case R.id.ll_weight:
                CalculateEventUtils.markClick(this, "005-05");
                if (User.getInstance().isLogout()) {//未登录
                    ActivityUtils.gotoLogin(this);
                } else { // 已经登录
                    startActivity(new Intent(this, BodyIndexActivity.class));
                }
                break;

            //血压
            case R.id.ll_blood_pressure:
                CalculateEventUtils.markClick(this, "005-06");
                if (User.getInstance().isLogout()) {//未登录
                    ActivityUtils.gotoLogin(this);
                } else { // 已经登录
                    startActivity(new Intent(this, BloodPressureActivity.class));
                }
                break;

            //体检报告
            case R.id.ll_medical_report:
                LogUtil.debug("跳转到体检报告");
                break;
        }
    }

    /**
     * Both "eating" and "sport" reload through initDynamicAccess because that one response holds
     * the diet and exercise values together. "weight" and "blood" reload only their own card, and
     * other messages are ignored.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        switch (event.getMsg()) {
            case "eating":
                //上报模块 更新摄入热量
                initDynamicAccess();
                break;
            case "sport":
                //上报模块 更新摄出热量
                initDynamicAccess();
                break;
            case "weight":
                //上报模块 更新体重
                initWeight();
                break;
            case "blood":
                //上报模块 更新血压
                initBlood();
                break;
        }
    }

    private void initBlood() {
        showProgress();

        // The query window runs from 20 days before now to now, sent in seconds: with now at
        // 1,700,000,000,000 ms the end is 1,700,000,000 and the start is 1,698,272,000.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -20);
        java.util.Date monday = cal.getTime();
        long beginTime = monday.getTime();
        mCurrentDayTime = new Date().getTime();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("start_time", "" +  beginTime / 1000);
        paramsMap.put("end_time", "" + mCurrentDayTime / 1000);
        HttpUtils.postByMap("https://api.health.example/webapp/blood_pressure/lists", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject resultJsonObject = new JSONObject(result);
                    JSONArray jsonArray = resultJsonObject.getJSONArray("result");

                    // Each element overwrites the three fields, so after the loop they hold the
                    // last element of the list; an empty list leaves the values from an earlier
                    // load.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        object.getString("day");
                        mSystolic_pressure = object.getString("systolic_pressure");
                        mMDiastolic_pressure = object.getString("diastolic_pressure");
                        mMeasure_time1 = object.getString("measure_time");
                    }
                    // Both the null check and the comparison with the text "null" are needed,
                    // because getString returns a JSON null as that text.
                    if (mSystolic_pressure != null && mMDiastolic_pressure != null
                            && !mSystolic_pressure.equals("null") && !mMDiastolic_pressure.equals("null")) {
                        mTvBlood.setText(getString(R.string.time_with_unit_mmhg, mSystolic_pressure, mMDiastolic_pressure));
                    } else {
                        mTvBlood.setText(getString(R.string.time_with_unit_mmhg, getString(R.string.default_value), getString(R.string.default_value)));
                    }

                    // no reading yet when the list was empty
                    if (mMeasure_time1 != null && !mMeasure_time1.equals("null")) {
                        // measure_time is in seconds, so it is multiplied by 1000 into
                        // milliseconds before it is formatted to the minute in the default time
                        // zone.
                        Long time = Long.valueOf(mMeasure_time1);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String d = format.format(time * 1000);
                        mTvBloodDate.setText(d);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissProgress();
            }
        });
    }


    private void initWeight() {
        showProgress();
        // Uses the same 20-day window as initBlood, plus page 1 with a page size of 10000 and type
        // 1, so the window's entries come back in a single page.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -20);
        java.util.Date monday = cal.getTime();
        long beginTime = monday.getTime();
        mCurrentDayTime = new Date().getTime();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page_num", "1");
        paramsMap.put("page_size", "10000");
        paramsMap.put("measure_bigin_time_begin", "" + beginTime / 1000);
        paramsMap.put("measure_bigin_time_end", "" + mCurrentDayTime / 1000);
        paramsMap.put("type", "1");
        HttpUtils.postByMap("https://api.health.example/webapp/Constitutionanalyzerindex/lists", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject resultJsonObject = new JSONObject(result);
                    JSONObject jsonObject = resultJsonObject.getJSONObject("result");

                    int count = 0;
                    // Only the first key the iterator yields is read, and only the first entry of
                    // its array; count limits this, so later keys are iterated but ignored. With
                    // no keys, mWeight and mMeasure_time keep their old values. An empty first
                    // array throws JSONException, which skips the view updates.
                    for (Iterator<String> key = jsonObject.keys(); key.hasNext(); ) {
                        ++count;
                        String tempKey = key.next();
                        JSONArray array = jsonObject.getJSONArray(tempKey);
                        if (count == 1) {
                            mMeasure_time = array.getJSONObject(0).getString("measure_time");
                            mWeight = array.getJSONObject(0).getString("weight");
                        }
                    }
                    //绑定数据
                    mTvWeightDate.setText(mMeasure_time);
                    // A null weight shows the default value inside the unit format instead of the
                    // text null.
                    mTvWeight.setText(getString(R.string.time_with_unit_kg, mWeight != null ? mWeight : getString(R.string.default_value)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                dismissProgress();
            }
        });
    }
}
