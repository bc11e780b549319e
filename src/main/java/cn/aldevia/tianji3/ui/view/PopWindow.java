package cn.aldevia.tianji3.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drop-down menu built from a layout; conentView is that layout, so callers wire its entries.
 * A tap outside or the back key closes it.
 */
public class PopWindow extends PopupWindow {

    public View conentView;

    public PopWindow(Activity context, int layoutId) {
        conentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is what lets outside taps and the back key dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0));
        update();
    }

    /**
     * Shows the menu below parent, or closes it when it is already showing.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }
}
