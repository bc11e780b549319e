/*
 * Opens the nutrition diary for a signed-in user and checks that its WebView loads the diary web
 * page.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.webkit.WebView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.health.HealthFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nutrition diary is the diary web page.
 */
@RunWith(RobolectricTestRunner.class)
public class NutritionDiaryActivityTest {

    @Test
    public void theDiaryPageIsLoaded() throws Exception {
        // The diary is opened for a signed-in user.
        HealthFixture.signIn();
        NutritionDiaryActivity diary = Robolectric.buildActivity(NutritionDiaryActivity.class).setup().get();
        WebView page = (WebView) diary.findViewById(R.id.webview);
        // The loaded URL must equal Constant.HOST_WX_H5 exactly, with no path or query added.
        assertEquals(Constant.HOST_WX_H5, shadowOf(page).getLastLoadedUrl());
    }
}
