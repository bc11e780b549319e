/*
 * Runs the screen for a Bluetooth food scale: it scans for and connects to the scale, shows each
 * weight reading in unit-specific inputs, fetches the chosen food's nutrients from a web service,
 * and collects weighed portions on a plate that it posts as a diet record. Scale events arrive
 * through the base activity's callbacks, and taps arrive through onClick. calCurWeight turns
 * curUnit and the inputs into curWeight, resultBean holds the chosen food, and plateFoodList is
 * the plate that the panel edits and saveFood posts. onCreate binds views before initView and
 * starts scanning last.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.net.zalvotia.pabulumlibrary.bleprofile.BleProfileService;
import cn.net.zalvotia.pabulumlibrary.bleprofile.BleProfileServiceReadyActivity;
import cn.net.zalvotia.pabulumlibrary.entity.FoodData;
import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService;
import cn.net.zalvotia.pabulumlibrary.utils.PabulumBleConfig;
import cn.net.zalvotia.pabulumlibrary.utils.ParseData;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FoodDataBean;
import cn.aldevia.tianji3.bean.FoodNutrientContentBean;
import cn.aldevia.tianji3.event.BusEvent;
import cn.aldevia.tianji3.event.EventConstant;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine.adapter.NRecordFoodAdapter;
import cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine.adapter.NutritionElementsAdapter;
import cn.aldevia.tianji3.ui.activity.main.FoodDatabaseActivity;
import cn.aldevia.tianji3.ui.view.RxFakeAddImageView;
import cn.aldevia.tianji3.ui.view.RxPointFTypeEvaluator;
import cn.aldevia.tianji3.ui.view.dialog.RulerPopuwindow;
import cn.aldevia.tianji3.ui.view.dialog.SelectEatTimeDailog;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.DecimalFormatUtil;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.MyDateUtils;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.text.ParseException;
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
 * Scale data reaches this screen through the overridden hooks of BleProfileServiceReadyActivity
 * below: onStartScan, onServiceBinded, onLeScanCallback, onStateChanged and getFoodData.
 */
public class NutritionMachineActivity extends BleProfileServiceReadyActivity implements View.OnClickListener {
    public static final String MACHINE_ADDRESS = "03:B3:EC:0E:C9:1B";
    /**
     * Request code for choosing a food. onActivityResult expects the chosen item as a
     * FoodDataBean.ResultBean under the extra "food".
     */
    public static final int REQUEST_FOOD_CODE = 140;
    /**
     * Request code handled in onActivityResult by reloading the saved unit, pushing it to the
     * scale and redisplaying curWeight in it.
     */
    public static final int REQUEST_UNIT_CODE = 141;

    @Bind(R.id.tv_center)
    TextView titleTv;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.relative_topbar)
    View topBar;
    @Bind(R.id.connect_state)
    TextView connectStateTv;
    @Bind(R.id.return_zero)
    TextView returnZeroTv;
    @Bind(R.id.remove_peel)
    TextView removePeelTv;
    @Bind(R.id.food)
    TextView foodTv;
    @Bind(R.id.eat_time_ll)
    View eatTimeView;
    @Bind(R.id.eat_time_tv)
    TextView eatTimeTv;
    @Bind(R.id.add_plate_btn)
    TextView addPlateBtn;
    @Bind(R.id.shopping_cart)
    ImageView shoppingCartView;
    @Bind(R.id.main_rl)
    RelativeLayout mainLayout;
    @Bind(R.id.container_ll)
    LinearLayout containerLayout;
    //营养元素查询
    @Bind(R.id.nutrition_btn)
    TextView nutritionBtn;
    //计算购物车的数据
    @Bind(R.id.shopping_cart_total_tv)
    TextView totalEnergyTv;
    //购物车已经添加的数量
    @Bind(R.id.shopping_cart_total_num)
    TextView foodNumTv;
    //保存餐盘
    @Bind(R.id.save_btn)
    TextView saveBtn;
    //连接状态提示文字
    @Bind(R.id.tips_tv)
    TextView tipsTv;
    //最底部view
    @Bind(R.id.shopping_cart_bottom)
    RelativeLayout bottomLayout;

    /**
     * Panel root that holds the plate list (lv_aready_food) and the clear-all control (tv_right).
     * showPopuWindow looks both up here each time it opens.
     */
    @Bind(R.id.pop_selected_window)
    View popSelectedView;

    /**
     * The plate panel is shown and hidden purely by visibility. showPopuWindow sets it VISIBLE,
     * while clear-all, a tap on outSideView and a successful save set it GONE.
     */
    @Bind(R.id.pop_selected_layout)
    View popSelectedViewLayout;

    //外部(popwin以外的地方)
    @Bind(R.id.outside_view)
    View outSideView;

    //重量标题单位
    @Bind(R.id.weight_unit)
    TextView weightUnitTv;

    //(g,oz,ml)
    @Bind(R.id.other_unit_weight_ll)
    LinearLayout otherUnitWeightLL;
    /**
     * Single weight input used for g, ml and oz. calCurWeight reads it, and an empty field counts
     * as 0.
     */
    @Bind(R.id.food_other_weight)
    EditText foodOtherWeightEt;

    //lb:oz
    @Bind(R.id.bl_unit_weight_ll)
    LinearLayout blUnitWeightLL;
    /**
     * Pounds part of the lb display. calCurWeight joins it with foodblWeight1Edt2 as "lb:oz" text
     * before passing it to ParseData.lb2g.
     */
    @Bind(R.id.food_bl_weight1)
    EditText foodblWeight1Edt1;
    @Bind(R.id.food_bl_weight2)
    EditText foodblWeight1Edt2;

    /**
     * Null until onServiceBinded. Tare, unit changes and disconnect each check it first.
     */
    private PabulumService.PabulumBinder binder;
    /**
     * Created once by initPopupWindow and reused on every later open.
     */
    private PopupWindow menu;
    /**
     * Main-thread handler that carries the repeating scan runnable and the delayed hiding of the
     * connection label.
     */
    private Handler mHandler = new Handler();
    /**
     * Menu entries. initData seeds one (the unit item), and the delete-device entry is added only
     * while the size is under 2, so it appears at most once.
     */
    private List<String> list;
    private ArrayAdapter menuAdapter;

    /**
     * Most recent reading received in getFoodData.
     */
    private FoodData foodData;

    //当前的重量单位
    private String curUnit;
    //当前称量的重量
    private double curWeight;

    /**
     * Nutrient rows shown by showNutritionElementsDilaog, rebuilt with 24 entries by every
     * setData4UI call.
     */
    private List<FoodNutrientContentBean> listData;
    private ProgressDialog progressDialog;
    /**
     * Food picked in FoodDatabaseActivity, null until the first pick. onActivityResult sets its
     * weight to 100, and addToPlate may put this same object on the plate.
     */
    private FoodDataBean.ResultBean resultBean;

    /**
     * Plate contents, created empty in initData. The panel adapter, changeSelectFoodResult and
     * saveFood all work on this one list.
     */
    private List<FoodDataBean.ResultBean> plateFoodList;
    /**
     * Meal name chosen from the hour in initView, also passed as the starting section of the
     * eat-time dialog.
     */
    private String curSection;

    /**
     * Built on the first tap on the eat-time row and reused afterwards.
     */
    private SelectEatTimeDailog selectEatTimeDailog;

    /**
     * 0点到9：00早餐
     * 11：00 到14：00 午餐
     * 17：00到20：00   晚餐
     * 其他时间为加餐
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_machine);
        // Binding must come before initView, which writes to the bound views. scanMachince runs
        // last so that scan callbacks touching removePeelTv and the status labels find them bound.
        ButterKnife.bind(this);
        initData();
        initView();
        scanMachince();
    }

    public void initData() {
        // The list starts with exactly one entry. The size < 2 checks in initPopupWindow and
        // updateConnectState rely on that to add the delete-device entry once.
        list = new ArrayList<>();
        list.add(getString(R.string.cal_unit_str));
        menuAdapter = new ArrayAdapter(this, R.layout.menu_storage_item_view, R.id.tv_content, list);
        listData = new ArrayList<>();
        plateFoodList = new ArrayList<>();
    }

    public void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        int hour = ca.get(Calendar.HOUR_OF_DAY);//获取小时
        // Hours map to meals by half-open ranges: 0–8 breakfast, 11–13 lunch, 17–19 dinner, and
        // every other hour (9, 10, 14–16, 20–23) an extra meal. For example, 13:59 gives 午餐 and
        // 14:00 gives 加餐.
        if (hour >= 0 && hour < 9) {
            curSection = "早餐";
        } else if (hour >= 11 && hour < 14) {
            curSection = "午餐";
        } else if (hour >= 17 && hour < 20) {
            curSection = "晚餐";
        } else {
            curSection = "加餐";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The label is the date, one space, then the meal name. updateEatingDate writes the same
        // shape, and saveFood splits it on the space to rebuild both parts.
        eatTimeTv.setText(simpleDateFormat.format(ca.getTime()) + " " + curSection);


        titleTv.setText("云智能营养秤");

        ivRight.setImageResource(R.mipmap.devcontrol_more);
        ivRight.setVisibility(View.VISIBLE);


        // Unit saved by earlier sessions or by getFoodData, defaulting to g. It decides which
        // input row is shown.
        curUnit = SharedPreferencesUtil.queryValue("unit", "g");

        if (curUnit.equals("lb")) {
            blUnitWeightLL.setVisibility(View.VISIBLE);
            otherUnitWeightLL.setVisibility(View.GONE);
            weightUnitTv.setText("重量(lb)");
            foodblWeight1Edt1.setHint("0");
            foodblWeight1Edt2.setHint("0.00");
        } else {
            blUnitWeightLL.setVisibility(View.GONE);
            otherUnitWeightLL.setVisibility(View.VISIBLE);
            if (curUnit.equals("g")) {
                weightUnitTv.setText("重量(g)");
                foodOtherWeightEt.setHint("0");
            } else if (curUnit.equals("ml")) {
                weightUnitTv.setText("重量(ml)");
                foodOtherWeightEt.setHint("0");
            } else {
                weightUnitTv.setText("重量(oz)");
                foodOtherWeightEt.setHint("0.00");
            }
        }

        // Each edit recomputes curWeight and enables the return-zero control only when the weight
        // is non-zero, so clearing the field to empty also disables it.
        foodOtherWeightEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calCurWeight();

                if (curWeight == 0) {
                    returnZeroTv.setClickable(false);
                    returnZeroTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.rebirth_unclick), null, null);
                } else {
                    returnZeroTv.setClickable(true);
                    returnZeroTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.rebirth_drawable), null, null);
                }
            }
        });

        // Same rule for the pounds input, judged on the combined lb and oz value that calCurWeight
        // computes.
        foodblWeight1Edt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calCurWeight();

                if (curWeight == 0) {
                    returnZeroTv.setClickable(false);
                    returnZeroTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.rebirth_unclick), null, null);
                } else {
                    returnZeroTv.setClickable(true);
                    returnZeroTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.rebirth_drawable), null, null);
                }
            }
        });

        // Unlike the other two watchers, this one decides from the raw text. An empty ounces field
        // disables return-zero, and a zero ounces value disables it only when the pounds field is
        // empty or 0. For example, pounds "2" with ounces "0.00" leaves it enabled.
        foodblWeight1Edt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    returnZeroTv.setClickable(false);
                    returnZeroTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.rebirth_unclick), null, null);
                } else {
                    if (Double.parseDouble(foodblWeight1Edt2.getText().toString()) == 0 && (TextUtils.isEmpty(foodblWeight1Edt1.getText().toString()) || Integer.parseInt(foodblWeight1Edt1.getText().toString()) == 0)) {
                        returnZeroTv.setClickable(false);
                        returnZeroTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.rebirth_unclick), null, null);
                    } else {
                        returnZeroTv.setClickable(true);
                        returnZeroTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.rebirth_drawable), null, null);
                    }
                }
            }
        });


        // Every control below is handled by the single onClick switch on view id.
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        returnZeroTv.setOnClickListener(this);
        foodTv.setOnClickListener(this);
        eatTimeView.setOnClickListener(this);
        addPlateBtn.setOnClickListener(this);
        nutritionBtn.setOnClickListener(this);
        removePeelTv.setOnClickListener(this);
        shoppingCartView.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        outSideView.setOnClickListener(this);
    }


    /**
     * Shows the top-right menu under the top bar, building the popup and its list listeners only
     * the first time.
     */
    private void initPopupWindow() {
        if (menu == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.menu_pop, null);
            menu = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            menu.setAnimationStyle(R.style.popwin_anim_style);

            View back = contentView.findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                }
            });

            ListView lv = (ListView) contentView.findViewById(R.id.lv_storage);
            lv.setAdapter(menuAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Menu actions need a logged-in user. Otherwise the tap opens login, and the
                    // menu is still dismissed below.
                    if (User.getInstance().isLogout()) {
                        ActivityUtils.gotoLogin(NutritionMachineActivity.this);
                    } else {
                        // Items are told apart by their display text, so the string resources used
                        // when adding them must match these comparisons.
                        if (list.get(position).equals(getResources().getString(R.string.delete_device))) {
                            // Removing the device clears the NMConnected flag and posts
                            // UpdateTzList on the EventBus before closing the screen.
                            SharedPreferencesUtil.keepShared("NMConnected", false);
                            EventBus.getDefault().post(new BusEvent(EventConstant.UpdateTzList));
                            finish();
                        } else if (list.get(position).equals(getResources().getString(R.string.cal_unit_str))) {
                            NutritionMachineUnitAcitity.startActivity(NutritionMachineActivity.this);
                        }
                    }
                    menu.dismiss();
                }
            });
            menu.setOutsideTouchable(true);
        }
        menu.showAsDropDown(topBar);

        // The delete-device entry is added after the popup is shown, only when connected and not
        // yet present. notifyDataSetChanged makes the open list pick it up.
        if (list.size() < 2 && SharedPreferencesUtil.queryBooleanValue("NMConnected", false)) {
            list.add(getResources().getString(R.string.delete_device));
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first call attaches the confirm listener. Later calls re-show the same dialog, and
     * that first listener keeps handling confirms.
     */
    private void updateEatingDate() {
        if (selectEatTimeDailog == null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            selectEatTimeDailog = new SelectEatTimeDailog(this, new Date(System.currentTimeMillis()), curSection);
            Window win = selectEatTimeDailog.getWindow();
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.dialogstyle);
            selectEatTimeDailog.showDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hide rather than dismiss keeps the dialog instance for the next show call.
                    selectEatTimeDailog.hide();
                    Date birthDay = selectEatTimeDailog.getDate();
                    String dateStr = simpleDateFormat.format(birthDay);
                    String sectionStr = selectEatTimeDailog.getSection();
                    // Writes the same "date section" shape as initView, so saveFood's split still
                    // finds both parts.
                    eatTimeTv.setText(dateStr + " " + sectionStr);
                }
            });
        } else {
            selectEatTimeDailog.show();
        }
    }

    /**
     * Plays a fly-to-plate animation from v to the cart icon, then a scale-up of the cart.
     * Coordinates are window positions made relative to mainLayout, because the flying image is
     * added to mainLayout.
     */
    public void add(final View v) {
        // 创建抛物线动画的fake动画图，即小绿图
        final int[] addLocation = new int[2];
        final int[] cartLocation = new int[2];
        final int[] recycleLocation = new int[2];

        v.getLocationInWindow(addLocation);
        shoppingCartView.getLocationInWindow(cartLocation);
        mainLayout.getLocationInWindow(recycleLocation);
        // 设置Fake动画图的初始式位置，起点是添加按钮
        final PointF startP = new PointF();
        final PointF endP = new PointF();
        final PointF controlP = new PointF();
        // Start x is the button's left edge plus half its width minus 30 px, and start y is 30 px
        // below its top. For example, a button at window x 100 with width 200 starts the image at
        // x 170.
        startP.x = addLocation[0] + (addPlateBtn.getWidth() / 2 - 30);
        startP.y = (addLocation[1] - recycleLocation[1]) + 30;
        // 设置Fake动画图的结束位置为购物车的当前位置
        endP.x = cartLocation[0];
        endP.y = cartLocation[1] - recycleLocation[1];

        // 计算转折点
        controlP.x = endP.x;
        controlP.y = startP.y;
        final RxFakeAddImageView rxFakeAddImageView = new RxFakeAddImageView(this);
        mainLayout.addView(rxFakeAddImageView);
        rxFakeAddImageView.setImageResource(R.drawable.green_food);
        // The size is set after addView, when layout params exist, so the image matches
        // item_dish_circle_size.
        rxFakeAddImageView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.item_dish_circle_size);
        rxFakeAddImageView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.item_dish_circle_size);
        rxFakeAddImageView.setVisibility(View.VISIBLE);
        // 动画部分
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(rxFakeAddImageView, "mPointF",
                new RxPointFTypeEvaluator(controlP), startP, endP);
        objectAnimator.setInterpolator(new AccelerateInterpolator());

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rxFakeAddImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On end the image is hidden and removed, so repeated taps don't pile up views in
                // mainLayout.
                rxFakeAddImageView.setVisibility(View.GONE);
                mainLayout.removeView(rxFakeAddImageView);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //购物车的缩放动画
        ObjectAnimator alphaAnimator = new ObjectAnimator();
        alphaAnimator = ObjectAnimator.ofFloat(shoppingCartView, "scaleX", 0.6f, 1.0f);

        ObjectAnimator alphaAnimator2 = new ObjectAnimator();
        alphaAnimator2 = ObjectAnimator.ofFloat(shoppingCartView, "scaleY", 0.6f, 1.0f);

        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        alphaAnimator2.setInterpolator(new AccelerateInterpolator());
        // 组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The cart's scaleX and scaleY run together, and only after the flight finishes.
        // setDuration on the set gives each child 800 ms, so the whole effect takes 1600 ms.
        animatorSet.play(alphaAnimator).with(alphaAnimator2).after(objectAnimator);
        animatorSet.setDuration(800);
        animatorSet.start();
        showTotalFoods();
    }

    public void showTotalFoods() {
    }

    /**
     * Starts the repeating scan only when ensureBLESupported reports BLE support; otherwise
     * nothing is scheduled.
     */
    public void scanMachince() {
        //检查是否有蓝牙功能
        if (ensureBLESupported()) {
            mHandler.post(scanRunnable);
        }
    }

    /**
     * Each run starts a scan and reschedules itself 10000 ms later, until onLeScanCallback or
     * onDestroy removes it from mHandler.
     */
    private Runnable scanRunnable = new Runnable() {

        @Override
        public void run() {
            startScan();
            mHandler.postDelayed(this, 10000);
        }
    };

    /**
     * Called once the service reports STATE_CONNECTED. It persists NMConnected, posts
     * UpdateTzList, adds the delete-device menu entry if missing, enables tare and shows the
     * connected texts.
     */
    public void updateConnectState() {
        SharedPreferencesUtil.keepShared("NMConnected", true);
        EventBus.getDefault().post(new BusEvent(EventConstant.UpdateTzList));
        if (list.size() < 2) {
            list.add(getResources().getString(R.string.delete_device));
            menuAdapter.notifyDataSetChanged();
        }
        removePeelTv.setClickable(true);
        Drawable drawable = getResources().getDrawable(R.drawable.remove_peel_drawable);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        removePeelTv.setCompoundDrawables(null, drawable, null, null);
        connectStateTv.setText(getString(R.string.connected_str));
        tipsTv.setText(getString(R.string.connected_tips_str));
        // The connected label is hidden 5000 ms later. onStartScan makes it visible again when a
        // new scan starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connectStateTv.setVisibility(View.GONE);
            }
        },5000);
    }

    /**
     * 查询食物的营养元素
     *
     * @param id id
     */
    private void getNutritionElements(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        String url = "http://api.diet-service.example/webapp/Foodmaterialindex/read";
        // Both callbacks dismiss the progress dialog that onActivityResult showed before this
        // request.
        HttpUtils.postByMap(url, map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when "message" is absent. That lands in the catch and skips
                    // setData4UI, leaving listData as it was.
                    String msg = jsonObject.getString("message");
                    setData4UI(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Only HttpException bodies are parsed, and their "message" field, when present,
                // is shown as a toast. Other errors only dismiss the dialog.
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
     * 解析营养元素数据
     *
     * @param jsonResult
     */
    private void setData4UI(String jsonResult) {
        // Rebuilds all 24 rows with count 0 on every call. The fourth constructor argument is the
        // JSON key looked up in "result", read back through getThridTitle.
        listData.clear();
        listData.add(new FoodNutrientContentBean("", "热量", "千卡", "energykcal", 0));
        listData.add(new FoodNutrientContentBean("", "碳水化合物", "克", "carbohydrate", 0));
        listData.add(new FoodNutrientContentBean("", "脂肪", "克", "fat", 0));
        listData.add(new FoodNutrientContentBean("", "蛋白质", "克", "protein", 0));
        listData.add(new FoodNutrientContentBean("", "膳食纤维", "克", "insolublefiber", 0));
        listData.add(new FoodNutrientContentBean("", "维生素A", "微克", "totalvitamin", 0));
        listData.add(new FoodNutrientContentBean("", "维生素B1", "毫克", "thiamine", 0));
        listData.add(new FoodNutrientContentBean("", "维生素B2", "毫克", "riboflavin", 0));
        listData.add(new FoodNutrientContentBean("", "维生素B3", "毫克", "niacin", 0));
        listData.add(new FoodNutrientContentBean("", "维生素C", "毫克", "vitaminC", 0));
        listData.add(new FoodNutrientContentBean("", "维生素E", "毫克", "vitaminE", 0));
        listData.add(new FoodNutrientContentBean("", "胡萝卜素", "微克", "carotene", 0));
        listData.add(new FoodNutrientContentBean("", "胆固醇", "毫克", "cholesterol", 0));
        listData.add(new FoodNutrientContentBean("", "钠", "毫克", "sodium", 0));
        listData.add(new FoodNutrientContentBean("", "钙", "毫克", "calcium", 0));
        listData.add(new FoodNutrientContentBean("", "铁", "毫克", "iron", 0));
        listData.add(new FoodNutrientContentBean("", "钾", "毫克", "potassium", 0));
        listData.add(new FoodNutrientContentBean("", "锌", "毫克", "zinc", 0));
        listData.add(new FoodNutrientContentBean("", "镁", "毫克", "magnesium", 0));
        listData.add(new FoodNutrientContentBean("", "铜", "毫克", "copper", 0));
        listData.add(new FoodNutrientContentBean("", "锰", "毫克", "manganese", 0));
        listData.add(new FoodNutrientContentBean("", "磷", "毫克", "phosphorus", 0));
        listData.add(new FoodNutrientContentBean("", "碘", "毫克", "iodine", 0));
        listData.add(new FoodNutrientContentBean("", "硒", "微克", "selenium", 0));

        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            JSONObject resultObj = jsonObject.getJSONObject("result");
            for (int i = 0; i < listData.size(); i++) {
                FoodNutrientContentBean contentBean = listData.get(i);
                String value = contentBean.getThridTitle();
                // getString throws on a missing key, which ends the loop through the catch. Rows
                // from that key onward keep 0.
                String valueFromJson = resultObj.getString(value);

                // org.json returns the text "null" for a JSON null, so that text and empty strings
                // leave the row at 0. For example, "energykcal": 52 sets the first row's count to
                // 52.
                if (valueFromJson != null && !valueFromJson.equals("") && !valueFromJson.equals("null")) {
                    contentBean.setCount(resultObj.getInt(value));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示营养元素弹框
     */
    public void showNutritionElementsDilaog() {
        // Builds a list-only dialog over listData, so the values shown are those of the last
        // completed nutrient request.
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        ListView view = new ListView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        NutritionElementsAdapter adapter = new NutritionElementsAdapter(this, listData);

        //计算当前重量的比例
        calCurWeight();
        if (curWeight > 0) {
            adapter.setCalRadio(curWeight / 100.00d);
        }

        view.setAdapter(adapter);
        mDialog.setView(view);
        AlertDialog dialog = mDialog.create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The height is fixed to nutrition_list_view_height instead of wrapping the list.
        params.height = (int) getResources().getDimension(R.dimen.nutrition_list_view_height);
        dialog.getWindow().setAttributes(params);
    }


    /**
     * Sets curWeight from the visible inputs in the unit held by curUnit. g and ml values are
     * taken as they are, while lb and oz values pass through ParseData.lb2g or oz2g with 2 as the
     * second argument. Empty inputs count as zero, so an untouched screen gives 0.
     */
    private void calCurWeight() {

        String curValue;


        if (TextUtils.isEmpty(foodOtherWeightEt.getText().toString())) {
            curValue = "0.00";
        } else {
            curValue = foodOtherWeightEt.getText().toString();
        }

        // In lb mode the two inputs become one "pounds:rest" string. For example, "1" and an empty
        // second field become "1:0.00".
        if (curUnit.equals("lb")) {
            String curLbValue;
            if (TextUtils.isEmpty(foodblWeight1Edt1.getText().toString())) {
                curLbValue = "0";
            } else {
                curLbValue = foodblWeight1Edt1.getText().toString();
            }

            if (TextUtils.isEmpty(foodblWeight1Edt2.getText().toString())) {
                curLbValue = curLbValue + ":" + "0.00";
            } else {
                curLbValue = curLbValue + ":" + foodblWeight1Edt2.getText().toString();
            }

            curWeight = ParseData.lb2g(curLbValue, 2);
        } else if (curUnit.equals("g") || curUnit.equals("ml")) {
            curWeight = Double.parseDouble(curValue);
        } else {
            // Every unit other than lb, g and ml goes through oz2g.
            curWeight = ParseData.oz2g(Double.parseDouble(curValue), 2);
        }
    }


    /**
     * Plate list view inside popSelectedView, looked up again on each showPopuWindow call.
     */
    private ListView mListView;

    /**
     * Opens the plate panel with a fresh adapter over plateFoodList, so edits made here change the
     * list that changeSelectFoodResult totals and saveFood posts.
     */
    private void showPopuWindow() {
        mListView = (ListView) popSelectedView.findViewById(R.id.lv_aready_food);
        TextView tv_right = (TextView) popSelectedView.findViewById(R.id.tv_right);
        final NRecordFoodAdapter adapter = new NRecordFoodAdapter(this, plateFoodList);
        adapter.setIsInAddEatingFoodActivity(true);
        adapter.setItemImgClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //埋点
                CalculateEventUtils.markClick(NutritionMachineActivity.this, "005-01-14");

                // 删除
                FoodDataBean.ResultBean foodBean = plateFoodList.get(position);
                // Removes the tapped item by object and refreshes both the list and the cart
                // totals.
                plateFoodList.remove(foodBean);
                adapter.notifyDataSetChanged();
                changeSelectFoodResult();
            }
        });
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final FoodDataBean.ResultBean bean = plateFoodList.get(i);
                int foodId = bean.getId();
                final int foodCount = bean.getEnergykcal();
                final int foodWeight = (int) bean.getWeight();
                String foodName = bean.getName();
                // The ruler popup edits one item's weight. It starts at the item's weight, or 100
                // when that is 0, with kcal per unit as energy / weight. For example, 100 kcal at
                // 50 g starts at 50 with 2.0 per unit.
                final RulerPopuwindow popuwindow = new RulerPopuwindow(NutritionMachineActivity.this, 1, foodWeight, foodId);
                popuwindow.setPopuwindowTitle(foodName);
                popuwindow.setCurrentValue(foodWeight == 0 ? 100 : foodWeight, (float) (foodCount * 1.0 / bean.getWeight()));
                popuwindow.setConfirmLis(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result is cut to whole units and whole kcal before being written
                        // back into the same bean.
                        int weight = (int) popuwindow.getResultWeight();
                        bean.setWeight(weight);
                        bean.setEnergykcal((int) popuwindow.getResultCalorise());
                        adapter.notifyDataSetChanged();
                        changeSelectFoodResult();
                    }
                });
                popuwindow.setDeleteItemListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plateFoodList.remove(bean);
                        adapter.notifyDataSetChanged();
                        changeSelectFoodResult();
                    }
                });
                popuwindow.showAtLocation(shoppingCartView, Gravity.BOTTOM, 0, 0);
            }
        });
        // Clear-all empties the plate, refreshes the totals and hides the panel.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                CalculateEventUtils.markClick(NutritionMachineActivity.this, "005-01-15");
                plateFoodList.clear();
                adapter.notifyDataSetChanged();
                changeSelectFoodResult();
                popSelectedViewLayout.setVisibility(View.GONE);
            }
        });

        popSelectedViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Recomputes the cart footer from plateFoodList: total kcal, item-count badge, and the save
     * button's color and clickability. For example, items of 100 and 50 kcal show "150" with badge
     * "2". An empty plate shows "0", hides the badge and greys out save.
     */
    public void changeSelectFoodResult() {
        int sum = 0;
        for (int i = 0; plateFoodList != null && i < plateFoodList.size(); i++) {
            sum = sum + plateFoodList.get(i).getEnergykcal();
        }
        totalEnergyTv.setText("" + sum);

        if (plateFoodList != null && plateFoodList.size() > 0) {
            foodNumTv.setText("" + plateFoodList.size());
            foodNumTv.setVisibility(View.VISIBLE);
        } else {
            foodNumTv.setVisibility(View.GONE);
        }

        if (plateFoodList != null && plateFoodList.size() > 0) {
            saveBtn.setBackgroundColor(getResources().getColor(R.color.color_f9c150));
            saveBtn.setClickable(true);
        } else {
            saveBtn.setBackgroundColor(getResources().getColor(R.color.gray_c3c3c3));
            saveBtn.setClickable(false);
        }
    }


    /**
     * Posts the whole plate as one diet record for the date and meal in eatTimeTv. Each item is
     * sent as strings with its id, kcal, weight and type "1".
     */
    private void saveFood() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < plateFoodList.size(); i++) {
                FoodDataBean.ResultBean foodBean = plateFoodList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_id", "" + foodBean.getId());
                jsonObject.put("item_calories", "" + foodBean.getEnergykcal());
                jsonObject.put("item_weight", "" + foodBean.getWeight());
                jsonObject.put("type", "1");
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is shown before the request and dismissed in both callbacks.
        progressDialog.show();

        // Relies on eatTimeTv holding "yyyy-MM-dd meal" with a single space, as initView and
        // updateEatingDate write it.
        String[] strings = eatTimeTv.getText().toString().split(" ");
        String timeSlot = getPostTimeSlot(strings[1]);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // If the date text fails to parse, the current date is kept.
        Date chooseDate = new Date();
        try {
            chooseDate = simpleDateFormat.parse(strings[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", "" + User.getInstance().getId());
        paramsMap.put("doSubmit", "1");
        paramsMap.put("time_slot", timeSlot);
        paramsMap.put("feeding_time", "" + MyDateUtils.getWebDay(chooseDate));
        paramsMap.put("item", jsonArray.toString());

        HttpUtils.postByMapPlus("http://api.diet-service.example/webapp/Dietrecordindex/add",
                paramsMap, new HttpCallBackWithTips<String>(this) {
                    @Override
                    public void onSuc(String result) {
                        progressDialog.dismiss();
                        ToastUtils.showToast("餐盘添加成功");
                        plateFoodList.clear();
                        popSelectedViewLayout.setVisibility(View.GONE);
                        changeSelectFoodResult();
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        progressDialog.dismiss();
                        ToastUtils.showToast("餐盘添加失败");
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
     * "breakfast":早餐
     * "lunch":午餐
     * "dinner":晚餐
     * "supper"  : 加餐
     */
    private String getPostTimeSlot(String str) {
        // Maps the displayed meal name to the server's time slot. Any text other than the first
        // three names, including 加餐, becomes supper.
        String res;
        if (str.equals("早餐")) {
            res = "breakfast";
        } else if (str.equals("午餐")) {
            res = "lunch";
        } else if (str.equals("晚餐")) {
            res = "dinner";
        } else {
            res = "supper";
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                if (menu != null && menu.isShowing()) {
                    menu.dismiss();
                } else {
                    initPopupWindow();
                }

                break;
            case R.id.remove_peel:
                // Tare is sent to the scale only when the service is bound. The inputs are then
                // reset to zero in the shown unit's format, which the watchers turn into curWeight
                // 0.
                if (binder != null) {
                    binder.netWeight();
                    foodblWeight1Edt1.setText("0");
                    foodblWeight1Edt2.setText("0.00");
                    // Any unit but g and ml (that is, lb or oz) uses the two-decimal form.
                    if (!curUnit.equals("g") && !curUnit.equals("ml")) {
                        foodOtherWeightEt.setText("0.00");
                    } else {
                        foodOtherWeightEt.setText("0");
                    }
                }
                break;
            // Return-zero only clears the inputs locally; unlike remove_peel, it sends nothing to
            // the scale.
            case R.id.return_zero:
                foodblWeight1Edt1.setText("0");
                foodblWeight1Edt2.setText("0.00");
                if (!curUnit.equals("g") && !curUnit.equals("ml")) {
                    foodOtherWeightEt.setText("0.00");
                } else {
                    foodOtherWeightEt.setText("0");
                }
                break;
            case R.id.food:
                FoodDatabaseActivity.startActivity(this, REQUEST_FOOD_CODE);
                break;
            case R.id.eat_time_ll:
                updateEatingDate();
                break;
            case R.id.nutrition_btn:
                //营养元素查询
                if (resultBean != null) {
                    calCurWeight();
                    if (curWeight > 0) {
                        showNutritionElementsDilaog();
                    } else {
                        ToastUtils.showToast(this, "请先称量食物的重量或者手动输入食物的重量");
                    }
                } else {
                    ToastUtils.showToast(this, "请先选择食物");
                }
                break;
            case R.id.add_plate_btn:
                //添加到餐盘中
                if (resultBean != null) {
                    calCurWeight();
                    if (curWeight > 0) {
                        add(addPlateBtn);
                        addToPlate();
                        changeSelectFoodResult();
                    } else {
                        ToastUtils.showToast(this, "请先称量食物的重量或者手动输入食物的重量");
                    }
                } else {
                    ToastUtils.showToast(this, "请先选择食物");
                }
                break;
            // A tap outside the panel only hides it; the plate is kept.
            case R.id.outside_view:
                popSelectedViewLayout.setVisibility(View.GONE);
                break;
            case R.id.shopping_cart:
                //餐盘详情
                if (plateFoodList != null && plateFoodList.size() > 0) {
                    showPopuWindow();
                } else {
                    ToastUtils.showToast(this, "请选择食物并将其添加到餐盘");
                }
                break;
            case R.id.save_btn:
                //保存食物数据
                if (plateFoodList != null && plateFoodList.size() > 0) {
                    saveFood();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Adds the current weight of resultBean to the plate and merges by name. For a new food,
     * resultBean itself goes into the list, not a copy, with its kcal scaled by curWeight over its
     * current weight (100 for a freshly chosen food). A
     * later add of the same name recomputes kcal from resultBean's kcal-to-weight ratio. For
     * example, 200 kcal per 100 g plus 50 g gives 100 kcal at 50 g. Another 50 g then gives 100 g
     * and 100 × (100 / 50) = 200 kcal.
     */
    private void addToPlate() {
        //去找是否有相同的食物
        boolean flag = false;
        for (int i = 0; plateFoodList != null && i < plateFoodList.size(); i++) {
            // Foods are matched by name, and the loop does not stop at the first match.
            if (plateFoodList.get(i).getName().equals(resultBean.getName())) {
                double weight = plateFoodList.get(i).getWeight() + curWeight;
                int energy = (int) (resultBean.getEnergykcal() * (weight / resultBean.getWeight()));
                plateFoodList.get(i).setEnergykcal(energy);
                plateFoodList.get(i).setWeight(weight);
                flag = true;
            }
        }
        if (!flag) {
            resultBean.setEnergykcal((int) (resultBean.getEnergykcal() * (curWeight / resultBean.getWeight())));
            resultBean.setWeight(curWeight);
            plateFoodList.add(resultBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or a cancelled pick leaves the current food unchanged.
        if (requestCode == REQUEST_FOOD_CODE && resultCode == RESULT_OK && data != null) {


            // The chosen food's kcal is taken as per 100 g. Setting its weight to 100 is what
            // makes addToPlate's curWeight / weight scaling correct.
            resultBean = (FoodDataBean.ResultBean) data.getSerializableExtra("food");
            resultBean.setWeight(100.00d);
            foodTv.setText(resultBean.getName());

            // The progress dialog stays up until getNutritionElements' callbacks dismiss it.
            if (progressDialog != null) {
                progressDialog.show();
            }
            getNutritionElements(resultBean.getId());

        } else if (requestCode == REQUEST_UNIT_CODE && resultCode == RESULT_OK) {
            // curWeight is computed before curUnit is reloaded, so it reflects the inputs in the
            // old unit and can then be redisplayed in the new one.
            calCurWeight();

            // Read without a default, unlike initView's query, which falls back to "g".
            curUnit = SharedPreferencesUtil.queryValue("unit");

            // The scale is told the new unit only while the service is bound. Unit texts other
            // than the four listed send nothing.
            if (binder != null) {
                if (curUnit.equals("g")) {
                    binder.setUnit(PabulumBleConfig.UNIT_G);
                } else if (curUnit.equals("lb")) {
                    binder.setUnit(PabulumBleConfig.UNIT_LB);
                } else if (curUnit.equals("ml")) {
                    binder.setUnit(PabulumBleConfig.UNIT_ML);
                } else if (curUnit.equals("oz")) {
                    binder.setUnit(PabulumBleConfig.UNIT_OZ);
                }
            }

            if (curUnit.equals("lb")) {
                blUnitWeightLL.setVisibility(View.VISIBLE);
                otherUnitWeightLL.setVisibility(View.GONE);
                weightUnitTv.setText("重量(lb)");

                // A zero weight clears the inputs so the hints show instead of a typed zero.
                if (curWeight != 0) {
                    // g2lb returns "pounds:rest" text, split the same way getFoodData splits lb
                    // readings.
                    String[] strings = ParseData.g2lb(curWeight, 2).split(":");
                    foodblWeight1Edt1.setText(strings[0]);
                    foodblWeight1Edt2.setText(DecimalFormatUtil.twoDecimals(Double.parseDouble(strings[1])));
                } else {
                    foodblWeight1Edt1.setText("");
                    foodblWeight1Edt2.setText("");
                    foodblWeight1Edt1.setHint("0");
                    foodblWeight1Edt2.setHint("0.00");
                }
            } else {
                blUnitWeightLL.setVisibility(View.GONE);
                otherUnitWeightLL.setVisibility(View.VISIBLE);
                if (curUnit.equals("g")) {
                    weightUnitTv.setText("重量(g)");

                    if (curWeight != 0) {
                        // g and ml values are shown as whole numbers by truncation. For example,
                        // 250.7 becomes "250".
                        foodOtherWeightEt.setText((int) curWeight + "");
                    } else {
                        foodOtherWeightEt.setText("");
                        foodOtherWeightEt.setHint("0");
                    }
                } else if (curUnit.equals("ml")) {
                    weightUnitTv.setText("重量(ml)");
                    if (curWeight != 0) {
                        foodOtherWeightEt.setText((int) curWeight + "");
                    } else {
                        foodOtherWeightEt.setText("");
                        foodOtherWeightEt.setHint("0");
                    }
                } else {
                    weightUnitTv.setText("重量(oz)");
                    if (curWeight != 0) {
                        double weight = ParseData.g2oz(curWeight, 2);
                        foodOtherWeightEt.setText(DecimalFormatUtil.twoDecimals(weight));
                    } else {
                        foodOtherWeightEt.setText("");
                        foodOtherWeightEt.setHint("0.00");
                    }
                }
            }
        }
    }


    @Override
    protected void onStartScan() {
        removePeelTv.setClickable(false);
        Drawable drawable = getResources().getDrawable(R.drawable.minus_plant_unclick);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        removePeelTv.setCompoundDrawables(null, drawable, null, null);
        connectStateTv.setText(getString(R.string.connecting_str));
        tipsTv.setText(getString(R.string.connecting_tips_str));
        connectStateTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onServiceBinded(final BleProfileService.LocalBinder binder) {
        // The service is expected to hand out a PabulumBinder; any other binder type throws
        // ClassCastException here.
        this.binder = (PabulumService.PabulumBinder) binder;
    }

    @Override
    protected void onReadRssi(int rssi) {

    }

    @Override
    protected void onError(String message, int errorCode) {

    }

    @Override
    protected void getFoodData(FoodData foodData) {
        this.foodData = foodData;
        // Unit codes outside the four cases leave the screen unchanged, though foodData is still
        // stored.
        switch (foodData.getUnit()) {
            case PabulumBleConfig.UNIT_G:
                weightUnitTv.setText("重量(g)");
                curUnit = "g";
                blUnitWeightLL.setVisibility(View.GONE);
                otherUnitWeightLL.setVisibility(View.VISIBLE);
                // g and ml readings are shown truncated to whole numbers.
                foodOtherWeightEt.setText((int) foodData.getWeight() + "");
                SharedPreferencesUtil.keepShared("unit", "g");
                break;
            case PabulumBleConfig.UNIT_ML:
                weightUnitTv.setText("重量(ml)");
                curUnit = "ml";
                blUnitWeightLL.setVisibility(View.GONE);
                otherUnitWeightLL.setVisibility(View.VISIBLE);
                foodOtherWeightEt.setText((int) foodData.getWeight() + "");
                SharedPreferencesUtil.keepShared("unit", "ml");
                break;
            case PabulumBleConfig.UNIT_LB:
                weightUnitTv.setText("重量(lb)");
                curUnit = "lb";
                blUnitWeightLL.setVisibility(View.VISIBLE);
                otherUnitWeightLL.setVisibility(View.GONE);

                // lb readings arrive as "pounds:rest" text, and the rest is formatted to two
                // decimals.
                String[] strings = foodData.getData().split(":");
                foodblWeight1Edt1.setText(strings[0]);
                foodblWeight1Edt2.setText(DecimalFormatUtil.twoDecimals(Double.parseDouble(strings[1])));
                SharedPreferencesUtil.keepShared("unit", "lb");
                break;
            case PabulumBleConfig.UNIT_OZ:
                weightUnitTv.setText("重量(oz)");
                curUnit = "oz";
                blUnitWeightLL.setVisibility(View.GONE);
                otherUnitWeightLL.setVisibility(View.VISIBLE);
                foodOtherWeightEt.setText(DecimalFormatUtil.twoDecimals(Double.parseDouble(foodData.getData())));
                SharedPreferencesUtil.keepShared("unit", "oz");
                break;
        }
    }

    @Override
    protected void getUnit(byte unit) {

    }

    @Override
    protected void getBleVersion(String version) {

    }

    @Override
    protected void onLeScanCallback(BluetoothDevice bluetoothDevice, int rssi) {
        // Connects to whichever device this callback reports, then stops both the repeating
        // runnable and the current scan.
        LogUtil.i_test(bluetoothDevice.getAddress() + " -- ");
        connectDevice(bluetoothDevice);
        mHandler.removeCallbacks(scanRunnable);
        stopScan();
    }

    @Override
    protected void onStateChanged(int state) {
        super.onStateChanged(state);
        if (state == BleProfileService.STATE_CONNECTED) {
            //已连接
            updateConnectState();
        } else if (state == BleProfileService.STATE_DISCONNECTED) {
            //已断开,重新扫描
            scanMachince();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing scanRunnable keeps the 10 s rescan from outliving the screen. The binder
        // disconnect runs only if the service was bound.
        super.onDestroy();
        mHandler.removeCallbacks(scanRunnable);
        if (binder != null) {
            binder.disconnect();
        }
    }
}
