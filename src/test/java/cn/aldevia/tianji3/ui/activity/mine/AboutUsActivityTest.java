/*
 * The first test opens the about screen and checks its title. It opens the company profile from
 * the started intent and checks that the hotline button starts a dial intent for a fixed number.
 * The second test signs in, taps online service in the system settings and builds the customer
 * service screen from the intent that settings started. It then checks that the screen's web view
 * loaded the mall feedback page.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Intent;
import android.webkit.WebView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.ui.activity.mine.abortus.CompanyProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About us: the company profile opens and the hotline is dialled; online customer
 * service opens the mall's feedback page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void theCompanyProfileOpensAndTheHotlineIsDialled() throws Exception {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(Screens.shows(activity, "关于我们"));

        activity.findViewById(R.id.bt_company_profile).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen is built only to show it starts from that intent without throwing.
        Robolectric.buildActivity(CompanyProfileActivity.class, profile).setup();

        activity.findViewById(R.id.bt_contact_hotline).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void onlineCustomerServiceOpensTheFeedbackPage() throws Exception {
        MineFixture.signIn();
        SystemSettingsActivity settings = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        settings.findViewById(R.id.view_online_server).performClick();
        // Fails unless settings started the customer service screen; returns the intent it used.
        Intent toService = MineFixture.next(settings, OnlineCustomerServiceActivity.class);

        OnlineCustomerServiceActivity service = Robolectric.buildActivity(OnlineCustomerServiceActivity.class, toService).setup().get();
        WebView page = (WebView) service.findViewById(R.id.web_customer_service);
        assertEquals("http://www.shop.example/ext/feedback.html", shadowOf(page).getLastLoadedUrl());
    }
}
