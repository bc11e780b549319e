/*
 * Covers the device-list tab with one kettle bound to a signed-in account. setUp binds the device
 * through SignedInPhone before MainActivity is built, then waits for the list to show one row. One
 * test taps that row and expects the kettle's control screen with its MAC. The other posts a
 * remove event on the EventBus and expects the row to go away at once and the back-end binding to
 * go away later.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.event.BusEvent;
import cn.aldevia.tianji3.event.EventConstant;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.devcontrol.kettle.KettleActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The device list tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class DeviceListActivityTest {
    /**
     * The MAC bound in setUp; the control screen's intent must carry the same value.
     */
    private static final String MAC = "ACCF23B7C020";

    private Accounts.Account account;
    private Accounts.Device kettle;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // Clears the stored user and devices, so the only row comes from the binding made below.
        User.getInstance().clearUser();
        DeviceManage.getInstance().clearAllDevice();
        account = SignedInPhone.account("13800138020");
        kettle = SignedInPhone.bind(account, Constant.Kettle_PRODUCTID, MAC);
        SignedInPhone.signIn(account);
        // The list tab is reached through MainActivity, so that is the activity built here.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for exactly one row, the kettle bound above.
        TestSupport.waitUntil("the device list", () -> list().getAdapter().getCount() == 1);
    }

    private static ListView list() {
        // Reaches the tab through DeviceListActivity.getActivity(), so it needs MainActivity to
        // have been built first, as in setUp.
        return (ListView) DeviceListActivity.getActivity().findViewById(R.id.dev_listview);
    }

    @Test
    public void boundDeviceIsListedAndOpensItsControlScreen() throws Exception {
        // Builds the row view from the adapter, so its text can be read and the same view handed
        // to performItemClick.
        View row = list().getAdapter().getView(0, null, list());
        assertTrue(Screens.read(row).toString(), Screens.read(row).contains("云智能私享壶"));

        list().performItemClick(row, 0, 0);

        Intent next = Screens.nextStarted(1);
        assertEquals(KettleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MAC, next.getStringExtra("CUR_DeviceMAC"));
    }

    @Test
    public void deletedDeviceLeavesTheListAndTheAccount() throws Exception {
        // The event carries the back-end id of the bound kettle.
        BusEvent delete = new BusEvent(EventConstant.REMOVEDEVICE);
        delete.setDeviceid(kettle.id);
        EventBus.getDefault().post(delete);

        // Checked right after the post with no wait, so the row has to be gone as soon as post
        // returns.
        assertEquals(0, list().getAdapter().getCount());
        // The back-end removes the binding only later, so this side is polled.
        TestSupport.waitUntil("the unsubscribe", () -> Accounts.devicesOf(account).isEmpty());
    }
}
