/*
 * ScrollView that toggles one registered view by scroll offset. The view becomes visible whenever
 * the vertical position exceeds actionHeight, and gone at or below it. Until setView_will_over
 * supplies a view, scrolling changes nothing.
 */
package cn.aldevia.tianji3.ui.view.fastview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewOverView extends ScrollView {

    /**
     * This threshold is compared against the vertical offset t. With the default of 100, the view
     * stays gone at t = 100 and shows at t = 101.
     */
    private float actionHeight = 100;
    private View view_will_over;
    private boolean isVisible;

    public ScrollViewOverView(Context context) {
        super(context);
    }

    public ScrollViewOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewOverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // show the overlay view once scrolled past actionHeight
        if (t > actionHeight) {
            if (view_will_over != null) {
                view_will_over.setVisibility(VISIBLE);
            }
        } else {
            if (view_will_over != null) {
                view_will_over.setVisibility(GONE);
            }
        }
    }

    public void setView_will_over(View view_will_over) {
        this.view_will_over = view_will_over;
    }

    public void setActionHeight(float actionHeight) {
        this.actionHeight = actionHeight;
    }

    public float getActionHeight() {
        return actionHeight;
    }

}
