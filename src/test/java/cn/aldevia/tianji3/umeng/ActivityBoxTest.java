/*
 * Builds the test screen and checks the Hezi SDK objects it sets up: the banner's bean, and the
 * trigger that ActiveBoxUtils.logoTest records for a registration event. The share click is then
 * made on the SDK singleton directly, and the dialog it opens is taken from Robolectric's latest
 * dialog.
 */
package cn.aldevia.tianji3.umeng;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.ActiveBoxUtils;

import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.views.HzSDKBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Hezi activity box: the test screen's ad banner, and the box triggered for a user's
 * registration event, whose share button shows the campaign's link.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBoxTest {

    @Test
    public void testScreenShowsTheAdBannerOfItsPosition() {
        TestTempActivity activity = Robolectric.buildActivity(TestTempActivity.class).setup().get();

        HzSDKBannerView banner = (HzSDKBannerView) activity.findViewById(R.id.banner);
        HzSDKBean bean = banner.getBean();
        // The banner's bean carries the domain, position key and mobile that the screen gave it.
        assertEquals("http://ads.example", bean.getDoMain());
        assertEquals("YOUR_POSITION_KEY", bean.getPositionKey());
        assertEquals("13800000000", bean.getMobile());
        assertTrue(banner.playBannerClick(0, "春季活动"));
    }

    @Test
    public void registrationBoxSharesItsLinkInADialog() {
        Activity activity = Robolectric.buildActivity(TestTempActivity.class).setup().get();

        // logoTest fires the registration event for a user name and a mobile, and the SDK keeps it
        // as its last trigger, which is read just below.
        ActiveBoxUtils.logoTest(activity, "小明", "13800000005");

        HzSDKBean trigger = HzSDK.getinstance().getLastTrigger();
        assertEquals("注册", trigger.getEvent());
        assertEquals("小明", trigger.getUserName());
        assertEquals("13800000005", trigger.getMobile());
        // The share needs an Activity to host its dialog; the last argument is passed as null.
        HzSDK.getinstance().playWebViewShareClick(activity, "http://activity.example/s/1", "注册有礼", "新用户注册送积分", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Opening the same campaign link on the same Activity is expected to succeed too.
        assertTrue(HzSDK.getinstance().playWebViewOpen(activity, "http://activity.example/s/1"));
    }
}
