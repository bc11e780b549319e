/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Entries with a label, their colours and how their values are written.
 */
public abstract class DataSet<E extends Entry> implements IDataSet<E> {

    /**
     * Always writes one decimal, so 1234.56 becomes "1,234.6". The library's default formatter
     * instead picks its number of decimals from the range of the data.
     */
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
        private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return format.format(value);
        }
    };

    protected List<E> mYVals;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = Utils.convertDpToPixel(13f);
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;

    public DataSet(List<E> yVals, String label) {
        this.mYVals = yVals == null ? new ArrayList<E>() : yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return mYVals.size();
    }

    @Override
    public E getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    @Override
    public E getEntryForXIndex(int xIndex) {
        // This is a linear scan that gives null when no entry has exactly this x index. The
        // library's version searches by x index and falls back to the closest entry.
        for (E e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (E e : mYVals) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (E e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }

    @Override
    public float getYValueSum() {
        float sum = 0;
        for (E e : mYVals) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    @Override
    public int getColor() {
        return colors.get(0);
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return valueFormatter == null ? DEFAULT_FORMATTER : valueFormatter;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    @Override
    public int getValueTextColor(int index) {
        return valueTextColor;
    }

    /**
     * Size in dp.
     */
    public void setValueTextSize(float size) {
        this.valueTextSize = Utils.convertDpToPixel(size);
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }
}
