/*
 * Contract taking an int or float number, a duration in milliseconds or other long units, an end
 * listener, and a start call.
 */
package cn.aldevia.tianji3.ui.view.risenumber;

public interface IRiseNumber {

    public abstract void withNumber(float number);

    public abstract void withNumber(int number);

    public abstract void setOnEndListener(RiseNumberTextView.EndListener callback);

    public abstract void setDuration(long duration);

    public abstract void start();

}
