/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The area of a chart that its data is drawn in (the view less its offsets), and how far the
 * chart is zoomed and moved along x: scale 1 shows all x values; at scale 2 half of them fill the
 * area and the translation (px, 0 or less) says which half.
 */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;
    private float scaleX = 1f;
    // The translation as a share of the content width, so it holds before the chart is laid out.
    private float transXShare = 0f;

    public void setChartDimens(float width, float height) {
        this.chartWidth = width;
        this.chartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public float getScaleX() {
        return scaleX;
    }

    /** The translation in px (0 or less). */
    public float getTransX() {
        return transXShare * contentRect.width();
    }

    /**
     * Multiplies the x scale by factor (never below 1), keeping the point at px x in place.
     */
    public void zoomX(float factor, float x) {
        float newScale = Math.max(1f, scaleX * factor);
        float anchor = contentRect.width() > 0 ? (x - contentRect.left) / contentRect.width() : 0f;
        transXShare = anchor - (anchor - transXShare) * (newScale / scaleX);
        scaleX = newScale;
        limitTranslation();
    }

    /** Moves the content by dx px. */
    public void translateX(float dx) {
        if (contentRect.width() > 0) {
            transXShare += dx / contentRect.width();
            limitTranslation();
        }
    }

    /** Sets the translation as a share of the content width (0 or less). */
    public void setTransXShare(float share) {
        transXShare = share;
        limitTranslation();
    }

    public void fitScreen() {
        scaleX = 1f;
        transXShare = 0f;
    }

    private void limitTranslation() {
        transXShare = Math.max(-(scaleX - 1f), Math.min(0f, transXShare));
    }
}
