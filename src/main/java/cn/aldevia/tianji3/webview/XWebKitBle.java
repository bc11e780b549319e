/*
 * A WebView for the scale pages that enables JavaScript and DOM storage, exposes an
 * XBLEJSInterface to the page as "Xlink", and calls page functions from native code through
 * runJsFunc. Every constructor runs init, which creates the interface, and destroy unregisters it
 * before the view is torn down.
 */
package cn.aldevia.tianji3.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.aldevia.tianji3.utils.LogUtil;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.Map;

/**
 * The web view of the scale's H5 pages: like XWebKit, but its "Xlink" JS object is the BLE
 * bridge XBLEJSInterface, which hands scale data and state to the page through runJsFunc.
 */
public class XWebKitBle extends WebView {
    private Handler mHandler = new Handler();
    private XBLEJSInterface xjsInterface;

    public XWebKitBle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public XWebKitBle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XWebKitBle(Context context) {
        super(context);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        xjsInterface = new XBLEJSInterface(this);
        // The page sees the bridge as the global JavaScript object Xlink.
        this.addJavascriptInterface(xjsInterface, "Xlink");
        // Setting a plain WebViewClient makes links load inside this view instead of going to a
        // browser.
        this.setWebViewClient(new WebViewClient());
    }

    /**
     * 调用js方法
     *
     * @param func js方法名
     * @param args js参数，集合会转化成json对象
     */
    public void runJsFunc(final String func, Object... args) {
        // Builds a comma-separated JS argument list. A null becomes the string 'null', strings,
        // maps and collections become JSON, so strings arrive quoted and escaped, and other values
        // use toString. runJsFunc("f", "a", 3) gives f("a",3).
        String parm = "";
        for (Object p : args) {
            if (p == null) {
                parm += "'null',";
            } else if (p instanceof String || p instanceof Map || p instanceof Collection) {
                parm += new Gson().toJson(p) + ",";
            } else {
                parm += p.toString() + ",";
            }
        }
        if (parm.length() > 0) {
            // Drops the trailing comma; with no arguments parm stays empty and the call becomes
            // f().
            parm = parm.substring(0, parm.length() - 1);
        }
        final String parmdata = parm;
        // loadUrl runs through the handler that was created on the thread that built the view, so
        // this method can be called from any thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                XWebKitBle.this.loadUrl("javascript:" + func + "(" + parmdata + ")");
            }
        });
        LogUtil.LogXlink(String.format("runJsFunc:%s(%s)", func, parm));
    }

    @Override
    public void destroy() {
        xjsInterface.unRegister();
        super.destroy();
    }
}
