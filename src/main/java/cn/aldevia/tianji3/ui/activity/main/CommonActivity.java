/*
 * Shows the user's collection as tabs over a ViewPager. The tab titles come from a string array,
 * each page is provided by TestFragmentAdapter, and the tab strip follows the pager. onCreate
 * binds the views, then initData fills the title and pager, and initListener makes the back icon
 * finish the activity. Separately, getDataFromServer requests the collected items, and initTopBar
 * sets up a web-page top bar whose back button walks the webView history and whose share button
 * appears only for certain page addresses. initTopBar needs webView and host to be set before it
 * runs.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.adapter.TestFragmentAdapter;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.umeng.UMActionUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;
import cn.aldevia.tianji3.webview.XWebChromeClient;
import cn.aldevia.tianji3.webview.XWebKit;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 我的收藏
 */
public class CommonActivity extends FragmentActivity implements View.OnClickListener {
    @Bind(R.id.tab_essence)
    TabLayout mTabEssence;
    @Bind(R.id.vp_essence)
    ViewPager mVpEssence;
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    /**
     * Initialised to the activity itself; the request callbacks use it as the toast context.
     */
    private Context mContext = CommonActivity.this;
    private View relative_topbar;
    private TextView tv_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    /**
     * 我的收藏
     */
    private void getDataFromServer() {
        Map<String, String> map = new HashMap<>();
        map.put("target_type", "cook");
        map.put("page_num", "1");
        map.put("page_size", "100");
        HttpUtils.postByMapPlus("http://app.example/webapp/Collectionlikeindex/lists",
                map,
                new HttpCallback<String>() {
                    @Override
                    public void onSuc(String result) {
                        try {
                            JSONObject j = new JSONObject(result);
                            String message = j.getString("message");
                            Log.d("", "onSuc666: " + result);
                            ToastUtils.showToast(mContext, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        // Always shows the exception text first. For an xUtils HttpException it
                        // also parses the error body and, when that body has a "message", shows it
                        // as a second toast.
                        ToastUtils.showToast(ex.getMessage());
                        JSONObject jsonObject;
                        if (ex instanceof HttpException) {
                            HttpException httpEx = (HttpException) ex;
                            try {
                                String errorResult = httpEx.getResult();
                                jsonObject = new JSONObject(errorResult);
                                if (jsonObject.has("message")) {
                                    String errStr = jsonObject.getString("message");
                                    ToastUtils.showToast(x.app(), errStr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    private void initListener() {
        mIvLeft.setOnClickListener(this);
    }

    private void initData() {
        // The tab titles come from R.array.home_video_tab, one tab per entry, and
        // setupWithViewPager keeps the tabs and pages in step.
        mTvCenter.setText(getString(R.string.my_collection));
        String[] titles = getResources().getStringArray(R.array.home_video_tab);
        TestFragmentAdapter adapter = new TestFragmentAdapter(getSupportFragmentManager(), Arrays.asList(titles));
        mVpEssence.setAdapter(adapter);
        mTabEssence.setupWithViewPager(mVpEssence);
    }


    private View errorView;
    private XWebKit webView;
    private View loading;
    protected void initView1() {
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        initTopBar();

    }

    private String titleStr;
    private String host;
    private String url;
    /**
     * Reads the title from the intent and gives the top bar a back handler that steps back through
     * webView history, falling back to onBackPressed. With no title, or an empty one, the page's
     * own title fills the header instead. isShowShareButton calls host.contains, so host must be
     * non-null before this runs.
     */
    private void initTopBar() {
        relative_topbar = findViewById(R.id.relative_topbar);

        titleStr = getIntent().getStringExtra("top_bar_title");
        LogUtil.i_test("titleStr----> " + titleStr);

        TopBarViewUtils.initTopBarView_Img(relative_topbar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        }, null, titleStr);

        tv_center = (TextView) relative_topbar.findViewById(R.id.tv_center);
        if (titleStr == null || titleStr.equals("")) {
            webView.setWebChromeClient(new XWebChromeClient(webView) {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    LogUtil.i_test("onReceivedTitle---> " + title);
                    tv_center.setText(title);
                    // Keeps titleStr in step with the page so a later share uses the page's title.
                    titleStr = title;
                }

            });
        }


        if (isShowShareButton()) {
            UMShareAPI mShareAPI = UMShareAPI.get(this);
            ImageView iv_right = (ImageView) relative_topbar.findViewById(R.id.iv_right);
            iv_right.setImageResource(R.mipmap.topbar_share);
            // Padding is in pixels, 5 on each side.
            iv_right.setPadding(5, 5, 5, 5);
            iv_right.setVisibility(View.VISIBLE);

            final UMShareListener umListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    String string = UMActionUtils.getString(share_media, CommonActivity.this);
                    ToastUtils.showToast(string + "分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    String string = UMActionUtils.getString(share_media, CommonActivity.this);
                    ToastUtils.showToast(string + "分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    String string = UMActionUtils.getString(share_media, CommonActivity.this);
                    ToastUtils.showToast(string + "分享取消");
                }
            };

            // The share data is read at click time, so it uses the titleStr current then, which
            // may be a page title set by onReceivedTitle. host is sent as the share URL.
            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> mapData = new HashMap<>();
                    mapData.put("share_title", titleStr);
                    mapData.put("share_describe", titleStr);
                    mapData.put("share_url", host);

                    UMActionUtils.shareWebLink(CommonActivity.this, umListener, mapData);
                }
            });

        }
    }

    private boolean isShowShareButton() {
        // True when host contains any of the four detail page names, e.g.
        // ".../foodDetails.html?id=3" matches; other addresses get no share button.
        return host.contains("dietitianDetails.html") || host.contains("sportsDetails.html") || host.contains("foodDetails.html") || host.contains("menuDetails.html");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs the key code; handling stays with the default behaviour.
        LogUtil.LogUeser("keyCode: " + keyCode);
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK instance for this activity once the activity is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here; it closes the screen without checking any web
        // history.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
