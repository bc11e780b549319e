/*
 * Runs a token refresh loop on a Handler. onStartCommand loads the stored refresh token and calls
 * schedule, which posts refresh to run shortly before the stored expiry. refresh trades the token
 * through HttpManage.refreshToken; on success it stores the new values and calls schedule again,
 * so each success sets up the next run, and errors or unreadable replies retry after RETRY. The
 * static refreshToken is read at each run, so an empty value ends the loop.
 */
package cn.aldevia.tianji3.module.http;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保持 XLink 云端的 ACCESS_TOKEN 有效：在 EXPIRE_IN（秒）到期前用 REFRESH_TOKEN 换新的令牌，并存回
 * ACCESS_TOKEN、REFRESH_TOKEN、EXPIRE_IN。退出登录时停止服务并把 refreshToken 置空。
 */
public class RefreshTokenService extends Service {
    /**
     * 正在使用的 refresh token
     */
    public static String refreshToken;

    /**
     * 提前多少毫秒刷新
     */
    private static final long AHEAD = 60 * 1000L;
    /**
     * 刷新失败后多久重试
     */
    private static final long RETRY = 60 * 1000L;

    /**
     * Created with the looper of the thread that creates the service, so refresh runs on that
     * thread.
     */
    private final Handler handler = new Handler();

    /**
     * A single Runnable instance, so removeCallbacks can cancel whatever run is pending.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshToken = SharedPreferencesUtil.queryValue("REFRESH_TOKEN");
        schedule();
        // START_STICKY lets the system restart the service after killing it; the intent may then
        // be null, which is fine since it is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(refresh);
        super.onDestroy();
    }

    private void schedule() {
        // Clears any pending run first, so repeated start commands or successes leave only one
        // scheduled refresh.
        handler.removeCallbacks(refresh);
        long expireIn;
        try {
            // EXPIRE_IN is stored in seconds; a missing or non-numeric value (parseLong throws
            // NumberFormatException even for null) counts as 0.
            expireIn = Long.parseLong(SharedPreferencesUtil.queryValue("EXPIRE_IN")) * 1000L;
        } catch (NumberFormatException e) {
            expireIn = 0;
        }
        // For an EXPIRE_IN of 7200 the delay is 7,200,000 − 60,000 = 7,140,000 ms; a zero or very
        // short expiry falls back to RETRY, 60 seconds.
        handler.postDelayed(refresh, Math.max(expireIn - AHEAD, RETRY));
    }

    private void refresh() {
        // Returns without scheduling again, so the loop stays stopped until the next
        // onStartCommand.
        if (TextUtils.isEmpty(refreshToken)) {
            return;
        }
        HttpManage.getInstance().refreshToken(refreshToken, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                LogUtil.e_http("RefreshTokenService : " + error);
                // Retries the same token after a fixed delay, without reading EXPIRE_IN.
                handler.postDelayed(refresh, RETRY);
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The static field is updated first, so the next run uses the new token even
                    // before it is stored.
                    refreshToken = json.getString("refresh_token");
                    SharedPreferencesUtil.keepShared("ACCESS_TOKEN", json.getString("access_token"));
                    SharedPreferencesUtil.keepShared("REFRESH_TOKEN", refreshToken);
                    SharedPreferencesUtil.keepShared("EXPIRE_IN", json.getString("expire_in"));
                    schedule();
                } catch (JSONException e) {
                    // Keys are read one by one, so values stored before the missing key stay saved
                    // while the refresh is retried.
                    handler.postDelayed(refresh, RETRY);
                }
            }
        });
    }
}
