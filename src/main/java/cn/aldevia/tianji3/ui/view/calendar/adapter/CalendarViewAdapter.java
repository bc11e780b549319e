/*
 * Declares one callback that takes a calendar cell's view and its DateBean and returns an array of
 * TextViews.
 */
package cn.aldevia.tianji3.ui.view.calendar.adapter;

import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.ui.view.calendar.bean.DateBean;

public interface CalendarViewAdapter {


    TextView[] convertView(View view, DateBean dateBean);

}
