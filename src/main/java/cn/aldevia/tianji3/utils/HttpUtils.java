/*
 * Builds every request the same way: `createParams` sets the timeout and puts the map into the
 * body or the query string, then one token is added. The callback is given the URL, and xUtils3
 * sends the request. Tianji requests carry the user token under "user_token". Mall requests carry
 * the stored mall token under "token". POST methods return the handle for cancelling; GET methods
 * return nothing.
 */
package cn.aldevia.tianji3.utils;

import android.text.TextUtils;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;

import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求工具（xUtils3）。天机后台的请求都带上登录用户的 user_token；带 _SP 的请求发往商城后台，带上商城的
 * SP_TOKEN。回调都在主线程。
 */
public class HttpUtils {

    /**
     * POST 表单请求
     */
    public static Callback.Cancelable postByMap(String url, Map<String, String> paramsMap, HttpCallback<String> callback) {
        // POST puts every parameter in the form body.
        RequestParams params = createParams(url, paramsMap, true);
        addUserToken(params, true);
        // The callback is told the URL before the request starts.
        callback.setUrl(url);
        return x.http().post(params, callback);
    }

    /**
     * POST 表单请求，同 postByMap
     */
    public static Callback.Cancelable postByMapPlus(String url, Map<String, String> paramsMap, HttpCallback<String> callback) {
        return postByMap(url, paramsMap, callback);
    }

    /**
     * GET 请求，参数放在 url 上
     */
    public static void getByMap(String url, Map<String, String> paramsMap, HttpCallback<String> callback) {
        // GET puts both the parameters and the token on the query string.
        RequestParams params = createParams(url, paramsMap, false);
        addUserToken(params, false);
        callback.setUrl(url);
        x.http().get(params, callback);
    }

    /**
     * 商城后台的 POST 请求
     */
    public static Callback.Cancelable postByMap_SP(String url, Map<String, String> paramsMap, HttpCallback<String> callback) {
        RequestParams params = createParams(url, paramsMap, true);
        // The mall token is used instead of the user token, under a different parameter name.
        addSpToken(params, true);
        callback.setUrl(url);
        return x.http().post(params, callback);
    }

    /**
     * 商城后台的 GET 请求
     */
    public static void getByMap_SP(String url, Map<String, String> paramsMap, HttpCallback<String> callback) {
        RequestParams params = createParams(url, paramsMap, false);
        addSpToken(params, false);
        callback.setUrl(url);
        x.http().get(params, callback);
    }

    /**
     * 分页：已加载的条数够满 nextPage 页（每页 pageSize 条）时认为还有下一页
     */
    public static boolean isHaveNext(int nextPage, int pageSize, List<?> list) {
        // For example, with `nextPage` 2 and `pageSize` 10, 20 loaded items give true and 15 give
        // false; a null list gives false.
        return list != null && list.size() >= nextPage * pageSize;
    }

    /**
     * 是否含有表情符号（基本多文种平面以外的字符及非文本字符）
     */
    public static boolean isContainsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // Only tab, newline, carriage return, NUL and the ranges 0x20–0xD7FF and 0xE000–0xFFFD
            // count as text. Any surrogate half, as in a character above the basic plane, makes
            // the result true. So does any other control character, or 0xFFFE or 0xFFFF.
            boolean text = c == 0x0 || c == 0x9 || c == 0xA || c == 0xD
                    || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD);
            if (!text) {
                return true;
            }
        }
        return false;
    }

    private static RequestParams createParams(String url, Map<String, String> paramsMap, boolean body) {
        RequestParams params = new RequestParams(url);
        // `Constant.TIMEOUT` is in seconds and xUtils takes milliseconds.
        params.setConnectTimeout(Constant.TIMEOUT * 1000);
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // The `body` flag chooses form body for POST or query string for GET.
                if (body) {
                    params.addBodyParameter(entry.getKey(), entry.getValue());
                } else {
                    params.addQueryStringParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return params;
    }

    private static void addUserToken(RequestParams params, boolean body) {
        String userToken = User.getInstance().getUserToken();
        // With no stored token, the request is sent without one.
        if (!TextUtils.isEmpty(userToken)) {
            if (body) {
                params.addBodyParameter("user_token", userToken);
            } else {
                params.addQueryStringParameter("user_token", userToken);
            }
        }
    }

    private static void addSpToken(RequestParams params, boolean body) {
        // The mall token is read from shared preferences under "SP_TOKEN".
        String spToken = SharedPreferencesUtil.queryValue("SP_TOKEN");
        if (!TextUtils.isEmpty(spToken)) {
            if (body) {
                params.addBodyParameter("token", spToken);
            } else {
                params.addQueryStringParameter("token", spToken);
            }
        }
    }
}
