/*
 * Drives the message-centre screen with the invite code of a share that another account made for
 * the signed-in user. Each test signs in a fresh user and has a second account share a device with
 * them through the cloud share call. It then opens the screen on that share's code and clicks
 * refuse or accept. Both tests read the latest dialog's tip text and check that the invited user
 * holds no subscription to the device. The refusal test also waits for the share's state to become
 * "deny".
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Intent;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Accounts;
import standin.backend.ApplianceRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * An invitation code: refusing it leaves the device unshared; a refused invitation can
 * no longer be accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenter2ActivityTest {

    @Test
    public void anInvitationIsRefusedByItsCode() throws Exception {
        Accounts.Account me = MineFixture.signIn();
        Accounts.Device device = share(me);
        // signIn starts from a cleared back-end, so the first share in the list is the one
        // share(...) just made.
        ApplianceRoutes.Share share = ApplianceRoutes.shares().get(0);

        MessageCenter2Activity activity = Robolectric.buildActivity(MessageCenter2Activity.class,
                new Intent().putExtra("code", share.invite_code)).setup().get();
        activity.findViewById(R.id.bt_refuse).performClick();

        // Waiting on both the share state and the progress indicator makes sure the tip dialog
        // read next is the one opened by the refusal's answer.
        TestSupport.waitUntil("the refusal", () -> "deny".equals(share.state) && !activity.isshowProgress());
        assertEquals("已成功拒绝分享", tips());
        assertNull(Accounts.subscription(me, device));
    }

    @Test
    public void aRefusedInvitationCannotBeAccepted() throws Exception {
        Accounts.Account me = MineFixture.signIn();
        Accounts.Device device = share(me);
        ApplianceRoutes.Share share = ApplianceRoutes.shares().get(0);
        // The share record is marked as refused on the back-end before the screen opens, so the
        // accept click meets an invitation that has already been handled.
        share.state = "deny";

        MessageCenter2Activity activity = Robolectric.buildActivity(MessageCenter2Activity.class,
                new Intent().putExtra("code", share.invite_code)).setup().get();
        activity.findViewById(R.id.bt_accept).performClick();

        // The share state does not change here, so the wait keys on the progress ending and on a
        // dialog being present.
        TestSupport.waitUntil("the answer", () -> !activity.isshowProgress() && ShadowDialog.getLatestDialog() != null);
        assertEquals("share already handled", tips());
        assertNull(Accounts.subscription(me, device));
    }

    /**
     * Registers a separate owner with cloud tokens, adds a device and subscribes the owner to it.
     * It then posts a share request that names the invitee's mobile, with an expiry of 7200 in app
     * mode. The device is returned so the caller can look up the invitee's subscription.
     */
    private static Accounts.Device share(Accounts.Account to) throws Exception {
        Accounts.Account owner = Accounts.register("13900000099", "secret12");
        Accounts.newCloudTokens(owner);
        Accounts.Device device = Accounts.addDevice("160fa2aeb3c603e9160fa2aeb3c65801", "ACCF23000001", 0);
        Accounts.subscribe(owner, device, 0);
        MineFixture.cloud("/v2/share/device", owner.accessToken,
                "{\"device_id\":" + device.id + ",\"user\":\"" + to.mobile + "\",\"expire\":7200,\"mode\":\"app\"}");
        return device;
    }

    private static String tips() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_tips1)).getText().toString();
    }
}
