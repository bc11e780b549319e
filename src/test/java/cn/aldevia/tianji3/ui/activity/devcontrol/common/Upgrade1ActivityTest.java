/*
 * Robolectric tests of the firmware page. setUp binds a Yun pot, opens it from the list, reaches
 * Upgrade1Activity through the more menu's second item and waits until the page shows V1. The
 * button bt_upgrage serves twice: first it checks for newer firmware, then, once a newer version
 * is offered, it starts installing it. When firmware 3 has been published, the page offers V3, and
 * a page built again after the install reports V3. When nothing newer exists, the result page
 * replaces the version panel.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.common;

import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;
import cn.aldevia.tianji3.ui.activity.devcontrol.yunge.YunguoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.ApplianceRoutes;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The appliance's firmware version and the check for a newer one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class Upgrade1ActivityTest {
    /**
     * Set in setUp; the test that installs firmware replaces upgrade with a freshly built page.
     */
    private Appliance pot;
    private Upgrade1Activity upgrade;

    @Before
    public void setUp() throws Exception {
        pot = Appliance.bound("13800138121", Constant.Yun_PRODUCTID, "ACCF23B7C121");
        pot.startMainApp();
        YunguoActivity idle = pot.openFromList(YunguoActivity.class);
        click(idle, R.id.devcontrol_more);
        clickInDialog(R.id.select_item2);
        upgrade = Appliance.next(Upgrade1Activity.class);
        // Each test starts only once the device's current version has been read and shown.
        TestSupport.waitUntil("the current version", () -> text(R.id.version_num).equals("V1"));
    }

    /**
     * Reads the text of a TextView on whichever upgrade page is current; the cast fails if the id
     * names another kind of view.
     */
    private String text(int id) {
        return ((TextView) upgrade.findViewById(id)).getText().toString();
    }

    @Test
    public void newerFirmwareIsOfferedAndInstalled() throws Exception {
        // Publishing version 3 for this product makes it newer than the device's V1, so the check
        // has something to offer.
        ApplianceRoutes.publishFirmware(Constant.Yun_PRODUCTID, "3", "炖煮曲线优化");

        click(upgrade, R.id.bt_upgrage);

        TestSupport.waitUntil("the newer version", () -> text(R.id.version_num).equals("V3"));
        // The tips layout becomes visible together with the offer of the newer version.
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.version_tips_layout).getVisibility());

        click(upgrade, R.id.bt_upgrage);
        TestSupport.waitUntil("the upgrade under way", () -> Appliance.dialogShows("版本更新中"));
        // the panel opened again reports the firmware the device now runs
        upgrade = Robolectric.buildActivity(Upgrade1Activity.class, upgrade.getIntent()).setup().get();
        // The rebuilt page reads the version from the device again rather than reusing the old
        // page's text.
        TestSupport.waitUntil("the installed version", () -> text(R.id.version_num).equals("V3"));
    }

    @Test
    public void currentFirmwareIsReportedNewest() throws Exception {
        click(upgrade, R.id.bt_upgrage);

        TestSupport.waitUntil("the result page", () -> upgrade.findViewById(R.id.upgrade2).getVisibility() == View.VISIBLE);
        assertEquals("当前已经是最新版本", text(R.id.version_title2));
        // the version panel, with its 检查更新, gives way to the result
        assertFalse(upgrade.findViewById(R.id.bt_upgrage).isShown());
    }
}
