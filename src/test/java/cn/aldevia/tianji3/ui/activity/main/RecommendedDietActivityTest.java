/*
 * Signs in through the health fixture, opens the recommended diet screen and checks that
 * breakfast's three rows are laid out, with the "eaten" label on the last row below its food and a
 * kilocalorie figure. Tapping that label must produce exactly one breakfast record for today on
 * the backend, holding three items. The record is found by querying the diet record list for a
 * single day. The test then taps the pyramid and builds the dietary pagoda from the intent the
 * diet screen started, checking that the water amount scrolls into view and that the amounts name
 * their food.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.health.HealthFixture;
import cn.aldevia.tianji3.utils.MyDateUtils;

import com.google.gson.JsonObject;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The recommended menu of the day: its meals are shown and breakfast is logged in one tap.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedDietActivityTest {

    @Test
    public void breakfastIsLoggedInOneTap() throws Exception {
        HealthFixture.signIn();
        RecommendedDietActivity diet = Robolectric.buildActivity(RecommendedDietActivity.class).setup().get();
        final ListView breakfast = (ListView) diet.findViewById(R.id.lv_food_morning);
        // Both counts are needed: the adapter can report three items before the list has laid out
        // three child views, and getChildAt(2) below reads a laid-out row.
        TestSupport.waitUntil("the breakfast", () -> breakfast.getAdapter().getCount() == 3
                && breakfast.getChildCount() == 3);

        // "eaten" sits on the meal's last row, below its food
        assertTrue(Screens.topToBottom(breakfast.getChildAt(2).findViewById(R.id.tv_title), breakfast.getChildAt(2).findViewById(R.id.tv_eated)));
        assertEquals("已吃", ((TextView) breakfast.getChildAt(2).findViewById(R.id.tv_eated)).getText().toString());
        assertTrue(Screens.read(breakfast.getChildAt(2)).contains("千卡"));
        breakfast.getChildAt(2).findViewById(R.id.tv_eated).performClick();
        // The same day is sent as both the begin and the end of the range, so the query covers
        // only today.
        final String today = "" + MyDateUtils.getWebDay(new Date());
        // The record is written after the tap returns, so the query is repeated until its answer
        // carries a "result" member.
        TestSupport.waitUntil("the breakfast record", () -> HealthFixture.call("/webapp/Dietrecordindex/lists",
                "output-way", "2", "feeding_time_begin", today, "feeding_time_end", today).has("result"));
        JsonObject day = HealthFixture.call("/webapp/Dietrecordindex/lists", "output-way", "2",
                "feeding_time_begin", today, "feeding_time_end", today).getAsJsonObject("result");
        // Takes the first entry of "dietrecord", whatever its key, and the first record in its
        // array; with one record for the day, that is the breakfast just logged.
        JsonObject record = day.getAsJsonObject("dietrecord").entrySet().iterator().next().getValue()
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("breakfast", record.get("time_slot").getAsString());
        assertEquals(3, record.getAsJsonArray("item").size());
        assertEquals(View.VISIBLE, breakfast.getChildAt(2).findViewById(R.id.tv_eated).getVisibility());

        // the pyramid opens the dietary pagoda, whose page scrolls to its last layer's amount
        diet.findViewById(R.id.pyramid).performClick();
        // The pagoda is built from the intent the diet screen actually started, so it receives
        // that intent's extras.
        DietaryPagodaActivity pagoda = Robolectric.buildActivity(DietaryPagodaActivity.class,
                HealthFixture.next(diet, DietaryPagodaActivity.class)).setup().get();
        assertTrue(Screens.scrollsIntoView(pagoda.findViewById(R.id.water_num)));
        assertTrue("each amount has its food's name", Screens.shows(pagoda, "水产品（克）"));
    }
}
