/*
 * Robolectric tests of sharing an appliance with another account. setUp binds an OutWater
 * appliance, opens its control screen and follows the more menu's first item to ShareActivity,
 * which each test then drives. One test asks for a QR code and checks it against the invitation
 * the backend routes recorded. One invites a known account by its cloud ID, has that account
 * accept over HTTP and expects the member list to show it. One invites an unknown ID and expects a
 * refusal and no invitation.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.common;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.share.zxing.activity.ShareTwoDimensionalActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;
import cn.aldevia.tianji3.ui.activity.devcontrol.outwater.OutWaterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.backend.Accounts;
import standin.backend.ApplianceRoutes;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Share an appliance with another user, by QR code or by the user's ID, and see who has it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class ShareActivityTest {
    /**
     * Both fields are rebuilt in setUp before every test, so no test sees another's screen.
     */
    private Appliance stewer;
    private ShareActivity share;

    @Before
    public void setUp() throws Exception {
        stewer = Appliance.bound("13800138131", Constant.OutWater_PRODUCTID, "ACCF23B7C131");
        stewer.startMainApp();
        OutWaterActivity idle = stewer.openFromList(OutWaterActivity.class);
        click(idle, R.id.devcontrol_more);
        clickInDialog(R.id.select_item1);
        share = Appliance.next(ShareActivity.class);
        // Lets the share screen settle before any test taps it.
        Screens.settle(300);
    }

    @Test
    public void qrCodeCarriesTheInvitation() throws Exception {
        click(share, R.id.view_titlebar_rightimage);
        // The title bar's right image opens a menu; its second item asks for a QR code, while the
        // first item opens entry by ID.
        clickInDialog(R.id.select_item2);

        ShareTwoDimensionalActivity qr = Appliance.next(ShareTwoDimensionalActivity.class);
        ApplianceRoutes.Share invitation = ApplianceRoutes.shares().get(0);
        // The QR screen receives the invite code prefixed with "tianji-" as its shareId extra, and
        // that code must belong to the first invitation the routes hold.
        assertEquals("tianji-" + invitation.invite_code, qr.getIntent().getStringExtra("shareId"));
        assertEquals(stewer.cloud.id, invitation.device_id);
        assertEquals("pending", invitation.state);
        ImageView code = (ImageView) qr.findViewById(R.id.twoDimensionImg);
        // A bitmap in the image view shows that a code was actually drawn, not just that the
        // screen opened.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
    }

    @Test
    public void memberWhoAcceptsAnInvitationByIdIsListed() throws Exception {
        // The friend's account exists on the cloud, so its ID is accepted, unlike the 99999 in
        // sharingWithAnUnknownIdIsRefused.
        Accounts.Account friend = SignedInPhone.account("13800138132");
        click(share, R.id.view_titlebar_rightimage);
        clickInDialog(R.id.select_item1);
        ((EditText) share.findViewById(R.id.et_mail)).setText("" + friend.cloudId);
        click(share, R.id.bt_share);

        // The invitation is created asynchronously, so the test waits for it before reading the
        // first entry.
        TestSupport.waitUntil("the invitation", () -> !ApplianceRoutes.shares().isEmpty());
        ApplianceRoutes.Share invitation = ApplianceRoutes.shares().get(0);
        assertEquals(friend.cloudId, invitation.user_id);
        TestSupport.waitUntil("the confirmation", () -> Appliance.dialogShows("邀请已发送"));

        // the friend's phone accepts it
        assertEquals(200, cloudPost("/v2/share/device/accept", friend.accessToken,
                "{\"invite_code\":\"" + invitation.invite_code + "\"}"));
        // Once the invitation is accepted, the appliance has two subscribers: the owner and the
        // friend.
        assertEquals(2, Accounts.subscribers(stewer.cloud).size());

        // The member list is checked only after the confirmation dialog is dismissed.
        clickInDialog(R.id.dialog_btn);
        TestSupport.waitUntil("the member in the list", () -> Screens.shows(share, "" + friend.cloudId));
        assertTrue(Screens.shows(share, "已分享"));
    }

    @Test
    public void sharingWithAnUnknownIdIsRefused() throws Exception {
        click(share, R.id.view_titlebar_rightimage);
        clickInDialog(R.id.select_item1);
        ((EditText) share.findViewById(R.id.et_mail)).setText("99999");
        click(share, R.id.bt_share);

        TestSupport.waitUntil("the refusal", () -> Appliance.dialogShows("帐号不存在"));
        // A refused ID leaves no invitation behind.
        assertTrue(ApplianceRoutes.shares().isEmpty());
    }

    /** A request of another phone to the XLink cloud (through the stand-in). */
    static int cloudPost(String path, String accessToken, String json) throws Exception {
        // Posts the JSON body with the given account's Access-Token header, as that account's own
        // phone would, and returns only the HTTP status; the response body is never read.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://api2.xlink.example" + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Access-Token", accessToken);
        conn.setRequestProperty("Content-Type", "application/json");
        OutputStream out = conn.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        // getResponseCode completes the request and waits for the status line; the connection is
        // disconnected before the status is returned.
        int status = conn.getResponseCode();
        conn.disconnect();
        return status;
    }
}
