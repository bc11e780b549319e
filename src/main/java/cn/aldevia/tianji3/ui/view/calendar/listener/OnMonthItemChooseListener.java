/*
 * Declares a callback that receives a month item's view, its DateBean and a boolean telling
 * whether the item is chosen.
 */
package cn.aldevia.tianji3.ui.view.calendar.listener;

import android.view.View;

import cn.aldevia.tianji3.ui.view.calendar.bean.DateBean;

public interface OnMonthItemChooseListener {
    void onMonthItemChoose(View view, DateBean dateBean,boolean isChoose);
}
