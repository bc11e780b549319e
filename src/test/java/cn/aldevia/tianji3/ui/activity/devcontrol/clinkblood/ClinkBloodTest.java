package cn.aldevia.tianji3.ui.activity.devcontrol.clinkblood;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;

import cn.aldevia.tianji3.BlePeer;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.bean.ClinkBloodMeasureBean;
import cn.aldevia.tianji3.module.bean.FamilyMemberBean;
import cn.aldevia.tianji3.module.bean.MeasurementsInfo;
import cn.aldevia.tianji3.module.clinkbloodble.ClinkBloodRecondHelper;
import cn.aldevia.tianji3.module.clinkbloodble.DeviceClinkBloodRecondHelper;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.device.MeasurementManage;
import cn.aldevia.tianji3.module.user.UserProperty;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import io.xlink.wifi.sdk.XDevice;
import standin.backend.Accounts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The blood-pressure meter, a BLE serial port (service FFE0, characteristic FFE1) speaking the
 * meter's frames [length, code, command, payload..., checksum].
 */
@RunWith(RobolectricTestRunner.class)
public class ClinkBloodTest {
    /**
     * The address the app knows the meter by; it goes in the device_mac extra.
     */
    private static final String V_MAC = "53CLINK00001";
    /**
     * The Bluetooth address the played meter advertises and connects at, attached to the device
     * with setMac in setUp.
     */
    private static final String MAC = "D0:39:72:00:00:53";
    /**
     * The device id that readings are stored and queried under.
     */
    private static final int DEVICE_ID = 5301;
    /** Readings are kept per member: each test measures for a new one. */
    private static int nextMember = 800;
    private int memberId;
    /** The meter's screen that connectedScreen opened. */
    private ActivityController<ClinkBloodActivity> screen;
    private static final UUID FFE0 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID FFE1 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Handed over by the meter in the handshake; meter frames start with CODE1 and the app's
     * frames start with CODE2.
     */
    private static final int CODE1 = 0x11;
    private static final int CODE2 = 0x22;

    @Before
    public void setUp() {
        TestSupport.backend();
        BlePeer.bluetoothOn();
        BlePeer.signIn("小红");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        XDevice xDevice = new XDevice("clinkblood", V_MAC);
        xDevice.setDeviceId(DEVICE_ID);
        Device device = new Device(xDevice);
        device.setMac(MAC);
        DeviceManage.getInstance().clearAllDevice();
        DeviceManage.getInstance().addDevice(device);
        FamilyMemberBean member = new FamilyMemberBean();
        memberId = nextMember++;
        member.setId(memberId);
        UserProperty.getInstance().setMembers(new ArrayList<>(Arrays.asList(member)));
    }

    /** A meter frame: length byte first, checksum (low byte of the sum) last. */
    private static byte[] frame(int... body) {
        // Example: frame(0x22, 0xA0) has 4 bytes; the sum is 4 + 0x22 + 0xA0 = 0xC6, so it ends
        // with 0xC6.
        byte[] b = new byte[body.length + 2];
        // The length counts the length byte and the checksum byte as well.
        b[0] = (byte) b.length;
        int sum = b[0];
        for (int i = 0; i < body.length; i++) {
            b[i + 1] = (byte) body[i];
            // Bytes add in as signed values, but the low byte of the sum is still the same as with
            // unsigned adding.
            sum += b[i + 1];
        }
        b[b.length - 1] = (byte) sum;
        return b;
    }

    /** The meter's screen, found the meter, connected and past the handshake. */
    private ClinkBloodActivity connectedScreen() {
        screen = Robolectric.buildActivity(ClinkBloodActivity.class,
                new Intent().putExtra("device_mac", V_MAC)).setup();
        ClinkBloodActivity activity = screen.get();
        // Each idle lets the work the screen posted run before the peer takes its next step.
        shadowOf(Looper.getMainLooper()).idle();
        BlePeer.advertise(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        BlePeer.accept(MAC, BlePeer.service(FFE0, FFE1));
        shadowOf(Looper.getMainLooper()).idle();

        // handshake: the meter hands its two codes, the app answers "connected" (0xA0) with code 2
        BlePeer.notify(MAC, FFE1, frame(0x55, CODE1, CODE2));
        shadowOf(Looper.getMainLooper()).idle();
        // The app must write exactly this reply, with a correct length and checksum.
        assertArrayEquals(frame(CODE2, 0xA0), BlePeer.written(MAC));
        return activity;
    }

    @Test
    public void readingFromTheMeterIsShownStoredAndSent() throws Exception {
        ClinkBloodActivity activity = connectedScreen();

        Calendar now = Calendar.getInstance();
        // Frame 0xBD carries the date: a two-digit year, then the month plus 1 because Calendar
        // months count from 0, then the day.
        BlePeer.notify(MAC, FFE1, frame(CODE1, 0xBD, now.get(Calendar.YEAR) - 2000, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
        // Frame 0xB8 carries the reading: a high byte of 0, then systolic 165, diastolic 95 and
        // pulse 72.
        BlePeer.notify(MAC, FFE1, frame(CODE1, 0xB8, 0, 165, 95, 72));
        // The hour and minute are taken from now, so the reading is stamped with the current time.
        BlePeer.notify(MAC, FFE1, frame(CODE1, 0xBE, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("165", ((TextView) activity.findViewById(R.id.tv_high_blood_pressure)).getText().toString());
        assertEquals("95", ((TextView) activity.findViewById(R.id.tv_low_blood_pressure)).getText().toString());
        assertEquals("72", ((TextView) activity.findViewById(R.id.tv_heart_rate)).getText().toString());
        assertTrue(Screens.shows(activity, "高压(mmHg)"));
        // the page scrolls to the readings below the meter
        assertTrue(Screens.scrollsIntoView(activity.findViewById(R.id.tv_low_blood_pressure)));
        // the top bar (返回, name, 更多) stays at the top above the scrolled page
        int[] bar = new int[2];
        activity.findViewById(R.id.devcontrol_more).getLocationOnScreen(bar);
        // A y of 0 on screen means the bar sits at the very top even after the scroll.
        assertEquals(0, bar[1]);
        // 165 is in the 160-179 band (5), 95 in the 90-99 band (4): the higher band wins
        assertEquals(activity.getString(R.string.blood_pressure_statustext5),
                ((TextView) activity.findViewById(R.id.tv_blood_pressure_status)).getText().toString());
        // Only one record is found because this test's member is new.
        assertEquals(1, ClinkBloodRecondHelper.getInstance().getMeasureRecords(memberId, DEVICE_ID).size());
        final String lists = "http://api-h.healthapp.example/webapp/blood_pressure/lists";
        TestSupport.waitUntil("the reading on the back-end",
                () -> BlePeer.ask(lists, new HashMap<String, String>()).optJSONArray("result").length() == 1);
        JSONObject sent = BlePeer.ask(lists, new HashMap<String, String>()).getJSONArray("result").getJSONObject(0);
        // The back-end keeps the values as strings.
        assertEquals("165", sent.getString("systolic_pressure"));
        assertEquals("95", sent.getString("diastolic_pressure"));
        assertEquals("72", sent.getString("heart_rate"));
    }

    @Test
    public void pressuresAbove255AreShownWhole() throws Exception {
        ClinkBloodActivity activity = connectedScreen();
        TextView high = (TextView) activity.findViewById(R.id.tv_high_blood_pressure);

        // the cuff at 270 while it pumps: high nibble of byte 3 is 1, byte 4 is 14
        BlePeer.notify(MAC, FFE1, frame(CODE1, 0xB7, 0x10, 14));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("270", high.getText().toString());

        // the reading 260/95: low six bits of byte 3 are 1, byte 4 is 4
        Calendar now = Calendar.getInstance();
        // 1 & 0x3F = 1, and 1 × 256 + 4 = 260.
        BlePeer.notify(MAC, FFE1, frame(CODE1, 0xB8, 1, 4, 95, 72));
        BlePeer.notify(MAC, FFE1, frame(CODE1, 0xBE, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("260", high.getText().toString());
    }

    @Test
    public void closingTheScreenLeavesNoScanRunning() throws Exception {
        connectedScreen();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty set of scan callbacks on the default adapter's scanner means no scan is still
        // registered after destroy.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void moreMenuEntriesOpenWhatTheyName() {
        ClinkBloodActivity activity = Robolectric.buildActivity(ClinkBloodActivity.class,
                new Intent().putExtra("device_mac", V_MAC)).setup().get();
        // Pairs of a menu entry's text and the screen it should start.
        Object[][] entries = {{"历史记录", HistoricalRecordsForClinkBlood.class}, {"趋势分析", CurveAnalysisForClinkBlood.class}};
        for (Object[] entry : entries) {
            // The menu is opened again on each pass; getNextStartedActivity removes the start it
            // returns, so each pass sees its own start.
            activity.findViewById(R.id.devcontrol_more).performClick();
            TestSupport.tapInDialog((String) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void renamingSendsOnlyThisMetersReadings() throws Exception {
        // The product id lets the screen treat this device as a Clink meter.
        DeviceManage.getInstance().getDevice(V_MAC).setProductID(Constant.Clink_PRODUCTID);
        Accounts.Device cloud = Accounts.addDevice(Constant.Clink_PRODUCTID, V_MAC, DEVICE_ID);
        MeasurementManage.getInstance().clearAllDevice();
        // another meter of the account has a reading of its own
        MeasurementManage.getInstance().addMeasurement(DEVICE_ID + 1, new MeasurementsInfo(), MeasurementManage.CLINKBLOOD);
        ClinkBloodActivity activity = Robolectric.buildActivity(ClinkBloodActivity.class,
                new Intent().putExtra("device_mac", V_MAC)).setup().get();
        activity.findViewById(R.id.devcontrol_more).performClick();
        TestSupport.tapInDialog("重命名");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.view_dialog_edittext_view)).setText("卧室血压计");
        rename.findViewById(R.id.view_dialog_edittext_button_right).performClick();

        TestSupport.waitUntil("the meter's readings in the cloud", () -> cloud.property.containsKey("measurements"));
        // An empty array shows that the other meter's reading was left out of the upload.
        assertEquals(0, ((JsonElement) cloud.property.get("measurements")).getAsJsonArray().size());
        // MeasurementManage is a shared singleton, so it is cleared here to keep later tests from
        // seeing this reading.
        MeasurementManage.getInstance().clearAllDevice();
        TestSupport.settle();
    }

    @Test
    public void storedReadingShowsInHistoryAndCurve() {
        ClinkBloodMeasureBean bean = new ClinkBloodMeasureBean();
        Date now = new Date();
        // The time in milliseconds doubles as a unique record id.
        bean.setId(now.getTime() + "");
        bean.setDate(now);
        bean.setHigh_pressure(128);
        bean.setLow_pressure(84);
        bean.setBeatNum(70);
        // Stored for this test's member and meter, which the history screen lists.
        bean.setUserID(memberId);
        bean.setDevicesID(DEVICE_ID);
        ClinkBloodRecondHelper.getInstance().insertMeasureRecord(bean);

        HistoricalRecordsForClinkBlood history = Robolectric.buildActivity(HistoricalRecordsForClinkBlood.class,
                new Intent().putExtra("CUR_DeviceMAC", V_MAC)).setup().get();
        ExpandableListView list = (ExpandableListView) history.findViewById(R.id.elv_historical_reconds);
        // The first child of the first group is the record that was just stored.
        assertEquals(128, ((ClinkBloodMeasureBean) list.getExpandableListAdapter().getChild(0, 0)).getHigh_pressure());

        history.findViewById(R.id.devcontrol_more).performClick();
        // On the history screen, 更多 starts the curve analysis.
        Intent curveIntent = shadowOf(history).getNextStartedActivity();
        CurveAnalysisForClinkBlood curve = Robolectric.buildActivity(CurveAnalysisForClinkBlood.class, curveIntent).setup().get();
        curve.findViewById(R.id.bt_blood_pressure).performClick();
        assertEquals("高压 128mmHg  低压 84mmHg", ((TextView) curve.findViewById(R.id.tv_chart_tips)).getText().toString());
        // 周 reads the tips of the span it brings up, not of the one left
        for (int id : new int[]{R.id.bt_year, R.id.bt_date_item1, R.id.bt_week}) {
            curve.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("高压 128mmHg  低压 84mmHg", ((TextView) curve.findViewById(R.id.tv_chart_tips)).getText().toString());
        // ◀ and ▶ read the tips of the week they bring up: none the week before, the reading back on this one
        String[] arrowTips = new String[2];
        int[] arrows = {R.id.bt_date_left, R.id.bt_date_right};
        // First ◀ moves back one week, then ▶ returns to this week.
        for (int i = 0; i < arrows.length; i++) {
            curve.findViewById(arrows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            arrowTips[i] = ((TextView) curve.findViewById(R.id.tv_chart_tips)).getText().toString();
        }
        // A week with no readings shows zeros.
        assertArrayEquals(new String[]{"高压 0mmHg  低压 0mmHg", "高压 128mmHg  低压 84mmHg"}, arrowTips);

        // the meter's own records fill the device-record list; the member buttons keep their room below it
        for (int i = 1; i <= 12; i++) {
            // Each copy gets a new id and a time 8 hours earlier, so 12 records span 96 hours back
            // from now.
            bean.setId(now.getTime() + i + "");
            bean.setDate(new Date(now.getTime() - i * 8 * 3600000L));
            DeviceClinkBloodRecondHelper.getInstance().insertMeasureRecord(bean, DEVICE_ID + "");
        }
        DeviceRecordsForClinkBloodActivity records = Robolectric.buildActivity(DeviceRecordsForClinkBloodActivity.class,
                new Intent().putExtra("CUR_DeviceMAC", V_MAC)).setup().get();
        // getGlobalVisibleRect returns true only if part of bt_mother is still on screen under the
        // long list.
        assertTrue(records.findViewById(R.id.bt_mother).getGlobalVisibleRect(new Rect()));
        // 爸爸 measured nothing on this meter: the list says so
        records.findViewById(R.id.bt_father).performClick();
        assertTrue(Screens.shows(records, "暂无测量记录"));
    }

    @Test
    public void readingsSavedWithTheMeterAreFoundInTheirDay() {
        Date now = new Date();
        // A window of one hour on each side of now.
        Date dayStart = new Date(now.getTime() - 3600000L), dayEnd = new Date(now.getTime() + 3600000L);
        ClinkBloodMeasureBean bean = new ClinkBloodMeasureBean();
        bean.setId(now.getTime() + "");
        // The record is stored with the meter's id but no user; the query after it finds it under
        // the app's own id from preferences.
        ClinkBloodRecondHelper.getInstance().insertMeasureRecord(bean, DEVICE_ID + "");
        String appId = SharedPreferencesUtil.queryIntValue("APP_ID") + "";
        assertEquals(1, ClinkBloodRecondHelper.getInstance().getMeasureRecordsByUser(appId, dayStart, dayEnd).size());

        // A new id makes this a second, separate record.
        bean.setId(now.getTime() + 1 + "");
        // This time the record is stored for the member, and it is then found under the member's
        // id.
        ClinkBloodRecondHelper.getInstance().insertMeasureRecords(memberId, Arrays.asList(bean), DEVICE_ID + "");
        assertEquals(1, ClinkBloodRecondHelper.getInstance().getMeasureRecordsByUser(memberId + "", dayStart, dayEnd).size());
    }

    @Test
    public void recommendedFoodsForAStatusAreListed() throws Exception {
        // the status as the meter screen shows it
        String status = RuntimeEnvironment.getApplication().getString(R.string.blood_pressure_statustext4);
        RecommendFoodForClinkBloodActivity activity = Robolectric.buildActivity(RecommendFoodForClinkBloodActivity.class,
                new Intent().putExtra("CLINK_STATUS", status)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.recommendList);
        // The food list fills in asynchronously, so the test waits for at least one row.
        TestSupport.waitUntil("the recommended foods", () -> list.getAdapter().getCount() > 0);
        assertTrue(Screens.topToBottom(activity.findViewById(R.id.title_return), list));

        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // Tapping the first food opens its ingredient details.
        assertEquals("cn.aldevia.tianji3.ui.activity.mine.IngredientsInfoActivty", detail.getComponent().getClassName());
    }
}
