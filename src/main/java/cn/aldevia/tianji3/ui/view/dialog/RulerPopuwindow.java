/*
 * A popup that lets the user pick a food amount from 0 to 1000 on a ruler wheel and shows the
 * matching calorie figure. Each constructor inflates the layout and calls initPopuWindow. That
 * method builds the value list and wires the wheel listener, then shows the add button when
 * foodWeight is 0 or save and delete buttons otherwise. Callers seed the weight and the per-unit
 * calorie factor with setCurrentValue or setPopuwindowText. After that, every wheel change
 * recomputes calories as round(weight × numPerValue). The confirm and delete clicks dismiss the
 * popup and hand the calorie text to the caller's listener through the clicked view's tag.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.health.EstimatedWeightActivity;
import cn.aldevia.tianji3.ui.activity.health.FoodListFragment1;
import cn.aldevia.tianji3.ui.activity.health.FoodMenuFragment;
import cn.aldevia.tianji3.ui.activity.main.FoodDetailActivity;
import cn.aldevia.tianji3.ui.activity.main.MenuDetailActivity;
import cn.aldevia.tianji3.ui.view.RulerWheel;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.ArrayList;

/**
 * @Description: 尺子的弹窗
 */
public class RulerPopuwindow extends PopupWindow {
    /**
     * Starting weight; it matches the wheel's initial selection of index 100, so getResultWeight
     * reports 100 before any scroll.
     */
    private final int DAFUALT_G = 100;
    private RulerWheel ruler_view;
    private ArrayList<String> list;
    private TextView curValue_tv, tv_calorise, tv_title,tv_weight,tv_weight_value;
    private Button btn_add,btn_save,btn_delete;
    /**
     * numPerValue stays 0 until setNumPerValue or one of the seeding setters runs, so wheel
     * changes before that compute 0 calories.
     */
    private float resultCalorise, resultWeight = DAFUALT_G, numPerValue;// 最终的返回值
    private RulerWheel.OnWheelScrollListener scrollListener;
    private Context context;
    private View.OnClickListener confirmLis;
    private ImageView iv_close;
    /**
     * Chooses the close icon's target: 2 opens MenuDetailActivity, any other value opens
     * FoodDetailActivity.
     */
    private int mType;
    /**
     * 0 selects add mode and any other value selects save/delete mode; the one-argument
     * constructor leaves it at 0.
     */
    private int foodWeight;
    /**
     * Sent as the "id" extra to the detail activity; stays -1 when the one-argument constructor is
     * used.
     */
    private int id=-1;
    private View.OnClickListener deleteItem;

    /**
     * Full-width, content-height, focusable popup; foodWeight keeps its default 0, so this form
     * always shows the add button.
     */
    public RulerPopuwindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_window_ruler_weight_ke, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        View view = getContentView();
        setTouchable(true);
        // The interceptor returns false, so it consumes no touch and every event continues to the
        // popup's normal handling.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_round_white));
        setAnimationStyle(R.style.dialogstyle);
        initPopuWindow(view);
    }

    /**
     * The fields must be stored before initPopuWindow runs, because it reads foodWeight to choose
     * the buttons and the close handler reads mType and id.
     */
    public RulerPopuwindow(Context context,int type,int foodWeight,int id) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_window_ruler_weight_ke, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        mType=type;
        this.foodWeight=foodWeight;
        this.id = id;
        View view = getContentView();
        setTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_round_white));
        setAnimationStyle(R.style.dialogstyle);
        initPopuWindow(view);
    }



    /**
     * 初始化布局
     *
     * @param view
     */
    private void initPopuWindow(View view) {
        // Builds 1001 entries "0" to "1000" so that an entry's index equals its value;
        // list.get(value) therefore works only for 0 to 1000 and throws IndexOutOfBoundsException
        // beyond that.
        list = new ArrayList<String>();
        for (int i = 0; i <= 1000; i++) {
            list.add(i + "");
        }
        ruler_view = (RulerWheel) view.findViewById(R.id.ruler_view);// 尺子
        curValue_tv = (TextView) view.findViewById(R.id.curValue_tv);// 当前选择的重量
        tv_title = (TextView) view.findViewById(R.id.tv_title);// 标题
        tv_calorise = (TextView) view.findViewById(R.id.tv_calorise);// 热量
        btn_add = (Button) view.findViewById(R.id.btn_add);// 加入日常
        btn_save = (Button)view.findViewById(R.id.btn_save);
        btn_delete = (Button)view.findViewById(R.id.btn_delete);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);// 关闭按钮
        iv_close.setImageResource(R.mipmap.arrow_list);
        //测量体重的栏
        tv_weight_value = (TextView) view.findViewById(R.id.tv_weight_value);
        tv_weight = (TextView) view.findViewById(R.id.tv_weight);
        // The weight row opens EstimatedWeightActivity, started from the clicked view's context.
        tv_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, EstimatedWeightActivity.class);
                view.getContext().startActivity(intent);
            }
        });
        // Index 100 gives "100", which keeps the label and wheel consistent with the default
        // resultWeight.
        curValue_tv.setText(list.get(100));
        ruler_view.setData(list);
        ruler_view.setSelectedValue(list.get(100));
        ruler_view.setScrollingListener(new RulerWheel.OnWheelScrollListener<String>() {

            @Override
            public void onChanged(RulerWheel wheel, String oldValue, String newValue) {
                // newValue is always one of the list's digit strings, so parseInt cannot fail
                // here.
                resultWeight = Integer.parseInt(newValue);
                curValue_tv.setText((int) resultWeight + "");
                // Example: weight 153 and factor 0.3 give 45.9, which rounds to 46.
                resultCalorise = Math.round(resultWeight * numPerValue);
                tv_calorise.setText((int) resultCalorise + "");
                // The caller's listener runs after the fields and labels are updated, so it
                // already sees the new getResultWeight value.
                if (scrollListener != null) {
                    scrollListener.onChanged(wheel, oldValue, newValue);
                }
            }

            @Override
            public void onScrollingStarted(RulerWheel wheel) {
                if (scrollListener != null) {
                    scrollListener.onScrollingStarted(wheel);
                }
            }

            @Override
            public void onScrollingFinished(RulerWheel wheel) {
                if (scrollListener != null) {
                    scrollListener.onScrollingFinished(wheel);
                }
            }
        });
        if (foodWeight == 0){
            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the listener runs, so a missing listener only
                    // logs and leaves the popup closed.
                    dismiss();// 关闭popuwindow
                    if (confirmLis == null) {
                        LogUtil.e_test("ruler onclick listen is null");
                    } else {
                        // The tag carries the calorie text, not the weight; callers read the
                        // weight through getResultWeight.
                        v.setTag(tv_calorise.getText().toString());// 利用v的tag设置当前选中的热量值
                        confirmLis.onClick(v);
                    }
                }
            });
        }else {
            // Edit mode swaps the add button for the save and delete buttons, which share the same
            // calorie-tag protocol.
            btn_add.setVisibility(View.GONE);
            btn_delete.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();// 关闭popuwindow
                    if (confirmLis == null) {
                        LogUtil.e_test("ruler onclick listen is null");
                    } else {
                        v.setTag(tv_calorise.getText().toString());// 利用v的tag设置当前选中的热量值
                        confirmLis.onClick(v);
                    }

                }
            });
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();//关闭popuwindow
                    // The delete listener is optional; without one the click only dismisses, and
                    // unlike confirm nothing is logged.
                    if (deleteItem!=null){
                        view.setTag(tv_calorise.getText().toString());
                        deleteItem.onClick(view);
                    }
                }
            });
        }

        // The close icon opens a detail page instead of only closing; the logged values are static
        // fragment ids, while the intent carries this popup's own id.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                LogUtil.debug("mType:" + mType);
                if (mType == 2) {
                    intent.putExtra("id", id);
                    LogUtil.debug("FoodListFragment1.mId1" + FoodMenuFragment.mFoodMenuId);
                    intent.setClass(context, MenuDetailActivity.class);
                    view.getContext().startActivity(intent);
                } else {
                    intent.putExtra("id", id);
                    LogUtil.debug("FoodListFragment1.mId1" + FoodListFragment1.mFoodId);
                    intent.setClass(context, FoodDetailActivity.class);
                    view.getContext().startActivity(intent);
                }
                // Dismisses after the activity is started, in both branches.
                dismiss();
            }
        });
    }

    /**
     * 设置滚轮的滑动监听
     */
    public void setScrollListener(RulerWheel.OnWheelScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 得到尺子视图
     */
    public RulerWheel getRuler_view() {
        return ruler_view;
    }

    /**
     * 设置当前值
     *
     * @param value
     * @param NumPerValue
     */
    public void setCurrentValue(int value, float NumPerValue) {
        // value must be 0 to 1000 because it indexes the list. Calories are computed here directly
        // rather than through the wheel listener.
        resultWeight = value;
        ruler_view.setSelectedValue(list.get(value));
        curValue_tv.setText(list.get(value));
        setNumPerValue(NumPerValue);
        // Uses the parameter directly; for example, value 200 with factor 0.5 gives 100.
        resultCalorise = Math.round(value * NumPerValue);
        tv_calorise.setText(((int) resultCalorise) + "");

    }

    /**
     * 设置最上层的标题描述
     *
     * @param text
     */
    public void setPopuwindowTitle(String text) {
        tv_title.setText(text);
    }

    /**
     * 设置重量描述以及热量描述
     *
     * @param value
     * @param NumPerValue
     * @param text
     */
    public void setPopuwindowText(int value, float NumPerValue, String text) {
        // Same as setCurrentValue, except the unit label becomes "kg" and the value label shows
        // the caller's text instead of the number.
        resultWeight = value;
        tv_weight_value.setText("kg");
        ruler_view.setSelectedValue(list.get(value));
        curValue_tv.setText(text);
        setNumPerValue(NumPerValue);
        resultCalorise = Math.round(value * NumPerValue);
        tv_calorise.setText(((int) resultCalorise) + "");
    }

    /**
     * 设置单位对应热量
     *
     * @param numPerValue
     */
    public void setNumPerValue(float numPerValue) {
        // Only later wheel changes use this factor; setting it alone does not refresh tv_calorise.
        this.numPerValue = numPerValue;
    }

    /**
     * 设置点击确认按钮的监听
     *
     * @param confirmLis
     */
    public void setConfirmLis(View.OnClickListener confirmLis) {
        this.confirmLis = confirmLis;
    }

    public void setDeleteItemListener(View.OnClickListener deleteItem){
        this.deleteItem = deleteItem;
    }

    /**
     * 返回当前的热量
     */
    public float getResultCalorise() {
        // A rounded whole number stored as a float.
        return resultCalorise;
    }

    /**
     * 返回当前的重量
     */
    public float getResultWeight() {
        return resultWeight;
    }

}
