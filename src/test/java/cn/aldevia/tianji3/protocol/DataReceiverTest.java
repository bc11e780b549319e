/*
 * Binds a kettle, starts its main screen, feeds it frames through Appliance and reads what the app
 * made of them. For a status frame that is the Device fields. For a report it is the stored
 * MessageInfo plus a notification or a toast, depending on whether the main screen has been
 * stopped. setUp gives the kettle a cloud name and waits with settle, so that name is known before
 * any frame arrives; the report checks depend on it.
 */
package cn.aldevia.tianji3.protocol;

import cn.aldevia.tianji3.LocalActivities;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.bean.MessageInfo;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.LocalMessageHelper;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device data from the cloud and the status frame layout: what the app makes of the frames an appliance sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class DataReceiverTest {
    /**
     * Bound fresh in each setUp, together with its account, its cloud record and its main
     * activity.
     */
    private Appliance kettle;

    @Before
    public void setUp() throws Exception {
        kettle = Appliance.bound("13800138201", Constant.Kettle_PRODUCTID, "ACCF23B7C201");
        // the name the user gave the kettle, kept in its cloud property
        kettle.cloud.property.put("name", "厨房水壶");
        kettle.startMainApp();
        // the cloud's answers about the kettle (its name among them) arrive before it reports
        TestSupport.settle();
    }

    @Test
    public void cloudRecipeStatusCarriesTheNameAndTheRun() throws Exception {
        // 28 bytes: the status at 0, the name in 1 to 20, booking hours and minutes at 21 and 22,
        // remaining hours and minutes at 23 and 24, stage and its percent at 25 and 26, and the
        // temperature at 27.
        byte[] fields = new byte[28];
        fields[0] = 7;                  // running a cloud recipe
        // The cast is needed because 0x82 is above 127; the name bytes past the second character
        // stay zero.
        fields[1] = (byte) 0x82;        // 花 U+82B1, two bytes per character, 20 bytes
        fields[2] = (byte) 0xB1;
        fields[3] = (byte) 0x83;        // 茶 U+8336
        fields[4] = (byte) 0x36;
        fields[21] = 0;                 // booking: 0 h 0 min
        fields[22] = 0;
        fields[23] = 1;                 // 1 h 30 min left
        fields[24] = 30;
        fields[25] = 2;                 // stage 2 at 45 %
        fields[26] = 45;
        fields[27] = 95;                // 95 ℃
        kettle.sendsStatus(fields);

        Device d = kettle.device();
        assertEquals(7, d.getDeviceStatus());
        assertEquals("花茶", d.getCouldMemuName());
        assertEquals(1, d.getSy_hour());
        assertEquals(30, d.getSy_min());
        assertEquals(2, d.getWorkStage());
        assertEquals(45, d.getWorkStage_p());
        assertEquals(95, d.getCur_temp());
    }

    @Test
    public void reportWhileTheAppIsAwayIsKeptAndNotified() throws Exception {
        // Pausing and stopping the main screen puts the app in the background before the report
        // arrives.
        kettle.main.pause().stop();

        kettle.sends((byte) 0x15, (byte) 0, (byte) 0, (byte) 3, (byte) 0);

        // The stored messages are looked up by the account's cloud id as text; exactly one entry
        // shows the report was kept once.
        List<MessageInfo> messages = LocalMessageHelper.getInstance().getMessagesByUser("" + kettle.account.cloudId);
        assertEquals(1, messages.size());
        assertEquals(kettle.cloud.id, messages.get(0).getDevice_id());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification text starts with the name put into the cloud property in setUp.
        assertTrue(shadowOf(posted.get(0)).getContentText().toString().startsWith("厨房水壶"));
    }

    @Test
    public void reportWhileTheAppIsInFrontIsKeptAndShown() throws Exception {
        kettle.sends((byte) 0x15, (byte) 0, (byte) 0, (byte) 3, (byte) 0);

        List<MessageInfo> messages = LocalMessageHelper.getInstance().getMessagesByUser("" + kettle.account.cloudId);
        assertEquals(1, messages.size());
        assertEquals(kettle.device().getDeviceStatusName(), messages.get(0).getProcedure());
        // Here the main screen is still running, so the report appears as a toast rather than as a
        // notification.
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.endsWith(messages.get(0).getDevice_name() + " " + kettle.device().getDeviceStatusName()));
    }
}
