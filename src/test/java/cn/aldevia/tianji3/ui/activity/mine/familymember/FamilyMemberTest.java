/*
 * Works the family-member list and info screens against the account's cloud property "members",
 * read from the back-end Account. The add test goes from the list's add button to the info screen
 * and fills the nickname and phone through edit dialogs. It accepts the default of each sex,
 * height and age picker, saves, then reopens the list, opens the last row and renames the member.
 * Other tests check that saving without a nickname shows a tip and stores nothing, and that age
 * 120 can be picked and saved. Most taps go through tap(), so the main looper runs between clicks.
 */
package cn.aldevia.tianji3.ui.activity.mine.familymember;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.mine.MineFixture;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family members: a member is added from the list screen and then edited; the members are
 * kept as the account's user property in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberTest {

    @Test
    public void aMemberIsAddedAndEdited() throws Exception {
        Accounts.Account account = MineFixture.signIn();
        FamilyMemberActivity list = Robolectric.buildActivity(FamilyMemberActivity.class).setup().get();
        list.findViewById(R.id.title_add).performClick();
        Intent add = MineFixture.next(list, FamilyMemberInfoActivity.class);

        FamilyMemberInfoActivity info = Robolectric.buildActivity(FamilyMemberInfoActivity.class, add).setup().get();
        edit(info, R.id.nickname_layout, "奶奶");
        edit(info, R.id.phone_layout, "13911112222");
        // Completing before a sex is chosen is refused with a tip asking for it.
        tap(info, R.id.btn_complete);
        assertEquals("请选择性别", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_tips1)).getText().toString());
        tap(info, R.id.sex_layout);
        // Each picker is confirmed at its current item, so the member gets the wheels' defaults.
        ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure).performClick();
        tap(info, R.id.hight_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure).performClick();
        tap(info, R.id.age_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure).performClick();
        tap(info, R.id.btn_complete);
        // The info screen finishes once the save is answered. The members property is then
        // searched in its serialized form for the nickname.
        TestSupport.waitUntil("the member saved", () -> info.isFinishing());
        assertTrue(new Gson().toJson(account.property.get("members")).contains("奶奶"));

        // A new list screen loads the members again, and the added member is expected in the last
        // row.
        list = Robolectric.buildActivity(FamilyMemberActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_family_member);
        int row = rows.getAdapter().getCount() - 1;
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Intent open = MineFixture.next(list, FamilyMemberInfoActivity.class);
        FamilyMemberInfoActivity edit = Robolectric.buildActivity(FamilyMemberInfoActivity.class, open).setup().get();
        assertEquals("13911112222", ((TextView) edit.findViewById(R.id.tv_phone)).getText().toString());
        // Equal tops show that the number sits on the same row as its label.
        assertEquals("the number stands beside its label", edit.findViewById(R.id.phone_layout).getTop(), edit.findViewById(R.id.tv_phone).getTop());
        assertTrue(Screens.scrollsIntoView(edit.findViewById(R.id.tv_phone)));
        edit(edit, R.id.nickname_layout, "外婆");
        tap(edit, R.id.btn_complete);
        TestSupport.waitUntil("the member edited", () -> new Gson().toJson(account.property.get("members")).contains("外婆"));
        // The edit must replace the member's nickname, so the old name must no longer appear
        // anywhere in the members.
        assertFalse(new Gson().toJson(account.property.get("members")).contains("奶奶"));
    }

    @Test
    public void aNewMemberWithoutNicknameIsNotSaved() throws Exception {
        Accounts.Account account = MineFixture.signIn();
        // Opened with no Intent extras, as for a new member.
        FamilyMemberInfoActivity info = Robolectric.buildActivity(FamilyMemberInfoActivity.class).setup().get();

        info.findViewById(R.id.btn_complete).performClick();

        assertEquals("请输入昵称", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_tips1)).getText().toString());
        assertFalse(info.isFinishing());
        // The absence of any members property shows that nothing was stored.
        assertFalse(account.property.containsKey("members"));
    }

    @Test
    public void aMemberAged120IsSaved() throws Exception {
        Accounts.Account account = MineFixture.signIn();
        FamilyMemberInfoActivity info = Robolectric.buildActivity(FamilyMemberInfoActivity.class).setup().get();
        edit(info, R.id.nickname_layout, "曾祖父");
        edit(info, R.id.phone_layout, "13911113333");
        tap(info, R.id.sex_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure).performClick();
        tap(info, R.id.hight_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure).performClick();
        tap(info, R.id.age_layout);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_set_age)).setCurrentItem(120 - 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_bt_sure).performClick();

        tap(info, R.id.btn_complete);
        TestSupport.waitUntil("the member saved", () -> info.isFinishing());
        assertTrue(new Gson().toJson(account.property.get("members")).contains("曾祖父"));
    }

    /**
     * Opens the row's edit dialog, types the text and presses the dialog's right button to confirm
     * it. The confirm click is made directly, without running the looper afterwards.
     */
    private static void edit(FamilyMemberInfoActivity activity, int row, String text) {
        tap(activity, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.view_dialog_edittext_view)).setText(text);
        dialog.findViewById(R.id.view_dialog_edittext_button_right).performClick();
    }

    /**
     * A tap on a row, then the main looper runs as it does between a person's taps (ButterKnife
     * ignores a click until the looper has run the post that re-enables clicks).
     */
    private static void tap(FamilyMemberInfoActivity activity, int view) {
        activity.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
