/*
 * One-button tip dialog that the back key cannot close. The constructor picks one of two layouts
 * by screen width, binds the title, tip text and button, and makes the button dismiss the dialog.
 * showTipsDialog then overrides only the parts that are given and shows it, and the
 * showDialogWithTips overloads call it with no title.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.SystemUtils;

/**
 * 显示提示框
 */

public class CustomTipsDialog extends Dialog {

    private Button mSureButton;
    private TextView mTitleText;
    private TextView mTipsText;
    private Context mContext;

    /**
     * Returns true, consuming the event, only for the first back-key event (repeat count 0); every
     * other key, and back-key repeats, return false and get normal handling.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    public CustomTipsDialog(Context context) {
        super(context, R.style.offlineDialogstyle);
        mContext = context;
        setCustomDialog();
        // 屏蔽回退键
        this.setOnKeyListener(keylistener);
    }

    private void setCustomDialog() {
        View mView;
        // Screens wider than 480, in SystemUtils' units, get dialog_custom_tip and all others get
        // dialog_offline_tip. Both layouts must contain the three ids looked up below.
        if (SystemUtils.getScreenWidth(mContext) > 480) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_tip, null);
        } else {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_offline_tip, null);
        }
        mTitleText = (TextView) mView.findViewById(R.id.dialog_title);
        mTipsText = (TextView) mView.findViewById(R.id.text_tips1);
        mSureButton = (Button) mView.findViewById(R.id.dialog_btn);
        // This is the default button action. A non-null listener in showTipsDialog replaces it for
        // the life of this instance, so that listener must dismiss the dialog itself if it should
        // close.
        mSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomTipsDialog.this.isShowing()) {
                    CustomTipsDialog.this.dismiss();
                }
            }
        });
        super.setContentView(mView);   //为了显示传入布局
    }

    public void showTipsDialog(String title, String tip1, String btnText, View.OnClickListener listener) {
        // null or empty texts keep whatever the views already show, which may be text from an
        // earlier call. Any exception from setting the views or from show is swallowed, so a
        // failed show gives the caller no sign.
        try {
            if (!TextUtils.isEmpty(title))
                mTitleText.setText(title);
            if (!TextUtils.isEmpty(tip1))
                mTipsText.setText(tip1);
            if (!TextUtils.isEmpty(btnText))
                mSureButton.setText(btnText);
            if (listener != null)
                mSureButton.setOnClickListener(listener);
            show();
        } catch (Exception e) {
        }
    }

    public void showDialogWithTips(String tip1, View.OnClickListener listener) {
        showTipsDialog(null, tip1, null, listener);
    }

    public void showDialogWithTips(String tip1) {
        showTipsDialog(null, tip1, null, null);
    }

    public void showDialogWithTips(String tip1, String btnText, View.OnClickListener listener) {
        showTipsDialog(null, tip1, btnText, listener);
    }

}
