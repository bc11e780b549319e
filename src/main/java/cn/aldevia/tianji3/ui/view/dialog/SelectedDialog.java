/*
 * A full-width dialog anchored to the bottom of the screen, offering three buttons. The caller
 * binds one click listener per button through showSelectedDialog, which then shows the dialog.
 * Both show methods skip the show call while the host activity is finishing or the dialog is
 * already visible. hideSetCookTimeDialog hides the window again.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.aldevia.tianji3.R;

public class SelectedDialog extends Dialog {
    private Context mContext;
    private Activity mActivity;
    private Button select_item1,select_item2,select_item3;
    /**
     * Only this constructor inflates the layout and places the window. The context must be an
     * Activity, or the cast throws ClassCastException. The other two constructors skip initDialog,
     * so the button fields stay null with them.
     */
    public SelectedDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext=context;
        mActivity=(Activity) mContext;
        initDialog();
        Window window=getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        // Full screen width, height of the content, pinned to the bottom edge.
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public SelectedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SelectedDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    private void initDialog() {
        View mView= LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_selected,null);
        select_item1= (Button) mView.findViewById(R.id.select_item1);
        select_item2= (Button) mView.findViewById(R.id.select_item2);
        select_item3= (Button) mView.findViewById(R.id.select_item3);

        super.setContentView(mView);
    }
    public void showSetCookTimeDialog(){
        // Shows nothing once the activity is finishing, and never calls show twice on a visible
        // dialog.
        if (!mActivity.isFinishing()&&!isShowing()){
            show();
        }
    }

    public void showSelectedDialog(View.OnClickListener item1,View.OnClickListener item2,View.OnClickListener item3){
        // Each call replaces the listeners bound earlier, so the dialog can be reused with new
        // actions.
        select_item1.setOnClickListener(item1);
        select_item2.setOnClickListener(item2);
        select_item3.setOnClickListener(item3);

        if (!mActivity.isFinishing()&&!isShowing()){
            show();
        }
    }
    /**
     * hide keeps the dialog and its listeners alive, so a later show call brings it back without
     * rebuilding.
     */
    public void hideSetCookTimeDialog(){
        hide();
    }
}
