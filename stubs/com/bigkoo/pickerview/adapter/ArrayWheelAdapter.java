/* Replacement for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls. */
package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * Wheel items taken from a list. The list is read live, so later changes to it show on the next
 * draw.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }
}
