/*
 * Reports whether a runtime permission is still denied, checking it against the application
 * context from x.app(); the check only happens on platform level M and above.
 */
package cn.aldevia.tianji3.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import org.xutils.x;

/**
 * @ClassName: PermissionUtil
 * @Description: 手机相关权限判断
 */
public class PermissionUtil {

    public static final int REQUEST_READ_PHONE_STATE = 2;

    /**
     * Permissions grouped for callers; isLacksOfPermission tests a single entry per call.
     */
    public static final String[] PERMISSION = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };

    /**
     * 是否缺少该权限
     *
     * @param permission
     * @return
     */
    public static boolean isLacksOfPermission(String permission) {
        // Below M the first test is false, so checkSelfPermission is never called and the result
        // is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                // 判断该权限是否获取
                && ContextCompat.checkSelfPermission(x.app(),
                permission) == PackageManager.PERMISSION_DENIED;
    }
}
