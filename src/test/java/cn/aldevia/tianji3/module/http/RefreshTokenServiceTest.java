/*
 * Seeds the saved cloud login with a fresh token pair and an EXPIRE_IN of 7200 seconds, then
 * starts RefreshTokenService. It advances the main looper clock to one minute before expiry and
 * waits until the saved access token changes. The back-end account and the saved preferences must
 * then hold the same new pair.
 */
package cn.aldevia.tianji3.module.http;

import android.os.Looper;

import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud login is renewed before it expires.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshTokenServiceTest {

    @Test
    public void tokenIsRenewedBeforeItExpires() throws Exception {
        TestSupport.backend();
        final Accounts.Account account = Accounts.register("13800000006", "secret12");
        Accounts.newCloudTokens(account);
        final String oldAccessToken = account.accessToken;
        SharedPreferencesUtil.keepShared("ACCESS_TOKEN", account.accessToken);
        SharedPreferencesUtil.keepShared("REFRESH_TOKEN", account.refreshToken);
        SharedPreferencesUtil.keepShared("EXPIRE_IN", "7200");
        Robolectric.buildService(RefreshTokenService.class).create().startCommand(0, 1);

        // 7200 - 60 = 7140 seconds of looper time runs whatever is due by then, so a renewal
        // scheduled for expiry or later would not have run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7200 - 60));
        TestSupport.waitUntil("the new token", () -> !oldAccessToken.equals(SharedPreferencesUtil.queryValue("ACCESS_TOKEN")));

        assertNotEquals(oldAccessToken, account.accessToken);
        assertEquals(account.accessToken, SharedPreferencesUtil.queryValue("ACCESS_TOKEN"));
        assertEquals(account.refreshToken, SharedPreferencesUtil.queryValue("REFRESH_TOKEN"));
    }
}
