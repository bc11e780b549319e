/*
 * Follows one article from the encyclopedia's category tabs through search to its page and its
 * collection. Each screen is built by hand from the intent that HealthFixture.next takes from the
 * screen before it, so the chain runs encyclopedia, search, then article. Each wait polls until a
 * back-end answer has reached the views. The last wait asks the back-end itself whether the
 * article is now marked as collected.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;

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
 * Nutrition articles: one tab per category; an article found by search is read and collected.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Test
    public void anArticleIsFoundReadAndCollected() throws Exception {
        // Signs in first, since the collection at the end is kept against the signed-in user.
        HealthFixture.signIn();
        NutritionEncyclopediaActivity encyclopedia = Robolectric.buildActivity(NutritionEncyclopediaActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) encyclopedia.findViewById(R.id.tabLayout);
        // The tabs are filled from an answer that comes later, so the count is polled rather than
        // read once.
        TestSupport.waitUntil("the categories", () -> tabs.getTabCount() == 3);
        assertEquals("饮食营养", tabs.getTabAt(0).getText().toString());

        // The right-hand icon starts the search screen; the intent it started is taken by
        // HealthFixture.next below.
        encyclopedia.findViewById(R.id.iv_right).performClick();
        SearchArticleActivity search = Robolectric.buildActivity(SearchArticleActivity.class,
                HealthFixture.next(encyclopedia, SearchArticleActivity.class)).setup().get();
        // six earlier searches fill the history
        for (String word : new String[]{"燕麦", "玉米", "南瓜", "芹菜", "鲈鱼", "核桃"}) {
            ((EditText) search.findViewById(R.id.searchview)).setText(word);
            // Each word is searched with the button, so six entries build up before the real
            // query.
            search.findViewById(R.id.btn_search).performClick();
        }
        ((EditText) search.findViewById(R.id.searchview)).setText("高血压");
        // The last word is only typed and never submitted with the button; the result list is
        // still expected to fill.
        final ListView results = (ListView) search.findViewById(R.id.lv_result);
        TestSupport.waitUntil("the search result", () -> results.getAdapter().getCount() == 1);
        assertTrue("the page scrolls down to the result", Screens.scrollsIntoView(results.getChildAt(0)));
        shadowOf(results).performItemClick(0);
        Intent open = HealthFixture.next(search, ArticleDetailActivity.class);
        // The intent carries the id of the single result, 306.
        assertEquals(306, open.getIntExtra("article_management_id", -1));

        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        // The web view loads a link built from that id.
        assertEquals("http://app.example/article/306",
                shadowOf((android.webkit.WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
        article.findViewById(R.id.iv_right).performClick();
        // Polls the back-end's article list by title until the first entry's is_collection is the
        // string "1".
        TestSupport.waitUntil("the collection", () -> "1".equals(HealthFixture.call("/webapp/Articlemanagementindex/lists",
                "title", "高血压").getAsJsonArray("result").get(0).getAsJsonObject().get("is_collection").getAsString()));
    }
}
