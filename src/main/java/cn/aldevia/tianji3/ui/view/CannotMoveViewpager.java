/*
 * A ViewPager that takes no touch input, so the user cannot swipe it and it never takes touches
 * away from its pages.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager the user cannot swipe; pages change only through setCurrentItem.
 */
public class CannotMoveViewpager extends ViewPager {

    public CannotMoveViewpager(Context context) {
        super(context);
    }

    public CannotMoveViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch to the page content, and returning false in
        // onTouchEvent drops touches that reach the pager itself.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
