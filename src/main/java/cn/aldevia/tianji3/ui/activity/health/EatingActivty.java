/*
 * Shows one day's food records and compares that day's calorie intake with a daily target.
 * onCreate binds the views, reads the target from HomeActivity.mTotalCalorie, wires the click
 * handlers and calls initData. initData posts a request for the selected date and rebuilds
 * listData as meal-type header rows, each followed by its food rows. refreshPageData reads the
 * shared fields totalIntakeInThisDay and dietCalories to fill the circle, the total text and the
 * intake row, and sets mCalories and is2RecommendIntake, which onClick reads later. Picking a
 * date, or coming back from a recording screen with a matching result code, calls initData again.
 * Leaving through the back arrow or the back key posts a FirstEvent over EventBus.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import cn.aldevia.tianji3.ui.activity.main.HomeActivity;
import cn.aldevia.tianji3.ui.adapter.EattingRecordAdapter;
import cn.aldevia.tianji3.ui.view.CirclePercentView;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ItemViewUtils;
import cn.aldevia.tianji3.utils.LogUtil;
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
 * 历史饮食
 */
public class EatingActivty extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.lv_eatting_record)
    ListViewInScrollView mLvEattingRecord;

    @Bind(R.id.circle_percent_view)
    CirclePercentView mCirclePercentView;
    @Bind(R.id.relative_topbar)
    RelativeLayout relative_topbar;
    @Bind(R.id.linear_add_eating_record)
    LinearLayout mLinearAddEatingRecord;

    @Bind(R.id.relative_today_consumption)
    RelativeLayout relative_today_consumption;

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

    @Bind(R.id.linear_empty)
    LinearLayout mLinearEmpty;

    @Bind(R.id.ll_setting_tag)
    LinearLayout mLinearSettingTag;


    private int dailyEattingTargetCalorise;

    /**
     * Intake minus target, set by refreshPageData: above zero means over target. onClick passes it
     * as "count" to the next screen.
     */
    private int mCalories;

    private EattingRecordAdapter adapter;

    /**
     * The same list object is handed to the adapter in initView. initData clears and refills it,
     * then calls notifyDataSetChanged so the list redraws.
     */
    private List<FoodBean> listData = new ArrayList<FoodBean>();

    /**
     * The day whose records initData requests. It starts as the current moment and is replaced by
     * the date picker.
     */
    private Date date = new Date();

    /**
     * Daily calorie target. refreshPageData uses zero to mean no target and hides the intake row.
     */
    private int dietCalories;

    /**
     * The picked day as yyyy-MM-dd. It is split back into numbers to open the date picker on that
     * day, so it must be set, as onResume does, before tv_center is tapped.
     */
    private String selectDayStr;

    private String todayStr;

    /**
     * Formats date into the key that initData looks up inside the dietrecord object of the
     * response.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Total calories reported for the requested day. onErr resets it to 0 so the summary never
     * shows a stale total after a failed request.
     */
    private int totalIntakeInThisDay = 0;

    /**
     * Chosen by refreshPageData; onClick reads it to pick which screen the intake row opens.
     */
    private boolean is2RecommendIntake = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eating);
        // Must follow setContentView, because binding looks views up in the inflated layout, and
        // must precede initView, which uses the bound fields.
        ButterKnife.bind(this);

        // HomeActivity.mTotalCalorie must hold a decimal integer string here, or parseInt throws
        // and onCreate stops.
        dietCalories = Integer.parseInt(HomeActivity.mTotalCalorie);
        LogUtil.d_test("dietCalories"+dietCalories);

        initView();
        // initData runs after initView because its callbacks use adapter, which initView creates.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets todayStr to today, keeps a day already picked, and redraws the summary from the
        // values already held; no new request is sent here.
        todayStr = MyDateUtils.getTodayStr("yyyy-MM-dd");
        if (selectDayStr == null) {
            selectDayStr = todayStr;
        }
        refreshPageData();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView() {
        // set topbar
        TopBarViewUtils.initTopBarView_Img(relative_topbar, this, this, getString(R.string.today));
        // Puts a down-arrow drawable on the end side of the title. The relative variant of this
        // call exists from API 17, hence the JELLY_BEAN_MR1 annotation.
        mTvCenter.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down_full, 0);

        mIvRight.setImageResource(R.mipmap.ic_n_time);

        mIvLeft.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);

        mTvTargetData.setOnClickListener(this);

        // 今日摄入
        ItemViewUtils.initItemClickView(relative_today_consumption, getString(R.string.toda_intake), getString(R.string.recommend_intake), this);

        // statement item view click event
        relative_today_consumption.setOnClickListener(this);
        mLinearAddEatingRecord.setOnClickListener(this);

        mTvCenter.setOnClickListener(this);
        mLinearAddEatingRecord.setOnClickListener(this);

        mIvRight.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mTvTargetData.setOnClickListener(this);

        adapter = new EattingRecordAdapter(this, listData);
        mLvEattingRecord.setAdapter(adapter);

        // With no rows in listData, the list hides and linear_empty shows instead, for example
        // when the day has no records or a request fails.
        mLvEattingRecord.setEmptyView(findViewById(R.id.linear_empty));

        mLvEattingRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        findViewById(R.id.tv_target_head).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_target_end).setVisibility(View.VISIBLE);
        // The target text is filled here from the value read in onCreate, before any response
        // arrives; refreshPageData sets it again later.
        mTvTargetData.setText(""+dietCalories);
        relative_today_consumption.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // Each path through the callback below calls dismissProgress, both on success and on
        // error.
        showProgress();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_id", "" + User.getInstance().getId());
        paramsMap.put("page_num", "1");
        paramsMap.put("output-way", "2");
        // Page 1 with a very large page size asks for all of the day's records in a single
        // response.
        paramsMap.put("page_size", "10000");
        // Begin and end get the same value, so the query covers the single day held in date.
        long currentDayTime = MyDateUtils.getWebDay(date);
        paramsMap.put("feeding_time_begin", "" + currentDayTime);
        paramsMap.put("feeding_time_end", "" + currentDayTime);
        paramsMap.put("type", "1");

        HttpUtils.postByMapPlus("http://api.health-app.example/webapp/Dietrecordindex/lists", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                List<String> listEatingType = new ArrayList<String>();
                try {
                    // The code expects result.all_calories as an int and result.dietrecord as an
                    // object keyed by yyyy-MM-dd. Each key maps to an array of slots, and each
                    // slot has a time_slot and an item array.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                    totalIntakeInThisDay = jsonObject.getInt("all_calories");
                    jsonObject = jsonObject.getJSONObject("dietrecord");
                    String dateStr = dateFormat.format(date);
                    // The list is cleared before refilling, so a missing date key leaves it empty
                    // and the empty view appears.
                    listData.clear();
                    if (jsonObject.has(dateStr)) {
                        JSONArray jsonArray = jsonObject.getJSONArray(dateStr);

                        for(int j = 0;j<jsonArray.length();j++){
                            JSONObject jsonGlucoseBean = jsonArray.getJSONObject(j);

                            String time_slot = jsonGlucoseBean.getString("time_slot");

                            EatingBean eatingBean = new EatingBean(dateStr,true);
                            eatingBean.setEatingType(time_slot);
                            String eatType = eatingBean.getEatingTypeByTimeslot();

                            // type title add
                            if(!listEatingType.contains(eatType)){
                                listEatingType.add(eatType);
                                FoodBean foodBean = new FoodBean(eatType,true);
                                listData.add(foodBean);
                            }

                            LogUtil.i_test("eatType --- > " + eatType);

                            JSONArray jsonArrFood = jsonGlucoseBean.getJSONArray("item");
                            for(int i = 0;i < jsonArrFood.length();i++){
                                JSONObject jsonObjectFood = jsonArrFood.getJSONObject(i);

                                int ingredient_id = jsonObjectFood.getInt("diet_record_id");
                                String ingredient_name = jsonObjectFood.getString("item_name");
                                int ingredient_calories = Integer.parseInt(jsonObjectFood.getString("item_calories"));
                                float ingredient_weight = Float.parseFloat(jsonObjectFood.getString("item_weight"));
                                // Scales the item's calories to a value per 100 units of weight.
                                // The int product is divided by a float, for example 50 * 100 /
                                // 200.0 = 25.0, which rounds to 25.
                                int ingredient_calorie = Math.round(ingredient_calories*100/ingredient_weight);
                                String image_url = jsonObjectFood.getString("image_url");

                                FoodBean bean = new FoodBean(ingredient_id,image_url,ingredient_name,"",ingredient_calorie,ingredient_weight);
                                listData.add(bean);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                refreshPageData();
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // The summary is redrawn with zero intake first. The list is cleared further down,
                // after any server message has been shown.
                totalIntakeInThisDay = 0;
                refreshPageData();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        // A toast appears only when the error body parses as JSON and has a
                        // message field; otherwise the failure is silent.
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listData.clear();
                adapter.notifyDataSetChanged();

                dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // top bar BACK
            case R.id.iv_left: {
                // The event is posted before finish, matching onBackPressed, so the back arrow and
                // the back key both notify subscribers.
                EventBus.getDefault().post(new FirstEvent("eating"));
                finish();
                break;
            }

            case R.id.iv_right: {
                // Both screens use request code 1; onActivityResult tells them apart by result
                // code alone.
                startActivityForResult(new Intent(this, EatingRecordActivity.class), 1);
                break;
            }

            // go eatting record
            case R.id.linear_add_eating_record: {
                startActivityForResult(new Intent(EatingActivty.this, RecordEatingActivity.class), 1);
                break;
            }

            case R.id.relative_today_consumption: {
                // An intake below or at the target opens the recommended-intake screen, and a
                // surplus opens the consumption calculator. Either way, "count" carries mCalories,
                // which is negative when under target.
                if (is2RecommendIntake) {
                    Intent rIntent = new Intent(EatingActivty.this, RecommendIntakeActivity.class);
                    rIntent.putExtra("count", mCalories);
                    startActivity(rIntent);
                } else {
                    Intent cIntent = new Intent(EatingActivty.this, ConsumeCaloriesCalculateActivity.class);
                    cIntent.putExtra("count", mCalories);
                    startActivity(cIntent);
                }
                break;
            }

            // 点击选择日期
            case R.id.tv_center: {
                new DatePickerDialog(EatingActivty.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // Calendar.getInstance keeps the current time of day when set changes only
                        // the date fields, so picking today passes this check and only later days
                        // are refused.
                        if (calendar.getTime().getTime() > new Date().getTime()) {
                            ToastUtils.showToast(EatingActivty.this, getString(R.string.cannot_select_future));
                            return;
                        }

                        date = calendar.getTime();
                        // monthOfYear is zero-based, so it is shifted by one and padded. Month
                        // index 2 becomes "03", giving the same yyyy-MM-dd shape as todayStr for
                        // the comparison below.
                        selectDayStr = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                        if (selectDayStr.equals(todayStr)) {
                            mTvCenter.setText(R.string.today);
                            mLinearContentToday.setVisibility(View.VISIBLE);
                        } else {
                            mTvCenter.setText(selectDayStr);
                            mLinearContentToday.setVisibility(View.GONE);
                        }
                        initData();
                    }
                }, Integer.parseInt(selectDayStr.split("-")[0]), Integer.parseInt(selectDayStr.split("-")[1]) - 1, Integer.parseInt(selectDayStr.split("-")[2])).show();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, not requestCode, because every launch here uses request
        // code 1.
        switch (resultCode)
        {
            case 1:
            {
                // Both fields read the same extra. dailyEattingTargetCalorise falls back to 0 when
                // the extra is missing, while dietCalories keeps its current value.
                dailyEattingTargetCalorise = data.getIntExtra("KEY_I_TARGET_CALORISE", 0);
                dietCalories = data.getIntExtra("KEY_I_TARGET_CALORISE", dietCalories);

                refreshPageData();
                break;
            }
            case EatingRecordActivity.UPDATE_RECORD_SUC: {
                // For this result code, the day is reloaded only when the finished screen returned
                // an Intent.
                if(data!=null){
                    initData();
                }
                break;
            }
            case RecordEatingActivity.ADD_RECORD_SUC: {
                initData();
                break;
            }
            default:
                break;
        }
    }

    /**
     *
     * refresh page data
     */
    private void refreshPageData() {
        LogUtil.i_test("refreshPageData");

        // The string resource formats the day's total, then the number part alone gets the larger
        // in-circle text style.
        mTvTotalK.setText(this.getString(R.string.time_with_unit_qianka, totalIntakeInThisDay));
        SpannableTextUtils.setTextStyle(mTvTotalK, totalIntakeInThisDay + "", R.style.TextAppearanceIntakeValueInCircle);

        findViewById(R.id.tv_target_head).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_target_end).setVisibility(View.VISIBLE);
        mTvTargetData.setText(""+dietCalories);
        relative_today_consumption.setVisibility(View.VISIBLE);

        // the health data of current day
        if(dietCalories!=0){
            relative_today_consumption.setVisibility(View.VISIBLE);

            // Example: 2500 intake against a 2000 target gives 500, so the circle is full and the
            // calorie-consumption text shows. 1500 intake gives -500 instead, so 500 is shown as
            // the amount still allowed.
            mCalories = totalIntakeInThisDay - dietCalories;

            if (mCalories > 0) {
                mTvItemTitle.setText(this.getString(R.string.time_with_unit_2mubiao_qianka, mCalories));
                mTvItemValue.setText(R.string.calorie_consumption);

                is2RecommendIntake = false;

                mCirclePercentView.setPercentValue(100);

            }else {
                mTvItemTitle.setText(this.getString(R.string.time_with_unit_1mubiao_qianka,-mCalories));
                mTvItemValue.setText(R.string.recommend_intake);

                is2RecommendIntake = true;

                // 1.0f forces float division. 1500 / 2000 * 100 gives 75; integer division would
                // give 0 for any intake below the target.
                mCirclePercentView.setPercentValue((int) (1.0f * totalIntakeInThisDay / dietCalories * 100));
            }

            // Math.abs matches the number printed in either branch, so the style is applied to the
            // digits actually shown.
            SpannableTextUtils.setTextStyle(mTvItemTitle, Math.abs(mCalories) + "", R.style.TextAppearanceStep);
            LogUtil.i_test("千卡数: " + mCalories);

        }else{
            relative_today_consumption.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same FirstEvent("eating") as the back arrow, posted after the default back handling
        // starts finishing the screen.
        EventBus.getDefault().post(new FirstEvent("eating"));
    }
}
