/*
 * Builds a bottom-anchored wheel picker for a duration in minutes. The one-argument constructor
 * inflates the wheel layout, fills it with the labels 1 to 300 and stretches the window across the
 * bottom of the screen. Callers attach confirm and cancel handlers through showKoganDialog and
 * read the chosen position back with getTemp.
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

public class SportTimeDialog extends Dialog {

    private WheelView dialog_set_kogan;
    private Button dialog_bt_cancel, diaglog_bt_sure;
    private TextView dialog_titile, tv_unit;
    private Context mContext;


    private ArrayList<String> temps = new ArrayList<>();

    public SportTimeDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        this.mContext = context;
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, content height and BOTTOM gravity dock the window along the bottom edge of
        // the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Only the one-argument constructor builds the content and sizes the window. This one and the
     * protected one leave the view fields unset, so the view-based methods need the other
     * constructor.
     */
    public SportTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    protected SportTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialog_titile(String text) {
        dialog_titile.setText(text);
    }

    /**
     * Returns the wheel index, not the label. Labels start at 1, so index 0 means 1 minute and
     * index 29 means 30.
     */
    public int getTemp() {
        return dialog_set_kogan.getCurrentItem();
    }

    /**
     * Takes an index as well, so setTemp(29) selects the label 30.
     */
    public void setTemp(int kogan) {
        dialog_set_kogan.setCurrentItem(kogan);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_set_kogan, null);
        dialog_set_kogan = (WheelView) mView.findViewById(R.id.dialog_set_kogan);
        dialog_titile = (TextView) mView.findViewById(R.id.dialog_title);
        tv_unit = (TextView) mView.findViewById(R.id.tv_unit);
        diaglog_bt_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        dialog_bt_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        dialog_titile.setVisibility(View.VISIBLE);
        // The unit text is fixed here for this minutes picker.
        tv_unit.setText("分钟");
        dialog_titile.setText(R.string.sport_tiemlong);
        // Gives 300 labels, 1 to 300, so valid indices run 0..299. Cyclic scrolling then wraps
        // from 300 back to 1.
        for (int i = 1; i <= 300; i++) {
            temps.add(i + "");
        }
        dialog_set_kogan.setAdapter(new ArrayWheelAdapter<String>(temps));
        dialog_set_kogan.setCyclic(true);
        super.setContentView(mView);
    }

    public void showSetCookDurationeDialog() {
        show();
    }

    /**
     * Replaces any earlier listeners on the two buttons, then shows the dialog. Closing the dialog
     * is left to the handlers.
     */
    public void showKoganDialog(View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        diaglog_bt_sure.setOnClickListener(onClickListener1);
        dialog_bt_cancel.setOnClickListener(onClickListener2);
        show();
    }


    /**
     * hide() keeps the dialog and its selection for a later show(), unlike dismiss().
     */
    public void hideSetCookDurationDialog() {
        hide();
    }


}
