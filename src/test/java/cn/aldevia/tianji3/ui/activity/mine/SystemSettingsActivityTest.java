/*
 * Runs the system-settings screen for a freshly signed-in account. One test puts a 4096-byte file
 * in the app cache, clears the cache through the confirmation dialog and then logs out. The other
 * logs out after setting the user's phone and checks that no profile snapshot stays in shared
 * preferences. Logout is judged by the activity finishing, by the account's user token and the
 * stored SP_TOKEN being empty, and by the User singleton reporting that it is logged out.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.os.Looper;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;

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
 * System settings: the cache is cleared, and the user logs out of the back-end.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsActivityTest {

    @Test
    public void theCacheIsClearedAndTheUserLogsOut() throws Exception {
        Accounts.Account account = MineFixture.signIn();
        // A non-empty file in the cache directory gives the clear action something to remove, and
        // its absence is checked afterwards.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();
        SystemSettingsActivity activity = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        java.util.List<String> lines = Screens.read(activity);
        // Only the first and last lines are compared: the screen title and the logout button.
        assertEquals("系统设置 [退出登录]", lines.get(0) + " " + lines.get(lines.size() - 1));

        activity.findViewById(R.id.view_clear_cache).performClick();
        // Running the main looper lays out the confirmation dialog, so the yes button has a real
        // height before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_yes).getHeight() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_yes).performClick();
        assertFalse(cached.exists());
        assertEquals("0KB", ((TextView) activity.findViewById(R.id.tv_clear_cache)).getText().toString());
        assertEquals("[检查更新, V3.0][清除缓存, 0KB]", Screens.read(activity.findViewById(R.id.rl_update_app)).toString()
                + Screens.read(activity.findViewById(R.id.view_clear_cache)));

        activity.findViewById(R.id.sign_out).performClick();
        // The logout confirmation is reached through the activity's twoButton field, not through
        // the latest dialog.
        activity.twoButton.findViewById(R.id.view_dialog_tips_button_right).performClick();
        TestSupport.waitUntil("the logout", () -> activity.isFinishing());
        assertEquals("", account.userToken);
        assertEquals("", SharedPreferencesUtil.queryValue("SP_TOKEN"));
        assertTrue(User.getInstance().isLogout());
    }

    @Test
    public void theLogoutLeavesNoProfileSnapshot() throws Exception {
        MineFixture.signIn();
        // as the login's profile fetch leaves it
        User.getInstance().setPhone(MineFixture.PHONE);
        SystemSettingsActivity activity = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        activity.findViewById(R.id.sign_out).performClick();
        activity.twoButton.findViewById(R.id.view_dialog_tips_button_right).performClick();
        TestSupport.waitUntil("the logout", () -> activity.isFinishing());
        // User.FLAG is the preferences key for the profile snapshot, and it is expected to be
        // blank after logout.
        assertEquals("", SharedPreferencesUtil.queryValue(User.FLAG));
    }
}
