/*
 * Carries one event: an int type, an optional string tag and extra string, two ints and a
 * Serializable payload, all in public fields that the getters and setters also reach.
 */
package cn.aldevia.tianji.event;

import java.io.Serializable;

public class BusEvent {
    public String eventTag;
    public int high;
    public int low;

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

    public Serializable getBean() {
        return bean;
    }

    public void setBean(Serializable bean) {
        this.bean = bean;
    }

    public Serializable bean;

    /**
     * Sets type, tag and extra in one call; high, low and bean keep their defaults.
     */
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

    public String extands;
    /**
     * Only evrntType is set by this constructor; eventTag and extands stay null, high and low stay
     * 0 and bean stays null until set.
     */
    public BusEvent(int evrntType) {
        this.evrntType = evrntType;
    }

    public BusEvent(int evrntType, String eventTag) {
        this.evrntType = evrntType;
        this.eventTag = eventTag;
    }

    public int getEvrntType() {
        return evrntType;
    }

    public void setEvrntType(int evrntType) {
        this.evrntType = evrntType;
    }

    public int evrntType;

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

}
