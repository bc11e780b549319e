package cn.aldevia.tianji3.ui.activity.health;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.user.AccountManager;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.utils.MathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily calorie target: worked out from height, weight and labour, kept in the profile and
 * handed back to the diary.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyTargetTest {

    @Test
    public void theDailyTargetIsSet() throws Exception {
        Accounts.Account account = HealthFixture.signIn();
        account.labourIntensity = "";
        SettingDailyEatingTargetActivity target = Robolectric.buildActivity(SettingDailyEatingTargetActivity.class).setup().get();
        // the top bar reads first, then each row with its own value
        assertTrue(target.findViewById(R.id.relative_topbar).getBottom() <= target.findViewById(R.id.ll_height).getTop());
        assertSame(target.findViewById(R.id.ll_height), target.findViewById(R.id.tv_height).getParent());
        // the back arrow and the title stand side by side, not over each other
        assertTrue(target.findViewById(R.id.frame_left).getRight() <= target.findViewById(R.id.tv_center).getLeft()
                && target.findViewById(R.id.tv_center).getRight() <= target.findViewById(R.id.frame_right).getLeft());
        // a tap in the middle of each row opens its chooser: the height and weight dialogs, the labour list
        Dialog before = ShadowDialog.getLatestDialog();
        tapMiddle(target.findViewById(R.id.ll_height));
        Dialog height = ShadowDialog.getLatestDialog();
        tapMiddle(target.findViewById(R.id.ll_weitht));
        Dialog weight = ShadowDialog.getLatestDialog();
        tapMiddle(target.findViewById(R.id.ll_labour_strength));
        Intent labour = shadowOf(target).getNextStartedActivity();
        assertTrue(height != before && weight != height && labour != null
                && labour.getComponent().getClassName().endsWith("LabourStrengthChooseActivity"));
        height.dismiss();
        // the weight confirmed as it opened stays the same
        weight.findViewById(R.id.diaglog_bt_sure).performClick();
        assertEquals("60.0kg", ((TextView) target.findViewById(R.id.tv_weight)).getText().toString());
        weight.dismiss();
        target.findViewById(R.id.btn_calculate).performClick();
        // The screen asks with the support library's AlertDialog, which only ShadowDialog records.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("the target to be kept", target::isFinishing);

        assertEquals(SettingDailyEatingTargetActivity.SETTING_TARGET_CALORISE_SUC, shadowOf(target).getResultCode());
        Intent result = shadowOf(target).getResultIntent();
        assertEquals(MathUtils.caculateDailyNeedCaloriesPerKg("轻体力劳动", 60f, 170),
                result.getIntExtra(SettingDailyEatingTargetActivity.KEY_I_TARGET_CALORISE, 0));
        // 60 kg at 170 cm is a normal weight: light labour, 120 kJ a kg of the 65 kg standard weight
        assertEquals(1864, result.getIntExtra(SettingDailyEatingTargetActivity.KEY_I_TARGET_CALORISE, 0));
        assertEquals("轻体力劳动", account.labourIntensity);
        assertEquals("170", account.height);
    }

    @Test
    public void pickingAWeightKeepsTheHeightOfTheShopProfile() throws Exception {
        HealthFixture.signIn();
        // the shop profile keeps the height in its zip field
        AccountManager.getInstance().getSpUserInfo().setZip("170");
        SettingDailyEatingTargetActivity target = Robolectric.buildActivity(SettingDailyEatingTargetActivity.class).setup().get();
        tapMiddle(target.findViewById(R.id.ll_weitht));
        ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure).performClick();
        assertEquals("60.0", User.getInstance().getWeight());
        assertEquals("170", AccountManager.getInstance().getSpUserInfo().getZip());
    }

    @Test
    public void calculatingWithoutALabourStrengthAsksForOne() throws Exception {
        HealthFixture.signIn();
        User.getInstance().setLabourStrength("");
        SettingDailyEatingTargetActivity target = Robolectric.buildActivity(SettingDailyEatingTargetActivity.class).setup().get();
        target.findViewById(R.id.btn_calculate).performClick();
        assertEquals("请选择劳动强度", ShadowToast.getTextOfLatestToast());
    }

    private static void tapMiddle(View row) {
        Screens.tap(row, row.getWidth() / 2f, row.getHeight() / 2f);
    }
}
