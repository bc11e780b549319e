/*
 * Shows a spinning indicator with an optional tip line in a dialog that a tap outside or the back
 * key can cancel. initDialog loads the rotation animation with a linear interpolator and hooks
 * dismissal to stop it. Each showProgress call restarts the animation and shows the dialog unless
 * the owning Activity is finishing.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

/**
 * 类描述：自定义Loading dialog
 */
public class LoadingDialog extends Dialog {
    private Context mContext;
    private ImageView loadingImage;
    private Animation operatingAnim;
    private Activity mActivity;
    private TextView mTipsText;

    public LoadingDialog(Context context) {
        super(context, R.style.customDialogstyle);
        this.mContext = context;
        // The context must be an Activity, since every showProgress call checks isFinishing on it;
        // any other Context throws ClassCastException here.
        mActivity = (Activity) mContext;
        initDialog();
    }

    private void initDialog() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress,null);
        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at an even speed through each pass rather than
        // easing in and out.
        operatingAnim.setInterpolator(lin);
        loadingImage = (ImageView) rootView.findViewById(R.id.loading);
        mTipsText = (TextView) rootView.findViewById(R.id.dialog_tips_info);

        // Back and outside taps both cancel the dialog, which dismisses it and so reaches the
        // listener below.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the spin so the image does not keep animating after the dialog is gone;
                // hide() does not reach this.
                loadingImage.clearAnimation();
            }
        });
        this.setContentView(rootView);
    }

    public void showProgress() {
        // This overload hides the tip line every time, even if setmTipsText filled it.
        mTipsText.setVisibility(View.GONE);
        if (operatingAnim != null) {
            loadingImage.startAnimation(operatingAnim);
        }
        // Showing a dialog for a finishing Activity can fail with a window token error, and the
        // isShowing check skips a repeat show.
        if (!mActivity.isFinishing() && !this.isShowing()) {
            this.show();
        }
    }

    /**
     * Null or empty tips hide the text line. This overload skips show() while the Activity is
     * finishing, but has no showing check.
     */
    public void showProgress(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            mTipsText.setText(tips);
            mTipsText.setVisibility(View.VISIBLE);
        }else {
            mTipsText.setVisibility(View.GONE);
        }
        if (operatingAnim != null) {
            loadingImage.startAnimation(operatingAnim);
        }
        if (!mActivity.isFinishing()) {
            this.show();
        }
    }
    public void setmTipsText(String tips) {
        // Updates the text without touching visibility, so the tip appears only if
        // showProgress(String) made it visible.
        if (mTipsText != null) {
            mTipsText.setText(tips);
        }
    }
}
