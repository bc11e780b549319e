package cn.aldevia.tianji3.ui.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel. A passed convertView may be reused, and registered observers are
 * told when the data changes.
 */
public interface WheelViewAdapter {

    /**
     * 获取滚轮的item数
     * @return the items count
     */
    public int getItemsCount();

    /**
     * 获取滚轮的view
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取一个空（不存在的）item
     * @param convertView the old view
     * @param parent the parent view
     * @return the item view or null
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * 注册数据源改变回调类
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 移除数据源改变回调类
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
