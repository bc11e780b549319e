/*
 * Signs in through the login screen after each test resets the back end and registers one account.
 * signIn fills in the phone and a password and taps login. The right password closes the screen,
 * sets the account's token and id on User and starts the token refresh service. A wrong one shows
 * the server's message as a toast and keeps the screen open.
 */
package cn.aldevia.tianji3.ui.activity.login;

import android.widget.EditText;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.http.RefreshTokenService;
import cn.aldevia.tianji3.module.user.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in with phone number and password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000002";

    /** The login's follow-up requests (user info, cloud profile) are still on the way when the
     *  screen closes; their answers belong to this test, not the next one. */
    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void rightPasswordSignsInAndClosesTheLoginScreen() throws Exception {
        TestSupport.backend();
        final Accounts.Account account = Accounts.register(PHONE, "secret12");
        // The login answers asynchronously, so the result is awaited rather than read at once.
        final LoginActivity activity = signIn("secret12");

        TestSupport.waitUntil("the login to finish", () -> activity.isFinishing());
        assertEquals(account.userToken, User.getInstance().getUserToken());
        assertEquals(account.id, User.getInstance().getId());
        // The refresh service is started on the application, not on the activity, so it is looked
        // up there.
        assertEquals(RefreshTokenService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        TestSupport.backend();
        Accounts.Account account = Accounts.register(PHONE, "secret12");
        final LoginActivity activity = signIn("wrong123");

        // The toast is null until the server answers, which makes a non-null toast the signal to
        // go on.
        TestSupport.waitUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refused login leaves the account's token empty, as registration left it.
        assertEquals("", account.userToken);
    }

    /**
     * Builds a fresh login screen each time, types PHONE and the given password, then taps login
     * without waiting for the answer.
     */
    private static LoginActivity signIn(String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_name)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.bt_login_password)).setText(password);
        activity.findViewById(R.id.usser_login).performClick();
        return activity;
    }
}
