package cn.aldevia.tianji3.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * View helpers shared by screens.
 */
public class ViewUtils {

    /**
     * True only when v is an EditText and the touch lies outside it; its edges count as outside.
     * Screens use it to hide the soft keyboard on a touch elsewhere.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
