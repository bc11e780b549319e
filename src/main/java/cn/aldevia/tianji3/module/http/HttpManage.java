/*
 * Sends requests to the XLink cloud: login and user data, subscribed devices, device properties,
 * sharing, upgrades and plugin services. Each public method builds a URL and, where needed, a body
 * map, then passes it to send. send turns the body into JSON and calls request, which adds the
 * token header and hands the work to call. call runs the HTTP exchange on a background thread and
 * posts the status, headers and body back to the main thread. request then sorts the outcome into
 * onSuccess, with the body parsed into the callback's type argument, or onError.
 */
package cn.aldevia.tianji3.module.http;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import cn.aldevia.tianji3.clientUpdate.UpdateInfo;
import cn.aldevia.tianji3.module.bean.ClinkBloodMeasureBean;
import cn.aldevia.tianji3.module.bean.MeasurementsInfo;
import cn.aldevia.tianji3.module.bean.SubscribeDevice;
import cn.aldevia.tianji3.module.bean.SubscribeUsers;
import cn.aldevia.tianji3.module.bean.WarrantyBean;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.user.UserProperty;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kitnew.ble.QNBleDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * XLink 云端接口：用户（第三方登录、用户信息与扩展属性）、订阅的设备、设备扩展属性、分享、固件升级与插件服务。
 * 除登录外都带 Access-Token（插件服务带 APPLY_TOKEN）。结果在主线程回调：2xx 交给 onSuccess（按回调的类型参数
 * 解析），其余状态把 {"error":{"code","msg"}} 解析成 Error 交给 onError；没有收到响应时 error 为 null。
 */
public class HttpManage {
    /**
     * XLink 云端
     */
    public static final String HOST = "http://api2.xlink.example";

    /**
     * Used as both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * A cached pool gives each request an idle thread or a new one. Its threads are daemons, so
     * they do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpManage");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static HttpManage instance;

    /**
     * Used on the caller's thread to serialize bodies and on the main thread to parse responses. A
     * default Gson like this one leaves null fields out of the JSON it writes.
     */
    private final Gson gson = new Gson();

    public static synchronized HttpManage getInstance() {
        if (instance == null) {
            instance = new HttpManage();
        }
        return instance;
    }

    /**
     * 请求结果回调，T 由子类的类型参数决定（String 时为原始响应）
     */
    public abstract static class ResultCallback<T> {
        /**
         * The type that request parses a 2xx body into. When it is String, the raw body is passed
         * through unparsed.
         */
        private final Type type;

        /**
         * Reads the first type argument of the direct superclass. For example, new
         * ResultCallback<List<SubscribeDevice>>() {...} yields List<SubscribeDevice>, so Gson
         * parses a JSON array. A superclass that is not parameterized falls back to String.
         */
        public ResultCallback() {
            Type superclass = getClass().getGenericSuperclass();
            type = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
        }

        /**
         * Both arguments are null when no response arrived at all.
         */
        public abstract void onError(Header[] headers, Error error);

        /**
         * code is the HTTP status, such as 200 or 201.
         */
        public abstract void onSuccess(int code, T response);
    }

    /**
     * 云端返回的错误
     */
    public static class Error {
        /**
         * This is the cloud's own error code when the error body could be parsed, and the HTTP
         * status otherwise.
         */
        private int code;
        private String msg;

        public Error() {
        }

        public Error(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return "Error{code=" + code + ", msg='" + msg + "'}";
        }
    }

    // ---------------- 用户 ----------------

    /**
     * 第三方登录（天机帐号的 open_id 与 token），返回 access_token、refresh_token、expire_in、user_id、authorize
     */
    public void thirdLogin(String source, String openId, String token, String name, ResultCallback<String> callback) {
        // LinkedHashMap keeps the keys in insertion order, so the JSON fields come out in this
        // order.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("source", source);
        body.put("open_id", openId);
        body.put("access_token", token);
        body.put("name", name);
        // The token is null, so this login request carries no Access-Token header.
        send("POST", HOST + "/v2/user_auth_third", null, body, callback);
    }

    /**
     * 用 refresh_token 换新的 access_token
     */
    public void refreshToken(String refreshToken, ResultCallback<String> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("refresh_token", refreshToken);
        // The current access token is sent in the header, alongside the refresh token in the body.
        send("POST", HOST + "/v2/user/token/refresh", accessToken(), body, callback);
    }

    public void getUserInfo(int userId, ResultCallback<String> callback) {
        send("GET", HOST + "/v2/user/" + userId, accessToken(), null, callback);
    }

    /**
     * 修改云端昵称
     */
    public void setUserInfo(int userId, String nickname, ResultCallback<String> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("nickname", nickname);
        send("PUT", HOST + "/v2/user/" + userId, accessToken(), body, callback);
    }

    /**
     * 用户扩展属性（家庭成员 members 存在这里）
     */
    public void getUserProperty(int userId, ResultCallback<String> callback) {
        send("GET", HOST + "/v2/user/" + userId + "/property", accessToken(), null, callback);
    }

    public void setUserProperty(UserProperty property, int userId, ResultCallback<String> callback) {
        // getNetString is expected to return JSON text. send passes a String body through without
        // serializing it again.
        send("PUT", HOST + "/v2/user/" + userId + "/property", accessToken(), property.getNetString(), callback);
    }

    /**
     * 上传头像（PNG）
     */
    public void setHeaderView(byte[] png, ResultCallback<String> callback) {
        // Uses request directly, so the raw PNG bytes go out as image/png rather than JSON. The
        // path uses the stored APP_ID value.
        request("POST", HOST + "/v2/user/" + SharedPreferencesUtil.queryIntValue("APP_ID") + "/avatar/upload",
                accessToken(), "image/png", png, callback);
    }

    // ---------------- 订阅的设备 ----------------

    public void getSubscribeList(int userId, int version, ResultCallback<List<SubscribeDevice>> callback) {
        send("GET", HOST + "/v2/user/" + userId + "/subscribe/devices?version=" + version, accessToken(), null, callback);
    }

    public void unsubscribe(int userId, int deviceId, ResultCallback<String> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("device_id", deviceId);
        send("POST", HOST + "/v2/user/" + userId + "/unsubscribe", accessToken(), body, callback);
    }

    /**
     * 订阅该设备的用户列表 {"count", "list":[{user_id, role, nickname, from_id}]}，role 为 0 的是管理员
     */
    public void getSubscribeUsers(int userId, int deviceId, ResultCallback<SubscribeUsers> callback) {
        // The device id goes in the path and the user id in the query.
        send("GET", HOST + "/v2/device/" + deviceId + "/subscribe/users?user_id=" + userId, accessToken(), null, callback);
    }

    /**
     * 在产品下注册设备（蓝牙设备用虚拟 MAC），返回 device_id、product_id
     */
    public void registerDevice(String productId, String name, String mac, ResultCallback<String> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("mac", mac);
        body.put("name", name);
        send("POST", HOST + "/v2/product/" + productId + "/device", accessToken(), body, callback);
    }

    // ---------------- 设备扩展属性 ----------------

    /**
     * 蓝牙设备注册后记下它的真实 MAC 和名字（mac 为注册用的虚拟 MAC）
     */
    public void setdeviceProperty(String productId, int deviceId, String mac, String name, QNBleDevice device,
                                  ResultCallback<String> callback) {
        setBleDeviceProperty(productId, deviceId, mac, name, device.getMac(), callback);
    }

    public void setdeviceProperty(String productId, int deviceId, String mac, String name, BluetoothDevice device,
                                  ResultCallback<String> callback) {
        setBleDeviceProperty(productId, deviceId, mac, name, device.getAddress(), callback);
    }

    private void setBleDeviceProperty(String productId, int deviceId, String virMac, String name, String bleMac,
                                      ResultCallback<String> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("mac", bleMac);
        body.put("vir_mac", virMac);
        // The key is built from the virtual MAC; for example, a virtual MAC of AA0011 gives the
        // key "AA0011name".
        body.put(virMac + "name", name);
        setProperty(productId, deviceId, body, callback);
    }

    /**
     * 设备改名
     */
    public void setdeviceProperty(Device device, String name, ResultCallback<String> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("name", name);
        setProperty(device.getProductID(), device.getDeviceID(), body, callback);
    }

    /**
     * 设置设备的一个属性
     */
    public void setdeviceNotAdrProperty(Device device, String key, String value, ResultCallback<String> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        // The key is chosen by the caller, so any single property can be set through this method.
        body.put(key, value);
        setProperty(device.getProductID(), device.getDeviceID(), body, callback);
    }

    /**
     * 血压计最近一次测量
     */
    public void setdevicePropertyMessge(String productId, int deviceId, ClinkBloodMeasureBean message,
                                        ResultCallback<String> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        // Gson writes the bean as a nested JSON object under "message".
        body.put("message", message);
        setProperty(productId, deviceId, body, callback);
    }

    /**
     * 设备的测量记录
     */
    public void setdevicePropertyMeasurements(String productId, int deviceId, List<MeasurementsInfo> measurements,
                                              ResultCallback<String> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        // The list becomes a JSON array under "measurements".
        body.put("measurements", measurements);
        setProperty(productId, deviceId, body, callback);
    }

    public void getdeviceProperty(Device device, ResultCallback<String> callback) {
        getdeviceProperty(device.getProductID(), device.getDeviceID(), callback);
    }

    public void getdeviceProperty(String productId, int deviceId, ResultCallback<String> callback) {
        send("GET", HOST + "/v2/product/" + productId + "/device/" + deviceId + "/property", accessToken(), null, callback);
    }

    /**
     * Every property setter above ends here, as a PUT of the map to the device's property path.
     */
    private void setProperty(String productId, int deviceId, Map<String, Object> body, ResultCallback<String> callback) {
        send("PUT", HOST + "/v2/product/" + productId + "/device/" + deviceId + "/property", accessToken(), body, callback);
    }

    // ---------------- 分享 ----------------

    /**
     * 生成二维码分享，返回 invite_code
     */
    public void shareDevice(int deviceId, ResultCallback<String> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("device_id", deviceId);
        // The QR-code share and the account share send the same expire value and differ only in
        // mode and in the user key.
        body.put("expire", 7200);
        body.put("mode", "qrcode");
        send("POST", HOST + "/v2/share/device", accessToken(), body, callback);
    }

    /**
     * 分享给指定帐号（用户 ID、手机号或邮箱）
     */
    public void shareDevice(String user, int deviceId, ResultCallback<String> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("user", user);
        body.put("device_id", deviceId);
        body.put("expire", 7200);
        body.put("mode", "app");
        send("POST", HOST + "/v2/share/device", accessToken(), body, callback);
    }

    /**
     * 与自己有关的分享记录
     */
    public <T> void getShareList(ResultCallback<T> callback) {
        // The caller picks T, so the share list can be parsed into any type or taken as raw text.
        send("GET", HOST + "/v2/share/device/list", accessToken(), null, callback);
    }

    public void acceptShare(String inviteCode, ResultCallback<String> callback) {
        shareAction("accept", inviteCode, callback);
    }

    public void denyShare(String inviteCode, ResultCallback<String> callback) {
        shareAction("deny", inviteCode, callback);
    }

    public void cancalShareUrl(String inviteCode, ResultCallback<String> callback) {
        shareAction("cancel", inviteCode, callback);
    }

    /**
     * The action word becomes the last path segment; for example, "accept" posts to
     * /v2/share/device/accept.
     */
    private void shareAction(String action, String inviteCode, ResultCallback<String> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("invite_code", inviteCode);
        send("POST", HOST + "/v2/share/device/" + action, accessToken(), body, callback);
    }

    // ---------------- 固件与 APP 升级 ----------------

    /**
     * 设备固件版本 {"current", "newest", "description"}
     */
    public void checkUpdate(Device device, ResultCallback<String> callback) {
        send("POST", HOST + "/v2/upgrade/device/check", accessToken(), deviceBody(device), callback);
    }

    public void upgrade(Device device, ResultCallback<String> callback) {
        send("POST", HOST + "/v2/upgrade/device", accessToken(), deviceBody(device), callback);
    }

    /**
     * 最新的 APP 版本 {"version", "url"}
     */
    public void checkVersion(ResultCallback<UpdateInfo> callback) {
        send("GET", HOST + "/v2/app/version?platform=android", accessToken(), null, callback);
    }

    /**
     * Builds the shared body of checkUpdate and upgrade from the device's product and device ids.
     */
    private Map<String, Object> deviceBody(Device device) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("product_id", device.getProductID());
        body.put("device_id", device.getDeviceID());
        return body;
    }

    // ---------------- 插件服务（菜谱、推荐食材、延保） ----------------

    /**
     * 菜谱插件的访问令牌 {"access_token"}，调用方存为 APPLY_TOKEN
     */
    public void getApplyToken(ResultCallback<String> callback) {
        // The body is null, so the POST goes out with no Content-Type and no request body.
        send("POST", HOST + "/v2/plugin/recipe/apply_token", accessToken(), null, callback);
    }

    /**
     * 延保插件的访问令牌 {"access_token"}
     */
    public void getApplyToken2(ResultCallback<String> callback) {
        send("POST", HOST + "/v2/plugin/warranty/apply_token", accessToken(), null, callback);
    }

    /**
     * 按名字查菜谱 {"list":[{name, instructions, images}]}
     */
    public void getCookBookInfo(String name, ResultCallback<String> callback) {
        // The plugin token goes in the same Access-Token header that request uses for the user
        // token.
        send("GET", HOST + "/v2/plugin/recipe/recipes?name=" + encode(name), applyToken(), null, callback);
    }

    /**
     * 推荐食材 {"total", "list"}，num 为偏移
     */
    public void getInfo(String key, int num, ResultCallback<String> callback) {
        // getInfo sends num as offset, and getInfo1 sends it as page. Otherwise the two requests
        // are the same.
        send("GET", HOST + "/v2/plugin/recipe/foods?key=" + encode(key) + "&offset=" + num, applyToken(), null, callback);
    }

    /**
     * 推荐食材 {"total", "list"}，num 为页码
     */
    public void getInfo1(String key, int num, ResultCallback<String> callback) {
        send("GET", HOST + "/v2/plugin/recipe/foods?key=" + encode(key) + "&page=" + num, applyToken(), null, callback);
    }

    /**
     * 延保单 {"count", "list"}
     */
    public void getWarrantyList(ResultCallback<String> callback) {
        send("GET", HOST + "/v2/plugin/warranty/list", applyToken(), null, callback);
    }

    public void addWarrantyList(WarrantyBean bean, ResultCallback<String> callback) {
        // The bean is serialized with its field names as keys, and null fields are left out.
        send("POST", HOST + "/v2/plugin/warranty/add", applyToken(), bean, callback);
    }

    // ---------------- 请求 ----------------

    private static String accessToken() {
        return SharedPreferencesUtil.queryValue("ACCESS_TOKEN");
    }

    private static String applyToken() {
        return SharedPreferencesUtil.queryValue("APPLY_TOKEN");
    }

    /**
     * Form-encodes a query value as UTF-8; for example, "red bean" becomes "red+bean". A null
     * value is sent as an empty value.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java platforms, so this only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * body 为 null（无正文）、String（已是 JSON）或对象（转成 JSON）
     */
    private <T> void send(String method, String url, String token, Object body, ResultCallback<T> callback) {
        byte[] bytes = null;
        if (body != null) {
            // For example, a map holding nickname "x" becomes {"nickname":"x"}. A String body is
            // assumed to be JSON already and is sent unchanged.
            String json = body instanceof String ? (String) body : gson.toJson(body);
            bytes = json.getBytes(UTF8);
        }
        // A Content-Type is set only when there is a body.
        request(method, url, token, bytes == null ? null : "application/json", bytes, callback);
    }

    private <T> void request(String method, String url, String token, String contentType, byte[] body,
                             final ResultCallback<T> callback) {
        Map<String, String> headers = new LinkedHashMap<>();
        // A null or empty token adds no header, and the request goes out without Access-Token.
        if (token != null && !token.isEmpty()) {
            headers.put("Access-Token", token);
        }
        call(method, url, headers, contentType, body, new Done() {
            @Override
            public void done(int status, Header[] responseHeaders, String response) {
                // A negative status means call got no full response. The exception text it kept is
                // not passed on.
                if (status < 0) {
                    callback.onError(null, null);
                } else if (status / 100 == 2) {
                    T result;
                    try {
                        // An empty body, such as one from a 204, makes gson.fromJson return null,
                        // so onSuccess gets null for any non-String type.
                        result = callback.type == String.class ? (T) response : (T) gson.fromJson(response, callback.type);
                    } catch (RuntimeException e) {
                        // A 2xx body that does not fit the type is reported as an Error with the
                        // HTTP status; for example, Error(200, "response parse error: ...").
                        callback.onError(responseHeaders, new Error(status, "response parse error: " + e.getMessage()));
                        return;
                    }
                    callback.onSuccess(status, result);
                } else {
                    callback.onError(responseHeaders, parseError(status, response));
                }
            }
        });
    }

    private Error parseError(int status, String response) {
        try {
            // Expects a body of the form {"error":{"code":..,"msg":..}}. A missing object or
            // field, or a body that is not JSON, throws and is caught below.
            JsonObject error = gson.fromJson(response, JsonObject.class).getAsJsonObject("error");
            return new Error(error.get("code").getAsInt(), error.get("msg").getAsString());
        } catch (RuntimeException e) {
            // Falls back to the HTTP status and the raw body; for example, a 502 with an HTML body
            // gives Error(502, that HTML).
            return new Error(status, response);
        }
    }

    /**
     * 请求完成（在主线程）：status 为 -1 表示没有收到响应
     */
    interface Done {
        void done(int status, Header[] headers, String response);
    }

    /**
     * 在后台线程发出请求，结果交回主线程
     */
    static void call(final String method, final String url, final Map<String, String> headers,
                     final String contentType, final byte[] body, final Done done) {
        // Package-private and static, so other classes in this package can run raw requests
        // without the JSON and token handling in request.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 unless the whole exchange succeeds, because status is assigned only
                // after the body has been read.
                int status = -1;
                String response = null;
                List<Header> responseHeaders = new ArrayList<>();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod(method);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                    // Output is switched on only when there is a body, so a GET request sends
                    // none.
                    if (body != null) {
                        conn.setDoOutput(true);
                        if (contentType != null) {
                            conn.setRequestProperty("Content-Type", contentType);
                        }
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    // A status of 400 or above has its body on the error stream, which can be
                    // null. The null check below then leaves the body empty.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[4096];
                        for (int n; (n = in.read(b)) > 0; ) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                    }
                    // getHeaderFields keeps the status line under a null key, which is skipped
                    // here so every Header has a name.
                    for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                        if (field.getKey() != null) {
                            for (String value : field.getValue()) {
                                responseHeaders.add(new BasicHeader(field.getKey(), value));
                            }
                        }
                    }
                    conn.disconnect();
                    // The body is always decoded as UTF-8, whatever charset the response declares.
                    response = new String(buf.toByteArray(), UTF8);
                    status = code;
                } catch (IOException e) {
                    // The exception text is kept as the response, but status stays -1, so request
                    // reports onError(null, null).
                    response = e.toString();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final int finalStatus = status;
                final String finalResponse = response;
                // Empty when the request failed before the headers were read.
                final Header[] finalHeaders = responseHeaders.toArray(new Header[0]);
                // The result is posted to the main looper, so every Done, and every ResultCallback
                // behind it, runs on the main thread.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        done.done(finalStatus, finalHeaders, finalResponse);
                    }
                });
            }
        });
    }
}
