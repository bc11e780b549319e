package cn.aldevia.tianji3.listener;

import android.view.View;

/**
 * T is the item data returned along with its view and position.
 */
public interface OnItemClickLis<T> {
    /**
     * 条目点击事件
     *
     * @param view     点击的view
     * @param position 位置
     * @param t        条目数据
     */
    void onItemClick(View view, int position, T t);
}
