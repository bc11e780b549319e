package cn.aldevia.tianji3.webview;

/**
 * Static state shared between the native device screens and the web pages (cookbook, preference
 * and device pages) they open. Every field starts at its Java default and is set by the screens.
 */
public class XWebUtil {
    /** The flow the current cookbook page belongs to (CUR_DeviceFlag). */
    public static int type;
    /** Non-zero while a device screen was opened from a web page flow. */
    public static int intype;
    /** Id and MAC of the device the current page works with. */
    public static int deviceid;
    public static String cur_dev_mac;
    /** The cookbook page was opened as a device's cloud menu. */
    public static boolean isDeviceCloudMenu;
    /** Properties were sent to a device from a page and the work screen is still to open. */
    public static boolean mine_send_prop;
    /** The preference type passed to the page (PREFERENCE_TYPE). */
    public static String preferenceType;
    /** The curve (quxian) view is in use. */
    public static boolean quxian;
}
