package cn.aldevia.tianji3.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.main.NewpasswordLoginActivity;
import cn.aldevia.tianji3.ui.activity.main.VerificationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Resetting a forgotten password with an SMS code, then signing in with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private static final String PHONE = "13800000003";

    /** The login's follow-up requests (user info, cloud profile) are still on the way when the
     *  screen closes; their answers belong to this test, not the next one. */
    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneSignsIn() throws Exception {
        TestSupport.backend();
        final Accounts.Account account = Accounts.register(PHONE, "oldpass1");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.bt_forgetKey).performClick();
        ForgetKeyActivity forget = Robolectric.buildActivity(ForgetKeyActivity.class, next(login, ForgetKeyActivity.class)).setup().get();
        ((EditText) forget.findViewById(R.id.phone_number)).setText(PHONE);
        forget.findViewById(R.id.get_code).performClick();

        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, next(forget, VerificationActivity.class)).setup().get();
        RegisterActivityTest.editText((ViewGroup) verify.findViewById(R.id.icv)).setText(Accounts.lastSmsCode(PHONE));

        NewpasswordLoginActivity newPassword = Robolectric.buildActivity(NewpasswordLoginActivity.class, next(verify, NewpasswordLoginActivity.class)).setup().get();
        ((EditText) newPassword.findViewById(R.id.password_login_new)).setText("newpass1");
        newPassword.findViewById(R.id.usser_login_new).performClick();
        next(newPassword, LoginActivity.class);
        assertEquals("newpass1", account.password);

        // the login screen the user came from now holds the phone number and the new password
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.et_login_name)).getText().toString());
        login.findViewById(R.id.usser_login).performClick();
        TestSupport.waitUntil("the login to finish", () -> login.isFinishing());
        assertEquals(account.userToken, User.getInstance().getUserToken());
    }

    /** Waits until the activity starts the given screen and returns the Intent it used. */
    private static Intent next(final Activity from, Class<?> screen) throws Exception {
        TestSupport.waitUntil(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
