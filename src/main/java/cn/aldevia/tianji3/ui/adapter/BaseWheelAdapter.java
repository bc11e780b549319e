/*
 * Base for wheel text adapters backed by a list. It counts items from the list and gives
 * subclasses bounds-checked access through getItemData for use in their getItemText.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;

import cn.aldevia.tianji3.ui.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

/** 
 * @Description 滚轮控件适配器的基类
 */
public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {
    // 适配器的内容
    protected List<T> mList = null;
    public static final int DEFAULT_LENGTH = -1;

    public BaseWheelAdapter(Context context, List<T> list, int size) {
        super(context);
        this.mList = list;
    }

    public BaseWheelAdapter(Context context, List<T> list) {
        this(context, list, DEFAULT_LENGTH);
    }

    /**
     * Returns null instead of throwing when the index is out of range, e.g. index 3 or -1 on a
     * three-item list.
     */
    public T getItemData(int index) {
        T rmTime = null;
        if (index >= 0 && index < mList.size()) {
            rmTime = mList.get(index);
        }

        return rmTime;
    }

    @Override
    public int getItemsCount() {
        // mList must be non-null here, or this throws.
        return mList.size();
    }
}
