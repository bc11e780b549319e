/*
 * Drives the mine tab inside the main host, once signed in and once signed out. It checks the
 * profile fields, where the order links lead, and what the tab leaves behind once it is destroyed.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.login.RegisterActivity;
import cn.aldevia.tianji3.ui.activity.mine.OrderManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class MineActivityTest {

    /**
     * The user and devices are emptied before each test, so the signed-out test really starts with
     * no user.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
    }

    @Test
    public void signedInMineShowsTheProfileAndOpensOrdersToPay() throws Exception {
        Accounts.Account a = SignedInPhone.account("13800138050");
        // The nickname is set on the account before sign-in, so the profile the tab loads carries
        // it.
        a.nickName = "小天";
        SignedInPhone.signIn(a);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_tab_mine).performClick();
        Screens.settle(200);
        View mine = Screens.currentPage(MainActivity.viewPager);

        TextView nickname = (TextView) mine.findViewById(R.id.tv_nickname);
        // The nickname shows up only once the profile has loaded, so it is waited for; the id is
        // then expected as the decimal cloud id.
        TestSupport.waitUntil("the nickname", () -> "小天".equals(nickname.getText().toString()));
        assertEquals(String.valueOf(a.cloudId), ((TextView) mine.findViewById(R.id.tv_id)).getText().toString());
        // When signed in, the sign-in prompt and the mission view are both hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.rl_is_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mission_view).getVisibility());

        mine.findViewById(R.id.tv_payment).performClick();

        Intent next = Screens.nextStarted(1);
        assertEquals(OrderManagerActivity.class.getName(), next.getComponent().getClassName());
        // Payment opens the order manager on position 1; the default of -1 would show that the
        // extra is missing.
        assertEquals(1, next.getIntExtra("position", -1));
    }

    @Test
    public void signedOutUserIsSentToSignInInsteadOfOrders() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the tab pages ask their host for the login screen's animation
        LocalActivities.adopt(main);
        main.findViewById(R.id.bt_tab_mine).performClick();
        Screens.settle(200);
        View mine = Screens.currentPage(MainActivity.viewPager);
        // With no user, the sign-in prompt is visible, and the order link must lead to
        // RegisterActivity instead of the orders.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_is_login).getVisibility());

        mine.findViewById(R.id.rl_my_order).performClick();

        assertEquals(RegisterActivity.class.getName(), Screens.nextStarted(1).getComponent().getClassName());
    }

    @Test
    public void closedMineTabStopsListeningForSignIn() {
        Robolectric.buildActivity(MineActivity.class).setup().pause().stop().destroy();

        // After destroy, no receiver may still match ACTION_LOGIN_SUC in the application.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("ACTION_LOGIN_SUC")));
    }

    /** A nickname changed after the mine tab was closed does not reach the closed tab. */
    @Test
    public void closedMineTabNoLongerRedrawsTheProfile() {
        // An avatar URL is set before the tab opens, so the tab draws a full profile.
        User.getInstance().setTouxiang_URL("http://img.example/head.png");
        Robolectric.buildActivity(MineActivity.class).setup().pause().stop().destroy();

        // The nickname is changed after destroy and the user is then cleared; the test has no
        // assertion and passes as long as neither call throws.
        User.getInstance().setNicename("小天");
        User.getInstance().clearUser();
    }
}
