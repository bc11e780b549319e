/*
 * A full-width sheet of eight buttons, inflated from view_dialog_more_thermometer_blood and pinned
 * to the bottom of the screen. The one-argument constructor inflates the layout and sizes the
 * window. showSelectedDialog wires caller listeners to seven of the buttons, makes button 7 close
 * the dialog, and shows it. setAdmin shows or removes button 1.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.aldevia.tianji3.R;

public class MoreThermometerDialog extends Dialog {

    private Context mContext;
    /**
     * Bound only by initDialog, which only the one-argument constructor calls.
     */
    private Button select_item1,select_item2,select_item3,select_item4,select_item5,select_item6,select_item7,select_item8;

    public MoreThermometerDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        this.mContext = context;
        initDialog();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//参数设置

        lp.height =ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Skips initDialog, leaving every button field null.
     */
    public MoreThermometerDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MoreThermometerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only button 1 depends on this flag. A null Boolean throws when it is unboxed.
     */
    public void setAdmin(Boolean admin) {
        if(admin){
            select_item1.setVisibility(View.VISIBLE);
        }
        else {
            select_item1.setVisibility(View.GONE);
        }
    }

    private void initDialog() {

        // The layout must contain all eight select_item ids; a missing id leaves its field null,
        // and the later setOnClickListener call on it fails.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_more_thermometer_blood,
                null);

        select_item1 = (Button) mView.findViewById(R.id.select_item1);
        select_item2 = (Button) mView.findViewById(R.id.select_item2);
        select_item3 = (Button) mView.findViewById(R.id.select_item3);
        select_item4 = (Button) mView.findViewById(R.id.select_item4);
        select_item5 = (Button) mView.findViewById(R.id.select_item5);
        select_item6 = (Button) mView.findViewById(R.id.select_item6);
        select_item7 = (Button) mView.findViewById(R.id.select_item7);
        select_item8 = (Button) mView.findViewById(R.id.select_item8);


        super.setContentView(mView);
    }

    //显示设置烹饪时间对话框
    public void showSetCookTimeDialog () {
        show();
    }
    //显示选择1,2,3,4,5,6,7,8对话框
    public void showSelectedDialog (final View.OnClickListener onClickListener1, final View.OnClickListener onClickListener2,
                                    final View.OnClickListener onClickListener3, final View.OnClickListener onClickListener4,
                                    final View.OnClickListener onClickListener8, final View.OnClickListener onClickListener5,
                                    final View.OnClickListener onClickListener6) {

        // Listeners are matched by their names, not by their positions. The fifth argument goes to
        // button 8, the sixth to button 5 and the seventh to button 6; for example, passing a to g
        // wires e to button 8, f to button 5 and g to button 6.
        select_item1.setOnClickListener(onClickListener1);
        select_item2.setOnClickListener(onClickListener2);
        select_item3.setOnClickListener(onClickListener3);
        select_item4.setOnClickListener(onClickListener4);
        select_item5.setOnClickListener(onClickListener5);
        select_item6.setOnClickListener(onClickListener6);
        select_item8.setOnClickListener(onClickListener8);
        // Button 7 takes no caller listener and always dismisses.
        select_item7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

    public void hideSetCookTimeDialog () {
        // hide leaves the instance usable for a later showSelectedDialog or showSetCookTimeDialog.
        hide();
    }

}
