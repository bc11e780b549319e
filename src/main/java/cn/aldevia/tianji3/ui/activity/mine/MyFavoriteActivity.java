/*
 * Shows the user's favorites in an XWebKit web view that loads the bundled index.html, under a
 * title-bar text. While the screen exists, an accept callback registered with the application can
 * close it: registration happens in onResume, and removal happens in onDestroy before the
 * superclass call.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.webview.XWebKit;
import cn.aldevia.tianji3.webview.XWebUtil;

public class MyFavoriteActivity extends BaseActivity {

    private TextView view_titlebar_centertext;
    private XWebKit web_favorite;

    /**
     * Finishes this screen when the application invokes its accept callbacks.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);

    }

    @Override
    protected void onDestroy() {
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        super.onDestroy();
    }

    private void initView() {
        view_titlebar_centertext = (TextView) findViewById(R.id.view_titlebar_centertext);
        view_titlebar_centertext.setText(getString(R.string.mine_itemtext3));
        web_favorite = (XWebKit) findViewById(R.id.web_favorite);
        // XWebUtil.type is static and is set before loadUrl, so it already holds this screen's
        // value when the page starts loading; any other screen that sets it changes the same
        // field.
        XWebUtil.type = 5;
        web_favorite.loadUrl("file:///android_asset/index.html");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_titlebar_leftimage:
                finish();
                break;
            default:
                break;
        }
    }


}
