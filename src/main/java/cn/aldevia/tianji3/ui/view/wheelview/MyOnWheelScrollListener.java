/*
 * A pair of callbacks for when a MyWheelView starts scrolling and when it finishes.
 */
package cn.aldevia.tianji3.ui.view.wheelview;

public interface MyOnWheelScrollListener {
    
    void onScrollingStarted(MyWheelView wheel);
    
    void onScrollingFinished(MyWheelView wheel);
}
