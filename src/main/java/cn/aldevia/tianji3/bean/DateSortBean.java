package cn.aldevia.tianji3.bean;

/**
 * A day key ("yyyy-MM-dd") of a record list; in a sorted set the latest day comes first.
 */
public class DateSortBean implements Comparable<DateSortBean> {

    private String date;

    public DateSortBean(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int compareTo(DateSortBean another) {
        return another.date.compareTo(date);
    }
}
