package cn.aldevia.tianji3.listener;

import android.view.View;

/**
 * Separate callbacks for tap and long press, each given the view and item position.
 */
public interface OnItemRecyclerViewClickLis {
    /**
     * 长按事件
     *
     * @param view     点击的view
     * @param position 位置
     */
    void onItemLongClick(View view, int position);

    /**
     * 点击啊事件
     *
     * @param view     点击的view
     * @param position 位置
     */
    void onItemClick(View view, int position);
}
