/*
 * Shows one web page under a top bar, taking the address and an optional title from the launching
 * intent; Back walks the page history before closing the screen.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.webview.XWebKit;

public class OnlyWebViewActivity extends Activity{
    /**
     * Intent extra key for the page address; callers such as Plan7DaysActivity put the URL under
     * it, while the title travels under the literal key "title".
     */
    public final static String KEY_TARGIT_URL = "KEY_TARGIT_URL";

    @Bind(R.id.webView)
    XWebKit webView;
    @Bind(R.id.relative_topbar)
    RelativeLayout relative_topbar;
    @Bind(R.id.tv_center)
    TextView tv_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_web_view);

        // Must follow setContentView, since the bound fields are looked up in the inflated layout
        // and stay null before this call.
        ButterKnife.bind(this);

        TopBarViewUtils.initTopBarView_Img(relative_topbar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null, "------------");

        String url = getIntent().getStringExtra(KEY_TARGIT_URL);
        String title = getIntent().getStringExtra("title");
        // Without a URL extra a fixed home page is loaded; without a title extra the centre text
        // is left unchanged.
        if(null == url) { // fall back to the default home page
            url = "http://www.vendor.example";
        }
        if (title != null) {
            tv_center.setText(title);
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history before closing the activity. Other keys keep their
        // normal action.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true marks the Back press as handled, so the system does not also run its
        // default action.
        return true;
    }
}
