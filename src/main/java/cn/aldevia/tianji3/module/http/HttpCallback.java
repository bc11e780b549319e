package cn.aldevia.tianji3.module.http;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.PhoneUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.Gson;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * Base xUtils callback that logs each event and reduces it to two hooks, onSuc and onErr, which
 * subclasses implement. Successes pass straight to onSuc. Errors are sorted: HTTP responses go to
 * onEmptyErrorResult for 404 and to onUnEmptyErrorResult otherwise, and other failures trigger
 * network or timeout toasts. onErr then always runs.
 */
public abstract class HttpCallback<T> implements Callback.CommonCallback<T> {
    private final String TAG = "HttpCallback";
    /**
     * Used only to prefix log lines; it stays empty unless setUrl is called before the request
     * finishes.
     */
    private String url = "";

    @Override
    public void onSuccess(T result) {
        LogUtil.i(url + "\n" + TAG + ".onSuccess : " + result);
        onSuc(result);
    }

    public abstract void onErr(Throwable ex, boolean isOnCallback);

    public abstract void onSuc(T result);

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

        // The whole throwable is serialized with Gson just for this log line.
        LogUtil.e_http(url + "\n" + TAG + ".onError : " + isOnCallback + " " + new Gson().toJson(ex));

        if (ex instanceof HttpException) {
            HttpException httpEx = (HttpException) ex;
            int responseCode = httpEx.getCode();//联网成功的话，根据返回码判断错误。

            //404单独处理
            LogUtil.e_test("isOnCallback =" + isOnCallback + "  " + httpEx.toString());

            try {
                // Both handlers may throw JSONException on a body that is not JSON; that is caught
                // and only printed here, and onErr still runs.
                if (responseCode == 404) {
                    onEmptyErrorResult(httpEx);
                } else {
                    onUnEmptyErrorResult(httpEx);
                }
            } catch (JSONException e) {
                e.printStackTrace();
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

        onErr(ex, isOnCallback);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        LogUtil.d_http(TAG + ".onCancelled : " + cex);
    }

    @Override
    public void onFinished() {
        LogUtil.d_http(TAG + ".onFinished");
    }

    /**
     * 返回码为404时的错误，默认不做处理
     * @param ex
     */
    public void onEmptyErrorResult(HttpException ex) throws JSONException {

    }


    /**
     * 带结果的错误，一般是回调回来了但服务器返回了错误码
     * 如登录失败，注册失败，登出失败等
     * @param ex
     */
    public void onUnEmptyErrorResult(HttpException ex) throws JSONException {
        String errorResult = ex.getResult();
        JSONObject jsonObject = new JSONObject(errorResult);
        if(jsonObject.has("message")){
            String  errStr = jsonObject.getString("message");
        }
    }



    public void setUrl(String url) {
        this.url = url;
    }
}
