/*
 * Builds a stale login and checks how HttpCallBackWithTips handles the refusal. The account gets a
 * user token and the app's User is set up from that login. A second token is then issued on the
 * back-end, so the app's copy no longer matches. A plain HttpUtils request through the callback
 * must then start MainActivity with ERROR_TO_LOGIN, show a toast and leave the User signed out. It
 * must also never call onSuc.
 */
package cn.aldevia.tianji3.module.http;

import android.app.Activity;
import android.content.Intent;

import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.utils.HttpUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A request refused for stale credentials signs the user out and sends them to log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallBackWithTipsTest {

    @Test
    public void expiredLoginSignsOutAndAsksForANewLogin() throws Exception {
        TestSupport.backend();
        Accounts.Account account = Accounts.register("13800000007", "secret12");
        Accounts.newUserToken(account);
        User.getInstance().initUser(new Gson().toJson(Accounts.loginResult(account)));
        Accounts.newUserToken(account); // signed in elsewhere: the app's token is stale now
        // The callback needs an activity to show its toast and start the login screen from.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicBoolean succeeded = new AtomicBoolean();

        HttpUtils.getByMap("http://api-h.vendor.example/webapp/User/getUserinfo", new HashMap<String, String>(),
                new HttpCallBackWithTips<String>(activity) {
                    @Override
                    public void onSuc(String result) {
                        succeeded.set(true);
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                    }
                });

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        TestSupport.waitUntil("the new login", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ERROR_TO_LOGIN", intent.getStringExtra("intentCode"));
        assertEquals("用户已登出，请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(User.getInstance().isLogout());
        // onSuc never ran, so the refused answer was not handed on as a result.
        assertFalse(succeeded.get());
    }
}
