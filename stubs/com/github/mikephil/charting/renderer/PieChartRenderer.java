/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws a PieChart: the slices (a selected slice pushed out by its set's selection shift), the
 * hole and the ring around it, and the value and name of each slice inside it. Subclasses may
 * draw the values differently by overriding drawValues.
 */
public class PieChartRenderer {

    protected PieChart mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextSize(Utils.convertDpToPixel(13f));
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
    }

    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        RectF box = mChart.getCircleBox();
        float rotation = mChart.getRotationAngle();
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        int cnt = 0;
        List<IPieDataSet> dataSets = data.getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            IPieDataSet set = dataSets.get(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                float start = (cnt == 0 ? 0f : absoluteAngles[cnt - 1]) * phaseX;
                float sweep = drawAngles[cnt] * phaseY;
                float space = Math.min(set.getSliceSpace() / (0.017453292f * mChart.getRadius()), sweep);
                if (sweep - space > 0) {
                    RectF oval = box;
                    // The selected slice is pushed out within this same pass. The library instead
                    // paints highlights in a separate drawHighlighted step on top of the drawn
                    // data.
                    if (mChart.isSliceHighlighted(cnt) && set.getSelectionShift() > 0) {
                        float shift = set.getSelectionShift();
                        oval = new RectF(box.left - shift, box.top - shift, box.right + shift, box.bottom + shift);
                    }
                    mRenderPaint.setColor(set.getColor(j));
                    c.drawArc(oval, rotation + start + space / 2f, sweep - space, true, mRenderPaint);
                }
                cnt++;
            }
        }
    }

    /**
     * The hole in the middle and the half-transparent ring around it.
     */
    public void drawExtras(Canvas c) {
        // Only the hole and its ring are drawn here. The library's renderer also writes the
        // chart's centre text in this step, and this stub never draws it.
        if (!mChart.isDrawHoleEnabled()) {
            return;
        }
        PointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float hole = radius * mChart.getHoleRadius() / 100f;
        float ring = radius * mChart.getTransparentCircleRadius() / 100f;
        if (ring > hole) {
            c.drawCircle(center.x, center.y, ring, mTransparentCirclePaint);
        }
        if (hole > 0) {
            c.drawCircle(center.x, center.y, hole, mHolePaint);
        }
    }

    /**
     * Writes each slice's value (in percent when the chart uses percent values) and its x name
     * inside the slice, midway through the ring.
     */
    public void drawValues(Canvas c) {
        PointF center = mChart.getCenterCircleBox();
        float r = mChart.getRadius();
        float rotation = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float phaseX = mAnimator.getPhaseX();
        float labelRadius = mChart.isDrawHoleEnabled()
                ? r - (r - r * mChart.getHoleRadius() / 100f) / 2f
                : r * 0.64f;
        PieData data = mChart.getData();
        float sum = data.getYValueSum();
        boolean drawNames = mChart.isDrawSliceTextEnabled();
        int cnt = 0;
        List<IPieDataSet> dataSets = data.getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            IPieDataSet set = dataSets.get(i);
            boolean drawValues = set.isDrawValuesEnabled();
            if (!drawValues && !drawNames) {
                cnt += set.getEntryCount();
                continue;
            }
            applyValueTextStyle(set);
            float lineHeight = Utils.calcTextHeight(mValuePaint, "Q") + Utils.convertDpToPixel(4f);
            int shown = Math.min((int) Math.ceil(set.getEntryCount() * phaseX), set.getEntryCount());
            for (int j = 0; j < shown; j++) {
                Entry e = set.getEntryForIndex(j);
                float angle = rotation + (cnt == 0 ? 0f : absoluteAngles[cnt - 1] * phaseX) + drawAngles[cnt] / 2f;
                float x = (float) (center.x + labelRadius * Math.cos(Math.toRadians(angle)));
                float y = (float) (center.y + labelRadius * Math.sin(Math.toRadians(angle)));
                float value = mChart.isUsePercentValuesEnabled() && sum != 0 ? e.getVal() / sum * 100f : e.getVal();
                String name = j < data.getXValCount() ? data.getXVals().get(j) : null;
                if (drawValues && drawNames && name != null) {
                    drawValue(c, set.getValueFormatter(), value, e, i, x, y, set.getValueTextColor(j));
                    c.drawText(name, x, y + lineHeight, mValuePaint);
                } else if (drawNames && name != null) {
                    mValuePaint.setColor(set.getValueTextColor(j));
                    c.drawText(name, x, y + lineHeight / 2f, mValuePaint);
                } else if (drawValues) {
                    drawValue(c, set.getValueFormatter(), value, e, i, x, y + lineHeight / 2f, set.getValueTextColor(j));
                }
                cnt++;
            }
            cnt += set.getEntryCount() - shown;
        }
    }

    /**
     * Sets the value paint's text size from the data set.
     */
    protected void applyValueTextStyle(IDataSet set) {
        // Only the text size is taken from the set. The library's version also puts the set's
        // typeface on the value paint.
        mValuePaint.setTextSize(set.getValueTextSize());
    }

    /**
     * Writes one value, formatted by formatter, centred at (x, y) px in the given colour.
     */
    public void drawValue(Canvas c, ValueFormatter formatter, float value, Entry entry, int dataSetIndex,
                          float x, float y, int color) {
        mValuePaint.setColor(color);
        c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler), x, y, mValuePaint);
    }
}
