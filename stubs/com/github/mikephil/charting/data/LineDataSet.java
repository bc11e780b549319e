/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Entries drawn as a line through a circle at each entry. Sizes are given in dp.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private float circleRadius = Utils.convertDpToPixel(4f);
    private float lineWidth = Utils.convertDpToPixel(1f);
    private Integer circleColor;
    private int highLightColor = Color.rgb(255, 187, 115);
    private boolean drawHighlightIndicators = true;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setCircleRadius(float radius) {
        this.circleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setLineWidth(float width) {
        this.lineWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    /**
     * The line colour until setCircleColor is called.
     */
    @Override
    public int getCircleColor() {
        return circleColor == null ? getColor() : circleColor;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    /**
     * Whether a selected value is marked with lines through it.
     */
    public void setDrawHighlightIndicators(boolean enabled) {
        this.drawHighlightIndicators = enabled;
    }

    @Override
    public boolean isDrawHighlightIndicatorsEnabled() {
        return drawHighlightIndicators;
    }
}
