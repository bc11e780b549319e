package cn.aldevia.tianji3.share;

import android.content.Context;

/**
 * Small helpers of the share screens.
 */
public class Util {

    /**
     * Converts a length in dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int convertDIP2PX(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
