/* Replacement for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * A set of entries drawn as a line with a circle at each entry. Sizes are in px.
 */
public interface ILineDataSet extends IDataSet<Entry> {

    float getCircleRadius();

    float getLineWidth();

    int getCircleColor();

    int getHighLightColor();

    boolean isDrawHighlightIndicatorsEnabled();
}
