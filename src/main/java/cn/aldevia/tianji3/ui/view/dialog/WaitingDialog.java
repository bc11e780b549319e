/*
 * Modal waiting indicator that inflates a layout with one image and loads a rotate animation once
 * in the constructor. The animation runs on that image from show until dismiss.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.aldevia.tianji3.R;

public class WaitingDialog extends Dialog {

    private ImageView waiting;
    private Animation rotate;

    public WaitingDialog(Context context) {
        super(context, R.style.waitDialogstyle);
        setCustomDialog();
        rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_waiting, null);
        waiting = (ImageView) mView.findViewById(R.id.dialog_waiting);
        super.setContentView(mView);
    }

    @Override
    public void show() {
        super.show();
        waiting.startAnimation(rotate);
    }

    @Override
    public void dismiss() {
        // The animation is cleared before the window closes, so a dismissed dialog leaves nothing
        // spinning. Calling hide does not pass through here.
        waiting.clearAnimation();
        super.dismiss();
    }
}
