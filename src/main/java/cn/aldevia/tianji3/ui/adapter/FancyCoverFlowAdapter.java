package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow: subclasses make each cover in getCoverFlowItem, which the gallery
 * asks for through getView.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    /**
     * Returns the cover at position; reuseableView is a cover made earlier, or null.
     */
    public abstract View getCoverFlowItem(int position, View reuseableView, ViewGroup parent);
}
