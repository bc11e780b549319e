package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.aldevia.tianji3.LocalActivities;
import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.devcontrol.Appliance;
import cn.aldevia.tianji3.ui.activity.devcontrol.cookingpot.CookingPotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static cn.aldevia.tianji3.ui.activity.devcontrol.Appliance.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D5: the cloud recipes for an appliance, picked from its control screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivities.class)
public class CookbookActivity2Test {

    @Test
    public void cloudRecipesOfTheApplianceOpenWithTheAppliance() throws Exception {
        Appliance pot = Appliance.bound("13800138211", Constant.Cooking_POT_PRODUCTID, "ACCF23B7C211");
        pot.startMainApp();
        CookingPotActivity idle = pot.openFromList(CookingPotActivity.class);

        click(idle, R.id.bt_yuncookbook);
        CookbookActivity2 cookbook = Appliance.next(CookbookActivity2.class);
        RecyclerView list = (RecyclerView) cookbook.findViewById(R.id.recycler_view_menu);
        TestSupport.waitUntil("the cloud recipes", () -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertTrue(Screens.read(first).toString(), Screens.read(first).toString().contains("红薯粥"));

        first.performClick();
        Intent detail = Screens.nextStarted(1);
        assertEquals(MenuDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(503, detail.getIntExtra("id", -1));
        assertEquals(pot.mac, detail.getStringExtra("CUR_DeviceMAC"));
    }
}
