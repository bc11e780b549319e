package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's two plain dialogs: an error prompt with one button, and a progress dialog that shows at once
 * (its callers only hide it).
 */
public class CustomDialog {

    public static Dialog createErrorDialog(Context context, String title, String msg, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(msg);
        layout.addView(message);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(listener);
        layout.addView(ok);
        dialog.setContentView(layout);
        return dialog;
    }

    public static Dialog createProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
