package cn.aldevia.tianji3;

import android.app.LocalActivityManager;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import cn.aldevia.tianji3.ui.activity.main.MainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen runs its tab pages as child activities (LocalActivityManager). Two things of
 * Robolectric stand in the way, and tests that start MainActivity use
 * {@code @Config(shadows = LocalActivities.class)} and {@link #adopt}:
 * <ul>
 * <li>Android 14+ launches a child through ActivityThread.startActivityNow, which asks whether the
 * intent is an SDK-sandbox activity through a system context that Robolectric's activity thread
 * lacks. No activity of the app is one: this shadow answers so.</li>
 * <li>Robolectric answers Activity.getParent() from its own record, not from the parent Android
 * gave the child; adopt hands it the children's real parent.</li>
 * </ul>
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false, minSdk = 34)
public class LocalActivities {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }

    /** Makes getParent() of each tab activity of the main screen answer the main screen. */
    public static void adopt(MainActivity main) {
        LocalActivityManager manager = ReflectionHelpers.getField(main, "manager");
        for (String id : new String[]{"one", "two", "three", "four", "five"}) {
            shadowOf(manager.getActivity(id)).setParent(main);
        }
    }
}
