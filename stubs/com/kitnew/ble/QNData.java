/* Stand-in for the QN body-fat scale SDK: one finished measurement. */
package com.kitnew.ble;

import java.util.Date;
import java.util.List;

public class QNData {

    private final String mac;
    private final Date createTime;
    /** The figures, in the order the scale gave them; the app reads them back from this object's JSON under "j". */
    private final List<QNItemData> j;

    public QNData(String mac, Date createTime, List<QNItemData> items) {
        this.mac = mac;
        this.createTime = createTime;
        this.j = items;
    }

    public List<QNItemData> getAll() {
        return j;
    }

    /** The weight figure (type 2), or 0 when the measurement has none. */
    public float getWeight() {
        for (QNItemData item : j) {
            if (item.type == 2) {
                return item.value;
            }
        }
        return 0;
    }
}
