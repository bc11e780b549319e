/*
 * Shows a bottom-anchored, full-width picker for a meal entry: year, month, day and meal section.
 * The year list runs downward from the current year, so labels, not indexes, carry the year value.
 * Day lists are rebuilt to fit the chosen month and year. The section wheel updates a string field
 * that getSection returns. getDate does not return the stored Date; it parses the selected labels
 * into a new one. The caller's confirm handler, passed to showDialog, reads both values.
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
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.MyDateUtils;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectEatTimeDailog extends Dialog {
    private TextView bt_dialog_settime_sure;
    private TextView bt_dialog_settime_cancel;
    private WheelView wheelviewYear;
    private WheelView wheelviewMonth;
    private WheelView wheelviewDay;
    private WheelView wheelViewSection;
    private Context mContext;
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();
    private ArrayList<String> sections =new ArrayList<>();
    /**
     * Updated by the day, month and year listeners. getDate does not read it.
     */
    private Date date;

    /**
     * Meal label. initSection calls equals on it, so it has to be non-null when the constructor
     * runs.
     */
    private String section;

    public SelectEatTimeDailog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds the four wheels, then sizes the window to full width with bottom gravity.
     */
    public SelectEatTimeDailog(Context context, Date date, String section) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        this.date = date;
        this.section = section;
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

    protected SelectEatTimeDailog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * The year index is the distance back from the current year, because the list runs downward. A
     * date one year before now lands on index 1.
     */
    public void setDate(@NonNull Date date) {
        this.date = date;
        wheelviewYear.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - (date.getYear() + 1900));
        LogUtil.d_test("Year==>>" + (date.getYear() - 30));
        wheelviewMonth.setCurrentItem(date.getMonth());
        wheelviewDay.setCurrentItem(date.getDate() - 1);
    }

    /**
     * Builds a yyyy-MM-dd string from the selected labels and parses it into a new Date. Year
     * label 2015, month 3 and day 7 give 2015-03-07.
     */
    public Date getDate() {
        int month = Integer.parseInt(months.get(wheelviewMonth.getCurrentItem()));
        int day = Integer.parseInt(days.get(wheelviewDay.getCurrentItem()));

        String strMonth = "";
        String strDay="";

        // Pads to two digits to fit the MM and dd fields of the pattern.
        if(month<10){
            strMonth = "0"+month;
        }else{
            strMonth = month+"";
        }

        if(day<10){
            strDay = "0"+day;
        }else{
            strDay  = day+"";
        }

        String formatDate = years.get(wheelviewYear.getCurrentItem()) + "-"+strMonth+"-"+strDay;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the result falls back to the current date and time.
            date = new Date();
        }

        return date;
    }

    public String getSection(){
        return section;
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.select_eat_time_dialog, null);


        wheelviewYear = (WheelView) mView.findViewById(R.id.wheelview_year);
        wheelviewMonth = (WheelView) mView.findViewById(R.id.wheelview_month);
        wheelviewDay = (WheelView) mView.findViewById(R.id.wheelview_day);
        wheelViewSection =(WheelView) mView.findViewById(R.id.wheelview_section);


        wheelviewYear.setCyclic(false);
        wheelviewMonth.setCyclic(false);
        wheelviewDay.setCyclic(false);
        wheelViewSection.setCyclic(false);
        bt_dialog_settime_sure = (TextView) mView.findViewById(R.id.diaglog_bt_sure);
        bt_dialog_settime_cancel = (TextView) mView.findViewById(R.id.dialog_bt_cancel);

        wheelviewDay.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Logger.d("day" + (index + 1));
                date.setDate(index + 1);
            }
        });
        wheelviewMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Logger.d("month" + (index + 1));
                date.setMonth(index);
                initDay();
            }
        });
        wheelviewYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Logger.d("year===" + (index + 1930) + "----" + (index + 30));
                // The label is the year itself, so subtracting 1900 gives Date's year form.
                // Because the list runs downward, the index alone does not give the year.
                date.setYear(Integer.parseInt(years.get(index)) - 1900);
                initDay();
            }
        });

        // Keeps the label, not the index, so getSection returns one of the four meal names.
        wheelViewSection.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                  section = sections.get(index);
            }
        });
        initDateView();
        super.setContentView(mView);
    }

    /**
     * initDay needs the years and months lists, so it runs after both. The section wheel does not
     * depend on the others.
     */
    private void initDateView() {
        initYear();
        initMonth();
        initDay();
        initSection();
    }




    /**
     * Appends four fixed labels without clearing first, and runs once, from initDateView. A
     * section that matches none of the first three labels, the fourth label included, selects
     * index 3.
     */
    private void initSection(){
        sections.add("早餐");
        sections.add("午餐");
        sections.add("晚餐");
        sections.add("加餐");
        wheelViewSection.setAdapter(new ArrayWheelAdapter<>(sections));

        if(section.equals("早餐")){
            wheelViewSection.setCurrentItem(0);
        }else if(section.equals("午餐")){
            wheelViewSection.setCurrentItem(1);
        }else if(section.equals("晚餐")){
            wheelViewSection.setCurrentItem(2);
        }else{
            wheelViewSection.setCurrentItem(3);
        }
    }
    /**
     * Day count follows the month and year on the wheels. The selected day is kept where it fits,
     * starting at today's day on the first build. In a non-leap February this gives 28 days.
     */
    private void initDay() {
        Calendar calendar = Calendar.getInstance();
        // The day list is empty only before the first build, so this test tells that call apart
        // from later rebuilds. On the first build, today's day of month minus one becomes the
        // index.
        int currentDay = days.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH)-1 : wheelviewDay.getCurrentItem();
        int currentMonth = wheelviewMonth.getCurrentItem();
        // The year comes from the label, because the list is in descending order.
        int currentYear = Integer.parseInt(years.get(wheelviewYear.getCurrentItem()));

        // The months list holds labels "1" to "12", so the 0-based month index maps to the
        // 1-based label.
        int months = Integer.parseInt(this.months.get(currentMonth));

        int dateOfMonth = 0; //某月的天数
        if (months == 2) { //2月份的情况
            if (MyDateUtils.isLeapYear(currentYear)) {
                dateOfMonth = 29;
            } else {
                dateOfMonth = 28;
            }
        } else if (months == 1 || months == 3 || months == 5 || months == 7 || months == 8 || months == 10 || months == 12) { // 最大的月份
            dateOfMonth = 31;
        } else { // 其余最小月份
            dateOfMonth = 30;
        }
        days.clear();
        for (int i = 1; i <= dateOfMonth; i++) {
            days.add("" + i);
        }
        wheelviewDay.setAdapter(new ArrayWheelAdapter<>(days));
        // Clamps the index to the last day of the new month. The 31st (index 30) moving to April
        // gives min(30, 29) = 29, which is the 30th.
        wheelviewDay.setCurrentItem(Math.min(currentDay, dateOfMonth - 1));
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

    /**
     * Lists 38 years, from the current year down to 37 years before it. The selection starts at
     * index 0 whatever year the given date has.
     */
    private void initYear() {
        years.clear();

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int year = currentYear;
        for (int i = 0; i <=37; i++) {
            years.add(year + "");
            year--;
        }
        wheelviewYear.setAdapter(new ArrayWheelAdapter<>(years));
        wheelviewYear.setCurrentItem( 0);
    }

    /**
     * @param onClickListener 注意这里是给sure按钮添加点击事件
     * @description 对话框显示
     */
    public void showDialog(View.OnClickListener onClickListener) {
        // The buttons are TextViews. The caller's listener goes on confirm, and cancel hides the
        // dialog.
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
     * Leaves both button listeners as they are.
     */
    public void showDialog() {
        show();
    }

    /**
     * @description 隐藏对话框
     */
    public void hideDialog() {
        hide();
    }

}
