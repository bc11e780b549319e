/*
 * A weight popup with a ruler wheel of 0 to 300 and a calorie figure, whose value label also
 * starts a scale measurement. The weight row and unit are hidden and the close icon is invisible.
 * Wheel changes update the weight and calories much as in the food ruler, but the value label is
 * not rewritten. Tapping the value label checks the stored profile first. An incomplete profile
 * opens SetUserInfoActivity. A complete profile requires a Bluetooth adapter and coarse location
 * permission, then opens either login or TZActivity with a QNUser built from height, gender and
 * birth year and month. resultCalorise is static, so all instances share the most recently
 * computed value.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.adddev.SetUserInfoActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.tz.TZActivity;
import cn.aldevia.tianji3.ui.activity.login.LoginActivity;
import cn.aldevia.tianji3.ui.view.RulerWheel;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.kitnew.ble.QNUser;

import java.util.ArrayList;
import java.util.Date;

/**
 * @Description: 尺子的弹窗
 */
public class RulerWeightPopuwindow extends PopupWindow {
    /**
     * Static and shared by every instance; each wheel change or seeding call overwrites it, and
     * getResultCalorise widens it to float.
     */
    public  static int resultCalorise;
    private final int DAFUALT_G = 100;
    private RulerWheel ruler_view;
    private ArrayList<String> list;
    private TextView curValue_tv, tv_calorise, tv_title,tv_weight, tv_unit, tv_weight_value;
    private Button btn_add;
    private ImageView iv_close;
    /**
     * Starts at 100, matching the wheel's initial selection of index 100.
     */
    private float resultWeight = (float) DAFUALT_G, numPerValue;// 最终的返回值
    private RulerWheel.OnWheelScrollListener scrollListener;
    private Context context;
    private View.OnClickListener confirmLis;


    public RulerWeightPopuwindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_window_ruler_weight_ke, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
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
        list = new ArrayList<String>();
        // 301 entries "0" to "300"; index equals value, so the setters accept only 0 to 300.
        for (int i = 0; i <= 300; i++) {
            list.add(i + "");
        }
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        ruler_view = (RulerWheel) view.findViewById(R.id.ruler_view);// 尺子
        curValue_tv = (TextView) view.findViewById(R.id.curValue_tv);// 当前选择的重量
        tv_title = (TextView) view.findViewById(R.id.tv_title);// 标题
        tv_calorise = (TextView) view.findViewById(R.id.tv_calorise);// 热量
        btn_add = (Button) view.findViewById(R.id.btn_add);// 加入日常
        iv_close = (ImageView) view.findViewById(R.id.iv_close);// 关闭按钮
        //测量体重的栏
        tv_weight = (TextView) view.findViewById(R.id.tv_weight);
        tv_weight_value = (TextView) view.findViewById(R.id.tv_weight_value);
        // Hides the food-weight row and the unit, and makes the close icon invisible, so the value
        // label is the only extra control.
        tv_weight.setVisibility(View.GONE);
        iv_close.setVisibility(View.INVISIBLE);
        tv_unit.setVisibility(View.GONE);
        curValue_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any of these profile values sends the user to SetUserInfoActivity and leaves the
                // popup open.
                if (User.getInstance().getSex().equals("")|| User.getInstance().getSex().equals("3")
                        || User.getInstance().getHight().equals("0")||User.getInstance().getHight().equals("")
                        || User.getInstance().getBirthday().equals("0") || User.getInstance().getBirthday().equals("")) {
                    // 跳转到设置个人信息页面
                    Intent intent = new Intent();
                    intent.setClass(context, SetUserInfoActivity.class);
                    view.getContext().startActivity(intent);
                }else {
                    BluetoothAdapter.getDefaultAdapter();
                    // Only checks that a default adapter exists; Bluetooth being switched off
                    // still counts as available.
                    if (!isBluetoothAvaliable()) {//判断是否支持蓝牙
                        Toast.makeText(context, "您的设备不存在蓝牙功能", Toast.LENGTH_LONG).show();
                    } else {//支持蓝牙
                        // If coarse location is not granted, a permission request is made and the
                        // popup is dismissed without opening the scale screen, so the user must
                        // tap again. The cast requires the context to be an Activity and throws
                        // ClassCastException otherwise.
                        if (ContextCompat.checkSelfPermission(context,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Permission is not granted
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                            ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                                    Manifest.permission.READ_CONTACTS);
                        } else {
                            // Permission has already been granted
                            int gender=0;
                            // A logged-out user goes to login; the return skips the dismiss below,
                            // so the popup stays open.
                            if (User.getInstance().isLogout()){
                                Intent intent=new Intent(context, LoginActivity.class);
                                intent.setClass(context, LoginActivity.class);
                                view.getContext().startActivity(intent);
                                return;
                            }else {
                                Intent intent = new Intent(context, TZActivity.class);
                                intent.putExtra("fromConnected",true);
                                SharedPreferencesUtil.queryIntValue("APP_ID").intValue();
                                int hight=0;
                                // A non-numeric height falls back to 0 instead of aborting.
                                try {
                                    hight = Integer.parseInt(User.getInstance().getHight());
                                } catch (NumberFormatException e) {
                                    hight = 0;
                                }
                                // Gender is 1 only for "男" and 0 for any other value.
                                if (User.getInstance().getSex().equals("男")) {
                                    gender = 1;
                                } else {
                                    gender = 0;
                                }
                                // Year and month are parsed without a catch, so a non-numeric
                                // value throws NumberFormatException out of the click.
                                int year = Integer.parseInt(User.getInstance().getYear());
                                int month = Integer.parseInt(User.getInstance().getMonth());
                                // The deprecated Date constructor takes years since 1900 and a
                                // zero-based month, and day 0 rolls back a day. Year 1990 and
                                // month 5 therefore give 31 May 1990.
                                QNUser qnUserEntity = new QNUser("hdr", hight, gender, new Date(year - 1900, month, 0));
                                intent.putExtra("user",qnUserEntity);
                                intent.setClass(context, TZActivity.class);
                                view.getContext().startActivity(intent);
                            }
                        }
                        // Reached after the permission request or after TZActivity starts; the
                        // no-Bluetooth branch only shows a toast and keeps the popup.
                        dismiss();
                    }
                }
            }
        });

        ruler_view.setData(list);
        ruler_view.setSelectedValue(list.get(100));
        ruler_view.setScrollingListener(new RulerWheel.OnWheelScrollListener<String>() {

            @Override
            public void onChanged(RulerWheel wheel, String oldValue, String newValue) {
                // Unlike the calorie label, curValue_tv is not rewritten here, so text set by
                // setPopuwindowText stays in place.
                resultWeight = Integer.parseInt(newValue);
                resultCalorise = Math.round(resultWeight * numPerValue);
                tv_calorise.setText(resultCalorise + "");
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
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then passes the calorie text to the caller through the view
                // tag; without a listener the click only logs.
                dismiss();// 关闭popuwindow
                if (confirmLis == null) {
                    LogUtil.e_test("ruler onclick listen is null");
                } else {
                    v.setTag(tv_calorise.getText().toString());// 利用v的tag设置当前选中的热量值
                    confirmLis.onClick(v);
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();// 关闭popuwindow
            }
        });
    }
    /**
     * A null default adapter means the device has no Bluetooth hardware.
     */
    private boolean isBluetoothAvaliable() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        } else {
            return true;
        }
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
        resultWeight = value;
        // value must be 0 to 300; calories are computed here directly, and the value label keeps
        // its current text.
        ruler_view.setSelectedValue(list.get(value));
        setNumPerValue(NumPerValue);
        resultCalorise = Math.round(value * NumPerValue);
        tv_calorise.setText(resultCalorise + "");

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
        // Also writes "kg" into the unit label and shows the caller's text in the value label.
        resultWeight = value;
        tv_weight_value.setText("kg");
        ruler_view.setSelectedValue(list.get(value));
        curValue_tv.setText(text);
        setNumPerValue(NumPerValue);
        resultCalorise = Math.round(value * NumPerValue);
        tv_calorise.setText(resultCalorise + "");
    }

    /**
     * 设置单位对应热量
     *
     * @param numPerValue
     */
    public void setNumPerValue(float numPerValue) {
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

    /**
     * 返回当前的热量
     */
    public float getResultCalorise() {
        // The static int is shared by every instance, so this can return a value computed by
        // another popup.
        return resultCalorise;
    }

    /**
     * 返回当前的体重
     */
    public float getResultWeight() {
        return resultWeight;
    }

}
