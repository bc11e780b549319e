/*
 * Full-screen dialog showing four text values and an unlock area. Unlike the other dialogs here,
 * its content is built in onCreate, which runs on the first show. The value setters therefore work
 * only after the dialog has been shown. Touches on the unlock area are forwarded to a listener the
 * caller registers, so the caller decides how an unlock gesture completes.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

public class FullScreenDialog extends Dialog {

    private LinearLayout mLlUnlock;
    private TextView tvGongli;
    private TextView tvShudu;
    private TextView tvYongshi;
    private TextView tvQianka;

    private UnlockOnclickListener unlockOnclickListener;
    private UnlockOnTouchListener unlockOnTouchListener;

    public FullScreenDialog(Context context) {
        super(context, R.style.Dialog_FullScreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();

        // Sizes the content to the display's full width and height in pixels.
        ViewGroup.LayoutParams param2 = new ViewGroup.LayoutParams(display.getWidth(), display.getHeight());

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fullscreen, null);
        setContentView(view, param2);
        // Taps outside the content do not close the dialog.
        setCanceledOnTouchOutside(false);

        initView();
        initEven();
    }

    /**
     * Looks the views up through the dialog, so this must run after setContentView.
     */
    private void initView() {
        mLlUnlock = (LinearLayout) findViewById(R.id.ll_unlock);
        tvGongli = (TextView) findViewById(R.id.tv_gongli);
        tvShudu = (TextView) findViewById(R.id.tv_shudu);
        tvYongshi = (TextView) findViewById(R.id.tv_yongshi);
        tvQianka = (TextView) findViewById(R.id.tv_qianka);
    }

    public void setTvGongli(String total) {
        tvGongli.setText(total);
    }

    public void setTvShudu(String currentVelocity) {
        tvShudu.setText(currentVelocity);
    }

    public void setTvYongshi(String time) {
        tvYongshi.setText(time);
    }

    public void setTvQianka(String energy) {
        tvQianka.setText(energy);
    }

    /**
     * Sets all four values at once; like the single setters, it needs onCreate to have run.
     */
    public void setDialogData(String total,String currentVelocity,String time,String energy){
        tvGongli.setText(total);
        tvShudu.setText(currentVelocity);
        tvYongshi.setText(time);
        tvQianka.setText(energy);
    }

    /**
     * Leaves the tvYongshi text as it was.
     */
    public void setDialogData(String total,String currentVelocity,String energy){
        tvGongli.setText(total);
        tvShudu.setText(currentVelocity);
        tvQianka.setText(energy);
    }

    private void initEven() {
        // The area is not clickable, so input reaches the caller only through the touch listener
        // below.
        mLlUnlock.setClickable(false);
        mLlUnlock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch event goes to the caller's listener, whose return value decides
                // whether the event is consumed. With no listener it returns false, so the view
                // does not take the gesture and receives no further events of it.
                if (unlockOnTouchListener != null) {
                    return unlockOnTouchListener.onUnlockTouch(v, event);
                }
                return false;
            }
        });
    }

    public void setUnlockOnclickListener(UnlockOnclickListener unlockOnclickListener) {
        this.unlockOnclickListener = unlockOnclickListener;
    }

    /**
     * The listener can be set at any time, because it is read on each touch.
     */
    public void setUnlockOnTouchListener(UnlockOnTouchListener unlockOnTouchListener) {
        this.unlockOnTouchListener = unlockOnTouchListener;
    }

    public interface UnlockOnclickListener {
        void onUnlockClick();
    }

    /**
     * Returning true keeps the rest of the gesture coming to the unlock area.
     */
    public interface UnlockOnTouchListener {
        boolean onUnlockTouch(View v, MotionEvent event);
    }
}
