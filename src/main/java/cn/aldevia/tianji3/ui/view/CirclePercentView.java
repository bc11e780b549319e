/*
 * setPercentValue clamps and stores the percent, then asks for a redraw. onDraw works out a square
 * ring centred in the view from the view's current size each time it draws. It draws the pale full
 * ring first and the orange arc over it.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top by a percentage (0 to 100) over a pale full ring.
 */
public class CirclePercentView extends View {

    private Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPercentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private int mPercent;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8 dp in pixels. Both paints share it so the arc lies exactly over the
        // ring.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(Color.parseColor("#eeeeee"));
        mPercentPaint.setStyle(Paint.Style.STROKE);
        mPercentPaint.setStrokeWidth(stroke);
        mPercentPaint.setStrokeCap(Paint.Cap.ROUND);
        mPercentPaint.setColor(Color.parseColor("#ff6600"));
    }

    /**
     * Values outside 0..100 are drawn as 0 or a full ring.
     */
    public void setPercentValue(int percent) {
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is inset by half the stroke so the stroke stays inside the square. For a 100x60
        // view at density 2, the stroke is 16 and size is 60, so the rect runs from 28,8 to 72,52.
        float half = mBackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        // The arc starts at -90 (the top) and sweeps clockwise. For example, 25 percent gives a 90
        // degree sweep.
        canvas.drawArc(mRect, -90, 360f * mPercent / 100, false, mPercentPaint);
    }
}
