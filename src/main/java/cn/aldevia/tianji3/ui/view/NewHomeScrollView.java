/*
 * FrameLayout that moves its single inflated child into a NewHomeInsideScrollView and pins a
 * chosen section at the top once the scroll passes it. init posts the rewrapping, so it runs after
 * the inflated child exists, and then posts a FirstEvent on EventBus. setTopView posts its own
 * lookup inside mContentView, which runs after init's runnable because both are queued in call
 * order. On each scroll, onScroll moves the section's first child between its placeholder and this
 * frame, so it overlays the scroll view while the offset is at or past mTopViewTop. A map keyed by
 * the current position keeps scroll offsets so setScr can restore them when the position changes.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.aldevia.tianji3.bean.FirstEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewHomeScrollView extends FrameLayout {

    public static final String TAG = "HoveringScrollView";
    /**
     * The original first child, held across removeAllViews so it can be put into the scroll view.
     */
    public View mContentView;
    public ViewGroup mTopView;
    public View mTopContent;
    /**
     * Top of the placeholder inside the content, the threshold that every scroll offset is
     * compared with.
     */
    public int mTopViewTop;

    NewHomeInsideScrollView scrollView;


    public NewHomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewHomeScrollView(Context context) {
        this(context, null);
    }

    private void init() {
        post(new Runnable() {
            @Override
            public void run() {
                mContentView = getChildAt(0);
                // A view can have only one parent, so the content must leave this frame before
                // scrollView.addView, which would otherwise throw IllegalStateException.
                removeAllViews();
                scrollView = new NewHomeInsideScrollView(getContext(), NewHomeScrollView.this);
                scrollView.addView(mContentView);
                addView(scrollView);
                // Tells EventBus subscribers the wrapping is finished, with a "success_load"
                // FirstEvent.
                EventBus.getDefault().post(new FirstEvent("success_load"));
            }
        });
    }

    public void setTopView(final int id) {
        post(new Runnable() {
            @Override
            public void run() {
                mTopView = (ViewGroup) mContentView.findViewById(id);

                // Fixes the placeholder's height to its content's measured height (0 if it has
                // none), so the placeholder keeps that space while the content is moved out to
                // hover.
                View childAt = mTopView.getChildAt(0);
                int height = 0;
                if (childAt != null) {
                    height = childAt.getMeasuredHeight();
                }
                ViewGroup.LayoutParams layoutParams = mTopView.getLayoutParams();
                layoutParams.height = height;
                mTopView.setLayoutParams(layoutParams);
                // measure(0, 0) passes unspecified measure specs, letting the placeholder measure
                // at its natural size.
                mTopView.measure(0, 0);
                mTopViewTop = mTopView.getTop();
                mTopContent = mTopView.getChildAt(0);
            }
        });

    }

    /**
     * Re-reads the threshold after layout has moved the placeholder; mTopView must already be set.
     */
    public void setTop(){
        post(new Runnable() {
            @Override
            public void run() {
                mTopViewTop = mTopView.getTop();
            }
        });

    }

    Map<Integer, Integer> map = new HashMap<>();

    public void onScroll(final int scrollY) {
        // Stores the latest offset for the current position; every scroll change overwrites the
        // entry.
        map.put(position, scrollY);
        Log.d(TAG, "onScroll:  " + scrollY + "----" + mTopViewTop+"----position---"+position);
        // The move runs later on the UI thread with the captured scrollY. Parent checks make it
        // happen once per crossing; e.g. with threshold 300, an offset of 320 moves the content to
        // this frame, 280 puts it back, and repeated offsets of 330 change nothing.
        post(new Runnable() {
            @Override
            public void run() {
                if (mTopView != null) {
                    // 滚过顶部位置时，把吸顶内容移到外层悬停
                    if (scrollY >= mTopViewTop && mTopContent.getParent() == mTopView) {
                        mTopView.removeView(mTopContent);
                        addView(mTopContent);
                    } else if (scrollY < mTopViewTop && mTopContent.getParent() == NewHomeScrollView.this) {
                        // 回到顶部位置以下时，把吸顶内容放回原位
                        removeView(mTopContent);
                        mTopView.addView(mTopContent);
                    }
                }
            }
        });
    }

    private int position;

    /**
     * When the scroll view sits above the threshold all saved offsets are dropped, so later setScr
     * calls fall back to the threshold.
     */
    public void setPosition(int position) {
        this.position = position;
        if (scrollView.getScrollY() < mTopViewTop) {
            map.clear();
        }
    }

    /**
     * Acts only while the section is pinned: a saved offset beyond the threshold is restored,
     * otherwise the view scrolls exactly to the threshold so the section stays pinned; e.g.
     * threshold 300, saved 500 scrolls to 500, saved 200 or nothing saved scrolls to 300.
     */
    public void setScr(int position) {
        if (scrollView.getScrollY() >= mTopViewTop) {
            if (map.containsKey(position)) {
                if (map.get(position) > mTopViewTop) {
                    scrollView.scrollTo(0, map.get(position));
                } else
                    scrollView.scrollTo(0, mTopViewTop);
            } else {
                scrollView.scrollTo(0, mTopViewTop);
            }
        }
    }
}
