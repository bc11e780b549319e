/*
 * Drives the body-fat scale screens under Robolectric, from a scripted measurement through to what
 * the back end stores and what the history and share flows show. Each test starts from setUp,
 * which gives it a fresh default EventBus, reset scale and share recorders, and a signed-in
 * account. measure() builds the scale screen, replays the scale's found, connected and measurement
 * events, and waits until kept() finds the stored record. The tests then check the screen's
 * figures and the record's fields, and check that the share URL points at that record's id. Later
 * tests cover the BMI explanation, the history list and its detail, health-target selection, and
 * the seven-day plan's article page.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNData;
import com.kitnew.ble.QNItemData;
import com.kitnew.ble.QNUser;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.aldevia.tianji3.BlePeer;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.mine.HealthGoldActivity;
import cn.aldevia.tianji3.ui.fragment.HistoryRecordTzFragment;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.webview.XWebKit;
import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The body-fat scale (through the scale SDK's stand-in): a measurement is analysed on screen,
 * kept on the back-end, shared, and read back in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class TzTest {
    /**
     * One address for the scale, used both in the screen's intent and in the measurement, so the
     * screen accepts the scripted device and its data as its own.
     */
    private static final String MAC = "F0:FE:6B:00:00:55";

    /**
     * The account signed in by setUp. Its id names the scale user and is expected in share URLs,
     * and its property map receives the chosen health target.
     */
    private Accounts.Account account;

    @Before
    public void setUp() throws Exception {
        // Prepares the back end through TestSupport before anything signs in or asks it for data.
        TestSupport.backend();
        // A new default EventBus: the device list of an earlier test's main screen is never destroyed and
        // would take the scale screen's "connected" event (BusEvent 100) and lay out its old devices.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is private static, so it must be made accessible; setting it to null makes the
        // next EventBus.getDefault() build a new bus.
        bus.setAccessible(true);
        bus.set(null, null);
        // Clears the scripted scale and the recorded share requests, so events and lastRequest()
        // from an earlier test cannot leak into this one.
        QNApiManager.reset();
        ShareAction.reset();
        BlePeer.bluetoothOn();
        account = BlePeer.signIn("小刚");
        // Robolectric reports this permission as granted from here on, so no screen in these tests
        // stops at a storage-permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** One finished measurement, items in the scale's order: weight, bmi, body fat, water, bmr,
     *  subcutaneous fat, visceral fat, muscle, bone, protein. */
    private static QNData measurement() {
        // Item order follows the scale's own order, so rows on screen appear in the order the
        // scale reports them. Values are chosen so the score works out to 60 + 48.3 − 18.5 = 89.8,
        // shown as 90.
        List<QNItemData> items = Arrays.asList(new QNItemData(2, 70.5f, "体重"), new QNItemData(3, 23.0f, "BMI"),
                new QNItemData(4, 18.5f, "体脂率"), new QNItemData(7, 55.2f, "体水分"), new QNItemData(12, 1620f, "基础代谢"),
                new QNItemData(5, 16.1f, "皮下脂肪"), new QNItemData(6, 7f, "内脏脂肪"), new QNItemData(9, 48.3f, "骨骼肌率"),
                new QNItemData(10, 3.1f, "骨量"), new QNItemData(11, 17.6f, "蛋白质"));
        // The measurement carries MAC and the current time, so the screen and back end treat it as
        // today's reading from the connected scale.
        return new QNData(MAC, new Date(), items);
    }

    /** The scale screen, started as the device list starts it, measures once. */
    private <T extends Activity> T measure(Class<T> screen) throws Exception {
        // Extras match what the device list passes. The user id is the account id as a string, and
        // new Date(90, 4, 20) uses the deprecated year-minus-1900, zero-based-month constructor,
        // which gives 20 May 1990.
        Intent intent = new Intent().putExtra("device_mac", MAC)
                .putExtra("user", new QNUser("" + account.id, 175, 1, new Date(90, 4, 20)));
        // setup() runs the create, start and resume steps, so the screen has begun listening for
        // the scale before the scripted events are played.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work the screen posted during startup first, so it is ready before the device-found
        // event arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // Events are replayed in the order a real connection gives them: found, then connected,
        // then the finished measurement.
        QNApiManager.playDeviceFound(new QNBleDevice("QN-Scale", MAC));
        QNApiManager.playConnected();
        QNApiManager.playMeasurement(measurement());
        // Delivers the callbacks and UI updates the measurement posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The upload is asynchronous, so the test polls the back end rather than returning as soon
        // as the UI has updated.
        TestSupport.waitUntil("the measurement on the back-end", () -> kept() != null);
        return activity;
    }

    /**
     * The back end's list endpoint for body records; kept() asks it with no parameters.
     */
    private static final String LISTS = "http://api.vendor.example/webapp/Constitutionanalyzerindex/lists";

    /** The newest body record the back-end keeps for the user, or null. */
    private static JSONObject kept() throws Exception {
        // The answer lists day keys under "data" and records grouped by those keys under "result".
        // The first listed day is taken as the newest.
        JSONObject answer = BlePeer.ask(LISTS, new HashMap<String, String>());
        JSONArray days = answer.optJSONArray("data");
        // No days, or an absent "data" array, means nothing is stored yet. waitUntil in measure()
        // relies on this null to keep polling.
        if (days == null || days.length() == 0) {
            return null;
        }
        // Takes the first record of the first day. With one measurement stored, that is the
        // measurement just taken.
        return answer.getJSONObject("result").getJSONArray(days.getString(0)).getJSONObject(0);
    }

    @Test
    public void measurementIsAnalysedKeptAndShared() throws Exception {
        // Measures once, and returns only after the back end has the record.
        TZActivity activity = measure(TZActivity.class);

        assertEquals("70.5", ((TextView) activity.findViewById(R.id.tv_weight)).getText().toString());
        // score = 60 + muscle - body fat = 60 + 48.3 - 18.5, rounded
        assertEquals("90", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("优秀", ((TextView) activity.findViewById(R.id.tv_my_status)).getText().toString());
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.lv_tz);
        // the result heads the first screen with no 测量中… left, and each row's bar is a thin strip
        assertTrue(activity.findViewById(R.id.tv_score).getGlobalVisibleRect(new Rect())
                && activity.findViewById(R.id.tv_bmi).getGlobalVisibleRect(new Rect()));
        assertFalse(activity.findViewById(R.id.tv_tz_status).isShown());
        // A bar taller than 150 pixels would mean the status view had grown to fill its row
        // instead of staying a strip.
        assertTrue(rows.getChildAt(0).findViewById(R.id.tz_status_view).getHeight() < 150);
        // the page scrolls down to the analysis' last row
        activity.findViewById(R.id.scrollview).scrollTo(0, rows.getBottom());
        // After scrolling by the list's bottom, the last analysis row must be on screen, which
        // shows the scroll view reaches the end of the analysis.
        assertTrue(rows.getChildAt(rows.getChildCount() - 1).getGlobalVisibleRect(new Rect()));
        JSONObject kept = kept();
        // Stored values are read back as strings, so the screen's rounded score and the scale's
        // one-decimal figures must be sent unchanged.
        assertEquals("90", kept.getString("score"));
        assertEquals("18.5", kept.getString("body_fat_percentage"));
        assertEquals("3.1", kept.getString("bone_mass"));
        assertEquals("48.3", kept.getString("skeletal_muscle_rate"));

        activity.findViewById(R.id.iv_share).performClick();
        // ShareAction records the request instead of sharing, so the test can read back the URL
        // the screen built.
        String url = ShareAction.lastRequest().url;
        // The URL must end with the account id and the stored record's constitution_analyzer_id,
        // which ties the shared page to this exact record.
        assertTrue(url, url.endsWith("?id=" + account.id + "&pid=" + kept.getInt("constitution_analyzer_id")));
    }

    @Test
    public void h5ScreenMeasuresAndKeepsToo() throws Exception {
        // The second scale screen goes through the same intent, events and back-end wait as
        // TZActivity.
        TZActivity1 activity = measure(TZActivity1.class);

        assertEquals("70.5", ((TextView) activity.findViewById(R.id.tv_weight)).getText().toString());
        // The BMI keeps its trailing zero, so the screen sends the formatted one-decimal value and
        // not a bare number.
        assertEquals("23.0", kept().getString("bmi"));
    }

    @Test
    public void bmiIsExplainedOnItsBands() {
        // The type extra is the localised BMI string itself, so the screen picks its bands and
        // formula by comparing against that resource text.
        Intent intent = new Intent().putExtra("type", RuntimeEnvironment.getApplication().getString(R.string.bmi))
                .putExtra("value", 23.0f).putExtra("height", 175).putExtra("age", 35);
        ActivityController<IndicationActivity> controller = Robolectric.buildActivity(IndicationActivity.class, intent).setup();
        // setup() does not give the window focus. It is given explicitly so the screen is in its
        // focused state before its value and scroll are checked.
        controller.windowFocusChanged(true);
        IndicationActivity activity = controller.get();

        assertEquals("23.0", ((TextView) activity.findViewById(R.id.tv_value)).getText().toString());
        assertEquals(activity.getString(R.string.bmi_formula), ((TextView) activity.findViewById(R.id.tv_formula)).getText().toString());
        // the page scrolls to the value below the bands
        assertTrue(Screens.scrollsIntoView(activity.findViewById(R.id.tv_value)));
    }

    @Test
    public void historyListsTheRecordAndSharesItsDetail() throws Exception {
        // A one-element array, because the anonymous callback can only change state held by an
        // effectively final variable.
        final boolean[] sent = {false};
        Map<String, String> record = new HashMap<>();
        record.put("score", "82");
        record.put("bmi", "22.4");
        record.put("weight", "66.0");
        record.put("body_fat_percentage", "20.1");
        record.put("height", "175");
        // Stores a record straight through the HTTP helper, so the history screen has something to
        // list without running a measurement.
        HttpUtils.postByMapPlus("http://api.vendor.example/webapp/Constitutionanalyzerindex/add", record, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                sent[0] = true;
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
            }
        });
        TestSupport.waitUntil("the record kept", () -> sent[0]);

        final HistoryRecordTzActivity activity = Robolectric.buildActivity(HistoryRecordTzActivity.class).setup().get();
        // The history layout reuses the id lv_ingredients for its list.
        final ListView list = (ListView) activity.findViewById(R.id.lv_ingredients);
        // a date header, then the record
        TestSupport.waitUntil("the history page", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // the record's figures read beside their names
        assertTrue(Screens.read(list.getAdapter().getView(1, null, list)).containsAll(Arrays.asList("BMI", "22.4", "体重", "66.0kg")));
        // Position 1 skips the date header at position 0. A null view is accepted because the
        // click is passed to the list's listener directly.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The detail is the fragment added last, so it is the final entry in the manager's list.
        Fragment detail = fragments.get(fragments.size() - 1);
        assertTrue(detail instanceof HistoryRecordTzFragment);
        // The stored "82" shows as "82.0", so the detail parses the score as a number before
        // formatting it.
        assertEquals("82.0", ((TextView) detail.getView().findViewById(R.id.tv_score)).getText().toString());
        assertEquals("66.0", ((TextView) detail.getView().findViewById(R.id.tv_weight)).getText().toString());
        detail.getView().findViewById(R.id.iv_share).performClick();
        // With this one record on the back end, kept() returns it, and the share URL must name its
        // id.
        assertTrue(ShareAction.lastRequest().url.endsWith("&pid=" + kept().getInt("constitution_analyzer_id")));
    }

    @Test
    public void chosenHealthTargetIsSet() throws Exception {
        // The extra carries the target in force when the screen opens.
        HealthGoldActivity activity = Robolectric.buildActivity(HealthGoldActivity.class,
                new Intent().putExtra("gold", "保持健康")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_choose_gold);
        TestSupport.waitUntil("the targets", () -> list.getAdapter() != null);

        // Position 1 chooses the second target in the list, which the assertion below expects to
        // be "增肌".
        list.performItemClick(null, 1, 1);
        activity.findViewById(R.id.btn_commit).performClick();

        // The choice reaches the back end asynchronously, so the test waits for the account's
        // property to appear.
        TestSupport.waitUntil("the target set", () -> account.property.get("health_target") != null);
        assertEquals("增肌", ((Map<?, ?>) account.property.get("health_target")).get("target_name"));
        // The screen closes itself only after the target is set, so this wait comes after the
        // property check.
        TestSupport.waitUntil("the screen closed", activity::isFinishing);
    }

    @Test
    public void planDayOpensItsArticle() {
        Plan7DaysActivity plan = Robolectric.buildActivity(Plan7DaysActivity.class).setup().get();
        // The view for the plan's third day; its click starts the article screen instead of
        // showing it in place.
        plan.findViewById(R.id.lienar_3).performClick();
        // The started intent is recorded rather than run, so the test starts the article screen
        // itself with that exact intent.
        Intent intent = shadowOf(plan).getNextStartedActivity();
        assertEquals(OnlyWebViewActivity.class.getName(), intent.getComponent().getClassName());

        OnlyWebViewActivity page = Robolectric.buildActivity(OnlyWebViewActivity.class, intent).setup().get();
        assertEquals("第三天", ((TextView) page.findViewById(R.id.tv_center)).getText().toString());
        // XWebKit is passed where a WebView is expected, so Robolectric's WebView shadow records
        // the URL it loaded.
        ShadowWebView web = shadowOf((XWebKit) page.findViewById(R.id.webView));
        assertEquals("http://wx.vendor.example/app/content/index.php/Home/Material/showdetail/id/15", web.getLastLoadedUrl());
    }

    @Test
    public void volumeKeyLeavesTheArticleOpen() {
        Plan7DaysActivity plan = Robolectric.buildActivity(Plan7DaysActivity.class).setup().get();
        plan.findViewById(R.id.lienar_3).performClick();
        OnlyWebViewActivity page = Robolectric.buildActivity(OnlyWebViewActivity.class,
                shadowOf(plan).getNextStartedActivity()).setup().get();

        // A volume key-down goes through the screen's key handling. The page must stay open, so
        // only other keys may close it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
    }
}
