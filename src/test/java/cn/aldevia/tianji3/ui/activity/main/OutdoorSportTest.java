package cn.aldevia.tianji3.ui.activity.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.health.HealthFixture;
import cn.aldevia.tianji3.ui.view.SelectAnalyzeDateView;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Outdoor sport: the totals of a sport, starting a run (countdown, then the map), the statistics,
 * and a finished run in the history, opened on its route.
 */
@RunWith(RobolectricTestRunner.class)
public class OutdoorSportTest {

    @Test
    public void aRunIsStartedAndAFinishedRunIsInTheHistory() throws Exception {
        HealthFixture.signIn();
        long begin = System.currentTimeMillis() / 1000 - 700;
        // a walk as the map screen uploads it when it ends
        HealthFixture.call("/webapp/sport_scheme/motionRecord", "kilometers", "1.25", "calorie", "80",
                "motion_time", "600", "motion_type", "1", "motion_begin_time", "" + begin, "coordinate",
                "[{\"latitude\":22.5494,\"longitude\":113.9432},{\"latitude\":22.5496,\"longitude\":113.9451},"
                        + "{\"latitude\":22.5484,\"longitude\":113.9452}]");
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        final GoSportActivity go = Robolectric.buildActivity(GoSportActivity.class).setup().get();
        final TextView times = (TextView) go.findViewById(R.id.tv_sport_num);
        TestSupport.waitUntil("the walking totals", () -> "1".equals(times.getText().toString()));
        assertEquals("80", ((TextView) go.findViewById(R.id.tv_kcal)).getText().toString());
        assertTrue("the totals have their units", Screens.shows(go, "公里") && Screens.shows(go, "千卡"));

        // start: the countdown, then the map screen for walking
        go.findViewById(R.id.circle_percent_start).performClick();
        assertEquals(4, HealthFixture.next(go, TimerActivity.class).getIntExtra("time", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent map = HealthFixture.next(go, StepAndGaoDeMapActivity.class);
        assertEquals("1", map.getStringExtra("KEY_MOTION_TYPE_ID"));
        // the map and the statistics' chart get their room in their scrolling pages
        StepAndGaoDeMapActivity running = Robolectric.buildActivity(StepAndGaoDeMapActivity.class, map).setup().get();
        assertEquals(200, running.findViewById(R.id.map).getHeight());
        // the run's time starts at 0, and pausing and going on adds no second
        running.findViewById(R.id.layout_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        running.findViewById(R.id.layout_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:02", ((TextView) running.findViewById(R.id.tv_yongshi)).getText().toString());
        // locked while running: dragging more than 100 px down the unlock area unlocks
        running.findViewById(R.id.iv_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog lock = ShadowDialog.getLatestDialog();
        View unlock = lock.findViewById(R.id.ll_unlock);
        assertTrue(unlock.getHeight() > 150);
        unlock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        unlock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 160, 0));
        assertFalse(lock.isShowing());
        go.findViewById(R.id.iv_right).performClick();
        StatisticsSportActivity stats = Robolectric.buildActivity(StatisticsSportActivity.class, HealthFixture.next(go, StatisticsSportActivity.class)).setup().get();
        assertEquals(200, stats.findViewById(R.id.column_chart).getHeight());
        // the back arrow and the sport on top, 周 chosen, the week, its chart, then the labelled totals
        assertTrue(Screens.topToBottom(stats.findViewById(R.id.iv_left), stats.findViewById(R.id.rb_sport_week), stats.findViewById(R.id.select_analyze_date_view),
                stats.findViewById(R.id.column_chart), stats.findViewById(R.id.tv_km)) && ((RadioButton) stats.findViewById(R.id.rb_sport_week)).isChecked()
                && Screens.shows(stats, "总消耗（千卡）"));

        // the history: the day's title, then the walk, which opens on its route
        go.findViewById(R.id.tv_km).performClick();
        SportHistoryActivity history = Robolectric.buildActivity(SportHistoryActivity.class,
                HealthFixture.next(go, SportHistoryActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.lv_sport_history);
        TestSupport.waitUntil("the walk in the history", () -> list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);
        // today's heading says so; the walk reads its distance in 公里
        assertTrue(Screens.read(list.findViewHolderForAdapterPosition(0).itemView).contains("今天")
                && Screens.read(list.findViewHolderForAdapterPosition(1).itemView).contains("公里"));
        // the swipe-menu list wraps each row in its own layout: the tap lands on the row inside
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content);
        row.getChildAt(0).performClick();
        Intent route = HealthFixture.next(history, LuJingFromRecordActivity.class);
        assertEquals(HealthFixture.call("/webapp/sport_scheme/historyRecord", "page_num", "1", "page_size", "20")
                .getAsJsonArray("result").get(0).getAsJsonArray().get(0).getAsJsonObject().get("motion_record_id").getAsInt(),
                route.getIntExtra("id", -1));
    }

    /** The statistics' week holds today and no more than seven days, whichever day a week starts on where the phone is. */
    @Test
    public void theStatisticsWeekHoldsToday() {
        Locale locale = Locale.getDefault();
        try {
            for (Locale where : new Locale[]{Locale.US, Locale.GERMANY}) {
                Locale.setDefault(where);
                SelectAnalyzeDateView week = new SelectAnalyzeDateView(RuntimeEnvironment.getApplication());
                long now = System.currentTimeMillis();
                assertTrue(where.toString(), week.getStartTime() <= now && now <= week.getEndTime()
                        && week.getEndTime() - week.getStartTime() < Duration.ofDays(7).toMillis());
            }
        } finally {
            Locale.setDefault(locale);
        }
    }
}
