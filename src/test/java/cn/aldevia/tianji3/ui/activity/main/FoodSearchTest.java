package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.ui.activity.health.HealthFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The food encyclopedia: a food found by search opens on its detail with its nutrients and is
 * collected; a search with an empty field only asks for a word.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodSearchTest {

    @Test
    public void aFoodIsFoundShownAndCollected() throws Exception {
        HealthFixture.signIn();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // six earlier searches fill the history
        for (String word : new String[]{"燕麦", "玉米", "南瓜", "芹菜", "鲈鱼", "核桃"}) {
            ((EditText) search.findViewById(R.id.searchview)).setText(word);
            search.findViewById(R.id.btn_search).performClick();
        }
        ((EditText) search.findViewById(R.id.searchview)).setText("");
        assertTrue("the history has its heading", Screens.shows(search, "历史记录"));
        ((EditText) search.findViewById(R.id.searchview)).setText("苹果");
        final ListView results = (ListView) search.findViewById(R.id.lv_result);
        TestSupport.waitUntil("the search result", () -> results.getAdapter().getCount() == 1);
        // the top row reads 返回, the field, then 搜索 beside it
        View field = search.findViewById(R.id.searchview), go = search.findViewById(R.id.btn_search);
        assertTrue(go.getParent() == field.getParent() && go.getLeft() > field.getLeft());
        assertTrue("the page scrolls down to the result", Screens.scrollsIntoView(results.getChildAt(0)));
        assertTrue("the history is put away while the results show", !search.findViewById(R.id.lv_history).isShown());
        assertEquals("苹果", ((FoodBean) results.getAdapter().getItem(0)).getFirstTitle());

        shadowOf(results).performItemClick(0);
        Intent open = HealthFixture.next(search, FoodDetailActivity.class);
        assertEquals(107, open.getIntExtra("id", -1));
        final FoodDetailActivity detail = Robolectric.buildActivity(FoodDetailActivity.class, open).setup().get();
        final TextView energy = (TextView) detail.findViewById(R.id.tv_title2);
        TestSupport.waitUntil("the food's detail", () -> "52".equals(energy.getText().toString()));
        assertEquals("苹果", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Screens.read((View) energy.getParent()).equals(Arrays.asList("52", "千卡")));
        assertTrue("the top bar, then the name and the nutrients", Screens.topToBottom(detail.findViewById(R.id.tv_center),
                detail.findViewById(R.id.tv_title), detail.findViewById(R.id.lv_value)));
        // energy, carbohydrate, fat and protein; the rest is on the "more" page
        assertEquals(4, ((ListView) detail.findViewById(R.id.lv_value)).getAdapter().getCount());

        detail.findViewById(R.id.iv_right).performClick();
        // the related-recipes answer (none for this food: "no data" toasts) may come after this one
        TestSupport.waitUntil("the collect answer", () -> ShadowToast.showedToast("收藏成功"));
        assertEquals("1", HealthFixture.call("/webapp/Foodmaterialindex/read", "id", "107")
                .getAsJsonObject("result").get("is_collection").getAsString());

        // another word while the results show: the list is moved and laid out again before the answer comes
        ((EditText) search.findViewById(R.id.searchview)).setText("梨");
        results.layout(results.getLeft(), results.getTop() + 1, results.getRight(), results.getBottom() + 1);
    }

    @Test
    public void anEmptySearchOnlyAsksForAWord() throws Exception {
        HealthFixture.signIn();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.btn_search).performClick();
        assertEquals(search.getString(R.string.please_input_msg), ShadowToast.getTextOfLatestToast());
        ListView results = (ListView) search.findViewById(R.id.lv_result);
        assertEquals(0, results.getAdapter().getCount());
    }
}
