/* Stand-in for the XLink IoT SDK (io.xlink.wifi.sdk): one data point a device reports. */
package io.xlink.wifi.sdk.bean;

public class DataPoint {
    private final int index;
    private final Object value;

    public DataPoint(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "DataPoint{index=" + index + ", value=" + value + "}";
    }
}
