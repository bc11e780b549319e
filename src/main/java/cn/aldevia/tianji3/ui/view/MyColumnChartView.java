/*
 * Adds no behaviour: both constructors pass straight to ColumnChartView, so it draws like the
 * library chart.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * The column chart of the sport statistics screen.
 */
public class MyColumnChartView extends ColumnChartView {

    public MyColumnChartView(Context context) {
        super(context);
    }

    public MyColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
