/*
 * Collects application-wide constants: product id strings, timer limits, SharedPreferences key
 * names, broadcast action strings, login type codes and a few mutable global flags. Most fields
 * are final, but the product ids, bead, Drink_tg_status, ACCEPT_SHARE and the two boolean flags
 * are plain statics, so any code can change them and every later reader sees the change. The
 * broadcast actions built from PACKAGE_NAME make class initialization depend on the application
 * object.
 */
package cn.aldevia.tianji;

public class Constant {
    //S8
    public static String OutWater_PRODUCTID = "160fa2ad4bf73800160fa2ad4bf73801";
    //电压力锅
    public static String Cooker_PRODUCTID = "160fa2ad504e6000160fa2ad504e6001";
    //云智能插座
    public static String Yun_PRODUCTID = "160fa2ad504ed800160fa2ad504ed801";
    //净水器
    public static String PIPE_PRODUCTID = "5249b7cd4b694726a7d953bd60ef3fc8";
    //烧水壶
    public static String Kettle_PRODUCTID = "160fa2adcd1cb000160fa2adcd1cb001";
    //血压计
    public static String Clink_PRODUCTID = "160fa2ae8575da00160fa2ae8575da01";
    //体温计
    public static String THERMOMETER_PRODUCTID = "160fa2ae85778a00160fa2ae85778a01";
    //脂肪检测仪
    public static String Fat_PRODUCTID = "160fa2ae8aea0200160fa2ae8aea0201";

    /**
     * Starts as the same string as PIPE_PRODUCTID; static fields initialize in source order, so
     * that id must stay declared above this line. Because this field is not final, reassigning it
     * switches the product for all code that reads it afterwards, while PIPE_PRODUCTID itself
     * keeps its value.
     */
    public static String PRODUCTID = PIPE_PRODUCTID;

    public final static int TIMER_BUFF_SIZE = 6;//定时器最大缓冲数
    public final static int TIMER_MAX = 19; //计时器最大值
    public static final int TIMEOUT = 10; //超时时间
    public final static int TIMER_ON = 1; //on定时器
    public final static int TIMER_OFF = 0; //off定时器
    public final static long TIMEDUR = 5000; //设置界面pagerview自动滚动的间隔时间

    //SharedPreferences 新增关键字
    public static final String CLINKBLOODDEVICES = "CLINKBLOODDEVICES";

    public static final String LAST_LOGIN_PASSWORD = "LAST_LOGIN_PASSWORD";//最后一次登录的时候使用的密码
    /**
     * SharedPreferences keys are case-sensitive, so the lowercase values here and in
     * last_login_time differ from their uppercase constant names; stored data is found only under
     * the exact value.
     */
    public static final String LAST_LOGIN_ACCOUNT = "last_login_account";


    public static final String LAST_LOGIN_TYPE = "LAST_LOGIN_TYPE";
    public static final String LAST_LOGIN_TIME = "last_login_time";
    public static final String WARRANTYBEAN = "WARRANTYBEAN";
    public static final String BIND_DEVICES = "BIND_DEVICES";
    public static final String CUR_USERID = "CUR_USERID";
    public static final String LOGIN_OPENID = "LOGIN_OPENID";
    public static final String LOGIN_PROVIDER_CODE = "LOGIN_PROVIDER_CODE";
    public static final String LOGIN_NICKNAME = "LOGIN_NICKNAME";
    public static final String LOGIN_PROFILE_IMAGE_URL = "LOGIN_PROFILE_IMAGE_URL";
    public static final String LOGIN_USER_NICK_NAME = "LOGIN_USER_NICK_NAME";

    public static final String BIND_EMAIL = "bind_email";
    public static final String BIND_PHONE = "bind_phone";


    public static final String LOGIN_TYPE = "LOGIN_TYPE";
    public static final String LOGIN_USERNAME = "LOGIN_USERNAME";
    public static final String LOGIN_PASSWORD = "LOGIN_PASSWORD";

    /**
     * These values differ from their constant names, for example SAVE_PRODUCTID stores under the
     * key pid, so code reading raw keys must use the values.
     */
    public static final String SAVE_appId = "appId";
    public static final String SAVE_authKey = "authKey";
    public static final String SAVE_ACCESS_ID = "access_id";
    public static final String SAVE_ACCESS_KEY = "access_key";
    public static final String SAVE_PRODUCTID = "pid";
    public static final String WIFI_NAME = "WIFI_NAME";
    public static final String WIFI_PASSWORD = "WIFI_PASSWORD";

    public static final String isDeviceCloudMenu = "isDeviceCloudMenu";

    //上次点击的设备
    public static final String CUR_DeviceMAC = "CUR_DeviceMAC";
    public static final String CUR_DeviceFlag = "CUR_DeviceFlag";

    //广播相关
    public static final String PACKAGE_NAME = TianjiApplication.getInstance().getPackageName();
    /**
     * PACKAGE_NAME, set just above, calls TianjiApplication.getInstance() when this class is first
     * initialized; if that returns null, initialization throws and no field of Constant can be
     * used afterwards, so the application object must exist first. The actions below append a
     * suffix to that package name.
     */
    public final static String BROADCAST_ON_BACKTOLIST = PACKAGE_NAME + "._ON_BACKTOLIST";
    public static final String BROADCAST_PERMISSION = PACKAGE_NAME + ".permission.BROADCAST";
    public static final String BROADCAST_ON_START = PACKAGE_NAME + ".onStart";
    public static final String BROADCAST_ON_LOGIN = PACKAGE_NAME + ".xlinkonLogin";
    public static final String BROADCAST_CLOUD_DISCONNECT = PACKAGE_NAME + ".clouddisconnect";
    public static final String BROADCAST_LOCAL_DISCONNECT = PACKAGE_NAME + ".localdisconnect";
    public static final String BROADCAST_RECVPIPE = PACKAGE_NAME + ".recv-pipe";
    public static final String BROADCAST_RECVPIPE_SYNC = PACKAGE_NAME + ".recv-pipe-sync";
    public static final String BROADCAST_DEVICE_CHANGED = PACKAGE_NAME + ".device-changed";
    /**
     * Unlike their neighbours, these two values are used as given, without the package prefix.
     */
    public static final String BROADCAST_DEVICE_REMOVE = "BROADCAST_DEVICE_REMOVE";
    public static final String BROADCAST_DEVICE_REMOVE_MAC = "BROADCAST_DEVICE_REMOVE_MAC";
    public static final String BROADCAST_DEVICE_SYNC = PACKAGE_NAME + ".device-sync";
    public static final String BROADCAST_EXIT = PACKAGE_NAME + ".exit";
    /**
     * No dot is added here, so the action is the package name followed directly by timer-update;
     * the same holds for BROADCAST_SOCKET_STATUS below.
     */
    public static final String BROADCAST_TIMER_UPDATE = PACKAGE_NAME + "timer-update";
    public static final String BROADCAST_SOCKET_STATUS = PACKAGE_NAME + "socket-status";
    public static String bead = "bead";
    public static String Drink_tg_status = "Drink_tg_status";

    //设备是否有设置初始化密码
    public static final String IS_INIT = "isinit";
    public static final String KEY = "key";
    public static final String DEVICE_MAC = "device-mac";

    //设备连接状态
    public static final String STATUS = "status";

    //返回请求数据
    public static final String DATA = "data";

    //判断数据来源
    public static final String TYPE = "type";

    //判断数据入口：内容详情还是我的收藏/我的通知
    public static final String IN_TYPE = "IN_TYPE";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final int LOGIN_TYPE_QQ = 1;
    public static final int LOGIN_TYPE_SINA = 2;
    public static final int LOGIN_TYPE_NORMAL = 3;

    public static final String APP_ID = "APP_ID";
    public static final String APP_KEY = "APP_KEY";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    public static final String EXPIRE_IN = "EXPIRE_IN";
    public static final String APPLY_TOKEN = "APPLY_TOKEN";
    public static final String SP_TOKEN = "SP_TOKEN";

    public static final String OPEN_ID = "open_id";

    public static final String MEMBER = "MEMBER";

    public static final int HTTP_NETWORK_ERR = 1;

    public static int ACCEPT_SHARE = 0x1001;
    /**
     * Both flags start false and are process-wide mutable state; any code can set them and the
     * value lasts until the process ends or it is reset.
     */
    public static boolean isHavePassword = false;
    public static boolean HRForclinkBlood = false;



    public static final String All_drink_num_today = "All_drink_num_today";
}
