/* Replacement for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls. */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * A vertical wheel of text items. The middle row, between two divider lines, is the selected one.
 * Dragging and flinging scroll the wheel; it always comes to rest on a whole item and then tells
 * the OnItemSelectedListener. A cyclic wheel wraps from the last item back to the first.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 2.0f;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private int gravity = Gravity.CENTER;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int itemHeight;
    // The item that sits in the middle when scrollY is 0; scrollY counts pixels scrolled past it.
    private int initPosition;
    private int scrollY;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean settling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        paintOuterText.setTextSize(textSize);
        paintOuterText.setColor(0xFFA8A8A8);
        paintCenterText.setTextSize(textSize);
        paintCenterText.setColor(0xFF2A2A2A);
        paintDivider.setColor(0xFFD5D5D5);
        paintDivider.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        itemHeight = (int) Math.ceil(Math.max(fm.descent - fm.ascent, textSize) * LINE_SPACING);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(WheelAdapter adapter) {
        // Keeps the current index when the new items have it, so setCurrentItem may come first.
        int current = getCount() == 0 ? initPosition : getCurrentItem();
        this.adapter = adapter;
        int count = getCount();
        initPosition = current >= 0 && current < count ? current : 0;
        scrollY = 0;
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        settling = false;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        int current = getCount() == 0 ? initPosition : getCurrentItem();
        this.cyclic = cyclic;
        initPosition = current;
        scrollY = 0;
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        settling = false;
        invalidate();
    }

    /**
     * Puts the item at index in the middle at once, without telling the listener.
     */
    public void setCurrentItem(int index) {
        int count = getCount();
        if (count > 0) {
            index = Math.max(0, Math.min(count - 1, index));
        }
        initPosition = index;
        scrollY = 0;
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        settling = false;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(scrollY / (float) itemHeight);
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Horizontal placement of the item text: Gravity.LEFT, Gravity.RIGHT or Gravity.CENTER.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        paintCenterText.setColor(color);
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float maxText = 0;
        for (int i = 0; i < count; i++) {
            maxText = Math.max(maxText, paintCenterText.measureText(String.valueOf(adapter.getItem(i))));
        }
        int wantedWidth = (int) maxText + itemHeight + getPaddingLeft() + getPaddingRight();
        int wantedHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, paintDivider);
        canvas.drawLine(0, bottom, getWidth(), bottom, paintDivider);
        int count = getCount();
        if (count == 0) {
            return;
        }
        int steps = Math.round(scrollY / (float) itemHeight);
        int centerIndex = initPosition + steps;
        float fraction = scrollY - steps * itemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = centerIndex + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(index));
            float itemCenter = centerY + i * itemHeight - fraction;
            float distance = Math.abs(itemCenter - centerY);
            Paint paint = distance < itemHeight / 2f ? paintCenterText : paintOuterText;
            int alpha = (int) (255 * Math.max(0.15f, 1f - distance / (itemHeight * (half + 0.5f))));
            int color = paint.getColor();
            paint.setAlpha(paint == paintCenterText ? 255 : alpha);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2f;
            float textWidth = paint.measureText(text);
            float x;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2f;
            }
            canvas.drawText(text, x, baseline, paint);
            paint.setColor(color);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                settling = false;
                lastY = event.getY();
                downY = lastY;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollY = clampScroll(scrollY + (int) (lastY - y));
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        int[] range = scrollRange();
                        scroller.fling(0, scrollY, 0, -velocity, 0, 0, range[0], range[1]);
                        settling = false;
                        startScrollFrames();
                    } else {
                        snapToItem();
                    }
                } else {
                    // A tap above or below the middle row moves that item to the middle.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = Math.round((event.getY() - centerY) / itemHeight);
                    int target = Math.round(scrollY / (float) itemHeight) * itemHeight + rows * itemHeight;
                    target = clampScroll(target);
                    scroller.startScroll(0, scrollY, 0, target - scrollY, 250);
                    settling = true;
                    startScrollFrames();
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                snapToItem();
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    /**
     * Without cyclic scrolling the first and last items bound the wheel.
     */
    private int[] scrollRange() {
        if (cyclic) {
            return new int[]{Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2};
        }
        int count = getCount();
        return new int[]{-initPosition * itemHeight, (count - 1 - initPosition) * itemHeight};
    }

    private int clampScroll(int value) {
        int[] range = scrollRange();
        return Math.max(range[0], Math.min(range[1], value));
    }

    private void snapToItem() {
        int target = clampScroll(Math.round(scrollY / (float) itemHeight) * itemHeight);
        if (target == scrollY) {
            settling = false;
            notifySelected();
            return;
        }
        scroller.startScroll(0, scrollY, 0, target - scrollY, 200);
        settling = true;
        startScrollFrames();
    }

    /**
     * One frame of a fling or snap: moves the wheel and schedules the next frame until the
     * scroller is done, then snaps a finished fling to an item or reports the settled item.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollY = scroller.getCurrY();
                invalidate();
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (settling) {
                settling = false;
                notifySelected();
            } else {
                snapToItem();
            }
        }
    };

    private void startScrollFrames() {
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    private void notifySelected() {
        // Posted so the listener may change this or other wheels outside the draw pass.
        final OnItemSelectedListener listener = onItemSelectedListener;
        if (listener == null) {
            return;
        }
        final int index = getCurrentItem();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onItemSelected(index);
            }
        });
    }
}
