/*
 * A dialog pinned to the bottom of the screen with two wheels, one for an hour and one for a
 * minute. Each wheel lists decimal strings from a lower bound to an upper bound at a fixed step.
 * initView_hour and initView_min rebuild a wheel and clamp cur_hour or cur_min into the new range.
 * The wheel listeners recompute those values from the selected index. setTime places values on
 * whatever ranges are loaded, so initTimeLimit should run first. When isCanZero is false, picking
 * 0 on one wheel raises the other wheel's start to its step, and picking a nonzero value drops
 * that start back to 0.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.LogUtil;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * 设置烹饪时间的dialog (设置时、分)
 */
public class SetCookTimeDialog_2 extends Dialog   {
    private WheelView wheel_settime_hour;
    private WheelView wheel_settime_min;
    private ArrayWheelAdapter<String> hour;
    /**
     * Backs the hour wheel. It is cleared and refilled on every initView_hour call, so its entries
     * always match hour_min..hour_max at hour_distance.
     */
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> mins = new ArrayList<>();
    private ArrayWheelAdapter<String> min;
    private Button bt_dialog_settime_sure;
    private Button bt_dialog_settime_cancel;
    private TextView title;
    //过程时间 "分"取值范围
    int hour_min, hour_max;
    //过程时间 "秒"取值范围
    int minute_min, minute_max;

    /**
     * Holds values, not wheel indexes. The shown item is (value - range start) / step.
     */
    int cur_hour;   //当前时间 "分" 值
    int cur_min;    //当前时间 "秒" 值

    //步长
    int hour_distance = 1;
    /**
     * Both steps must be positive, because the fill loops advance by them each pass. Only
     * initTimeLimit changes them.
     */
    int minute_distance = 1;
    private Context mContext;
    //"分" "秒" 取值范围末尾 是否可以取零
    private boolean isCanZero = true;
    /**
     * The view is built before the window is resized. The window is then set to full width and
     * content height and anchored to the bottom.
     */
    public SetCookTimeDialog_2(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        initDialog();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }
    /**
     * Does not call initDialog, so the wheels, buttons and title stay null. Only the one-argument
     * constructor gives a dialog whose methods work.
     */
    public SetCookTimeDialog_2(Context context, int theme) {
        super(context, theme);
    }

    protected SetCookTimeDialog_2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 设置dialog标题
     * @param txt
     */
    public void setCookDurationDialogTitleText(String txt){
        title.setText(txt);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_setcooktime_2, null);

        wheel_settime_hour = (WheelView) mView.findViewById(R.id.activity_set_starttime_picker_hour);
        wheel_settime_min = (WheelView) mView.findViewById(R.id.activity_set_starttime_picker_min);
        bt_dialog_settime_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        bt_dialog_settime_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        title = (TextView) mView.findViewById(R.id.title);

        /**
         * 监听 小时数值改变事件
         * 可能会修改分钟的范围
         */
        wheel_settime_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override public void onItemSelected(int index) {
                //2.切换小时时更新分钟  重新显示分钟的数据
                cur_hour = hour_distance *index + hour_min;
                LogUtil.i_test("cur_hour > : " + cur_hour);
                if (!isCanZero) {
                    if (cur_hour == 0) {
                        // The minute list then starts at one step, so 0 drops out while the hour
                        // is 0. With a step of 1 the list becomes 1..max.
                        initView_min(minute_distance+0,minute_max);
                    } else {  //hour是 非零
                        // The minute wheel is rebuilt only when its start actually has to move
                        // back to 0, which avoids resetting its adapter on every hour change.
                        if (minute_min != 0) {     //分钟的起始值不是0, 改为0
                            initView_min(0,minute_max);
                        }
                    }
                }

            }
        });
        /**
         * 监听 分钟数值改变事件
         * 可能会修改小时的范围
         */
        wheel_settime_min.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override public void onItemSelected(int index) {
                cur_min = minute_distance *index + minute_min;
                LogUtil.i_test("cur_min > : " + cur_min);
                if (!isCanZero) {
                    if (cur_min == 0) {     //分钟是0, 判断小时需不需要修改范围
                        initView_hour(hour_distance+0,hour_max);

                    } else {  //min是 非零
                        if (hour_min != 0) {     //小时的起始值不是0, 改为0
                            initView_hour(0,hour_max);
                        }
                    }
                }
            }
        });
        // Defaults are 0..23 and 0..59 at step 1 until initTimeLimit replaces them.
        initView_hour(0,23);
        initView_min(0,59);
        super.setContentView(mView);
    }

    private void initView_hour(int min,int max) {
        hour_min = min;
        hour_max = max;
        hours.clear();
        // The top value appears only if it lies on the step grid. For example, 0..23 at step 5
        // gives 0, 5, 10, 15, 20.
        for (int i = min;i <= max;i+=hour_distance) {
            hours.add(""+i);
        }
        LogUtil.i_test("hours : " + hours.toString());
        wheel_settime_hour.setAdapter(new ArrayWheelAdapter<String>(hours));
        wheel_settime_hour.setCyclic(true);
        // Integer division rounds down. With cur_hour 7, min 2 and step 2, index (7-2)/2 = 2 shows
        // "6", while cur_hour keeps 7.
        if (cur_hour >= min &&cur_hour <= max) {
            wheel_settime_hour.setCurrentItem((cur_hour- min )/ hour_distance);    //当前分钟数 从20取, 列表中的索引只能从0开始, 所以要减去min
        } else {
            wheel_settime_hour.setCurrentItem(0);
            // Keeps cur_hour equal to the value shown at index 0, so getTime matches the wheel.
            cur_hour = min;     //防止 溢出
        }
    }

    private void initView_min(int min,int max) {
        minute_min = min;
        minute_max = max;
        mins.clear();

        for (int i = min;i <= max;i+= minute_distance) {
            mins.add("" + i);
        }
        wheel_settime_min.setAdapter(new ArrayWheelAdapter<String>(mins));
        // A range whose min equals its max has a single entry and is not made cyclic.
        if (min != max) {
            wheel_settime_min.setCyclic(true);
        } else {
            wheel_settime_min.setCyclic(false);
        }
        if (cur_min >= min &&cur_min <= max) {
            wheel_settime_min.setCurrentItem((cur_min - min)/minute_distance);    //当前分钟数 从20取, 列表中的索引只能从0开始, 所以要减去min
        } else {
            wheel_settime_min.setCurrentItem(0);
            cur_min = min;     //防止 溢出
        }



    }



    /**
     * 获取dialog中 烹饪时间
     * @return
     */
    public byte[] getTime() {
        // Each value is cast to a byte, keeping only its low 8 bits. Hours 0..23 and minutes 0..59
        // fit unchanged.
        byte[] time = new byte[]{(byte)cur_hour, (byte)cur_min};
        return time;
    }

    /**
     * 设置 dialog 中显示当前操作的烹饪时间
     * @param hour
     * @param minute
     */
    public void setTime(int hour,int minute ) {
        // Checks against the ranges loaded now. A value outside them falls back to the range
        // start.
        cur_hour = hour;
        if (cur_hour >= hour_min &&cur_hour <= hour_max) {
            wheel_settime_hour.setCurrentItem((cur_hour - hour_min)/hour_distance);    //需要设置烹饪的小时数 从20开始, 列表中的索引只能从0开始, 所以要减去min
        } else {
            wheel_settime_hour.setCurrentItem(0); //需要设置烹饪的小时数 从20开始, 列表中的索引只能从0开始, 所以要减去min
            cur_hour = hour_min;                //防止 溢出
        }

        cur_min = minute;
        if (cur_min >= minute_min &&cur_min <= minute_max) {
            wheel_settime_min.setCurrentItem((cur_min- minute_min)/minute_distance);    //需要设置烹饪的分钟数 从20开始, 列表中的索引只能从0开始, 所以要减去min
        } else {
            wheel_settime_min.setCurrentItem(0);  //需要设置烹饪的分钟数 从0开始
            cur_min =  minute_min; //防止 溢出
        }
    }



    /**
     * The first listener goes to the confirm button and the second to the cancel button. Neither
     * button dismisses the dialog unless its listener does.
     */
    public void showSetCookTimeDialog(View.OnClickListener l_cancel, View.OnClickListener l) {
        bt_dialog_settime_sure.setOnClickListener(l_cancel);
        bt_dialog_settime_cancel.setOnClickListener(l);
        show();
    }

    /**
     *  A 向左, 时间减小. (过去的时间)
     * B  向右, 时间增大.（未来的时间）
     * @param hour_min  A
     * @param hour_max  B
     * @param max_hour  小时的步长
     * @param min_min  A
     * @param min_max  B
     * @param max_min  分钟的步长
     */
    public void initTimeLimit(int hour_min,int hour_max,int max_hour,int min_min,int min_max,int max_min) {
        // The steps are stored before the rebuilds, because the fill loops and the index maths
        // read them.
        minute_distance = max_min;
        hour_distance = max_hour;
        initView_hour(hour_min,hour_max);
        initView_min(min_min,min_max);
    }
    /**
     *  A 向左, 时间减小. (过去的时间)
     * B  向右, 时间增大.（未来的时间）
     * @param hour_min  A
     * @param hour_max  B
     * @param min_min  A
     * @param min_max  B
     */
    public void initTimeLimit(int hour_min,int hour_max,int min_min,int min_max) {
        // Uses a step of 1 for both wheels.
        initTimeLimit(hour_min,hour_max,1,min_min,min_max,1);
    }

    /**
     * Read only inside the wheel listeners, so it takes effect on the next wheel change. The
     * ranges already loaded are not adjusted.
     */
    public void setIsCanZero(boolean canZero) {
        isCanZero = canZero;
    }

}
