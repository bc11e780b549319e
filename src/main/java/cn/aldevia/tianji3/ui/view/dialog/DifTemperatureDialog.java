/*
 * Bottom sheet with two linked wheels that pick a pair of small numbers and return them as two
 * bytes. The first wheel holds 0 to 5. Whenever it changes, the second wheel is refilled with a
 * range that depends on it, keeping the same second value where it fits. getDuration reads both
 * wheels and adds each wheel's lower bound, and SetDuration applies the same range rule before
 * moving the wheels, so a pair from one can be fed back to the other.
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

public class DifTemperatureDialog extends Dialog {
    /**
     * Last known wheel values, used by initView_hour and initView_min to keep the selection when a
     * range is rebuilt; only initView_hour ever sets cur_hour.
     */
    int cur_hour;
    int cur_min;
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> mins = new ArrayList<>();

    private WheelView settime_hour, settime_min;
    private TextView title;
    private Button bt_dialog_sure, bt_dialog_cancel;

    private Context mContext;
    private ArrayWheelAdapter<String> hour, min;

    /**
     * Bounds of each wheel's current range; a wheel index plus its lower bound gives the value.
     */
    int hour_min, hour_max;
    int minute_min, minute_max;
    public DifTemperatureDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);


    }

    public DifTemperatureDialog(Context context, int theme) {
        super(context, theme);

    }

    protected DifTemperatureDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_alarm_setting, null);
        settime_hour = (WheelView) mView.findViewById(R.id.activity_set_starttime_picker_hour);
        settime_min = (WheelView) mView.findViewById(R.id.activity_set_starttime_picker_min);

        title = (TextView) mView.findViewById(R.id.title);
        bt_dialog_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        bt_dialog_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);





        // The first wheel runs from 0 to 5, so a wheel index equals its value below. The second
        // wheel is filled here for the first value 0, and refilled when a first value is selected
        // or SetDuration runs.
        initView_hour(0, 5);
        initView_min(1, 9);
        settime_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Captures the current second value before the refill so initView_min can keep it.
                // Example: first 3 and second 7, then first 5: the range becomes 0..0, 7 is
                // outside it, so the wheel goes to index 0 and cur_min becomes 0. From first 0
                // with second 3 (index 2) to first 2: the range 0..9 holds 3, so the wheel moves
                // to index 3.
                cur_min = settime_min.getCurrentItem() + minute_min;
                if (index == 5) {
                    initView_min(0, 0);
                } else if (index == 0) {
                    initView_min(1, 9);
                } else {
                    initView_min(0, 9);
                }
            }
        });

        super.setContentView(mView);    //为了显示传入布局
    }

    private void initView_min(int min,int max) {
        minute_min = min;
        minute_max = max;
        mins.clear();
        // One label per value, both ends included; min 1 and max 9 gives nine entries.
        for (int i = min; i <= max; i++) {
            mins.add(i + "");
        }
        settime_min.setAdapter(new ArrayWheelAdapter<>(mins));//设置显示的数据
        if(min==max){
            settime_min.setCyclic(false);
        }else {
            settime_min.setCyclic(false);
        }

        // Keeps the same value, not the same index, across range changes.
        if (cur_min >= min && cur_min <= max) {
            settime_min.setCurrentItem(cur_min-min);
        } else {
            settime_min.setCurrentItem(0);
            cur_min = min;
        }
    }

    private void initView_hour(int min,int max) {
        hour_min = min;
        hour_max = max;
        hours.clear();
        for (int i = min; i <= max; i++) {
            hours.add(i + "");
        }
        LogUtil.LogXlink("hours : " + hours.toString());
        settime_hour.setAdapter(new ArrayWheelAdapter<>(hours));//设置显示的数据
        settime_hour.setCyclic(false);

        // With the single call (0, 5) and cur_hour still 0, index 0 is selected.
        if (cur_hour >= min && cur_hour <= max) {
            settime_hour.setCurrentItem(cur_hour-min);
        } else {
            settime_hour.setCurrentItem(0);
            cur_hour = min;
        }
    }


    public byte[] getDuration() {
        // Each byte is the wheel index plus its lower bound. Example: first wheel at index 0, so
        // the second wheel's range is 1..9, and second wheel at index 2 gives {0, 3}.
        byte[] duration = new byte[]{
                (byte) ((byte) (settime_hour.getCurrentItem() & 0xFF) + (byte) hour_min),
                (byte) ((byte) (settime_min.getCurrentItem() & 0xFF) + (byte) minute_min)
        };

        return duration;
    }

    public void SetDuration(byte[] duration) {
        // Expects at least two bytes whose values fall in the wheels' ranges. The second wheel's
        // range is set from duration[0] first, because the index for duration[1] depends on its
        // lower bound. Example: {0, 4} selects range 1..9 and index 3, while {5, 0} gives range
        // 0..0 and index 0.
        if(duration[0]-hour_min==5){
            initView_min(0,0);
        }else if(duration[0]-hour_min==0){
            initView_min(1,9);
        }else {
            initView_min(0,9);
        }
        settime_hour.setCurrentItem(duration[0]-hour_min);
        settime_min.setCurrentItem(duration[1]-minute_min);
    }

    public void showDurationDialog() {

        this.show();
    }


    public void showDurationDialog(View.OnClickListener bt_dialog_sure_lis, View.OnClickListener bt_dialog_cancel_lis) {

        // Only this path sets the title text; the no-argument showDurationDialog keeps whatever
        // title and listeners were set before, and listeners stay attached for later shows.
        bt_dialog_sure.setOnClickListener(bt_dialog_sure_lis);
        bt_dialog_cancel.setOnClickListener(bt_dialog_cancel_lis);
        title.setText("体温温差");
        this.show();
    }


    public void hideDurationDialog() {

        // Hides without dismissing, so the dialog and its wheel selections stay as they are for
        // the next show.
        this.hide();
    }
}
