/*
 * Holds shared int status codes and the string keys used to label Bluetooth LE messages and their
 * payload extras: connection state, received data, device id and MAC address, device deletion,
 * return to the last view, logging and several TZ screens. A sender and a receiver match a message
 * only when both use the same constant, since the strings are compared by exact text.
 */
package cn.aldevia.tianji3;

public class BLEConstant {

    /** 服务开启，断开，连接中状态 **/
    public static final int STATUS_CONNECTING = 0;
    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_DISCONNECTED = 2;
    /**
     * Status codes run from 0 to 3 and must stay distinct, because a status int is told apart only
     * by its number; code 3 is a fourth state beyond the three the note above lists.
     */
    public static final int STATUS_DSANNING = 3;

    public static final String BLE_SCANLE_VISITORMSG = "BLE_SCANLE_VISITORMSG";
    public static final String BLE_SCANLE_VISITORMSG_CONTEXT = "BLE_SCANLE_VISITORMSG_CONTEXT";

    public static final String BROADCAST_BLE_STATUS_CHANGE = "BROADCAST_BLE_STATUS_CHANGE";
    public static final String BROADCAST_BLE_STATUS_CONTEXT = "BROADCAST_BLE_STATUS_CONTEXT";

    public static final String BROADCAST_GET_DEVICEID = "BROADCAST_GET_DEVICEID";
    public static final String BROADCAST_GET_MACADDRESS = "BROADCAST_GET_MACADDRESS";

    public static final String BROADCAST_RETURNLASTVIEW = "BROADCAST_RETURNLASTVIEW";
    /**
     * Unlike most keys here, these two values drop the BROADCAST_ prefix of their field names, so
     * a value cannot be rebuilt from its constant's name.
     */
    public static final String BROADCAST_RECEICER_DATA = "RECEICER_DATA";
    public static final String BROADCAST_RECEICER_DATA_CONTEXT = "RECEICER_DATA_CONTEXT";
    public static final String BLE_DEVICE_DELETE_MAC = "BLE_DEVICE_DELETE_MAC";
    public static final String BROADCAST_BLE_DEVICE_DELETE = "BROADCAST_BLE_DEVICE_DELETE";

    public static final String LOG = "LOG";

    public static final String BLE_TZ_SHOW_7DAYS_PLAN = "BLE_TZ_SHOW_7DAYS_PLAN";
    public static final String BLE_TZ_SHOW_TIPS = "BLE_TZ_SHOW_TIPS";
    public static final String BLE_TZ_SET_USER_INFO = "BLE_TZ_SET_USER_INFO";
    public static final String BLE_TZ_SHARE_RESULT = "BLE_TZ_SHARE_RESULT";
    public static final String BLE_TZ_GO_SERIVCE = "BLE_TZ_GO_SERIVCE";
    public static final String BROADCAST_RECEICER_DATA_WEIGHT = "BROADCAST_RECEICER_DATA_WEIGHT";
}
