/*
 * Shows the shop as a full-screen web page. It loads the auto-login address with the token stored
 * under SP_TOKEN, with caching off, and the back key steps back through the page history before
 * the screen closes.
 */
package cn.aldevia.tianji.ui.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.webview.XWebKit;

public class MallActivity extends Activity {
    private XWebKit webView;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        initView1();
    }

    protected void initView1() {
        initwebView();
    }

    protected void initwebView() {
        webView = (XWebKit) findViewById(R.id.view_webview);
        // LOAD_NO_CACHE sends every load to the network, so the auto-login page is not served from
        // the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The token is read once, at creation, so a token saved later only takes effect when this
        // screen is created again.
        String host = "https://www.mall-shop.example/index.php/openapi/xlink_user/autologin?token="+SharedPreferencesUtil.queryValue("SP_TOKEN");
        webView.loadUrl(host);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //响应回退
        //按返回页面状态后退 不退出
        LogUtil.LogUeser("keyCode: " + keyCode);
        // Back goes to the previous web page while there is one; otherwise the default handling
        // closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
