/*
 * Callback that reports a selected id together with its time-zone id and time-zone name.
 */
package cn.aldevia.tianji3.listener;

public interface OnSelectedListener {

    //带名字
    public void onSelected(int id, String timezoneId, String timezoneName);
}
