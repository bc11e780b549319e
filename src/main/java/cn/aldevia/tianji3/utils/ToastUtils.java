/*
 * Shows short Android toasts, either plain text through Toast.makeText or a custom view inflated
 * from toast_view with an image and a text line. Overloads taking a string resource id resolve it
 * with the given Context and pass on to the String versions, and those without a Context use the
 * application context from x.app(). The centered variants all end in showCustomToastCenter(String,
 * int), which places the toast mid-screen.
 */
package cn.aldevia.tianji3.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji3.R;

import org.xutils.x;

/**
 * 提示框
 */
public class ToastUtils {

    /**
     * Defaults to Toast.LENGTH_SHORT; the id is resolved by the three-argument overload.
     */
    public static void showToast(Context ctx, int resID) {
        showToast(ctx, Toast.LENGTH_SHORT, resID);
    }

    public static void showToast(Context ctx, String text) {
        showToast(ctx, Toast.LENGTH_SHORT, text);
    }

    /**
     * ctx.getString runs before the null check in the String overload, so a null ctx here throws
     * instead of being skipped.
     */
    public static void showToast(Context ctx, int duration, int resID) {
        showToast(ctx, duration, ctx.getString(resID));
    }

    public static void showToast(Context ctx, int duration, String text) {
        // A null context shows nothing and raises no error.
        if (ctx != null) {
            Toast toast;
            toast = Toast.makeText(ctx, text, duration);
            toast.show();
        }
    }

    /**
     * Callers holding no Context can still show text, since the application context comes from
     * x.app().
     */
    public static void showToast(String text) {
        showToast(x.app(), Toast.LENGTH_SHORT, text);
    }


    //自定义Toast
    private static int count = 0;


    /**
     * 自定义吐司
     */
    public static void showCustomToast(Context context, String text) {

        // Inflated with a null parent because the view becomes the toast's own root through
        // setView.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_view, null);

        ImageView iv = (ImageView) toastRoot.findViewById(R.id.toast_image);
        // The image is fixed here; showCustomToastCenter(text, imgResId) lets the caller choose
        // one.
        iv.setBackgroundResource(R.mipmap.pd_ic_add_finish2x);
        TextView mToastTextView = (TextView) toastRoot.findViewById(R.id.toast_text);

        mToastTextView.setText(text);
        Toast toast = null;
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);

        toast.show();

    }


    public static void showCustomToastCenter(String text) {
        showCustomToastCenter(text, R.mipmap.pd_ic_add_finish2x);
    }

    /**
     * 居中显示
     *
     * @param context
     * @param textResId
     */
    public static void showCustomToastCenter(Context context, int textResId) {
        showCustomToastCenter(context.getString(textResId), R.mipmap.pd_ic_add_finish2x);
    }

    public static void showCustomToastCenter(Context context, int textResId, int imgResId) {
        showCustomToastCenter(context.getString(textResId), imgResId);
    }

    /**
     * Inflates from the application context, so none of the centered overloads need a caller's
     * Context.
     */
    public static void showCustomToastCenter(String text, int imgResId) {
        View toastRoot = LayoutInflater.from(x.app()).inflate(R.layout.toast_view, null);

        ImageView iv = (ImageView) toastRoot.findViewById(R.id.toast_image);
        iv.setBackgroundResource(imgResId);
        TextView mToastTextView = (TextView) toastRoot.findViewById(R.id.toast_text);

        mToastTextView.setText(text);
        Toast toast = null;
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(x.app());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        // Gravity.CENTER with zero x and y offsets puts the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }


}
