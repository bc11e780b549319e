package cn.aldevia.tianji3.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Age in full years from a birthday string.
 */
public class AgeUtils {

    /**
     * birthday is "yyyy-MM-dd", e.g. "1990-06-15" gives 33 on 2024-06-14 and 34 from 2024-06-15.
     * Text that does not parse, or a date in the future, gives 0.
     */
    public static int getAge(String birthday) {
        if (birthday == null) {
            return 0;
        }
        Date birth;
        try {
            birth = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
        } catch (ParseException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        if (born.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH);
        int monthBorn = born.get(Calendar.MONTH);
        if (monthNow < monthBorn
                || (monthNow == monthBorn && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
