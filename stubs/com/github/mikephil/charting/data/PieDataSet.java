/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Entries drawn as pie slices, one colour per slice. Sizes are given in dp.
 */
public class PieDataSet extends DataSet<Entry> implements IPieDataSet {

    private float sliceSpace = 0f;
    private float selectionShift = Utils.convertDpToPixel(12f);

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float space) {
        this.sliceSpace = Utils.convertDpToPixel(space);
    }

    @Override
    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float shift) {
        this.selectionShift = Utils.convertDpToPixel(shift);
    }

    @Override
    public float getSelectionShift() {
        return selectionShift;
    }
}
