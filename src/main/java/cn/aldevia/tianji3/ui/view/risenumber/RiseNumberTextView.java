/*
 * Counts a TextView's text up from 0 to a stored number. withNumber stores the target and whether
 * it is shown as a whole number, and setDuration and setOnEndListener set up the next run. start
 * builds a ValueAnimator from those settings and writes each frame's value as text. On the last
 * frame it marks the view stopped and calls the end listener. A start made while a count is
 * running is ignored.
 */
package cn.aldevia.tianji3.ui.view.risenumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A TextView that counts up from 0 to the number it is given, over the set duration, once
 * start() is called. Decimal numbers are shown with two decimals, whole numbers without.
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

    /**
     * Told when a count has reached its number.
     */
    public interface EndListener {
        void onEndFinish();
    }

    private static final int STOPPED = 0;
    private static final int RUNNING = 1;

    /**
     * Guards start: set to RUNNING there and back to STOPPED by the update listener once the
     * animated fraction reaches 1.
     */
    private int mPlayingState = STOPPED;
    private float number;
    /**
     * Set by whichever withNumber overload was called last; it picks the int or float animator and
     * the text format.
     */
    private boolean isInt;
    private long duration = 1000;
    private EndListener mEndListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isRunning() {
        return mPlayingState == RUNNING;
    }

    @Override
    public void withNumber(float number) {
        this.number = number;
        isInt = false;
    }

    @Override
    public void withNumber(int number) {
        this.number = number;
        isInt = true;
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        mEndListener = callback;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void start() {
        if (isRunning()) return;
        mPlayingState = RUNNING;
        // Copied into a final local, so a withNumber call during a run does not change how the
        // running count is formatted.
        final boolean showInt = isInt;
        // Always two decimals and at least one integer digit: 3.5 shows "3.50" and 0.25 shows
        // "0.25".
        final DecimalFormat format = new DecimalFormat("##0.00");
        ValueAnimator animator = showInt ? ValueAnimator.ofInt(0, (int) number) : ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (showInt) {
                    setText(animation.getAnimatedValue().toString());
                } else {
                    setText(format.format(Float.parseFloat(animation.getAnimatedValue().toString())));
                }
                if (animation.getAnimatedFraction() >= 1) {
                    // The state is cleared before the listener runs, so the listener can call
                    // start again.
                    mPlayingState = STOPPED;
                    if (mEndListener != null) mEndListener.onEndFinish();
                }
            }
        });
        animator.start();
    }
}
