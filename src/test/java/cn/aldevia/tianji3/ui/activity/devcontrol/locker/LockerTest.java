package cn.aldevia.tianji3.ui.activity.devcontrol.locker;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.protocol.yunguodevice.LockerCmdFactory;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;
import cn.aldevia.tianji3.ui.view.wheelview.MyWheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kitchen locker's spaces, its preferences, the food stored in it and its rice records. */
@RunWith(RobolectricTestRunner.class)
public class LockerTest {

    /**
     * The data of a locker status (selector 1): goods space humidity, temperature, status (2 ideal);
     * rice space humidity, cups per serving, rice left, status (2 ideal).
     */
    private static byte[] status(int humidity, int temperature, int riceHumidity, int cups, int riceLeft) {
        // The eight bytes become the data of a 0x12 frame, which Locker.frame copies from byte 8.
        // So the goods status (the fourth byte, always 2 here) lands at byte 11, the byte
        // Locker.openFromList waits to see as the device status.
        return new byte[]{1, (byte) humidity, (byte) temperature, 2, (byte) riceHumidity, (byte) cups,
                (byte) riceLeft, 2};
    }

    /** A property answer of the locker: selector (2 humidity, 3 temperature, 4 rice cups) and value. */
    private static byte[] property(int command, int selector, int value) {
        // Gives a 10-byte frame: command at byte 5, selector at byte 8, value at byte 9. The tests
        // play command 0x11 after the app's get commands and 0x13 after a set; for example,
        // property(0x13, 3, 18) answers a temperature set to 18.
        return Locker.frame((byte) command, (byte) selector, (byte) value);
    }

    /**
     * Set by openLocker at the start of each test; played frames and received-command checks all
     * go through it.
     */
    private Locker locker;

    /** The locker bound and online, the app started and the locker opened from the device list. */
    private IntelligentLockerActivity openLocker(String phone, String mac) throws Exception {
        // Opens with goods humidity 55, temperature 16, rice humidity 60, 3 cups per serving and
        // 80 rice left; riceRecordsAndAnalysis reads that 80 back on the analysis page.
        locker = Locker.bound(phone, mac, status(55, 16, 60, 3, 80));
        return locker.openFromList();
    }

    private static String text(android.app.Activity a, int id) {
        // Assumes the id names a TextView on that screen; a view that is missing fails the test
        // with a NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The locker's history frame: records of 7 bytes from byte 9 (group, year - 2000, month, day, hour, minute, cups). */
    private static byte[] history(Calendar[] times, int[] cups) {
        // Has no five-byte header: command 0x16 sits at byte 0, which Locker.framed passes through
        // unchanged, and bytes 1 to 8 stay zero. Two records make 9 + 14 = 23 bytes, the second
        // starting at byte 16.
        byte[] frame = new byte[9 + 7 * times.length];
        frame[0] = 0x16;
        for (int i = 0; i < times.length; i++) {
            int at = 9 + 7 * i;
            frame[at] = 1;
            // The year is stored as its offset from 2000 in a single byte.
            frame[at + 1] = (byte) (times[i].get(Calendar.YEAR) - 2000);
            // Calendar.MONTH counts from 0, so adding 1 writes the months as 1 to 12.
            frame[at + 2] = (byte) (times[i].get(Calendar.MONTH) + 1);
            frame[at + 3] = (byte) times[i].get(Calendar.DATE);
            frame[at + 4] = (byte) times[i].get(Calendar.HOUR_OF_DAY);
            frame[at + 5] = (byte) times[i].get(Calendar.MINUTE);
            frame[at + 6] = (byte) cups[i];
        }
        return frame;
    }

    private static Calendar minutesAgo(int minutes) {
        Calendar c = Calendar.getInstance();
        // Counts back from the current clock, so the records fall in the recent past whenever the
        // test runs.
        c.add(Calendar.MINUTE, -minutes);
        return c;
    }

    /** The spaces follow the played status; the rice history is uploaded, then cleared on the locker. */
    @Test
    public void lockerShowsItsSpacesAndSyncsRiceHistory() throws Exception {
        IntelligentLockerActivity screen = openLocker("13800138581", "ACCF23B7C581");
        assertEquals("55", text(screen, R.id.tv_food_humidity));
        assertEquals("3", text(screen, R.id.tv_rice_cup));
        // the locker asked for its rice history when the screen opened
        assertTrue(locker.received(LockerCmdFactory.createGetDeviceLocalRiceHistoryCMDG()));

        // Playing a new status also replaces the status the locker answers queries with, so later
        // queries return these figures instead of the opening ones.
        locker.sendsStatus(status(58, 15, 61, 3, 70));
        assertEquals("58", text(screen, R.id.tv_food_humidity));
        assertEquals("15", text(screen, R.id.tv_food_temperature));
        assertEquals("70", text(screen, R.id.tv_rice_remain));
        // the page scrolls to the rice space's figures
        assertTrue(Screens.scrollsIntoView(screen.findViewById(R.id.tv_rice_remain)));
        assertTrue(Screens.shows(screen, "温度(℃)") && Screens.shows(screen, "出米量(杯)"));
        // The ideal-state text follows the goods status byte 2 that status() always writes.
        assertEquals("理想状态", text(screen, R.id.tv_goods_space_status));

        // Plays 2 cups 90 minutes ago and 1 cup 30 minutes ago; the wait ends when the
        // delete-history command shows among the frames the locker received.
        locker.sends(history(new Calendar[]{minutesAgo(90), minutesAgo(30)}, new int[]{2, 1}));
        TestSupport.waitUntil("the history cleared on the locker once the server kept it",
                () -> locker.received(LockerCmdFactory.createDeleteDeviceLocalRiceHistoryCMDG()));
    }

    /** Humidity, temperature and rice-cup preferences are read from and sent to the locker as command bytes. */
    @Test
    public void preferencesAreSentAsCommandBytes() throws Exception {
        IntelligentLockerActivity screen = openLocker("13800138582", "ACCF23B7C582");

        // Opening the goods settings makes the app query humidity and temperature; the test
        // answers both with 0x11 frames, selector 2 for humidity and 3 for temperature.
        click(screen, R.id.food_area_setting);
        SetLockerPropertyActivity settings = Appliance.next(SetLockerPropertyActivity.class);
        assertTrue(locker.received(LockerCmdFactory.createGetGoodsHumidityCMDG()));
        assertTrue(locker.received(LockerCmdFactory.createGetGoodsTemperatureCMDG()));
        locker.sends(property(0x11, 2, 55));
        locker.sends(property(0x11, 3, 16));
        assertEquals("55%", text(settings, R.id.tv_humidity));
        assertEquals("16℃", text(settings, R.id.tv_temperature));

        click(settings, R.id.linear_temperature);
        Dialog picker = ShadowDialog.getLatestDialog();
        MyWheelView wheel = (MyWheelView) picker.findViewById(R.id.temperature_wheel);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        // The wheel's item index is the degrees minus 13: 16℃ is item 3, and picking item 5 must
        // send 18.
        assertEquals(16 - 13, wheel.getCurrentItem());
        wheel.setCurrentItem(18 - 13);
        clickInDialog(R.id.save_button);
        assertTrue(locker.received(LockerCmdFactory.createSetGoodsTemperatureCMDG((byte) 18)));
        // The 0x13 acknowledgement with selector 3 is played before the label is read back.
        locker.sends(property(0x13, 3, 18));
        assertEquals("18℃", text(settings, R.id.tv_temperature));

        click(screen, R.id.rice_area_setting);
        assertTrue(locker.received(LockerCmdFactory.createGetRiceCupCMDG()));
        // The cup count comes back with selector 4, and the cups dialog opens with it.
        locker.sends(property(0x11, 4, 3));
        Dialog rice = ShadowDialog.getLatestDialog();
        assertTrue(rice.isShowing());
        MyWheelView cups = (MyWheelView) rice.findViewById(R.id.temperature_wheel);
        // The cups wheel starts at 1 cup, so 3 cups is item 2, and item 3 must send 4.
        assertEquals(3 - 1, cups.getCurrentItem());
        cups.setCurrentItem(4 - 1);
        clickInDialog(R.id.save_button);
        assertTrue(locker.received(LockerCmdFactory.createSetRiceCupCMDG((byte) 4)));
        locker.sends(property(0x13, 4, 4));
        // The toast is checked after the locker acknowledges the set with 0x13.
        assertEquals("出米量已设为4杯", ShadowToast.getTextOfLatestToast());
    }

    /** Names the food in the form's name dialog. */
    private static void nameFood(SaveFoodActivity form, String name) throws Exception {
        // Types into the name dialog's EditText and confirms it with dialog_tv.
        click(form, R.id.rl_food_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et)).setText(name);
        clickInDialog(R.id.dialog_tv);
    }

    /** Confirms what the popup in front shows (its btn_sure). */
    private static void confirmPopup() throws Exception {
        // Takes the latest PopupWindow Robolectric recorded for the application, so it must follow
        // the tap that opened the popup. Confirming without touching the wheels keeps what they
        // show when opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_sure).performClick();
        Screens.settle(100);
    }

    private static void tapRow(StorageAreaActivity area, int row) throws Exception {
        ListView list = (ListView) area.findViewById(R.id.lv_storage);
        // Builds the row view from the adapter rather than the list's children, and passes the row
        // index as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Screens.settle(100);
    }

    private static void clickInPopup(int id) throws Exception {
        // Like confirmPopup, this acts on the latest popup only.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        Screens.settle(100);
    }

    /** Food is stored, renamed and taken out; the list and the locker's expiry counter follow. */
    @Test
    public void foodIsStoredEditedAndTakenOut() throws Exception {
        IntelligentLockerActivity screen = openLocker("13800138583", "ACCF23B7C583");
        // With nothing stored the counter is gone, so this wait marks the counters loaded for the
        // empty account.
        TestSupport.waitUntil("counters loaded", () -> !screen.isFinishing()
                && screen.findViewById(R.id.tv_save_food_number).getVisibility() == View.GONE);

        click(screen, R.id.btn_save_food);
        StorageAreaActivity area = Appliance.next(StorageAreaActivity.class);
        // The empty-store view shows while nothing is stored.
        TestSupport.waitUntil("the empty store", () -> area.findViewById(R.id.tv_exchange_records).getVisibility() == View.VISIBLE);

        click(area, R.id.iv_right);
        SaveFoodActivity form = Appliance.next(SaveFoodActivity.class);
        nameFood(form, "鸡蛋");
        click(form, R.id.rl_food_kg);
        // The weight popup confirmed as opened gives 100克, and the date popup today's date, as the
        // asserts below check.
        confirmPopup();
        click(form, R.id.rl_food_time);
        // the date popup scrolls to its 确定 below the three wheels
        assertTrue(Screens.scrollsIntoView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.btn_sure)));
        confirmPopup();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("100克", text(form, R.id.tv_food_kg));
        assertEquals(today, text(form, R.id.tv_food_time));
        click(form, R.id.btn_save);
        // Rows join name, weight and date with " | ", e.g. "鸡蛋 | 100克 | " followed by today.
        TestSupport.waitUntil("the food in the store", () -> Screens.shows(area, "鸡蛋 | 100克 | " + today));
        assertTrue(form.isFinishing());

        // back on the locker: the food goes off today, so it counts as about to expire
        area.onBackPressed();
        TestSupport.waitUntil("the counter", () -> "1".equals(text(screen, R.id.tv_save_food_number))
                && screen.findViewById(R.id.tv_save_food_number).getVisibility() == View.VISIBLE);

        click(screen, R.id.btn_save_food);
        StorageAreaActivity again = Appliance.next(StorageAreaActivity.class);
        TestSupport.waitUntil("the food kept", () -> Screens.shows(again, "鸡蛋 | 100克"));
        // Tapping a row opens a popup with the edit and take-out buttons.
        tapRow(again, 0);
        clickInPopup(R.id.btn_edit_food);
        SaveFoodActivity edit = Appliance.next(SaveFoodActivity.class);
        assertEquals("鸡蛋", text(edit, R.id.tv_food_name));
        nameFood(edit, "土鸡蛋");
        click(edit, R.id.btn_save);
        TestSupport.waitUntil("the food renamed", () -> Screens.shows(again, "土鸡蛋 | 100克"));

        // taking out the whole amount empties the store, and the counter goes
        tapRow(again, 0);
        clickInPopup(R.id.btn_get_food);
        // The take-out popup confirmed unchanged removes the whole 100 g, so the store empties.
        confirmPopup();
        TestSupport.waitUntil("the store empty again", () -> again.findViewById(R.id.tv_exchange_records).getVisibility() == View.VISIBLE);
        again.onBackPressed();
        TestSupport.waitUntil("no counter", () -> screen.findViewById(R.id.tv_save_food_number).getVisibility() == View.GONE);
    }

    /** Editing a food and confirming its date unchanged keeps the date it had. */
    @Test
    public void editedFoodKeepsItsDate() throws Exception {
        IntelligentLockerActivity screen = openLocker("13800138586", "ACCF23B7C586");
        click(screen, R.id.btn_save_food);
        StorageAreaActivity area = Appliance.next(StorageAreaActivity.class);
        click(area, R.id.iv_right);
        SaveFoodActivity form = Appliance.next(SaveFoodActivity.class);
        nameFood(form, "鸡蛋");
        click(form, R.id.rl_food_kg);
        confirmPopup();
        click(form, R.id.rl_food_time);
        // a tap below the middle of the year wheel picks a later year
        View years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wv_year);
        // Taps 2 pixels above the wheel's bottom edge, below its middle, then waits 500 ms for the
        // wheel to settle on a later year.
        Screens.tap(years, years.getWidth() / 2f, years.getHeight() - 2);
        Screens.settle(500);
        confirmPopup();
        String date = text(form, R.id.tv_food_time);
        // The date must differ from today; otherwise the check after editing could not tell a kept
        // date from a reset one.
        assertTrue(!date.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        click(form, R.id.btn_save);
        TestSupport.waitUntil("the food in the store", () -> Screens.shows(area, "鸡蛋 | 100克 | " + date));

        tapRow(area, 0);
        clickInPopup(R.id.btn_edit_food);
        SaveFoodActivity edit = Appliance.next(SaveFoodActivity.class);
        click(edit, R.id.rl_food_time);
        // Confirming the date popup unchanged on the edit form must give back the stored date.
        confirmPopup();
        assertEquals(date, text(edit, R.id.tv_food_time));
    }

    /** A food without a name is not stored. */
    @Test
    public void foodWithoutNameIsRefused() throws Exception {
        IntelligentLockerActivity screen = openLocker("13800138584", "ACCF23B7C584");
        click(screen, R.id.btn_save_food);
        StorageAreaActivity area = Appliance.next(StorageAreaActivity.class);
        click(area, R.id.iv_right);
        SaveFoodActivity form = Appliance.next(SaveFoodActivity.class);
        // Weight is set but no name, so the save is refused with a toast and the form stays open.
        click(form, R.id.rl_food_kg);
        confirmPopup();
        click(form, R.id.btn_save);
        assertEquals("请输入食材名称", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    /** The rice the locker dispensed is listed by day, and the week's use is added up. */
    @Test
    public void riceRecordsAndAnalysis() throws Exception {
        IntelligentLockerActivity screen = openLocker("13800138585", "ACCF23B7C585");
        Calendar last = minutesAgo(10);
        // Plays 2 cups 120 minutes ago and 1 cup 10 minutes ago; the upload is treated as done
        // once the delete command arrives.
        locker.sends(history(new Calendar[]{minutesAgo(120), last}, new int[]{2, 1}));
        TestSupport.waitUntil("history uploaded",
                () -> locker.received(LockerCmdFactory.createDeleteDeviceLocalRiceHistoryCMDG()));

        click(screen, R.id.iv_right);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_storage);
        // Row 1 of the menu opens the records; the item click passes a null view.
        menu.performItemClick(null, 1, 1);
        UseRiceRecordActivity records = Appliance.next(UseRiceRecordActivity.class);
        String time = new SimpleDateFormat("HH:mm").format(last.getTime());
        // Each cup shows as about 150 g, so 1 cup is ≈150克 and 2 cups ≈300克; only the latest
        // record's HH:mm is checked.
        TestSupport.waitUntil("the records", () -> Screens.shows(records, "1杯 | ≈150克 | " + time)
                && Screens.shows(records, "2杯 | ≈300克"));
        // the day's heading reads its date alone (今天 is the sport history's)
        assertTrue(!Screens.shows(records, "今天"));

        click(screen, R.id.iv_right);
        menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_storage);
        // Row 0 of the same menu opens the analysis.
        menu.performItemClick(null, 0, 0);
        UseRiceAnalyzeActivity analysis = Appliance.next(UseRiceAnalyzeActivity.class);
        // The week's total is 2 + 1 = 3 cups, and 3 × 150 g gives ≈450克.
        TestSupport.waitUntil("the week's use", () -> "3杯".equals(text(analysis, R.id.tv_total_cups)));
        assertEquals("≈450克", text(analysis, R.id.tv_total_weight));
        assertEquals("80", text(analysis, R.id.tv_rice_remain));
    }
}
