/*
 * setScrollingListener wraps the caller's listener in an adapter for the base RulerWheel. The
 * adapter forwards each of the three callbacks and passes this wheel in place of the base's wheel
 * argument.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Horizontal ruler for picking a height: a RulerWheel whose listener hears about this wheel.
 */
public class HeightRulerWheel extends RulerWheel {

    /**
     * Values arrive as Object, just as the base wheel reports them.
     */
    public interface OnWheelScrollListener {
        void onChanged(HeightRulerWheel wheel, Object oldValue, Object newValue);

        void onScrollingStarted(HeightRulerWheel wheel);

        void onScrollingFinished(HeightRulerWheel wheel);
    }

    public HeightRulerWheel(Context context) {
        super(context);
    }

    public HeightRulerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightRulerWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call installs a new adapter through the base setter. The adapter calls the listener
     * with no null check, so listener must not be null.
     */
    public void setScrollingListener(final OnWheelScrollListener listener) {
        super.setScrollingListener(new RulerWheel.OnWheelScrollListener<Object>() {
            @Override
            public void onChanged(RulerWheel wheel, Object oldValue, Object newValue) {
                // HeightRulerWheel.this is passed instead of the base argument, so callers need no
                // cast.
                listener.onChanged(HeightRulerWheel.this, oldValue, newValue);
            }

            @Override
            public void onScrollingStarted(RulerWheel wheel) {
                listener.onScrollingStarted(HeightRulerWheel.this);
            }

            @Override
            public void onScrollingFinished(RulerWheel wheel) {
                listener.onScrollingFinished(HeightRulerWheel.this);
            }
        });
    }
}
