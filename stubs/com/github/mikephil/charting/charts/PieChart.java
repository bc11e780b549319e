/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;

import java.util.List;

/**
 * A pie of the entries of one data set, each slice sized by its share of the sum, starting at the
 * rotation angle (degrees, clockwise from 3 o'clock) and going clockwise. The drawing is done by
 * a PieChartRenderer, which a subclass may replace. A tap on a slice selects it.
 */
public class PieChart extends Chart<PieData> {

    protected PieChartRenderer mRenderer;

    private final RectF mCircleBox = new RectF();
    private float[] mDrawAngles = new float[0];
    private float[] mAbsoluteAngles = new float[0];
    private float mRotationAngle = 270f;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mDrawSliceText = true;
    private boolean mUsePercentValues = false;
    private boolean mRotationEnabled = true;
    private final GestureDetector mGestureDetector;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightTouch(sliceAt(e.getX(), e.getY()));
                return true;
            }
        });
    }

    public PieChartRenderer getRenderer() {
        return mRenderer;
    }

    public void setRenderer(PieChartRenderer renderer) {
        mRenderer = renderer;
        invalidate();
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
        invalidate();
    }

    /** Radius of the hole as a percentage of the pie's radius. */
    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
        invalidate();
    }

    /** Radius of the half-transparent ring around the hole, as a percentage of the pie's radius. */
    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    /**
     * Whether a centre text is drawn in the hole. No centre text is set in this chart, so the
     * hole stays empty either way.
     */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /**
     * Whether the user may turn the pie with a finger. The chart only offers turning when this is
     * on; the app turns it off.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Whether each slice is labelled with its x value name. */
    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
        invalidate();
    }

    public boolean isDrawSliceTextEnabled() {
        return mDrawSliceText;
    }

    /** Whether slices show their share of the sum in percent instead of their value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    /** The square the pie is drawn in. */
    public RectF getCircleBox() {
        return mCircleBox;
    }

    public PointF getCenterCircleBox() {
        return new PointF(mCircleBox.centerX(), mCircleBox.centerY());
    }

    public float getRadius() {
        return Math.min(mCircleBox.width(), mCircleBox.height()) / 2f;
    }

    /** Sweep (degrees) of each slice, entries of all sets in order. */
    public float[] getDrawAngles() {
        return mDrawAngles;
    }

    /** End angle (degrees from the rotation angle) of each slice. */
    public float[] getAbsoluteAngles() {
        return mAbsoluteAngles;
    }

    @Override
    protected void calculateOffsets(float left, float top, float right, float bottom) {
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        float shift = 0;
        for (IPieDataSet set : mData.getDataSets()) {
            shift = Math.max(shift, set.getSelectionShift());
        }
        float diameter = Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) - 2 * shift;
        float half = Math.max(0, diameter) / 2f;
        float cx = mViewPortHandler.contentLeft() + mViewPortHandler.contentWidth() / 2f;
        float cy = mViewPortHandler.contentTop() + mViewPortHandler.contentHeight() / 2f;
        mCircleBox.set(cx - half, cy - half, cx + half, cy + half);
        calcAngles();
    }

    private void calcAngles() {
        int count = mData.getYValCount();
        mDrawAngles = new float[count];
        mAbsoluteAngles = new float[count];
        float sum = mData.getYValueSum();
        int cnt = 0;
        for (IPieDataSet set : mData.getDataSets()) {
            for (int j = 0; j < set.getEntryCount(); j++) {
                float angle = sum == 0 ? 0 : Math.abs(set.getEntryForIndex(j).getVal()) / sum * 360f;
                mDrawAngles[cnt] = angle;
                mAbsoluteAngles[cnt] = cnt == 0 ? angle : mAbsoluteAngles[cnt - 1] + angle;
                cnt++;
            }
        }
    }

    /**
     * Whether the cnt-th slice (counted over all sets) belongs to a highlighted value.
     */
    public boolean isSliceHighlighted(int cnt) {
        int index = 0;
        List<IPieDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IPieDataSet set = sets.get(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                if (index == cnt) {
                    return isHighlighted(set.getEntryForIndex(j).getXIndex(), i);
                }
                index++;
            }
        }
        return false;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        mRenderer.drawData(canvas);
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
    }

    @Override
    protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
        IPieDataSet set = mData.getDataSets().isEmpty() ? null : mData.getDataSets().get(0);
        if (set == null) {
            return;
        }
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < set.getEntryCount() && i < xVals.size(); i++) {
            labels.add(xVals.get(i));
            colors.add(set.getColor(i));
        }
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        int cnt = 0;
        List<IPieDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (int j = 0; j < sets.get(i).getEntryCount(); j++) {
                if (i == h.getDataSetIndex() && sets.get(i).getEntryForIndex(j) == e) {
                    float angle = mRotationAngle + (cnt == 0 ? 0 : mAbsoluteAngles[cnt - 1]) + mDrawAngles[cnt] / 2f;
                    float r = getRadius() * 0.7f;
                    return new float[]{
                            (float) (mCircleBox.centerX() + r * Math.cos(Math.toRadians(angle))),
                            (float) (mCircleBox.centerY() + r * Math.sin(Math.toRadians(angle)))};
                }
                cnt++;
            }
        }
        return null;
    }

    /**
     * The value of the slice under the point (px), or null outside the pie.
     */
    private Highlight sliceAt(float x, float y) {
        if (mData == null || mData.getYValCount() == 0) {
            return null;
        }
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        if (Math.sqrt(dx * dx + dy * dy) > getRadius()) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        int cnt = 0;
        List<IPieDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (int j = 0; j < sets.get(i).getEntryCount(); j++) {
                if (angle < mAbsoluteAngles[cnt]) {
                    return new Highlight(sets.get(i).getEntryForIndex(j).getXIndex(), i);
                }
                cnt++;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
