/*
 * Lays out a sign-in calendar as a vertical stack of rows. The first row holds the seven weekday
 * labels, and each later row holds seven days counted from the first date. setData stores the
 * start timestamp, the day count and the highlighted range, then add rebuilds every child view.
 * Each day cell shows its day of month and a check image if its entry is checked. It has grey text
 * outside the offset range, and an orange background if its instant is within the last 24 hours.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.MyBean;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 签到日历
 */

public class CalendarSignView extends LinearLayout {
    private int width;
    /**
     * Row height in pixels, used for the header row and the day rows alike.
     */
    private int height=100;
    private long firstDate;//第一天签到的时间戳
    private Calendar cal;
    private int windowWidth;
    private List<MyBean> list=new ArrayList<>();
    private int max;
    int offset;
    int day;

    public CalendarSignView(Context context) {
        this(context,null);
    }

    public CalendarSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(VERTICAL);
        windowWidth = getResources().getDisplayMetrics().widthPixels;
        // Each cell is one seventh of the screen width, so seven cells fill a row.
        width = windowWidth/7;
        ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(windowWidth, 100);
        setLayoutParams(l);
        cal = Calendar.getInstance();
    }
    /**
     *
     * @param list 数据集合
     * @param pref 日历显示周的第1天
     * @param max 数据数量
     * @param offset 偏移量
     * @param day 可选天数（达到某些业务条件下）
     */
    public void setData(List<MyBean> list, long pref, int max, int offset, int day){
        // The list reference is kept, and add clears and refills it, so the caller's list ends up
        // holding the alternating entries built there.
        this.list = list;
        this.firstDate = pref;
        this.cal.setTimeInMillis(pref);
        this.max = max;
        this.offset = offset;
        this.day = day;
        add();
    }
    String[] dates = {"日","一","二","三","四","五","六"};
    private void add() {
        this.removeAllViews();
        LinearLayout header=new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        LayoutParams headerLp=new LayoutParams(windowWidth, height);
        this.addView(header, headerLp);
        for (int i=0;i<7;i++){
            View inflate = inflate(getContext(), R.layout.every_day_view, null);
            ImageView iv = (ImageView) inflate.findViewById(R.id.iv_date);
            iv.setVisibility(GONE);
            TextView tv = (TextView) inflate.findViewById(R.id.tv_date);
            tv.setText(dates[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            header.addView(inflate,lp);
        }

        // 示例数据：隔天签到
        list.clear();
        // Entries at even indices are checked. With max 5 the pattern is checked, unchecked,
        // checked, unchecked, checked.
        for (int i=0;i<max;i++){
            if(i%2==0) {
                list.add(new MyBean(true));
            }else{
                list.add(new MyBean(false));
            }
        }
        LinearLayout layout=null;
        for (int i=0;i<list.size();i++){
            // The calendar is reset to the first date on each pass, so adding i days below counts
            // from the start and not from the previous cell.
            cal.setTimeInMillis(firstDate);
            int yu= i%7;
            // A new row starts at every index divisible by seven, so indices 0 to 6 share the
            // first row and index 7 starts the second.
            if (i==0||yu==0) {
                layout=new LinearLayout(getContext());
                layout.setOrientation(HORIZONTAL);
                Log.i("ping2",""+width);
                LayoutParams l = new LayoutParams(
                        getResources().getDisplayMetrics().widthPixels, height);
                this.addView(layout, l);
            }
            View inflate = inflate(getContext(), R.layout.every_day_view, null);
            boolean isChecked = list.get(i).isChecked();
            ImageView iv = (ImageView) inflate.findViewById(R.id.iv_date);
            if(isChecked) {
                iv.setVisibility(VISIBLE);
            }else{
                iv.setVisibility(GONE);
            }
            TextView tv = (TextView) inflate.findViewById(R.id.tv_date);


            // Adding days rolls over into the next month. Starting on the 30th of a 31-day month,
            // i = 2 shows 1.
            cal.add(Calendar.DAY_OF_MONTH,i);
            int date = cal.get(Calendar.DAY_OF_MONTH);
            tv.setText(date+"");

            // Cells outside [offset, offset + day) are greyed. With offset 2 and day 3, only
            // indices 2, 3 and 4 keep the default colour.
            if(offset>i||offset+day<=i){
                tv.setTextColor(getResources().getColor(R.color.gray_c2c2c2));
            }

            Date date1 = new Date();
            long l = date1.getTime() - cal.getTimeInMillis();
            LogUtil.i_test(l+"");
            // A cell is highlighted when its instant lies within the 24 hours up to now. With a
            // midnight start timestamp, that is the current day's cell.
            if(l>=0&&l<24*60*60*1000){
                tv.setTextColor(getResources().getColor(R.color.gray_c2c2c2));
                tv.setBackgroundResource(R.drawable.bg_orange_fill_btn);
            }
            Log.i("sss",tv.getText().toString());
            LayoutParams lp2 = new LayoutParams(width, height);
            layout.addView(inflate,lp2);
        }

    }
}
