/*
 * Vertical scroll view that passes each new vertical scroll offset to the enclosing
 * NewHomeScrollView and tells a listener when its child's bottom edge meets the bottom of the
 * viewport. The outer view builds it with the three-argument constructor and moves its own content
 * into it, so the offsets it receives are the inner scroll position. Touch interception gives up
 * on drags that move more sideways than up or down, so child views keep those gestures.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class NewHomeInsideScrollView extends ScrollView {

    public static final String TAG = "CommentScrollView";
    private boolean isScrolledToBottom;
    private IScrollChangedListener mScrollChangedListener;
    /**
     * Coordinates of the last ACTION_DOWN, kept as the origin for measuring drag direction on
     * later ACTION_MOVE events.
     */
    private float mDownPosX;
    private float mDownPosY;

    public NewHomeInsideScrollView(Context context) {
        super(context);
    }

    public NewHomeInsideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor sets the outer view that onScrollChanged notifies.
     */
    public NewHomeInsideScrollView(Context context, NewHomeScrollView scrollView) {
        super(context);
        mScrollView = scrollView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.i("0000", l + "-----" + t + "----" + oldl + "-----" + oldt);
        // Passes the new vertical offset t so the outer view can decide whether its top section
        // should be pinned.
        mScrollView.onScroll(t);




        View view = getChildAt(0);
        // 滚动到底部时通知监听器
        if (view != null) {
            // Distance between the child's bottom and the bottom of the visible window; e.g. child
            // bottom 2000, height 800, scrollY 1200 gives 0, meaning fully scrolled. Only an exact
            // 0 counts, and the listener fires on each scroll change that lands there.
            int diff = view.getBottom() - (getHeight() + getScrollY());
            isScrolledToBottom = false;
            if (diff == 0) {
                isScrolledToBottom = true;
                if (mScrollChangedListener != null) {
                    mScrollChangedListener.onScrolledToBottom();
                }
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        float downPosX = ev.getX();
        float downPosY = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = downPosX;
                mDownPosY = downPosY;
                break;

            case MotionEvent.ACTION_MOVE:
                // Both distances are absolute deltas from the down point; e.g. down at (100,100)
                // and move to (140,110) gives 40 against 10, so false is returned and the child
                // keeps the gesture. A tie falls through to ScrollView's own decision.
                float moveX = Math.abs(downPosX - mDownPosX);
                float moveY = Math.abs(downPosY - mDownPosY);
                Log.i("---32----", moveX + "______" + moveY);

                if (moveX > moveY) {
                    return false;
                }

                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Replaces any earlier listener; passing null stops the bottom notification.
     */
    public void setOnScrollListener(IScrollChangedListener scrollChangedListener) {
        mScrollChangedListener = scrollChangedListener;
    }

    public interface IScrollChangedListener {
        void onScrolledToBottom();
    }


    private NewHomeScrollView mScrollView;
}
