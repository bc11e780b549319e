/* Replacement for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls. */
package com.bigkoo.pickerview.adapter;

/**
 * The whole numbers from minValue to maxValue, both included. Index 0 is minValue.
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Integer getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        return 0;
    }
}
