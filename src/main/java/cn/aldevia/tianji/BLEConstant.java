/*
 * Holds shared constants for the Bluetooth side: four integer connection-state codes and string
 * constants that name broadcast actions and the keys of values passed with them. No code here runs
 * or computes anything.
 */
package cn.aldevia.tianji;

public class BLEConstant {
    //蓝牙连接状态常量
    public static final int STATUS_CONNECTING = 0;//连接中状态
    public static final int STATUS_CONNECTED = 1;//已连接状态
    public static final int STATUS_DISCONNECTED = 2;//断开状态
    public static final int STATUS_DSANNING = 3;//扫描状态

    //广播
    public static final String BROADCAST_RECEICER_DATA = "RECEICER_DATA";
    /**
     * Each string here equals its constant name except BROADCAST_RECEICER_DATA above, whose value
     * lacks the BROADCAST_ prefix; a receiver must match the value, not the name.
     */
    public static final String BROADCAST_RECEICER_DATA_WEIGHT = "BROADCAST_RECEICER_DATA_WEIGHT";
    public static final String BROADCAST_RETURNLASTVIEW = "BROADCAST_RETURNLASTVIEW";
    public static final String BROADCAST_BLE_STATUS_CHANGE = "BROADCAST_BLE_STATUS_CHANGE";
    public static final String BROADCAST_BLE_DEVICE_DELETE = "BROADCAST_BLE_DEVICE_DELETE";

    //广播传递的值
    public static final String BROADCAST_RECEICER_DATA_CONTEXT = "RECEICER_DATA_CONTEXT";
    public static final String BLE_SCANLE_VISITORMSG_CONTEXT = "BLE_SCANLE_VISITORMSG_CONTEXT";

    public static final String BROADCAST_BLE_STATUS_CONTEXT = "BROADCAST_BLE_STATUS_CONTEXT";
    public static final String BLE_SCANLE_VISITORMSG = "BLE_SCANLE_VISITORMSG";

    public static final String BLE_DEVICE_DELETE_MAC = "BLE_DEVICE_DELETE_MAC";
}
