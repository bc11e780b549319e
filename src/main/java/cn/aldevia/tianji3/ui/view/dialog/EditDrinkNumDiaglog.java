/*
 * Shows a titled dialog with one text field and two buttons, built once in the constructor from a
 * fixed layout. showDialogWithTips sets the title, wires the right button to the caller's listener
 * and makes the left one hide the dialog, then shows it. The caller reads the entry with getText,
 * typically from inside the right-button listener.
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

public class EditDrinkNumDiaglog extends Dialog {
    
    private Context mContext;
    
    private Button mLeftButton;
    private Button mRightButton;
    
    private EditText mEditText;
    
    private TextView mTitleText;

    public EditDrinkNumDiaglog(Context context) {
        
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        setCustomDialog();
    }
    
    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_drink_num, null);

        mTitleText = (TextView) mView.findViewById(R.id.view_dialog_edittext_title);
        mEditText = (EditText) mView.findViewById(R.id.view_dialog_edittext_view);
        mLeftButton = (Button) mView.findViewById(R.id.view_dialog_edittext_button_left);
        mRightButton = (Button) mView.findViewById(R.id.view_dialog_edittext_button_right);
        super.setContentView(mView);
    }
    
    
    public void showDialogWithTips(String tips, View.OnClickListener listener) {
        // A null tips keeps whatever title the layout or an earlier call already set.
        if(tips != null)
        mTitleText.setText(tips);
        mRightButton.setOnClickListener(listener);
        
        // The left button hides rather than dismisses, so the dialog and any typed text survive
        // for the next showDialogWithTips call.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        show();
    }
    
    /**
     * Returns the raw field text, which may be empty; any number parsing is left to the caller.
     */
    public String getText(){
        return mEditText.getText().toString();
    }
}
