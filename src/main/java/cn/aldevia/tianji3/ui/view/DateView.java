/*
 * Shows a seven-day strip centred on the current date. Seven header labels carry weekday
 * characters, and seven radio buttons in one group carry day-of-month numbers, with the fourth
 * slot marked as today. init inflates the layout, collects the views, fills them through setDate
 * and then hooks the group. When a button is checked, its slot (1 to 7) decides whether the choice
 * lies before today or is today, and both flags go to the listener with the group and the checked
 * id.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateView extends LinearLayout {

    private LayoutInflater inflater;

    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;
    RadioButton tvSunday, tvMonday, tvTuesday, tvWednesday, tvThursday, tvFriday, tvSaturday;
    /**
     * Header labels in left-to-right order, so entry i of the weekday array lands in slot i.
     */
    private TextView[] tvs;
    private String[] days = new String[7];
    private boolean isPast, isToday;
    /**
     * Calendar DAY_OF_WEEK of today, 1 for Sunday through 7 for Saturday; it picks the header
     * rotation.
     */
    private int day;
    RadioGroup layoutDate;
    private onCheckedChangedListener listener;

    public DateView(Context context) {
        this(context, null);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        // Inflating against this view with attachToRoot false gives the layout's root params for a
        // LinearLayout parent, and addView then attaches it once.
        View view = inflater.inflate(R.layout.view_week_number, this, false);
        addView(view);

        tv1 = (TextView) view.findViewById(R.id.tv_1);
        tv2 = (TextView) view.findViewById(R.id.tv_2);
        tv3 = (TextView) view.findViewById(R.id.tv_3);
        tv4 = (TextView) view.findViewById(R.id.tv_4);
        tv5 = (TextView) view.findViewById(R.id.tv_5);
        tv6 = (TextView) view.findViewById(R.id.tv_6);
        tv7 = (TextView) view.findViewById(R.id.tv_7);

        tvSunday = (RadioButton) view.findViewById(R.id.tv_sunday);
        tvMonday = (RadioButton) view.findViewById(R.id.tv_monday);
        tvTuesday = (RadioButton) view.findViewById(R.id.tv_tuesday);
        tvWednesday = (RadioButton) view.findViewById(R.id.tv_wednesday);
        tvThursday = (RadioButton) view.findViewById(R.id.tv_thursday);
        tvFriday = (RadioButton) view.findViewById(R.id.tv_friday);
        tvSaturday = (RadioButton) view.findViewById(R.id.tv_saturday);

        layoutDate = (RadioGroup) view.findViewById(R.id.layout_date);

        tvs = new TextView[]{tv1, tv2, tv3, tv4, tv5, tv6, tv7};
        setDate();
        initListener();

    }

    public void setOnCheckChangeListener(onCheckedChangedListener listener) {
        this.listener = listener;
    }

    private void initListener() {
        layoutDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This local shadows the String[] field of the same name; here it is the 1-based
                // slot of the checked button, and it stays 0 for any other id.
                int days = 0;
                switch (i) {
                    case R.id.tv_sunday:
                        days = 1;
                        break;
                    case R.id.tv_monday:
                        days = 2;
                        break;
                    case R.id.tv_tuesday:
                        days = 3;
                        break;
                    case R.id.tv_wednesday:
                        days = 4;
                        break;
                    case R.id.tv_thursday:
                        days = 5;
                        break;
                    case R.id.tv_friday:
                        days = 6;
                        break;
                    case R.id.tv_saturday:
                        days = 7;
                        break;
                    default:
                        break;
                }
                // Slot 4 holds today, so slots 1 to 3 are past. RadioGroup reports -1 when the
                // selection is cleared, which leaves the slot at 0; that counts as past and not
                // today.
                if (4 > days) {
                    isPast = true;
                } else {
                    isPast = false;
                }
                if (4 == days) {
                    isToday = true;
                } else {
                    isToday = false;
                }
                if (listener != null) {
                    listener.onCheckedChanged(radioGroup, i, isPast, isToday);
                }
            }
        });

    }

    //设置日期
    public void setDate() {
        // Each call rebuilds labels and dates from the current clock time.
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        convertWeekByDate(date);
    }

    private void convertWeekByDate(Date time) {
        // "dd" gives only the two-digit day of month, such as 05 or 28.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        day = cal.get(Calendar.DAY_OF_WEEK);
        // Each rotation puts today's weekday character at index 3, with the three preceding days
        // to its left; for Sunday (1) the strip therefore starts three days earlier, on Thursday.
        switch (day) {
            case 1:
                days = new String[]{"四", "五", "六", "日", "一", "二", "三"};
                break;
            case 2:
                days = new String[]{"五", "六", "日", "一", "二", "三", "四"};
                break;
            case 3:
                days = new String[]{"六", "日", "一", "二", "三", "四", "五"};
                break;
            case 4:
                days = new String[]{"日", "一", "二", "三", "四", "五", "六"};
                break;
            case 5:
                days = new String[]{"一", "二", "三", "四", "五", "六", "日"};
                break;
            case 6:
                days = new String[]{"二", "三", "四", "五", "六", "日", "一"};
                break;
            case 7:
                days = new String[]{"三", "四", "五", "六", "日", "一", "二"};
                break;
            default:
                break;
        }
        for (int i = 0; i < days.length; i++) {
            tvs[i].setText(days[i]);
        }

        // Steps back three days, then forward one day per button, so the slots run from today
        // minus 3 to today plus 3 whatever the buttons are named; Calendar rolls over month ends,
        // so 2 March in a non-leap year gives 27, 28, 01, today, 03, 04, 05.
        cal.add(Calendar.DATE, -3);
        tvSunday.setText(sdf.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        tvMonday.setText(sdf.format(cal.getTime()));

        cal.add(Calendar.DATE, 1);
        tvTuesday.setText(sdf.format(cal.getTime()));

        // The calendar still advances here so the later buttons stay one day apart, although this
        // slot shows the today marker instead of a number.
        cal.add(Calendar.DATE, 1);
        tvWednesday.setText("今");
        cal.add(Calendar.DATE, 1);
        tvThursday.setText(sdf.format(cal.getTime()));

        cal.add(Calendar.DATE, 1);
        tvFriday.setText(sdf.format(cal.getTime()));

        cal.add(Calendar.DATE, 1);
        tvSaturday.setText(sdf.format(cal.getTime()));


    }

    public interface onCheckedChangedListener {
        void onCheckedChanged(RadioGroup radioGroup, int i, boolean isPast, boolean isToday);
    }
}
