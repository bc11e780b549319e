/*
 * Tints a drawable with one colour for every state and returns the wrapped drawable.
 */
package cn.aldevia.tianji3.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtil {
    public static Drawable tintDrawable(Drawable drawable,int colors) {
        // Callers must use the returned wrapper, because the tint is set on it.
        Drawable wrappedDrawable  = DrawableCompat.wrap(drawable);
        ColorStateList colorStateList = ColorStateList.valueOf(colors);
        DrawableCompat.setTintList(wrappedDrawable,colorStateList);
        return wrappedDrawable;
    }
}
