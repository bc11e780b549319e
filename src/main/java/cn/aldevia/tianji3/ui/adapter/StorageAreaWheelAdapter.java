/*
 * Feeds a wheel picker with string items and returns the item itself as the text shown at each
 * index; the same list is handed to the base adapter and also kept here.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StorageAreaWheelAdapter extends BaseWheelAdapter<String> {



    List<String> list = new ArrayList<>();


    public StorageAreaWheelAdapter(Context context,List<String> items) {
        super(context, items);
        this.list = items;
    }


    @Override
    protected CharSequence getItemText(int index) {
        return list.get(index);
    }
}
