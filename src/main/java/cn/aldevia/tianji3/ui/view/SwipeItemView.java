/*
 * Lays a content frame and an 80 dp red delete area side by side in a horizontal row, measured
 * wider than the row itself so that the delete area starts off screen to the right. Sliding is
 * done by scrolling the whole row horizontally, clamped between 0 (closed) and the delete area's
 * width (open); on release the row snaps to whichever end is nearer. Opening and closing also
 * update the static CustomSwipeListView.mFocusedItemView, which all rows share, so the list knows
 * which row is open.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

/**
 * A list row that slides left to uncover a delete area (the view with id holder) on its right.
 * The slide listener hears SLIDE_STATUS_START while the row moves and SLIDE_STATUS_ON /
 * SLIDE_STATUS_OFF when it settles open or closed.
 */
public class SwipeItemView extends LinearLayout {

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    private FrameLayout mViewContent;
    private RelativeLayout mHolder;
    private int mHolderWidth;
    private float mDownX;
    private float mLastX;
    private int mTouchSlop;
    private OnSlideListener mOnSlideListener;

    public SwipeItemView(Context context) {
        this(context, null);
    }

    public SwipeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 80 dp rounded to the nearest pixel, e.g. 80 × 3.0 density + 0.5 gives 240 px; this is
        // both the delete area's width and the farthest the row can scroll.
        mHolderWidth = (int) (80 * getResources().getDisplayMetrics().density + 0.5f);

        mViewContent = new FrameLayout(context);
        addView(mViewContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mHolder = new RelativeLayout(context);
        mHolder.setId(R.id.holder);
        mHolder.setBackgroundColor(Color.parseColor("#ff3b30"));
        TextView delete = new TextView(context);
        delete.setText(R.string.delete);
        delete.setTextColor(Color.WHITE);
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        delete.setGravity(Gravity.CENTER);
        mHolder.addView(delete, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mHolder, new LayoutParams(mHolderWidth, LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view) {
        mViewContent.removeAllViews();
        mViewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content takes the row's full width; the delete area lies beyond it, off screen.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Setting the content's width before super.onMeasure makes it exactly as wide as the row,
        // and measuring the children with width + mHolderWidth leaves room for the delete area
        // beyond it; the row then reports only width, so the delete area shows only when scrolled
        // in.
        mViewContent.getLayoutParams().width = width;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width + mHolderWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        setMeasuredDimension(width, getMeasuredHeight());
    }

    /**
     * Closes the row if it is open.
     */
    public void shrink() {
        // Jumps straight to closed with no animation; a row already at scroll 0 sends no OFF
        // report.
        if (getScrollX() != 0) {
            scrollTo(0, 0);
            notifySlide(SLIDE_STATUS_OFF);
        }
    }

    private void notifySlide(int status) {
        // An opening row records itself in the shared field; a closing row clears it only if it is
        // still the recorded one, so closing an older row does not wipe out a newer open row.
        if (status == SLIDE_STATUS_ON) {
            CustomSwipeListView.mFocusedItemView = this;
        } else if (status == SLIDE_STATUS_OFF && CustomSwipeListView.mFocusedItemView == this) {
            CustomSwipeListView.mFocusedItemView = null;
        }
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, status);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both positions are kept here because once a child has taken the DOWN,
                // onTouchEvent of this row never sees it.
                mDownX = mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel past the touch slop takes the gesture; the parent is then
                // told not to intercept, so a list cannot steal the rest of the swipe.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    notifySlide(SLIDE_STATUS_START);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Moving the finger left raises scrollX and uncovers the delete area: scrollX 30,
                // last X 200 and new X 150 give 80, then clamped to 0..mHolderWidth.
                int scrollX = (int) (getScrollX() + mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(mHolderWidth, scrollX)), 0);
                mLastX = ev.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the delete width the row snaps open, otherwise closed: with a 240 px
                // area, 121 opens and 120 closes. Every release reports ON or OFF, even when the
                // position did not change.
                if (getScrollX() > mHolderWidth / 2) {
                    scrollTo(mHolderWidth, 0);
                    notifySlide(SLIDE_STATUS_ON);
                } else {
                    scrollTo(0, 0);
                    notifySlide(SLIDE_STATUS_OFF);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
