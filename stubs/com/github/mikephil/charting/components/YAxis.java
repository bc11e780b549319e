/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.components;

/**
 * A y axis of a line chart. Without a set minimum or maximum the range follows the data.
 */
public class YAxis extends AxisBase {

    private float customMin = Float.NaN;
    private float customMax = Float.NaN;
    private int labelCount = 6;
    private boolean forceLabels = false;

    public void setAxisMinValue(float min) {
        this.customMin = min;
    }

    public void setAxisMaxValue(float max) {
        this.customMax = max;
    }

    public boolean hasCustomMin() {
        return !Float.isNaN(customMin);
    }

    public boolean hasCustomMax() {
        return !Float.isNaN(customMax);
    }

    public float getAxisMinValue() {
        return customMin;
    }

    public float getAxisMaxValue() {
        return customMax;
    }

    /**
     * About count labels at round values; with force, exactly count labels evenly from the
     * minimum to the maximum.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }
}
