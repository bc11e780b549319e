package cn.aldevia.tianji3.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the app's XWebKit pages. With the screen's loading and error views (setView)
 * it shows the loading view while a page loads, and the error view instead of the page when the
 * page could not be loaded; the next load (the screen's retry) hides the error view again.
 */
public class XWebViewClient extends WebViewClient {

    private XWebKit mWebKit;
    private View load;
    private View netError;
    private boolean error;

    public XWebViewClient(XWebKit webKit) {
        this.mWebKit = webKit;
    }

    public XWebViewClient(XWebKit webKit, View load, View netError) {
        this.mWebKit = webKit;
        this.load = load;
        this.netError = netError;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        error = false;
        if (load != null) {
            load.setVisibility(View.VISIBLE);
        }
        if (netError != null) {
            netError.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (load != null) {
            load.setVisibility(View.GONE);
        }
        if (!error) {
            mWebKit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        error = true;
        if (netError != null) {
            netError.setVisibility(View.VISIBLE);
            mWebKit.setVisibility(View.INVISIBLE);
        }
    }
}
