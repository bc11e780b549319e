/*
 * Tests the thermometer's measuring, history, curve, device-record and setting screens under
 * Robolectric, with a simulated BLE peer and the app's local record stores. setUp registers one
 * thermometer and one fresh family member. pairedScreen takes the peer from advertising through
 * the check-key exchange to paired, and reading builds the timestamped temperature frames the peer
 * notifies. Live readings must reach the screen and the member's stored records, while records
 * inserted directly feed the history, curve and device-record screens. Other tests cover the more
 * menu, the member buttons, scan teardown, a locale with comma decimals, and the
 * temperature-difference setting written back to the device.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.thermometer;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import cn.aldevia.tianji3.BlePeer;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.bean.FamilyMemberBean;
import cn.aldevia.tianji3.module.bean.ThermomterMeasureBean;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.thermometerble.ThermomterHRHelper;
import cn.aldevia.tianji3.module.thermometerble.ThermomterHelper;
import cn.aldevia.tianji3.module.user.UserProperty;
import cn.aldevia.tianji3.protocol.ThermometerData;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import io.xlink.wifi.sdk.XDevice;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The BLE thermometer (service FFF0): the measuring screen pairs with it, shows and keeps its live
 * readings, and the history, curve and setting screens work from what was kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermometerTest {
    /**
     * Id the screens are opened with; setUp ties it to the device whose BLE address is MAC.
     */
    private static final String V_MAC = "54THERMO0001";
    private static final String MAC = "C8:FD:19:00:00:54";
    /**
     * Device id stored with each reading and used in record queries.
     */
    private static final int DEVICE_ID = 5401;
    /** Readings are kept per member: each test measures for a new one. */
    private static int nextMember = 700;
    /**
     * Member this test measures for, set from nextMember in setUp.
     */
    private int memberId;
    private static final UUID FFF0 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    /**
     * Builds the fff1 to fff5 characteristic UUIDs passed with the peer's service; n is a single
     * digit here.
     */
    private static UUID fff(int n) {
        return UUID.fromString("0000fff" + n + "-0000-1000-8000-00805f9b34fb");
    }

    @Before
    public void setUp() {
        TestSupport.backend();
        BlePeer.bluetoothOn();
        BlePeer.signIn("小明");
        XDevice xDevice = new XDevice("thermometer", V_MAC);
        xDevice.setDeviceId(DEVICE_ID);
        Device device = new Device(xDevice);
        device.setMac(MAC);
        // Devices are cleared first, so DeviceManage holds only this thermometer, with V_MAC as
        // its Xlink id and MAC as its BLE address.
        DeviceManage.getInstance().clearAllDevice();
        DeviceManage.getInstance().addDevice(device);
        FamilyMemberBean member = new FamilyMemberBean();
        // Each setUp takes the next member id, so readings stored by earlier tests under other ids
        // stay out of this test's queries.
        memberId = nextMember++;
        member.setId(memberId);
        member.setNickname("小明");
        UserProperty.getInstance().setMembers(new ArrayList<>(Arrays.asList(member)));
    }

    /** Bytes 0-3: seconds since 2000-01-01 local time, little-endian; 4-5: tenths of a degree. */
    private static byte[] reading(Date when, int tenths) {
        // new Date(100, 0, 1) is 1 Jan 2000 at local midnight, since its year counts from 1900.
        // Each shift by 8 moves the next byte into the lowest place, low byte first; for example
        // 366 tenths is 0x016E, giving 0x6E then 0x01.
        long s = when.getTime() / 1000 - new Date(100, 0, 1).getTime() / 1000;
        return BlePeer.bytes((int) s, (int) (s >> 8), (int) (s >> 16), (int) (s >> 24), tenths, tenths >> 8);
    }

    /** The measuring screen, found the thermometer, connected and paired. */
    private ThermometerActivity pairedScreen() {
        Intent intent = new Intent().putExtra("device_mac", V_MAC);
        // device_mac carries V_MAC, which the screen resolves through DeviceManage to the BLE
        // address MAC.
        ThermometerActivity activity = Robolectric.buildActivity(ThermometerActivity.class, intent).setup().get();
        BlePeer.advertise(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        BlePeer.accept(MAC, BlePeer.service(FFF0, fff(1), fff(2), fff(3), fff(4), fff(5)));
        // Idling 1.1 s runs the steps delayed after connecting; by then the screen has written the
        // check-key request and shows 匹配中.
        shadowOf(Looper.getMainLooper()).idleFor(1100, MILLISECONDS);
        TextView status = (TextView) activity.findViewById(R.id.tv_device_contact_status);
        assertEquals("匹配中", status.getText().toString());
        assertArrayEquals(ThermometerData.createCMD_getcheckKEY(), BlePeer.written(MAC));
        // The reply on fff1 completes pairing.
        BlePeer.notify(MAC, fff(1), BlePeer.bytes(33, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("匹配成功", status.getText().toString());
        return activity;
    }

    @Test
    public void liveReadingIsShownAndKeptForTheMember() {
        ThermometerActivity activity = pairedScreen();
        Date now = new Date();

        // A reading of 366 tenths, 36.6 °C, at the current time on fff4.
        BlePeer.notify(MAC, fff(4), reading(now, 366));
        shadowOf(Looper.getMainLooper()).idle();

        TextView time = (TextView) activity.findViewById(R.id.tv_cur_time);
        // The shown time has minute precision, so the screen's text for the reading's time must
        // equal this format of now.
        assertEquals(new SimpleDateFormat("测量时间：yyyy-MM-dd  HH:mm").format(now), time.getText().toString());
        TextView status = (TextView) activity.findViewById(R.id.temp_status);
        assertEquals("正常体温", status.getText().toString());
        // The window from a minute before the reading to just after now holds only this reading,
        // so index 0 is 36.6.
        float[] today = ThermomterHelper.getInstance().getMaxandMinMeasureRecordsByUserandDevice(
                memberId, DEVICE_ID, now.getTime() - 60000, System.currentTimeMillis() + 1000);
        assertEquals(36.6f, today[0], 0.001f);
        // 38.1 is read as 38.1f: it stands in its own band, not the one below
        BlePeer.notify(MAC, fff(4), reading(new Date(), 381));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中度发热", status.getText().toString());
    }

    /** Readings of the past days, every 8 hours. */
    private List<ThermomterMeasureBean> earlier(int count) {
        // Reading i is i × 8 hours back, so 12 readings reach 96 hours, four days, back; all are
        // 36.5, so they are the only values on earlier days.
        List<ThermomterMeasureBean> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            ThermomterMeasureBean bean = new ThermomterMeasureBean(new Date(System.currentTimeMillis() - i * 8 * 3600000L), 36.5f);
            bean.setDeviceid(DEVICE_ID);
            bean.setUserid(memberId);
            list.add(bean);
        }
        return list;
    }

    @Test
    public void keptReadingShowsInHistoryAndCurve() throws Exception {
        ThermomterMeasureBean bean = new ThermomterMeasureBean(new Date(), 37.8f);
        bean.setDeviceid(DEVICE_ID);
        bean.setUserid(memberId);
        // 37.8 at the current time plus the 12 older 36.5 readings go straight into the
        // measuring-record store.
        ThermomterHelper.getInstance().insertMeasureRecord(bean);
        for (ThermomterMeasureBean old : earlier(12)) {
            ThermomterHelper.getInstance().insertMeasureRecord(old);
        }

        final HistoricalRecordsForThermometerActivity history = Robolectric.buildActivity(
                HistoricalRecordsForThermometerActivity.class, new Intent().putExtra("CUR_DeviceMAC", V_MAC)).setup().get();
        final ExpandableListView list = (ExpandableListView) history.findViewById(R.id.elv_historical_reconds);
        TestSupport.waitUntil("the history list", () -> list.getExpandableListAdapter() != null);
        // Child (0, 0) is 37.8, the newest reading, so the list starts from the most recent.
        assertEquals(37.8f, ((ThermomterMeasureBean) list.getExpandableListAdapter().getChild(0, 0)).getMeasureValue(), 0.001f);
        // the readings fill the list; 曲线分析 keeps its room below it
        assertTrue(history.findViewById(R.id.title_more).getGlobalVisibleRect(new Rect()));

        history.findViewById(R.id.title_more).performClick();
        // 曲线分析 starts the curve screen, which is then built from that intent.
        Intent curve = shadowOf(history).getNextStartedActivity();
        assertEquals(CurveAnalysisForThermometerActivity.class.getName(), curve.getComponent().getClassName());
        final CurveAnalysisForThermometerActivity curveScreen = Robolectric.buildActivity(
                CurveAnalysisForThermometerActivity.class, curve).setup().get();
        final TextView dayMax = (TextView) curveScreen.findViewById(R.id.day_max);
        // Today holds only the 37.8 reading, so the day's maximum is 37.8.
        TestSupport.waitUntil("the day's maximum", () -> "37.8".equals(dayMax.getText().toString()));
        assertTrue(Screens.shows(curveScreen, "最高(℃)"));
        // the day and week charts get their room on the screen
        assertEquals(200, curveScreen.findViewById(R.id.day_lineChart).getHeight());
        assertEquals(200, curveScreen.findViewById(R.id.week_lineChart).getHeight());
        // the seven dates stand in one row under ◀ day ▶
        assertEquals(curveScreen.findViewById(R.id.bt_day_item1).getTop(), curveScreen.findViewById(R.id.bt_day_item7).getTop());
        // ◀ shows the day before, a date button its own day, and the week arrows move the weeks
        curveScreen.findViewById(R.id.bt_day_left).performClick();
        // Yesterday holds only readings from earlier(), so its maximum is 36.5; the seventh date
        // button brings back today.
        TestSupport.waitUntil("yesterday's maximum", () -> "36.5".equals(dayMax.getText().toString()));
        curveScreen.findViewById(R.id.bt_day_item7).performClick();
        TestSupport.waitUntil("today's maximum", () -> "37.8".equals(dayMax.getText().toString()));
        TextView weeks = (TextView) curveScreen.findViewById(R.id.tv_week_range);
        String shown = weeks.getText().toString();
        // Moving a week back must change the shown range.
        curveScreen.findViewById(R.id.bt_week_left).performClick();
        assertNotEquals(shown, weeks.getText().toString());
    }

    @Test
    public void curveShowsTheWeekWhereDecimalsTakeAComma() throws Exception {
        ThermomterMeasureBean bean = new ThermomterMeasureBean(new Date(), 37.8f);
        bean.setDeviceid(DEVICE_ID);
        bean.setUserid(memberId);
        ThermomterHelper.getInstance().insertMeasureRecord(bean);
        // The default locale is saved and restored in finally, so later tests keep their number
        // formatting.
        Locale locale = Locale.getDefault();
        // German formatting writes decimals with a comma; the week's maximum must still read 37.8
        // with a point.
        Locale.setDefault(Locale.GERMANY);
        try {
            CurveAnalysisForThermometerActivity curve = Robolectric.buildActivity(CurveAnalysisForThermometerActivity.class,
                    new Intent().putExtra("CUR_DeviceMAC", V_MAC).putExtra("CUR_USERID", (long) memberId)).setup().get();
            final TextView weekMax = (TextView) curve.findViewById(R.id.week_max);
            TestSupport.waitUntil("the week's maximum", () -> "37.8".equals(weekMax.getText().toString()));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void moreMenuEntriesOpenWhatTheyName() {
        ThermometerActivity activity = pairedScreen();
        // Each pair is a menu label and the screen it must start.
        Object[][] entries = {{"分享", ShareActivity.class}, {"历史记录", HistoricalRecordsForThermometerActivity.class},
                {"曲线分析", CurveAnalysisForThermometerActivity.class}, {"设备记录", DevcieRecordsForThermometerActivity.class},
                {"智能设置", SmartSettingForThermometerActivity.class}};
        for (Object[] entry : entries) {
            // The menu is opened again for every entry; getNextStartedActivity consumes one start
            // per pass, so each check sees only that entry's start.
            activity.findViewById(R.id.title_more).performClick();
            TestSupport.tapInDialog((String) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void smartSettingsOpenBeforeTheThermometerIsFound() {
        ThermometerActivity activity = Robolectric.buildActivity(ThermometerActivity.class,
                new Intent().putExtra("device_mac", V_MAC)).setup().get();
        activity.findViewById(R.id.title_more).performClick();
        TestSupport.tapInDialog("智能设置");
        // 3.1 s of looper time pass before the check, so a start delayed within that time still
        // counts.
        shadowOf(Looper.getMainLooper()).idleFor(3100, MILLISECONDS);
        assertEquals(SmartSettingForThermometerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenStopsItsScan() {
        // The screen is built and destroyed with no device found; no scan callback may stay
        // registered with the LE scanner afterwards.
        Robolectric.buildActivity(ThermometerActivity.class, new Intent().putExtra("device_mac", V_MAC)).setup().destroy();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void previousMemberGoesBackOneAtATime() {
        List<FamilyMemberBean> members = new ArrayList<>();
        for (String name : new String[]{"小明", "小红", "小刚"}) {
            FamilyMemberBean member = new FamilyMemberBean();
            member.setId(nextMember++);
            member.setNickname(name);
            members.add(member);
        }
        // Three members replace the one from setUp; one ibtn_last tap must show 小刚, the list's
        // last, and the next 小红, so each tap steps back by one.
        UserProperty.getInstance().setMembers(members);
        ThermometerActivity activity = Robolectric.buildActivity(ThermometerActivity.class,
                new Intent().putExtra("device_mac", V_MAC)).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_person_name);
        activity.findViewById(R.id.ibtn_last).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小刚", name.getText().toString());
        activity.findViewById(R.id.ibtn_last).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小红", name.getText().toString());
    }

    @Test
    public void changedTemperatureDifferenceIsWrittenToTheThermometer() {
        pairedScreen();
        // the thermometer reports its settings: difference 2.5 °C, timeout 600 s
        BlePeer.notify(MAC, fff(1), BlePeer.bytes(5, 25, 0, 0x58, 0x02));
        shadowOf(Looper.getMainLooper()).idle();

        SmartSettingForThermometerActivity settings = Robolectric.buildActivity(
                SmartSettingForThermometerActivity.class, new Intent().putExtra("CUR_DeviceMAC", V_MAC)).setup().get();
        // 2.5°C is the reported 25 tenths, and the reported 600 s shows as 10 minutes.
        assertEquals("2.5°C", ((TextView) settings.findViewById(R.id.tv_dif_temperature)).getText().toString());
        assertEquals("10分钟", ((TextView) settings.findViewById(R.id.tv_time_interval)).getText().toString());

        settings.findViewById(R.id.bt_dif_temperature).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // the title first, then (below the two wheels side by side) 取消 and 确定
        assertEquals("[体温温差, [取消], [确定]]", Screens.read(dialog.getWindow().getDecorView()).toString());
        // The confirm button must be reachable by scrolling.
        assertTrue(Screens.scrollsIntoView(dialog.findViewById(R.id.diaglog_bt_sure)));
        dialog.findViewById(R.id.diaglog_bt_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming without turning the wheels writes the reported values back: a difference of
        // 25 tenths and an interval of 10 minutes.
        assertArrayEquals(ThermometerData.createCMD_set_dif_dur(25, 10), BlePeer.written(MAC));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storedDeviceRecordIsKeptAndTheNextOneAsked() throws Exception {
        pairedScreen();
        // A record from an hour ago at 37.2 °C, sent as a stored device record on fff3.
        Date then = new Date(System.currentTimeMillis() - 3600 * 1000);
        byte[] record = reading(then, 372);

        BlePeer.notify(MAC, fff(3), record);
        shadowOf(Looper.getMainLooper()).idle();

        // The screen answers with a read command built from the record it got, asking for the next
        // stored one.
        assertArrayEquals(ThermometerData.createCMD_read_pre(record), BlePeer.written(MAC));
        for (ThermomterMeasureBean old : earlier(12)) {
            // The older readings go into ThermomterHRHelper, the store behind the device-records
            // screen, not ThermomterHelper.
            ThermomterHRHelper.getInstance().insertMeasureRecord(old);
        }
        final DevcieRecordsForThermometerActivity records = Robolectric.buildActivity(
                DevcieRecordsForThermometerActivity.class, new Intent().putExtra("CUR_DeviceMAC", V_MAC)).setup().get();
        final ExpandableListView list = (ExpandableListView) records.findViewById(R.id.elv_historical_reconds);
        TestSupport.waitUntil("the device records", () -> list.getExpandableListAdapter() != null);
        // Child (0, 0) is the one-hour-old 37.2, newer than any of the 8-hour-spaced readings.
        assertEquals(37.2f, ((ThermomterMeasureBean) list.getExpandableListAdapter().getChild(0, 0)).getMeasureValue(), 0.001f);
        assertTrue(records.findViewById(R.id.title_return).getGlobalVisibleRect(new Rect()));
        // the top bar (返回 设备记录) stands above the records
        assertTrue(Screens.topToBottom(records.findViewById(R.id.title_more), list));
    }
}
