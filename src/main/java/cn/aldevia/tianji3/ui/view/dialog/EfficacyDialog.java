/*
 * A picker pinned to the bottom of the screen lists efficacy names on a cyclic wheel, with a text
 * line below showing the description for the selected entry. Callers load two parallel lists:
 * setList fills the wheel labels and setBriefs supplies the descriptions at the same positions.
 * setEfficacy selects an entry by its label, and the item-selected listener keeps the description
 * in step as the user scrolls. getEfficacy returns the selected position.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功效dialog
 */

public class EfficacyDialog extends Dialog {

    /**
     * Wheel labels, index-aligned with briefs.
     */
    private ArrayList<String> efficacy = new ArrayList<String>();
    /**
     * Descriptions by wheel position; setBriefs replaces this list with the caller's own.
     */
    private List<String> briefs = new ArrayList<String>();

    private Context mContext;

    private WheelView dialog_set_efficacy;
    private Button diaglog_bt_sure, dialog_bt_cancel;
    private TextView dialog_titile, tvIntroduce;

    public EfficacyDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        this.mContext = context;
        initDialog();
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * Builds no content, so the wheel and text fields stay null and the other methods need the
     * one-argument constructor.
     */
    public EfficacyDialog(Context context, int theme) {
        super(context, theme);
    }

    protected EfficacyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    public int getEfficacy() {
        return dialog_set_efficacy.getCurrentItem();
    }
    
    /**
     * Compares mode with each label; every match moves the wheel and sets the description, so with
     * duplicate labels the last one wins. No match leaves the selection unchanged. It needs
     * setList and setBriefs to have run first, with briefs covering each matching position.
     */
    public void setEfficacy(String mode) {
        for (int i = 0; i < efficacy.size(); i++) {
            if (mode.equals(efficacy.get(i))) {
                dialog_set_efficacy.setCurrentItem(i);
                tvIntroduce.setText(briefs.get(i));
            }
        }
    }
    private void initDialog() {
        View mView = View.inflate(mContext, R.layout.view_dialog_set_efficacy, null);
        dialog_set_efficacy = (WheelView) mView.findViewById(R.id.dialog_set_kogan);
        tvIntroduce = (TextView) mView.findViewById(R.id.tv_introduce);
        dialog_titile = (TextView) mView.findViewById(R.id.dialog_title);
        diaglog_bt_sure = (Button) mView.findViewById(R.id.diaglog_bt_sure);
        dialog_bt_cancel = (Button) mView.findViewById(R.id.dialog_bt_cancel);
        dialog_titile.setText(mContext.getString(R.string.select_efficacy_of_three_meals));

        dialog_set_efficacy.setCyclic(true);
        // The listener indexes briefs by wheel position, so briefs needs an entry for each wheel
        // label.
        dialog_set_efficacy.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                tvIntroduce.setText(briefs.get(index));
            }
        });

        super.setContentView(mView);
    }

    /**
     * Copies the entries into the dialog's own list, so later changes to the argument don't reach
     * the wheel. A fresh adapter then replaces the old one.
     */
    public void setList(List<String> brief) {
        efficacy.clear();
        for (int i = 0; i < brief.size(); i++) {
            efficacy.add(brief.get(i));
        }

        dialog_set_efficacy.setAdapter(new ArrayWheelAdapter<String>(efficacy));
    }


    /**
     * Keeps the caller's list itself, so later changes to it show up in the description text.
     */
    public void setBriefs(List<String> briefs) {
        this.briefs = briefs;
    }

    /**
     * Binds OK and cancel and shows the dialog; the caller reads getEfficacy from within the OK
     * listener.
     */
    public void showEfficacyDialog(View.OnClickListener ok, View.OnClickListener cancel) {
        diaglog_bt_sure.setOnClickListener(ok);
        dialog_bt_cancel.setOnClickListener(cancel);
        this.show();
    }

}
