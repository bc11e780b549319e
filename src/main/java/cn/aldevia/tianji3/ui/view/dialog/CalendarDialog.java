/*
 * Shows a dialog that hosts a CalendarView, with previous and next month arrows and a title
 * showing year-month-day. The views are built in onCreate, which initialises the calendar from the
 * date string, so setDefaultDate must be called before the dialog is first shown to have any
 * effect. Page changes rewrite the title from the pager's date array, and a tapped day is passed,
 * together with the title view, to the onSelectclickListener if one is set.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.calendar.CalendarView;
import cn.aldevia.tianji3.ui.view.calendar.bean.DateBean;
import cn.aldevia.tianji3.ui.view.calendar.listener.OnMonthItemClickListener;
import cn.aldevia.tianji3.ui.view.calendar.listener.OnPagerChangeListener;
import cn.aldevia.tianji3.utils.LogUtil;

/**
 * 日期选择-功能描述
 */

public class CalendarDialog extends Dialog{
    private TextView title;
    private ImageView lastMonth;
    private ImageView nextMonth;
    private CalendarView calendar;
    /**
     * Start date as a dotted year.month.day string for CalendarView.init; it is read only when
     * onCreate runs.
     */
    private String date="2017.7.22";

    public void setOnSelectclickListener(final onSelectclickListener onSelectclickListener) {
        this.onSelectclickListener = onSelectclickListener;
    }

    /**
     * Optional; while it is null, day taps are ignored.
     */
    private onSelectclickListener onSelectclickListener;

    public CalendarDialog(final Context context) {
        super(context, R.style.MyDialog);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calend);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        calendar.setOnItemClickListener(new OnMonthItemClickListener() {
            @Override
            public void onMonthItemClick(View view, DateBean date) {
                // The title view is handed to the callback so it can read or change the displayed
                // date.
                if (onSelectclickListener != null){
                    onSelectclickListener.onSelect(title,date);
                }
            }
        });
    }

    private void initData() {

    }

    private void initView() {
        calendar = (CalendarView) findViewById(R.id.calendar);
        lastMonth = (ImageView) findViewById(R.id.last_month);
        nextMonth = (ImageView) findViewById(R.id.next_month);
        title = (TextView) findViewById(R.id.title);

        calendar.init(date);
        // Indices 0 to 2 of getSolar are logged as year, month and day and are joined with hyphens
        // for the initial title.
        DateBean dateBean = calendar.getDateInit();
        LogUtil.d_test("年="+dateBean.getSolar()[0]+"月="+dateBean.getSolar()[1]+"日="+dateBean.getSolar()[2]);
        title.setText(dateBean.getSolar()[0]+"-"+dateBean.getSolar()[1]+"-"+dateBean.getSolar()[2]);

        lastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The arrows only page the calendar; the title changes solely through the pager
                // listener below.
                calendar.lastMonth();
            }
        });
        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                calendar.nextMonth();
            }
        });
        calendar.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(final int[] date) {

                // The title is the date array joined with hyphens; for example, {2017, 8, 1} shows
                // "2017-8-1".
                title.setText(date[0]+"-"+date[1]+"-"+date[2]);
            }
        });
    }
    /**
     * Only stores the string; a dialog that has already been created keeps the date it started
     * with.
     */
    public void setDefaultDate(String date){
        this.date = date;
    }
    /**
     * Callback for a tapped day, given the dialog's title view and the chosen DateBean.
     */
    public interface onSelectclickListener{

        public void onSelect(TextView title,DateBean date);

    }

}
