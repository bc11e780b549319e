package cn.aldevia.tianji3.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages on top of each other: the first child fills the layout and the second waits below it.
 * Pulling up past the end of the first page slides the second one in (OPEN); pulling down at the
 * top of the second page, or smoothClose, slides back (CLOSE). A pull shorter than a fifth of the
 * height springs back.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    private static final long DURATION = 300;

    private Status mStatus = Status.CLOSE;
    private OnSlideDetailsListener mListener;
    /**
     * How far the pages are moved up: 0 when closed, the layout height when open.
     */
    private float mOffset;
    private float mDownY;
    private float mLastY;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        mListener = listener;
    }

    /**
     * Slides back to the first page, animated or at once. Does nothing when already closed.
     */
    public void smoothClose(boolean smooth) {
        if (mStatus == Status.CLOSE && mOffset == 0) {
            return;
        }
        if (smooth) {
            animateTo(0, Status.CLOSE);
        } else {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            setOffset(0);
            changeStatus(Status.CLOSE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each page gets the whole layout.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = (int) -mOffset;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) < mTouchSlop) {
                    break;
                }
                // Up at the end of the first page, or down at the top of the second.
                if (mStatus == Status.CLOSE && dy < 0 && !getChildAt(0).canScrollVertically(1)) {
                    mLastY = ev.getY();
                    return true;
                }
                if (mStatus == Status.OPEN && dy > 0 && !getChildAt(1).canScrollVertically(-1)) {
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = mOffset - (ev.getY() - mLastY);
                mLastY = ev.getY();
                setOffset(Math.max(0, Math.min(getHeight(), offset)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float threshold = getHeight() / 5f;
                if (mStatus == Status.CLOSE) {
                    if (mOffset > threshold) {
                        animateTo(getHeight(), Status.OPEN);
                    } else {
                        animateTo(0, Status.CLOSE);
                    }
                } else {
                    if (getHeight() - mOffset > threshold) {
                        animateTo(0, Status.CLOSE);
                    } else {
                        animateTo(getHeight(), Status.OPEN);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void animateTo(float target, final Status status) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A slide cut short by a newer one leaves the status to that one.
                if (!mCancelled) {
                    changeStatus(status);
                }
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        requestLayout();
    }

    private void changeStatus(Status status) {
        if (mStatus != status) {
            mStatus = status;
            if (mListener != null) {
                mListener.onStatucChanged(status);
            }
        }
    }
}
