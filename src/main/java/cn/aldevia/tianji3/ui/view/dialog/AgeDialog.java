/*
 * Shows a full-width dialog anchored to the bottom, with a cyclic wheel listing ages 1 to 120,
 * where the selected wheel index maps to age as index plus one. Only the Context constructor
 * inflates the wheel and buttons and sets the window layout, so setAge, getAge and showAgeDialog
 * depend on that constructor having been used. Callers seed the wheel with setAge, attach confirm
 * and cancel handlers through showAgeDialog, and read the result back with getAge.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.aldevia.tianji3.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

public class AgeDialog extends Dialog {
    private ArrayList<String> ages = new ArrayList<>();
    private Context mContext;
    private WheelView dialog_set_age;
    private Button diaglog_bt_sure, dialog_bt_cancel;
    private int age;

    public AgeDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        initDialog();
        Window window = getWindow();
        // The window attributes are changed after initDialog has set the content, so the dialog
        // spans the screen width and sits at the bottom.
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
    }

    public AgeDialog(Context context, int i) {
        super(context, i);
    }

    protected AgeDialog(Context context, boolean b, OnCancelListener onCancelListener) {
        super(context, b, onCancelListener);
    }


    /**
     * Wheel index 0 holds the label "1", so the age is index plus one; for example, index 29 gives
     * 30.
     */
    public int getAge() {
        return dialog_set_age.getCurrentItem() + 1;
    }

    public void setAge(int age) {
        // Zero or negative ages leave the wheel unchanged; age 30 selects index 29.
        if (age > 0) dialog_set_age.setCurrentItem(age - 1);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.view_dialog_set_age, null);
        dialog_set_age = (WheelView) mView.findViewById(R.id.dialog_set_age);
        diaglog_bt_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        dialog_bt_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);

        ages.clear();
        // Labels run from 1 to 120 so that wheel index i always stands for age i + 1.
        for (int i = 1; i <= 120; i++) {
            ages.add(i + "");
        }
        dialog_set_age.setAdapter(new ArrayWheelAdapter(ages));

        // The wheel is cyclic, so scrolling past 120 wraps back to 1.
        dialog_set_age.setCyclic(true);
        super.setContentView(mView);
    }

    /**
     * Nothing here hides the dialog when a button is clicked, so the two listeners decide that.
     */
    public void showAgeDialog(View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        diaglog_bt_sure.setOnClickListener(onClickListener1);
        dialog_bt_cancel.setOnClickListener(onClickListener2);
        show();
    }

    /**
     * hide() keeps the dialog instance and its wheel position, so the same dialog can be shown
     * again.
     */
    public void hideAgeDialog() {
        hide();
    }
}
