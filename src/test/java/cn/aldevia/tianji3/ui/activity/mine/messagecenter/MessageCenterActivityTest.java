package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.content.Intent;
import android.widget.ListView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.mine.MineFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Accounts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The message centre (job N8): a device another user shares with this one shows among the share
 * messages under its sender's name, and accepting it subscribes this user to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Test
    public void aShareInvitationIsAcceptedFromTheShareMessages() throws Exception {
        Accounts.Account me = MineFixture.signIn();
        Accounts.Account owner = Accounts.register("13900000099", "secret12");
        Accounts.newCloudTokens(owner);
        owner.cloudNickname = "老王";
        Accounts.Device device = Accounts.addDevice("160fa2aeb3c603e9160fa2aeb3c65801", "ACCF23000001", 0);
        Accounts.subscribe(owner, device, 0);
        MineFixture.cloud("/v2/share/device", owner.accessToken,
                "{\"device_id\":" + device.id + ",\"user\":\"" + me.mobile + "\",\"expire\":7200,\"mode\":\"app\"}");

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertTrue(Screens.shows(center, "消息中心"));
        center.findViewById(R.id.bt_device_share).performClick();
        Intent toShares = MineFixture.next(center, MessageDeviceShareActivity.class);

        MessageDeviceShareActivity shares = Robolectric.buildActivity(MessageDeviceShareActivity.class, toShares).setup().get();
        ListView list = (ListView) shares.findViewById(R.id.lv_message_device_share);
        TestSupport.waitUntil("the share message", () -> list.getAdapter().getCount() == 1 && !shares.isshowProgress());
        assertTrue(Screens.read(list).toString(), Screens.read(list).toString().contains("老王向您分享了"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_item1).performClick();

        TestSupport.waitUntil("the device subscribed", () -> Accounts.subscription(me, device) != null);
        assertNotNull(Accounts.subscription(me, device));
    }
}
