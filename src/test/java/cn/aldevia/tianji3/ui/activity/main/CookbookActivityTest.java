/*
 * Opens CookbookActivity with a type extra of 1, as the older main screen did, and checks the page
 * its web view loads. Only part of the url is compared.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.webkit.WebView;

import cn.aldevia.tianji3.R;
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

/** The recipe centre (the older version's cookbook tab; nothing in this version starts it). */
@RunWith(RobolectricTestRunner.class)
public class CookbookActivityTest {

    @Before
    public void setUp() {
        // Besides preparing the back-end, clears the stored user and the device list, so the
        // screen is built with no user and no devices.
        TestSupport.backend();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
    }

    @Test
    public void cookbookShowsTheRecipeCentre() throws Exception {
        // as the older version's main screen opened it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CookbookActivity.class).putExtra("type", 1);
        // setup() runs the lifecycle up to resume, so the web view has been given its url by the
        // time it is read.
        CookbookActivity cookbook = Robolectric.buildActivity(CookbookActivity.class, intent).setup().get();

        String url = shadowOf((WebView) cookbook.findViewById(R.id.web_cookbook)).getLastLoadedUrl();
        // Checks only a substring, because the url goes on past v= with a value this test does not
        // fix.
        assertTrue(url, url.contains("/tianji2/menu.html?mt=1&v="));
    }
}
