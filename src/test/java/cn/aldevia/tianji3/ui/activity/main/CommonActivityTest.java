/*
 * Collects a recipe straight through the back-end, then opens the favourites screen and moves its
 * pager to the recipes page. The recipe's name must appear there once the list has loaded. The
 * collection is made before the screen is built, so the first load already includes it.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.support.v4.view.ViewPager;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.mine.MineFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * My favourites: a recipe the user collected shows in the recipes tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    @Test
    public void aCollectedRecipeShowsInItsTab() throws Exception {
        MineFixture.signIn();
        // Goes straight to the back-end, so the favourites page has something to load before the
        // screen opens.
        assertEquals("收藏成功", MineFixture.call("/webapp/Collectionlikeindex/adddel_collection",
                "target_type", "cook", "target_id", "501", "doSubmit", "1").getAsJsonObject().get("message").getAsString());

        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_essence);
        // Four pages; index 2 must be titled as the recipes page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("菜谱", pager.getAdapter().getPageTitle(2).toString());
        // false skips the scroll animation, so the switch happens at once.
        pager.setCurrentItem(2, false);

        // The recipe collected as id 501 must appear by name once its page has loaded.
        TestSupport.waitUntil("the collected recipe", () -> Screens.shows(activity, "番茄炒蛋"));
    }
}
