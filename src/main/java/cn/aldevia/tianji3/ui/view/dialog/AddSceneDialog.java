/*
 * Inflates a three-item layout and pins the window to the bottom edge at full width, with a height
 * that fits the content. All three items go through one onClick. The two task choices call the
 * listener if one is set, and cancel dismisses the dialog.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.aldevia.tianji3.R;

/**
 * Bottom sheet offering the two kinds of scene task: a pause (time interval) or a device task.
 * Choosing one does not dismiss the dialog; the listener does that.
 */
public class AddSceneDialog extends Dialog implements View.OnClickListener {

    private OnItemClickListener listener;

    public AddSceneDialog(Context context) {
        super(context, R.style.notitleMissionDialogstyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_add_scene, null);
        view.findViewById(R.id.tv_add_time_space).setOnClickListener(this);
        view.findViewById(R.id.tv_add_device).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        super.setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width, content height and bottom gravity together give the sheet its place
        // along the screen's bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_time_space:
                // Without a listener, both task items do nothing and the dialog stays open.
                if (listener != null) {
                    listener.onAddTimeSpace();
                }
                break;
            case R.id.tv_add_device:
                if (listener != null) {
                    listener.onAddDevice();
                }
                break;
            case R.id.tv_cancel:
                // Cancel is the only item that closes the dialog itself.
                dismiss();
                break;
        }
    }

    /**
     * Callbacks for the two task choices; an implementation must dismiss the dialog itself if it
     * should close.
     */
    public interface OnItemClickListener {
        void onAddTimeSpace();

        void onAddDevice();
    }
}
