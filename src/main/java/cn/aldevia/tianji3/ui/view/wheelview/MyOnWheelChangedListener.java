/*
 * A callback reporting a MyWheelView value change, with both the old and new values.
 */
package cn.aldevia.tianji3.ui.view.wheelview;

public interface MyOnWheelChangedListener {
    
    void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
