/*
 * Header that shows a week or a month range counted back from today and lets the user step between
 * periods with two buttons. position counts periods before the current one (0 is current) and
 * index picks WEEK or MONTH; setMonthOrWeek turns both into startTime and endTime in milliseconds
 * and the label text. A click changes position, recomputes the range and reports it to the
 * listener. The buttons get their click handler only in setOnItemSelectedListener.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectAnalyzeDateView extends LinearLayout implements View.OnClickListener {

    /**
     * Values for index, choosing whether a step moves by a week or a month.
     */
    public static final int WEEK = 0;
    public static final int MONTH = 1;
    private LayoutInflater inflater;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private ImageView unClick;
    private TextView tvDate;
    /**
     * Periods before the current one; it stays at 0 or above because the right button decrements
     * only while it is positive.
     */
    private int position = 0;
    private int index = WEEK;
    private SimpleDateFormat format;
    long startTime;
    long endTime;
    private String start = "";
    private String end = "";


    public SelectAnalyzeDateView(Context context) {
        this(context, null);
    }

    public SelectAnalyzeDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        View view = inflater.inflate(R.layout.view_select_date, this, false);
        leftButton = (ImageButton) view.findViewById(R.id.ibtn_left);
        rightButton = (ImageButton) view.findViewById(R.id.ibtn_right);
        unClick = (ImageView) view.findViewById(R.id.iv_un_click);
        tvDate = (TextView) view.findViewById(R.id.tv_date_analyze);
        addView(view);
        setMonthOrWeek(index);
    }

    /**
     * Sets the offset first, because the one-argument form reads the current position.
     */
    public void setMonthOrWeek(int index, int position) {
      this.  position=position;
        setMonthOrWeek(index);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setMonthOrWeek(int index) {
        this.index = index;
        String data = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        switch (index) {
            case WEEK:
                // Moves back whole weeks from today before snapping to Monday; e.g. position 2 on
                // a Wednesday goes back 14 days, then to the Monday of that week.
                cal.add(Calendar.DAY_OF_MONTH, position * 7 * -1);
                format = new SimpleDateFormat("MM月dd日");
                // set(DAY_OF_WEEK) stays within the week of the first day set here, so Monday
                // comes first and a Sunday stays in the week that ends with it.
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                startTime = cal.getTime().getTime();
                start = format.format(cal.getTime());
                // With Sunday as first day, setting Sunday picks the day before that Monday, and
                // adding one week gives the Sunday closing it; e.g. Monday the 8th leads to Sunday
                // the 7th, then Sunday the 14th.
                cal.setFirstDayOfWeek(Calendar.SUNDAY);
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                cal.add(Calendar.WEEK_OF_YEAR, 1);
                // The end is pushed to 23:59:59 so the whole last day falls inside the range.
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                endTime = cal.getTime().getTime();
                end = format.format(cal.getTime());
                data = start + "-" + end;
                break;
            case MONTH:
                // E.g. on 15 March with position 1 this gives 15 February; day 1 at 00:00:00
                // becomes the start, then adding a month and subtracting a day reaches the last
                // day of February.
                cal.add(Calendar.MONTH, -position);
                format = new SimpleDateFormat("yyyy年MM月");
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                startTime = cal.getTime().getTime();
                cal.add(Calendar.MONTH, 1);
                cal.add(Calendar.DAY_OF_MONTH, -1);
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                endTime = cal.getTime().getTime();
                // The label comes from the end date, which lies in the same month as the start, so
                // year and month alone describe the range.
                data = format.format(cal.getTime());
                break;
        }
        tvDate.setText(data);
        setButtonVisible();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left button steps further back without limit; the right one returns early, with
            // no callback, when already at the current period.
            case R.id.ibtn_left:
                position++;
                break;
            case R.id.ibtn_right:
                if (position > 0)
                    position--;
                else return;
                break;
        }
        // The listener receives the new position, the recomputed range and the current index.
        setButtonVisible();
        setMonthOrWeek(index);
        if (listener != null) listener.onItemSelected(position, startTime, endTime, index);
    }

    /**
     * The left button is visible in both branches; only the unClick image depends on position,
     * shown at 0 where the right button does nothing.
     */
    private void setButtonVisible() {
        if (position == 0) {
            leftButton.setVisibility(VISIBLE);
            unClick.setVisibility(VISIBLE);
        } else {
            leftButton.setVisibility(VISIBLE);
            unClick.setVisibility(INVISIBLE);
        }
    }

    OnItemSelectedListener listener;

    /**
     * Click handlers are attached only here, so the buttons do nothing until this is called; a
     * null listener still attaches them, and clicks still recompute the label.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, long startTime, long endTime, int index);
    }
}
