package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal ruler for picking a value (a weight, a pressure...). Each entry of the data list is
 * one mark; every fifth mark
 * is longer and every tenth is labelled with its entry. The mark under the centre line is the
 * selected one: getValue() is its index in the data. Dragging moves the ruler; on release it rests
 * on the nearest mark and the listener hears onScrollingFinished.
 */
public class RulerWheel extends View {
    private List<String> data = new ArrayList<>();
    /** Index of the selected mark. */
    private int value;
    /** How far the ruler is dragged past the selected mark, in pixels (positive: towards higher values). */
    private float offset;
    private float lastX;
    private float markSpace;
    private Paint markPaint;
    private Paint textPaint;
    private Paint centerPaint;
    private OnWheelScrollListener scrollingListener;

    public interface OnWheelScrollListener<T> {
        void onChanged(RulerWheel wheel, T oldValue, T newValue);

        void onScrollingStarted(RulerWheel wheel);

        void onScrollingFinished(RulerWheel wheel);
    }

    public RulerWheel(Context context) {
        this(context, null);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markSpace = dp(10);
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(Color.parseColor("#bbbbbb"));
        markPaint.setStrokeWidth(dp(1));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.parseColor("#f39800"));
        centerPaint.setStrokeWidth(dp(2));
    }

    public void setData(List<String> data) {
        this.data = data;
        value = 0;
        offset = 0;
        invalidate();
    }

    /** Selects the mark whose entry equals the given text; unknown text leaves the selection. */
    public void setSelectedValue(String selectedValue) {
        int index = data.indexOf(selectedValue);
        if (index >= 0) {
            value = index;
            offset = 0;
            invalidate();
        }
    }

    /** Index of the selected mark in the data. */
    public int getValue() {
        return value;
    }

    public void setScrollingListener(OnWheelScrollListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) dp(70);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        int height = getHeight();
        int halfCount = (int) (centerX / markSpace) + 2;
        int first = Math.max(0, value - halfCount);
        int last = Math.min(data.size() - 1, value + halfCount);
        for (int i = first; i <= last; i++) {
            float x = centerX + (i - value) * markSpace - offset;
            float length;
            if (i % 10 == 0) {
                length = height * 0.45f;
                canvas.drawText(data.get(i), x, height - dp(4), textPaint);
            } else if (i % 5 == 0) {
                length = height * 0.33f;
            } else {
                length = height * 0.22f;
            }
            canvas.drawLine(x, 0, x, length, markPaint);
        }
        canvas.drawLine(centerX, 0, centerX, height * 0.55f, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (scrollingListener != null) {
                    scrollingListener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(lastX - event.getX());
                lastX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveBy(lastX - event.getX());
                // rest on the nearest mark
                if (offset >= markSpace / 2) {
                    moveBy(markSpace - offset);
                }
                offset = 0;
                invalidate();
                if (scrollingListener != null) {
                    scrollingListener.onScrollingFinished(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Moves the ruler by dx pixels, stepping the selected mark each time a whole space is passed. */
    private void moveBy(float dx) {
        offset += dx;
        while (offset >= markSpace && value < data.size() - 1) {
            offset -= markSpace;
            select(value + 1);
        }
        while (offset < 0 && value > 0) {
            offset += markSpace;
            select(value - 1);
        }
        if (offset < 0 || value == data.size() - 1) {
            offset = 0;
        }
    }

    @SuppressWarnings("unchecked")
    private void select(int index) {
        int oldValue = value;
        value = index;
        if (scrollingListener != null) {
            scrollingListener.onChanged(this, data.get(oldValue), data.get(value));
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
