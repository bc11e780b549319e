/*
 * Shows a bottom sheet with hour and minute wheels for picking a clock time, with minutes in
 * 5-minute steps. getTime returns the picked hour and minute. getTimeYuyue turns the pick into the
 * hours and minutes from now until that time. setCooktime moves the wheels to a given time,
 * rounded up to the next step.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class SetCookTimeDialog extends Dialog {

    private WheelView settime_hour;
    private WheelView settime_min;
    private ArrayList<String> hours = new ArrayList<String>();
    private Button bt_dialog_settime_sure;
    private Button bt_dialog_settime_cancel;
    private ArrayList<String> mins = new ArrayList<String>();
    private Context mContext;
    private TextView dialog_title;

    public SetCookTimeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor builds the view; with the other two, the wheels, buttons and title
     * stay null.
     */
    public SetCookTimeDialog(Context context) {
        super(context, R.style.notitleDialogstyle);

        mContext = context;

        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);


    }

    protected SetCookTimeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialog_title(String string){
        dialog_title.setText(string);
    }
    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_setcooktime, null);
        settime_hour = (WheelView) mView.findViewById(R.id.activity_set_starttime_picker_hour);
        settime_min = (WheelView) mView.findViewById(R.id.activity_set_starttime_picker_min);
        bt_dialog_settime_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        bt_dialog_settime_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        dialog_title= (TextView) mView.findViewById(R.id.dialog_title);
        for (int i = 0; i < 24; i++) {
            hours.add(i + "");
        }

        // minutes in steps of 5
        for (int i = 0; i < 60; i = i + 5) {
            // Twelve entries, 0 to 55, so a minute index times 5 is the minute.
            mins.add(i + "");
        }

        // Hours 0–23, so the hour index equals the hour.
        settime_hour.setAdapter(new NumericWheelAdapter(0, 23));

        settime_min.setAdapter(new ArrayWheelAdapter<String>(mins));
        settime_hour.setCyclic(true);
        settime_min.setCyclic(true);

        super.setContentView(mView);
    }

    /**
     * Returns {hour, minute}; for example, minute item 7 gives 35.
     */
    public byte[] getTime() {

        byte[] timeResult = new byte[2];
        timeResult[0] = (byte) (settime_hour.getCurrentItem() & 0xff);
        timeResult[1] = (byte) (settime_min.getCurrentItem() * 5 & 0xff);


        return timeResult;
    }

    /**
     * Counts forward from the device clock to the picked time and returns {hours, minutes},
     * wrapping past midnight. Each branch borrows an hour when the picked minute is below the
     * current one, adding 60 to the minutes.
     */
    public byte[] getTimeYuyue() {

        byte[] timeResult = new byte[2];
        timeResult[0] = (byte) (settime_hour.getCurrentItem() & 0xff);
        timeResult[1] = (byte) (settime_min.getCurrentItem() * 5 & 0xff);

        byte[] timeResult_temp = new byte[2];

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);


        // Later hour, same day: at 14:20, picking 16:30 gives {2, 10}, and picking 16:10 gives {1,
        // 50}.
        if (timeResult[0] > hour) {
            if (timeResult[1] >= minute) {

                timeResult_temp[0] = (byte) (timeResult[0] - hour);
                timeResult_temp[1] = (byte) (timeResult[1] - minute);
            } else {

                timeResult_temp[0] = (byte) (timeResult[0] - hour - 1);
                timeResult_temp[1] = (byte) (timeResult[1] + 60 - minute);

            }

        } else if (timeResult[0] == hour) {

            // Same hour: a later or equal minute gives {0, difference}. An earlier minute wraps
            // almost a full day, e.g. 14:10 at 14:20 gives {23, 50}.
            if (timeResult[1] >= minute) {

                timeResult_temp[0] = (byte) (timeResult[0] - hour);
                timeResult_temp[1] = (byte) (timeResult[1] - minute);
            } else {

                timeResult_temp[0] = (byte) (timeResult[0] + 24 - hour - 1);
                timeResult_temp[1] = (byte) (timeResult[1] + 60 - minute);

            }

        } else if (timeResult[0] < hour) {

            // Earlier hour means the next day: at 14:20, 9:30 gives {19, 10} and 9:10 gives {18,
            // 50}.
            if (timeResult[1] >= minute) {

                timeResult_temp[0] = (byte) (timeResult[0] + 24 - hour);
                timeResult_temp[1] = (byte) (timeResult[1] - minute);
            } else {

                timeResult_temp[0] = (byte) (timeResult[0] + 24 - hour - 1);
                timeResult_temp[1] = (byte) (timeResult[1] + 60 - minute);

            }

        }


        return timeResult_temp;
    }

    /**
     * Rounds up to the next 5-minute item: {10, 7} selects 10:10, and {10, 54} selects 10:55. From
     * minute 55 on, it selects the next hour at :00, with 23 wrapping to 0, so {23, 57} gives
     * 0:00.
     */
    public void setCooktime(byte[] time) {
        if (time[1] < 55) {
            settime_hour.setCurrentItem(time[0]);

            settime_min.setCurrentItem((int) Math.ceil(time[1] / 5.0));
        } else {
            settime_hour.setCurrentItem((time[0] + 1) % 24);

            settime_min.setCurrentItem(0);
        }
    }

    public void showSetCookTimeDialog() {
        show();
    }

    /**
     * Replaces any earlier button listeners before showing.
     */
    public void showSetCookTimeDialog(View.OnClickListener sureListener, View.OnClickListener cannelListener) {
        bt_dialog_settime_sure.setOnClickListener(sureListener);
        bt_dialog_settime_cancel.setOnClickListener(cannelListener);
        show();
    }

    /**
     * Hides without dismissing, so the wheel positions remain for the next show.
     */
    public void hideSetCookTimeDialog() {
        hide();
    }

}
