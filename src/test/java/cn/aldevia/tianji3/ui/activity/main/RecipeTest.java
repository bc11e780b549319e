package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * Recipes: the recipe list opens the search; a recipe found there is shown in detail with its ingredients, and liked.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

    @Test
    public void aRecipeIsFoundShownAndLiked() throws Exception {
        HealthFixture.signIn();
        // the recipe list lays out its recipes below its title and filter rows, and opens the search
        VegetablesActivity recipes = Robolectric.buildActivity(VegetablesActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) recipes.findViewById(R.id.recycler_view_menu);
        TestSupport.waitUntil("the recipes laid out", () -> list.getHeight() > 0 && list.getChildCount() > 0);
        recipes.findViewById(R.id.iv_search).performClick();
        SearchMenuActivity search = Robolectric.buildActivity(SearchMenuActivity.class,
                HealthFixture.next(recipes, SearchMenuActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.searchview)).setText("蛋");
        final ListView results = (ListView) search.findViewById(R.id.lv_result);
        TestSupport.waitUntil("the search result", () -> results.getAdapter().getCount() == 2);
        // the page scrolls down to the last recipe found
        assertTrue(Screens.scrollsIntoView(results.getChildAt(1)));

        shadowOf(results).performItemClick(0);
        Intent open = HealthFixture.next(search, MenuDetailActivity.class);
        assertEquals(501, open.getIntExtra("id", -1));
        MenuDetailActivity detail = Robolectric.buildActivity(MenuDetailActivity.class, open).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.tv_name_vegetable);
        TestSupport.waitUntil("the recipe's detail", () -> "番茄炒蛋".equals(name.getText().toString()));
        assertTrue("no start for a recipe that is not a cloud one", !detail.findViewById(R.id.linear_begin_now).isShown());
        // tomato and egg
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_ingredients)).getAdapter().getCount());
        // the top bar, then the picture, the name on the first screen, its introduction and energy, then the ingredients and steps
        assertTrue(Screens.shownWhole(name) && Screens.topToBottom(detail.findViewById(R.id.tv_center), detail.findViewById(R.id.roll_pager_view), name,
                detail.findViewById(R.id.tv_introduction), detail.findViewById(R.id.tv_num_energy), detail.findViewById(R.id.lv_ingredients), detail.findViewById(R.id.make_step)));

        final TextView likes = (TextView) detail.findViewById(R.id.tv_hand);
        int before = Integer.parseInt(likes.getText().toString());
        detail.findViewById(R.id.iv_prise).performClick();
        TestSupport.waitUntil("the like", () -> likes.getText().toString().equals("" + (before + 1)));
        assertEquals(1, HealthFixture.call("/webapp/cook/detail", "id", "501")
                .getAsJsonObject("result").getAsJsonObject("cookList").get("is_like").getAsInt());
    }
}
