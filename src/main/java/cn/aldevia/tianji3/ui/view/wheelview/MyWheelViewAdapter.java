/*
 * The contract for supplying a wheel's item views: an item count, a view for each index or an
 * empty filler view (each given a convertView and a parent), and registration of data-change
 * observers.
 */
package cn.aldevia.tianji3.ui.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface MyWheelViewAdapter {
    
    View getItem(int index, View convertView, ViewGroup parent);
    
    int getItemsCount();
    
    View getEmptyItem(View convertView, ViewGroup parent);
    
    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
