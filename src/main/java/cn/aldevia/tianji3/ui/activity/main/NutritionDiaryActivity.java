/*
 * Shows a nutrition diary web page in a WebView and lets the user share it through the Umeng share
 * panel. The WebView starts at Constant.HOST_WX_H5, keeps every navigation inside itself, and
 * records each page URL as it starts loading. Page script on that same host can call the
 * AndroidWebView bridge to set the URL and date description that sharing uses. The share icon
 * checks write storage permission before opening the panel, and the panel's outcome is shown as a
 * toast. Fields written by the bridge are volatile because the bridge runs off the UI thread.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.umeng.UMActionUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class NutritionDiaryActivity extends BaseActivity {
    /**
     * Request code sent with the storage permission request, so that request can be recognised in
     * the permission result.
     */
    private static final int CODE_REQUEST_WIRTE_PERMISSION = 0;
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.webview)
    WebView webView;
    @Bind(R.id.ProgressBar)
    ProgressBar mProgressBar;
    /**
     * URL handed to the share panel. It starts as the host page URL and is replaced by whatever
     * the page passes to showInfoFromJs. It is volatile because the bridge writes it on a WebView
     * background thread while share() reads it on the UI thread.
     */
    private volatile String mUrlHead;
    /**
     * Latest URL reported by onPageStarted on the UI thread, read by the bridge to decide whether
     * the calling page is on the host.
     */
    private volatile String mPageUrl;
    private Context context = NutritionDiaryActivity.this;
    /**
     * Share description: a yyyy-MM-dd date taken from the page's timestamp, or null when none was
     * given yet or none could be parsed.
     */
    private volatile String share_describe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_diary);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mIvLeft.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.ic_top_share);
        mTvCenter.setVisibility(View.VISIBLE);
        mTvCenter.setText("营养日记");
        initWebwiew();
    }

    private void initWebwiew() {
        mUrlHead = Constant.HOST_WX_H5;
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        //开启DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        //设缓存的总容量。
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        //设置Application caches缓存目录
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        //允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        //开启应用程序缓存
        webView.getSettings().setAppCacheEnabled(true);
        //添加js交互接口类 JsCourier，并起别名 AndroidWebView
        webView.addJavascriptInterface(new JsCourier(), "AndroidWebView");
        //显示进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar. Any lower value shows it again if an earlier load
                // had hidden it, so each new navigation brings the bar back; for example, 35 makes
                // it visible at 35.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        //浏览器截取页面跳转
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView and returns true so the system does not
                // hand the link to another app; onPageStarted then records it.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Kept so the bridge can check which page is calling it.
                mPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });

        webView.loadUrl(mUrlHead);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip it.
        // When it is set, page media starts only after the user touches it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ws.setMediaPlaybackRequiresUserGesture(true);
        }
        // 支持viewport，使网页自适应手机屏幕
        ws.setUseWideViewPort(true);
        //缩放至屏幕大小
        ws.setLoadWithOverviewMode(true);
    }

    private boolean isHostPage(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(Constant.HOST_WX_H5);
        Uri page = Uri.parse(url);
        String scheme = page.getScheme();
        return base.getHost() != null
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && base.getHost().equalsIgnoreCase(page.getHost());
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        // Both header icons arrive here through the generated binder: back closes the screen and
        // share starts the permission check.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                shareNutritionDiary();
                break;
        }
    }

    private void shareNutritionDiary() {
        //Android6.0进行权限配置
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CODE_REQUEST_WIRTE_PERMISSION);
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            share();
        }
    }

    private void share() {
        // Shares mUrlHead, so the link is whatever the page last supplied through the bridge, or
        // the host page if it supplied none. The description may be null.
        UMWeb web = new UMWeb(mUrlHead);
        web.setTitle(getString(R.string.article_share_title));//标题
        web.setThumb(new UMImage(context, R.mipmap.ic_share_logo));
        web.setDescription(share_describe);//描述
        // The panel offers five platforms, and the chosen one reports back through
        // umShareListener.
        new ShareAction((Activity) context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).open();

    }

    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtil.i_test("onResult " + share_media);
            // Only a successful share posts the "share" event to the default EventBus; error and
            // cancel just log and show a toast.
            EventBus.getDefault().post(new FirstEvent("share"));
            String shareChannel = UMActionUtils.getString(share_media, context);
            ToastUtils.showToast(shareChannel + "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtil.i_test("onError " + share_media);
            String shareChannel = UMActionUtils.getString(share_media, context);
            ToastUtils.showToast(shareChannel + "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtil.i_test("onCancel " + share_media);
            String shareChannel = UMActionUtils.getString(share_media, context);
            ToastUtils.showToast(shareChannel + "分享取消");
        }
    };

    private class JsCourier {

        private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
        // 由网页传入分享地址，地址参数为秒级时间戳，用作分享描述的日期
        @JavascriptInterface
        public void showInfoFromJs(String targetUrl) {
            // Ignores calls unless the page last started is on the share host, so pages reached by
            // navigating elsewhere cannot change what gets shared.
            if (!isHostPage(mPageUrl)) {
                return;
            }
            // The share URL is replaced before the timestamp is parsed, so it changes even when no
            // date can be read.
            mUrlHead = targetUrl;
            if (targetUrl != null) {
                try {
                    // Takes the text after the first '?' and then after the first '=', read as
                    // seconds. For example, ?t=1500000000 gives 1500000000, which is multiplied by
                    // 1000 for milliseconds and formatted in the device's time zone. A URL with no
                    // '?' or '=' throws an index error, and ?a=1&b=2 yields "1&b", which fails to
                    // parse; both end in the catch.
                    String query = targetUrl.split("\\?")[1];
                    String seconds = query.split("=")[1];
                    long time = Long.parseLong(seconds);
                    Date date = new Date(time * 1000);
                    share_describe = mFormat.format(date);
                } catch (RuntimeException e) {
                    // No usable timestamp in this URL, so no date is described.
                    share_describe = null;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, which needs them to finish shares that
        // return from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
