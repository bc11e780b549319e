/*
 * Screen for adding a new sport record, or for editing or deleting one passed in by the caller. If
 * the launching intent carries a record as JSON, initData fills the fields and shows the delete
 * icon. Otherwise the screen starts with prompt texts. The user picks a type through
 * SportTypeActivity, a duration through SportTimeDialog and a start time through a date picker.
 * The calorie value is rescaled from a per-30-minute rate whenever type or duration changes.
 * Saving posts to the add or the update endpoint depending on whether a record was loaded. Save
 * and delete both broadcast ACTION_UPDATE_SPORT, return ADD_RECORD_SUC and finish. Leaving through
 * back or the left icon first checks isChange and asks before discarding edits.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.SportBean;
import cn.aldevia.tianji3.module.bean.SportTypeFragmentBean;
import cn.aldevia.tianji3.module.bean.SportTypeListBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.dialog.MyDialog;
import cn.aldevia.tianji3.ui.view.dialog.PickerWheelDateAndTimeDialog;
import cn.aldevia.tianji3.ui.view.dialog.SportTimeDialog;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ItemViewUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 记录运动
 *
 */
public class RecordSportActivity extends BaseActivity implements View.OnClickListener, Serializable {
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
    @Bind(R.id.btn_save)
    Button mBtnSave;
    @Bind(R.id.tv_item_value)
    TextView mTvItemValue;
    @Bind(R.id.tv_item_title)
    TextView mTvItemTitle;
    @Bind(R.id.et_remark)
    EditText mEtRemark;
    @Bind(R.id.tv_text_count)
    TextView mTvTextCount;

    @Bind(R.id.relative_sport_type)
    RelativeLayout relative_sport_type;
    @Bind(R.id.relative_sport_timelong)
    RelativeLayout relative_sport_timelong;
    @Bind(R.id.relative_sport_begin_time)
    RelativeLayout relative_sport_begin_time;
    @Bind(R.id.relative_consume_calories)
    RelativeLayout relative_consume_calories;
    /**
     * Shared by the discard prompt and the delete prompt; each call replaces it with a new dialog.
     */
    private MyDialog mDialog;
    /**
     * Start-time text captured once in initView; isChange compares the shown start time against it
     * for a new record.
     */
    private String mDate;
    /**
     * Chosen start time, sent to the server as whole seconds since the epoch.
     */
    private Date date = new Date();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SportTimeDialog sportTimeDialog;
    /**
     * Never reassigned in this class, so initView shows the "select duration" prompt.
     */
    private int sportTimeLong = -1;
    /**
     * Value sent as calorie. It is set from a loaded record or from a picked type, then replaced
     * by caculateCalorise once a duration is known.
     */
    private int calorise = 0;
    /**
     * Calories of the chosen sport per 30 minutes; caculateCalorise scales it into calorise.
     */
    private int calorisePer30 = 0;
    /**
     * Duration in minutes, sent as motion_time; 0 means no duration chosen yet.
     */
    private int default_time = 0;
    /**
     * Result code set after a successful add, update or delete.
     */
    public final static int ADD_RECORD_SUC = 201;//添加成功
    /**
     * Server id of the loaded record, passed to SportTypeActivity as record_id; stays 0 for a new
     * record.
     */
    private int motion_record_id = 0;
    /**
     * Null for a new record. It selects the add or update request in saveSport and the comparison
     * branch in isChange.
     */
    private SportBean sportBean;
    private SportTypeListBean.ResultBean mBean;
    /**
     * Stays null until a type is known; saving is refused while it is null, and its motion_id is
     * sent as motion_type.
     */
    private SportTypeFragmentBean selectSportProjectBean;
    private int record_id;
    /**
     * Value text views inside the four item rows, looked up in initView and written by initData
     * and the pickers.
     */
    private TextView tvSportType;
    private TextView tvSportTimeLong;
    private TextView tvSportBeginTime;
    private TextView tvConsumeCalorise;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_sport);
        // Binding must precede initView, which uses the bound fields right away.
        ButterKnife.bind(this);
        initView();
        // initData runs after initView because it writes to the row text views that initView looks
        // up.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the same event key with 1 on resume and 2 on pause, bracketing the time the
        // screen is visible.
        CalculateEventUtils.markAction(this, "005-03-03", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "005-03-03", 2);
    }


    private void initView() {
        mTvCenter.setText(R.string.note_sport);
        mDate = dateFormat.format(new Date());
        ItemViewUtils.initItemClickView(relative_sport_type, getString(R.string.sport_type), getString(R.string.please_select_sport_type), this);
        ItemViewUtils.initItemClickView(relative_sport_timelong, getString(R.string.sport_tiemlong), sportTimeLong < 0 ? getString(R.string.please_select_sport_timelong) : sportTimeLong + getString(R.string.minute), this);
        ItemViewUtils.initItemClickView(relative_sport_begin_time, getString(R.string.sport_begin_time), mDate, this);
        ItemViewUtils.initItemClickView(relative_consume_calories, getString(R.string.consume_calories_calculate), "--", this, getString(R.string.kilocalorie));
        // Each row holds its own tv_item_value, so searching inside the row picks that row's value
        // view.
        tvSportType = (TextView) relative_sport_type.findViewById(R.id.tv_item_value);
        tvSportTimeLong = (TextView) relative_sport_timelong.findViewById(R.id.tv_item_value);
        tvSportBeginTime = (TextView) relative_sport_begin_time.findViewById(R.id.tv_item_value);
        tvConsumeCalorise = (TextView) relative_consume_calories.findViewById(R.id.tv_item_value);
        // Caps the remark at 100 characters. Because of this cap, the watcher below can treat a
        // length of exactly 100 as the limit being hit.
        mEtRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        mEtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 100) {
                    ToastUtils.showToast("对不起，输入字数超过限制，最多只能输入100字");

                }
                int length = s.toString().length();
                // Shows the running count, for example "37/100" after 37 characters.
                mTvTextCount.setText(length + "/100");
            }
        });
        // The delete icon is prepared here, but whether it shows is decided in initData.
        mIvRight.setImageResource(R.mipmap.ic_n_del);
        mIvLeft.setVisibility(View.VISIBLE);
        mBtnSave.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
    }

    private void initData() {
        // JSON of a SportBean from the calling screen; its presence switches the screen into edit
        // mode.
        String sportGsonStrFromLastActivity = getIntent().getStringExtra("sportGsonStr");
        if (sportGsonStrFromLastActivity != null) {
            Gson gson = new Gson();
            sportBean = gson.fromJson(sportGsonStrFromLastActivity, SportBean.class);
            date = sportBean.getDate();
            default_time = sportBean.getConsumeTime();
            calorise = sportBean.getValue();
            // Derives the per-30-minute rate back from the stored total; for example, 400 kcal
            // over 60 minutes gives 400*30/60 = 200. A zero duration yields 0, which keeps
            // caculateCalorise from changing anything until a type is picked.
            calorisePer30 = default_time > 0 ? calorise * 30 / default_time : 0;
            motion_record_id = sportBean.getId();
            record_id = sportBean.getMotionId();
            // Builds a selection from the loaded record, so the record can be saved without
            // picking the type again.
            selectSportProjectBean = new SportTypeFragmentBean(sportBean.getType(), default_time, calorise, record_id, sportBean.getRemark());
            tvSportType.setText(sportBean.getType());
            tvSportBeginTime.setText(dateFormat.format(date));
            tvConsumeCalorise.setText(sportBean.getValue() + "");
            tvSportTimeLong.setText(sportBean.getConsumeTime() + getString(R.string.minute));
            if (sportBean.getRemark() != null) {
                mEtRemark.setText(sportBean.getRemark());
            }
            // Delete is only offered for a loaded record, which guarantees sportBean is set when
            // requestDeleteSport reads its id.
            mIvRight.setVisibility(View.VISIBLE);
        } else {
            default_time = 0;
            mIvRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.iv_left:
                closeWindow();
                break;
            //删除键
            case R.id.iv_right:
                CalculateEventUtils.markClick(this, "005-03-04");
                deleteSport();
                break;

            case R.id.btn_save:
                CalculateEventUtils.markClick(this, "005-03-05");
                // A type must be chosen first; for a loaded record this is already satisfied by
                // initData.
                if (selectSportProjectBean == null) {
                    ToastUtils.showToast(x.app(), getString(R.string.please_select_sport_type));
                } else {
                    saveSport();
                }
                break;
            case R.id.relative_sport_type:
                Intent intent = new Intent(this, SportTypeActivity.class);
                intent.putExtra("record_id", motion_record_id);
                // Request code 1 is the one onActivityResult accepts.
                startActivityForResult(intent, 1);
                caculateCalorise();
                break;
            case R.id.relative_sport_timelong:
                showSportTime();
                break;
            case R.id.relative_sport_begin_time:
                showSportBeginTime();
                break;
            default:
                break;

        }
    }

    //返回键的点击事件
    private void closeWindow() {
        // An unchanged screen closes at once; otherwise the user must confirm discarding.
        if (isChange()) {
            //对话框
            mDialog = new MyDialog(this);
            mDialog.setMessage(getString(R.string.is_abandon_this_editor));
            mDialog.setYesOnclickListener(getString(R.string.sure), new MyDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                    mDialog.dismiss();
                }
            });
            mDialog.setNoOnclickListener(getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        } else {
            finish();
        }
    }


    //显示时间控件
    private void showSportBeginTime() {
        final PickerWheelDateAndTimeDialog dateDialog = new PickerWheelDateAndTimeDialog(this, date, null);
        dateDialog.setConfirmClickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date dateSet = dateDialog.getDateAndTimeValue();
                long time = dateSet.getTime();
                // Only times up to now are accepted. A future pick shows a warning and closes the
                // dialog, leaving date and its text unchanged.
                if (time <= new Date().getTime()) {
                    date = dateSet;
                    tvSportBeginTime.setText(dateFormat.format(date));
                    dateDialog.dismiss();
                } else {
                    ToastUtils.showToast(RecordSportActivity.this, getString(R.string.cannot_select_future));
                    dateDialog.dismiss();
                }
            }
        });
        dateDialog.show();
    }

    //显示时长控件
    private void showSportTime() {
        sportTimeDialog = new SportTimeDialog(this);
        Window window = sportTimeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        // The picker works with zero-based indexes, where index = minutes - 1. With no duration
        // yet it opens at index 29, which is 30 minutes.
        if (default_time == 0) {
            sportTimeDialog.setTemp(29);
        } else {
            sportTimeDialog.setTemp(default_time - 1);
        }
        sportTimeDialog.showKoganDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认按钮
                default_time = sportTimeDialog.getTemp() + 1;
                tvSportTimeLong.setText(default_time + getString(R.string.minute));
                sportTimeDialog.dismiss();
                // Recomputes calories with the new duration, when a rate is known.
                caculateCalorise();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮
                sportTimeDialog.dismiss();
            }
        });

    }

    /**
     * 编辑页面是否改变
     */
    public boolean isChange() {
        // Compares the texts currently shown with what the screen started from.
        boolean changed = false;
        String remark = mEtRemark.getText().toString();
        String type = tvSportType.getText().toString();
        String timelong = tvSportTimeLong.getText().toString();
        String begin_time = tvSportBeginTime.getText().toString();
        LogUtil.i_test("1" + remark + "1");
        LogUtil.i_test(type + "2131297073");
        LogUtil.i_test(timelong + "2131297072");
        LogUtil.i_test(begin_time + mDate);
        // For a new record, any remark, or any row no longer showing its initial prompt or start
        // time, counts as a change.
        if (sportBean == null) {
            if (!remark.equals("")
                    || !type.equals(getResources().getString(R.string.please_select_sport_type))
                    || !timelong.equals(getResources().getString(R.string.please_select_sport_timelong))
                    || !begin_time.equals(mDate)) {
                changed = true;
            }
        } else {
            // For a loaded record, values are compared with the record's own fields; a null remark
            // is treated as empty.
            if (!remark.equals(sportBean.getRemark() == null ? "" : sportBean.getRemark())
                    || !type.equals(sportBean.getType())
                    || !timelong.equals(sportBean.getConsumeTime() + "分钟")
                    || !begin_time.equals(dateFormat.format(sportBean.getDate()))) {
                changed = true;
            }
        }
        return changed;
    }

    private void deleteSport() {
        mDialog = new MyDialog(this);
        mDialog.setMessage(getString(R.string.is_confirm_delete_record));
        mDialog.setYesOnclickListener(getString(R.string.sure), new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The request runs asynchronously, so the dialog is dismissed while it is still in
                // flight.
                requestDeleteSport();
                mDialog.dismiss();
            }
        });
        mDialog.setNoOnclickListener(getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    private void saveSport() {
        // No loaded record means an add request; otherwise the update branch below also sends the
        // record id.
        if (sportBean == null) {
            showProgress();
            Map<String, String> paramsMap = new HashMap<>();
            // Milliseconds divided by 1000 with integer division; for example, 1700000000123 ms is
            // sent as "1700000000".
            paramsMap.put("motion_bigin_time", "" + date.getTime() / 1000);
            paramsMap.put("calorie", "" + calorise);
            paramsMap.put("motion_time", "" + default_time);
            paramsMap.put("motion_type", "" + selectSportProjectBean.motion_id);
            paramsMap.put("doSubmit", "1");
            paramsMap.put("remark", mEtRemark.getText().toString());
            HttpUtils.postByMapPlus("https://api.health-record.example/webapp/Motionrecordindex/add", paramsMap, new HttpCallback<String>() {
                @Override
                public void onSuc(String result) {
                    // The broadcast lets other screens refresh their sport lists before this one
                    // finishes.
                    sendBroadcast(new Intent("ACTION_UPDATE_SPORT"));
//                保存成功
                    ToastUtils.showToast("添加成功");
                    dismissProgress();
                    setResult(ADD_RECORD_SUC);
                    finish();
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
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
        } else {
            showProgress();
            Map<String, String> paramsMap = new HashMap<>();
            // Identifies which record the server should overwrite.
            paramsMap.put("motion_record_id", "" + sportBean.getId());//运动记录ID
            paramsMap.put("motion_bigin_time", "" + date.getTime() / 1000);
            paramsMap.put("motion_time", "" + default_time);
            paramsMap.put("calorie", "" + calorise);
            paramsMap.put("motion_type", "" + selectSportProjectBean.motion_id);
            paramsMap.put("doSubmit", "1");
            paramsMap.put("remark", mEtRemark.getText().toString());
            LogUtil.d_test("参数：" + paramsMap);
            // Same success and error handling as the add request, differing only in endpoint and
            // toast texts.
            HttpUtils.postByMapPlus("https://api.health-record.example/webapp/Motionrecordindex/update", paramsMap, new HttpCallback<String>() {
                @Override
                public void onSuc(String result) {
                    sendBroadcast(new Intent("ACTION_UPDATE_SPORT"));
//                保存成功
                    ToastUtils.showToast("更新成功");
                    dismissProgress();
                    setResult(ADD_RECORD_SUC);
                    finish();
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showToast("更新失败");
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

    private void requestDeleteSport() {
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        // Only the record id is needed; sportBean is non-null here because the delete icon is
        // hidden for new records.
        paramsMap.put("motion_record_id", "" + sportBean.getId());

        HttpUtils.postByMapPlus("https://api.health-record.example/webapp/Motionrecordindex/delete", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
//                删除成功
                sendBroadcast(new Intent("ACTION_UPDATE_SPORT"));
                dismissProgress();
                setResult(ADD_RECORD_SUC);
                finish();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("删除失败");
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

    /**
     * 在按手机返回键的时候，监听当前页面有没有改变，有改变提示是否放弃编辑，没有改变直接返回
     */
    @Override
    public void onBackPressed() {
        // closeWindow checks isChange again, then shows the discard prompt.
        if (isChange()) {
            closeWindow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("data:>>>" + data);
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 1, the result code set by SportTypeFragment, and a non-null
        // intent.
        if (1 == requestCode && SportTypeFragment.RES_CODE_SPORT_TYPE == resultCode && data != null) {
            mBean = (SportTypeListBean.ResultBean) data.getSerializableExtra("RES_SPORT_TYPE");
            // The picked type's calorie becomes both the rate and the current value. Until a
            // duration is set, calorise therefore equals the per-30-minute figure.
            calorise = calorisePer30 = mBean.getCalorie();
            int record_id = mBean.getMotion_id();
            String sport_type = mBean.getName();
            // The new selection carries an empty remark; the remark sent on save is read from the
            // text box, not from here.
            selectSportProjectBean = new SportTypeFragmentBean(sport_type + "", default_time, calorise, record_id, "");
            mTvItemValue.setText(mBean.getName());
            // If a duration was already chosen, the new rate is applied to it at once; for
            // example, a rate of 150 with 20 minutes gives 100.
            caculateCalorise();
        }
    }

    /**
     * Scales calorisePer30 by duration divided by 30 using integer arithmetic. For example, 200 and
     * 45 min give 200*45/30 = 300, and 100 and 10 min give 33. The result is stored in calorise,
     * which saveSport sends as calorie. Nothing changes unless both values are set.
     */
    private int caculateCalorise() {
        int result = 0;
        if (calorisePer30 != 0 && default_time > 0) {
            result = calorisePer30 * default_time / 30;
            tvConsumeCalorise.setText(result + "");
            calorise = result;
        }
        // Returns 0 when the calculation is skipped; the callers in this class ignore the return
        // value.
        return result;
    }


}
