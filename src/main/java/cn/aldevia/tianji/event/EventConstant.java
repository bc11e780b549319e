/*
 * Defines integer event type codes 1 through 7 and string tags for events; the values are plain
 * constants with no behavior.
 */
package cn.aldevia.tianji.event;

public class EventConstant {
    public static final int HeaderViewUpdate=1;
    public static final int ThermometerHRUpdate=2;
    public static final int StopThermometerHRUpdate=3;
    public static final int StopThermometerSmartSetting=4;
    /**
     * SetThermometerSmartSetting is 6 and ThermometerSmartSetting is 5, so source order differs
     * from numeric order; compare by constant, not by position.
     */
    public static final int SetThermometerSmartSetting=6;
    public static final int ThermometerSmartSetting=5;
    public static final int HRForClinkBloodUpdate=7;


    public static final String TagThermometerHRUpdate="TagThermometerHRUpdate";
    public static final String TagStopThermometerHRUpdate="TagStopThermometerHRUpdate";
    public static final String TagStopThermometerSmartSetting="TagStopThermometerSmartSetting";
    public static final String TagThermometerSmartSetting="TagThermometerSmartSetting";
    public static final String TagHeaderViewUpdate="TagHeaderViewUpdate";
}
