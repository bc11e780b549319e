/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * A set of entries drawn as the slices of a pie. Sizes are in px.
 */
public interface IPieDataSet extends IDataSet<Entry> {

    /** The gap between slices. */
    float getSliceSpace();

    /** How far a selected slice moves out of the pie. */
    float getSelectionShift();
}
