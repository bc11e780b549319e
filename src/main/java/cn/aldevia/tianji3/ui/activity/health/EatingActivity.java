/*
 * Shows one day's food intake: the meals with their foods, the day's calorie total, a calorie
 * target and the gap between the two. onCreate binds the views and wires the clicks. initData then
 * posts a query for the selected date, rebuilds listData from the reply and calls refreshPageData,
 * which draws the totals, derives the target from the user profile when it is filled in, and
 * decides which screen the summary row opens. Resuming, picking a date and results from the
 * recording screens each lead back into refreshPageData or initData. Those steps share date,
 * totalIntakeInThisDay, dailyEattingTargetCalorise and mCalories.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.bean.EatingBean;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.EattingRecordAdapter;
import cn.aldevia.tianji3.ui.view.CirclePercentView;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.SingleClickDatePickerDialog;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ItemViewUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.MathUtils;
import cn.aldevia.tianji3.utils.MyDateUtils;
import cn.aldevia.tianji3.utils.SpannableTextUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * One onClick serves every clickable view and switches on the view id.
 */
public class EatingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife assigns these fields in onCreate. They are null before that call and after an
     * unbind.
     */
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
    @Bind(R.id.linear_add_eating_record)
    LinearLayout mLinearAddEatingRecord;
    @Bind(R.id.circle_percent_view)
    CirclePercentView mCirclePercentView;
    @Bind(R.id.tv_total_k)
    TextView mTvTotalK;
    @Bind(R.id.tv_target_head)
    TextView mTvTargetHead;
    @Bind(R.id.tv_target_data)
    TextView mTvTargetData;
    @Bind(R.id.tv_target_end)
    TextView mTvTargetEnd;
    @Bind(R.id.iv_item_right_arror)
    ImageView mIvItemRightArror;
    @Bind(R.id.tv_item_right)
    TextView mTvItemRight;
    @Bind(R.id.frame_item_right)
    FrameLayout mFrameItemRight;
    @Bind(R.id.tv_item_value)
    TextView mTvItemValue;
    @Bind(R.id.tv_item_title)
    TextView mTvItemTitle;
    @Bind(R.id.linear_content_today)
    LinearLayout mLinearContentToday;
    @Bind(R.id.lv_eatting_record)
    ListViewInScrollView mLvEattingRecord;
    @Bind(R.id.linear_empty)
    LinearLayout mLinearEmpty;
    @Bind(R.id.ll_setting_tag)
    LinearLayout mLinearSettingTag;

    @Bind(R.id.relative_topbar)
    RelativeLayout relative_topbar;
    @Bind(R.id.relative_today_consumption)
    RelativeLayout relative_today_consumption;

    /**
     * Both the adapter and initData use this list. It mixes header rows built with (title, true)
     * and food rows, and initData clears and refills it in place so the adapter keeps the same
     * reference.
     */
    private List<FoodBean> listData = new ArrayList<>();
    private EattingRecordAdapter adapter;
    /**
     * Starts at 0, and refreshPageData hides the summary row while it stays 0.
     */
    private int dailyEattingTargetCalorise;//每日饮食目标卡路里
    private String selectDayStr;//被选择的那天,格式：2016-08-09
    private String todayStr;
    /**
     * This is the day queried by initData. It starts as the current moment and is replaced only by
     * a valid date picker choice.
     */
    private Date date = new Date();
    /**
     * The same pattern formats selectDayStr and the day key looked up in the server reply.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Filled from all_calories in the reply and reset to 0 when the request fails.
     */
    private int totalIntakeInThisDay = 0;//当天摄入的卡路里
    /**
     * refreshPageData sets this to true while intake is at or below the target and to false when
     * it is above.
     */
    private boolean is2RecommendIntake = true;//是否跳转到推荐摄入，还是卡路里消耗

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eating);
        // Must run before initView, which reads the bound fields.
        ButterKnife.bind(this);
        initView();
        // Runs after initView, because the reply callback uses the adapter created there.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(this, "005-01", 1);
        // Recomputed on every resume. selectDayStr is rebuilt from the kept date, so an earlier
        // picked day survives a pause; only the totals are redrawn here, without a new request.
        todayStr = MyDateUtils.getTodayStr("yyyy-MM-dd");
        selectDayStr = dateFormat.format(date);
        refreshPageData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "005-01", 2);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView() {
        TopBarViewUtils.initTopBarView_Img(relative_topbar, this, this, getString(R.string.today));
        mTvCenter.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down_full, 0);
        mIvRight.setImageResource(R.mipmap.ic_n_time);
        mIvLeft.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mTvTargetData.setOnClickListener(this);
        // The row is wired both through ItemViewUtils and directly below, and both paths use this
        // same listener.
        ItemViewUtils.initItemClickView(relative_today_consumption, getString(R.string.toda_intake), getString(R.string.recommend_intake), this);

        relative_today_consumption.setOnClickListener(this);
        mLinearAddEatingRecord.setOnClickListener(this);
        mTvCenter.setOnClickListener(this);
        mLinearAddEatingRecord.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);

        mLinearSettingTag.setOnClickListener(this);
        mTvTargetData.setOnClickListener(this);
        // The adapter is given listData itself, so later changes need only notifyDataSetChanged.
        adapter = new EattingRecordAdapter(this, listData);
        mLvEattingRecord.setAdapter(adapter);
        // The ListView shows linear_empty whenever the adapter has no rows.
        mLvEattingRecord.setEmptyView(findViewById(R.id.linear_empty));

        findViewById(R.id.tv_target_head).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_target_end).setVisibility(View.VISIBLE);
        // The target is still 0 at this point. It shows "0" until refreshPageData computes or
        // receives a value.
        mTvTargetData.setText("" + dailyEattingTargetCalorise);
        relative_today_consumption.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // Both callbacks below call dismissProgress to close this.
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", "" + User.getInstance().getId());
        paramsMap.put("page_num", "1");
        paramsMap.put("output-way", "2");
        // Page 1 with a size of 10000 asks for up to 10000 records in a single page.
        paramsMap.put("page_size", "10000");
        // Both range bounds carry the same getWebDay value of date.
        long currentDayTime = MyDateUtils.getWebDay(date);
        paramsMap.put("feeding_time_begin", "" + currentDayTime);
        paramsMap.put("feeding_time_end", "" + currentDayTime);
        paramsMap.put("type", "1");
        // onSuc gets the body as text; onErr covers failed requests.
        HttpUtils.postByMapPlus("http://api.health.example/webapp/Dietrecordindex/lists", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                List<String> listEatingType = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply is read as result.all_calories plus result.dietrecord, an object
                    // keyed by day string whose entries each have a time_slot and an item array.
                    jsonObject = jsonObject.getJSONObject("result");
                    totalIntakeInThisDay = jsonObject.getInt("all_calories");
                    jsonObject = jsonObject.getJSONObject("dietrecord");
                    String dateStr = dateFormat.format(date);
                    // listData is cleared first, so a day without a key shows no rows.
                    listData.clear();
                    // With no key for the day, the list stays empty and the empty view shows.
                    if (jsonObject.has(dateStr)) {
                        JSONArray jsonArray = jsonObject.getJSONArray(dateStr);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonGlucoseBean = jsonArray.getJSONObject(j);
                            String time_slot = jsonGlucoseBean.getString("time_slot");
                            EatingBean eatingBean = new EatingBean(dateStr, true);
                            eatingBean.setEatingType(time_slot);
                            String eatType = eatingBean.getEatingTypeByTimeslot();
                            // listEatingType lets each meal type get one header, in first-seen
                            // order. For example, slots giving breakfast, lunch, breakfast produce
                            // two headers, and the third entry's foods are appended after lunch's
                            // foods with no new header.
                            if (!listEatingType.contains(eatType)) {
                                listEatingType.add(eatType);
                                //添加标题
                                FoodBean foodBean = new FoodBean(eatType, true);
                                listData.add(foodBean);
                            }
                            LogUtil.i_test("eatType --- > " + eatType);
                            JSONArray jsonArrFood = jsonGlucoseBean.getJSONArray("item");
                            for (int i = 0; i < jsonArrFood.length(); ++i) {
                                JSONObject jsonObjectFood = jsonArrFood.getJSONObject(i);
                                int ingredient_id = jsonObjectFood.getInt("diet_record_id");
                                String ingredient_name = jsonObjectFood.getString("item_name");
                                int ingredient_calories = Integer.parseInt(jsonObjectFood.getString("item_calories"));
                                float ingredient_weight = Float.parseFloat(jsonObjectFood.getString("item_weight"));
                                // This converts the item's calories to calories per 100 units of
                                // weight. For example, item_calories 150 and item_weight 300 give
                                // 15000 / 300.0 = 50.0, which rounds to 50.
                                int ingredient_calorie = Math.round(ingredient_calories * 100 / ingredient_weight);
                                String image_url = jsonObjectFood.getString("image_url");

                                FoodBean bean = new FoodBean(ingredient_id, image_url, ingredient_name, "", ingredient_calorie, ingredient_weight);
                                listData.add(bean);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // After the list is rebuilt, the totals are redrawn with the new all_calories,
                // then the progress indicator closes.
                adapter.notifyDataSetChanged();
                refreshPageData();
                dismissProgress();

            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // A failed request shows 0 intake rather than the previous day's total.
                totalIntakeInThisDay = 0;
                refreshPageData();
                // Only an HttpException carries a response body. Its message field, if present, is
                // shown as a toast.
                if (ex instanceof HttpException) { // 网络错误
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
                // Clearing the list keeps rows from another day from staying on screen.
                listData.clear();
                adapter.notifyDataSetChanged();
                dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_tag:
                // Every screen started here uses request code 1. onActivityResult tells them apart
                // by result code instead.
                startActivityForResult(new Intent(this, SettingDailyEatingTargetActivity.class), 1);
                break;
            case R.id.iv_left:
                // Posts the same FirstEvent as onBackPressed before closing.
                EventBus.getDefault().post(new FirstEvent("eating"));
                finish();
                break;
            case R.id.iv_right:
                CalculateEventUtils.markClick(this, "005-01-01");
                startActivityForResult(new Intent(this, EatingRecordActivity.class), 1);
                break;
            case R.id.tv_center: {
                // The picker opens on selectDayStr split at the dashes. The month part is reduced
                // by one because the dialog counts months from 0, so month 08 opens as 7.
                new SingleClickDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // The Calendar keeps the current time of day, so picking today compares at
                        // or before now and is accepted; only later days are refused.
                        if (calendar.getTime().getTime() > new Date().getTime()) {
                            ToastUtils.showToast(EatingActivity.this, getString(R.string.cannot_select_future));
                        } else {
                            date = calendar.getTime();
                            // Zero-padding month + 1 and the day gives the yyyy-MM-dd form, so the
                            // string can equal todayStr.
                            selectDayStr = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                            // Only today shows the today title and the today content panel; any
                            // other day shows its date string and hides the panel.
                            if (selectDayStr.equals(todayStr)) {
                                mTvCenter.setText(R.string.today);
                                mLinearContentToday.setVisibility(View.VISIBLE);
                            } else {
                                mTvCenter.setText(selectDayStr);
                                mLinearContentToday.setVisibility(View.GONE);
                            }
                            // A new request for the chosen day replaces the list and the totals.
                            initData();
                        }
                    }
                }, Integer.parseInt(selectDayStr.split("-")[0]),
                        Integer.parseInt(selectDayStr.split("-")[1]) - 1, Integer.parseInt(selectDayStr.split("-")[2])).show();
                break;
            }
            case R.id.linear_add_eating_record:
                CalculateEventUtils.markClick(this, "005-02-01");
                startActivityForResult(new Intent(this, RecordEatingActivity.class), 1);
                break;
            case R.id.relative_today_consumption: {
                CalculateEventUtils.markClick(this, "005-02-05");
                // Both target screens receive mCalories as count. It is positive when intake is
                // over the target and zero or negative otherwise.
                if (is2RecommendIntake) {
                    //跳转到推荐摄入
                    Intent rIntent = new Intent(this, RecommendIntakeActivity.class);
                    rIntent.putExtra("count",mCalories);
                    startActivity(rIntent);

                } else {
                    //跳转到卡路里消耗
                    Intent cIntent = new Intent(this, ConsumeCaloriesCalculateActivity.class);
                    cIntent.putExtra("count",mCalories);
                    startActivity(cIntent);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch uses the result code that each launched screen returns, not the request code.
        switch (resultCode) {
            case SettingDailyEatingTargetActivity.SETTING_TARGET_CALORISE_SUC:
                // A missing extra gives 0. refreshPageData then replaces this value with the
                // profile-based one whenever height, weight and labour strength are filled in.
                dailyEattingTargetCalorise = data.getIntExtra("KEY_I_TARGET_CALORISE", 0);
                refreshPageData();
                break;
            case EatingRecordActivity.UPDATE_RECORD_SUC:
                //记录一餐
                if (data != null) {
                    initData();
                }

                break;
            case RecordEatingActivity.ADD_RECORD_SUC:
                //记录一整天的三餐
                initData();
                break;
            default:
                break;
        }

    }

    /**
     * Intake minus target in kilocalories. It is set only while the target is nonzero and is
     * passed to the follow-up screens as count.
     */
    private int mCalories; //千卡数

    private void refreshPageData() {
        LogUtil.i_test("refreshPageData");

        mTvTotalK.setText(getString(R.string.time_with_unit_qianka,totalIntakeInThisDay));
        // The total is written with its unit first, then the number inside that text gets the
        // circle's value style.
        SpannableTextUtils.setTextStyle(mTvTotalK,""+totalIntakeInThisDay,R.style.TextAppearanceIntakeValueInCircle);

        findViewById(R.id.tv_target_head).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_target_end).setVisibility(View.VISIBLE);
        mTvTargetData.setText("" + dailyEattingTargetCalorise);
        relative_today_consumption.setVisibility(View.VISIBLE);
        // The profile is used when height and weight are not "0" and labour strength is non-empty.
        // Height is parsed as an int and weight as a float, and the result overrides any target
        // set in the settings screen.
        if (!User.getInstance().getHeight().equals("0") && !User.getInstance().getWeight().equals("0")
                && User.getInstance().getLabourStrength() != null && !User.getInstance().getLabourStrength().equals("")) {
            dailyEattingTargetCalorise = MathUtils.caculateDailyNeedCaloriesPerKg(User.getInstance().getLabourStrength(), Float.parseFloat(User.getInstance().getWeight()), Integer.parseInt(User.getInstance().getHeight()));
            mTvTargetData.setText("" + dailyEattingTargetCalorise);
        }

        // A zero target hides the summary row entirely.
        if (dailyEattingTargetCalorise != 0) {
            relative_today_consumption.setVisibility(View.VISIBLE);
            // For example, intake 1800 and target 2000 give -200, so the else branch shows 200,
            // points the row at recommended intake and fills the circle to 90. Intake 2300 gives
            // +300, which fills the circle to 100 and points the row at calorie consumption.
            mCalories = totalIntakeInThisDay - dailyEattingTargetCalorise;
            if (mCalories > 0) {
                //摄入多
                mTvItemTitle.setText(getString(R.string.time_with_unit_2mubiao_qianka, mCalories));
                mTvItemValue.setText(R.string.calorie_consumption);
                is2RecommendIntake = false;
                mCirclePercentView.setPercentValue(100);
            } else {
                //摄入少
                mTvItemTitle.setText(getString(R.string.time_with_unit_1mubiao_qianka, -mCalories));//相当于是加了“-”号
                mTvItemValue.setText(R.string.recommend_intake);
                is2RecommendIntake = true;
                // The ratio is computed in float and truncated to int. For example, 1500 / 2000
                // gives 75, and an intake of 0 gives 0.
                mCirclePercentView.setPercentValue((int) (1.0f * totalIntakeInThisDay / dailyEattingTargetCalorise * 100f));
            }
            //千卡数修改成初始化样式
            SpannableTextUtils.setTextStyle(mTvItemTitle,""+Math.abs(mCalories),R.style.TextAppearanceStep);

            LogUtil.i_test("千卡数: " + (mCalories));
        } else {
            relative_today_consumption.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with the back key posts the same FirstEvent("eating") as the left icon.
        super.onBackPressed();
        EventBus.getDefault().post(new FirstEvent("eating"));
    }
}
