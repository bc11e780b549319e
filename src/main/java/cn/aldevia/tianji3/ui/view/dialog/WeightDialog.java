/*
 * Bottom-anchored weight picker built from two non-cyclic wheels: whole units 1 to 200, and tenths
 * 0 to 9. The one-argument constructor inflates the layout, fills both wheel adapters and
 * stretches the window across the screen bottom. Callers pass confirm and cancel listeners to
 * showHightDialog and may preset positions with setWeight. They read the combined value from
 * getWeight, usually inside the confirm listener.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

public class WeightDialog extends Dialog {

    private Button diaglog_bt_sure;
    private Button dialog_bt_cancel;
    private TextView dialog_titile;
    private WheelView dialog_set_weight;
    private WheelView dialog_set_float;
    private ArrayList<String> hights = new ArrayList<>();
    private ArrayList<String> floathights = new ArrayList<>();
    private Context mContext;

    /**
     * The wheels are built first, then the window is set to full width, content height and bottom
     * gravity, so the dialog sits like a sheet at the screen's foot.
     */
    public WeightDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        initDialog();
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public WeightDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WeightDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Integer-wheel label (index + 1) plus tenths-wheel index / 10. For example, indices 69 and 5 give 70.5.
     */
    public float getWeight() {
        return dialog_set_weight.getCurrentItem() + 1 + dialog_set_float.getCurrentItem() / 10f;
    }

    /**
     * Takes wheel indices, not values: the integer index is the weight minus one. For example,
     * setWeight(59, 3) makes getWeight return 59 + 1 + 0.3 = 60.3.
     */
    public void setWeight(int weight,int floatW) {
        dialog_set_weight.setCurrentItem(weight);
        dialog_set_float.setCurrentItem(floatW);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_set_weight, null);
        dialog_set_weight = (WheelView) mView.findViewById(R.id.dialog_set_int);
        dialog_set_float = (WheelView) mView.findViewById(R.id.dialog_set_float);
        dialog_set_weight.setCyclic(false);
        dialog_set_float.setCyclic(false);
        dialog_titile = (TextView) mView.findViewById(R.id.dialog_title);
        diaglog_bt_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        dialog_bt_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);

        dialog_titile.setText("体重");
        hights.clear();
        floathights.clear();
        // Labels run 1 to 200, so index i shows i + 1, which is the offset getWeight adds back.
        for (int i = 1; i < 201; i++) {
            hights.add(i + "");
        }
        // The tenths labels run 0 to 9, so each index equals its digit.
        for (int i = 0; i < 10; i++) {
            floathights.add(i + "");
        }
        dialog_set_weight.setAdapter(new ArrayWheelAdapter(hights));
        dialog_set_weight.setCyclic(false);
        dialog_set_float.setAdapter(new ArrayWheelAdapter(floathights));
        dialog_set_weight.setCyclic(false);
        super.setContentView(mView);
    }

    /**
     * Each call replaces the previous listeners. Neither button closes the dialog here, so the
     * supplied listeners must call hideHightDialog or dismiss themselves.
     */
    public void showHightDialog(View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        diaglog_bt_sure.setOnClickListener(onClickListener1);
        dialog_bt_cancel.setOnClickListener(onClickListener2);
        show();
    }

    /**
     * Hides the window without dismissing it, so the wheels keep their positions for the next
     * showHightDialog.
     */
    public void hideHightDialog() {
        hide();
    }
}
