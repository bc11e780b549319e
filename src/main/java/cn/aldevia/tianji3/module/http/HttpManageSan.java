/*
 * Wraps the account and product endpoints of a web API in typed calls. Each public method fills an
 * ordered parameter map and passes it to post or get. These encode it with form and hand it to
 * send, which forwards the request to HttpManage.call and turns the reported status into calls on
 * the caller's ResultCallback. Every endpoint URL is built from the static host at call time, so
 * host must be set before any request is made. requestByPost skips form and serialises a caller's
 * RequestParams instead.
 */
package cn.aldevia.tianji3.module.http;

import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 商城后台（host 由 Constant 设定）的帐号与产品接口：表单 POST/GET，响应为 JSON（帐号接口带 response_code，0 为成功）。
 * 结果在主线程回调：2xx 交给 onSuccess，其余状态交给 onError（code 为 HTTP 状态，msg 为 response_msg 或响应正文），
 * 没有收到响应时 error 为 null；之后都会调用 onFinish。
 */
public class HttpManageSan {
    /**
     * Read each time an endpoint URL is built, so a change affects only requests made afterwards.
     */
    public static String host;

    private static HttpManageSan instance;

    /**
     * Creates the shared instance on first use; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized HttpManageSan getInstance() {
        if (instance == null) {
            instance = new HttpManageSan();
        }
        return instance;
    }

    /**
     * For each request, send calls onError or onSuccess, then always onFinish; onFinish does
     * nothing unless overridden.
     */
    public abstract static class ResultCallback<T> {
        public abstract void onError(Header[] headers, Error error);

        public abstract void onSuccess(int code, T response);

        public void onFinish() {
        }
    }

    /**
     * Built by send for non-2xx replies, holding the HTTP status and the text chosen by message.
     */
    public static class Error {
        private int code;
        private String msg;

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

    /**
     * 帐号接口的响应，userinfo 为帐号资料
     */
    public static class EesponseEntity<T> {
        private int response_code;
        private String response_msg;
        private String login_account;
        private String nick_name;
        private String phone;
        private String email;
        private String token;
        private String sign;
        private String sign_type;
        private T userinfo;

        public int getResponse_code() {
            return response_code;
        }

        public String getResponse_msg() {
            return response_msg;
        }

        public String getLogin_account() {
            return login_account;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getToken() {
            return token;
        }

        public String getSign() {
            return sign;
        }

        public String getSign_type() {
            return sign_type;
        }

        public T getUserinfo() {
            return userinfo;
        }

        /**
         * Leaves out token, sign, sign_type and userinfo, so logging an entity does not print
         * them.
         */
        @Override
        public String toString() {
            return "EesponseEntity{response_code=" + response_code + ", response_msg='" + response_msg
                    + "', login_account='" + login_account + "', nick_name='" + nick_name + "', phone='" + phone
                    + "', email='" + email + "'}";
        }
    }

    // ---------------- 帐号 ----------------

    /**
     * 帐号资料 {"response_code", "userinfo": {name, email, mobile…}}
     */
    public void queryInfo(String token, ResultCallback<String> callback) {
        // LinkedHashMap keeps insertion order, so form writes the parameters in the order they are
        // put here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("token", token);
        post(host + "/index.php/openapi/xlink_user/query_info", params, callback);
    }

    /**
     * 修改资料，text 为资料的 JSON 文本
     */
    public void editInfo(String token, String text, ResultCallback<String> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("token", token);
        params.put("info", text);
        post(host + "/index.php/openapi/xlink_user/edit_info", params, callback);
    }

    /**
     * 发验证码到手机号或邮箱
     */
    public void getVcode(String account, String type, ResultCallback<String> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("account", account);
        params.put("type", type);
        post(host + "/index.php/openapi/xlink_user/get_vcode", params, callback);
    }

    /**
     * 用验证码绑定手机号或邮箱
     */
    public void activationreset(String token, String account, String code, ResultCallback<String> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("token", token);
        params.put("account", account);
        params.put("vcode", code);
        post(host + "/index.php/openapi/xlink_user/activation_reset", params, callback);
    }

    /**
     * 设置登录密码（当前帐号）
     */
    public void resetpassword(String password, ResultCallback<String> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        // Unlike the other account calls, the token is read from the stored SP_TOKEN value instead
        // of being passed in.
        params.put("token", SharedPreferencesUtil.queryValue("SP_TOKEN"));
        params.put("password", password);
        post(host + "/index.php/openapi/xlink_user/reset_password", params, callback);
    }

    // ---------------- 产品 ----------------

    /**
     * 产品分类 {"data":[{cat_id, cat_name}]}
     */
    public void getProductTypes(ResultCallback<String> callback) {
        get(host + "/index.php/openapi/shop_goods/get_product_cat", new LinkedHashMap<String, String>(), callback);
    }

    /**
     * 分类下的产品 {"response_code":"200", "data":{"goodsData":[...]}}
     */
    public void getProductsListByType(String pageSize, String pageNum, String productType, ResultCallback<String> callback) {
        // With productType "3", pageSize "10" and pageNum "1", get requests
        // ...get_product_list?cat_id=3&page_size=10&page_num=1.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cat_id", productType);
        params.put("page_size", pageSize);
        params.put("page_num", pageNum);
        get(host + "/index.php/openapi/shop_goods/get_product_list", params, callback);
    }

    public void getProductDetail(String id, ResultCallback<String> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("goods_id", id);
        get(host + "/index.php/openapi/shop_goods/get_product_detail", params, callback);
    }

    /**
     * 向任意地址 POST 表单
     */
    public void requestByPost(String url, RequestParams requestParams, ResultCallback<String> callback) {
        try {
            // The entity's bytes are copied into memory so send can take a plain body; a null
            // content type is passed on as null.
            HttpEntity entity = requestParams.getEntity(null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entity.writeTo(out);
            send("POST", url, entity.getContentType() == null ? null : entity.getContentType().getValue(),
                    out.toByteArray(), callback);
        } catch (IOException e) {
            // A serialisation failure reaches the caller the same way as a request with no
            // response: onError with both arguments null, then onFinish.
            callback.onError(null, null);
            callback.onFinish();
        }
    }

    // ---------------- 请求 ----------------

    private void post(String url, Map<String, String> params, ResultCallback<String> callback) {
        // Parameters travel as a URL-encoded form body, declared as UTF-8.
        send("POST", url, "application/x-www-form-urlencoded; charset=UTF-8", form(params).getBytes(), callback);
    }

    private void get(String url, Map<String, String> params, ResultCallback<String> callback) {
        String query = form(params);
        // An empty map yields an empty query, so no trailing "?" is added, as for getProductTypes.
        send("GET", query.isEmpty() ? url : url + "?" + query, null, null, callback);
    }

    private void send(String method, String url, String contentType, byte[] body, final ResultCallback<String> callback) {
        // No extra request headers are sent; the empty map only fills the headers argument.
        HttpManage.call(method, url, new LinkedHashMap<String, String>(), contentType, body, new HttpManage.Done() {
            @Override
            public void done(int status, Header[] headers, String response) {
                // A negative status means no HTTP status was obtained; handlers must allow for
                // both headers and error being null.
                if (status < 0) {
                    callback.onError(null, null);
                } else if (status / 100 == 2) {
                    callback.onSuccess(status, response);
                } else {
                    // A 404 with body {"response_msg":"not found"} gives Error(404, "not found");
                    // a plain-text body becomes the message as is.
                    callback.onError(headers, new Error(status, message(response)));
                }
                // Runs after either branch, so callers can clear loading state in one place.
                callback.onFinish();
            }
        });
    }

    /**
     * Picks the error text: response_msg when the body is a JSON object that has that key,
     * otherwise the whole body.
     */
    private static String message(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("response_msg")) {
                return json.getString("response_msg");
            }
        } catch (Exception e) {
            // not JSON: the body itself is the message
        }
        // Also reached for JSON objects without response_msg and for bodies that fail to parse,
        // such as plain text or a JSON array.
        return response;
    }

    /**
     * Joins URL-encoded key=value pairs with "&"; a null value is sent as an empty string, so
     * {token:"a b", info:null} becomes "token=a+b&info=".
     */
    private static String form(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
