/*
 * Shows a web page in an XWebKit with an optional title, both taken from the launching intent, and
 * falls back to the shop's feedback page when no targetUrl is given. The back arrow finishes the
 * screen, while the hardware back key walks the web history first. onResume and onPause log the
 * same event code with 1 and 2. accept_callback is registered on the application in onResume and
 * removed in onDestroy.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.webview.XWebKit;

public class OnlineCustomerServiceActivity extends BaseActivity {

    @Bind(R.id.web_customer_service)
    XWebKit webCustomerService;
    @Bind(R.id.devcontrol_titletext)
    TextView devcontrol_titletext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_customer_service);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("targetUrl");
        String title = getIntent().getStringExtra("title");
        // Without a targetUrl extra the feedback page loads; without a title the layout's own
        // title text stays.
        if (url == null) {
            url = "http://www.shop.example/ext/feedback.html";
        }
        if (title !=null) {
            devcontrol_titletext.setText(title);
        }
        webCustomerService.loadUrl(url);

        findViewById(R.id.devcontrol_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back steps through web history while any remains, and finishes only when none does.
        // Returning true consumes the key either way.
        if (webCustomerService.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 表示按返回键时的操作
            webCustomerService.goBack(); // 后退
        }else {
            finish();
        }
        return true;
    }

    /**
     * Lets the application close this screen by calling accept.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            OnlineCustomerServiceActivity.this.finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(OnlineCustomerServiceActivity.this,
                "003-05-03",1);
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(OnlineCustomerServiceActivity.this,
                "003-05-03",2);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy and before the views are unbound.
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
