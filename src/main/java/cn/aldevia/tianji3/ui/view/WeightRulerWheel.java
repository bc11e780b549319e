/*
 * Wraps a caller's WeightRulerWheel listener in a RulerWheel listener that forwards each callback
 * with this wheel in place of the wheel argument. Callers then receive the WeightRulerWheel type
 * without casting, while old and new values pass through unchanged.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Horizontal ruler for picking a weight: a RulerWheel whose listener hears about this wheel.
 */
public class WeightRulerWheel extends RulerWheel {

    public interface OnWheelScrollListener {
        void onChanged(WeightRulerWheel wheel, Object oldValue, Object newValue);

        void onScrollingStarted(WeightRulerWheel wheel);

        void onScrollingFinished(WeightRulerWheel wheel);
    }

    public WeightRulerWheel(Context context) {
        super(context);
    }

    public WeightRulerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightRulerWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The wrapper calls listener without a null check, so a null listener fails at the first wheel
     * event, not here.
     */
    public void setScrollingListener(final OnWheelScrollListener listener) {
        super.setScrollingListener(new RulerWheel.OnWheelScrollListener<Object>() {
            @Override
            public void onChanged(RulerWheel wheel, Object oldValue, Object newValue) {
                listener.onChanged(WeightRulerWheel.this, oldValue, newValue);
            }

            @Override
            public void onScrollingStarted(RulerWheel wheel) {
                listener.onScrollingStarted(WeightRulerWheel.this);
            }

            @Override
            public void onScrollingFinished(RulerWheel wheel) {
                listener.onScrollingFinished(WeightRulerWheel.this);
            }
        });
    }
}
