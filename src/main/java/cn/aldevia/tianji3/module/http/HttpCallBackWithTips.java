/*
 * Wraps the base HTTP callback so that failures show toasts to the user. A success body is parsed
 * first as JSON: only a "status" of 1 reaches onSuc, while any other status shows the server's
 * message and, for some codes, logs the user out. Errors take the same path as the base class,
 * except that a body that cannot be parsed shows a parse-error toast. Subclasses implement onSuc
 * and onErr, as with HttpCallback.
 */
package cn.aldevia.tianji3.module.http;

import android.app.Activity;
import android.content.Intent;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.PhoneUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 请求出错时弹出提示信息的回调
 */
public abstract class HttpCallBackWithTips<T> extends HttpCallback<T> {
    private final String TAG = "HttpCallBackWithTips";

    /**
     * Only set by the one-argument constructor; without it, a logout status shows its toast but
     * does not clear the user or reopen the main screen.
     */
    private Activity activity;

    public HttpCallBackWithTips() {
        super();
    }

    public HttpCallBackWithTips(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(T result) {
        LogUtil.d_http(TAG + ".onSuccess : " + result);
        // The result is cast to String, so this class works only with callbacks whose type
        // argument is String.
        if (isSuc200((String) result)) {
            //标准的200又包了一层发现错误情况，只能再解析一次了
            onSuc(result);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

        LogUtil.e_http(TAG + ".onError : " + isOnCallback);

        if (ex instanceof HttpException) {
            HttpException httpEx = (HttpException) ex;
            int responseCode = httpEx.getCode();//联网成功的话，根据返回码判断错误。

            //404单独处理
            LogUtil.e_test("isOnCallback =" + isOnCallback + "  " + httpEx.toString());

            try {
                // A 404 goes to onEmptyErrorResult, which is silent here; any other code shows the
                // server's message through onUnEmptyErrorResult.
                if (responseCode == 404) {
                    onEmptyErrorResult(httpEx);
                } else {
                    onUnEmptyErrorResult(httpEx);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showToast(x.app(), R.string.tips_parse_data_error2);
            }

        } else {
            if (ex != null) {
                LogUtil.e_http(TAG + ".onError : " + ex.toString());
            }
            //这里检查网络请求
            if (!PhoneUtils.isNetworkConnected(x.app())) {
                ToastUtils.showToast(x.app(), R.string.tips_no_network);
            } else {
                if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showToast("连接超时");
                }
            }
        }

        // onErr runs after any toast, for every error type, including when parsing the error body
        // failed.
        onErr(ex, isOnCallback);
    }

    /**
     * 过滤后返回true200可以走成功的逻辑
     */
    private boolean isSuc200(String result) {
        boolean isSuc200 = true;
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            String message = jsonObject.getString("message");
            if (status != 1) {
                if("用户凭证错误".equals(message)){//10000+ 10005
                    ToastUtils.showToast("用户已登出，请先登录");
                } else {
                    ToastUtils.showToast(message);
                }

                // 状态码10000~10004：清除用户并跳转登录
                if (activity != null && (status > 9999 && status < 10005)) {
                    // The user is cleared before the logout broadcast and the new screen, so
                    // receivers already see no logged-in user.
                    User.getInstance().clearUser();
                    activity.sendBroadcast(new Intent("ACTION_LOGOUT_SUC"));
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("intentCode", "ERROR_TO_LOGIN");
                    activity.startActivity(intent);
                }
                isSuc200 = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(x.app(), R.string.tips_parse_data_error1);
        }
        return isSuc200;
    }

    /**
     * 返回码为404时的错误，这里不做提示
     *
     * @param ex
     */
    @Override
    public void onEmptyErrorResult(HttpException ex) throws JSONException {
    }

    /**
     * 带结果的错误，一般是回调回来了但服务器返回了错误码
     * 如登录失败，注册失败，登出失败等
     *
     * @param ex
     */
    @Override
    public void onUnEmptyErrorResult(HttpException ex) throws JSONException {
        // A body that is not JSON throws JSONException, which onError catches and turns into the
        // parse-error toast.
        String errorResult = ex.getResult();
        JSONObject jsonObject = new JSONObject(errorResult);
        if (jsonObject.has("message")) {
            String errStr = jsonObject.getString("message");
            ToastUtils.showToast(errStr);
        }
    }


}
