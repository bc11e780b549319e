/*
 * Forwards each scroll position change, after the ScrollView itself has handled it, to at most one
 * listener set through setScrollViewListener; with no listener the view scrolls like a plain
 * ScrollView.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position to a listener.
 */
public class SelfScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(SelfScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private ScrollViewListener scrollViewListener;

    public SelfScrollView(Context context) {
        super(context);
    }

    public SelfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * The listener gets the new scroll offsets first and the previous ones after them; a later
     * setScrollViewListener replaces the earlier listener, and null stops the reports.
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
