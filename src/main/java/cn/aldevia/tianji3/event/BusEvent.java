/*
 * Carries one event for the bus: an int event type, an optional tag string and an optional extra
 * string, plus device id, low and high ints and a Serializable payload. The constructors set only
 * the type, the tag and the extra string. Every other field stays 0 or null until a setter or
 * direct field access sets it.
 */
package cn.aldevia.tianji3.event;

import java.io.Serializable;

/**
 * Bus 事件封装类
 */
public class BusEvent {

    public int evrntType;

    public int deviceid;

    public int low;

    public int high;

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }
    /**
     * Any payload has to be Serializable; it is null unless it is set.
     */
    public Serializable bean;

    public Serializable getBean() {
        return bean;
    }

    public void setBean(Serializable bean) {
        this.bean = bean;
    }

    public String eventTag;

    public String extands;

    public BusEvent(int evrntType, String eventTag, String extands) {
        this.evrntType = evrntType;
        this.eventTag = eventTag;
        this.extands = extands;
    }

    public String getExtands() {
        return extands;
    }

    public void setExtands(String extands) {
        this.extands = extands;
    }

    public BusEvent(int evrntType) {
        this.evrntType = evrntType;
    }

    public BusEvent(int evrntType, String eventTag) {
        this.evrntType = evrntType;
        this.eventTag = eventTag;
    }

    public int getEvrntType() {
        return this.evrntType;
    }

    public void setEvrntType(int evrntType) {
        this.evrntType = evrntType;
    }

    public String getEventTag() {
        return this.eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }
}
