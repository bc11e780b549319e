/*
 * Pairs a display name with a byte array, optionally with an index; the two-argument constructor
 * leaves the index at 0.
 */
package cn.aldevia.tianji3.module.bean;

/**
 * 功能描述： wheel1 record item data
 */
public class Wheel1ItemData {
    private int index;
    private String name;
    private byte[] order;

    public Wheel1ItemData(String name, byte[] order) {
        this.name = name;
        this.order = order;
    }

    public Wheel1ItemData(int index, String name, byte[] order) {
        this.index = index;
        this.name = name;
        this.order = order;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored array itself, so writes by a caller change this item's bytes too.
     */
    public byte[] getOrder() {
        return order;
    }
}
