/*
 * A bottom-anchored dialog with three stacked buttons. The first two run caller listeners and the
 * third always dismisses the dialog. setAdmin switches the second button's label and the first
 * button's visibility between two fixed states. The text overload of showSelectedDialog overwrites
 * all three labels.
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
 * 分享管理的dialog
 */
public class ShareControlDialog extends Dialog   {
    private Button select_item1;
    private Button select_item2;
    private Button select_item3;


    private Context mContext;
    /**
     * The view is built first, then the window is made full width, content height and bottom
     * anchored.
     */
    public ShareControlDialog(Context context) {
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
     * True shows the first button and gives the second one label. False hides the first button
     * with GONE, so it takes no space, and gives the second a different label.
     */
    public void setAdmin(Boolean isAdmin){
        if (isAdmin) {
            select_item2.setText("拒绝分享");
            select_item1.setVisibility(View.VISIBLE);
        }else {
            select_item2.setText("取消分享");
            select_item1.setVisibility(View.GONE);
        }
    }
    /**
     * Skips initDialog, so the buttons stay null.
     */
    public ShareControlDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ShareControlDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_share_control, null);
        select_item1=(Button)mView.findViewById(R.id.select_item1);
        select_item2=(Button)mView.findViewById(R.id.select_item2);
        select_item3=(Button)mView.findViewById(R.id.select_item3);

        super.setContentView(mView);
    }

    /**
     * Shows the dialog without setting any button listeners.
     */
    public void showSetCookTimeDialog() {
        show();
    }
    public void showSelectedDialog(View.OnClickListener l_1, View.OnClickListener l_2 ) {
        select_item1.setOnClickListener(l_1);
        select_item2.setOnClickListener(l_2);
        // The third button needs no caller listener, because it only dismisses.
        select_item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }
    /**
     * Overwrites any labels set by setAdmin but leaves the first button's visibility as it was.
     */
    public void showSelectedDialog(String text1,String text2,String text3,View.OnClickListener l_1, View.OnClickListener l_2 ) {
        select_item1.setText(text1);
        select_item2.setText(text2);
        select_item3.setText(text3);

        select_item1.setOnClickListener(l_1);
        select_item2.setOnClickListener(l_2);
        select_item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }
    /**
     * Hides without dismissing, so the dialog can be shown again.
     */
    public void hideSetCookTimeDialog() {hide();}


}
