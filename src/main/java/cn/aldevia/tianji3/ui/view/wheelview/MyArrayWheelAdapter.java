/*
 * Presents a fixed array as wheel text items, giving each element's text and using the array
 * length as the item count; the array is kept by reference.
 */
package cn.aldevia.tianji3.ui.view.wheelview;

import android.content.Context;

public class MyArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
   
    private T items[];

    public MyArrayWheelAdapter(Context context, T[] items) {
        super(context);
        
        this.items = items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0..length-1 return null instead of throwing. CharSequence elements pass
        // through as they are, and other elements go through toString.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
