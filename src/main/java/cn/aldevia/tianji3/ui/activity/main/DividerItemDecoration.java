package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;

/**
 * The divider drawn between the cells of the health-test grid, in the given orientation
 * (0 horizontal, 1 vertical).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
