/*
 * Dialog with a title and a text field for entering a new name. showReNameDiaglog sets the title,
 * gives the right button the caller's listener and makes the left button hide the dialog. The
 * caller's listener reads the entry with getText and has to close the dialog itself.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

public class ReNameDiaglog extends Dialog {

    private Context mContext;
    private TextView mTitleText;
    private EditText mEditText;
    private Button mLeftButton , mRightButton;

    public ReNameDiaglog(Context context) {
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_edittext, null);
        mTitleText = (TextView) mView.findViewById(R.id.view_dialog_edittext_title);
        mEditText = (EditText) mView.findViewById(R.id.view_dialog_edittext_view);
        mLeftButton = (Button) mView.findViewById(R.id.view_dialog_edittext_button_left);
        mRightButton = (Button) mView.findViewById(R.id.view_dialog_edittext_button_right);
        super.setContentView(mView);
    }

    /**
     * The left button's listener is replaced on every call, and each one only hides the dialog.
     */
    public void showReNameDiaglog(String tips , View.OnClickListener clickLis){
        mTitleText.setText(tips);
        mRightButton.setOnClickListener(clickLis);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        this.show();
    }

    /**
     * Returns whatever the field holds, possibly empty; nothing here clears it between showings.
     */
    public String getText(){
        String result = mEditText.getText().toString();
        return result;
    }
}
