/*
 * A bottom-anchored dialog with one non-cyclic wheel of two fixed labels. The selection is read
 * and written as an index into the same list, and the confirm and cancel buttons take caller
 * listeners when shown.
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

/**
 * 选择性别的dialog
 */
public class SexDialog extends Dialog   {
    private WheelView dialog_set_sex;
    private TextView dialog_titile;
    private Button diaglog_bt_sure;
    private Button dialog_bt_cancel;

    private Context mContext;
    /**
     * Fixed two-entry label list that backs the wheel. Its order defines the indexes getSex
     * returns.
     */
    private ArrayList<String> sexs = new ArrayList<String>();
    /**
     * The view is built first, then the window is made full width, content height and bottom
     * anchored.
     */
    public SexDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        initDialog();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }
    /**
     * Skips initDialog, so the wheel and buttons stay null.
     */
    public SexDialog(Context context, int theme) {
        super(context, theme);
    }

    protected SexDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Returns the wheel position, 0 or 1, not the label text.
     */
    public int getSex() {
        return dialog_set_sex.getCurrentItem();
    }

    /**
     * Maps a label to its position. The text must equal one of the two labels exactly.
     */
    public void setSex(String sex) {
        int index=sexs.indexOf(sex);
        dialog_set_sex.setCurrentItem(index);
    }
    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_set_sex, null);
        dialog_set_sex=(WheelView)mView.findViewById(R.id.dialog_set_kogan);
        dialog_titile=(TextView)mView.findViewById(R.id.dialog_title);
        diaglog_bt_sure=(Button)mView.findViewById(R.id.diaglog_bt_sure);
        dialog_bt_cancel=(Button)mView.findViewById(R.id.dialog_bt_cancel);
        sexs.clear();
        sexs.add("男");
        sexs.add("女");
        dialog_set_sex.setAdapter(new ArrayWheelAdapter<String>(sexs));
        // Not cyclic, so the two entries do not wrap.
        dialog_set_sex.setCyclic(false);

        super.setContentView(mView);
    }

    /**
     * The first listener goes to the confirm button and the second to the cancel button.
     */
    public void showSetSexDialog(View.OnClickListener l_cancel, View.OnClickListener l) {
        diaglog_bt_sure.setOnClickListener(l_cancel);
        dialog_bt_cancel.setOnClickListener(l);
        show();
    }
    /**
     * hide keeps the dialog so it can be shown again, unlike dismiss.
     */
    public void hideSetSexDialog() {hide();}


}
