package cn.aldevia.tianji3.webview;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the app's XWebKit pages. XWebKit enables geolocation, so pages asking for the
 * position are allowed it. Screens subclass it to show the page title.
 */
public class XWebChromeClient extends WebChromeClient {

    private XWebKit mWebKit;

    public XWebChromeClient(XWebKit webKit) {
        this.mWebKit = webKit;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
