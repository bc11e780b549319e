/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * What a chart reads from one set of entries.
 */
public interface IDataSet<E extends Entry> {

    String getLabel();

    int getEntryCount();

    E getEntryForIndex(int index);

    /** The entry at xIndex, or null if the set has none there. */
    E getEntryForXIndex(int xIndex);

    float getYMin();

    float getYMax();

    float getYValueSum();

    /** The colour of the entry at index (colours repeat when there are fewer). */
    int getColor(int index);

    int getColor();

    boolean isDrawValuesEnabled();

    ValueFormatter getValueFormatter();

    int getValueTextColor(int index);

    /** Size of the value text in px. */
    float getValueTextSize();
}
