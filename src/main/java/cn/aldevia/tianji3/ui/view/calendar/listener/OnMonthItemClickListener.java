/*
 * Declares a callback that receives the view and the DateBean of a month item that was clicked.
 */
package cn.aldevia.tianji3.ui.view.calendar.listener;

import android.view.View;

import cn.aldevia.tianji3.ui.view.calendar.bean.DateBean;

public interface OnMonthItemClickListener {
    void onMonthItemClick(View view, DateBean dateBean);
}
