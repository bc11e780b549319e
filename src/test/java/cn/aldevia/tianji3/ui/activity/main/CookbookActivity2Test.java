/*
 * Checks the cloud recipes reached from each appliance's control screen. firstCloudRecipe starts
 * the app for a bound appliance, opens its control screen from the device list and taps the
 * cloud-recipe button. It then lays out the recipe list and returns its first row. One test
 * follows a cooking-pot recipe to its detail page and the command the pot receives; the other
 * checks that the kettle and the stew pot each list their own recipes.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.protocol.yunguodevice.CookingPotCmdFactory;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;
import cn.aldevia.tianji3.ui.activity.devcontrol.cookingpot.CookingPotActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.kettle.KettleActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.yunge.YunguoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cloud recipes for an appliance, picked from its control screen, and one sent to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class CookbookActivity2Test {

    /** Opens the appliance's cloud recipes from its control screen, reached from the device list; their first row. */
    private static View firstCloudRecipe(Appliance appliance, Class<? extends Activity> control) throws Exception {
        // The app must be started first so the device list exists for openFromList.
        appliance.startMainApp();
        click(appliance.openFromList(control), R.id.bt_yuncookbook);
        CookbookActivity2 cookbook = Appliance.next(CookbookActivity2.class);
        RecyclerView list = (RecyclerView) cookbook.findViewById(R.id.recycler_view_menu);
        // Waits for the adapter, since the recipes come from a later answer.
        TestSupport.waitUntil("the cloud recipes", () -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView makes its child views only during layout. Without this measure and layout
        // at a fixed 1080×1920, getChildAt(0) would return no row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void cloudRecipeOfTheApplianceIsSentToIt() throws Exception {
        // The appliance is bound under its own phone number, product id and MAC; the MAC comes
        // back in the detail intent.
        Appliance pot = Appliance.bound("13800138211", Constant.Cooking_POT_PRODUCTID, "ACCF23B7C211");
        View first = firstCloudRecipe(pot, CookingPotActivity.class);
        assertTrue(Screens.read(first).toString(), Screens.read(first).toString().contains("红薯粥"));

        first.performClick();
        // Screens.nextStarted(1) is expected to give the one intent started by the row tap.
        Intent detail = Screens.nextStarted(1);
        assertEquals(MenuDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(503, detail.getIntExtra("id", -1));
        // The device's MAC travels with the recipe, so the detail screen knows which appliance to
        // send it to.
        assertEquals(pot.mac, detail.getStringExtra("CUR_DeviceMAC"));

        MenuDetailActivity recipe = Robolectric.buildActivity(MenuDetailActivity.class, detail).setup().get();
        // The name view is filled after the recipe loads, so the wait has to come before the start
        // button is pressed.
        TestSupport.waitUntil("the recipe", () -> "红薯粥".equals(
                ((TextView) recipe.findViewById(R.id.tv_name_vegetable)).getText().toString()));
        click(recipe, R.id.linear_begin_now);
        // the pot gets the recipe's name (not the page title) and its code, to start now
        assertTrue(pot.received(CookingPotCmdFactory.createSetDeviceStatusCMDYun("红薯粥", (byte) 0, (byte) 0, (byte) 0x0a)));
    }

    /** The back-end numbers the appliances as the app does, so each lists its own cloud recipes. */
    @Test
    public void kettleAndStewPotHaveCloudRecipes() throws Exception {
        // Each appliance gets its own phone number and MAC, and the first row of its list must
        // name a recipe for that appliance.
        View kettle = firstCloudRecipe(Appliance.bound("13800138212", Constant.Kettle_PRODUCTID, "ACCF23B7C212"), KettleActivity.class);
        assertTrue(Screens.read(kettle).toString(), Screens.read(kettle).toString().contains("热牛奶"));
        View stewPot = firstCloudRecipe(Appliance.bound("13800138213", Constant.Yun_PRODUCTID, "ACCF23B7C213"), YunguoActivity.class);
        assertTrue(Screens.read(stewPot).toString(), Screens.read(stewPot).toString().contains("鸡蛋羹"));
    }
}
