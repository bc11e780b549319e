/*
 * Collects the app's shared constants in one class: endpoint URLs built from fixed hosts, keys for
 * saved preferences and extras, device product IDs, broadcast action names, picker ranges and a
 * few mutable runtime fields. Java runs the static initializers and field initializers in the
 * order they appear, once, when the class first loads. The first block sets the shop host, the
 * diary page URL and the online flag. The second fills the product ID list. The third builds the
 * height and weight picker labels and the body type list from string resources. Loading the class
 * therefore needs both the application instance from TianjiApplication and the xUtils application
 * context to be available.
 */
package cn.aldevia.tianji3;

import cn.aldevia.tianji3.module.http.HttpManageSan;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Holds only static members and is never instantiated here; most fields are compile-time
 * constants, but some are plain static fields that other code can reassign at runtime.
 */
public class Constant {
    /**
     * A final String set to a literal is a compile-time constant, so Java copies its value, and
     * every HOST + "..." endpoint built from it, into the calling classes at compile time;
     * changing it means recompiling those callers too.
     */
    public static final String HOST = "http://api.vendor.example/webapp";
    /**
     * Not final and not assigned in this class, so it stays null until some other code sets it.
     */
    public static String version;
    public static final String DATA = "data";
    /**
     * Assigned only inside the static block below, so reading it before Constant is loaded is
     * impossible: any access triggers that block first.
     */
    public static  String HOST_WX_H5;
    public static final String STATUS = "status";
    public static final String HOST_ONLINE = "http://api.vendor.example";
    /**
     * Starts as false and becomes true in the static block below, which sets it along with the
     * hosts.
     */
    public static boolean is_online_api ;
    /**
     * Points at the same host as HOST_ONLINE; ARTICLE_DETAIL is built from this name rather than
     * from HOST.
     */
    public static final String HOST_ATICLE = HOST_ONLINE;
    static {
        // Runs before any shop URL at the bottom of the class is built, because static
        // initializers run in source order. Those URLs read HttpManageSan.host once during class
        // loading, so setting the host later does not change them.
        if (HOST_ONLINE.equals(HOST_ONLINE)) {
            HttpManageSan.host = "http://www.vendor.example";
            HOST_WX_H5 = "http://wx.vendor.example/tianji/content/public/diary/index.html";
            is_online_api = true;
        } else {
            HttpManageSan.host = "http://test.vendor.example";
            HOST_WX_H5 = "http://wx-test.vendor.example/wx/diary/index.html";
        }
    }
    /**
     * Endpoints built as HOST plus a path; INDEX and INDEX_3_4 are two separate paths on the same
     * host.
     */
    public static final String INDEX = HOST + "/Index/index";
    public static final String INDEX_3_4 = HOST + "/index_v3_4/index";
    // 注册
    public static final String REGISTER = HOST + "/User/register";
    // 登录
    public static final String USER_LOGIN = HOST + "/User/login";
    // 忘记密码
    public static final String USER_FORGET_PASSWORD = HOST + "/User/reset";
    // 修改用户信息
    public static final String USER_UPDATE_INFOMATION = HOST + "/User/setUserinfo";
    /**
     * Resolves to exactly the same URL as USER_UPDATE_INFOMATION above, so callers using either
     * name reach the same endpoint.
     */
    public static final String UPDATE_USER_INFO = HOST + "/User/setUserinfo";

    // 修改用户密码
    public static final String USER_UPDATE_PASSWORD = HOST + "/User/setPassword";
    // 修改用户昵称
    public static final String UPDATE_NICKNAME = HOST + "/User/setNickname";
    // 轮播图
    public static final String BANNER_INDEX = HOST + "/Bannerindex/lists";
    //上传头像
    public static final String UP_USER_ICON = HOST + "/User/upPhoto";

    // 提交反馈
    public static final String USER_ADD_FEEDBACK = HOST + "/Feedbackindex/add";

    // 添加菜单
    public static final String ADD_FOOD_MENU = HOST + "/cook/add";
    // 菜谱列表
    public static final String FOOD_MENU_LIST = HOST + "/Dietrecordindex/update";
    // 菜谱详情
    public static final String FOOD_MENU_DETAILS = HOST + "/Dietrecordindex/delete";

    // 退出登录
    public static final String USER_LOGINOUT = HOST + "/User/loginOut";

    // 类型
    public static final String TYPE = "type";
    /**
     * Values for the TYPE key above; they are plain strings, so a receiver compares them with
     * equals, not ==.
     */
    public static final String TYPE_FORGET = "forget";
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_REGISTER = "register";

    // pipe
public static final String THERMOMETER_PRODUCTID = "160fa2ae85778a00160fa2ae85778a01";
    /**
     * Product IDs are opaque strings compared as given; each constant declared here is also added
     * to TIANJI_PRODUCTID_LIST in the static block below.
     */
    public static final String Clink_PRODUCTID = "160fa2ae8575da00160fa2ae8575da01";
    public static final String Locker_PRODUCTID = "1607d2b1941650001607d2b194165001";
    public static final String OutWater_PRODUCTID = "160fa2ad4bf73800160fa2ad4bf73801";
    public static final String OutWaterV2_PRODUCTID = "1607d2af9faabe001607d2af9faabe01";
    public static final String Cooker_PRODUCTID = "160fa2ad504e6000160fa2ad504e6001";
    public static final String Yun_PRODUCTID = "160fa2ad504ed800160fa2ad504ed801";
    public static final String Nutrition_PRODUCTID = "160fa2ae8aea0243160fa2ae8aea0201";
    /**
     * Holds the same string as the default value of PRODUCTID below.
     */
    public static final String PIPE_PRODUCTID = "5249b7cd4b694726a7d953bd60ef3fc8";
    public static final String Fat_PRODUCTID = "160fa2ae8aea0200160fa2ae8aea0201";
    public static final String Kettle_PRODUCTID = "160fa2adcd1cb000160fa2adcd1cb001";
    public static final String Cooking_POT_PRODUCTID = "1607d2afae93fc001607d2afae93fc01";
    public static final String isDeviceCloudMenu = "isDeviceCloudMenu";
    /**
     * The reference is final but the ArrayList itself is mutable; it is filled once by the
     * following static block.
     */
    public static final List<String> TIANJI_PRODUCTID_LIST = new ArrayList<>();
    /**
     * Not final, so the current product can be switched at runtime. Until it is, it equals
     * PIPE_PRODUCTID.
     */
    public static String PRODUCTID = "5249b7cd4b694726a7d953bd60ef3fc8"; //默认产品ID
    static {
        // Adds all twelve product ID constants declared above, one call each, with no duplicates.
        // The order here is the list's iteration order, starting with Nutrition_PRODUCTID at index
        // 0 and ending with Cooking_POT_PRODUCTID at index 11.
        TIANJI_PRODUCTID_LIST.add(Nutrition_PRODUCTID);
        TIANJI_PRODUCTID_LIST.add(Fat_PRODUCTID);
        TIANJI_PRODUCTID_LIST.add(THERMOMETER_PRODUCTID);
        TIANJI_PRODUCTID_LIST.add(Clink_PRODUCTID);
        TIANJI_PRODUCTID_LIST.add(Locker_PRODUCTID);
        TIANJI_PRODUCTID_LIST.add(OutWater_PRODUCTID);
        TIANJI_PRODUCTID_LIST.add(OutWaterV2_PRODUCTID);
        TIANJI_PRODUCTID_LIST.add(Cooker_PRODUCTID);
        TIANJI_PRODUCTID_LIST.add(Yun_PRODUCTID);
        TIANJI_PRODUCTID_LIST.add(PIPE_PRODUCTID);
        TIANJI_PRODUCTID_LIST.add(Kettle_PRODUCTID);
        TIANJI_PRODUCTID_LIST.add(Cooking_POT_PRODUCTID);
    }
    /**
     * TIMER_OFF and TIMER_ON are 0 and 1, so a stored state can be tested directly against these
     * two values.
     */
    public static final int TIMER_OFF = 0;
    public static final int TIMER_ON = 1;
    public static final int TIMER_BUFF_SIZE = 6;
    public static final int TIMER_MAX = 0x13;

    // 微信授权AppID
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    // SharePreference
    public static final String IS_INIT = "isinit";
    /** 用户的type */
    public static final String IN_TYPE = "IN_TYPE";





    /// 用户登录信息
    // 登录名
    public static final String LOGIN_NAME = "LOGIN_NAME";
    // 登录密码
    public static final String LOGIN_PASSWORD = "LOGIN_PASSWORD";
    /**
     * A separate preference key from LOGIN_PASSWORD; the two names map to different stored
     * entries.
     */
    public static final String LOGIN_PW = "LOGIN_PW";
    // 登录服务商
    public static final String LOGIN_PROVIDER_CODE = "LOGIN_PROVIDER_CODE";
    // 用户登录类型   1--qq登录   2--新浪登录  3--普通登录
    public static final String LOGIN_TYPE = "LOGIN_TYPE";
    // 上一次登录的用户名
    public static final String LOGIN_USERNAME = "LOGIN_USERNAME";
    // 用户昵称
    public static final String LOGIN_NICKNAME = "LOGIN_NICKNAME";
    // 用户头像
    public static final String LOGIN_PROFILE_IMAGE_URL = "LOGIN_PROFILE_IMAGE_URL";
    // 用户OPENID
    public static final String LOGIN_OPENID = "LOGIN_OPENID";
    // 用户是否首次登录
    public static final String FIRST_lOGIN = "FIRST_LOGIN";
    // 用户第二次打开app
    public static final String IS_SECOND_OPEN_APP = "IS_SECOND_OPEN_APP";

    /**
     * 连接wifi的名字
     */
    public static final String WIFI_NAME = "WIFI_NAME";

    /**
     * 连接wifi的密码
     */
    public static final String WIFI_PASSWORD = "WIFI_PASSWORD";

    /**
     * 设备MAC
     */
    public static final String DEVICE_MAC = "device-mac";

    /**
     * cooker record food name
     */
    public static final String COOKER_FOOD_NAME = "cooker_food_name";

    /**
     * 当前的登陆的用户ID
     */
    public static final String CUR_USERID = "CUR_USERID";

    /**
     * 当前连接的设备的MAC
     */
    public static final String CUR_DeviceMAC = "CUR_DeviceMAC";

    /**
     * 当前连接的设备的类型
     */
    public static final String CUR_DeviceFlag = "CUR_DeviceFlag";

    /**
     * dashboard conncet device status
     */
    public static final String CLINK_STATUS = "CLINK_STATUS";
    //CLINK血压仪蓝牙设备信息
    public static final String CLINKBLOODDEVICES = "CLINKBLOODDEVICES";


    // 登录/注册页获取短信验证码
    public static final String SEND_SMS = HOST + "/User/sendSms";
    // 文章分类
    public static final String ARTICLE_CLASSIFICATION = HOST + "/Articleclassificationindex/lists";

    //列表页面 {公共接口}
    public static final String ARTICLE_LISTS = HOST + "/Articlemanagementindex/lists";
      //1.健康评测列表
    public static final String ASSESSLIST = HOST + "/Assessindex/lists";
      //2.商城列表
    public static final String GOODS_LISTS = HOST + "/Goodsindex/lists";
    //商品信息
    public static final String GOOD_INDEX_READ = HOST + "/Goodsindex/read";

    //热门关键词
    public static final String HOTKEYWORD = HOST + "/Hotkeywordindex/read";

    //健康评测列表 问题列表
    public static final String ASSESSREAD = HOST + "/Assessindex/read";

    //提交评测
    public static final String ASSESSRECORD = HOST + "/Assessindex/add_record";
    //历史评测记录
    public static final String TIZI_RECORD = HOST + "/Constitutionanalyzerindex/lists";

    // 下单接口
    public static final String ORDER_INDEX_ADD = HOST + "/Orderindex/add";
    // 订单列表
    public static final String ORDER_INDEX_LIST = HOST + "/Orderindex/lists";
    // 订单详情
    public static final String ORDER_INDEX_READ = HOST + "/Orderindex/read";
    /**
     * A generic add endpoint on the same HOST, unlike the resource-specific add paths around it.
     */
    public static final String COMMON_ADD = HOST + "/Common/add";
    //收货人信息
    public static final String CONSIGNEE_ADD =  HOST + "/Consigneeindex/add_consignee";
    //文章详情
    public static final String ARTICLE_DETAIL = HOST_ATICLE + "/article/";
    // 体质分析
    public static final String CONSTITUTIONANALYZERINDEX_QUERY = HOST + "/Constitutionanalyzerindex/lists";
    // 添加体质分析
    public static final String CONSTITUTIONANALYZERINDEX_ADD = HOST + "/Constitutionanalyzerindex/add";
    // 提交分数
    public static final String SUBMIT_SCORE = HOST + "/Constitutionanalyzerindex/add";
    // 积分
    public static final String INTEGRAL_LISTS = HOST + "/task/lists";
    // 完成任务
    public static final String FINISH_TASK = HOST + "/task/task";
    // 任务列表
    public static final String TASK_LIST = HOST + "/task/taskList";
    // 任务详情
    public static final String TASK_READ = HOST + "/task/read";

    //====================健康数据
       //今日动态
    public static final String TODAY_DYNAMIC = HOST + "/Todaydataindex/read";
       //首页健康数据
    public static final String TODAY_DYNAMIC_CALORIES = HOST + "/record_index/recordIndex";

    //-========================================================= 食材搜索相关
      //食材搜索
    public static final String FOOD_LIST_READ = HOST + "/Foodmaterialindex/read";
      //搜索底部列表
    public static final String FOOD_LIST_INDEX = HOST + "/Foodmaterialindex/lists_ingredientcat";
      //食材列表
    public static final String FOOD_LIST_INGREDIENT = HOST + "/Foodmaterialindex/lists_ingredient";

    //-================================================食材 运动添加到饮食运动记录
        //食材添加
    public static final String ADD_EATING_RECORD = HOST + "/Dietrecordindex/add";
        //更新饮食记录
    public static final String UPDATE_EATING_RECORD = HOST + "/Dietrecordindex/update";//修改
        //删除饮食记录
    public static final String DELETE_EATING_RECORD = HOST + "/Dietrecordindex/delete";//删除
        //添加运动记录
    public static final String ADD_SPORT_RECORD = HOST + "/Motionrecordindex/add";
        //更新运动记录
    public static final String UPDATE_SPORT_RECORD = HOST + "/Motionrecordindex/update";//修改
        //删除运动记录
    public static final String DELETE_SPORT_RECORD = HOST + "/Motionrecordindex/delete";//删除
            //饮食列表
    public static final String GET_EATING_HIS_RECORD = HOST + "/Dietrecordindex/lists";
        //获取用户信息
    public static final String GET_USER_INFO = HOST + "/User/getUserinfo";
        //获取运动列表类型
    public static final String SPORTS_CLASSIFICATION = HOST + "/motionrecordindex/motionType";
        //获取相应运动类型的列表
    public static final String SPORTS_LIBRARY = HOST + "/motionrecordindex/motionLists";
        //运动历史记录
    public static final String GET_SPORT_HIS_RECORD = HOST + "/Motionrecordindex/lists";

    //食材等加入收藏
    public static final String ADD_COLLECTION = HOST + "/Collectionlikeindex/adddel_collection";
        //加入或取消收藏
    public static final String COOK_ADD_COLLECTION = HOST + "/Collectionlikeindex/adddel_collection";
        //食材-菜谱点赞
    public static final String COOK_EDITLIKE = HOST + "/cook/editlike";
        //食材-收藏列表
    public static final String USER_COLLECTION_LIST = HOST + "/Collectionlikeindex/lists";
        //菜谱详情
    public static final String COOK_DETAIL = HOST + "/cook/detail";
        //获取功效列表
    public static final String COOK_GET_EFFECT = HOST + "/cook/effect_list";
        // 获取设备列表
    public static final String COOK_GET_EQUIPMENT = HOST + "/cook/getEquipment";

    //-=================================================health target 健康目标
    public static final String HEALTH_SET_TARGET = HOST + "/health_target/setTarget";
    /**
     * Pairs with HEALTH_SET_TARGET: one path writes the target and this one lists targets.
     */
    public static final String HEALTH_TARGET_LISTS = HOST + "/health_target/lists";

    /**
     * The locker ingredient paths here share the Lockeringredientindex prefix, while
     * COOKER_RECORD_LISTS uses Lockerrecordindex.
     */
    public static final String COOKER_COUNT = HOST + "/Lockeringredientindex/count";
    public static final String COOKER_ADD_FOOD = HOST + "/Lockeringredientindex/add";
    public static final String COOKER_UPDATE_FOOD = HOST + "/Lockeringredientindex/update";
    /**
     * Full URL for the same path that COOKER_RECODERD_LISTS below keeps without a host, for code
     * that adds its own host.
     */
    public static final String COOKER_RECORD_LISTS = HOST + "/Lockerrecordindex/lists";
    /**
     * Uses the lowercase cook controller, like the COOK_* endpoints above.
     */
    public static final String FOOD_DATABASE_COOK_INDEX = HOST + "/cook/index";
    // 相对路径，不含主机地址
    public static final String COOKER_RECODERD_LISTS = "/Lockerrecordindex/lists";
    // KEY
    public static final String KEY = "key";

    // ========================================= Blood Pressure 血压
    public static final String BLOOD_PRESSURE_PRESSURERECORD = HOST + "/blood_pressure/pressureRecord";
    /**
     * Listing counterpart of BLOOD_PRESSURE_PRESSURERECORD on the same blood_pressure path.
     */
    public static final String BLOOD_PRESSURE_LISTS = HOST + "/blood_pressure/lists";

    // 推荐运动与饮食
    public static final String RECOMMEND_MOTION  = HOST + "/recommend_motion/recommendMotion";
    /**
     * Sits beside RECOMMEND_MOTION but on its own recommend_diet path.
     */
    public static final String RECOMMEND_DIET = HOST + "/recommend_diet/recommendMenu";

    // 喝水
    public static final String All_drink_num_today = "All_drink_num_today";
    /**
     * A preference key, not a URL; it is stored next to All_drink_num_today.
     */
    public static final String KEY_IS_ADDED = "is_added_drink_time";

    // 体脂分享页
    public static final String SHARE_TZ = "http://api.vendor.example/shared/fatWeigh/index.html";
    // ====================================== sport table 运动库
    public static final int PAGE_SIZE_MAX = 10000;
    /**
     * The sport_scheme paths are all built on HOST. SPORT_HISTORY_DELETE is the exception: it
     * reuses the Motionrecordindex delete path.
     */
    public static final String SPORT_COUNT  = HOST + "/sport_scheme/sportCount";
    public static final String SPORT_HISTORY_RECORD  = HOST + "/sport_scheme/historyRecord";
    /**
     * Identical string to DELETE_SPORT_RECORD, so deleting from sport history and from motion
     * records calls one endpoint.
     */
    public static final String SPORT_HISTORY_DELETE  = HOST + "/Motionrecordindex/delete";
    public static final String SPORT_HISTORY_READ  = HOST + "/sport_scheme/read";
    public static final String SPORT_SCHEME_MOTION_RECORD = HOST + "/sport_scheme/motionRecord";
    public static final String SPORT_SCHEME_LISTS = HOST + "/sport_scheme/lists";
    // ============================================ bind phone or email绑定手机或邮箱
    public static final String BIND_PHONE = "bind_phone";
    /**
     * Marker values for choosing between binding a phone and an email; the two strings must stay
     * different so the choice can be told apart.
     */
    public static final String BIND_EMAIL = "bind_email";

    /**
     * 起始选择年份
     */
    public static final int SELECT_YEAR_START = 1950;

    /**
     * The same URL as FOOD_LIST_INGREDIENT and INGREDIENTS_CLASSIFICATION; all three names call
     * one endpoint.
     */
    public static final String GET_FOOD_LIST = HOST + "/Foodmaterialindex/lists_ingredient";
    // 获取分类食材
    public static final String INGREDIENTS_CLASSIFICATION = HOST + "/Foodmaterialindex/lists_ingredient";
    /**
     * The same URL as FOOD_LIST_INDEX.
     */
    public static final String LIST_OF_INGREDIENTS = HOST + "/Foodmaterialindex/lists_ingredientcat";

    /**
     * A key string only; its meaning depends on the code that stores and reads it.
     */
    public static final String WELCOME_KEY = "welcome_key";

    // 加号食材入口类型
    public static final String IS_FROM_COOKER_INGREDIENT = "is_from_cooker_ingredient";

    // 智能锅
    public static final int RES_ADD_OR_EDIT_FFOD = 3;
    /**
     * REQ_ADD_FOOD (1) and REQ_EDIT_FOOD (2) must differ from each other so a returned result can
     * be matched to the request that started it; RES_ADD_OR_EDIT_FFOD (3) serves both.
     */
    public static final int REQ_EDIT_FOOD = 2;
    public static final int REQ_ADD_FOOD = 1;

    /**
     * The defaults lie inside their ranges: 60.0 is between WEIGHT_MIN 30 and WEIGHT_MAX 130, and
     * 170 is between HEIGHT_MIN 80 and HEIGHT_MAX 220. The static block below uses these bounds to
     * size the picker label arrays.
     */
    public static final float WEIGHT_DEFAULT = 60.0F;
    public static final int WEIGHT_MAX = 130;
    public static final int WEIGHT_MIN = 30;
    public static final int HEIGHT_DEFAULT = 170;
    public static final int HEIGHT_MAX = 220;
    public static final int HEIGHT_MIN = 80;

    /**
     * The endpoint that returns a fresh token; the keys for stored tokens are ACCESS_TOKEN,
     * REFRESH_TOKEN and SP_TOKEN further down.
     */
    public static final String UPDATE_TOKEN = HOST + "/User/getToken";

    // 获取食材菜谱(同步食材库)
    public static final String LOCKER_INGREDIENT_INDEX = HOST + "/Lockeringredientindex/lists";

    /**
     * A key string for a stored or passed warranty object, not a URL.
     */
    public static final String WARRANTYBEAN = "WARRANTYBEAN";

    /**
     * Plain action names without the package prefix, unlike the BROADCAST_* actions built from
     * PACKAGE_NAME below.
     */
    public static final String ACTION_UPDATE_GLUCOSE = "ACTION_UPDATE_GLUCOSE";
    public static final String ACTION_UPDATE_EATING = "ACTION_UPDATE_EATING";
    public static final String ACTION_UPDATE_SPORT = "ACTION_UPDATE_SPORT";
    public static final String ACTION_LOGOUT_SUC = "ACTION_LOGOUT_SUC";
    public static final String  ACTION_LOGIN_SUC = "ACTION_LOGIN_SUC";

    /**
     * Mutable and zero until some other code stores the measured screen size; code reading them
     * earlier gets 0.
     */
    public static int ScreenWidth = 0;
    public static int ScreenHeight = 0;
    // App
    public static final String APP_ID = "APP_ID";

    /**
     * APP_ID and APP_KEY are key names under which values are saved, not the values themselves.
     */
    public static final String APP_KEY = "APP_KEY";

    /**
     * Key names for the stored token pieces; EXPIRE_IN sits beside the access and refresh tokens.
     */
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String EXPIRE_IN = "EXPIRE_IN";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";

    /**
     * A separate key from SP_TOKEN, so each names its own stored entry.
     */
    public static final String APPLY_TOKEN = "APPLY_TOKEN";

    /**
     * Key name only; the token itself is stored under it elsewhere.
     */
    public static final String SP_TOKEN = "SP_TOKEN";

    // <Key,Secret,UserInfoStr>

    public static final String SKEY_USER_KEY = "SKEY_USER_KEY";
    /**
     * Together with SKEY_USER_KEY these three keys store the key, the secret and the user info
     * string named in the comment above.
     */
    public static final String SKEY_USER_SECRET = "SKEY_USER_SECRET";
    public static final String SKEY_USER_INFO_STR = "SKEY_USER_INFO_STR";
    // <SysUserInfo>
    public static final String MEMBER = "MEMBER";

    // Key <access_id,access_key>|<appId,authKey>
    public static final String SAVE_ACCESS_ID = "access_id";
    /**
     * Stored key names for the two credential pairs, plus SAVE_PRODUCTID for the product ID in
     * use.
     */
    public static final String SAVE_ACCESS_KEY = "access_key";
    public static final String SAVE_appId = "appId";
    public static final String SAVE_authKey = "authKey";
    public static final String SAVE_PRODUCTID = "pid";

    // type
    public static final int LOGIN_TYPE_QQ = 1;
    /**
     * The numbers match the LOGIN_TYPE comment above: 1 is QQ, 2 is Sina and 3 is a normal login.
     */
    public static final int LOGIN_TYPE_SINA = 2;
    /**
     * Any stored login type outside 1 to 3 matches none of these three constants.
     */
    public static final int LOGIN_TYPE_NORMAL = 3;
    /**
     * 最近登录的帐号
     */
    public static final String LAST_LOGIN_ACCOUNT = "last_login_account";
    /**
     * 最近登录的密码
     */
    public static final String LAST_LOGIN_PASSWORD = "LAST_LOGIN_PASSWORD";
    /**
     * 最近登录的帐号类型
     */
    public static final String LAST_LOGIN_TYPE= "LAST_LOGIN_TYPE";
    /**
     * 最近登录的时间
     */
    public static final String LAST_LOGIN_TIME= "last_login_time";
    /**
     * 最近成功刷新用户信息的时间
     */
    public static final String LAST_REFRESH_TIME = "last_refresh_time";

    /**
     * Calls TianjiApplication.getInstance() while the class is loading. If it returns null at that
     * moment, getPackageName throws and Constant fails to initialize, so this class must not be
     * touched before the application instance exists.
     */
    public static final String PACKAGE_NAME = TianjiApplication.getInstance().getPackageName();
    /**
     * TIMEDUR and AUTO_TIME hold the same value but are separate constants, so either can change
     * alone.
     */
    public static final long TIMEDUR = 5000L;
    public static final long AUTO_TIME = 5000L;

    /**
     * Each action is the package name followed by a suffix, which keeps these action strings
     * specific to this app's package. With a package name of a.b, BROADCAST_EXIT becomes a.b.exit.
     */
    public static final String BROADCAST_ON_BACKTOLIST = PACKAGE_NAME + "._ON_BACKTOLIST";
    public static final String BROADCAST_PERMISSION = PACKAGE_NAME + ".permission.BROADCAST";
    public static final String BROADCAST_ON_START = PACKAGE_NAME + ".onStart";
    public static final String BROADCAST_ON_LOGIN = PACKAGE_NAME + ".xlinkonLogin";
    public static final String BROADCAST_CLOUD_DISCONNECT = PACKAGE_NAME + ".clouddisconnect";
    public static final String BROADCAST_LOCAL_DISCONNECT = PACKAGE_NAME + ".localdisconnect";
    public static final String BROADCAST_RECVPIPE = PACKAGE_NAME + ".recv-pipe";
    public static final String BROADCAST_RECVPIPE_SYNC = PACKAGE_NAME + ".recv-pipe-sync";
    public static final String BROADCAST_DEVICE_CHANGED = PACKAGE_NAME + ".device-changed";
    /**
     * These two, and the two finish actions below, are plain strings without the package prefix.
     */
    public static final String BROADCAST_DEVICE_REMOVE = "BROADCAST_DEVICE_REMOVE";
    public static final String BROADCAST_DEVICE_REMOVE_MAC = "BROADCAST_DEVICE_REMOVE_MAC";
    public static final String BROADCAST_DEVICE_SYNC = PACKAGE_NAME + ".device-sync";
    public static final String BROADCAST_EXIT = PACKAGE_NAME + ".exit";
    public static final String BROADCAST_FINISH_REGISTER = "BROADCAST_FINISH_REGISTER";
    public static final String BROADCAST_FINISH_UPDATE_PASSWORD = "broadcast_finish_update_password";

    public static final String BROADCAST_TIMER_UPDATE = PACKAGE_NAME + "timer-update";
    public static final String BROADCAST_SOCKET_STATUS = PACKAGE_NAME + "socket-status";

    /**
     * Not final, so other code may reassign it.
     */
    public static int ACCEPT_SHARE = 4097;

    /**
     * Like Drink_tg_status below, this is a non-final static String that other code could
     * reassign.
     */
    public static String bead = "bead";

    public static String Drink_tg_status = "Drink_tg_status";
    /**
     * PAGE_NUM is 1 and PAGE_SIZE is 20; PAGE_SIZE_MAX above is a separate, much larger value.
     */
    public static final int PAGE_NUM = 1;
    public static final int PAGE_SIZE = 20;
    public static final String LOGIN_USER_NICK_NAME = "LOGIN_USER_NICK_NAME";
    /**
     * Mutable shared flag that starts false; it changes only when other code assigns it.
     */
    public static boolean isHavePassword = false;

    /**
     * HTTP_NETWORK_ERR is 1 and TIMEOUT is 10; this class itself does not use either value.
     */
    public static final int HTTP_NETWORK_ERR = 1;
    public static final int TIMEOUT = 10;
    /**
     * Mutable shared flag that starts false, like isHavePassword above.
     */
    public static boolean HRForclinkBlood = false;
    // 场景相关
    public static final String SCENE_ADD = HOST + "/scene/addScene"; // 新增
    /**
     * Each scene operation has its own path under /scene on HOST.
     */
    public static final String SCENE_DELETE = HOST + "/scene/delete"; // 删除
    public static final String SCENE_LIST = HOST + "/scene/lists"; // 列表
    public static final String SCENE_READ = HOST + "/scene/read"; // 详情
    public static final String SCENE_UPDATE = HOST + "/scene/update"; // 修改
    public static final String SCENE_GETSTATUS = HOST + "/scene/getStatus"; // 状态
    public static final String SCENE_STOPSCENE = HOST + "/scene/stopScene"; // 停止
    public static final String SCENE_EXESCENE = HOST + "/scene/exeScene"; // 执行
    public static final String SCENE_RECORDLIST = HOST + "/scene/recordList"; // 历史管理列表
    public static final String SCENE_RECORDDETAIL = HOST + "/scene/recordDetail"; // 历史管理详情
    /**
     * Different from ADD_EATING_RECORD_INTENT (100) below, so the two codes stay distinct.
     */
    public static final int ADD_EATING_RECORD_RESULT_INTENT = 101;

    /**
     * Groups the local database name, its version and its table names. Raising DB_VERSION is what
     * changes the stored version number.
     */
    public static class DbConst {
        public static final String DB_NAME = "glycuresis.db";
        public static final int DB_VERSION = 1;

        public static final String TB_SEARCH_FOOD_HIS = "search_food_his";
        /**
         * The table names are plain strings; code that creates tables and code that queries them
         * must use these same names.
         */
        public static final String TB_SPORT_PROJECT = "sport_project";
        public static final String TB_SEARCH_ARTICLE_HIS = "search_article_his";

    }
    /**
     * Key strings; they are never used as URLs.
     */
    public static final String IS_COLLECTION = "is_collection";
    public static final String LOW_TO_HIGH = "low_to_high";
    /**
     * Filled with four localized strings by the static block below, in this order: relax, light
     * labour, middle labour, heavy labour (indices 0 to 3).
     */
    public static final List<String> bodyTypeList = new ArrayList<>();
    /**
     * Both arrays are created by the static block below, and each index maps to a value: index i
     * holds MIN + i.
     */
    public static String[] bodyHeightStrArr;
    public static String[] bodyWeightStrArr;
    static {
        // The length is 220 - 80 + 1 = 141, so entries run from "80" at index 0 to "220" at index
        // 140; a picker index i maps back to a height of 80 + i.
        bodyHeightStrArr = new String[HEIGHT_MAX - HEIGHT_MIN + 1];
        for (int i = 0; i < bodyHeightStrArr.length; i++) {
            bodyHeightStrArr[i] = "" + (HEIGHT_MIN + i);
        }

        // The length is 130 - 30 + 1 = 101, so entries run from "30" at index 0 to "130" at index
        // 100.
        bodyWeightStrArr = new String[WEIGHT_MAX - WEIGHT_MIN + 1];
        for (int i = 0; i < bodyWeightStrArr.length; i++) {
            bodyWeightStrArr[i] = "" + (WEIGHT_MIN + i);
        }

        // Resolves the strings once through the xUtils application context while Constant loads.
        // The list keeps the language in effect at that moment, and loading fails if that context
        // is not yet available.
        bodyTypeList.add(x.app().getString(R.string.relax_status));
        bodyTypeList.add(x.app().getString(R.string.light_labour));
        bodyTypeList.add(x.app().getString(R.string.middle_labour));
        bodyTypeList.add(x.app().getString(R.string.weight_labour));
    }

    /**
     * Key under which the device list is saved, as its trailing comment says.
     */
    public static final String BIND_DEVICES = "BIND_DEVICES";    // save device list

    /**
     * Not final, unlike ADD_EATING_RECORD_RESULT_INTENT (101).
     */
    public static int ADD_EATING_RECORD_INTENT = 100;

    public static final String OPEN_ID = "open_id";
    /**
     * Not final, unlike the neighbouring keys.
     */
    public static String IS_FROM_ADD_RECORD = "isFromAddRecord";
    public static final String PREFERENCE_TYPE = "PREFERENCE_TYPE";

    // 地图应用包名
    public static final String BAIDU_MAP_PACKAGENAME = "com.baidu.BaiduMap";
    /**
     * Package names of the two map apps, kept as plain strings.
     */
    public static final String GAODE_MAP_PACKAGENAME = "com.autonavi.minimap";

    // 商城购物车、订单与地址
    public static final String GET_CART_INFO = HttpManageSan.host + "/index.php/openapi/shop_cart/get_cart_info";
    /**
     * The shop URLs are built from HttpManageSan.host, which the first static block sets. Java
     * evaluates them once, so each holds that host plus its path and ignores any later change to
     * the host.
     */
    public static final String CHANGE_NUM = HttpManageSan.host + "/index.php/openapi/shop_cart/change_num";
    public static final String REMOVE_CART = HttpManageSan.host + "/index.php/openapi/shop_cart/remove_cart";
    public static final String ADD_FAV  = HttpManageSan.host + "/index.php/openapi/shop_goods/add_fav";
    public static final String UPDATE_CART = HttpManageSan.host + "/index.php/openapi/shop_cart/update_cart";
    public static final String OPTION = HttpManageSan.host + "/index.php/openapi/shop_cart/option";
    public static final String GET_ORDER_LIST = HttpManageSan.host + "/index.php/openapi/shop_user/get_order_list";
    public static final String GET_ORDER_DETAIL = HttpManageSan.host + "/index.php/openapi/shop_order/get_order_detail";
    public static final String RE_ADD_CART = HttpManageSan.host + "/index.php/openapi/shop_user/re_add_cart";
    public static final String STATUS_UPDATE = HttpManageSan.host + "/index.php/openapi/shop_order/status_update";
    public static final String RECEIVE = HttpManageSan.host + "/index.php/openapi/shop_order/receive";
    public static final String DEL_ORDER = HttpManageSan.host + "/index.php/openapi/shop_user/del_order";
    public static final String GET_KDNIAO_LOGISTICS = HttpManageSan.host + "/index.php/openapi/shop_order/get_kdniao_logistics";
    public static final String FAVORITE = HttpManageSan.host + "/index.php/openapi/shop_user/favorite";
    public static final String GET_ADDRESS = HttpManageSan.host + "/index.php/openapi/shop_user/get_address";
    public static final String SAVE_ADDRESS = HttpManageSan.host + "/index.php/openapi/shop_user/save_address";
    public static final String GET_ALL_REGIONS = HttpManageSan.host + "/index.php/openapi/shop_user/get_all_regions";
    public static final String DEL_ADDRESS = HttpManageSan.host + "/index.php/openapi/shop_user/del_address";
    // MALL INDEX
    public static final String MALL_INDEX = HttpManageSan.host + "/index.php/openapi/shop_goods/get_cat_list";
    /**
     * The mall search and detail paths share the /index.php/openapi/shop_goods prefix with the
     * other goods calls.
     */
    public static final String MALL_GOODS_SEARCH = HttpManageSan.host + "/index.php/openapi/shop_goods/search_properties_goods";
    public static final String MALL_GOODS_DETAIL = HttpManageSan.host + "/index.php/openapi/shop_goods/get_goods_detail";
    // add cart
    public static final String MALL_ADD_CART = HttpManageSan.host + "/index.php/openapi/shop_goods/add_cart";
    /**
     * Calls the addDel_fav path, which is different from the add_fav path used by ADD_FAV above.
     */
    public static final String MALL_ADD_COLLECTION = HttpManageSan.host + "/index.php/openapi/shop_goods/addDel_fav";
    public static final String MALL_CART_NUM = HttpManageSan.host + "/index.php/openapi/shop_goods/cart_num";
    public static final String MALL_ORDER_NUM  = HttpManageSan.host + "/index.php/openapi/shop_order/get_order_count";
    /**
     * This path, MALL_SUBMIT_ORDER and the payment paths below have no /index.php segment, unlike
     * the other shop URLs.
     */
    public static final String MALL_BUY_NOW = HttpManageSan.host + "/openapi/shop_cart/quickBuy";
    public static final String MALL_SUBMIT_ORDER = HttpManageSan.host + "/openapi/shop_cart/create";
    public static final String MALL_GET_KEYWORD = HttpManageSan.host + "/index.php/openapi/shop_goods/get_keyword";
    /**
     * The two callback URLs below share this openapi prefix and differ only in the payment plugin
     * name.
     */
    public static final String MALL_GET_PAY_PARAM =  HttpManageSan.host + "/openapi/shop_pay/payment";
    public static final String MALL_ALI_PAY_SUC =  HttpManageSan.host + "/openapi/ectools_payment/parse/ectools/ectools_payment_plugin_alipayApp/callback/";
    public static final String MALL_WX_PAY_SUC =  HttpManageSan.host + "/openapi/ectools_payment/parse/ectools/ectools_payment_plugin_wxpayApp/callback/";
}
