/*
 * Signs in, opens the sports guide and waits until its list holds three recommended sports. It
 * checks the advice text and that the advice can be scrolled into view below the list. Tapping the
 * run button must start the go-sport screen.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.health.HealthFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The recommended sports guide: the advice and the recommended sports, and the way to start one.
 */
@RunWith(RobolectricTestRunner.class)
public class SportGuideActivityTest {

    @Test
    public void recommendedSportsAreShownAndARunStarts() throws Exception {
        HealthFixture.signIn();
        SportGuideActivity guide = Robolectric.buildActivity(SportGuideActivity.class).setup().get();
        final ListView sports = (ListView) guide.findViewById(R.id.lv_sport_guide);
        // The adapter is null until the guide's data arrives, so it is checked before its count.
        TestSupport.waitUntil("the recommended sports", () -> sports.getAdapter() != null && sports.getAdapter().getCount() == 3);
        assertEquals("每周至少5天、每天30分钟中等强度的有氧运动",
                ((TextView) guide.findViewById(R.id.tv_sport_advice)).getText().toString());
        // the advice shows below the list, which takes the room left
        assertTrue(Screens.scrollsIntoView(guide.findViewById(R.id.tv_sport_advice)));

        guide.findViewById(R.id.btn_run).performClick();
        // Only the start of the go-sport screen is checked; the returned intent is not used.
        HealthFixture.next(guide, GoSportActivity.class);
    }
}
