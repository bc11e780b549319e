/*
 * Lets the user enter a food item's name, weight in grams and expiry date for a locker device,
 * then adds it or updates an existing entry over HTTP. The launching intent supplies the device
 * and item ids, any existing values, and a page type where 1 means add and 2 means edit. Each
 * field row opens its own picker: a dialog for the name, a ruler-wheel popup for the weight, and a
 * date-picker popup for the expiry date. Each picker writes its result straight into the row's
 * TextView, and saving reads those TextViews back, so the displayed text is the only source of the
 * values sent. A successful save, the back arrow and the back key each post an update_cooker event
 * on EventBus.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.locker;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.view.RulerWheel;
import cn.aldevia.tianji3.ui.view.wheelview.ChooseTimeView;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

public class SaveFoodActivity extends AppCompatActivity implements View.OnClickListener, ChooseTimeView.OnSelectListener{

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.btn_get_food)
    Button btnGetFood;
    @Bind(R.id.btn_edit_food)
    Button btnEditFood;
    @Bind(R.id.btn_search_food)
    Button btnSearchFood;
    @Bind(R.id.btn_save)
    Button btnSave;
    @Bind(R.id.tv_food_name)
    TextView mTvFoodName;
    @Bind(R.id.rl_food_name)
    RelativeLayout mRlFoodName;
    @Bind(R.id.tv_food_kg)
    TextView mTvFoodKg;
    @Bind(R.id.rl_food_kg)
    RelativeLayout mRlFoodKg;
    @Bind(R.id.tv_food_time)
    TextView mTvFoodTime;
    @Bind(R.id.rl_food_time)
    RelativeLayout mRlFoodTime;
    @Bind(R.id.iv_name)
    ImageView mIvName;
    @Bind(R.id.tv_kg)
    TextView mTvKg;
    @Bind(R.id.iv_kg)
    ImageView mIvKg;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.iv_time)
    ImageView mIvTime;
    @Bind(R.id.ll_parent)
    LinearLayout mLlParent;

    /**
     * Points at this activity and serves as the context for inflating the popup layouts.
     */
    private Context mContext = this;
    private PopupWindow mPopTimeView;
    /**
     * Year, month and day currently chosen in the date popup. The month is kept 1-based, as the +1
     * in chooseFoodTime shows.
     */
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;
    /**
     * Today's date, split into parts once in initData. It resets the selection when the expiry row
     * still shows its placeholder.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    /**
     * Parses the expiry text in the row when the date popup reopens, so the row text must stay in
     * yyyy-MM-dd form.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Weight choices for the ruler wheel: the strings 0 through 9999, filled once in initData.
     * Entry n holds the string for n, so list.get(n) is the value for n grams.
     */
    private ArrayList<String> list = new ArrayList<>();
    private String mFoodName;
    private String mFoodWeight;
    private String mFoodTime;
    AlertDialog foodNameDialog;
    AlertDialog foodHeightDialog;
    AlertDialog foodOverdueDialog;
    private EditText mDialogEt;
    private TextView mDialogTv;
    /**
     * Initial values from the intent. foodHeight holds the starting weight in grams, and 0 means
     * none was passed.
     */
    private String foodName;
    private int foodHeight;
    private String foodOverdue;
    private int mDeviceId;//锁的id
    private int mLockerIngredientId;//锁里食材的id。更新食材需要locker_ingredient_id
    /**
     * Any value other than 1 or 2, including the -1 default when the extra is absent, makes
     * saveFood stop after validation without sending anything.
     */
    private int mType;//页面类型。1为新增食材；2为编辑食材

    /**
     * Order matters here: the views must be bound before initView attaches listeners and before
     * initData writes intent values into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_food);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        //获取系统时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = sdf.format(new Date());
        // Splitting the formatted string gives three numeric parts, so mCurrentMonth is 1-based.
        // The selection starts out equal to today.
        String[] split = date.split("-");
        mCurrentYear = Integer.parseInt(split[0]);
        mCurrentMonth = Integer.parseInt(split[1]);
        mCurrentDay = Integer.parseInt(split[2]);
        mSelectYear = mCurrentYear;
        mSelectMonth = mCurrentMonth;
        mSelectDay = mCurrentDay;

        //接收上个页面的名称和克数过期时间以及上个页面类型:1为新增食材，2为编辑食材
        foodName = getIntent().getStringExtra("foodName");
        foodHeight = getIntent().getIntExtra("foodHeight", 0);
        foodOverdue = getIntent().getStringExtra("foodOverdue");
        mType = getIntent().getIntExtra("update",-1);
        //接收保险柜id和食材id
        mDeviceId = getIntent().getIntExtra("device_id",-1);
        mLockerIngredientId = getIntent().getIntExtra("locker_ingredient_id",-1);
        // Each intent value replaces the row text only when it is present. Absent values leave the
        // layout's placeholder text, which saveFood later treats as unset.
        if (!TextUtils.isEmpty(foodName)) {
            mTvFoodName.setText(foodName);
        }
        if (foodHeight != 0) {
            // The 克 suffix added here is stripped again by splitting on 克 in chooseFoodWeight,
            // addFood and updateFood, so all of these must use the same suffix.
            mTvFoodKg.setText(foodHeight + "克");
        }
        if (!TextUtils.isEmpty(foodOverdue)) {
            mTvFoodTime.setText(foodOverdue);
        }
        // Only type 1 gets the add title. Every other value, including a missing extra, shows the
        // edit title.
        if (mType == 1) {
            tvCenter.setText(R.string.save_in_food);
        } else {
            tvCenter.setText(R.string.edit_food);
        }

        //初始化克数数据
        for (int i = 0; i < 10000; i++) {
            list.add("" + i);
        }
    }

    private void initView() {
        ivLeft.setOnClickListener(this);
        mRlFoodName.setOnClickListener(this);
        mRlFoodKg.setOnClickListener(this);
        mRlFoodTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow finishes first and then posts update_cooker, the same event
            // onBackPressed sends.
            case R.id.iv_left://退出
                finish();
                EventBus.getDefault().post(new FirstEvent("update_cooker"));
                break;
            case R.id.btn_save://保存
                saveFood();
                break;
            case R.id.rl_food_name://编辑食材名称
                editFoodName();
                break;
            case R.id.rl_food_kg://选择食材克数
                chooseFoodWeight();
                break;
            case R.id.rl_food_time://选择食材过期时间
                chooseFoodTime();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new FirstEvent("update_cooker"));
    }

    /**
     * Validates by reading the three row TextViews. An empty value or that row's placeholder text
     * shows a toast and stops. Only when all three pass does it dispatch on mType to addFood or
     * updateFood.
     */
    private void saveFood() {
        mFoodName = mTvFoodName.getText().toString();
        mFoodWeight = mTvFoodKg.getText().toString();
        mFoodTime = mTvFoodTime.getText().toString();
        if (TextUtils.isEmpty(mFoodName) || "请输入名称".equals(mFoodName)) {
            ToastUtils.showToast("请输入食材名称");
            return;
        }
        if (TextUtils.isEmpty(mFoodWeight) || "请选择重量".equals(mFoodWeight)) {
            ToastUtils.showToast("请选择食材重量");
            return;
        }
        if (TextUtils.isEmpty(mFoodTime) || "请选择日期".equals(mFoodTime)) {
            ToastUtils.showToast("请选择过期日期");
            return;
        }
        if (mType == 1) {//新增食材
            addFood();
        } else if (mType == 2){//编辑食材
            updateFood();
        }
    }

    //更新当前食材
    private void updateFood(){
        // Disabling save first keeps repeated taps from sending duplicate requests. The button is
        // re-enabled only on an error or an unreadable reply, because success finishes the
        // activity.
        btnSave.setEnabled(false);
        Map<String, String> map = new HashMap<>();
        //锁id
        map.put("device_id","" + mDeviceId);
        //是否提交
        map.put("doSubmit","1");
        //时间戳秒单位
        long time = 0;
        // Turns the expiry text into Unix seconds at midnight of that date in the default time
        // zone. If parsing fails, time stays 0 and 0 is sent.
        try {
            time = new SimpleDateFormat("yyyy-MM-dd").parse(mFoodTime).getTime()/1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // overdue_time goes out as a decimal string of seconds. The weight sent is the row text
        // before the 克 suffix, so a row showing 250克 sends 250.
        map.put("overdue_time",""+time);
        //重量
        map.put("weight",mFoodWeight.split("克")[0]);
        //名称
        map.put("item_name",mFoodName);
        //食材锁的id
        map.put("locker_ingredient_id",""+mLockerIngredientId);
        // Besides the parameters addFood sends, this request carries locker_ingredient_id from the
        // intent.
        HttpUtils.postByMapPlus("http://api.example/webapp/Lockeringredientindex/update", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    // A reply counts as success only if it parses as JSON with a message field.
                    // The message is shown, then the page closes and posts update_cooker. A
                    // missing field or bad JSON falls into the catch, which re-enables save and
                    // shows a failure toast.
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    ToastUtils.showToast(message);
                    finish();
                    EventBus.getDefault().post(new FirstEvent("update_cooker"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    btnSave.setEnabled(true);
                    ToastUtils.showToast("保存失败");
                }

            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                btnSave.setEnabled(true);
                // Only HttpException errors are examined: if their body is JSON with a message,
                // that message is shown. Any other error just re-enables save with no toast.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    String errorResult = httpEx.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")){
                            ToastUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //新增食材
    private void addFood() {
        // Sends the same parameters as updateFood except locker_ingredient_id. It uses the same
        // date-to-seconds conversion, 克 stripping, button disabling and reply handling.
        btnSave.setEnabled(false);
        Map<String, String> map = new HashMap<>();
        //锁id
        map.put("device_id","" + mDeviceId);
        //是否提交
        map.put("doSubmit","1");
        //时间戳秒单位
        long time = 0;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd").parse(mFoodTime).getTime()/1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        map.put("overdue_time",""+time);
        //重量
        map.put("weight",mFoodWeight.split("克")[0]);
        //名称
        map.put("item_name",mFoodName);
        HttpUtils.postByMapPlus("http://api.example/webapp/Lockeringredientindex/add", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                Log.d("", "addFood: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    ToastUtils.showToast(message);
                    finish();
                    EventBus.getDefault().post(new FirstEvent("update_cooker"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    btnSave.setEnabled(true);
                    ToastUtils.showToast("保存失败");
                }

            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                btnSave.setEnabled(true);
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    String errorResult = httpEx.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")){
                            ToastUtils.showToast(jsonObject.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Builds a new date popup on each call and keeps it in mPopTimeView so the confirm button can
     * dismiss it. The picker and the mSelect fields start from the row's current date, or from
     * today when the row still shows its placeholder. The picker's select callbacks then update
     * those fields as the user scrolls.
     */
    private void chooseFoodTime() {
        Log.d("", "chooseFoodWeight:  进来了");
        View timeView = View.inflate(mContext, R.layout.pop_time, null);
        mPopTimeView = new PopupWindow(timeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopTimeView.setBackgroundDrawable(dw);
        mPopTimeView.setAnimationStyle(R.style.pop_anim_style);
        // Whenever the popup is dismissed, this listener restores full window opacity, undoing the
        // 0.7 dim applied after showing.
        mPopTimeView.setOnDismissListener(new popupDismissListener());
        Button btnSure = (Button) timeView.findViewById(R.id.btn_sure);
        ChooseTimeView timePicker = (ChooseTimeView) timeView.findViewById(R.id.time_picker);
        //获取当前食材过期时间
        String time = mTvFoodTime.getText().toString();
        if ("请选择日期".equals(time)) {
            timePicker.setDate(new Date(System.currentTimeMillis()));
            mSelectYear = mCurrentYear;
            mSelectMonth = mCurrentMonth;
            mSelectDay = mCurrentDay;
        } else {
            try {
                Date stored = format.parse(time);
                timePicker.setDate(stored);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(stored);
                mSelectYear = calendar.get(Calendar.YEAR);
                // Calendar months are 0-based, so 1 is added to match the 1-based month kept in
                // mSelectMonth.
                mSelectMonth = calendar.get(Calendar.MONTH) + 1;
                mSelectDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        timePicker.setOnSelectListener(this);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Month and day are zero-padded to two digits so the text matches yyyy-MM-dd and
                // can be parsed again later. Month 3 becomes 03 and day 4 becomes 04, while 11 and
                // 15 stay as they are.
                if (mSelectMonth >= 10) {
                    if (mSelectDay >= 10) {
                        mTvFoodTime.setText(mSelectYear + "-" + mSelectMonth + "-" + mSelectDay);
                    } else {
                        mTvFoodTime.setText(mSelectYear + "-" + mSelectMonth + "-0" + mSelectDay);
                    }
                } else {
                    if (mSelectDay >= 10) {
                        mTvFoodTime.setText(mSelectYear + "-0" + mSelectMonth + "-" + mSelectDay);
                    } else {
                        mTvFoodTime.setText(mSelectYear + "-0" + mSelectMonth + "-0" + mSelectDay);
                    }
                }
                mPopTimeView.dismiss();

            }
        });
        // The popup is anchored at the bottom of the root layout. The window is then dimmed to 0.7
        // alpha until the dismiss listener restores it.
        mPopTimeView.showAtLocation(mLlParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.7f);
        Log.d("", "chooseFoodWeight:  进来了");

    }

    /**
     * Unlike the date popup, this one lives in a local final variable because only its confirm
     * listener needs it. The wheel opens at the row's current gram value, or at 100 when the row
     * still shows its placeholder. tvNum holds the shown number, and that is what confirm writes
     * back.
     */
    private void chooseFoodWeight() {
        Log.d("", "chooseFoodWeight:  进来了");
        View weightView = View.inflate(mContext, R.layout.pop_weight, null);
        final PopupWindow popWeightView = new PopupWindow(weightView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popWeightView.setBackgroundDrawable(dw);
        popWeightView.setAnimationStyle(R.style.pop_anim_style);
        popWeightView.setOnDismissListener(new popupDismissListener());
        final TextView tvNum = (TextView) weightView.findViewById(R.id.tv_num);
        final Button btnSure = (Button) weightView.findViewById(R.id.btn_sure);
        RulerWheel rulerWheel = (RulerWheel) weightView.findViewById(R.id.ruler_view);
        rulerWheel.setData(list);
        //获取当前食材重量
        String weight = mTvFoodKg.getText().toString();
        if ("请选择重量".equals(weight)) {
            // In the placeholder case tvNum keeps its layout text, so confirming before any scroll
            // writes that text plus 克.
            rulerWheel.setSelectedValue(list.get(100));
        } else {
            // The gram number indexes the list directly because entry n holds the string n. For
            // example, a row showing 250克 selects list.get(250).
            int i = Integer.parseInt(weight.split("克")[0]);
            rulerWheel.setSelectedValue(list.get(i));
            tvNum.setText(""+i);
        }
        rulerWheel.setScrollingListener(new RulerWheel.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(RulerWheel wheel) {

            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onScrollingFinished(RulerWheel wheel) {
                // When a scroll finishes at 0 grams, confirm becomes unclickable and gets the
                // no-click background, so a zero weight cannot be confirmed. Any other value
                // restores it. tvNum is updated in both cases.
                if (wheel.getValue() == 0) {
                    btnSure.setClickable(false);
                    btnSure.setBackground(getDrawable(R.drawable.bg_btn_no_click));
                    btnSure.setTextColor(getResources().getColor(R.color.white));
                    tvNum.setText(wheel.getValue() + "");
                } else {
                    tvNum.setText(wheel.getValue() + "");
                    btnSure.setClickable(true);
                    btnSure.setBackground(getDrawable(R.drawable.bg_btn_full));
                    btnSure.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onChanged(RulerWheel wheel, Object oldValue, Object newValue) {


            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvFoodKg.setText(tvNum.getText().toString() + "克");
                popWeightView.dismiss();
            }
        });
        popWeightView.showAtLocation(mLlParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.7f);
        Log.d("", "chooseFoodWeight:  进来了");
    }

    /**
     * Shows a dialog with a text field. Its confirm text view accepts 1 to 10 characters and
     * writes them into the name row; any other length shows a toast and keeps the dialog open.
     */
    private void editFoodName() {
        //编辑食材名称
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(R.layout.view_dialog_food_name);
        foodNameDialog = builder.create();
        foodNameDialog.show();
        // The views are looked up after show() because the AlertDialog builds its content only
        // when it is shown.
        mDialogEt = (EditText) foodNameDialog.findViewById(R.id.dialog_et);
        mDialogTv = (TextView) foodNameDialog.findViewById(R.id.dialog_tv);
        mDialogTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mDialogEt.getText().toString();
                if (text.length() < 1 || text.length() > 10) {
                    ToastUtils.showToast("请输入1-10个字");
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        mTvFoodName.setText(text);
                    }
                    foodNameDialog.dismiss();
                }

            }
        });

        //延迟显示键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The keyboard is toggled 100 ms later, after the dialog has had time to appear.
                showInputMethod();
            }
        }, 100);
    }



    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * ChooseTimeView calls these three callbacks as the user scrolls, and they only record the
     * values. Nothing is shown until the popup's confirm button formats them.
     */
    @Override
    public void selectYear(int year) {
        mSelectYear = year;
    }

    @Override
    public void selectMonth(int month) {
        mSelectMonth = month;
    }

    @Override
    public void selectDay(int day) {
        mSelectDay = day;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the whole activity window: 0.7 while a popup is open and 1 after it
        // closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Shared by both popups, so however a popup closes, the window returns to full opacity.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

}
