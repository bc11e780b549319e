/*
 * Shows one day's sport records and the total calories for that day, with a circular percent
 * gauge. onCreate binds the views, sets up the top bar, list and placeholder texts, then asks the
 * server for the records of the day held in date. The success and error callbacks both refill
 * listData, update the total text and mAll_calories, then call refreshPageData, which compares
 * mAll_calories against motion_calorie to set the gauge. Picking a day in the date dialog, or
 * coming back from the add or edit record screens with a known result code, repeats the same
 * request for the current date.
 */
package cn.aldevia.tianji3.ui.activity.main;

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
import cn.aldevia.tianji3.bean.SportBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.health.RecordSportActivity;
import cn.aldevia.tianji3.ui.activity.health.SportRecordActivity;
import cn.aldevia.tianji3.ui.adapter.SportRecordAdapter;
import cn.aldevia.tianji3.ui.view.CirclePercentView;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.SingleClickDatePickerDialog;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.MyDateUtils;
import cn.aldevia.tianji3.utils.SpannableTextUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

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
 * Handles its own clicks; initView registers the activity as the listener for the left and right
 * icons, the centre title and the add record row.
 */
public class SportActivity extends BaseActivity implements View.OnClickListener{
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

    @Bind(R.id.linear_add_sport_record)
    LinearLayout mLinearAddSportRecord;

    @Bind(R.id.circle_percent_view)
    CirclePercentView mCirclePercentView;

    @Bind(R.id.tv_total_k)
    TextView mTvTotalK;

    @Bind(R.id.tv_group_title)
    TextView mTvGroupTitle;

    @Bind(R.id.linear_gourp)
    LinearLayout mLinearGourp;

    @Bind(R.id.iv_icon)
    ImageView mIvIcon;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.tv_title2)
    TextView mTvTitle2;

    @Bind(R.id.tv_title3)
    TextView mTvTitle3;

    @Bind(R.id.tv_title4)
    TextView mTvTitle4;

    @Bind(R.id.tv_title5)
    TextView mTvTitle5;

    @Bind(R.id.iv_image)
    ImageView mIvImage;

    @Bind(R.id.relative_content)
    RelativeLayout mRelativeContent;

    @Bind(R.id.frame_current_status)
    FrameLayout mFrameCurrentStatus;

    @Bind(R.id.tv_have_not_sync_hardware)
    TextView mTvHaveNotSyncHardware;

    @Bind(R.id.lv_sport_record)
    ListViewInScrollView mLvSportRecord;

    /**
     * Despite the name this is a LinearLayout; it is shown by the list whenever the adapter has no
     * rows.
     */
    @Bind(R.id.linear_empty)
    LinearLayout mTvEmpty;

    @Bind(R.id.relative_topbar)
    RelativeLayout relative_topbar;

    /**
     * The list handed to the adapter once in initListView; the callbacks only clear and add to it,
     * then call notifyDataSetChanged.
     */
    private List<SportBean> listData;
    private SportRecordAdapter adapter;

    /**
     * Day shown in the picker, kept as yyyy-MM-dd text; showSportDate splits it on hyphens to seed
     * the dialog, so it must keep that three-part form.
     */
    private String selectDayStr;
    private String todayStr;//判断当前日期

    /**
     * Both hold display text rather than numbers; initData sets them to "--" and the request
     * callbacks replace the calorie text with a number or "0".
     */
    private String currentStep;
    private String currentCarlorise;//运动的千卡
    //目标步数
    private String targetStep;

    /**
     * Total calories of the loaded day as parsed from the server result, or 0 after any failure;
     * the numerator in refreshPageData.
     */
    private int mAll_calories;
    /**
     * Read once in onCreate and used as the amount that fills the gauge to 100 percent.
     */
    private int motion_calorie;
    //当前查询的日期
    private Date date = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        ButterKnife.bind(this);
        // Copied from RecordActivity before the views are set up, so a later change there is not
        // seen until this activity is created again.
        motion_calorie = RecordActivity.mMotion_calorie;
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the gauge from the last loaded totals on every return to the screen; this does
        // not request new data from the server.
        refreshPageData();
        // Marked with 1 here and with 2 under the same code in onPause, so each visible period is
        // bracketed by the two calls.
        CalculateEventUtils.markAction(this, "005-03", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this,"005-03",2);
    }

    /**
     * Sets the gauge from the ratio of mAll_calories to motion_calorie, capped at 100. For example
     * 150 and 300 give sport = -150, so the ratio branch runs: 150 / 300 * 100 = 50. Totals of 300
     * or more fill it to 100.
     */
    private void refreshPageData() {
        // A zero denominator would divide by zero, so a zero value always shows an empty gauge.
        if (motion_calorie != 0) {
            int sport = mAll_calories - motion_calorie;
            if (sport >= 0) {
                mCirclePercentView.setPercentValue(100);
            }
            else {
                if(mAll_calories != 0){
                    // Computed in double and then truncated, so 1 out of 3 gives 33, not 33.33.
                    mCirclePercentView.setPercentValue((int) (((double)mAll_calories / (double)motion_calorie) * 100));
                }
                else {
                    mCirclePercentView.setPercentValue(0);

                }
            }
        } else {
            mCirclePercentView.setPercentValue(0);
        }
    }

    /**
     * Builds a fresh empty list and adapter; called once from initView before any request, so the
     * callbacks always find adapter and listData set.
     */
    private void initListView(String jsonData) {
        listData = new ArrayList<>();
        adapter = new SportRecordAdapter(this, listData, false);
        mLvSportRecord.setAdapter(adapter);
        mLvSportRecord.setEmptyView(mTvEmpty);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView() {
        // The top bar helper receives this activity both as context and as click listener, and the
        // centre starts with the today text.
        TopBarViewUtils.initTopBarView_Img(relative_topbar, this, this, getString(R.string.today));
        // The relative-drawable call needs API 17, which is why initView carries the TargetApi
        // annotation.
        mTvCenter.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down_full, 0);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.ic_n_time);
        mIvRight.setOnClickListener(this);
        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setOnClickListener(this);
        mLinearAddSportRecord.setOnClickListener(this);
        mTvCenter.setOnClickListener(this);

        initListView("");

    }

    private void initData() {
        // The date pattern here must match the one built in onDateSet, because the two strings are
        // compared to decide whether to show the today label.
        selectDayStr = MyDateUtils.getTodayStr("yyyy-MM-dd");
        //今天的日期
        todayStr = selectDayStr;
        // The placeholders are shown until the first response arrives; only the calorie total is
        // later replaced, so the step texts keep "--".
        currentCarlorise = "--";
        currentStep = "--";
        targetStep = "--";
        mTvTitle2.setText(getString(R.string.time_with_unit_cur_per_step, currentStep, targetStep));
        mTvTitle5.setText(currentCarlorise);
        mTvTotalK.setText(getString(R.string.time_with_unit_qianka, currentCarlorise));
        // Each call styles the placeholder value inside the already formatted text.
        SpannableTextUtils.setTextStyle(mTvTitle2, currentStep, R.style.TextAppearanceStep);
        SpannableTextUtils.setTextStyle(mTvTitle5, currentCarlorise, R.style.TextAppearanceStep);
        SpannableTextUtils.setTextStyle(mTvTotalK, currentCarlorise, R.style.TextAppearanceIntakeValueInCircle);
        reqSportHistoryByDay();
    }

    /**
     * Loads all records for the day in date and its calorie total. showProgress is paired with
     * dismissProgress at the end of both callbacks.
     */
    private void reqSportHistoryByDay() {
        showProgress();
        // The same day value is sent as both the start and end of the time range, so only that one
        // day is asked for.
        long currentDayTime = MyDateUtils.getWebDay(date);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", User.getInstance().getId() + "");
        paramsMap.put("page_num", "1");
        paramsMap.put("output-way", "1");
        paramsMap.put("type", "0");
        // A page size of 10000 with page 1 is meant to fetch the whole day in one request; no
        // further pages are requested.
        paramsMap.put("page_size", "10000");
        paramsMap.put("motion_bigin_time_begin", currentDayTime + "");
        paramsMap.put("motion_bigin_time_end", currentDayTime + "");

        HttpUtils.postByMap("http://api.sample-health.example/webapp/Motionrecordindex/lists", paramsMap, new HttpCallBackWithTips<String>(this) {

            @Override
            public void onSuc(String result) {
                LogUtil.debug("result:>>" + result);
                try {
                    // Cleared before parsing so records from an earlier day never mix with the new
                    // ones.
                    listData.clear();
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                    mAll_calories = jsonObject.getInt(("all_calories"));
                    LogUtil.d_test("mAll_calories:" + mAll_calories);
                    currentCarlorise = "" + mAll_calories;
                    mTvTotalK.setText(getString(R.string.time_with_unit_qianka, currentCarlorise));
                    SpannableTextUtils.setTextStyle(mTvTotalK, currentCarlorise, R.style.TextAppearanceIntakeValueInCircle);
                    JSONArray array = jsonObject.getJSONArray("motionrecord");
                    // Each record becomes a SportBean. The begin time is multiplied by 1000
                    // because Date takes milliseconds, so the server value is read as seconds.
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonSportBean = array.getJSONObject(j);
                        int glucoseValue = Integer.parseInt(jsonSportBean.getString("calorie"));
						int id = jsonSportBean.getInt("motion_record_id");
                        String motion_type = jsonSportBean.getString("motion_type_name");
                        String remark = jsonSportBean.getString("remark");
                        String image_url = jsonSportBean.getString("motion_type_image_url");
                        int motion_time = Integer.parseInt(jsonSportBean.getString("motion_time"));
                        long mTimeLong = Long.parseLong(jsonSportBean.getString("motion_bigin_time"));
                        SportBean glucoseBean = new SportBean(new Date(mTimeLong * 1000), glucoseValue, motion_type, motion_time, image_url);
                        glucoseBean.setId(id);
                        glucoseBean.setDate(new Date(mTimeLong * 1000));
                        glucoseBean.setRemark(remark);
                        glucoseBean.setimage_url(image_url);
                        listData.add(glucoseBean);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    currentCarlorise = "0";
                    mAll_calories = 0;
                    mTvTotalK.setText(getString(R.string.time_with_unit_qianka, currentCarlorise));
                    SpannableTextUtils.setTextStyle(mTvTotalK, currentCarlorise, R.style.TextAppearanceIntakeValueInCircle);
                    listData.clear();
                    adapter.notifyDataSetChanged();
                }
                // Runs after both the normal and the failed parse path, so the gauge always
                // matches the new mAll_calories.
                refreshPageData();
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // On a failed request the screen shows a zero total and an empty list rather than
                // the previous day's data.
                currentCarlorise = "0";
                //设置圆圈中今日卡路里
                mAll_calories = 0;
                mTvTotalK.setText(getString(R.string.time_with_unit_qianka, currentCarlorise));
                SpannableTextUtils.setTextStyle(mTvTotalK, currentCarlorise, R.style.TextAppearanceIntakeValueInCircle);

                // Only an HTTP error carries a response body; if that body is JSON with a message
                // field, the message is shown as a toast, otherwise nothing extra is shown.
                if (ex instanceof HttpException) { //网络错误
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
                listData.clear();
                adapter.notifyDataSetChanged();
                refreshPageData();
                dismissProgress();

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both icons and the add row start other screens or leave this one; the centre title opens
        // the date picker.
        switch (v.getId()) {
            case R.id.iv_left: {
                // The event is posted before finish so that listeners learn this screen is
                // closing; onBackPressed posts the same event.
                EventBus.getDefault().post(new FirstEvent("sport"));
                finish();
            }
            break;
            case R.id.iv_right: {
                CalculateEventUtils.markClick(SportActivity.this,"005-03-01");
                // Both record screens are started with request code 1; onActivityResult tells them
                // apart by result code only.
                startActivityForResult(new Intent(this, SportRecordActivity.class), 1);
            }
            break;
            case R.id.tv_center: {
                showSportDate();
            }
            break;
            case R.id.linear_add_sport_record: {
                CalculateEventUtils.markClick(SportActivity.this,"005-03-06");
                startActivityForResult(new Intent(this, RecordSportActivity.class), 1);
            }
            break;
            default:
                break;
        }
    }

    private void showSportDate() {
        // The dialog starts at selectDayStr. The month part is reduced by one because DatePicker
        // months count from zero.
        new SingleClickDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfMonth);
                // cal keeps the current time of day, so picking today gives a time not later than
                // the Date made just after it and is accepted; any later day is rejected and date
                // stays unchanged.
                if (cal.getTime().getTime() > new Date().getTime()) {
                    ToastUtils.showToast(SportActivity.this, getString(R.string.cannot_select_future));
                    return;
                } else {
                    date = cal.getTime();
                }
                // Rebuilt with two-digit padding and month plus one, so it matches the yyyy-MM-dd
                // form of todayStr. For example monthOfYear 2 and dayOfMonth 5 give the parts 03
                // and 05.
                selectDayStr = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                //选择的日期是今天
                if (selectDayStr.equals(todayStr)) {
                    mTvCenter.setText(R.string.today);
                } else {
                    mTvCenter.setText(selectDayStr);
                }
                reqSportHistoryByDay();
            }
        }, Integer.parseInt(selectDayStr.split("-")[0]),
                Integer.parseInt(selectDayStr.split("-")[1]) - 1, Integer.parseInt(selectDayStr.split("-")[2])).

                show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the two success codes. An edit result without an Intent is ignored, and
        // cancelling either screen leaves the list as it was.
        switch (resultCode) {
            case SportRecordActivity.UPDATE_RECORD_SUC: {
                if (data != null) {
                    reqSportHistoryByDay();
                }
            }
            break;
            case RecordSportActivity.ADD_RECORD_SUC:
                reqSportHistoryByDay();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super.onBackPressed, so the event goes out while the activity is already
        // finishing, the same as the left icon's path.
        EventBus.getDefault().post(new FirstEvent("sport"));
    }
}
