/*
 * Exercises the personal-information screen against the back-end account record. Each test signs
 * in a fresh account (height 170, weight 60, sex "1"), opens the screen, waits for its progress to
 * end and then drives one of its dialogs. Edits are confirmed through the Account fields that the
 * screen's requests change, and one test reopens the screen to see the saved values shown again.
 * The other tests cover a weight confirmed at the picker's default, a nickname that is too long
 * and is kept in the open dialog, and a crop that returns no picture.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.user.AccountManager;

import com.bigkoo.pickerview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal information: the nickname and the height are changed on the screen, kept by
 * the back-end and shown again when the screen is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {

    @Test
    public void nicknameAndHeightAreChangedAndReadBack() throws Exception {
        Accounts.Account account = MineFixture.signIn();
        PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        // The profile has loaded once the height row shows the account's 170 with its cm suffix
        // and no progress remains.
        TestSupport.waitUntil("the profile", () -> "170cm".equals(text(activity, R.id.tv_hight)) && !activity.isshowProgress());

        activity.findViewById(R.id.nickname_layout).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.view_dialog_edittext_view)).setText("小明");
        edit.findViewById(R.id.view_dialog_edittext_button_right).performClick();
        TestSupport.waitUntil("the nickname", () -> "小明".equals(account.nickName) && !activity.isshowProgress());

        activity.findViewById(R.id.hight_layout).performClick();
        Dialog height = ShadowDialog.getLatestDialog();
        // Screens.read lists the dialog's texts, so this pins the picker's title and its two
        // buttons before the wheel is turned.
        assertEquals("[身高, [取消], [确定]]", Screens.read(height.getWindow().getDecorView()).toString());
        ((WheelView) height.findViewById(R.id.dialog_set_kogan)).setCurrentItem(180 - 30);
        height.findViewById(R.id.diaglog_bt_sure).performClick();
        TestSupport.waitUntil("the height", () -> "180".equals(account.height) && !activity.isshowProgress());

        // A second screen instance loads the profile afresh from the back-end, which shows the
        // changes were stored and not only displayed.
        PersonalInformationActivity again = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TestSupport.waitUntil("the profile read back", () -> !again.isshowProgress() && "180cm".equals(text(again, R.id.tv_hight)));
        assertEquals("小明", text(again, R.id.tv_nickname));
        // The sex value "1" set by signIn is expected to show as male.
        assertEquals("男", text(again, R.id.tv_sex));
    }

    @Test
    public void aWeightPickedIsKeptAndTheShopProfileKeepsTheHeight() throws Exception {
        Accounts.Account account = MineFixture.signIn();
        // the shop profile keeps the height in its zip field
        AccountManager.getInstance().getSpUserInfo().setZip("170");
        PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TestSupport.waitUntil("the profile", () -> !activity.isshowProgress());

        activity.findViewById(R.id.weight_layout).performClick();
        // Confirming without turning the wheel sends the picker's current item, which the back-end
        // stores as "60.0". The zip check after it shows that the weight update left the height in
        // the shop profile as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure).performClick();
        TestSupport.waitUntil("the weight", () -> "60.0".equals(account.weight) && !activity.isshowProgress());
        assertEquals("170", AccountManager.getInstance().getSpUserInfo().getZip());
    }

    @Test
    public void aNicknameOfMoreThanEightCharactersIsNotSent() throws Exception {
        Accounts.Account account = MineFixture.signIn();
        // Captured before the screen opens, so the final check shows that no nickname request
        // changed the account.
        String before = account.nickName;
        PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TestSupport.waitUntil("the profile", () -> !activity.isshowProgress());

        activity.findViewById(R.id.nickname_layout).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.view_dialog_edittext_view)).setText("一二三四五六七八九");
        // Nine characters, one more than the eight the test allows. The dialog must stay open and
        // the account must keep its nickname.
        edit.findViewById(R.id.view_dialog_edittext_button_right).performClick();
        TestSupport.waitUntil("the screen to settle", () -> !activity.isshowProgress());

        assertEquals(before, account.nickName);
        assertEquals(true, edit.isShowing());
    }

    @Test
    public void aCropThatReturnsNoPictureLeavesTheAvatarAsItIs() throws Exception {
        Accounts.Account account = MineFixture.signIn();
        PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TestSupport.waitUntil("the profile", () -> !activity.isshowProgress());
        String before = account.photo;

        // a picture is picked in the gallery; the crop screen answers without a bitmap
        activity.findViewById(R.id.header_layout).performClick();
        // The dialog's second item starts the gallery pick. Its result is fed back by hand, which
        // leads the screen to start the crop screen for the picked content URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_item2).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop result carries only the return-data flag and no bitmap extra.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("return-data", true));

        // Any work started by the empty crop result runs to its end before the photo is compared.
        TestSupport.settle();
        assertEquals(before, account.photo);
    }

    private static String text(PersonalInformationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
