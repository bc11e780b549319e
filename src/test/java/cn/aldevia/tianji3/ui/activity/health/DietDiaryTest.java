/*
 * Drives the diet diary screens as the user HealthFixture signs in. Meals are stored either
 * through HealthFixture.call or through the record screen, and each outcome is checked on screen
 * and against the back end's day total from dayCalories. One test takes a meal from logging
 * through editing to deletion, reopening it each time via openFromRecordList. The others check the
 * day view, that rebuilding a food tab page keeps its tab count, and paging in the record list.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.utils.MyDateUtils;

import com.google.gson.JsonObject;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The diet diary: a day's meals against the target and logging, editing and deleting a meal.
 */
@RunWith(RobolectricTestRunner.class)
public class DietDiaryTest {

    /**
     * The day in the form getWebDay returns, made a String by the empty-string concatenation;
     * every stored meal and every day query uses it, so they all land on the same day.
     */
    private static final String TODAY = "" + MyDateUtils.getWebDay(new Date());

    @Test
    public void theDayShowsItsMealsAndTheirCalories() throws Exception {
        HealthFixture.signIn();
        // One breakfast of two foods, 174 and 104 kcal, which the day view must total as 278.
        HealthFixture.call("/webapp/Dietrecordindex/add", "time_slot", "breakfast", "feeding_time", TODAY,
                "item", "[{\"item_id\":\"101\",\"item_calories\":\"174\",\"item_weight\":\"150.0\",\"type\":1},"
                        + "{\"item_id\":\"107\",\"item_calories\":\"104\",\"item_weight\":\"200.0\",\"type\":1}]");

        final EatingActivity eating = Robolectric.buildActivity(EatingActivity.class).setup().get();
        final ListView meals = (ListView) eating.findViewById(R.id.lv_eatting_record);
        // Three rows are the breakfast title row and one row per food; the list fills only after
        // the screen's own request answers, hence the wait.
        TestSupport.waitUntil("the day's meals", () -> meals.getAdapter().getCount() == 3);

        assertEquals("278千卡", ((TextView) eating.findViewById(R.id.tv_total_k)).getText().toString());
        assertTrue("the target is named", Screens.shows(eating, eating.getString(R.string.daily_eating_target)));
        assertTrue("the top bar, the ring with the total, the meals, then 记录饮食", Screens.topToBottom(eating.findViewById(R.id.relative_topbar),
                eating.findViewById(R.id.circle_percent_view), meals, eating.findViewById(R.id.linear_add_eating_record)));
        // the breakfast title row, then its two foods
        assertEquals("米饭", ((FoodBean) meals.getAdapter().getItem(1)).getFirstTitle());
    }

    @Test
    public void aMealOfTwoFoodsIsLoggedEditedAndDeleted() throws Exception {
        HealthFixture.signIn();
        RecordEatingActivity record = Robolectric.buildActivity(RecordEatingActivity.class).setup().get();
        record.findViewById(R.id.tv_add_food).performClick();
        // The Intent is kept so that the food screen's result can later be delivered against it.
        Intent pick = HealthFixture.next(record, AddEatingFoodActivity.class);
        // the food screen shows the first category's foods
        AddEatingFoodActivity add = Robolectric.buildActivity(AddEatingFoodActivity.class, pick).setup().get();
        // The ingredient list appears only once the categories have loaded, so both its presence
        // and its rows are awaited.
        TestSupport.waitUntil("the foods' rows", () -> add.findViewById(R.id.lv_ingredients) != null
                && ((ListView) add.findViewById(R.id.lv_ingredients)).getChildCount() > 0);
        assertTrue("the right icon does not cover the back arrow",
                add.findViewById(R.id.frame_left).getRight() <= add.findViewById(R.id.frame_right).getLeft());
        // the food screen leaves the foods weighed on its ruler in the shared selection
        RecordEatingActivity.mapSelectedFood.put(101, food(101, "米饭", 116, 150));
        // 116 kcal a 100 g at 150 g gives 174, and 52 at 200 g gives 104, so the screen should
        // total 278.
        RecordEatingActivity.mapSelectedFood.put(107, food(107, "苹果", 52, 200));
        // Result code 1 with no data, so the record screen can take the foods only from
        // mapSelectedFood, not from the Intent.
        shadowOf(record).receiveResult(pick, 1, null);
        assertEquals("278", ((TextView) record.findViewById(R.id.tv_glucose_count)).getText().toString());
        // the page scrolls, so the meal's total below its foods can be brought onto the screen
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the 餐次 row shows its arrow", record.findViewById(R.id.relative_eating_type).findViewById(R.id.iv_item_right_arror).getWidth() > 0);
        View total = record.findViewById(R.id.tv_glucose_count);
        // With immediate set, the scroll happens at once; getGlobalVisibleRect then proves that
        // part of the total is on screen.
        total.requestRectangleOnScreen(new Rect(0, 0, total.getWidth(), total.getHeight()), true);
        assertTrue(total.getGlobalVisibleRect(new Rect()));
        assertTrue("保存 comes last, below the total", total.getBottom() <= record.findViewById(R.id.btn_save).getTop());
        record.findViewById(R.id.btn_save).performClick();
        TestSupport.waitUntil("the meal to be saved", record::isFinishing);
        // The back end's day total agrees with the screen's 278.
        assertEquals(278, dayCalories());

        // edit it from the record list: slide the rice open and delete it, then save
        RecordEatingActivity edit = openFromRecordList();
        final ListView foods = (ListView) edit.findViewById(R.id.lv_aready_food);
        TestSupport.waitUntil("the meal's two foods", () -> foods.getChildCount() == 2);
        View rice = foods.getChildAt(0);
        slideOpen(rice);
        // The holder view in the opened row removes the rice, leaving the apple alone; saving then
        // leaves the day at 104.
        rice.findViewById(R.id.holder).performClick();
        assertEquals(1, foods.getAdapter().getCount());
        edit.findViewById(R.id.btn_save).performClick();
        TestSupport.waitUntil("the meal to be updated", edit::isFinishing);
        assertEquals(104, dayCalories());

        // and delete it
        RecordEatingActivity delete = openFromRecordList();
        // The right top-bar icon asks for confirmation, and the dialog's yes button sends the
        // delete.
        delete.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_yes).performClick();
        TestSupport.waitUntil("the meal to be deleted", delete::isFinishing);
        JsonObject day = HealthFixture.call("/webapp/Dietrecordindex/lists", "output-way", "2",
                "feeding_time_begin", TODAY, "feeding_time_end", TODAY);
        // With the meal gone, the day query answers with a message instead of a result.
        assertEquals("暂无数据！", day.get("message").getAsString());
    }

    @Test
    public void theFoodTabsAreMadeOnceWhenTheirViewIsMadeAnew() throws Exception {
        HealthFixture.signIn();
        AddEatingFoodActivity add = Robolectric.buildActivity(AddEatingFoodActivity.class).setup().get();
        TestSupport.waitUntil("the food tabs", () -> ((TabLayout) add.findViewById(R.id.tab_essence)).getTabCount() > 0);
        int tabs = ((TabLayout) add.findViewById(R.id.tab_essence)).getTabCount();

        FragmentManager fm = add.getSupportFragmentManager();
        // Detaching and reattaching the first category's fragment, tagged "0", destroys and
        // rebuilds its view; commitNow runs each step at once, so the tab count is read after the
        // rebuild.
        fm.beginTransaction().detach(fm.findFragmentByTag("0")).commitNow();
        fm.beginTransaction().attach(fm.findFragmentByTag("0")).commitNow();
        // Lets the requests started by the rebuilt page finish before counting.
        TestSupport.settle();
        assertEquals(tabs, ((TabLayout) add.findViewById(R.id.tab_essence)).getTabCount());
        // and the first category's page shows its foods again
        TestSupport.waitUntil("the foods' rows", () -> add.findViewById(R.id.lv_ingredients) != null
                && ((ListView) add.findViewById(R.id.lv_ingredients)).getChildCount() > 0);
    }

    @Test
    public void pullingUpAtTheEndOfTheRecordsShowsTheNextPage() throws Exception {
        HealthFixture.signIn();
        // one more meal than the twenty of a page
        for (int i = 0; i < 21; i++) {
            // Each call stores a separate meal of one food, so the day holds 21 meal records.
            HealthFixture.call("/webapp/Dietrecordindex/add", "time_slot", "breakfast", "feeding_time", TODAY,
                    "item", "[{\"item_id\":\"101\",\"item_calories\":\"174\",\"item_weight\":\"150.0\",\"type\":1}]");
        }
        EatingRecordActivity list = Robolectric.buildActivity(EatingRecordActivity.class).setup().get();
        final ListView records = (ListView) list.findViewById(R.id.lv_food);
        // the day's title row, then the first twenty meals
        TestSupport.waitUntil("the first page", () -> records.getAdapter().getCount() == 21);
        // Moving to row 20, the last of 21, puts the list at its end, where a pull up asks for
        // more.
        records.setSelection(20);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = list.findViewById(R.id.refresh_layout);
        long t = System.currentTimeMillis();
        // A drag from y 300 to 100 in steps 10 ms apart, then a release: the pull-up gesture on
        // the refresh layout.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        // Twenty-two rows are the title plus all 21 meals, and no footer view may remain once
        // loading ends.
        TestSupport.waitUntil("the twenty-first meal", () -> records.getCount() == 22 && records.getFooterViewsCount() == 0);
    }

    /**
     * Reads result.all_calories from the list call for a range of one day, TODAY to TODAY, with
     * output-way 2.
     */
    private static int dayCalories() throws Exception {
        JsonObject day = HealthFixture.call("/webapp/Dietrecordindex/lists", "output-way", "2",
                "feeding_time_begin", TODAY, "feeding_time_end", TODAY);
        return day.getAsJsonObject("result").get("all_calories").getAsInt();
    }

    /**
     * Expects exactly one stored meal: the title row sits at 0 and the meal at 1, which is
     * clicked, and the edit screen is built from the Intent the list started.
     */
    private static RecordEatingActivity openFromRecordList() throws Exception {
        EatingRecordActivity list = Robolectric.buildActivity(EatingRecordActivity.class).setup().get();
        final ListView records = (ListView) list.findViewById(R.id.lv_food);
        // a day title row, then the meal
        TestSupport.waitUntil("the meal records", () -> records.getAdapter().getCount() == 2);
        assertTrue("the title above the records", Screens.topToBottom(list.findViewById(R.id.tv_center), records));
        shadowOf(records).performItemClick(1);
        return Robolectric.buildActivity(RecordEatingActivity.class, HealthFixture.next(list, RecordEatingActivity.class))
                .setup().get();
    }

    /** A food as the food lists build it: calories per 100 g and the weight chosen. */
    private static FoodBean food(int id, String name, int kcalPer100, int grams) {
        // The image address is made from the id; the empty third argument and the calories per 100
        // g follow the constructor's order.
        FoodBean bean = new FoodBean("http://img.health.example/food/" + id + ".png", name, "", kcalPer100);
        bean.setId(id);
        bean.setType(1);
        bean.setTotalWeight(grams);
        return bean;
    }

    /** Drags a row to the left, as a finger does to uncover its delete area. */
    static void slideOpen(View row) {
        // Presses at x 300, moves to 250 and then 50, and lifts at 50, all at y 10: a drag of 250
        // px to the left.
        long t = System.currentTimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 10, 0));
    }
}
