/*
 * Walks one sport record through adding, editing and deleting as the HealthFixture user. The
 * record screen is reached from the day view or, through openFromRecordList, from the record list.
 * The sport type comes back as an activity result, the length is set through duration, and
 * dayCalories reads the back end's total after each save. Calories scale with minutes, so the 20
 * minutes saved at first give 200 and the edit to 60 minutes gives 600.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.bean.SportTypeListBean;
import cn.aldevia.tianji3.ui.activity.main.SportActivity;
import cn.aldevia.tianji3.ui.view.dialog.SportTimeDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sport diary: a sport record is added from the day view, edited and deleted from the
 * record list, and the day's calories follow.
 */
@RunWith(RobolectricTestRunner.class)
public class SportDiaryTest {

    @Test
    public void aSportRecordIsAddedEditedAndDeleted() throws Exception {
        HealthFixture.signIn();
        SportActivity day = Robolectric.buildActivity(SportActivity.class).setup().get();
        day.findViewById(R.id.linear_add_sport_record).performClick();
        RecordSportActivity record = Robolectric.buildActivity(RecordSportActivity.class,
                HealthFixture.next(day, RecordSportActivity.class)).setup().get();
        assertTrue("the top bar first, 保存 last", Screens.topToBottom(record.findViewById(R.id.tv_center),
                record.findViewById(R.id.relative_sport_type), record.findViewById(R.id.et_remark), record.findViewById(R.id.btn_save)));

        // pick running (300 kcal per 30 minutes) on the sport type screen, then 45 minutes, then 20
        record.findViewById(R.id.relative_sport_type).performClick();
        Intent pick = HealthFixture.next(record, SportTypeActivity.class);
        // The chosen type arrives as a ResultBean parsed from JSON under RES_SPORT_TYPE, delivered
        // with RES_CODE_SPORT_TYPE just as the type screen would return it.
        Intent picked = new Intent().putExtra(SportTypeFragment.RES_SPORT_TYPE, new Gson().fromJson(
                "{\"motion_id\":2,\"name\":\"跑步\",\"motion_intensity\":\"高强度\",\"calorie\":300}",
                SportTypeListBean.ResultBean.class));
        shadowOf(record).receiveResult(pick, SportTypeFragment.RES_CODE_SPORT_TYPE, picked);
        // the start time's five wheels stand side by side, so the minute wheel has room
        shadowOf(Looper.getMainLooper()).idle();
        record.findViewById(R.id.relative_sport_begin_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A measured height above zero shows that the minute wheel was laid out with room.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.wv_minute).getHeight() > 0);
        ShadowDialog.getLatestDialog().dismiss();
        duration(record, 45);
        // Each pick replaces the one before, so 20 minutes is saved: 300 kcal per 30 minutes times
        // 20 gives 200.
        duration(record, 20);
        record.findViewById(R.id.btn_save).performClick();
        TestSupport.waitUntil("the record to be saved", record::isFinishing);
        assertEquals(200, dayCalories());

        SportActivity again = Robolectric.buildActivity(SportActivity.class).setup().get();
        final ListView records = (ListView) again.findViewById(R.id.lv_sport_record);
        TestSupport.waitUntil("the day's record", () -> records.getAdapter().getCount() == 1);
        assertEquals("200千卡", ((TextView) again.findViewById(R.id.tv_total_k)).getText().toString());
        // a tap on the back arrow leaves the diary: neither the records control nor the date lies over it
        View back = again.findViewById(R.id.iv_left);
        Screens.scrollsIntoView(back);
        // Taps one pixel in from the arrow's corner, so the tap must reach the arrow rather than a
        // view lying over it.
        Screens.tap(back, 1, 1);
        assertTrue(again.isFinishing());

        // run for an hour instead: the rate comes from the stored 200 kcal in 20 minutes
        RecordSportActivity edit = openFromRecordList();
        duration(edit, 60);
        edit.findViewById(R.id.btn_save).performClick();
        TestSupport.waitUntil("the record to be updated", edit::isFinishing);
        // 200 kcal over 20 minutes is 10 a minute, so 60 minutes gives 600.
        assertEquals(600, dayCalories());

        // leaving the unchanged record closes it without asking to abandon the edit
        RecordSportActivity unchanged = openFromRecordList();
        // Nothing was changed, so the back arrow must finish the screen straight away.
        unchanged.findViewById(R.id.iv_left).performClick();
        assertTrue(unchanged.isFinishing());

        RecordSportActivity delete = openFromRecordList();
        delete.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_yes).performClick();
        TestSupport.waitUntil("the record to be deleted", delete::isFinishing);
        assertEquals("暂无数据！", HealthFixture.call("/webapp/Motionrecordindex/lists", "output-way", "1")
                .get("message").getAsString());
    }

    /**
     * setTemp takes one less than the minutes, so 45 is set as 44 before confirming.
     */
    private static void duration(RecordSportActivity record, int minutes) {
        record.findViewById(R.id.relative_sport_timelong).performClick();
        SportTimeDialog time = (SportTimeDialog) ShadowDialog.getLatestDialog();
        time.setTemp(minutes - 1);
        time.findViewById(R.id.diaglog_bt_sure).performClick();
    }

    /**
     * Uses output-way 1 with no date range; only today's record exists, so result.all_calories is
     * the day's total.
     */
    private static int dayCalories() throws Exception {
        JsonObject all = HealthFixture.call("/webapp/Motionrecordindex/lists", "output-way", "1");
        return all.getAsJsonObject("result").get("all_calories").getAsInt();
    }

    /**
     * Expects exactly one stored record: the title row sits at 0 and the record at 1, which is
     * clicked, and the record screen is built from the Intent the list started.
     */
    private static RecordSportActivity openFromRecordList() throws Exception {
        SportRecordActivity list = Robolectric.buildActivity(SportRecordActivity.class).setup().get();
        final ListView records = (ListView) list.findViewById(R.id.lv_sport);
        // a day title row, then the record
        TestSupport.waitUntil("the sport records", () -> records.getAdapter().getCount() == 2);
        shadowOf(records).performItemClick(1);
        return Robolectric.buildActivity(RecordSportActivity.class, HealthFixture.next(list, RecordSportActivity.class))
                .setup().get();
    }
}
