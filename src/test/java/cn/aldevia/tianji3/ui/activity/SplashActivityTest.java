/*
 * Launches SplashActivity as the launcher would and follows where it goes. On a first start it
 * goes to WelcomeActivity. Once the welcome flag is kept it goes straight to MainActivity, signing
 * in first with the saved login when there is one. setUp resets the back-end, grants the
 * phone-state permission and clears the User and DeviceManage singletons, which outlive a test.
 * Each test sets up the saved login and flag before launching.
 */
package cn.aldevia.tianji3.ui.activity;

import android.Manifest;
import android.content.Intent;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.Accounts;
import standin.backend.StartRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
        // the user allows the phone-state permission the splash asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Runs the splash through its whole lifecycle with a main-action, launcher-category intent.
     */
    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @Test
    public void firstStartShowsWelcomeThenMainAndReportsThePhone() throws Exception {
        SplashActivity splash = launch();

        // No welcome flag is kept, so the first start leads to the welcome screen and the splash
        // finishes itself.
        Intent next = Screens.nextStarted(2);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The first start report the back-end recorded names the platform the app sent.
        assertEquals("Android", StartRoutes.reports().get(0).get("request_platform"));

        // The intent the splash started is handed to the welcome screen unchanged.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        welcome.findViewById(R.id.btn_welcome_enter).performClick();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(1).getComponent().getClassName());
        // Entering from the welcome screen keeps the flag; the other tests set it to true so their
        // start skips the welcome screen.
        assertTrue(SharedPreferencesUtil.queryBooleanValue(Constant.WELCOME_KEY));
    }

    @Test
    public void savedLoginSignsInAgainBeforeTheMainScreen() throws Exception {
        Accounts.Account a = SignedInPhone.account("13800138001");
        User.getInstance().initUser(standin.backend.Backend.GSON.toJson(Accounts.loginResult(a)));
        SharedPreferencesUtil.keepShared(Constant.WELCOME_KEY, true);
        // Taken before launch, so the later checks show that the sign-in at start replaced the
        // saved user token with a new one.
        String oldUserToken = a.userToken;

        launch();

        assertEquals(MainActivity.class.getName(), Screens.nextStarted(5).getComponent().getClassName());
        // The cloud id, access token and bound phone all come from the sign-in at start; the
        // bound-phone key is prefixed with the cloud id.
        assertEquals(a.cloudId, SharedPreferencesUtil.queryIntValue("APP_ID").intValue());
        assertEquals(a.accessToken, SharedPreferencesUtil.queryValue("ACCESS_TOKEN"));
        assertEquals(a.mobile, SharedPreferencesUtil.queryValue(a.cloudId + "bind_phone"));
        assertFalse(oldUserToken.equals(User.getInstance().getUserToken()));
        assertEquals(a.userToken, User.getInstance().getUserToken());
    }

    @Test
    public void refusedSavedLoginStillOpensTheNextScreenWithoutSigningIn() throws Exception {
        Accounts.Account a = SignedInPhone.account("13800138002");
        User.getInstance().initUser(standin.backend.Backend.GSON.toJson(Accounts.loginResult(a)));
        SharedPreferencesUtil.keepShared(Constant.WELCOME_KEY, true);
        // the back-end no longer knows this secret: the signature is refused
        a.userSecret = "changed";

        launch();

        assertEquals(MainActivity.class.getName(), Screens.nextStarted(5).getComponent().getClassName());
        // The main screen still opens, but APP_ID stays 0 and no access token is saved, so nothing
        // from the refused sign-in was kept.
        assertEquals(0, SharedPreferencesUtil.queryIntValue("APP_ID").intValue());
        assertEquals("", SharedPreferencesUtil.queryValue("ACCESS_TOKEN"));
    }

    @Test
    public void aNicknameChangedElsewhereIsSyncedAndTheMainScreenOpensOnce() throws Exception {
        Accounts.Account a = SignedInPhone.account("13800138003");
        // The account's member list on the back-end holds its own entry, marked mine, with a
        // nickname different from the account's.
        Map<String, Object> me = new LinkedHashMap<>();
        me.put("id", a.cloudId);
        me.put("mine", true);
        me.put("nickname", "老王");
        a.property.put("members", Arrays.asList(me));
        User.getInstance().initUser(standin.backend.Backend.GSON.toJson(Accounts.loginResult(a)));
        SharedPreferencesUtil.keepShared(Constant.WELCOME_KEY, true);

        launch();

        assertEquals(MainActivity.class.getName(), Screens.nextStarted(5).getComponent().getClassName());
        // settle lets the requests the sync started come back; no further started activity after
        // that shows the main screen was opened only once.
        TestSupport.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The account's nickname now appears in the members JSON, so the app wrote it back to the
        // back-end.
        assertTrue(standin.backend.Backend.GSON.toJson(a.property.get("members")).contains(a.nickName));
    }
}
