package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * SwipeRefreshLayout with load-more for the ListView inside it: pulling up at the end of the list
 * calls OnLoadListener.onLoad and shows a progress footer until setLoading(false). Load-more is
 * off until setOnLoadListener and can be switched with setLoadingEnable; without a ListView
 * inside, the layout only refreshes.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    private ListView mListView;
    private View mFooterView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;
    private boolean footerAdded = false;
    private boolean loadingEnable = true;
    private int mTouchSlop;
    private float mYDown;
    private float mLastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        mFooterView = footer;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mListView == null) {
            mListView = findListView(this);
        }
    }

    private ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = event.getRawY();
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * A pull up (finger moved up by more than the touch slop) while the last row of a non-empty
     * list is fully shown, nothing is loading and no refresh is running.
     */
    private boolean canLoad() {
        return loadingEnable && mOnLoadListener != null && !isLoading && !isRefreshing()
                && mYDown - mLastY >= mTouchSlop && isBottom();
    }

    private boolean isBottom() {
        if (mListView == null || mListView.getAdapter() == null) {
            return false;
        }
        int count = mListView.getAdapter().getCount();
        return count > 0 && mListView.getLastVisiblePosition() == count - 1
                && !mListView.canScrollVertically(1);
    }

    private void loadData() {
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    /**
     * true shows the progress footer under the list; false removes it and allows the next load.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mListView == null) {
            mListView = findListView(this);
        }
        if (mListView == null) {
            return;
        }
        if (loading) {
            if (!footerAdded) {
                mListView.addFooterView(mFooterView, null, false);
                footerAdded = true;
            }
        } else {
            if (footerAdded) {
                mListView.removeFooterView(mFooterView);
                footerAdded = false;
            }
            mYDown = 0;
            mLastY = 0;
        }
    }

    /**
     * false stops load-more, e.g. after the last page.
     */
    public void setLoadingEnable(boolean enable) {
        loadingEnable = enable;
    }

    /**
     * Switches pull-to-refresh on or off.
     */
    public void setRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
