package cn.aldevia.tianji3.ui.view.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.aldevia.tianji3.ui.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows an odd number of the adapter's items with the current one in the
 * middle between two lines. Dragging turns the wheel item by item; on release it settles on the
 * nearest item. Changing listeners hear every change of the current item.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final long SETTLE_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int itemHeight;
    /**
     * How far the items are moved up from the rest position of the current item, in pixels.
     */
    private float offset;
    private float lastY;
    private ValueAnimator settleAnimator;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final android.database.DataSetObserver dataObserver = new android.database.DataSetObserver() {
        @Override
        public void onChanged() {
            setCurrentItem(currentItem);
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        offset = 0;
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Number of items shown at once; an even number shows one more.
     */
    public void setVisibleItems(int count) {
        visibleItems = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to item index, kept within the items, and tells the changing listeners when it
     * differs from the current one.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        int newItem = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        offset = 0;
        if (newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            notifyChanged(old, newItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View item = viewAdapter == null || getItemsCount() == 0 ? null : viewAdapter.getItem(0, null, null);
        if (item != null) {
            measureItem(item, width);
            itemHeight = Math.max(item.getMeasuredHeight(), 1);
        }
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    private void measureItem(View item, int width) {
        if (item.getLayoutParams() == null) {
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerTop = (getHeight() - itemHeight) / 2f;
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            View item = viewAdapter.getItem(i, null, null);
            if (item == null) {
                continue;
            }
            measureItem(item, getWidth());
            float top = centerTop + (i - currentItem) * itemHeight - offset;
            canvas.save();
            canvas.translate(0, top + (itemHeight - item.getMeasuredHeight()) / 2f);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the items up by distance pixels (down when negative). Whole items passed make the
     * next or previous item current; the ends of the list do not move further.
     */
    private void scrollBy(float distance) {
        offset += distance;
        int steps = (int) (offset / itemHeight);
        if (steps != 0) {
            int target = currentItem + steps;
            int count = getItemsCount();
            int clamped = Math.max(0, Math.min(count - 1, target));
            offset -= (clamped - currentItem) * itemHeight;
            if (clamped != currentItem) {
                int old = currentItem;
                currentItem = clamped;
                notifyChanged(old, clamped);
            }
        }
        // At the first or last item the wheel stops at its rest position.
        if ((currentItem == 0 && offset < 0) || (currentItem == getItemsCount() - 1 && offset > 0)) {
            offset = 0;
        }
        invalidate();
    }

    /**
     * Turns to the nearest item: past half an item the next one becomes current.
     */
    private void settle() {
        float target = Math.abs(offset) > itemHeight / 2f ? Math.signum(offset) * itemHeight : 0;
        settleAnimator = ValueAnimator.ofFloat(offset, target);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // offset restarts from 0 when an item is passed, so the steps are taken from the
            // animated value itself.
            private float last = offset;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                scrollBy(value - last);
                last = value;
            }
        });
        settleAnimator.start();
    }
}
