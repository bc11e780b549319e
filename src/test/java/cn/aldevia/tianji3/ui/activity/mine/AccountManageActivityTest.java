/*
 * Both tests start the backend and call signIn to register a phone account, issue its tokens and
 * store the user, token, app id and bound phone as a login leaves them. The e-mail test requests a
 * code for the address and waits until the code exists and the progress indicator is gone. It then
 * enters the code, binds, and checks the screen, the backend account and the success dialog. The
 * logout test confirms the logout dialog while a security manager refuses System.exit. It then
 * checks that the login screen started, the stored tokens and user snapshot are empty, the refresh
 * token is cleared and the process was killed.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.widget.EditText;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.http.RefreshTokenService;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.login.LoginActivity;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen: binding an e-mail address to the account, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {
    /**
     * The account's phone; the screen must show it as the bound phone.
     */
    private static final String PHONE = "13800000005";
    private static final String EMAIL = "someone@mail.example";

    @Test
    public void emailIsBoundToTheAccountWithItsCode() throws Exception {
        TestSupport.backend();
        Accounts.Account account = signIn();
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.tv_bind_phone)).getText().toString());

        activity.findViewById(R.id.email_layout).performClick();
        ((EditText) activity.findViewById(R.id.et_bind_email)).setText(EMAIL);
        activity.findViewById(R.id.bt_bind_email_first_getVcode).performClick();
        // The code click runs in the background; the test continues only once the backend has
        // issued a code and the progress indicator is gone.
        TestSupport.waitUntil("the code", () -> Accounts.lastSmsCode(EMAIL) != null && !activity.isshowProgress());
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(Accounts.lastSmsCode(EMAIL));
        activity.findViewById(R.id.bt_bind).performClick();

        TestSupport.waitUntil("the binding", () -> EMAIL.equals(((TextView) activity.findViewById(R.id.tv_bind_email)).getText().toString()));
        // The backend's account record must now hold the address, not just the screen.
        assertEquals(EMAIL, account.email);
        assertEquals("绑定成功", tipsOf(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void logoutForgetsTheSessionAndOpensTheLoginScreen() throws Exception {
        TestSupport.backend();
        signIn();
        // A stored and a static refresh token are seeded so the logout has both to clear.
        SharedPreferencesUtil.keepShared("REFRESH_TOKEN", "refresh");
        RefreshTokenService.refreshToken = "refresh";
        // as the login's profile fetch leaves it
        User.getInstance().setPhone(PHONE);
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();

        activity.findViewById(R.id.login_return).performClick();
        // the app ends its process after logging out: keep the test JVM alive
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            // While NoExit is installed, any System.exit in this click throws SecurityException
            // instead of ending the JVM.
            activity.twoButton.findViewById(R.id.view_dialog_tips_button_right).performClick();
        } finally {
            System.setSecurityManager(before);
        }

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SharedPreferencesUtil.queryValue("SP_TOKEN"));
        assertEquals("", SharedPreferencesUtil.queryValue("REFRESH_TOKEN"));
        assertEquals("no profile snapshot is left", "", SharedPreferencesUtil.queryValue(User.FLAG));
        assertNull(RefreshTokenService.refreshToken);
        // ShadowProcess records a kill of this process id rather than killing anything.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The app signed in to a phone-number account, as a login leaves it. */
    private static Accounts.Account signIn() {
        // Registers the account, then issues its user token and its cloud tokens.
        Accounts.Account account = Accounts.register(PHONE, "secret12");
        Accounts.newUserToken(account);
        Accounts.newCloudTokens(account);
        // The user singleton is filled from the login result serialized to JSON.
        User.getInstance().initUser(new Gson().toJson(Accounts.loginResult(account)));
        SharedPreferencesUtil.keepShared("SP_TOKEN", account.token);
        SharedPreferencesUtil.keepShared("APP_ID", account.cloudId);
        SharedPreferencesUtil.keepShared(account.cloudId + "bind_phone", PHONE);
        // Static flag, set true as for an account registered with a password.
        Constant.isHavePassword = true;
        return account;
    }

    private static String tipsOf(Dialog dialog) {
        // Reads the first tips line of the given dialog.
        return ((TextView) dialog.findViewById(R.id.text_tips1)).getText().toString();
    }

    /** Refuses System.exit, allows everything else. */
    private static class NoExit extends SecurityManager {
        /**
         * Throws for any exit status, so System.exit cannot end the test JVM.
         */
        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }

        /**
         * Empty, so every other permission is granted, including restoring the previous manager in
         * finally.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkPermission(java.security.Permission perm, Object context) {
        }
    }
}
