/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

/**
 * What axes and the legend have in common: whether they are drawn, their text and how far they
 * sit from the content. Sizes are given in dp and read back in px.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float yOffset = Utils.convertDpToPixel(5f);
    private float textSize = Utils.convertDpToPixel(10f);
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = Utils.convertDpToPixel(yOffset);
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setTextSize(float size) {
        this.textSize = Utils.convertDpToPixel(size);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
