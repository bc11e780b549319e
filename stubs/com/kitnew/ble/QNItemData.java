/* Stand-in for the QN body-fat scale SDK: one figure of a measurement (type 2 weight, 3 BMI, 4 body fat, ...). */
package com.kitnew.ble;

public class QNItemData {

    public int type;
    public float value;
    public String name;

    public QNItemData(int type, float value, String name) {
        this.type = type;
        this.value = value;
        this.name = name;
    }
}
