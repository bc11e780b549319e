/*
 * Checks SetUserInfoActivity against the profile the back-end holds for the signed-in account. The
 * screen is reached from AddTZSuccessActivity's finish button, fills in sex, height and birthday
 * from the back-end, and on finish sends the edited profile back. The second test replaces the
 * account's token before saving, so the back-end refuses the save, and checks that the screen
 * shows the refusal in a toast and stays open.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.app.Dialog;
import android.widget.TextView;

import cn.aldevia.tianji3.BlePeer;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import com.bigkoo.pickerview.lib.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * After the scale is added, the user checks sex, height and birthday (as the back-end holds
 * them) and saves a change.
 */
@RunWith(RobolectricTestRunner.class)
public class SetUserInfoTest {

    private Accounts.Account account;

    @Before
    public void setUp() {
        TestSupport.backend();
        // The account's sex, height and birthday fields are read back after the save.
        account = BlePeer.signIn("小明");
    }

    private static String text(SetUserInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileForTheScaleIsShownAndSaved() throws Exception {
        AddTZSuccessActivity added = Robolectric.buildActivity(AddTZSuccessActivity.class).setup().get();
        added.findViewById(R.id.bt_add_finish).performClick();
        SetUserInfoActivity screen = Robolectric.buildActivity(SetUserInfoActivity.class,
                Screens.nextStarted(1)).setup().get();
        // The fields are filled from a back-end reply, so the test waits on the height before it
        // reads sex and birthday.
        TestSupport.waitUntil("the profile", () -> "175cm".equals(text(screen, R.id.tv_hight)));
        assertEquals("男", text(screen, R.id.tv_sex));
        assertEquals("1990-05-20", text(screen, R.id.tv_age));

        screen.findViewById(R.id.sex_layout).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        assertEquals("性别", ((TextView) sex.findViewById(R.id.dialog_title)).getText().toString());
        ((WheelView) sex.findViewById(R.id.dialog_set_kogan)).setCurrentItem(1);
        // Item 1 of the sex wheel shows as 女 and must be saved as sex "2", while height and
        // birthday go back unchanged.
        sex.findViewById(R.id.diaglog_bt_sure).performClick();
        assertEquals("女", text(screen, R.id.tv_sex));
        screen.findViewById(R.id.bt_finish).performClick();

        TestSupport.waitUntil("the profile saved", () -> "2".equals(account.sex));
        assertEquals("175", account.height);
        assertEquals("1990-05-20", account.birthday);
    }

    @Test
    public void profileTheBackEndRefusesStaysOpenAndSaysWhy() throws Exception {
        SetUserInfoActivity screen = Robolectric.buildActivity(SetUserInfoActivity.class).setup().get();
        TestSupport.waitUntil("the profile", () -> "175cm".equals(text(screen, R.id.tv_hight)));
        // A new token leaves the open screen holding the old one, so its save is refused with
        // 用户凭证错误.
        Accounts.newUserToken(account);

        screen.findViewById(R.id.bt_finish).performClick();

        TestSupport.waitUntil("the refusal", () -> "用户凭证错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save must leave the screen open.
        assertFalse(screen.isFinishing());
    }
}
