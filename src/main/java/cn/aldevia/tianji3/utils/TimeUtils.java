package cn.aldevia.tianji3.utils;

/**
 * Duration formatting for the sport screens.
 */
public class TimeUtils {

    /**
     * Seconds as "mm:ss" below an hour and "HH:mm:ss" from an hour on: 75 gives "01:15", 3725
     * gives "01:02:05". Zero or less gives "00:00".
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour == 0) {
            return unitFormat(minute) + ":" + unitFormat(second);
        }
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    private static String unitFormat(int i) {
        return i < 10 ? "0" + i : String.valueOf(i);
    }
}
