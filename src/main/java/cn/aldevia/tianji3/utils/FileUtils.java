/*
 * Measures and empties the app's internal cache folder and, when external storage is mounted, its
 * external cache folder too. Sizes are summed recursively over files and then formatted by
 * `getFormatSize`. Clearing deletes each tree depth first, including the folder itself.
 */
package cn.aldevia.tianji3.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and, when mounted, external).
 */
public class FileUtils {

    /**
     * Total size of the cache folders, formatted like "0KB", "12.34KB", "1.5MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is counted only when storage is mounted and the folder exists.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && context.getExternalCacheDir() != null) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes everything inside dir and dir itself; returns false when something stayed.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            // A null folder counts as deleted, so the caller goes on.
            return true;
        }
        if (dir.isDirectory()) {
            // Children go first because `File.delete` does not remove a folder that still has
            // content.
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        // Stops at the first failure, leaving the remaining children in place.
                        return false;
                    }
                }
            }
        }
        // Deletes the folder itself too, or the file when this is not a folder.
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        // `listFiles` gives null for a plain file or an unreadable folder; a file counts its own
        // length.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * Below 1 KB shows "0KB"; larger sizes use KB, MB, GB or TB with up to two decimals.
     */
    private static String getFormatSize(double size) {
        // For example, 1536 bytes give 1.5 KB, shown as "1.5KB"; trailing zeros are stripped, so
        // 2048 bytes show as "2KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through `Double.toString` makes the rounding start from the short decimal form
            // of the double.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString() + "TB";
    }
}
