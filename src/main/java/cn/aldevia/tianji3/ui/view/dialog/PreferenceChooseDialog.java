/*
 * A full-width sheet with three buttons, inflated from view_dialog_preference_type and pinned to
 * the bottom of the screen. The one-argument constructor inflates the layout and sizes the window.
 * showDialog wires caller listeners to the buttons and shows the sheet; its two-listener form
 * makes the third button hide the sheet instead.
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

public class PreferenceChooseDialog extends Dialog {
    private Context mContext;
    /**
     * Set only by initDialog, which the other two constructors do not call.
     */
    private Button select_item1,select_item2,select_item3;

    public PreferenceChooseDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        this.mContext = context;
        initDialog();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height =ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Leaves the layout unset and the button fields null.
     */
    public PreferenceChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected PreferenceChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_preference_type,
                null);

        select_item1 = (Button) mView.findViewById(R.id.select_item1);
        select_item2 = (Button) mView.findViewById(R.id.select_item2);
        select_item3 = (Button) mView.findViewById(R.id.select_item3);

        super.setContentView(mView);
    }

    //显示选择1,2,3对话框
    public void showDialog(final View.OnClickListener onClickListener1, final View.OnClickListener onClickListener2,
                           final View.OnClickListener onClickListener3) {
        // Each listener replaces the one from any earlier call, including the hide handler
        // installed by the two-listener form.
        select_item1.setOnClickListener(onClickListener1);
        select_item2.setOnClickListener(onClickListener2);
        select_item3.setOnClickListener(onClickListener3);
        show();
    }


    /**
     * 显示选择1,2对话框，item3隐藏对话框
     *
     * @param onClickListener1 item1的点击事件
     * @param onClickListener2 item2的点击事件
     */
    public void showDialog(final View.OnClickListener onClickListener1, final View.OnClickListener onClickListener2) {

        select_item1.setOnClickListener(onClickListener1);
        select_item2.setOnClickListener(onClickListener2);
        // hideDialog uses hide, not dismiss, so the instance stays attached and a later showDialog
        // can bring it back with the same buttons.
        select_item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        show();
    }

    /**
     * Caller listeners can use this to close the sheet after a choice, since showDialog does not
     * close it on their clicks.
     */
    public void hideDialog() {
        hide();
    }
}
