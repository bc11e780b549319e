/*
 * Builds one reusable tips dialog from view_dialog_tips. Each show method fills some of the title,
 * centre texts, image and two buttons, then calls show(). No method resets every view, so each
 * keeps whatever the layout or an earlier call left it as. showTipsDialog, showDialogWithTips and
 * showDialogWithImage touch only the parts they use, so left-button visibility and button colors
 * carry over from earlier calls.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

public class TipsDiaglog extends Dialog {


    private Button mLeftButton;
    private Button mRightButton;

    private TextView mTipsText;
    private TextView centerText1;
    private TextView centerText2;
    private ImageView mTipsImage;
    private View centerView;

    private Context mContext;

    private LinearLayout line1;

    private LinearLayout view_dialog_tips_center;

    public TipsDiaglog(Context context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_tips, null);

        mTipsText = (TextView) mView.findViewById(R.id.view_dialog_tips_text);
        mTipsImage = (ImageView) mView.findViewById(R.id.view_dialog_tips_iamge);
        // Uses the same id as view_dialog_tips_center below, so both fields refer to the same
        // centre block.
        centerView = mView.findViewById(R.id.view_dialog_tips_center);

        centerText1 = (TextView) mView.findViewById(R.id.view_dialog_tips_center_text1);
        centerText2 = (TextView) mView.findViewById(R.id.view_dialog_tips_center_text2);

        mLeftButton = (Button) mView.findViewById(R.id.view_dialog_tips_button_left);
        mRightButton = (Button) mView.findViewById(R.id.view_dialog_tips_button_right);

        view_dialog_tips_center = (LinearLayout) mView.findViewById(R.id.view_dialog_tips_center);

        line1 = (LinearLayout) mView.findViewById(R.id.line1);

        super.setContentView(mView);
    }

    /**
     * A null or empty title hides the title view, and a null or empty tips hides the centre block,
     * because TextUtils.isEmpty treats both alike. Both buttons are made visible and get the given
     * labels and listeners.
     */
    public void showDialogWithtwoButton(String title, String tips,
                                        String buttonName1, String buttonName2,
                                        View.OnClickListener onClickListener1,
                                        View.OnClickListener onClickListener2) {
        if (!TextUtils.isEmpty(title)) {
            mTipsText.setText(title);
            mTipsText.setVisibility(View.VISIBLE);
        } else {
            mTipsText.setVisibility(View.GONE);
        }

        // Shows line1, the divider row used by the two-button form.
        line1.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(tips)) {
            centerText1.setText(tips);
            view_dialog_tips_center.setVisibility(View.VISIBLE);
        } else {
            view_dialog_tips_center.setVisibility(View.GONE);
        }


        mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setText(buttonName1);
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(buttonName2);
        mLeftButton.setOnClickListener(onClickListener1);
        mRightButton.setOnClickListener(onClickListener2);
        show();
    }

    /**
     * Works like the overload above but also sets text colors. btnColor1 and btnColor2 are color
     * resource ids resolved through getColor.
     */
    public void showDialogWithtwoButton(String title, String tips,
                                        String buttonName1, int btnColor1, String buttonName2, int btnColor2,
                                        View.OnClickListener onClickListener1,
                                        View.OnClickListener onClickListener2) {
        if (!TextUtils.isEmpty(title)) {
            mTipsText.setText(title);
            mTipsText.setVisibility(View.VISIBLE);
        } else {
            mTipsText.setVisibility(View.GONE);
        }

        line1.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(tips)) {
            centerText1.setText(tips);
            view_dialog_tips_center.setVisibility(View.VISIBLE);
        } else {
            view_dialog_tips_center.setVisibility(View.GONE);
        }
        mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setText(buttonName1);
        // A color id below 1 falls back to the default blue
        mLeftButton.setTextColor(mContext.getResources().getColor(btnColor1 < 1 ? R.color.blue_5ac8fa : btnColor1));
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(buttonName2);
        mRightButton.setTextColor(mContext.getResources().getColor(btnColor2 < 1 ? R.color.blue_5ac8fa : btnColor2));
        mLeftButton.setOnClickListener(onClickListener1);
        mRightButton.setOnClickListener(onClickListener2);
        show();
    }


    /**
     * Sets the title as given, even when empty, and forces the centre block and first centre text
     * visible. Only the right button gets a label and listener; the left button keeps its earlier
     * visibility.
     */
    public void showTipsDialog(String title, String tips, String buttonName, View.OnClickListener onClickListener) {
        mTipsText.setText(title);
        view_dialog_tips_center.setVisibility(View.VISIBLE);
        centerText1.setVisibility(View.VISIBLE);
        centerText1.setText(tips);
        mRightButton.setText(buttonName);
        mRightButton.setClickable(true);
        mRightButton.setOnClickListener(onClickListener);
        show();
    }

    /**
     * Puts the message in the title view, not the centre text. The centre block, image and left
     * button are left as they were.
     */
    public void showDialogWithTips(String tips, String buttonName, View.OnClickListener onClickListener) {
        mTipsText.setText(tips);
        mRightButton.setText(buttonName);
        mRightButton.setOnClickListener(onClickListener);
        show();
    }

    /**
     * id is a drawable resource shown in the image view. Both centre texts are filled, and the
     * right button gets a fixed confirm label and the given listener.
     */
    public void showDialogWithImage(int id, String text1, String text2, View.OnClickListener onClickListener) {
        centerView.setVisibility(View.VISIBLE);
        mTipsImage.setImageResource(id);
        centerText1.setText(text1);
        centerText2.setVisibility(View.VISIBLE);
        centerText2.setText(text2);
        mRightButton.setText("确定");
        mRightButton.setOnClickListener(onClickListener);
        show();
    }

    /**
     * Returns the first centre text, which showTipsDialog, showDialogWithImage and the two-button
     * forms fill. showDialogWithTips writes to the title instead, so its message is not returned
     * here.
     */
    public String getTipsText() {
        return centerText1.getText().toString();
    }
}
