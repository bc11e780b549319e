/*
 * Shows the user service agreement. It sets the top bar title, loads a fixed HTML page into a
 * WebView behind a progress dialog that closes when the page finishes, and closes the screen when
 * the back icon is tapped. It marks the same analytics key on resume with 1 and on pause with 2.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.utils.CalculateEventUtils;

public class UserProtocolActivity extends BaseActivity {

    private TextView mTvTop;
    private WebView mUserProtocol;
    private ImageView mBackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        // initView must run first, because initData dereferences the three views it looks up.
        initView();
        initData();
    }

    private void initView() {
        mTvTop = ((TextView) findViewById(R.id.tv_center));
        mUserProtocol = (WebView) findViewById(R.id.webView);
        mBackView = ((ImageView) findViewById(R.id.iv_left));
    }

    private void initData() {
        mTvTop.setText("用户服务协议");
        // loadUrl returns before the page loads, so the progress dialog is dismissed when
        // the page has finished loading.
        showProgress(getString(R.string.loading));
        // The client is set before loadUrl, so onPageFinished is already in place for this load.
        // Because a WebViewClient is set, links tapped in the page also load inside this WebView.
        mUserProtocol.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgress();
            }
        });
        //加载一个协议HTML网页
        mUserProtocol.loadUrl("http://api.service.example/shared/reg/healthUserProtocol.html");
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call, which marks the same key with 2, so each period on screen
        // is bracketed by two marks.
        CalculateEventUtils.markAction(this, "003-05-09", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "003-05-09", 2);
    }

}
