/*
 * A bottom-anchored dialog with three choice buttons. Callers pass listeners for two or all three
 * when showing it. In the two-listener form the third button just dismisses. setButtonText can
 * relabel the first two buttons or hide the second.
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

import cn.aldevia.tianji3.R;

/**
 * 选择分享方式的dialog
 */
public class ShareTypeChooseDialog extends Dialog   {
    private Button select_item1;
    private Button select_item2;
    private Button select_item3;

    private Context mContext;
    /**
     * The view is built first, then the window is made full width, content height and bottom
     * anchored.
     */
    public ShareTypeChooseDialog(Context context) {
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
     * Skips initDialog, so the buttons stay null.
     */
    public ShareTypeChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ShareTypeChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_share_type, null);
        select_item1=(Button)mView.findViewById(R.id.select_item1);
        select_item2=(Button)mView.findViewById(R.id.select_item2);
        select_item3=(Button)mView.findViewById(R.id.select_item3);
        super.setContentView(mView);
    }
    /**
     * Each button runs the matching caller listener. None of them dismisses on its own.
     */
    public void showDialog(View.OnClickListener l_1, View.OnClickListener l_2,View.OnClickListener l_3 ) {
        select_item1.setOnClickListener(l_1);
        select_item2.setOnClickListener(l_2);
        select_item3.setOnClickListener(l_3);

        show();
    }
    public void showDialog(final View.OnClickListener l_1,final View.OnClickListener l_2 ) {
        select_item1.setOnClickListener(l_1);
        select_item2.setOnClickListener(l_2);
        // Without a third caller listener, the third button only dismisses the dialog.
        select_item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }
    /**
     * Hides without dismissing, so the same instance can be shown again.
     */
    public void hideDialog() {
        hide();
    }

    /**
     * Changes only the labels. A second button hidden by the one-argument overload stays hidden.
     */
    public void setButtonText(String text_1,String text_2) {
        select_item1.setText(text_1);
        select_item2.setText(text_2);

    }
    public void setButtonText(String text_1) {
        select_item1.setText(text_1);
        // GONE frees the second button's space. Nothing in this class makes it visible again.
        select_item2.setVisibility(View.GONE);

    }

}
