/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/**
 * The key of a chart: a coloured square and a name for each line or slice, drawn in rows below
 * the chart from its left edge. Sizes are given in dp.
 */
public class Legend extends ComponentBase {

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float xEntrySpace = Utils.convertDpToPixel(6f);
    private float yEntrySpace = 0f;
    private float formToTextSpace = Utils.convertDpToPixel(5f);
    private float formSize = Utils.convertDpToPixel(8f);
    private float maxSizePercent = 0.95f;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = Utils.convertDpToPixel(space);
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setYEntrySpace(float space) {
        this.yEntrySpace = Utils.convertDpToPixel(space);
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public void setFormToTextSpace(float space) {
        this.formToTextSpace = Utils.convertDpToPixel(space);
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    public void setFormSize(float size) {
        this.formSize = Utils.convertDpToPixel(size);
    }

    public float getFormSize() {
        return formSize;
    }

    /**
     * Share (0 to 1) of the chart's width the legend rows may take.
     */
    public void setMaxSizePercent(float maxSize) {
        this.maxSizePercent = maxSize;
    }

    public float getMaxSizePercent() {
        return maxSizePercent;
    }
}
