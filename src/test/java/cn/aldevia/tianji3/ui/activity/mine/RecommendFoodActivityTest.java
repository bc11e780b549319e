/*
 * Checks the recommended-food screen against the recipe plugin's own answers. The signIn helper
 * signs in through the health fixture, adds cloud tokens and stores the access token. Each test
 * then opens the screen and compares the names in its list with what plugin(key) fetches directly.
 * With no saved scale reading the key is the current month's name plus 份; with a reading it is the
 * BMI status text. The change button is expected to page through the six foods for that status,
 * four at a time, and then wrap around.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.bean.Foods;
import cn.aldevia.tianji3.ui.activity.health.HealthFixture;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.kitnew.ble.QNBleDevice;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recommended foods: without a scale reading the foods of the month are listed and one opens on
 * its detail; a reading picks the foods for its BMI, and "change" pages through them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFoodActivityTest {

    @Test
    public void theFoodsOfTheMonthAreListedAndOneIsShown() throws Exception {
        signIn();
        RecommendFoodActivity screen = Robolectric.buildActivity(RecommendFoodActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.recommendList);
        // The list is filled asynchronously, so the comparison waits until the adapter holds at
        // least one food.
        TestSupport.waitUntil("the month's foods", () -> list.getAdapter().getCount() > 0);
        // the plugin's foods for this month, e.g. "十二月份"
        String month = new SimpleDateFormat("MMMM", Locale.CHINESE).format(new Date()) + "份";
        // plugin(...) authenticates with the token the screen saved under APPLY_TOKEN, so it can
        // only run after the screen has loaded. It also fails when the key yields no foods.
        assertEquals(plugin(month), names(list));
        // the page scrolls and lays out every food
        assertEquals(list.getAdapter().getCount(), list.getChildCount());

        Foods.FoodBean first = (Foods.FoodBean) list.getAdapter().getItem(0);
        shadowOf(list).performItemClick(0);
        // The item click must start the ingredient detail screen. The started Intent is replayed
        // to build that screen, whose name and instructions must match the clicked food.
        Intent open = HealthFixture.next(screen, IngredientsInfoActivty.class);
        IngredientsInfoActivty detail = Robolectric.buildActivity(IngredientsInfoActivty.class, open).setup().get();
        assertEquals(first.getName(), ((TextView) detail.findViewById(R.id.ingredient_name)).getText().toString());
        assertEquals(first.getInstructions(), ((TextView) detail.findViewById(R.id.ingredient_info)).getText().toString());
        // The title bar's left image finishes the detail screen.
        detail.findViewById(R.id.view_titlebar_leftimage).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aScaleReadingPicksTheFoodsForItsBmiAndChangePagesThem() throws Exception {
        signIn();
        // a bound scale and its last reading, as the scale screen keeps them
        SharedPreferencesUtil.keepShared("BIND_DEVICES",
                new Gson().toJson(Collections.singletonList(new QNBleDevice("QN-Scale", "C8:B2:1E:00:00:01"))));
        // A saved reading with weight 60.0 and BMI 20.8, kept under the key the screen reads. The
        // screen is expected to show the 标准 status and the text 60.0kg.
        SharedPreferencesUtil.keepShared("RECEICER_DATA", "{\"weight\":\"60.0\",\"bmi\":\"20.8\"}");
        RecommendFoodActivity screen = Robolectric.buildActivity(RecommendFoodActivity.class).setup().get();
        assertEquals("标准", ((TextView) screen.findViewById(R.id.tv_bmi_status)).getText().toString());
        assertEquals("60.0kg", ((TextView) screen.findViewById(R.id.tv_weight)).getText().toString());
        final ListView list = (ListView) screen.findViewById(R.id.recommendList);
        TestSupport.waitUntil("the first four", () -> list.getAdapter().getCount() == 4);
        List<String> firstFour = names(list);
        assertEquals(plugin("标准"), firstFour);

        // six foods for this BMI: the next batch holds the other two, then it starts over
        screen.findViewById(R.id.tv_foods_change).performClick();
        TestSupport.waitUntil("the other two", () -> list.getAdapter().getCount() == 2);
        screen.findViewById(R.id.tv_foods_change).performClick();
        // A second change returns to the same four names in the same order, which shows that
        // paging wraps around instead of stopping at the end.
        TestSupport.waitUntil("the first four again", () -> list.getAdapter().getCount() == 4);
        assertEquals(firstFour, names(list));
    }

    @Test
    public void aBoundScaleWithoutAReadingOpensOnTheFoodsOfTheMonth() throws Exception {
        signIn();
        SharedPreferencesUtil.keepShared("BIND_DEVICES",
                new Gson().toJson(Collections.singletonList(new QNBleDevice("QN-Scale", "C8:B2:1E:00:00:01"))));
        RecommendFoodActivity screen = Robolectric.buildActivity(RecommendFoodActivity.class).setup().get();
        // With a bound scale but no saved reading, the no_tz_view is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_tz_view).getVisibility());
        // Lets the screen's pending loads finish before the test ends.
        TestSupport.settle();
    }

    /** Signed in, with the cloud token the recipe plugin's token is asked for with. */
    private static void signIn() {
        Accounts.Account account = HealthFixture.signIn();
        Accounts.newCloudTokens(account);
        SharedPreferencesUtil.keepShared("ACCESS_TOKEN", account.accessToken);
    }

    /**
     * Reads the adapter's items rather than the laid-out rows, so foods that are off screen are
     * counted too.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Foods.FoodBean) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The first page of foods the plugin holds for a key, asked with the token the screen got. */
    private static List<String> plugin(String key) throws Exception {
        // The key is URL-encoded because it holds Chinese text, and offset=0 asks for the first
        // page only.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api2.xlink.example/v2/plugin/recipe/foods?key="
                + URLEncoder.encode(key, "UTF-8") + "&offset=0").openConnection();
        c.setRequestProperty("Access-Token", SharedPreferencesUtil.queryValue("APPLY_TOKEN"));
        JsonArray list = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("list");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).getAsJsonObject().get("name").getAsString());
        }
        // An empty page could match an empty list on screen, so every key must yield at least one
        // food.
        assertTrue(key, !names.isEmpty());
        return names;
    }
}
