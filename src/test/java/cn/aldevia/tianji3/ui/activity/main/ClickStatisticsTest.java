/*
 * Checks that an article screen reports usage to the back-end. One record is sent on resume and
 * one on pause, and one more when its share button is tapped. ShareRoutes keeps each request by
 * path, and each wait polls a path until the expected count arrives. The controller is kept so the
 * test can pause the activity after the tap.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.Manifest;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;

import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import standin.backend.ShareRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Usage statistics (CalculateEventUtils) reach the back-end: the time on an article (action
 * 1 on resume, 2 on pause) and the taps on its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickStatisticsTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        // Reset so no share answer left from another test changes what the share tap does.
        ShareAction.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void readingAnArticleAndTappingShareAreCounted() throws Exception {
        // The controller is kept, not just the activity, so pause() can be called later.
        ActivityController<ArticleDetailActivity> article = Robolectric.buildActivity(ArticleDetailActivity.class,
                ArticleShareTest.articleIntent(7, "少吃盐的五个办法")).setup();
        // setup() already resumed the activity, so the first record on the action path comes from
        // the resume.
        TestSupport.waitUntil("the resume action", () -> ShareRoutes.received("/center/Index/action").size() == 1);

        article.get().findViewById(R.id.iv_middle).performClick();
        TestSupport.waitUntil("the share click", () -> ShareRoutes.received("/center/Index/click").size() == 1);
        article.pause();
        // Pausing sends the second record, bringing the action path to two.
        TestSupport.waitUntil("the pause action", () -> ShareRoutes.received("/center/Index/action").size() == 2);

        List<Map<String, String>> actions = ShareRoutes.received("/center/Index/action");
        // Both target ids end in the article id 7 passed to articleIntent; the prefixes differ
        // between the time record and the share tap.
        assertEquals("004-04-06-7", actions.get(0).get("target_id"));
        assertEquals("1", actions.get(0).get("type"));
        assertEquals("2", actions.get(1).get("type"));
        Map<String, String> click = ShareRoutes.received("/center/Index/click").get(0);
        assertEquals("004-04-07-7", click.get("target_id"));
        assertEquals("Android", click.get("phone_version"));
    }
}
