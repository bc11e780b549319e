/*
 * Builds ReadUrlActivity from an intent with a url and a name, as a type-1 banner click does. The
 * screen must show the name, load the url into its web view and finish when the back icon is
 * tapped.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.webkit.WebView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A home banner of type 1 opens its URL (the banner's "info") in ReadUrlActivity under the
 * banner's name.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerPageTest {

    @Test
    public void bannerPageShowsTheBannersUrlUnderItsName() {
        // as HomeActivity's banner click does for type 1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadUrlActivity.class);
        // The web view must load exactly this url.
        intent.putExtra("url", "http://www.vendor.example/activity/spring.html");
        intent.putExtra("name", "春季健康节");
        ReadUrlActivity activity = Robolectric.buildActivity(ReadUrlActivity.class, intent).setup().get();

        // The name shows as text on the screen.
        assertTrue(Screens.shows(activity, "春季健康节"));
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://www.vendor.example/activity/spring.html", shadowOf(web).getLastLoadedUrl());

        // The left icon is the back button and finishes the activity.
        activity.findViewById(R.id.iv_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
