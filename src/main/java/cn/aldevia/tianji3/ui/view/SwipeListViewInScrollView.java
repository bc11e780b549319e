package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A CustomSwipeListView for use inside a ScrollView: it measures itself at the full height of
 * all its rows.
 */
public class SwipeListViewInScrollView extends CustomSwipeListView {

    public SwipeListViewInScrollView(Context context) {
        super(context);
    }

    public SwipeListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
