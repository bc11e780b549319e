/*
 * Shows one article in a WebView, which loads an article URL built from the id passed in the
 * launching intent, and offers back navigation, a collect toggle and sharing. onCreate reads the
 * title, image URL, id and collection flag from the intent, then initView sets the header icons
 * and click listeners and configures the WebView. onClick routes the header buttons. The collect
 * button posts to the collection endpoint and flips isCollection when the server answers; the
 * share button checks the storage write permission and either shares at once or asks, and
 * onRequestPermissionsResult resumes the share when it is granted. Leaving through the back key or
 * the back icon posts an "updateArticle" event on EventBus, and onResume/onPause record paired
 * analytics marks.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.umeng.UMActionUtils;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.webView)
    WebView webView;
    /**
     * Stays -1 when the intent lacks the extra, and -1 is then used as is in the article URL and
     * event keys, e.g. ".../article/-1".
     */
    private int article_management_id;//文章id
    /**
     * Decides which collect icon is shown; it changes only after the collection request succeeds.
     */
    private boolean isCollection;//是否收藏
    private String imgUrl;//分享图标
    private String title;//分享标题
    /**
     * target_type, type and doSubmit are fixed values; collection() sends target_type and doSubmit
     * with every request.
     */
    private String target_type = "article";
    private String type = 1 + "";
    private String doSubmit = "1";
    @Bind(R.id.iv_left)
    ImageView ivLeft;

    //views
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.tv_reading_num)
    TextView mTvReadingNum;
    @Bind(R.id.linear_content)
    LinearLayout mLinearContent;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.iv_middle)
    ImageView ivMiddle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);

        title = getIntent().getStringExtra("title");
        imgUrl = getIntent().getStringExtra("imgUrl");
        article_management_id = getIntent().getIntExtra("article_management_id", -1);
        // The flag arrives as a string extra. Only "1" counts as collected and any other number as
        // not collected; a missing or non-numeric extra makes parseInt throw a
        // NumberFormatException.
        int is_collection = Integer.parseInt(getIntent().getStringExtra("is_collection"));
        if (is_collection == 1) {
            isCollection = true;
        } else {
            isCollection = false;
        }
        // Runs after the intent fields are read, because the icon depends on isCollection and the
        // URL depends on the article id.
        initView();
    }


    private void initView() {
        tvCenter.setText(getString(R.string.article_detail));
        if (isCollection) {
            ivRight.setImageResource(R.mipmap.ic_top_collect_on2x);
        } else {
            ivRight.setImageResource(R.mipmap.ic_top_collect_un2x);
        }
        ivLeft.setOnClickListener(this);
        ivMiddle.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        //初始化webview
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists from API 17 on, so older devices skip the
        // call.
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(true);
        }
        // Together with overview mode, lays the page out at full width and zooms out to fit the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        };
        webView.setWebChromeClient(wvcc);
        WebViewClient wvvc = new WebViewClient() {
            // Loads every followed link in this same WebView and returns true so the system
            // browser is not opened. This builds the history that canGoBack and goBack walk later.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(wvvc);
        webView.loadUrl("http://app.example/article/" + article_management_id);

    }


    /**
     * The back key first steps back through the WebView's page history. Only when there is none
     * does it finish and post "updateArticle"; the event then still falls through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
            EventBus.getDefault().post(new FirstEvent("updateArticle"));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks 1 here and 2 in onPause under the same key, e.g. "004-04-06-42" for article 42, so
        // the two marks bracket the time the article is on screen.
        CalculateEventUtils.markAction(this, "004-04-06-" + article_management_id, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "004-04-06-" + article_management_id, 2);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same rule as the back key: page history first, then finish and post "updateArticle".
            case R.id.iv_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                    EventBus.getDefault().post(new FirstEvent("updateArticle"));
                }
                break;
            case R.id.iv_right:
                // The click is recorded before the login check, so taps by logged-out users are
                // counted too.
                CalculateEventUtils.markClick(this, "004-04-08");
                //判断是否登录
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                } else {
                    collection();
                }
				break;
			case R.id.iv_middle:
                CalculateEventUtils.markClick(this, "004-04-07-" + article_management_id);
                // Shares only when write access is already granted. Otherwise it asks with
                // CODE_REQUEST_WIRTE_PERMISSION, and the share continues in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_REQUEST_WIRTE_PERMISSION);
                    //判断用户是否点击不再提示。规则是：如果不再显示，shouldShowRequestPermissionRationale为false
                    boolean should = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    share();
                }
                break;
        }
    }


    /**
     * The same three parameters are sent whether the article is being collected or uncollected. On
     * any response that parses as JSON, the server's message is shown and the local flag and icon
     * are inverted. A "collection" event is posted only when the new state is collected. If the
     * body does not parse, the state stays as it was.
     */
    private void collection() {
        Map<String, String> map = new HashMap<>();
        map.put("target_type", target_type);
        map.put("target_id", article_management_id + "");
        map.put("doSubmit", doSubmit);
        HttpUtils.postByMapPlus("http://app.example/webapp/Collectionlikeindex/adddel_collection", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject j = new JSONObject(result);
                    // optString returns an empty string instead of throwing when "message" is
                    // absent, so a reply without a message still flips the state.
                    String message = j.optString("message");
                    ToastUtils.showToast(ArticleDetailActivity.this, message);
                    isCollection = !isCollection;
                    if (isCollection) {
                        ivRight.setImageResource(R.mipmap.ic_top_collect_on2x);
                        EventBus.getDefault().post(new FirstEvent("collection"));
                    } else {
                        ivRight.setImageResource(R.mipmap.ic_top_collect_un2x);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // A failed request only shows the exception text; isCollection and the icon are
                // left unchanged.
                ToastUtils.showToast(ArticleDetailActivity.this, ex.getMessage());
            }
        });
    }

    /**
     * Builds the share listener and the share data, then hands both to UMActionUtils. Every
     * outcome shows a toast naming the platform, and only a successful share posts the "share"
     * event.
     */
    private void share() {
        // Held in a final local so the anonymous listener can pass the activity to
        // UMActionUtils.getString.
        final ArticleDetailActivity activity = this;

        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

                LogUtil.i_test("onResult " + share_media);
                EventBus.getDefault().post(new FirstEvent("share"));
                String string = UMActionUtils.getString(share_media, activity);
                ToastUtils.showToast(string + "分享成功");

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                LogUtil.i_test("onError " + share_media);
                String string = UMActionUtils.getString(share_media, activity);
                ToastUtils.showToast(string + "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                LogUtil.i_test("onCancel " + share_media);
                String string = UMActionUtils.getString(share_media, activity);
                ToastUtils.showToast(string + "分享取消");
            }
        };
        Map<String, String> mapData = new HashMap<>();
        // With no title extra nothing is shared and no feedback is given. The shared link is the
        // same article URL the WebView loads.
        if (title != null) {
            mapData.put("share_title", title);
            mapData.put("share_describe", getString(R.string.article_share_title));
            mapData.put("share_url", "http://app.example/article/" + article_management_id);
            UMActionUtils.shareWebLink(this, umShareListener, mapData, imgUrl);
        }
    }


    /**
     * Request code sent by onClick and checked in onRequestPermissionsResult to recognise this
     * app's storage request.
     */
    private static final int CODE_REQUEST_WIRTE_PERMISSION = 0;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_REQUEST_WIRTE_PERMISSION) {

            // permissions and grantResults are parallel arrays. Only the storage entry is acted
            // on: a grant starts the share, and a denial shows a toast.
            for (int i = 0; i < permissions.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            share();
                        } else {
                            ToastUtils.showToast(this, getString(R.string.permission_no_write_extra));
                        }
                        break;
                }
            }
        }
    }

    /**
     * 退出webview，把视频stop。
     */
    @Override
    public void finish() {
        // Both back paths in this class end here, so each exit through them blanks the page before
        // the activity closes.
        webView.loadUrl("about:blank");
        super.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it receives what the sharing platforms' screens
        // return.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
