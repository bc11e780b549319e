package cn.aldevia.tianji3.utils;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Date helpers for the diet and sport records.
 */
public class MyDateUtils {

    /**
     * The day the back-end stores records under: the start of the date's local day, in seconds
     * since 1970. Any time on 2024-03-05 gives the value of 2024-03-05 00:00:00.
     */
    public static long getWebDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Today in the given pattern, e.g. "yyyy-MM-dd".
     */
    public static String getTodayStr(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * The meal that the time of day falls in: "index" is 0 breakfast (before 10:00), 1 lunch
     * (10:00 to 15:59), 2 dinner (16:00 to 20:59) or 3 extra meal (21:00 on), and "value" is that
     * meal's display name.
     */
    public static Map<String, String> getEattingTypeByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int index;
        int nameId;
        if (hour < 10) {
            index = 0;
            nameId = R.string.eating_type_breakfast;
        } else if (hour < 16) {
            index = 1;
            nameId = R.string.eating_type_lunch;
        } else if (hour < 21) {
            index = 2;
            nameId = R.string.eating_type_dinner;
        } else {
            index = 3;
            nameId = R.string.eating_type_dinner_plus;
        }
        Map<String, String> map = new HashMap<>();
        map.put("index", String.valueOf(index));
        map.put("value", TianjiApplication.getInstance().getString(nameId));
        return map;
    }
}
