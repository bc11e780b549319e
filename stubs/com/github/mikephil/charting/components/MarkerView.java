/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A small view drawn over a chart at a selected value, filled from that value by the subclass.
 * It is not added to the view tree: the chart measures and draws it itself, shifted by the
 * offsets the subclass gives.
 */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    private void measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Fills the view for the value e.
     */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Horizontal shift (px) from the value's point, where the marker's left edge goes. */
    public abstract int getXOffset(float xpos);

    /** Vertical shift (px) from the value's point, where the marker's top edge goes. */
    public abstract int getYOffset(float ypos);

    /**
     * Draws the marker for the value at (posx, posy) px.
     */
    public void draw(Canvas canvas, float posx, float posy) {
        measureAndLayout();
        float x = posx + getXOffset(posx);
        float y = posy + getYOffset(posy);
        int saveId = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
