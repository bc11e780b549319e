/*
 * Opens the search screen on the test back-end without signing in and waits for the hot words the
 * shop returns. It then types a keyword and checks both the filtered result list and the screen
 * that tapping a result starts. The typed text alone sets off the search, with no submit step, so
 * the test only polls the list's adapter.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchGoodActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /** Hot words come from the shop; typing a word lists the goods matching it, and a result opens. */
    @Test
    public void typedKeywordListsMatchingGoodsAndOpensOne() throws Exception {
        final SearchGoodActivity activity = Robolectric.buildActivity(SearchGoodActivity.class).setup().get();
        final LinearLayout hotWords = (LinearLayout) activity.findViewById(R.id.horizontal_list_view);
        // The shop serves five hot words and each becomes a child of this layout, so a count of
        // five means they have loaded.
        TestSupport.waitUntil("hot words", () -> hotWords.getChildCount() == 5);

        ((EditText) activity.findViewById(R.id.searchview)).setText("体脂");
        final ListView result = (ListView) activity.findViewById(R.id.lv_result);
        // Exactly one good in the shop's data matches the keyword, so its row is built through the
        // adapter at position 0 and read.
        TestSupport.waitUntil("search result", () -> result.getAdapter().getCount() == 1);
        TextView name = (TextView) result.getAdapter().getView(0, null, result).findViewById(R.id.tv_name);
        assertEquals("体质健康分析仪", name.getText().toString());

        // The tap goes through the list's item click with position 0, and the intent it starts
        // must carry that result's product id.
        result.performItemClick(result.getAdapter().getView(0, null, result), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("177", next.getStringExtra("product_id"));
        // Opening a result of a typed search keeps the word in the history.
        assertTrue(activity.listData.contains("体脂"));
    }
}
