/*
 * Seeds the backend for the signed-in user with a 174 kcal lunch for today, a 120/75 blood
 * pressure reading stamped now and a weight entry, then opens the health dashboard. It waits until
 * the intake and pressure texts show those figures. It then checks that the latest weight's date
 * line scrolls into view, unclipped, directly inside the weight block. Clicking the diet tile must
 * start the eating diary with 174 as its "eat" extra.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.health.EatingActivity;
import cn.aldevia.tianji3.ui.activity.health.HealthFixture;
import cn.aldevia.tianji3.utils.MyDateUtils;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The health dashboard: today's intake and the latest blood pressure; the diet tile opens the
 * diary with today's intake.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Test
    public void todaysFiguresAreShownAndTheDietTileOpensTheDiary() throws Exception {
        HealthFixture.signIn();
        String today = "" + MyDateUtils.getWebDay(new Date());
        // The item's item_calories of 174 is the value that later appears on the dashboard and as
        // the diary's "eat" extra.
        HealthFixture.call("/webapp/Dietrecordindex/add", "time_slot", "lunch", "feeding_time", today,
                "item", "[{\"item_id\":\"101\",\"item_calories\":\"174\",\"item_weight\":\"150.0\",\"type\":1}]");
        // measure_time is in seconds: currentTimeMillis divided by 1000.
        HealthFixture.call("/webapp/blood_pressure/pressureRecord", "systolic_pressure", "120", "diastolic_pressure", "75",
                "heart_rate", "0", "measure_time", "" + System.currentTimeMillis() / 1000, "way", "1");
        HealthFixture.call("/webapp/Constitutionanalyzerindex/add", "weight", "62.5", "bmi", "21.6", "way", "1");

        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        final TextView eaten = (TextView) record.findViewById(R.id.tv_eat);
        final TextView blood = (TextView) record.findViewById(R.id.tv_blood);
        TestSupport.waitUntil("today's figures", () -> "174千卡".equals(eaten.getText().toString())
                && "120/75mmHg".equals(blood.getText().toString()));
        // the page scrolls to the latest weight's date, below the other figures, and shows its line whole
        final TextView weighed = (TextView) record.findViewById(R.id.tv_weight_date);
        TestSupport.waitUntil("the latest weight", () -> weighed.length() > 0);
        // A view height equal to its text layout's height means no line of the date is cut off.
        assertTrue(Screens.scrollsIntoView(weighed) && weighed.getHeight() == weighed.getLayout().getHeight());
        assertSame(record.findViewById(R.id.ll_weight), weighed.getParent());

        record.findViewById(R.id.ll_diet).performClick();
        Intent diary = HealthFixture.next(record, EatingActivity.class);
        // The default of 0 makes a missing extra fail the comparison with 174.
        assertEquals(174, diary.getIntExtra("eat", 0));
    }
}
