package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * A pull-to-refresh layout that honours requestDisallowInterceptTouchEvent: while a child (a
 * row being swiped sideways) asks for it, touches pass straight to the children and no pull
 * starts. The request holds until it is withdrawn (callers withdraw it on each ACTION_DOWN).
 */
public class CanDisallowTouchEventRefreshLayout extends PtrClassicFrameLayout {

    private boolean disallowInterceptTouchEvent;

    public CanDisallowTouchEventRefreshLayout(Context context) {
        super(context);
    }

    public CanDisallowTouchEventRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        disallowInterceptTouchEvent = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (disallowInterceptTouchEvent) {
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
