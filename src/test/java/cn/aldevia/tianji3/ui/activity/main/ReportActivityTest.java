/*
 * Resets the backend, the user and the device list before each test. The test then signs in a
 * phone-number account and opens the report screen as the device list does, with "type" 1. It
 * checks that the web view's last loaded URL carries that phone as the report page's first query
 * parameter.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.webkit.WebView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device usage report. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * User and device singletons keep state between tests, so each one is cleared here.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
    }

    @Test
    public void reportPageShowsTheSignedInPhonesReport() {
        SignedInPhone.signIn(SignedInPhone.account("13800138030"));

        // as the device list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("type", 1);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        String url = shadowOf((WebView) report.findViewById(R.id.web_cookbook)).getLastLoadedUrl();
        // The trailing "&" requires more parameters after the phone; the URL doubles as the
        // failure message.
        assertTrue(url, url.contains("/app/report.html?phone=13800138030&"));
    }
}
