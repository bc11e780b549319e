/*
 * Shows a bottom-anchored dialog with two wheels that pick an hour-like value from 35 to 41 and a
 * minute-like value from 0 to 9, exported as two bytes. Each wheel's index is offset by its
 * current lower bound (hour_min, minute_min). The minute wheel is rebuilt to offer only 0 whenever
 * the hour wheel sits at its seventh entry, and 0 to 9 otherwise. cur_hour and cur_min carry the
 * absolute selection across rebuilds, so a minute that is still in range survives. SetDuration
 * loads a stored pair, getDuration reads it back, and showDurationDialog attaches the button
 * handlers and the title.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class AlarmSettingDialog extends Dialog {
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> mins = new ArrayList<>();
    private Context mContext;
    private WheelView settime_hour, settime_min;
    private Button bt_dialog_sure, bt_dialog_cancel;
    private ArrayWheelAdapter<String> hour, min;
    private TextView title;
    /**
     * Last chosen values in absolute units, not indices; they are used to restore the selection
     * after a wheel's range is rebuilt.
     */
    int cur_hour, cur_min;
    /**
     * Inclusive bounds currently loaded into each wheel; a wheel index plus its lower bound gives
     * the value.
     */
    int hour_min, hour_max;
    int minute_min, minute_max;

    public AlarmSettingDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
    }

    public AlarmSettingDialog(Context context, int i) {
        super(context, i);
    }

    protected AlarmSettingDialog(Context context, boolean b, OnCancelListener onCancelListener) {
        super(context, b, onCancelListener);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_alarm_setting, null);
        settime_hour = (WheelView) mView.findViewById(R.id.activity_set_starttime_picker_hour);
        settime_min = (WheelView) mView.findViewById(R.id.activity_set_starttime_picker_min);
        title = (TextView) mView.findViewById(R.id.title);
        bt_dialog_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        bt_dialog_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        // cur_hour is still 0 at this point, which lies outside 35..41, so the hour wheel starts
        // at index 0 and cur_hour becomes 35; the minute wheel likewise starts at 0.
        initView_hour(35, 41);
        initView_min(0, 9);
        settime_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The minute is saved before the rebuild so that initView_min can keep it; for
                // example, index 7 with bound 0 is stored as 7.
                cur_min = settime_min.getCurrentItem() + minute_min;
                // Index 6 is hour 41 (35 + 6), where only minute 0 is offered; a saved 7 is then
                // out of range and resets to 0.
                if (index == 6) {
                    initView_min(0, 0);
                } else {
                    initView_min(0, 9);
                }

            }
        });
        super.setContentView(mView);
    }

    /**
     * Rebuilds the minute labels for the inclusive range, then restores cur_min if it still fits,
     * or else selects the first entry and sets cur_min to the lower bound.
     */
    private void initView_min(int minute_min, int minute_max) {
        this.minute_min = minute_min;
        this.minute_max = minute_max;
        mins.clear();
        for (int i = minute_min; i <= minute_max; i++) {
            mins.add(i + "");
        }
        settime_min.setAdapter(new ArrayWheelAdapter(mins));
        if (minute_min != minute_max) {
            settime_min.setCyclic(false);
        } else {
            settime_min.setCyclic(false);
        }
        // With the range 0..9 and cur_min 7, index 7 is selected; with the range 0..0, 7 falls
        // outside and the wheel goes to index 0.
        if (cur_min >= minute_min && cur_min <= minute_max) {
            settime_min.setCurrentItem(cur_min - minute_min);
        } else {
            settime_min.setCurrentItem(0);
            cur_min = minute_min;
        }
    }

    /**
     * Rebuilds the hour wheel the same way as the minutes, except that this wheel is cyclic, so
     * scrolling past 41 wraps to 35.
     */
    private void initView_hour(int hour_min, int hour_max) {
        this.hour_min = hour_min;
        this.hour_max = hour_max;
        hours.clear();
        for (int i = hour_min; i <= hour_max; i++) {
            hours.add(i + "");
        }
        LogUtil.LogXlink("hours : " + hours.toString());
        settime_hour.setAdapter(new ArrayWheelAdapter(hours));

        settime_hour.setCyclic(true);
        if (cur_hour >= hour_min && cur_hour <= hour_max) {
            settime_hour.setCurrentItem(cur_hour - hour_min);
        } else {
            settime_hour.setCurrentItem(0);
            cur_hour = hour_min;
        }

    }

    /**
     * Each byte is the wheel index plus that wheel's lower bound: hour index 2 and minute index 5
     * give {37, 5}. Both values stay below 128, so the byte casts keep them unchanged.
     */
    public byte[] getDuration() {
        byte[] bytes = new byte[]{(byte) (settime_hour.getCurrentItem() + hour_min), (byte) (settime_min.getCurrentItem() + minute_min)};
        return bytes;
    }

    /**
     * Expects duration[0] to be in hour_min..hour_max. The minute range is reloaded from the hour
     * first, so the minute index is set against the matching wheel: for {37, 4}, 37 - 35 = 2 loads
     * minutes 0..9, then the hour wheel goes to index 2 and the minute wheel to index 4.
     */
    public void SetDuration(byte[] duration) {
        if (duration[0] - hour_min == 6) {
            initView_min(0, 0);
        } else {
            initView_min(0, 9);
        }
        settime_hour.setCurrentItem(duration[0] - hour_min);
        settime_min.setCurrentItem(duration[1] - minute_min);
    }

    /**
     * Shows the dialog without rebinding the buttons or the title, so any handlers set earlier
     * remain in place.
     */
    public void showDurationDialog() {
        show();
    }

    /**
     * Binds the confirm and cancel handlers and sets the title text (alarm setting) every time
     * before showing.
     */
    public void showDurationDialog(View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        bt_dialog_sure.setOnClickListener(onClickListener1);
        bt_dialog_cancel.setOnClickListener(onClickListener2);
        title.setText("报警设置");
        show();
    }

    public void hideDurationDialog() {
        hide();
    }
}
