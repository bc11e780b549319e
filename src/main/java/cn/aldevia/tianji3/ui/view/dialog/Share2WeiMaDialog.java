/*
 * A dialog that only inflates a fixed layout with the themed style and leaves the window at the
 * theme's default size and position.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.aldevia.tianji3.R;

/**
 * 分享二维码的dialog
 */
public class Share2WeiMaDialog extends Dialog   {

    private Context mContext;
    public Share2WeiMaDialog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        initDialog();
    }
    /**
     * Skips initDialog, so no content view is set.
     */
    public Share2WeiMaDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_share_2weima, null);
        super.setContentView(mView);
    }

}
