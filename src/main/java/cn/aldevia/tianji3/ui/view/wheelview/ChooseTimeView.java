/*
 * A three-wheel year, month and day picker, inflated from a layout. The constructor fills the
 * wheels once from the current date, because the date field is still null at that point; setDate
 * later only moves the selections. Selecting on the year or month wheel works out the month's
 * length, rebuilds the day wheel through changeDay, then reports the chosen value to the
 * OnSelectListener, which must be set before the user scrolls. Wheel positions map to values by
 * offset (year index + 1930, month index + 1, day index + 1), and getDateAndTimeValue reads them
 * back into a Date.
 */
package cn.aldevia.tianji3.ui.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.MyDateUtils;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChooseTimeView extends LinearLayout {

    public static final String TAG = "ChooseBrithdayView";

    private OnSelectListener mListener;

    /**
     * These lists back the three wheels. listDay is refilled in place whenever the month length
     * changes, and its size is what changeDay compares against.
     */
    private ArrayList<String> listYear = new ArrayList<String>();
    private ArrayList<String> listMonth = new ArrayList<String>();
    private ArrayList<String> listDay = new ArrayList<String>();

    private ArrayWheelAdapter<String> adapter;
    private ArrayWheelAdapter<String> adapterMonth;
    private ArrayWheelAdapter<String> adapterDay;

    public WheelView wv_year;
    public WheelView wv_month;
    public WheelView wv_day;
    public Date date;

    public ChooseTimeView(Context context) {
        this(context, null);
    }

    public ChooseTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.choose_brithday, this);
        wv_year = (WheelView) mView.findViewById(R.id.wv_year);
        wv_month = (WheelView) mView.findViewById(R.id.wv_month);
        wv_day = (WheelView) mView.findViewById(R.id.wv_day);

        initDate();
    }

    private void initDate() {

        Calendar calendar = Calendar.getInstance();

        if (date != null) {
            calendar.setTime(date);
        }

        // Calendar.MONTH is zero-based, so it equals the month wheel's index directly, while DATE
        // starts at 1 and is shifted down below.
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DATE);

        // Years run from 1930 to thirty past the current year, and a year Y sits at index Y -
        // 1930; for example, 1990 is at index 60.
        resetListString(listYear, 1930, year + 30);
        adapter = new ArrayWheelAdapter<String>(listYear);
        wv_year.setAdapter(adapter);
        wv_year.setCurrentItem(year - 1930);
        wv_year.setCyclic(false);

        resetListString(listMonth, 1, 12);
        adapterMonth = new ArrayWheelAdapter<String>(listMonth);
        wv_month.setAdapter(adapterMonth);
        wv_month.setCurrentItem(month);
        wv_month.setCyclic(false);

        // The day count is the real length of the selected month, for example 29 for February in a
        // leap year.
        resetListString(listDay, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        adapterDay = new ArrayWheelAdapter<String>(listDay);
        wv_day.setAdapter(adapterDay);
        wv_day.setCurrentItem(day - 1);
        wv_day.setCyclic(false);

        wv_year.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A year change only matters for February, but the length is recomputed for
                // whichever month is shown; changeDay does nothing when the count is unchanged.
                int iMonth = Integer.parseInt(listMonth.get(wv_month.getCurrentItem()));

                switch (iMonth) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        changeDay(31);
                        break;
                    case 2:
                        // index is the newly selected year position, so the leap test adds 1930 to
                        // it instead of reading the wheel again.
                        if (MyDateUtils.isLeapYear(1930 + index)) {
                            changeDay(29);
                        } else {
                            changeDay(28);
                        }
                        break;
                    default:
                        changeDay(30);
                }
                int iYear = index + 1930;
                mListener.selectYear(iYear);
            }
        });

        wv_month.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                // This is the year wheel's position, not the year itself; 1930 is added for the
                // leap test below.
                int iYear = wv_year.getCurrentItem();

                // Converts the zero-based position into the month number 1..12 that the switch
                // expects.
                index++;
                switch (index) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        changeDay(31);
                        break;
                    case 2:
                        if (MyDateUtils.isLeapYear(1930 + iYear)) {
                            changeDay(29);
                        } else {
                            changeDay(28);
                        }
                        break;
                    default:
                        changeDay(30);
                }

                int m = Integer.parseInt(listMonth.get(wv_month.getCurrentItem()));
                mListener.selectMonth(m);
            }
        });

        wv_day.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int d = Integer.parseInt(listDay.get(wv_day.getCurrentItem()));
                mListener.selectDay(d);
            }
        });
    }

    /**
     * Clears the list, then fills it with the decimal strings from min to max inclusive; if max is
     * less than min, the list ends up empty.
     */
    public void resetListString(List<String> list, int min, int max) {
        list.clear();
        for (int i = min; i < max + 1; i++) {
            list.add("" + i);
        }
    }

    /**
     * Rebuilds the day wheel only when the new length differs from the list size, then clamps the
     * selection. For example, with day 31 (index 30) selected, moving to a 28-day February sets
     * the index to 27.
     */
    private void changeDay(int dayCount) {
        if (listDay.size() != dayCount) {
            resetListString(listDay, 1, dayCount);
            adapterDay = new ArrayWheelAdapter<String>(listDay);
            wv_day.setAdapter(adapterDay);
            if (wv_day.getCurrentItem() >= dayCount)
                wv_day.setCurrentItem(dayCount - 1);
        }
    }

    /**
     * Starts from Calendar.getInstance, so the time-of-day fields come from the current moment.
     * The month position is passed unchanged because Calendar.MONTH is also zero-based.
     */
    public Date getDateAndTimeValue() {
        Calendar calendar = Calendar.getInstance();
        int y = wv_year.getCurrentItem() + 1930;
        int m = wv_month.getCurrentItem();
        int d = wv_day.getCurrentItem() + 1;
        calendar.set(Calendar.YEAR, y);
        calendar.set(Calendar.MONTH, m);
        calendar.set(Calendar.DAY_OF_MONTH, d);

        Date birthday = calendar.getTime();

        return birthday;
    }

    /**
     * Stores date and moves the wheels to its year, month and day, using today when date is null;
     * the wheel lists are not rebuilt here.
     */
    public void setDate(Date date) {

        this.date = date;
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DATE);

        wv_year.setCurrentItem(year - 1930);
        wv_month.setCurrentItem(month);
        wv_day.setCurrentItem(day - 1);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * Receives each selected value as a number: a full year, a month from 1 to 12, or a day of the
     * month.
     */
    public interface OnSelectListener {
        public void selectYear(int year);

        public void selectMonth(int month);

        public void selectDay(int day);
    }
}
