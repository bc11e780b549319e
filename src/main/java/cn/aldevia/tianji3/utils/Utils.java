/*
 * Reads an asset file whole into a UTF-8 string, copying it through a byte buffer and closing the
 * stream whether or not the read succeeds.
 */
package cn.aldevia.tianji3.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asset file access.
 */
public class Utils {

    /**
     * The whole asset file as UTF-8 text, or null when it cannot be read.
     */
    public static String readAssert(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 only at end of stream, and writing just len bytes keeps a short last
            // chunk from adding stale bytes from the buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once after the copy keeps a multi-byte character that is split across two
            // reads intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // in stays null when open itself threw, so there is nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
