/* Replacement for the EasyRecyclerView library (com.jude.easyrecyclerview), written from the app's calls. */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a {@link RecyclerArrayAdapter}: inflates its layout into the list and receives its
 * item through setData.
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called with the row's item each time the row is bound.
     */
    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * Index of this row's item in the adapter's data. Rows come first in the list, before the
     * footer, so this is the adapter position.
     */
    protected int getDataPosition() {
        return getAdapterPosition();
    }
}
