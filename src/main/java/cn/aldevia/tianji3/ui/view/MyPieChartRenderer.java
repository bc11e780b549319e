/*
 * Draws a pie chart's value and label texts at the middle of each slice. For one selected slice it
 * also draws a two-segment grey leader line to just outside the chart circle and a column of food
 * lines beside it. setSelectedIndex stores the slice index, food items and window width, sizes the
 * per-line arrays and redraws. drawValues then calls getTotalHeight, which fills those arrays,
 * before showFoodContent reads them. Food lines that would pass the window's right edge, or its
 * left edge, are cut into pieces of equal character count and drawn on successive lines.
 */
package cn.aldevia.tianji3.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.RecommendedDietBean;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class MyPieChartRenderer extends PieChartRenderer {
    /**
     * -1 selects no slice, so the leader line and food text are skipped until setSelectedIndex is
     * called.
     */
    private int index = -1;
    private int windowsWidth;
    private List<RecommendedDietBean.ResultBean.MorningBean> beanData = new ArrayList<>();
    /**
     * One grey filled paint serves both the leader lines and the food text.
     */
    private Paint textPaint = new TextPaint();
    /**
     * Parallel to beanData: one display string and one line height per item, written by
     * getTotalHeight.
     */
    private String[] content;
    private float[] textHeight;

    public MyPieChartRenderer(PieChart chart, ChartAnimator animator,
                              ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        textPaint.setColor(Color.GRAY);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(chart.getContext().getResources()
                .getDimension(R.dimen.text_size_small));
    }

    /**
     * Both arrays are reallocated from data's size, so data must not be null; invalidate makes the
     * chart run drawValues again with the new selection.
     */
    public void setSelectedIndex(int index, List<RecommendedDietBean.ResultBean.MorningBean> data, int windowsWidth) {
        this.index = index;
        this.beanData = data;
        this.windowsWidth = windowsWidth;
        content = new String[beanData.size()];
        textHeight = new float[beanData.size()];
        mChart.invalidate();
    }

    @Override
    public void drawValues(Canvas c) {
        // get whole the radius
        PointF center = mChart.getCenterCircleBox();
        float r = mChart.getRadius();

        float rotationAngle = mChart.getRotationAngle();

        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();

        float phaseX = mAnimator.getPhaseX();

        // calculate the text position
        float off = r / 10f * 3.6f;

        // Without a hole the text sits 0.36 of the radius inward; with one the inset is half the
        // ring width, putting text mid-ring: radius 100 and hole 50 percent give off 25 and a text
        // radius of 75.
        if (mChart.isDrawHoleEnabled()) {

            off = (r - (r / 100f * mChart.getHoleRadius())) / 2f;
        }

        r -= off; // offset to keep things inside the chart

        PieData data = mChart.getData();
        List<IPieDataSet> dataSets = data.getDataSets();

        float yValueSum = data.getYValueSum();

        boolean drawXIndex = mChart.isDrawSliceTextEnabled();

        // cnt counts entries across all data sets and indexes the chart-wide angle arrays and the
        // selected index; j restarts per set and indexes x labels and text colours.
        int cnt = 0;

        for (int i = 0; i < dataSets.size(); i++) {

            IPieDataSet dataSet = dataSets.get(i);

            boolean drawYValues = dataSet.isDrawValuesEnabled();

            if (!drawYValues && !drawXIndex)
                continue;

            float sliceSpace = dataSet.getSliceSpace();

            applyValueTextStyle(dataSet);

            // 上部文字和下部文字的间隔
            float lineHeight = Utils.calcTextHeight(mValuePaint, "Q")
                    + Utils.convertDpToPixel(4f);

            int j = 0;
            int entryCount = dataSet.getEntryCount();
            // During the entry animation only a share of slices gets text: 5 entries at phase 0.5
            // give ceil(2.5) = 3.
            int maxEntry = Math.min((int) Math.ceil(entryCount * phaseX), entryCount);

            for (int pos = 0; pos < maxEntry; pos++) {

                Entry e = dataSet.getEntryForIndex(pos);

                // A slice starts where the previous one ends, scaled by the animation phase.
                float angle = cnt == 0 ? 0f : absoluteAngles[cnt - 1] * phaseX;

                // offset needed to center the drawn text in the slice
                float offset = (drawAngles[cnt] - sliceSpace / (0.017453292f * r) / 2f) / 2f;
                // 0.017453292 is pi/180, so sliceSpace divided by r times it turns the gap width
                // in pixels into degrees at radius r. The offset is half of what remains of the
                // slice angle after subtracting half that gap angle.
                angle += offset;

                // calculate the text position
                float x = (float) (r * Math.cos(Math.toRadians(rotationAngle + angle))
                        + center.x);
                float y = (float) (r * Math.sin(Math.toRadians(rotationAngle + angle))
                        + center.y);

                // With percent values on, an entry of 25 out of a sum of 200 is drawn as 12.5.
                float value = mChart.isUsePercentValuesEnabled() ? (e.getVal() / yValueSum) * 100f
                        : e.getVal();

                ValueFormatter formatter = dataSet.getValueFormatter();

                // draw everything, depending on settings
                if (drawXIndex && drawYValues) {

                    drawValue(c, formatter, value, e, 0, x, y, dataSet.getValueTextColor(j));

                    if (j < data.getXValCount())
                        c.drawText(data.getXVals().get(j), x, y + lineHeight, mValuePaint);

                } else if (drawXIndex) {
                    if (j < data.getXValCount()) {
                        mValuePaint.setColor(dataSet.getValueTextColor(j));
                        c.drawText(data.getXVals().get(j), x, y + lineHeight / 2f, mValuePaint);
                    }
                } else if (drawYValues) {

                    drawValue(c, formatter, value, e, 0, x, y + lineHeight / 2f,
                            dataSet.getValueTextColor(j));

                }

                // 选中的扇形画折线并显示食物内容
                if (cnt == index) {
                    float y1, x1, y2, x2, x3, y3;
                    float y0 = center.y;
                    float x0 = center.x;
                    // Called for its side effect too: it fills content and textHeight, which
                    // showFoodContent reads.
                    float height = getTotalHeight();
                    // x < x0 is the left half, where line and text go left of the circle box; y >=
                    // y0 is the lower half because screen y grows downward.
                    if (x < x0) {
                        if (y >= y0) {
                            // In the lower half the line starts 20 px above the text point and
                            // bends 20 px further up and 20 px outward; in the upper half it
                            // starts 40 px below and bends 20 px further down.
                            y1 = y - 20;
                            x2 = x - 20;
                            y2 = y1 - 20;
                        } else {
                            y1 = y + 40;
                            x2 = x - 20;
                            y2 = y1 + 20;
                        }
                        x1 = x;
                        // The line ends 20 px outside the chart's circle box at the centre's
                        // height, where the food text is right-aligned.
                        x3 = mChart.getCircleBox().left - 20;
                        y3 = y0;
                        showFoodContent(c, x3, y3, height, false);
                    } else {
                        if (y >= y0) {
                            y1 = y - 20;
                            x2 = x + 20;
                            y2 = y1 - 20;
                        } else {
                            y1 = y + 40;
                            x2 = x + 20;
                            y2 = y1 + 20;
                        }
                        x1 = x;
                        x3 = mChart.getCircleBox().right + 20;
                        y3 = y0;
                        showFoodContent(c, x3, y3, height, true);
                    }
                    c.drawLine(x1, y1, x2, y2, textPaint);
                    c.drawLine(x2, y2, x3, y3, textPaint);
                }

                cnt++;
                j++;
            }
        }

    }

    /**
     * Baselines start at half the centre y and step down one line height per line, so y0 of 300
     * and 30 px lines put them at 180, 210 and so on. Right-side text begins 10 px past x3, and
     * left-side text ends at x3.
     */
    private void showFoodContent(Canvas c, float x3, float y0, float height, boolean isRight) {
        float nowHeight = 0;
        if (beanData != null) {
            for (int z = 0; z < beanData.size(); z++) {
                String value = content[z];
                float len = textPaint.measureText(value);
                nowHeight += textHeight[z];
                if (isRight) {
                    if (x3 + len + 10 > windowsWidth) {
                        // Counts the pieces needed to fit between x3 + 10 and windowsWidth: text
                        // 300 px wide with x3 at 900 and a width of 1080 leaves 170 px, giving
                        // ceil(1.76) = 2.
                        int sum = (int) Math.ceil(len / (windowsWidth - x3 - 10));
                        String[] values = getTextArray(content[z], sum);
                        for (int i = 0; i < values.length; i++) {
                            c.drawText(values[i], x3 + 10, nowHeight + y0 / 2, textPaint);
                            // The last piece does not advance the height, because the next item
                            // adds its own height before drawing.
                            if (i != values.length - 1) {
                                nowHeight += textHeight[z];
                            }
                        }
                    } else {
                        c.drawText(content[z], x3 + 10, nowHeight + y0 / 2, textPaint);
                    }

                } else {
                    if (x3 - len < 0) {
                        // On the left the room is x3 itself, from the screen edge to the end of
                        // the line.
                        int sum = (int) Math.ceil(len / x3);
                        String[] values = getTextArray(content[z], sum);
                        for (int i = 0; i < values.length; i++) {
                            // Each piece is measured again so it stays right-aligned at x3.
                            len = textPaint.measureText(values[i]);
                            c.drawText(values[i], x3 - len, nowHeight + y0 / 2, textPaint);
                            if (i != values.length - 1) {
                                nowHeight += textHeight[z];
                            }
                        }
                    } else {
                        c.drawText(content[z], x3 - len, nowHeight + y0 / 2, textPaint);
                    }

                }
            }
        }
    }

    /**
     * Splits by character count into sum pieces of (length + 1) / sum characters, with the last
     * taking the rest: 9 characters in 2 pieces give 0-5 and 5-9. Pieces are not measured, so one
     * may still be wider than the room.
     */
    private String[] getTextArray(String s, int sum) {
        String[] food = new String[sum];
        for (int j = 0; j < sum; j++) {
            if (j == sum - 1) {
                food[j] = s.substring((s.length() + 1) / sum * j, s.length());
            } else {
                food[j] = s.substring((s.length() + 1) / sum * j, (s.length() + 1) / sum * (j + 1));
            }
        }
        return food;
    }

    /**
     * Rebuilds every line string on each draw and sums the line heights; each height comes from
     * the same paint's ascent and descent, so all lines are equally tall.
     */
    public float getTotalHeight() {
        float totalH = 0;
        for (int z = 0; z < beanData.size(); z++) {
            // Each line is the food name, a space, the energy value and the unit.
            content[z] = beanData.get(z).getFood_name() + " " + beanData.get(z).getEnergykcal() + "千卡";
            textHeight[z] = textPaint.descent() - textPaint.ascent();
            totalH += textHeight[z];
        }
        return totalH;
    }
}
