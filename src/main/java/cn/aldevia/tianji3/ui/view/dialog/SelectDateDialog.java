/*
 * Shows a bottom-anchored, full-width year, month and day picker, bound to one Date object held in
 * a field. Dates use Date's deprecated fields: the year counts from 1900 and the month from 0. The
 * year wheel starts at 1930, so a wheel index is the Date year minus 30. Each wheel listener
 * writes its choice straight into the shared Date. A change of year or month rebuilds the day list
 * to fit the month's length. getDate copies the wheel positions back into that Date and returns
 * it.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.MyDateUtils;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectDateDialog extends Dialog {
    private Button bt_dialog_settime_sure;
    private Button bt_dialog_settime_cancel;
    private WheelView wheelviewYear;
    private WheelView wheelviewMonth;
    private WheelView wheelviewDay;
    private Context mContext;
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();
    private TextView title;
    /**
     * The same Date instance given to the constructor or to setDate. The wheel listeners and
     * getDate modify it in place.
     */
    private Date date;

    public SelectDateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The date must be non-null, because building the wheels reads its year, month and day.
     */
    public SelectDateDialog(Context context, Date date) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        this.date = date;
        initDialog();
        Window window = getWindow();
        //Set the dialog size
        WindowManager.LayoutParams params = window.getAttributes();
        //With the full-width screen
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    protected SelectDateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setTitle(@NonNull String title){
        this.title.setText(title);
    }

    /**
     * Moves the wheels without rebuilding the day list. For 1990, getYear() is 90, which gives
     * index 60, whose label is 1990.
     */
    public void setDate(@NonNull Date date) {
        this.date = date;
        wheelviewYear.setCurrentItem(date.getYear() - 30);
        LogUtil.d_test("Year==>>" + (date.getYear() - 30));
        wheelviewMonth.setCurrentItem(date.getMonth());
        wheelviewDay.setCurrentItem(date.getDate() - 1);
    }

    /**
     * Writes every wheel position into the shared Date and returns that same object. Year index 60
     * gives setYear(90), which is 1990. Day index 0 gives day 1.
     */
    public Date getDate() {
        date.setYear(wheelviewYear.getCurrentItem() + 30);
        LogUtil.d_test("Year==" + (wheelviewYear.getCurrentItem() + 30));
        date.setMonth(wheelviewMonth.getCurrentItem());
        date.setDate(wheelviewDay.getCurrentItem() + 1);
        return date;
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_select_date, null);

        title = (TextView) mView.findViewById(R.id.title);


        wheelviewYear = (WheelView) mView.findViewById(R.id.wheelview_year);
        wheelviewMonth = (WheelView) mView.findViewById(R.id.wheelview_month);
        wheelviewDay = (WheelView) mView.findViewById(R.id.wheelview_day);


        wheelviewYear.setCyclic(false);
        wheelviewMonth.setCyclic(false);
        wheelviewDay.setCyclic(false);

        bt_dialog_settime_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        bt_dialog_settime_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);

        // Turns the 0-based index into a 1-based day of the month.
        wheelviewDay.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Logger.d("day" + (index + 1));
                date.setDate(index + 1);
            }
        });
        // The wheel index already equals Date's 0-based month. The day list is rebuilt because the
        // month length changes.
        wheelviewMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Logger.d("month" + (index + 1));
                date.setMonth(index);
                initDay();
            }
        });
        // Adding 30 turns the index into years since 1900, to match the labels that start at 1930.
        // The days are rebuilt because February's length depends on the year.
        wheelviewYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Logger.d("year===" + (index + 1930) + "----" + (index + 30));
                date.setYear(index + 30);
                initDay();
            }
        });
        // The wheels are filled before the view becomes the content.
        initDateView();
        super.setContentView(mView);
    }

    /**
     * initDay reads the month wheel and the shared year, so year and month have to be set before
     * it runs.
     */
    private void initDateView() {
        initYear();
        initMonth();
        initDay();
    }


    /**
     * Rebuilds the day labels 1 to N for the month on the wheel. The month number here is the
     * wheel index plus one, so it runs from 1 to 12.
     */
    private void initDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, date.getYear() + 1930);// 年设置
        int month = wheelviewMonth.getCurrentItem() + 1;
        cal.set(Calendar.MONTH, month);//月设置

        int dateOfMonth = 0; //某月的天数

        int currentMonth = month;
        // The leap test uses the year label (index + 1930). February 2000 gets 29 entries and
        // February 1999 gets 28.
        if (currentMonth == 2) { //2月份的情况
            if (MyDateUtils.isLeapYear(wheelviewYear.getCurrentItem() + 1930)) {
                dateOfMonth = 29;
            } else {
                dateOfMonth = 28;
            }
        } else if (currentMonth == 1 || currentMonth == 3 || currentMonth == 5 || currentMonth == 7 || currentMonth == 8 || currentMonth == 10 || currentMonth == 12) { // 最大的月份
            dateOfMonth = 31;
        } else { // 其余最小月份
            dateOfMonth = 30;
        }
        days.clear();
        for (int i = 1; i <= dateOfMonth; i++) {
            days.add("" + i);
        }
        wheelviewDay.setAdapter(new ArrayWheelAdapter<>(days));
        // Keeps the Date's day if the new month has it, otherwise falls back to day 1. For
        // example, day 15 stays selected at index 14.
        if (date.getDate() <= dateOfMonth)
            wheelviewDay.setCurrentItem(date.getDate() - 1);
        else
            wheelviewDay.setCurrentItem(0);
    }

    private void initMonth() {
        months.clear();
        for (int i = 0; i <= 11; i++) {
            months.add("" + (i + 1));
        }
        wheelviewMonth.setAdapter(new ArrayWheelAdapter<>(months));
        // Labels are index + 1, so Date's 0-based month works directly as the wheel index.
        wheelviewMonth.setCurrentItem(date.getMonth());
    }

    private void initYear() {
        years.clear();
        // This local holds the current time and hides the date field. The field is named
        // explicitly below to choose the starting year.
        Date date = new Date(System.currentTimeMillis());
        // Labels run from 1930 to the current year, whose index is getYear() - 30.
        for (int i = 0; i <= date.getYear() - 30; i++) {
            years.add("" + (i + 1930));
        }
        wheelviewYear.setAdapter(new ArrayWheelAdapter<>(years));
        wheelviewYear.setCurrentItem(this.date.getYear() - 30);
        LogUtil.d_test("getYear=" + this.date.getYear());
    }

    /**
     * @param onClickListener 注意这里是给sure按钮添加点击事件
     * @description 对话框显示
     */
    public void showDialog(View.OnClickListener onClickListener) {
        // The caller's listener goes only on the confirm button. Cancel just hides the dialog.
        bt_dialog_settime_sure.setOnClickListener(onClickListener);
        bt_dialog_settime_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        show();
    }

    /**
     * Leaves the button listeners as they are.
     */
    public void showDialog() {
        show();
    }

    public void hideDialog() {
        hide();
    }

}
