/*
 * Presents a bottom-sheet menu of seven buttons, the last of which closes it. The one-argument
 * constructor inflates the buttons and sizes the window full-width at the bottom.
 * showSelectedDialog binds six caller listeners to the first six buttons in order and shows the
 * dialog. setAdmin and hideSelectItem4 control which buttons appear, so a caller that wants them
 * hidden when the menu opens must call them before showing.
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

import cn.aldevia.tianji3.R;

public class MoreClinkBloodDialog extends Dialog {

    private Context mContext;
    /**
     * Listeners one to six map to items one to six in the layout, and item seven is the built-in
     * cancel.
     */
    private Button select_item1, select_item2, select_item3, select_item4, select_item5, select_item6, select_item7;

    /**
     * Only this constructor inflates the menu; the other two leave every button null, so the other
     * methods need a dialog made this way.
     */
    public MoreClinkBloodDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        this.mContext = context;
        initDialog();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public MoreClinkBloodDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MoreClinkBloodDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 初始化设置菜单dialog
     */
    private void initDialog() {
        View mView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_dialog_more_clink_blood, null);
        select_item1 = (Button) mView.findViewById(R.id.select_item1);
        select_item2 = (Button) mView.findViewById(R.id.select_item2);
        select_item3 = (Button) mView.findViewById(R.id.select_item3);
        select_item4 = (Button) mView.findViewById(R.id.select_item4);
        select_item5 = (Button) mView.findViewById(R.id.select_item5);
        select_item6 = (Button) mView.findViewById(R.id.select_item6);
        select_item7 = (Button) mView.findViewById(R.id.select_item7);

        super.setContentView(mView);
    }

    /**
     * 显示弹窗,让这个对话框出来
     */
    public void showSetCookTimeDialog() {
        // Shows without setting listeners, so the buttons act only if showSelectedDialog wired
        // them earlier.
        this.show();
    }

    public void showSelectedDialog(View.OnClickListener listener1,
                                   View.OnClickListener listener2,
                                   View.OnClickListener listener3,
                                   View.OnClickListener listener4,
                                   View.OnClickListener listener5,
                                   View.OnClickListener listener6) {
        // Passing null for a listener leaves that button visible but with no click action.
        select_item1.setOnClickListener(listener1);
        select_item2.setOnClickListener(listener2);
        select_item3.setOnClickListener(listener3);
        select_item4.setOnClickListener(listener4);
        select_item5.setOnClickListener(listener5);
        select_item6.setOnClickListener(listener6);
        //Cancel
        select_item7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.show();
    }

    /**
     * 关闭弹窗
     */
    public void hideSetCookTimeDialog() {
        // hide() keeps the dialog and its button states, so a later show() returns it as it was.
        this.hide();
    }

    public void setAdmin(boolean isAdmin) {
        if (isAdmin) {
            // Item one is shown only for admins; GONE in the other branch removes its space rather
            // than leaving a gap.
            select_item1.setVisibility(View.VISIBLE);
        } else {
            select_item1.setVisibility(View.GONE);
        }
    }
    public void hideSelectItem4(){
        // Nothing in this class makes item four visible again, so once hidden it stays hidden for
        // this dialog instance.
        select_item4.setVisibility(View.GONE);
    }
}
