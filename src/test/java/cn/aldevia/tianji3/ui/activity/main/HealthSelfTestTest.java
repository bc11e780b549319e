package cn.aldevia.tianji3.ui.activity.main;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.health.HealthFixture;
import cn.aldevia.tianji3.ui.view.CannotMoveViewpager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Health self-tests: a test is picked from the list, answered question by question, and its
 * score gives the result of the matching rule.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthSelfTestTest {

    @Test
    public void aSelfTestIsAnsweredAndScored() throws Exception {
        HealthFixture.signIn();
        HealthTestActivity tests = Robolectric.buildActivity(HealthTestActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) tests.findViewById(R.id.rv_health_test);
        TestSupport.waitUntil("the self-tests", () -> list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue("a test's name above its line", Screens.topToBottom(first.findViewById(R.id.tv_title), first.findViewById(R.id.tv_content)));
        first.performClick();

        TestTitleActivity test = Robolectric.buildActivity(TestTitleActivity.class,
                HealthFixture.next(tests, TestTitleActivity.class)).setup().get();
        final CannotMoveViewpager pager = (CannotMoveViewpager) test.findViewById(R.id.viewPager);
        TestSupport.waitUntil("the questions", () -> pager.getAdapter() != null);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // three questions and the result page; the first answer of each scores 3
        assertEquals(4, pages.getCount());
        for (int question = 0; question < 3; question++) {
            final Fragment page = pages.getItem(question);
            TestSupport.waitUntil("question " + question, () -> page.getView() != null);
            // the page offers its three answers and no other choice
            assertEquals(3, Screens.read(page.getView()).stream().filter(line -> line.startsWith("( )")).count());
            ((RadioGroup) page.getView().findViewById(R.id.rg)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        pages.getItem(2).getView().findViewById(R.id.btn_test_again).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        final Fragment result = pages.getItem(3);
        TestSupport.waitUntil("the result", () -> result.getView() != null && "饮食习惯很健康，请继续保持".equals(
                ((TextView) result.getView().findViewById(R.id.tv_result)).getText().toString()));
        // the slide to the result page ends (it runs on frames, which Robolectric does not draw), and the
        // page scrolls down to the result, below its picture
        pager.scrollTo(result.getView().getLeft(), 0);
        assertTrue(Screens.scrollsIntoView(result.getView().findViewById(R.id.tv_result)));
        // the result page shows no question
        assertFalse(result.getView().findViewById(R.id.rg).isShown());
    }
}
