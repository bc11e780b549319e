/*
 * Shows a bottom-anchored dialog with a cyclic wheel of five type labels, a custom-temperature
 * entry followed by the four seasons, where the selected index itself is the type code.
 * setBaowen_type and getBaowen_type pass that index in and out as a byte, and showKoganDialog
 * attaches the confirm and cancel handlers before showing. Every constructor builds the wheel, but
 * only the Context constructor applies the dialog style and the full-width bottom window layout.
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
import android.widget.TextView;

import cn.aldevia.tianji3.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

public class BaowenTypeDialog extends Dialog {
    private ArrayList<String> baowen_type = new ArrayList<>();
    private Context mContext;
    private WheelView dialog_set_kogan;
    private Button diaglog_bt_sure, dialog_bt_cancel;
    private TextView dialog_titile;

    public BaowenTypeDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
    }

    public BaowenTypeDialog(Context context, int i) {
        super(context, i);
        initDialog();
    }

    protected BaowenTypeDialog(Context context, boolean b, OnCancelListener onCancelListener) {
        super(context, b, onCancelListener);
        initDialog();
    }


    /**
     * Index 0 is the custom-temperature entry and 1 to 4 are spring, summer, autumn and winter;
     * with the summer entry selected, this returns 2.
     */
    public byte getBaowen_type() {
        return (byte) dialog_set_kogan.getCurrentItem();
    }

    /**
     * The byte is widened and used directly as the wheel index, so it is expected to be in 0..4.
     */
    public void setBaowen_type(byte kogan) {
        dialog_set_kogan.setCurrentItem(kogan);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.view_dialog_tmp_setting, null);
        dialog_set_kogan = (WheelView) mView.findViewById(R.id.dialog_set_kogan);
        dialog_titile = (TextView) mView.findViewById(R.id.dialog_title);
        diaglog_bt_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        dialog_bt_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        // The order of the entries fixes the type codes, so reordering them changes what
        // getBaowen_type returns.
        baowen_type.clear();
        baowen_type.add("自定义温度");
        baowen_type.add("春");
        baowen_type.add("夏");
        baowen_type.add("秋");
        baowen_type.add("冬");
        dialog_set_kogan.setAdapter(new ArrayWheelAdapter(baowen_type));
        dialog_set_kogan.setCyclic(true);
        super.setContentView(mView);
    }

    /**
     * Shows the dialog without binding any button handlers.
     */
    public void showSetCookDurationeDialog() {
        show();
    }

    public void showKoganDialog(View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        diaglog_bt_sure.setOnClickListener(onClickListener1);
        dialog_bt_cancel.setOnClickListener(onClickListener2);
        show();
    }

    /**
     * hide() keeps the instance and its selected index for the next show.
     */
    public void hideSetCookDurationDialog() {
        hide();
    }
}
