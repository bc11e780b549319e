/*
 * Opens the web mall and the web order and address pages for a signed-in account and reads the
 * first URL each WebView loaded. The checks cover the autologin path with the account's token, the
 * order page's redirect, and an https scheme on all three pages.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.webkit.WebView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.mine.MyOrderActivity;
import cn.aldevia.tianji3.ui.activity.mine.MyReceiptAddressActivity;
import cn.aldevia.tianji3.utils.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Accounts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web mall (the older version's mall tab; nothing in this version starts it) signs in with
 * the shop token; the web orders page goes through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

    /**
     * The backend is reset and the shared user and device state is emptied, so each test signs in
     * its own account.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
    }

    @Test
    public void mallAndWebOrdersSignInWithTheShopToken() throws Exception {
        Accounts.Account a = SignedInPhone.account("13800138040");
        SignedInPhone.signIn(a);
        MallActivity mallPage = Robolectric.buildActivity(MallActivity.class).setup().get();

        // The shadow WebView reports the URL the page asked to load, with no network involved.
        String mall = shadowOf((WebView) mallPage.findViewById(R.id.view_webview)).getLastLoadedUrl();
        // The URL must end with the autologin path followed by exactly this account's token.
        assertTrue(mall, mall.endsWith("/index.php/openapi/xlink_user/autologin?token=" + a.token));

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        String url = shadowOf((WebView) orders.findViewById(R.id.web_cookbook)).getLastLoadedUrl();
        // The redirect target is encoded with the app's own Base64 helper, so the expected text
        // matches the page's encoding byte for byte.
        assertTrue(url, url.contains("autologin?token=" + a.token + "&redirect_uri="
                + Base64.encodeBytes("http://www.shop.example/wap/member-orders.html".getBytes())));
    }

    @Test
    public void theMallAddressesAndOrdersSendTheTokenOverHttps() throws Exception {
        // A different account from the first test is used, so the token in these URLs belongs only
        // to this test.
        SignedInPhone.signIn(SignedInPhone.account("13800138041"));
        MallActivity mallPage = Robolectric.buildActivity(MallActivity.class).setup().get();
        String url = shadowOf((WebView) mallPage.findViewById(R.id.view_webview)).getLastLoadedUrl();
        // Only the scheme is checked here; each of the three pages must load an https URL.
        assertTrue(url, url.startsWith("https://"));

        MyReceiptAddressActivity addresses = Robolectric.buildActivity(MyReceiptAddressActivity.class).setup().get();
        url = shadowOf((WebView) addresses.findViewById(R.id.web_cookbook)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://"));

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        url = shadowOf((WebView) orders.findViewById(R.id.web_cookbook)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://"));
    }
}
