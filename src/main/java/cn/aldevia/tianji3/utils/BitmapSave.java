package cn.aldevia.tianji3.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.aldevia.tianji3.TianjiApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Avatar pictures kept as PNG files in the app's private files folder: one for the signed-in user
 * and one per family member id.
 */
public class BitmapSave {

    private static final String USER_FILE = "touxiang.png";

    private static File fileFor(String name) {
        return new File(TianjiApplication.getInstance().getFilesDir(), name);
    }

    private static String memberFile(int memberId) {
        return "touxiang_" + memberId + ".png";
    }

    /**
     * The user's saved avatar, or null when none was saved.
     */
    public static Bitmap readBitmap() {
        return read(fileFor(USER_FILE));
    }

    /**
     * The saved avatar of the family member with this id, or null when none was saved.
     */
    public static Bitmap readBitmap(int memberId) {
        return read(fileFor(memberFile(memberId)));
    }

    public static void saveMyBitmap(Bitmap bitmap) {
        save(bitmap, fileFor(USER_FILE));
    }

    public static void saveMyBitmap(Bitmap bitmap, int memberId) {
        save(bitmap, fileFor(memberFile(memberId)));
    }

    /**
     * Downloads the user's avatar from url on a background thread and saves it. A failed
     * download keeps the picture saved before.
     */
    public static void saveMyBitmap(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        saveMyBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private static Bitmap read(File file) {
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static void save(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
