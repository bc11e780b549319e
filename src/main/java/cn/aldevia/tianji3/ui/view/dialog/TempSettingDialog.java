/*
 * Builds a bottom-docked wheel picker for a whole-number setting from 30 to 100, with a caller-set
 * title and unit label. Wheel rows hold labels starting at 30, so getTemp and setTemp convert
 * between the byte value and the row index using that offset. Callers supply confirm and cancel
 * handlers through showKoganDialog.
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

public class TempSettingDialog extends Dialog {

    private WheelView dialog_set_kogan;
    private Button dialog_bt_cancel, diaglog_bt_sure;
    private TextView dialog_titile, dialog_unit_tv;
    private Context mContext;


    private ArrayList<String> temps = new ArrayList<>();

    public TempSettingDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        this.mContext = context;
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * This constructor builds the content but leaves the window at the theme's default size and
     * position. The protected one builds nothing, so its view fields stay null.
     */
    public TempSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initDialog();
    }


    protected TempSettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialog_titile(String text) {
        dialog_titile.setText(text);
    }

    public void setDialog_unit_tv(String dialog_unit_tv) {
        this.dialog_unit_tv.setText(dialog_unit_tv);
    }

    // The wheel lists 30..100, so item index is offset by 30
    public byte getTemp() {
        // The byte cast keeps the value intact, since 100 is below the byte maximum of 127. For
        // example, row 35 returns 65.
        return (byte) (dialog_set_kogan.getCurrentItem() + 30);
    }

    /**
     * Inverse of getTemp, so 65 selects row 35. It expects a value in 30..100, which maps to rows
     * 0..70.
     */
    public void setTemp(byte kogan) {
        dialog_set_kogan.setCurrentItem(kogan - 30);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_set_kogan, null);
        dialog_set_kogan = (WheelView) mView.findViewById(R.id.dialog_set_kogan);
        dialog_titile = (TextView) mView.findViewById(R.id.dialog_title);
        diaglog_bt_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        dialog_bt_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        dialog_unit_tv = (TextView) mView.findViewById(R.id.tv_unit);
        // Clearing keeps the 71 labels from doubling if initDialog ran twice on one instance.
        temps.clear();
        for (int i = 30; i <= 100; i++) {
            temps.add(i + "");
        }
        dialog_set_kogan.setAdapter(new ArrayWheelAdapter<String>(temps));
        // Cyclic, so scrolling past 100 wraps back to 30.
        dialog_set_kogan.setCyclic(true);
        super.setContentView(mView);
    }

    public void showSetCookDurationeDialog() {
        show();
    }

    /**
     * Overwrites the previous listeners on both buttons each time, then shows the dialog.
     */
    public void showKoganDialog(View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        diaglog_bt_sure.setOnClickListener(onClickListener1);
        dialog_bt_cancel.setOnClickListener(onClickListener2);
        show();
    }


    /**
     * hide() keeps the instance and its selection for a later show().
     */
    public void hideSetCookDurationDialog() {
        hide();
    }


}
