package cn.aldevia.tianji3.ui.activity.main;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** B1: the tab host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
    }

    @Test
    public void tabsOpenTheirPagesAndSubscribedDevicesAreLoaded() throws Exception {
        Accounts.Account a = SignedInPhone.account("13800138010");
        SignedInPhone.bind(a, Constant.Kettle_PRODUCTID, "ACCF23B7C010");
        SignedInPhone.signIn(a);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(main, MainActivity.getActivity());
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        TestSupport.waitUntil("the subscribed kettle", () -> DeviceManage.getInstance().getDevice("ACCF23B7C010") != null);

        int[] tabs = {R.id.bt_tab_cookbook, R.id.bt_tab_mall, R.id.bt_tab_mine, R.id.bt_tab_device};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Screens.settle(200);
            assertEquals(pages[i], MainActivity.viewPager.getCurrentItem());
        }
        assertNotNull(DeviceListActivity.getActivity());
    }

    @Test
    public void meButtonOfTheDeviceListOpensTheMinePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Screens.currentPage(MainActivity.viewPager).findViewById(R.id.btn_me).performClick();
        Screens.settle(200);

        assertEquals(3, MainActivity.viewPager.getCurrentItem());
    }
}
