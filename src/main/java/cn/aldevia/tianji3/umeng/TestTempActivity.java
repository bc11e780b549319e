/*
 * A test screen that shows an advertising banner from the hezi SDK. On every resume it looks up
 * the banner view, sets the indicator margins, size and colours and a fallback loading image, then
 * displays it from a bean holding a domain, user name, phone number and position key. It also
 * attaches a click listener that logs the clicked position. The ActiveBoxUtils resume, pause and
 * destroy hooks are forwarded from the matching lifecycle callbacks.
 */
package cn.aldevia.tianji3.umeng;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.ActiveBoxUtils;

import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.listener.HzSDkBannerListener;
import com.hdhz.hezisdk.views.HzSDKBannerView;

public class TestTempActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_temp);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ActiveBoxUtils.ab_in_Resume();
        // This setup runs in onResume rather than onCreate, so each return to the screen restyles
        // the banner and calls disPlayWithBean again.
        HzSDKBannerView banner = (HzSDKBannerView) findViewById(R.id.banner);
        banner.setDefaultLoadingBg(R.mipmap.ic_launcher);

        HzSDKBean bean = new HzSDKBean();
        //主域名
        bean.setDoMain("http://ads.example");
        //用户名
        bean.setUserName("测试用户");
        //手机号
        bean.setMobile("13800000000");
        //广告位key
        bean.setPositionKey("YOUR_POSITION_KEY");

        //设置页面指示器外边距
        banner.setPointBottomMargin(20);
        banner.setPointRightMargin(18);
        //设置指示器大小
        banner.setPointSize(20);

        //设置未选中的指示器背景颜色
        banner.setNomalPointBgColor(Color.GRAY);
        //设置选中的指示器背景颜色
        banner.setSelectPointBgColor(Color.WHITE);
        //设置默认的背景图
        banner.setDefaultLoadingBg(R.mipmap.ic_launcher);
        banner.disPlayWithBean(bean);


        banner.setBannerListener(new HzSDkBannerListener() {

            @Override
            public boolean onBannerClick(View view, int position, String AdTitle) {
                Log.e("banner position=", "" + position);
                return true;
            }

            @Override
            public void bannerDataIsEmpty(View view, boolean isEmpty) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActiveBoxUtils.ab_in_Pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActiveBoxUtils.ab_in_Destroy();
    }
}
