/*
 * Declares a callback that gets an int date array when the calendar page changes; CalendarDialog
 * reads indices 0 to 2 of it.
 */
package cn.aldevia.tianji3.ui.view.calendar.listener;

public interface OnPagerChangeListener {
    void onPagerChanged(int[] date);
}
