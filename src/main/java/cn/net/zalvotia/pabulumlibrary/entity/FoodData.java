package cn.net.zalvotia.pabulumlibrary.entity;

/**
 * One reading of the nutrition scale: the text to show in the reading's unit (lb readings as
 * "lb:oz"), the weight in grams, the unit code and the device type that sent it.
 */
public class FoodData {
    private String data;
    private double weight;
    private byte unit;
    private byte deviceType;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public byte getUnit() {
        return unit;
    }

    public void setUnit(byte unit) {
        this.unit = unit;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }
}
