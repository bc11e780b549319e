/*
 * Hosts the mall web pages in an XWebKit view and signs the user in through an auto-login address
 * built from the stored SP_TOKEN. onCreate loads the default page, wires the retry button to load
 * it again, and creates a static Handler through which other code can switch the page to the order
 * list or the address list. The back key walks web history first; with none left, a second press
 * within two seconds closes the app. onDestroy clears and nulls the Handler.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.login.LoginActivity;
import cn.aldevia.tianji3.utils.Base64;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.webview.XWebKit;

public class MallActivity extends BaseActivity {

    /**
     * Static so that code outside the activity can post LOAD_MY_ORDER or LOAD_MY_ADDRESS. It is
     * null before onCreate and after onDestroy, so a sender has to check it first.
     */
    public static Handler mHandler;
    public static int LOAD_MY_ORDER = 1;
    public static int LOAD_MY_ADDRESS = 2;


    private XWebKit webView;

    private String url;

    private View errorView;
    private View loading;

    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    long lastKeyTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);

        initView1();
        initHandler();
    }


    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == LOAD_MY_ORDER) {
                    // Both message kinds build the same auto-login address and differ only in the
                    // Base64-encoded page passed as redirect_uri. Any other what value is ignored.
                    String redirect_uri = Base64.encodeBytes("http://www.mall.example/wap/member-orders.html".getBytes());
                    String url_mall = "https://www.mall.example/index.php/openapi/xlink_user/autologin?token=" + SharedPreferencesUtil.queryValue("SP_TOKEN") + "&redirect_uri=" + redirect_uri;
                    webView.loadUrl(url_mall);
                } else if (msg.what == LOAD_MY_ADDRESS) {
                    String redirect_uri = Base64.encodeBytes("http://www.mall.example/wap/member-receiver.html".getBytes());
                    String url_mall = "https://www.mall.example/index.php/openapi/xlink_user/autologin?token=" + SharedPreferencesUtil.queryValue("SP_TOKEN") + "&redirect_uri=" + redirect_uri;
                    webView.loadUrl(url_mall);
                }
            }
        };
    }

    protected void initView1() {

        initwebView();

        findViewById(R.id.btn_retry).setOnClickListener
                (new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Retry runs the whole setup again, looking up the views and reloading the
                        // auto-login page.
                        initwebView();
                    }
                });
    }


    protected void initwebView() {
        webView = (XWebKit) findViewById(R.id.view_webview);
        // LOAD_NO_CACHE makes every load, retries included, fetch from the network instead of a
        // stored copy.
        webView.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE);

        loading = findViewById(R.id.loading);
        errorView = findViewById(R.id.net_error_view);

        webView.setView(loading, errorView);


        String url_mall = "https://www.mall.example/index.php/openapi/xlink_user/autologin?token=" + SharedPreferencesUtil.queryValue("SP_TOKEN");
        webView.loadUrl(url_mall);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        LogUtil.LogUeser("keyCode: " + keyCode);
        // 只记录不含查询参数的地址，避免把登录令牌写进日志
        String currentUrl = String.valueOf(webView.getUrl());
        Log.e("MallWeb", currentUrl.split("\\?")[0]);


        // Back first steps through web history. Only on the first page does a press count toward
        // exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses 1500 ms apart exit. Presses more than 2000 ms apart each show the toast
            // again and restart the window.
            if (System.currentTimeMillis() - lastKeyTime > 2000) {
                lastKeyTime = System.currentTimeMillis();
                Toast.makeText(TianjiApplication.getInstance(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            } else {
                finish();
                try {
                    // Stops the service held in LoginActivity.tokenServiceIntent, if any, and
                    // clears that static before the process is ended.
                    if (LoginActivity.tokenServiceIntent != null) {
                        stopService(LoginActivity.tokenServiceIntent);
                        LoginActivity.tokenServiceIntent = null;
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                    ActivityManager manager = (ActivityManager) this.
                            getSystemService(Context.ACTIVITY_SERVICE);
                    manager.
                            killBackgroundProcesses(getPackageName());
                    System.exit(0);
                } catch (Exception e) {

                }
            }
        }

        // Back is always reported as handled, even after goBack, so the default back action does
        // not run. Other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Dropping queued messages and the static reference keeps late messages from reaching
            // this WebView and lets the activity be garbage collected.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
