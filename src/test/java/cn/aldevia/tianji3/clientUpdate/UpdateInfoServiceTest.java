/*
 * Drives the update check against the local back-end: each test publishes a version and an APK
 * body through ShareRoutes, calls getUpdateInfo on a bare activity, then runs the main looper with
 * waitUntil until a toast or an alert dialog appears. The second test follows the offer through
 * its positive button into the download and what happens to the file.
 */
package cn.aldevia.tianji3.clientUpdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import cn.aldevia.tianji3.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.backend.ShareRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update helper asks the cloud for the newest version, compares it with the app's own
 * (versionName 3.0) and offers the update only when they differ; a downloaded APK that is not
 * signed like the app is thrown away instead of installed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateInfoServiceTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Resets the back-end so that a version published by an earlier test is not served here.
        TestSupport.backend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aNewerServedVersionIsOfferedAndTheSameOneIsNot() throws Exception {
        ShareRoutes.publish("3.0", "tianji-3.0.apk", new byte[]{1});
        new UpdateInfoService(activity).getUpdateInfo();
        // The version answer comes back on a background request, so the toast exists only after
        // waitUntil has let it reach the main thread.
        TestSupport.waitUntil("the version answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已经是最新版", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Publishing again replaces the served version; 3.1 differs from 3.0, so the same call now
        // opens the offer dialog instead of the toast.
        ShareRoutes.publish("3.1", "tianji-3.1.apk", new byte[]{1});
        new UpdateInfoService(activity).getUpdateInfo();
        TestSupport.waitUntil("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("升级提醒", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aDownloadNotSignedLikeTheAppIsDeletedAndNotInstalled() throws Exception {
        // The download is written to external storage, so the state is set to mounted before the
        // offer is accepted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShareRoutes.publish("3.1", "tianji-3.1.apk", "not an android package".getBytes("UTF-8"));
        new UpdateInfoService(activity).getUpdateInfo();
        TestSupport.waitUntil("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("the download to end", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        // No file at the service's update path shows that the bad package was deleted, and no
        // started activity shows that nothing was installed.
        assertFalse(new File(UpdateInfoService.getAppSdcardPath(), "cache/update/wlsc.apk").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
