/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * What line and pie charts share: the data, the selected values (highlights) with their marker
 * view, the build-up animation, the legend below the chart, the description text and the text
 * shown while there is no data. Extra offsets (dp) keep the content away from the view's edges.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected Legend mLegend = new Legend();
    protected Highlight[] mIndicesToHighlight;
    protected MarkerView mMarkerView;
    protected OnChartValueSelectedListener mSelectionListener;
    protected boolean mTouchEnabled = true;

    private String mDescription = "";
    private PointF mDescriptionPosition;
    private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataTextDescription;
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mExtraLeftOffset;
    private float mExtraTopOffset;
    private float mExtraRightOffset;
    private float mExtraBottomOffset;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAnimator = new ChartAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postInvalidate();
            }
        });
        mDescPaint.setColor(Color.BLACK);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(Utils.convertDpToPixel(9f));
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * Removes the data and the selection; the chart shows its no-data text.
     */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public int getXValCount() {
        return mData == null ? 0 : mData.getXValCount();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
        invalidate();
    }

    /**
     * Where (px) the description's right end and baseline go, instead of the bottom right corner.
     */
    public void setDescriptionPosition(float x, float y) {
        mDescriptionPosition = new PointF(x, y);
        invalidate();
    }

    public void setDescriptionColor(int color) {
        mDescPaint.setColor(color);
        invalidate();
    }

    /**
     * Text shown in the middle of the chart while it has no values.
     */
    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = Utils.convertDpToPixel(left);
        mExtraTopOffset = Utils.convertDpToPixel(top);
        mExtraRightOffset = Utils.convertDpToPixel(right);
        mExtraBottomOffset = Utils.convertDpToPixel(bottom);
        invalidate();
    }

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = Utils.convertDpToPixel(offset);
        invalidate();
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
        invalidate();
    }

    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimator.animateXY(durationMillisX, durationMillisY);
    }

    /**
     * Selects the value at xIndex of the data set at dataSetIndex, without telling the listener.
     * An index outside the data clears the selection.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        if (mData == null || xIndex < 0 || xIndex >= mData.getXValCount()
                || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{new Highlight(xIndex, dataSetIndex)};
        }
        invalidate();
    }

    /**
     * Selects these values, without telling the listener. Highlights that point at no value are
     * not drawn.
     */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /**
     * Selects a value the user tapped and tells the listener; null clears the selection.
     */
    protected void highlightTouch(Highlight h) {
        Entry e = h == null || mData == null ? null : mData.getEntryForHighlight(h);
        if (e == null) {
            mIndicesToHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mIndicesToHighlight = new Highlight[]{h};
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
            }
        }
        invalidate();
    }

    protected boolean isHighlighted(int xIndex, int dataSetIndex) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getXIndex() == xIndex && h.getDataSetIndex() == dataSetIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * The names and colours the legend shows.
     */
    protected abstract void collectLegendEntries(List<String> labels, List<Integer> colors);

    /**
     * Sets the content area (mViewPortHandler) inside the given bounds (px).
     */
    protected abstract void calculateOffsets(float left, float top, float right, float bottom);

    protected abstract void drawChart(Canvas canvas);

    /**
     * Point (px) of the highlighted value, or null if it points at no value.
     */
    protected abstract float[] getMarkerPosition(Entry e, Highlight h);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (mData == null || mData.getYValCount() == 0) {
            if (mNoDataTextDescription != null) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        float legendHeight = drawLegend(canvas, false);
        calculateOffsets(mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset + legendHeight);
        drawChart(canvas);
        drawMarkers(canvas);
        drawLegend(canvas, true);
        drawDescription(canvas);
    }

    private void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h == null) {
                continue;
            }
            Entry e = mData.getEntryForHighlight(h);
            if (e == null || e.getXIndex() > Math.ceil(mData.getXValCount() * mAnimator.getPhaseX())) {
                continue;
            }
            float[] pos = getMarkerPosition(e, h);
            if (pos == null) {
                continue;
            }
            mMarkerView.refreshContent(e, h);
            mMarkerView.draw(canvas, pos[0], pos[1]);
        }
    }

    /**
     * Lays the legend out in rows below the content, from the left, wrapping at its maximum
     * width; draws it when draw is true. Returns the height it takes (0 when disabled).
     */
    private float drawLegend(Canvas canvas, boolean draw) {
        if (!mLegend.isEnabled()) {
            return 0;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegendEntries(labels, colors);
        if (labels.isEmpty()) {
            return 0;
        }
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        Paint.FontMetrics fm = mLegendLabelPaint.getFontMetrics();
        float lineHeight = Math.max(fm.descent - fm.ascent, mLegend.getFormSize());
        float maxWidth = getWidth() * mLegend.getMaxSizePercent();
        float formSize = mLegend.getFormSize();
        float startX = mExtraLeftOffset;
        float x = startX;
        int rows = 1;
        List<float[]> positions = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            float width = formSize + mLegend.getFormToTextSpace() + mLegendLabelPaint.measureText(labels.get(i));
            if (x > startX && x + width - startX > maxWidth) {
                rows++;
                x = startX;
            }
            positions.add(new float[]{x, rows - 1});
            x += width + mLegend.getXEntrySpace();
        }
        float height = rows * lineHeight + (rows - 1) * mLegend.getYEntrySpace() + mLegend.getYOffset();
        if (draw) {
            float top = getHeight() - mExtraBottomOffset - height + mLegend.getYOffset();
            for (int i = 0; i < labels.size(); i++) {
                float[] p = positions.get(i);
                float rowTop = top + p[1] * (lineHeight + mLegend.getYEntrySpace());
                float centerY = rowTop + lineHeight / 2f;
                mLegendFormPaint.setColor(colors.get(i));
                canvas.drawRect(p[0], centerY - formSize / 2f, p[0] + formSize, centerY + formSize / 2f, mLegendFormPaint);
                canvas.drawText(labels.get(i), p[0] + formSize + mLegend.getFormToTextSpace(),
                        centerY - (fm.ascent + fm.descent) / 2f, mLegendLabelPaint);
            }
        }
        return height;
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription.isEmpty()) {
            return;
        }
        if (mDescriptionPosition != null) {
            canvas.drawText(mDescription, mDescriptionPosition.x, mDescriptionPosition.y, mDescPaint);
        } else {
            canvas.drawText(mDescription, getWidth() - mExtraRightOffset - Utils.convertDpToPixel(10f),
                    getHeight() - mExtraBottomOffset - Utils.convertDpToPixel(10f), mDescPaint);
        }
    }
}
