/*
 * Runs a full-screen countdown, starting from the "time" extra of its intent. A java.util.Timer
 * fires every second on a background thread and sends a message to a Handler on the main thread.
 * The Handler decrements the count, shows it and animates it. Once the count has fallen to 1, the
 * next tick shows "go", stops the timer and finishes the activity when the scale animation ends.
 * Pressing back posts a "cancelSport" event before leaving, and onDestroy stops the timer and
 * drops pending ticks.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class TimerActivity extends AppCompatActivity {
    private Timer timer;
    private TimerTask timerTask;
    private int second = -1;
    private String motionName;
    private String motionType;
    @Bind(R.id.myTime)
    TextView mMyTime;
    /**
     * The Handler is created on the main thread, so handleMessage runs there and may update the
     * view that timer ticks cannot touch directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
            alphaAnimation.setDuration(1000);
            // Scales the text from half to double size around its own centre over one second,
            // alongside a one-second fade-in.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f,2f,0.5f,2f, ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
            scaleAnimation.setDuration(1000);
            // Starting from time 3, the label briefly shows "3", then "2" at the immediate first
            // tick, "1" one second later, and "go" one second after that.
            if(second==1){
                mMyTime.setText("go");
                mMyTime.startAnimation(alphaAnimation);
                mMyTime.startAnimation(scaleAnimation);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LogUtil.i_test("onAnimationEnd");
                        finish();
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                    // Cancelling the timer stops further ticks, so "go" is handled once and the
                    // count does not go below 1.
                    if(timer!=null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask!=null) {
                        timerTask = null;
                    }
            }else {
                second--;
                mMyTime.setText(second + "");
                mMyTime.startAnimation(alphaAnimation);
                mMyTime.startAnimation(scaleAnimation);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_timer);
        ButterKnife.bind(this);
        // The extra is read only while the count still holds its initial -1. A missing extra
        // leaves it at -1.
        if (second==-1){
            second = getIntent().getIntExtra("time",-1);
        }

        mMyTime.setText(second + "");
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;

                mHandler.sendMessage(msg);
            }
        };
        timer = new Timer();
        // The first tick fires without delay and each later tick follows one second after the
        // previous one.
        timer.schedule(timerTask,0,1000);

}

    @Override
    protected void onDestroy() {
        LogUtil.i_test("-----------------------ondestory");
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        // Removes ticks that are already queued, so the Handler does not update the view after the
        // activity is destroyed.
        mHandler.removeMessages(0);
        if (timerTask!=null){
            timerTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Tells listeners that the countdown was abandoned rather than completed.
        EventBus.getDefault().post(new FirstEvent("cancelSport"));
        super.onBackPressed();
    }
}
