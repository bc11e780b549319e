package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView of SwipeItemView rows. It remembers the row that is slid open (mFocusedItemView)
 * and closes it when a touch starts on another row.
 */
public class CustomSwipeListView extends ListView {

    public static SwipeItemView mFocusedItemView;

    public CustomSwipeListView(Context context) {
        super(context);
    }

    public CustomSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mFocusedItemView != null) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position == INVALID_POSITION
                    || getChildAt(position - getFirstVisiblePosition()) != mFocusedItemView) {
                mFocusedItemView.shrink();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
