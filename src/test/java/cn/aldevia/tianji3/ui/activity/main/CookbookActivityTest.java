package cn.aldevia.tianji3.ui.activity.main;

import android.webkit.WebView;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B6: the recipe centre tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class CookbookActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
    }

    @Test
    public void cookbookTabShowsTheRecipeCentre() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.bt_tab_cookbook).performClick();
        Screens.settle(200);

        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        String url = shadowOf((WebView) Screens.currentPage(MainActivity.viewPager).findViewById(R.id.web_cookbook)).getLastLoadedUrl();
        assertTrue(url, url.contains("/tianji2/menu.html?mt=1&v="));
    }
}
