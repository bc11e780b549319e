/*
 * Hosts a web page in an XWebKit view and connects it to application-wide callbacks. The page
 * loads at once when the intent's type is 1; otherwise it loads when the retry button is tapped or
 * when a message whose what is UPDATEWEBVIEW reaches the static handler. Static fields hold the
 * latest instance, its web view and its handler, so the static Html5Callback and CloundEvent
 * objects act on whichever ReportActivity was created last. onResume registers the callback and
 * the context with the application, and onStop clears the data receiver's cloud event.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;
import cn.aldevia.tianji3.webview.XWebChromeClient;
import cn.aldevia.tianji3.webview.XWebKit;
import cn.aldevia.tianji3.webview.XWebUtil;

public class ReportActivity extends BaseControlActivity {

    /**
     * Static, so after a second instance is created this field and activity point at the newer
     * screen, and they still point at a screen after it has finished.
     */
    private static XWebKit web_cookbook;
    public static final int UPDATEWEBVIEW=1;
    public int type=0;
    public static Handler mHandler;
    private static Activity activity;
    public  static Activity getActivity(){
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookbook);
        activity=this;
        type=getIntent().getIntExtra("type", 0);
        initView();
        initHandler();
        initTobBar();
    }

    private void initHandler() {
        // Created in onCreate on the main thread, so this Handler uses the main looper, and
        // initWebView runs there whenever another class sends UPDATEWEBVIEW to mHandler.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==UPDATEWEBVIEW){
                    initWebView();
                }
            }
        };
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view only when the static reference is still this activity's own view,
        // so a newer instance's view that replaced it is left alone.
        if (web_cookbook != null && web_cookbook == findViewById(R.id.web_cookbook)) {
            web_cookbook.destroy();
        }
    }
    public void initWebView() {
        web_cookbook = (XWebKit) findViewById(R.id.web_cookbook);
        loading = findViewById(R.id.loading);
        errorView = findViewById(R.id.net_error_view);
        web_cookbook.setView(loading, errorView);
        LogUtil.LogXlink("XWebUtil : "+XWebUtil.type);

        web_cookbook.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存

        // The bound phone is stored under a key made of the app id followed by "bind_phone". The
        // trailing v parameter adds the current time, so each load uses a different URL.
        int appid = SharedPreferencesUtil.queryIntValue("APP_ID");
        String url = "https://dev.health.example:8016/app/report.html?phone="+ SharedPreferencesUtil.queryValue(appid+ "bind_phone")+"&"+"v="+ XlinkUtils.getCurrentTime();
        web_cookbook.loadUrl(url);
    }
    public static TianjiApplication.Html5Callback html5Callback=new TianjiApplication.Html5Callback() {
        @Override
        public void backToLastView() {
            // Acts only when the last created activity is a ReportActivity, and finishes it unless
            // MainActivity's pager exists and is showing page 1.
            if(getActivity() instanceof ReportActivity){
                if(MainActivity.viewPager!=null)
                {
                    if(MainActivity.viewPager.getCurrentItem()!=1)
                        getActivity().finish();
                }else
                    getActivity().finish();
            }
        }

        @Override
        public void showOrderTimePicker() {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on every resume makes this screen the receiver of page callbacks each time
        // it returns to the foreground.
        TianjiApplication.getInstance().setHtml5Callback(html5Callback);
        TianjiApplication.getInstance().setCurContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    public void initView() {
        if (type == 1) {
            initWebView();
        }
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWebView();
            }
        });
    }
    @Override
    protected void onStop() {
        // From here on, this class sets no receiver for cloud events, so an event that arrives
        // while the screen is hidden is not handled here.
        DataReceiver.setCloundEvent(null);
        super.onStop();
    }
    public static DataReceiver.CloundEvent cloundEvent=new DataReceiver.CloundEvent() {
        @Override
        public void cloundmenu(Device device) {

        }

        @Override
        public void prefer(Device device, String name, String h, String m) {
            switch (XWebUtil.intype){
                case 3://完善资料页面的提交
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };

    private TextView tv_center;
    private View relative_topbar;
    private String titleStr = null;
    private View loading;
    private View errorView;
    private void initTobBar() {

         relative_topbar = findViewById(R.id.relative_topbar);
         titleStr = getIntent().getStringExtra("top_bar_title");

        TopBarViewUtils.initTopBarView_Img(relative_topbar,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, null, titleStr);
        tv_center = (TextView) relative_topbar
                .findViewById(R.id.tv_center);

        // The top bar follows the page only when no title extra was given: the chrome client then
        // copies each page title it receives into tv_center.
        if (titleStr ==null || titleStr.equals("")){
            web_cookbook = (XWebKit) findViewById(R.id.web_cookbook);
            web_cookbook.setWebChromeClient(new XWebChromeClient(web_cookbook) {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    LogUtil.i_test("onReceivedTitle---> " + title);
                    tv_center.setText(title);
                }
            });
        }
    }
}
