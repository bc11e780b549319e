package cn.aldevia.tianji3.listener;

import android.view.View;

/**
 * A click listener that ignores a click coming within MIN_CLICK_DELAY_TIME ms of the last one it
 * passed on, so a double tap acts once.
 */
public abstract class NoDoubleViewClickLisenter implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
