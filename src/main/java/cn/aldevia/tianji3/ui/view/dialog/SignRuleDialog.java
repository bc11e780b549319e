/*
 * Sets the rules layout in onCreate, wires its confirm button to this dialog, and passes the click
 * to the listener given at construction. The dialog does not dismiss itself.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.aldevia.tianji3.R;

/**
 * Shows the rules of the daily sign-in; the button reports to the listener.
 */
public class SignRuleDialog extends Dialog implements View.OnClickListener {

    private OnClickListener listener;

    public SignRuleDialog(Context context, OnClickListener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_rule);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener the button does nothing and the dialog stays open.
        if (listener != null) {
            listener.sureBtnListener();
        }
    }

    public interface OnClickListener {
        void sureBtnListener();
    }
}
