/*
 * A WebView subclass that turns on JavaScript, DOM storage, databases and cache-first loading,
 * exposes an XWIFIJSInterface to pages under the name Xlink, and lets Java code call page
 * functions. runJsFunc converts Java values into a JavaScript argument list and runs the call
 * through the handler. unResister forwards to the interface's unRegister and should be called when
 * the view is done.
 */
package cn.aldevia.tianji3.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.utils.LogUtil;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.Map;

public class XWebKit extends WebView {
    private View load;
    private Context mContext;
    /**
     * Bound to the looper of the constructing thread, normally the UI thread, so posted loadUrl
     * calls run there even when runJsFunc is called from a JavaScript bridge thread.
     */
    private Handler mHandler = new Handler();
    private XWIFIJSInterface xjsInterface;

    public XWebKit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public XWebKit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public XWebKit(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * Replaces the client set in init with one that also receives the loading and network-error
     * views.
     */
    public void setView(View load, View netError) {
        this.load = load;
        this.setWebViewClient(new XWebViewClient(this, load, netError));
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
    private void init() {
        xjsInterface = new XWIFIJSInterface(this);
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置cache模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        String dir = TianjiApplication.getInstance().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();

        webSettings.setGeolocationDatabasePath(dir);

        // 设置HTML5的Storage支持
        webSettings.setDomStorageEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");

        // 添加JS和java对象映射支持 Xlink对象名称
        this.addJavascriptInterface(xjsInterface, "Xlink");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets https pages load http resources on Android 5.0 and later.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        this.setWebViewClient(new XWebViewClient(this));
        this.setWebChromeClient(new XWebChromeClient(this));

    }

    /**
     * 调用js方法
     *
     * @param func js方法名
     * @param args js参数，集合会转化成json对象
     */
    public void runJsFunc(final String func, Object... args) {

        try {
            String parm = "";
            // Strings, maps and collections go through Gson, so strings arrive quoted and escaped
            // and containers arrive as JSON literals. A null becomes the string 'null', and other
            // values use toString. For example, ("cb", {msg:success}, 3) yields
            // javascript:cb({"msg":"success"},3).
            for (Object p : args) {
                if (p == null) {
                    parm += "'null',";
                    continue;
                }
                if (p instanceof String || p instanceof Map || p instanceof Collection) {
                    parm += (new Gson()).toJson(p) + ",";
                } else {
                    parm += p.toString() + ",";
                }
            }
            if (parm.length() > 0) {
                // Drops the trailing comma left by the loop. With no args, parm stays empty and
                // the call becomes func().
                parm = parm.substring(0, parm.length() - 1);
            }

            final String parmdata = parm;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    XWebKit.this.loadUrl("javascript:" + func + "(" + parmdata
                            + ")");
                }
            });
            // Logs when the call is queued, not when it runs.
            LogUtil.LogXlink(String.format("runJsFunc:%s(%s)", func, parm));
        } catch (Exception ex) {
            LogUtil.LogXlink(String.format("runJsFunc:%s failed: %s", func, ex));
        }

    }

    /**
     * 注销对象
     */
    public void unResister() {
        xjsInterface.unRegister();
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
