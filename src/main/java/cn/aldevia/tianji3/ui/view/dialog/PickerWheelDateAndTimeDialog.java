/*
 * A date-and-time picker, pinned to the bottom of the screen, made of five wheels for year, month,
 * day, hour and minute, each backed by a list of numeric strings. initDialog fills the lists and
 * sets each wheel to the given date, or to the current time when no date is given. It also
 * installs year and month listeners that resize the day list to the selected month's length
 * through changeDay. getDateAndTimeValue turns the wheel positions back into a Date, which a
 * confirm listener supplied by the caller can read.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.MyDateUtils;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerWheelDateAndTimeDialog extends Dialog {

    /**
     * Adapters are replaced rather than updated: changeDay builds a new day adapter each time the
     * day list changes length.
     */
    private ArrayWheelAdapter<String> adapter;
    private ArrayWheelAdapter<String> adapterMonth;
    private ArrayWheelAdapter<String> adapterDay;
    private ArrayWheelAdapter<String> adapterHour;
    private ArrayWheelAdapter<String> adapterMinute;

    private Context mContext;
    private WheelView wv_year, wv_month, wv_day, wv_hour, wv_minute;
    /**
     * A wheel's position equals its list index, so each value follows from the index: year = index
     * + SELECT_YEAR_START, month = index + 1, day = index + 1, and hour and minute = index.
     */
    private List<String> listYear = new ArrayList<>();
    private List<String> listMonth = new ArrayList<String>();
    private List<String> listDay = new ArrayList<String>();
    private List<String> listHour = new ArrayList<String>();
    private List<String> listMinute = new ArrayList<String>();
    private TextView dialog_titile, dialog_unit;
    private String unit;
    private Button diaglog_bt_sure, dialog_bt_cancel;

    public PickerWheelDateAndTimeDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        this.mContext = context;
        initDialog(null, null);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//参数设置

        lp.height =ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        dialogWindow.setAttributes(lp);

    }

    /**
     * Does not call initDialog, so the wheels and buttons stay null.
     */
    public PickerWheelDateAndTimeDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * A null date starts the wheels at the current time, and a null listener leaves the confirm
     * button simply dismissing the dialog.
     */
    public PickerWheelDateAndTimeDialog(Context context, Date date, View.OnClickListener confirmClickLis) {
        super(context, R.style.notitleDialogstyle);
        this.mContext = context;
        initDialog(date,confirmClickLis);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//参数设置

        lp.height =ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        dialogWindow.setAttributes(lp);
    }

    protected PickerWheelDateAndTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(Date date, final View.OnClickListener confirmClickLis) {

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_date_and_time_picker,
                null);
        wv_year = (WheelView) mView.findViewById(R.id.wv_year);
        wv_month = (WheelView) mView.findViewById(R.id.wv_month);
        wv_day = (WheelView) mView.findViewById(R.id.wv_day);
        wv_hour = (WheelView) mView.findViewById(R.id.wv_hour);
        wv_minute = (WheelView) mView.findViewById(R.id.wv_minute);


        dialog_titile = (TextView) mView.findViewById(R.id.dialog_title);
        diaglog_bt_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        dialog_bt_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);

        dialog_titile.setText("");

        listYear.clear();
        Calendar cd = Calendar.getInstance();
        if(date!=null) {
            cd.setTime(date);
        }

        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH);//月份是从0开始的
        int day = cd.get(Calendar.DAY_OF_MONTH);
        int hour = cd.get(Calendar.HOUR_OF_DAY);
        int minute = cd.get(Calendar.MINUTE);

        // Both ends of the year range are included. The selected index assumes the year lies
        // within the range; for example, a year equal to SELECT_YEAR_START lands on index 0.
        resetListString(listYear,Constant.SELECT_YEAR_START,2050);
        adapter = new ArrayWheelAdapter<>((ArrayList) listYear);
        wv_year.setAdapter(adapter);
        wv_year.setCurrentItem(year - Constant.SELECT_YEAR_START);
        wv_year.setCyclic(false);
        resetListString(listMonth,1,12);
        adapterMonth = new ArrayWheelAdapter<>((ArrayList) listMonth);
        wv_month.setAdapter(adapterMonth);
        // The zero-based month is used directly as the index into the list "1" to "12".
        wv_month.setCurrentItem(month);
        wv_month.setCyclic(false);
        // The day list starts with as many entries as the given month has. changeDay later resizes
        // it to 28–31 when the year or month wheel moves.
        resetListString(listDay,1,cd.getActualMaximum(Calendar.DAY_OF_MONTH));
        adapterDay = new ArrayWheelAdapter<>((ArrayList) listDay);
        wv_day.setAdapter(adapterDay);
        // The day index is one less than the day; for example, the 15th sits at index 14.
        wv_day.setCurrentItem(day-1);
        wv_day.setCyclic(false);
        resetListString(listHour,0,23);
        adapterHour = new ArrayWheelAdapter<>((ArrayList) listHour);
        wv_hour.setAdapter(adapterHour);
        wv_hour.setCurrentItem(hour);
        wv_hour.setCyclic(false);
        resetListString(listMinute,0,59);
        adapterMinute = new ArrayWheelAdapter<>((ArrayList) listMinute);
        wv_minute.setAdapter(adapterMinute);
        wv_minute.setCurrentItem(minute);
        wv_minute.setCyclic(false);

        // The year wheel reports its own index, so the year is index + SELECT_YEAR_START. The
        // month is parsed back from the month list's string at the month wheel's position.
        // February gets 29 days in leap years and 28 otherwise, the seven long months get 31, and
        // the rest get 30.
        wv_year.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int month = Integer.parseInt(listMonth.get(wv_month.getCurrentItem()));
                if (month == 2) {
                    if (MyDateUtils.isLeapYear(index + Constant.SELECT_YEAR_START)) {
                        changeDay(29);
                    } else {
                        changeDay(28);
                    }
                } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
                        || month == 10 || month == 12) {
                    changeDay(31);
                } else {
                    changeDay(30);
                }
            }
        });
        wv_month.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Here the month comes from the index (index + 1, because position 0 holds "1")
                // and the year from the year wheel's current position.
                int year = wv_year.getCurrentItem();
                int month = index + 1;
                if (month == 2) {
                    if (MyDateUtils.isLeapYear(year + Constant.SELECT_YEAR_START)) {
                        changeDay(29);
                    } else {
                        changeDay(28);
                    }
                } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
                        || month == 10 || month == 12) {
                    changeDay(31);
                } else {
                    changeDay(30);
                }
            }
        });

        // A caller listener replaces the default one instead of being wrapped, so closing the
        // dialog is then left to the caller.
        if(confirmClickLis!=null) {
            diaglog_bt_sure.setOnClickListener(confirmClickLis);
        }else{
            diaglog_bt_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        dialog_bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        super.setContentView(mView);
    }

    /**
     * Returns early when the length is unchanged, for example when moving between two 31-day
     * months. Otherwise it refills the list and clamps the selection. Example: with the 31st
     * selected (index 30), choosing February in a common year gives size 28; since 30 >= 28, the
     * wheel moves to index 27, the 28th.
     */
    private void changeDay(int size) {
        if (listDay.size() == size) {
            return;
        }
        resetListString(listDay,1,size);
        adapterDay = new ArrayWheelAdapter<>((ArrayList) listDay);
        wv_day.setAdapter(adapterDay);
        if (wv_day.getCurrentItem() >= size) {
            wv_day.setCurrentItem(size - 1);
        }
    }

    /**
     * Clears the list, then fills it with the numbers from start to end inclusive as strings. For
     * example, (1, 12) gives "1" to "12", twelve entries; if end is below start, the list ends up
     * empty.
     */
    public void resetListString(List<String> list,int start,int end){
        list.clear();
        for (int j = start; j < end+1; j++) {
            String text = "" + j;
            list.add(text);
        }
    }

    /**
     * Only the five chosen fields are set, so seconds and milliseconds keep their values from the
     * moment this method runs. The month is passed as the zero-based index, as Calendar.MONTH
     * expects, and the day is index + 1.
     */
    public Date getDateAndTimeValue () {
        Calendar cd = Calendar.getInstance();

        int year = wv_year.getCurrentItem()+Constant.SELECT_YEAR_START;
        int month = wv_month.getCurrentItem();//月份是从0开始的
        int day = wv_day.getCurrentItem()+1;
        int hour = wv_hour.getCurrentItem();
        int minute = wv_minute.getCurrentItem();

        cd.set(Calendar.YEAR,year);
        cd.set(Calendar.MONTH,month);
        cd.set(Calendar.DAY_OF_MONTH,day);
        cd.set(Calendar.HOUR_OF_DAY,hour);
        cd.set(Calendar.MINUTE,minute);

        final Date date = cd.getTime();

        return date;
    }

    /**
     * Replaces whatever listener initDialog installed, including the default dismiss handler.
     */
    public void setConfirmClickLis(View.OnClickListener confirmClickLis) {
        diaglog_bt_sure.setOnClickListener(confirmClickLis);
    }
}
