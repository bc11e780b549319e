/*
 * rotatePointer pins the angle, stores it and asks for a redraw; onDraw reads it to place the
 * pointer. onMeasure takes the full offered width and wishes for half that plus 20 px of height.
 * Each draw works out the centre and radius again from the current size.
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
 * The blood-pressure dial: a half circle with a pointer. An angle of 0 points straight up,
 * -90 to the left end and 90 to the right end; angles beyond the ends are pinned to them.
 */
public class MeterView extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Until rotatePointer is called, the pointer rests at the left end.
     */
    private int angle = -90;

    public MeterView(Context context) {
        this(context, null);
    }

    public MeterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12);
        arcPaint.setColor(Color.WHITE);
        pointerPaint.setStrokeWidth(6);
        pointerPaint.setColor(0xffee2020);
    }

    //旋转指针
    public void rotatePointer(int angle) {
        // For example, 120 becomes 90.
        this.angle = Math.max(-90, Math.min(90, angle));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize keeps the wished height unless the parent's spec limits it. A width of 400
        // wishes for a height of 220.
        setMeasuredDimension(width, resolveSize(width / 2 + 20, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        // The centre sits 10 px above the bottom, and the radius keeps a 10 px margin. For a
        // 400x220 view, cx is 200, cy is 210 and radius is 190.
        float cy = getHeight() - 10;
        float radius = Math.min(cx, cy) - 10;
        // If the view is too small to leave a positive radius, it draws nothing.
        if (radius <= 0) return;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, 180, 180, false, arcPaint);
        // Subtracting 90 turns the dial angle into a canvas angle, where 0 points right and y
        // grows downward. Angle 0 becomes -90, giving cos 0 and sin -1, so the pointer points
        // straight up.
        double rad = Math.toRadians(angle - 90);
        float length = radius * 0.85f;
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(rad) * length), cy + (float) (Math.sin(rad) * length), pointerPaint);
    }
}
