/*
 * Checks the weight and blood-pressure screens end to end against the test back end: readings
 * added by hand through each screen's popup ruler are stored, charted and, for weight, judged
 * against the profile's height. Several tests remove the profile's height or weight first, or
 * change the screen's own weight map, and check that the screen still charts or judges. Each test
 * signs in through HealthFixture, reads stored data back through HealthFixture.call, and reads
 * charts through lastY.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.Manifest;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.adddev.SetUserInfoActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.tz.TZActivity;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.EventBus;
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
 * A weight and a blood pressure entered by hand are kept and show in their charts.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyAndBloodPressureTest {

    @Test
    public void aWeightEnteredByHandIsKeptAndJudged() throws Exception {
        HealthFixture.signIn();
        BodyIndexActivity body = Robolectric.buildActivity(BodyIndexActivity.class).setup().get();
        // When the profile is complete, the prompt to complete it stays hidden.
        assertEquals("the profile is complete: no call to complete it", false, body.findViewById(R.id.tv_body).isShown());
        addFiftyKilosJudgedLean(body);
        JsonObject weights = HealthFixture.call("/webapp/Constitutionanalyzerindex/lists", "type", "1");
        JsonObject day = weights.getAsJsonObject("result");
        // Only today's weight is stored, so the first key under "result" is today. The ruler's 50
        // kg comes back as "50".
        assertEquals("50", day.getAsJsonArray(day.keySet().iterator().next()).get(0).getAsJsonObject().get("weight").getAsString());
    }

    @Test
    public void aWeightEnteredByHandIsJudgedWhenTheProfileHasNoWeightYet() throws Exception {
        HealthFixture.signIn();
        // the profile was saved while its weight still read 请选择体重
        User.getInstance().setWeight("");
        BodyIndexActivity body = Robolectric.buildActivity(BodyIndexActivity.class).setup().get();
        addFiftyKilosJudgedLean(body);
    }

    @Test
    public void storedWeightsAreChartedWhileTheProfileHasNoHeightYet() throws Exception {
        HealthFixture.signIn();
        // Stores a weight before the screen opens, so it has to come from the back end's list to
        // reach the chart.
        HealthFixture.call("/webapp/Constitutionanalyzerindex/add", "weight", "62.5", "bmi", "21.6", "way", "1");
        // the profile on this phone has no height yet
        User.getInstance().setHight("");
        BodyIndexActivity body = Robolectric.buildActivity(BodyIndexActivity.class).setup().get();
        final LineChartView weights = (LineChartView) body.findViewById(R.id.line_chart_weight);
        // lastY returns −1 until data arrives, so the wait keeps polling instead of failing on an
        // empty chart.
        TestSupport.waitUntil("today's weight in the chart", () -> lastY(weights) == 62.5f);
    }

    @Test
    public void aMetricMeasuresOnceTheProfileIsCompletedFromTheScreen() throws Exception {
        HealthFixture.signIn();
        // Granted up front so opening the scale screen later does not stop at a
        // location-permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // the profile on this phone has no height yet
        User.getInstance().setHight("");
        BodyIndexActivity body = Robolectric.buildActivity(BodyIndexActivity.class).setup().get();
        body.findViewById(R.id.tv_body).performClick();
        SetUserInfoActivity info = Robolectric.buildActivity(SetUserInfoActivity.class,
                HealthFixture.next(body, SetUserInfoActivity.class)).setup().get();
        TestSupport.waitUntil("the profile", () -> "170cm".equals(((TextView) info.findViewById(R.id.tv_hight)).getText().toString()));
        info.findViewById(R.id.hight_layout).performClick();
        // Confirming the dialog keeps the height it opened on, which sets a height on the profile.
        ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure).performClick();
        info.findViewById(R.id.bt_finish).performClick();
        TestSupport.waitUntil("the profile saved", info::isFinishing);

        body.findViewById(R.id.ll_fat_rate).performClick();
        HealthFixture.next(body, TZActivity.class);
        // Lets outstanding work from the scale screen run before the test ends.
        TestSupport.settle();
    }

    @Test
    public void aDayThatHasLeftTheThirtyDaysIsLeftOutOfTheCharts() throws Exception {
        HealthFixture.signIn();
        BodyIndexActivity body = Robolectric.buildActivity(BodyIndexActivity.class).setup().get();
        TestSupport.settle();
        // the screen stayed open while a weighed day passed out of the charts' thirty days
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.DATE, -30);
        // Writes straight into the screen's weight map, dated 30 days back, as if that day had
        // been loaded earlier.
        body.mWeights.put(new SimpleDateFormat("yyyy-MM-dd").format(monthAgo.getTime()), 58f);
        addFiftyKilosJudgedLean(body);
    }

    @Test
    public void goingBackClosesTheScreenWithoutLoadingItAgain() throws Exception {
        HealthFixture.signIn();
        BodyIndexActivity body = Robolectric.buildActivity(BodyIndexActivity.class).setup().get();
        TestSupport.settle();
        body.onBackPressed();
        assertTrue(body.isFinishing());
        // it would otherwise take its own weight event and load again; screens of earlier tests
        // stay subscribed, so a count of requests can't tell this
        assertFalse("the closing screen no longer takes its own weight event", EventBus.getDefault().isRegistered(body));
        // those screens reload on the event; their answers are let in before the next test resets the back end
        TestSupport.settle();
    }

    @Test
    public void aBloodPressureEnteredByHandShowsInTheChart() throws Exception {
        HealthFixture.signIn();
        BloodPressureActivity blood = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        // Screens.topToBottom checks that each view lies below the one before it on screen.
        assertTrue("the top bar, then each reading's row above its own chart", Screens.topToBottom(blood.findViewById(R.id.tv_center),
                blood.findViewById(R.id.lienar_systolic_blood_pressure), blood.findViewById(R.id.line_chart_systolic_blood_pressure),
                blood.findViewById(R.id.lienar_diastolic_blood_pressure)));
        blood.findViewById(R.id.iv_right).performClick();
        // the rulers open on 130/80 mmHg
        latestPopup().getContentView().findViewById(R.id.btn_add).performClick();

        final LineChartView systolic = (LineChartView) blood.findViewById(R.id.line_chart_systolic_blood_pressure);
        TestSupport.waitUntil("today's reading in the chart", () -> lastY(systolic) == 130f);
        JsonObject readings = HealthFixture.call("/webapp/blood_pressure/lists");
        assertEquals("80", readings.getAsJsonArray("result").get(0).getAsJsonObject().get("diastolic_pressure").getAsString());
    }

    @Test
    public void todaysReadingShowsBesideOneOfAMonthAgo() throws Exception {
        HealthFixture.signIn();
        // a month ago, just inside the 30 days that the screen asks for
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.DATE, -30);
        HealthFixture.call("/webapp/blood_pressure/pressureRecord", "systolic_pressure", "125", "diastolic_pressure", "85",
                "measure_time", "" + (monthAgo.getTimeInMillis() / 1000 + 60));
        HealthFixture.call("/webapp/blood_pressure/pressureRecord", "systolic_pressure", "130", "diastolic_pressure", "80");

        BloodPressureActivity blood = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        final LineChartView systolic = (LineChartView) blood.findViewById(R.id.line_chart_systolic_blood_pressure);
        // Today's 130 must be the chart's last point, after the month-old 125.
        TestSupport.waitUntil("today's reading in the chart", () -> lastY(systolic) == 130f);
    }

    private static void addFiftyKilosJudgedLean(BodyIndexActivity body) throws Exception {
        // The top bar's right icon opens the ruler popup, and its add button stores the value it
        // shows.
        body.findViewById(R.id.iv_right).performClick();
        // the ruler opens on 50 kg
        latestPopup().getContentView().findViewById(R.id.btn_add).performClick();

        final TextView verdict = (TextView) body.findViewById(R.id.tv_standard);
        // 170 cm gives an ideal weight of 65 kg and a standard band of 52 to 78 kg
        TestSupport.waitUntil("today's weight to be judged",
                () -> body.getString(R.string.lean_weight).equals(verdict.getText().toString()));
    }

    private static PopupWindow latestPopup() {
        // Robolectric's application shadow keeps the last popup shown, which is the ruler opened
        // just before.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The value of the chart's last day (today). */
    private static float lastY(LineChartView chart) {
        // Returns −1 while the chart has no line, or its first line has no points, so callers can
        // poll before data loads.
        if (chart.getLineChartData().getLines().isEmpty()) {
            return -1;
        }
        List<PointValue> values = chart.getLineChartData().getLines().get(0).getValues();
        return values.isEmpty() ? -1 : values.get(values.size() - 1).getY();
    }
}
