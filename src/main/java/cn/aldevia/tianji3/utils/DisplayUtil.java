package cn.aldevia.tianji3.utils;

import android.content.Context;

/**
 * Unit conversion between dp and pixels for the context's screen density.
 */
public class DisplayUtil {

    /**
     * Rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15 px.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
