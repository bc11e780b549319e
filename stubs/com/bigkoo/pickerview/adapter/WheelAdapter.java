/* Replacement for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls. */
package com.bigkoo.pickerview.adapter;

/**
 * What a {@link com.bigkoo.pickerview.lib.WheelView} reads from its items: how many there are and
 * the item at an index (shown through toString()).
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
