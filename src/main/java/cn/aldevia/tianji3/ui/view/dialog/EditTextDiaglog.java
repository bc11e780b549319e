/*
 * Text-input dialog built once in the constructor, with a title, an EditText and two buttons. Both
 * showDialogWithTips variants set the title, route the right button to the caller's listener and
 * make the left one dismiss. Neither of them shows the dialog, so the caller calls show()
 * afterwards. setMaxLength, setHint, setText and setLeftButtonVisible adjust the field or buttons,
 * and getText reads the result.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

public class EditTextDiaglog extends Dialog {
    
    private Context mContext;
    
    private Button mLeftButton;
    private Button mRightButton;
    
    private EditText mEditText;
    
    private TextView mTitleText;

    public EditTextDiaglog(Context context) {
        
        super(context, R.style.notitleDialogstyle);
        mContext = context;
        setCustomDialog();
    }
    
    /**
     * 设置EditText提示语
     * @param hint
     */
    public void setHint(String hint) {
    	mEditText.setHint(hint);
    }
    
    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_edittext, null);

        mTitleText = (TextView) mView.findViewById(R.id.view_dialog_edittext_title);
        mEditText = (EditText) mView.findViewById(R.id.view_dialog_edittext_view);
        mLeftButton = (Button) mView.findViewById(R.id.view_dialog_edittext_button_left);
        mRightButton = (Button) mView.findViewById(R.id.view_dialog_edittext_button_right);
        // 去除editText 默认选中
        mEditText.setSelection(0);
        super.setContentView(mView);
    }
    
    public void setMaxLength(int length){
        // Replaces every filter on the field with this single length filter: setMaxLength(10)
        // stops input after ten characters.
        mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
    }
    
    /**
     * Only sets text and listeners; the dialog is not shown here.
     */
    public void showDialogWithTips(String tips, View.OnClickListener listener) {
        mTitleText.setText(tips);
        mRightButton.setOnClickListener(listener);
        
        // dismiss closes and removes the window, unlike the hide used by the other dialogs.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

	/**
	 * 设置左边按钮是否显示
	 * @param visible
	 */
	public void setLeftButtonVisible(boolean visible) {
		// GONE removes the button from the layout entirely rather than leaving an empty gap.
		if(visible){
			mLeftButton.setVisibility(View.VISIBLE);
		}else{
			mLeftButton.setVisibility(View.GONE);
		}
	}
    
    public void showDialogWithTips(String tips,String hint,int type, View.OnClickListener listener) {
        mTitleText.setText(tips);
        mEditText.setHint(hint);
        // type is a combination of InputType flags and replaces the field's current input type.
        mEditText.setInputType(type);   //输入类型
        mRightButton.setOnClickListener(listener);
        
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    
    /**
     * Returns the current field text, possibly empty.
     */
    public String getText(){
        return mEditText.getText().toString();
    }
    
    public void setText(String text){ mEditText.setText(text); }
}
