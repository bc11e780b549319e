/*
 * A callback reporting which item index of a MyWheelView was clicked.
 */
package cn.aldevia.tianji3.ui.view.wheelview;

public interface MyOnWheelClickedListener {
    
    void onItemClicked(MyWheelView wheel, int itemIndex);
}
