/*
 * Drives RegisterActivity through Robolectric. askForCode types the phone number, taps the
 * get-code button and waits until the pager reaches its second page; typeCode then fills the code
 * box. The code read back from Accounts must start ChooseSexActivity and create the account. Any
 * other code must bring up a dialog with the server's message and create no account. A third test
 * builds the screen without calling TestSupport.backend() and checks the agreement box and the
 * get-code button.
 */
package cn.aldevia.tianji3.ui.activity.login;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.userinfo.ChooseSexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering a new phone number with the SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * The one number every test registers; Accounts is queried by it both for the sent code and
     * for the account afterwards.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void newPhoneRegistersWithItsSmsCodeAndStartsTheProfileWizard() throws Exception {
        // Called before askForCode, because askForCode already sends the code request that
        // Accounts.lastSmsCode reads right after.
        TestSupport.backend();
        final RegisterActivity activity = askForCode();

        // The code is read only after askForCode has waited for the code page, so the request has
        // been answered by then.
        typeCode(activity, Accounts.lastSmsCode(PHONE));

        // Polls with peek so the started intent stays queued; getNextStartedActivity below then
        // consumes it.
        TestSupport.waitUntil("the profile wizard", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ChooseSexActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The account now exists under the phone number, so registration reached the back-end as
        // well as the screen.
        assertNotNull(Accounts.byAccount(PHONE));
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheServersMessage() throws Exception {
        TestSupport.backend();
        final RegisterActivity activity = askForCode();
        // The code is made different from the real one: if the sent code is 111111 the test types
        // 222222, otherwise it types 111111.
        String wrong = Accounts.lastSmsCode(PHONE).equals("111111") ? "222222" : "111111";

        typeCode(activity, wrong);

        // Waits for a dialog that has the message view, since the latest dialog may be some other
        // dialog without that view.
        TestSupport.waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("验证码错误", ((TextView) dialog.findViewById(R.id.normal_dialog_message)).getText().toString());
        // No account may be created for a refused code.
        assertNull(Accounts.byAccount(PHONE));
    }

    @Test
    public void anUntickedAgreementStaysUntickedWhileTheNumberIsTyped() throws Exception {
        // Built without TestSupport.backend(), so this test checks only local screen state.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The box is clicked before the number is typed, so the check covers a text change that
        // arrives after the box was toggled.
        activity.findViewById(R.id.cb_arrow).performClick();
        ((EditText) activity.findViewById(R.id.activity_register_phonenumber)).setText(PHONE);
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_arrow)).isChecked());
        // With the agreement unticked, a full number still must not enable the get-code button.
        assertFalse(activity.findViewById(R.id.activity_reset_getcode).isEnabled());
    }

    /** Opens the register screen, enters the phone number and asks for the code. */
    private static RegisterActivity askForCode() throws Exception {
        // setup() runs create, start and resume, so the views are ready to be found.
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_register_phonenumber)).setText(PHONE);
        // The tap sends the request without blocking; the pager moving to index 1 (the second
        // page) is the sign that the answer came back.
        activity.findViewById(R.id.activity_reset_getcode).performClick();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_register_viewvager);
        TestSupport.waitUntil("the code page", () -> pager.getCurrentItem() == 1);
        return activity;
    }

    /** Types the digits into the code boxes. */
    static void typeCode(RegisterActivity activity, String code) {
        // my_code is a container; the code goes into its edit box as one string, not one digit per
        // box.
        ViewGroup codeView = (ViewGroup) activity.findViewById(R.id.my_code);
        editText(codeView).setText(code);
    }

    /**
     * Searches only the direct children and returns the first EditText found. An edit box nested
     * one level deeper is not found, and a group with no children ends at once in the
     * AssertionError.
     */
    static EditText editText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        throw new AssertionError("no edit box in " + group);
    }
}
