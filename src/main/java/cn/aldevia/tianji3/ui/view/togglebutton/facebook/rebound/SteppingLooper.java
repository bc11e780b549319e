package cn.aldevia.tianji3.ui.view.togglebutton.facebook.rebound;

/**
 * {@link SpringLooper} that steps the simulation forward a fixed amount each frame.
 * This is helpful for tests where consistency is required. The time must be advanced manually.
 */
public class SteppingLooper extends SpringLooper {

    /**
     * Accumulated simulated time in ms. It only grows through step() and is reset by start().
     */
    private long mLastTime;
    private boolean mStarted;

    @Override
    public void start() {
        // Set mStarted to true. updated the time to 0.
        mStarted = true;
        mLastTime = 0;
    }

    /**
     * Perform a step forward in time by applying prevTime + time. Return true if the spring system
     * is idle after this step.
     */
    public boolean step(long time) {
        // Steps do nothing and report not idle until the looper is started and attached to a
        // spring system.
        if (mSpringSystem != null && mStarted) {
            // Time is cumulative. For example, step(16) twice calls loop(16) and then loop(32).
            mLastTime += time;
            mSpringSystem.loop(mLastTime);
            return mSpringSystem.getIsIdle();
        }
        return false;
    }

    @Override
    public void stop() {
        mStarted = false;
    }
}
