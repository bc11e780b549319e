/*
 * Defines int event-type codes and, for codes 1 to 5, matching tag strings whose value repeats the
 * constant's own name. All twelve codes, 1 to 11 and 100, are distinct.
 */
package cn.aldevia.tianji3.event;

/**
 * 事件常量类
 */
public class EventConstant {

    /**
     * 在室分室温首页更新信息栏
     */
    public static final int HeaderViewUpdate = 1;
    public static final String TagHeaderViewUpdate = "TagHeaderViewUpdate";

    /**
     * 首页心率的跟新
     */
    public static final int ThermometerHRUpdate = 2;
    public static final String TagThermometerHRUpdate = "TagThermometerHRUpdate";

    /**
     * 停止首页设备的心率连接
     */
    public static final int StopThermometerHRUpdate = 3;
    public static final String TagStopThermometerHRUpdate = "TagStopThermometerHRUpdate";
    /**
     * 停止体温的一些智能设置
     */
    public static final int StopThermometerSmartSetting = 4;
    public static final String TagStopThermometerSmartSetting = "TagStopThermometerSmartSetting";
    /**
     * 开启智能设置功能 ThermometerSmartSetting
     */
    public static final int ThermometerSmartSetting = 5;
    public static final String TagThermometerSmartSetting = "TagThermometerSmartSetting";
    /**
     * 体温设备智能设置发现
     */
    public static final int SetThermometerSmartSetting = 6;
    /**
     * 开启首页的血压心率的更新
     */
    public static final int HRForClinkBloodUpdate = 7;

    /**
     * Codes are not in declaration order (9, 10 and 11 come after 100), so a new code must be
     * checked against every value in this class to stay unique.
     */
    public static final int REMOVEDEVICE = 8;
    /**
     * 升级 TzList
     */
    public static final int UpdateTzList = 100;


    /**
     * 设置温度报警
     */
    public static final int AlarmSetting  =9;

    /**
     * 设置了闹钟
     */
    public static final int SetAlarm  =10;


    /**
     * 设置地理位置
     */
    public static final int SET_POSITION   =11;
}
