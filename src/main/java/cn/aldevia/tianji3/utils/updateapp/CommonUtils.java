/*
 * Starts the system installer for an APK file by sending a view intent that carries the file's URI
 * and the APK MIME type.
 */
package cn.aldevia.tianji3.utils.updateapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a downloaded update package to the system installer.
 */
public class CommonUtils {

    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With the new-task flag, a Context that is not an activity, such as the application, can
        // start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
