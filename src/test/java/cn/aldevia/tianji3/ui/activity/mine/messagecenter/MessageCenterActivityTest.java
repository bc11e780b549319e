/*
 * Robolectric tests of the message centre screens, run against the Accounts backend and the
 * MeasurementManage singleton. The share test has an owner account share a device through the
 * cloud share call. It then walks the signed-in user from the centre to the share list, taps the
 * one message, takes the dialog's first item, and checks the backend for the new subscription. The
 * measurement tests put parsed MeasurementsInfo lists into MeasurementManage and read the rows of
 * the results list as text.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.bean.MeasurementsInfo;
import cn.aldevia.tianji3.module.device.MeasurementManage;
import cn.aldevia.tianji3.ui.activity.mine.MineFixture;

import java.lang.reflect.Type;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Accounts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The message centre: a device another user shares with this one shows among the share
 * messages under its sender's name, and accepting it subscribes this user to the device; the
 * measurement results name the device each came from.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Test
    public void aShareInvitationIsAcceptedFromTheShareMessages() throws Exception {
        // The signed-in account receives the share; its mobile is the user named in the share
        // request below.
        Accounts.Account me = MineFixture.signIn();
        Accounts.Account owner = Accounts.register("13900000099", "secret12");
        // Gives the owner the access token that the share call below is sent with.
        Accounts.newCloudTokens(owner);
        // This nickname is what the share message is expected to show as the sender.
        owner.cloudNickname = "老王";
        Accounts.Device device = Accounts.addDevice("160fa2aeb3c603e9160fa2aeb3c65801", "ACCF23000001", 0);
        Accounts.subscribe(owner, device, 0);
        // The share body names the device by its backend id and the receiver by mobile, so the
        // signed-in user's message centre has one share to list.
        MineFixture.cloud("/v2/share/device", owner.accessToken,
                "{\"device_id\":" + device.id + ",\"user\":\"" + me.mobile + "\",\"expire\":7200,\"mode\":\"app\"}");

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertTrue(Screens.shows(center, "消息中心"));
        center.findViewById(R.id.bt_device_share).performClick();
        Intent toShares = MineFixture.next(center, MessageDeviceShareActivity.class);

        MessageDeviceShareActivity shares = Robolectric.buildActivity(MessageDeviceShareActivity.class, toShares).setup().get();
        ListView list = (ListView) shares.findViewById(R.id.lv_message_device_share);
        // Rows are read only once the adapter holds exactly the one share and the progress
        // indicator is gone; an earlier read could see an empty list.
        TestSupport.waitUntil("the share message", () -> list.getAdapter().getCount() == 1 && !shares.isshowProgress());
        // The rows' text is also the failure message, so a mismatch shows what the list held.
        assertTrue(Screens.read(list).toString(), Screens.read(list).toString().contains("老王向您分享了"));
        // Clicks the first row with a view built from adapter position 0, as a tap on it would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The first item of the dialog opened by the tap is the choice that accepts the share.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_item1).performClick();

        TestSupport.waitUntil("the device subscribed", () -> Accounts.subscription(me, device) != null);
        assertNotNull(Accounts.subscription(me, device));
    }

    /** The measurement results read each one's source: the device it came from. */
    @Test
    public void measurementResultsNameTheirDevice() throws Exception {
        MineFixture.signIn();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List element type that Gson needs to
        // build MeasurementsInfo objects.
        Type list = new TypeToken<List<MeasurementsInfo>>() { }.getType();
        List<MeasurementsInfo> meter = gson.fromJson("[{name:'青禾',date:'2026-12-15 08:00:00',SBP:127,DBP:78,heartRate:70}]", list);
        List<MeasurementsInfo> thermometer = gson.fromJson("[{name:'青禾',date:'2026-12-15 09:00:00',temp:37.6}]", list);
        // The JSON carries no device, so each reading is given the name its results row is
        // expected to show after 来自:.
        meter.get(0).setDeviceName("血压计");
        thermometer.get(0).setDeviceName("体温计");
        MeasurementManage.getInstance().addAllMeasurement(1, meter, MeasurementManage.CLINKBLOOD);
        MeasurementManage.getInstance().addAllMeasurement(2, thermometer, MeasurementManage.THERMOMETER);

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        center.findViewById(R.id.bt_measure_result).performClick();
        MessageMeasurementResultActivity results = Robolectric.buildActivity(MessageMeasurementResultActivity.class,
                MineFixture.next(center, MessageMeasurementResultActivity.class)).setup().get();
        String rows = Screens.read(results.findViewById(R.id.lv_message_measure_resultr)).toString();
        // Cleared before the assertion so the singleton holds no devices again whether or not the
        // check passes.
        MeasurementManage.getInstance().clearAllDevice();
        assertTrue(rows, rows.contains("来自:体温计 | 青禾 | 低热 | 37.6") && rows.contains("来自:血压计 | 青禾"));
    }

    /** A result whose date is not in the usual form is still listed, after the dated ones. */
    @Test
    public void aResultWithAnUnreadableDateIsListedLast() throws Exception {
        MineFixture.signIn();
        List<MeasurementsInfo> thermometer = new Gson().fromJson("[{name:'青禾',date:'2026/12/15',temp:36.5},"
                + "{name:'青禾',date:'2026-12-15 09:00:00',temp:37.6}]", new TypeToken<List<MeasurementsInfo>>() { }.getType());
        MeasurementManage.getInstance().addAllMeasurement(2, thermometer, MeasurementManage.THERMOMETER);

        MessageMeasurementResultActivity results = Robolectric.buildActivity(MessageMeasurementResultActivity.class).setup().get();
        String rows = Screens.read(results.findViewById(R.id.lv_message_measure_resultr)).toString();
        MeasurementManage.getInstance().clearAllDevice();
        // Expects the dated 37.6 reading before the 36.5 one, although the 36.5 reading was added
        // first; a missing 36.5 row gives indexOf -1 and fails the check too.
        assertTrue(rows, rows.indexOf("37.6") >= 0 && rows.indexOf("37.6") < rows.indexOf("36.5"));
    }
}
