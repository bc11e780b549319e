/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Lines through the entries of each data set over the x labels, with a y axis on each side (the
 * left one scales the values) and an x axis below. The chart can be zoomed along x (zoom,
 * fitScreen) and, once zoomed in, dragged sideways when dragging is on. A tap selects the nearest
 * value and tells the listener.
 */
public class LineChart extends Chart<LineData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    private boolean mDrawBorders = false;
    private boolean mDrawGridBackground = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private float mVisibleXRangeMaximum = Float.NaN;

    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;

    private float mYMin;
    private float mYMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mGridBackgroundPaint.setColor(0xFFF0F0F0);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xFF000000);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightTouch(valueAt(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mDragEnabled && mViewPortHandler.getScaleX() > 1f) {
                    mViewPortHandler.translateX(-distanceX);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    invalidate();
                    return true;
                }
                return false;
            }
        });
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    @Override
    public void setData(LineData data) {
        mXAxis.setValues(data.getXVals());
        super.setData(data);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
        invalidate();
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * Whether the user may zoom with gestures. Zooming by gesture is not offered by this chart;
     * the app turns it off. zoom() still works.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Whether a gesture zoom would scale both axes at once (see setScaleEnabled). */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /**
     * At most this many x steps are shown at once: zoom() never zooms out further than that.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    /**
     * Multiplies the x zoom by scaleX around the point (x, y) px. The y axis always shows its whole
     * range, so scaleY is not used.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float newScale = mViewPortHandler.getScaleX() * scaleX;
        float range = xRange();
        if (!Float.isNaN(mVisibleXRangeMaximum) && mVisibleXRangeMaximum > 0) {
            newScale = Math.max(newScale, range / mVisibleXRangeMaximum);
        }
        mViewPortHandler.zoomX(newScale / mViewPortHandler.getScaleX(), x);
        invalidate();
    }

    /**
     * Back to no zoom: all x values fit the chart.
     */
    public void fitScreen() {
        mViewPortHandler.fitScreen();
        invalidate();
    }

    /**
     * Scrolls so that x index xIndex is at the left edge of the content (as far as the zoom
     * allows).
     */
    public void moveViewToX(float xIndex) {
        mViewPortHandler.setTransXShare(-xIndex / xRange() * mViewPortHandler.getScaleX());
        invalidate();
    }

    private float xRange() {
        return Math.max(1, mData == null ? 1 : mData.getXValCount() - 1);
    }

    private float xPixel(float xIndex) {
        return mViewPortHandler.contentLeft() + mViewPortHandler.getTransX()
                + xIndex / xRange() * mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX();
    }

    private float yPixel(float value) {
        return mViewPortHandler.contentBottom()
                - (value - mYMin) / (mYMax - mYMin) * mViewPortHandler.contentHeight() * mAnimator.getPhaseY();
    }

    private void calcYRange() {
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        float spread = Math.abs(dataMax - dataMin);
        if (spread == 0) {
            spread = Math.max(1f, Math.abs(dataMax));
        }
        // The 10% margin above and below the data is fixed here and no YAxis space setting is
        // read, while in MPAndroidChart the axis's space-top and space-bottom percentages set this
        // margin, with 10% as their default.
        mYMin = mAxisLeft.hasCustomMin() ? mAxisLeft.getAxisMinValue() : dataMin - spread * 0.1f;
        mYMax = mAxisLeft.hasCustomMax() ? mAxisLeft.getAxisMaxValue() : dataMax + spread * 0.1f;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    /**
     * Label values of the left axis: evenly spaced from min to max when forced, otherwise round
     * steps inside the range.
     */
    private float[] yLabels() {
        int count = Math.max(2, mAxisLeft.getLabelCount());
        if (mAxisLeft.isForceLabelsEnabled()) {
            float[] values = new float[count];
            float step = (mYMax - mYMin) / (count - 1);
            for (int i = 0; i < count; i++) {
                values[i] = mYMin + i * step;
            }
            return values;
        }
        double rawStep = (mYMax - mYMin) / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double normalized = rawStep / magnitude;
        double step = (normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10) * magnitude;
        double first = Math.ceil(mYMin / step) * step;
        int n = (int) Math.floor((mYMax - first) / step) + 1;
        float[] values = new float[Math.max(0, n)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) (first + i * step);
        }
        return values;
    }

    private String formatAxisValue(float value) {
        if (value == Math.round(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    @Override
    protected void calculateOffsets(float left, float top, float right, float bottom) {
        calcYRange();
        float pad = Utils.convertDpToPixel(5f);
        float leftLabels = 0;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mAxisPaint.setTextSize(mAxisLeft.getTextSize());
            for (float v : yLabels()) {
                leftLabels = Math.max(leftLabels, mAxisPaint.measureText(formatAxisValue(v)));
            }
            leftLabels += 2 * pad;
        }
        float rightLabels = 0;
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            mAxisPaint.setTextSize(mAxisRight.getTextSize());
            for (float v : yLabels()) {
                rightLabels = Math.max(rightLabels, mAxisPaint.measureText(formatAxisValue(v)));
            }
            rightLabels += 2 * pad;
        }
        float xLabels = 0;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mAxisPaint.setTextSize(mXAxis.getTextSize());
            Paint.FontMetrics fm = mAxisPaint.getFontMetrics();
            xLabels = fm.descent - fm.ascent + mXAxis.getYOffset();
        }
        mViewPortHandler.restrainViewPort(left + leftLabels, top + pad, right + rightLabels, bottom + xLabels + pad);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float cl = mViewPortHandler.contentLeft();
        float ct = mViewPortHandler.contentTop();
        float cr = mViewPortHandler.contentRight();
        float cb = mViewPortHandler.contentBottom();
        if (mDrawGridBackground) {
            canvas.drawRect(cl, ct, cr, cb, mGridBackgroundPaint);
        }
        if (mDrawBorders) {
            canvas.drawRect(cl, ct, cr, cb, mBorderPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        // The right axis is always drawn with the left axis's range and labels, so its own
        // minimum, maximum and label count have no effect here, whereas MPAndroidChart scales the
        // right axis on its own from the data sets that depend on it.
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);

        int save = canvas.save();
        canvas.clipRect(cl - Utils.convertDpToPixel(6f), ct - Utils.convertDpToPixel(6f),
                cr + Utils.convertDpToPixel(6f), cb + Utils.convertDpToPixel(6f));
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            drawDataSet(canvas, sets.get(i), i);
        }
        drawHighlights(canvas);
        canvas.restoreToCount(save);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float x = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        float pad = Utils.convertDpToPixel(5f);
        mAxisPaint.setTextSize(axis.getTextSize());
        for (float v : yLabels()) {
            float y = yPixel(v);
            if (axis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(axis.getGridColor());
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                mAxisPaint.setColor(axis.getTextColor());
                mAxisPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                Paint.FontMetrics fm = mAxisPaint.getFontMetrics();
                canvas.drawText(formatAxisValue(v), left ? x - pad : x + pad, y - (fm.ascent + fm.descent) / 2f, mAxisPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        List<String> labels = mData.getXVals();
        mAxisPaint.setTextSize(mXAxis.getTextSize());
        mAxisPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 1;
        for (String label : labels) {
            widest = Math.max(widest, mAxisPaint.measureText(label));
        }
        float stepPx = labels.size() > 1 ? (xPixel(1) - xPixel(0)) : Float.MAX_VALUE;
        int every = Math.max(1, (int) Math.ceil((widest + Utils.convertDpToPixel(4f)) / stepPx));
        for (int i = 0; i < labels.size(); i += every) {
            float x = xPixel(i);
            if (x < mViewPortHandler.contentLeft() - 1 || x > mViewPortHandler.contentRight() + 1) {
                continue;
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mAxisPaint.setColor(mXAxis.getTextColor());
                Paint.FontMetrics fm = mAxisPaint.getFontMetrics();
                canvas.drawText(labels.get(i), x, mViewPortHandler.contentBottom() + mXAxis.getYOffset() - fm.ascent, mAxisPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, int dataSetIndex) {
        int shown = Math.min((int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX()), set.getEntryCount());
        if (shown == 0) {
            return;
        }
        Path path = new Path();
        for (int j = 0; j < shown; j++) {
            Entry e = set.getEntryForIndex(j);
            float x = xPixel(e.getXIndex());
            float y = yPixel(e.getVal());
            if (j == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(set.getLineWidth());
        canvas.drawPath(path, mLinePaint);
        mCirclePaint.setColor(set.getCircleColor());
        mValuePaint.setTextSize(set.getValueTextSize());
        for (int j = 0; j < shown; j++) {
            Entry e = set.getEntryForIndex(j);
            float x = xPixel(e.getXIndex());
            float y = yPixel(e.getVal());
            if (set.getCircleRadius() > 0) {
                canvas.drawCircle(x, y, set.getCircleRadius(), mCirclePaint);
            }
            // In this chart, values are drawn for every shown entry whenever the set allows it,
            // whereas MPAndroidChart also leaves them out when the data holds more values than its
            // maximum visible count (100 by default) allows at the current zoom.
            if (set.isDrawValuesEnabled()) {
                mValuePaint.setColor(set.getValueTextColor(j));
                canvas.drawText(set.getValueFormatter().getFormattedValue(e.getVal(), e, dataSetIndex, mViewPortHandler),
                        x, y - set.getCircleRadius() - Utils.convertDpToPixel(3f), mValuePaint);
            }
        }
    }

    private void drawHighlights(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h == null) {
                continue;
            }
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (!set.isDrawHighlightIndicatorsEnabled()) {
                continue;
            }
            float x = xPixel(e.getXIndex());
            float y = yPixel(e.getVal());
            mHighlightPaint.setColor(set.getHighLightColor());
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint);
        }
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return new float[]{xPixel(e.getXIndex()), yPixel(e.getVal())};
    }

    @Override
    protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null) {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
        }
    }

    /**
     * The value nearest to the point (px): the nearest x index, then of the sets with a value
     * there the one closest in y.
     */
    private Highlight valueAt(float x, float y) {
        if (mData == null || mData.getXValCount() == 0) {
            return null;
        }
        float width = mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX();
        int xIndex = Math.round((x - mViewPortHandler.contentLeft() - mViewPortHandler.getTransX()) / width * xRange());
        xIndex = Math.max(0, Math.min(mData.getXValCount() - 1, xIndex));
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            Entry e = sets.get(i).getEntryForXIndex(xIndex);
            if (e == null) {
                continue;
            }
            float distance = Math.abs(yPixel(e.getVal()) - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(xIndex, i);
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
