/*
 * Offers a bottom-sheet choice between two map options plus a close button. The constructor
 * inflates the three buttons and sizes the window full-width at the bottom. showMapDialog with two
 * listeners wires the first two buttons to the caller's handlers and the third to dismiss. The
 * show and hide methods toggle whether either option button takes up room.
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

public class MapDialog extends Dialog {

    private Context mContext;
    /**
     * Assigned only in initDialog, so dialogs built with the two- or three-argument constructors
     * have them null.
     */
    private Button select_baidu,select_gaode,select_item5;

    public void showBaidu() {
        select_baidu.setVisibility(View.VISIBLE);
    }

    public void hideBaidu() {
        // GONE removes the button from the layout, so the sheet shrinks instead of leaving a gap.
        select_baidu.setVisibility(View.GONE);
    }

    public void showGaode() {
        select_gaode.setVisibility(View.VISIBLE);
    }
    public void hideGaode() {
        select_gaode.setVisibility(View.GONE);
    }


    public MapDialog(Context context) {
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

    public MapDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MapDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    /**
     * 初始化地图选择dialog
     */
    private void initDialog() {
        View mView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_dialog_map, null);
        select_baidu = (Button) mView.findViewById(R.id.select_baidu);
        select_gaode = (Button) mView.findViewById(R.id.select_gaode);
        select_item5 = (Button) mView.findViewById(R.id.select_item5);

        super.setContentView(mView);
    }

    /**
     * Shows without wiring any button; the buttons keep whatever listeners an earlier
     * showMapDialog call set, or none.
     */
    public void showMapDialog() {
        this.show();
    }
    public void showMapDialog(View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        select_baidu.setOnClickListener(onClickListener1);
        select_gaode.setOnClickListener(onClickListener2);
        // The third button closes the dialog with dismiss() whatever the caller passes.
        select_item5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.show();
    }
}
