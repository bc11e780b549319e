/*
 * Runs the tab host MainActivity in Robolectric with the LocalActivities shadow. It checks that
 * each tab button moves the pager to its page and that the page is the window of an activity held
 * by the host's LocalActivityManager. It also checks that intents and clicks from other screens
 * reach the running host, and that destroying the host destroys its pages.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.login.RegisterActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.PaySuccesActivity;

import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class MainActivityTest {

    /**
     * Each test starts from a freshly prepared backend and empty User and DeviceManage instances,
     * so an account or device left by an earlier test cannot satisfy the waits and checks below.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
    }

    @Test
    public void tabsOpenTheFivePagesAndSubscribedDevicesAreLoaded() throws Exception {
        Accounts.Account a = SignedInPhone.account("13800138010");
        SignedInPhone.bind(a, Constant.Kettle_PRODUCTID, "ACCF23B7C010");
        SignedInPhone.signIn(a);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(main, MainActivity.getActivity());
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        // The kettle is waited for rather than checked right after setup, because the device list
        // fills in after the host is built.
        TestSupport.waitUntil("the subscribed kettle", () -> DeviceManage.getInstance().getDevice("ACCF23B7C010") != null);
        assertTrue("the account's own device", DeviceManage.getInstance().getDevice("ACCF23B7C010").isAdmin());

        // The host's field named manager is read by reflection; its activities back the pager
        // pages and are looked up below by the ids one to five.
        LocalActivityManager manager = ReflectionHelpers.getField(main, "manager");
        int[] tabs = {R.id.bt_tab_record, R.id.bt_tab_device, R.id.bt_tab_mall, R.id.bt_tab_mine, R.id.bt_tab_home};
        int[] pages = {1, 2, 3, 4, 0};
        Class<?>[] screens = {HomeActivity.class, RecordActivity.class, DeviceListActivity.class, ShoppingMallActivity.class, MineActivity.class};
        String[] ids = {"one", "two", "three", "four", "five"};
        // The arrays are read differently: tabs and pages follow click order, while screens and
        // ids follow pager position. For i = 0 the record tab is clicked, position 1 is expected,
        // and page two must be a RecordActivity. The home tab comes last, so the checks after the
        // loop see the home page.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Screens.settle(200);
            assertEquals(pages[i], MainActivity.viewPager.getCurrentItem());
            Activity page = manager.getActivity(ids[pages[i]]);
            assertEquals(screens[pages[i]], page.getClass());
            // The pager's current page must be the very decor view of the hosted activity, which
            // shows that the tab page is that activity's window.
            assertSame(page.getWindow().getDecorView(), Screens.currentPage(MainActivity.viewPager));
        }
        // the home page's banner shows its pictures at their height
        assertEquals(160, Screens.currentPage(MainActivity.viewPager).findViewById(R.id.banner).getHeight());
        // the meals heading names the meal page shown (推荐早餐 in the morning, when no page change sets it)
        View home = Screens.currentPage(MainActivity.viewPager);
        // The expected heading comes from the meals pager's own position: 0 gives 推荐早餐 and 2 gives
        // 推荐晚餐.
        assertEquals("推荐" + new String[]{"早餐", "午餐", "晚餐", "加餐"}[((ViewPager) home.findViewById(R.id.vp_three_meals)).getCurrentItem()],
                ((TextView) home.findViewById(R.id.tv_recommend_food_type)).getText().toString());
        // the device list's "me" button flips between the mine page and the device list
        main.findViewById(R.id.bt_tab_device).performClick();
        // After the device tab is clicked, btn_me is found in the device list page and must move
        // the pager to position 4.
        Screens.currentPage(MainActivity.viewPager).findViewById(R.id.btn_me).performClick();
        assertEquals(4, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void mainScreenAnswersTheEventsSentToIt() throws Exception {
        // The recorded share request is cleared, so the one checked at the end can only come from
        // this test.
        ShareAction.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalActivities.adopt(main);
        // as HttpCallBackWithTips starts it when the credentials have expired: the login screen opens over it
        Intent expired = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("intentCode", "ERROR_TO_LOGIN");
        // The intent must reach the existing main instance, and that instance must then start
        // RegisterActivity.
        assertSame(main, Screens.open(expired));
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // PaySuccesActivity's "to home" brings the running main screen back on the shop page
        Robolectric.buildActivity(PaySuccesActivity.class).setup().get().findViewById(R.id.tv_to_home).performClick();
        assertSame(main, Screens.open(Screens.nextStarted(1)));
        assertEquals(3, MainActivity.viewPager.getCurrentItem());

        // the mine page's "share with friends": the permission is asked for, granted, and the app shared
        main.findViewById(R.id.bt_tab_mine).performClick();
        Screens.currentPage(MainActivity.viewPager).findViewById(R.id.btn_share_friends).performClick();
        // The shadow only records the permission request. The test grants the permissions and
        // calls onRequestPermissionsResult itself, and only after that call is a share expected.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(MineActivity.CODE_REQUEST_WRITE_PERMISSION, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(ShareAction.lastRequest());
        assertEquals(MineActivity.SHARE_APP_URL, ShareAction.lastRequest().url);
    }

    @Test
    public void closingTheMainScreenClosesItsPages() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LocalActivityManager manager = ReflectionHelpers.getField(controller.get(), "manager");
        // Page five is the MineActivity in the first test's arrays; it is taken while the host is
        // still running.
        Activity mine = manager.getActivity("five");

        // The host goes through the usual teardown order, and its destroy must reach the hosted
        // page too.
        controller.pause().stop().destroy();

        assertTrue(mine.isDestroyed());
    }
}
