/*
 * Offers a birthday picker made of three wheels for year, month and day, each backed by a string
 * list. Choosing a year or a month recomputes the day wheel's length through changeDay and then
 * reports the new value to the listener. Choosing a day reports it directly. getDateAndTimeValue
 * turns the three wheel positions back into a Date. The listener must be set before any wheel is
 * turned, because every selection handler calls it.
 */
package cn.aldevia.tianji3.ui.view;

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

public class ChooseBrithdayView extends LinearLayout {
    public static final String TAG="ChooseBrithdayView";
    private OnSelectListener mListener;
    public Date date;
    private ArrayList<String> listYear=new ArrayList<>();
    private ArrayList<String> listMonth=new ArrayList<>();
    private ArrayList<String> listDay=new ArrayList<>();
    public WheelView wv_year;
    public WheelView wv_month;
    public WheelView wv_day;
    private ArrayWheelAdapter<String> adapter;
    private ArrayWheelAdapter<String> adapterMonth;
    private ArrayWheelAdapter<String> adapterDay;


    public ChooseBrithdayView(Context context) {
        this(context, null);
    }

    public ChooseBrithdayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.choose_brithday, this);
        wv_year = (WheelView) mView.findViewById(R.id.wv_year);
        wv_month = (WheelView) mView.findViewById(R.id.wv_month);
        wv_day = (WheelView) mView.findViewById(R.id.wv_day);
        Calendar calendar=Calendar.getInstance();
        if (date!=null) {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DATE);
        // The year list runs from 1930 to 2010 inclusive, so a wheel index maps to year index +
        // 1930. The handlers and getDateAndTimeValue use the same rule.
        resetListString(listYear,1930,2010);
        adapter = new ArrayWheelAdapter<>(listYear);
        wv_year.setAdapter(adapter);
        // The wheel starts 27 years before the calendar's year. For a year of 2024 the index is
        // 2024 - 1930 - 27 = 67, which shows 1997.
        wv_year.setCurrentItem(year-1930-27);
        wv_year.setCyclic(false);
        resetListString(listMonth,1,12);
        adapterMonth = new ArrayWheelAdapter<>(listMonth);
        wv_month.setAdapter(adapterMonth);
        wv_month.setCurrentItem(0);
        wv_month.setCyclic(false);
        // The day wheel starts with 31 days for January and is resized only after a year or month selection.
        resetListString(listDay, 1, 31);
        adapterDay = new ArrayWheelAdapter<>(listDay);
        wv_day.setAdapter(adapterDay);
        wv_day.setCurrentItem(0);
        wv_day.setCyclic(false);

        wv_year.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The month comes from the month wheel's displayed text, because index here is the
                // year wheel's position.
                int monthIndex=Integer.parseInt(listMonth.get(wv_month.getCurrentItem()));
                // February gets 29 days in a leap year and 28 otherwise. Months 1, 3, 5, 7, 8, 10
                // and 12 get 31, and the rest get 30.
                if (monthIndex==2){
                    if(MyDateUtils.isLeapYear(index+1930)){
                        changeDay(29);
                    }else{
                        changeDay(28);
                    }
                }else{
                    if(monthIndex==1||monthIndex==3||monthIndex==5||monthIndex==7||monthIndex==8||monthIndex==10||monthIndex==12){
                        changeDay(31);
                    }else{
                        changeDay(30);
                    }
                }
                int year=index+1930;
                mListener.selectYear(year);
            }
        });
        wv_month.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int yearIndex=wv_year.getCurrentItem();
                // index is zero-based, so index + 1 is the calendar month. The year is read from
                // the year wheel's current position.
                if (index+1==2){
                    if(MyDateUtils.isLeapYear(yearIndex+1930)){
                        changeDay(29);
                    }else{
                        changeDay(28);
                    }
                }else{
                    if(index+1==1||index+1==3||index+1==5||index+1==7||index+1==8||index+1==10||index+1==12){
                        changeDay(31);
                    }else{
                        changeDay(30);
                    }
                }

                int month=Integer.parseInt(listMonth.get(wv_month.getCurrentItem()));
                mListener.selectMonth(month);
            }
        });
        wv_day.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int day=Integer.parseInt(listDay.get(wv_day.getCurrentItem()));
                mListener.selectDay(day);
            }
        });
    }

    /**
     * Fills list with the decimal strings from startIndex to endIndex, both inclusive. For
     * example, 1 and 28 give 28 entries.
     */
    public void resetListString(List<String> list,int startIndex,int endIndex) {
        list.clear();
        for (int i = startIndex; i < endIndex + 1; i++) {
            list.add(i + "");
        }
    }

    /**
     * Rebuilds the day wheel only when its length differs from day, then clamps the selection.
     * With day 31 selected (index 30) and a switch to a 28-day February, index 30 >= 28 moves the
     * wheel to index 27, which shows 28.
     */
    private void changeDay(int day) {
        if (listDay.size() != day) {
            resetListString(listDay, 1, day);
            adapterDay = new ArrayWheelAdapter<>(listDay);
            wv_day.setAdapter(adapterDay);
            if (wv_day.getCurrentItem()>=day){
                wv_day.setCurrentItem(day-1);
            }
        }
    }

    /**
     * The month index goes straight into Calendar.MONTH because both count January as 0.
     * Time-of-day fields keep the current time.
     */
    public Date getDateAndTimeValue(){
        Calendar calendar=Calendar.getInstance();
        int year=wv_year.getCurrentItem()+1930;
        int month=wv_month.getCurrentItem();
        int day=wv_day.getCurrentItem()+1;
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        Date nBirthday = calendar.getTime();
        return nBirthday;
    }

    /**
     * Only stores the date; this call does not move the wheels.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks receive calendar values, 1 to 12 for months and 1 upward for days, not wheel
     * indices.
     */
    public interface OnSelectListener {
        void selectYear(int year);

        void selectMonth(int month);

        void selectDay(int day);
    }
}
