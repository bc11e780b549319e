/*
 * Covers today's task list, the daily sign-in and the points screens that the sign-in feeds. The
 * task list must load thirteen rows, and clicking a row is checked through the Intent it starts.
 * The sign-in test builds the sign-in screen separately and signs in twice. The tasks screen's
 * points of the day must read 5 after the first sign-in and still 5 after the second. The test
 * then reads the balance, the points record and the record's detail.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.main.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Today's tasks and the daily sign-in: the day's tasks are listed and open their
 * screens; signing in gives the sign-in task's points once a day, and the points pages show them.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayMissionActivityTest {

    @Test
    public void theDaysTasksAreListedAndATaskOpensItsScreen() throws Exception {
        MineFixture.signIn();
        TodayMissionActivity activity = Robolectric.buildActivity(TodayMissionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_mission);
        // The adapter may still be null until the tasks arrive, so it is checked before its count
        // is read.
        TestSupport.waitUntil("the tasks", () -> list.getAdapter() != null && list.getAdapter().getCount() == 13);
        assertTrue(Screens.shows(activity, "每日签到"));
        // A fresh account starts the day with zero points.
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_today_integral)).getText().toString());

        int feedback = 12;
        // Row 12 is the feedback task, the last of the thirteen. getView builds the row so that
        // performItemClick has a view to pass.
        list.performItemClick(list.getAdapter().getView(feedback, null, list), feedback, feedback);
        MineFixture.next(activity, FeedBackActivity.class);
    }

    @Test
    public void signingInGivesPointsOnceADayThatThePointsPagesShow() throws Exception {
        MineFixture.signIn();
        TodayMissionActivity tasks = Robolectric.buildActivity(TodayMissionActivity.class).setup().get();
        ListView list = (ListView) tasks.findViewById(R.id.lv_mission);
        TestSupport.waitUntil("the tasks", () -> list.getAdapter() != null && list.getAdapter().getCount() == 13);
        // Row 0 is the daily sign-in task.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MineFixture.next(tasks, DailySignActivity.class);

        // The sign-in screen is built on its own, while the tasks screen stays live; the tasks
        // screen's points row is expected to update after the sign-in.
        DailySignActivity sign = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        assertEquals("the title bar reads first", "每日签到", Screens.read(sign).get(0));
        sign.findViewById(R.id.btn_sign_today).performClick();
        TextView today = (TextView) tasks.findViewById(R.id.tv_today_integral);
        TestSupport.waitUntil("the points of the day", () -> "5".equals(today.getText().toString()));
        assertTrue(Screens.shows(tasks, "已完成"));
        // the calendar's last week can be scrolled onto the screen
        android.view.ViewGroup calendar = (android.view.ViewGroup) sign.findViewById(R.id.sign_view);
        assertTrue(Screens.scrollsIntoView(calendar.getChildAt(calendar.getChildCount() - 1)));

        sign.findViewById(R.id.btn_sign_today).performClick();
        // The pause lets the second sign-in start its request before the wait on progress, which
        // could otherwise pass before the request begins.
        Thread.sleep(300);
        TestSupport.waitUntil("the second sign-in answered", () -> !tasks.isshowProgress());
        // A second sign-in on the same day adds nothing, so the total stays at 5.
        assertEquals("5", today.getText().toString());

        IntegralActivity mall = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        TextView balance = (TextView) mall.findViewById(R.id.tv_my_integral);
        TestSupport.waitUntil("the balance", () -> "5".equals(balance.getText().toString()));
        MyIntegralActivity records = Robolectric.buildActivity(MyIntegralActivity.class,
                new android.content.Intent().putExtra("total", "5")).setup().get();
        ListView rows = (ListView) records.findViewById(R.id.lv_my_integral);
        TestSupport.waitUntil("the points record", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertTrue(Screens.shows(records, "每日签到"));
        assertTrue(Screens.shows(records, "+5"));
        // the record's detail reads each value beside its label
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The detail screen is built from the Intent started by the record's click.
        IntegralDetailsActivity detail = Robolectric.buildActivity(IntegralDetailsActivity.class, org.robolectric.Shadows.shadowOf(records).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil("the record's detail", () -> ((TextView) detail.findViewById(R.id.tv_last_integral)).length() > 0);
        assertEquals("[剩余积分, 5]", Screens.read((android.view.View) detail.findViewById(R.id.tv_last_integral).getParent()).toString());
    }
}
