/*
 * Robolectric tests of two analysis screens. These run without the LocalActivities shadow that the
 * device tests use, and setUp only prepares the backend. The first test opens the chart from the
 * scale screen, expects the week fragment in the frame container and expects the month fragment
 * after its tab is tapped. The second test checks that the two radio buttons of the history screen
 * drive its pager.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.kettle;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.AdiposeSteelyardActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.fragment.MonthAnalysisFragment;
import cn.aldevia.tianji3.ui.activity.devcontrol.fragment.WeekAnalysisFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The week/month/year analysis and the eating/sport history tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChartAnalysisActivityTest {

    @Before
    public void setUp() {
        // The backend is prepared before each test; no appliance is bound here.
        TestSupport.backend();
    }

    /**
     * Returns the fragment currently placed in the frame container, or null if none is there.
     */
    private static Fragment shown(ChartAnalysisActivity chart) {
        return chart.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    @Test
    public void analysisOpensOnTheWeekAndSwitchesToTheMonth() throws Exception {
        // The chart is reached from the scale screen, so that screen is built directly rather than
        // opened from a device list.
        AdiposeSteelyardActivity scale = Robolectric.buildActivity(AdiposeSteelyardActivity.class).setup().get();
        click(scale, R.id.chartAna);
        ChartAnalysisActivity chart = Appliance.next(ChartAnalysisActivity.class);
        assertTrue(shown(chart) instanceof WeekAnalysisFragment);
        // 返回 and the 周/月/年 tabs stand above the chart
        assertTrue(Screens.topToBottom(chart.findViewById(R.id.devcontrol_return), chart.findViewById(R.id.tabWeek), chart.findViewById(R.id.frameContainer)));

        click(chart, R.id.tabMonth);
        // The tab click only queues the fragment transaction; executing pending transactions makes
        // the swap visible to findFragmentById.
        chart.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(chart) instanceof MonthAnalysisFragment);
    }

    @Test
    public void historyTabsFollowTheRadioButtons() throws Exception {
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) history.findViewById(R.id.rg_top);
        ViewPager pages = (ViewPager) history.findViewById(R.id.viewpager);
        // The history screen has exactly two tabs, and its pager starts on the first page.
        assertEquals(2, tabs.getChildCount());
        assertEquals(0, pages.getCurrentItem());

        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        // Checking the second button moves the pager to page 1 at once, without a click.
        assertEquals(1, pages.getCurrentItem());
    }
}
