/*
 * Shows search-history words in item_search_history rows and forwards taps to the listener set by
 * setViewClickLis. Both a click and a long-press on the word call onItemLongClick, while the
 * delete icon calls onItemClick; each passes the row's position. Without a listener, taps do
 * nothing.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.listener.OnItemRecyclerViewClickLis;

import java.util.List;

/**
 * The search history: one word per row. The delete icon reports onItemClick (remove the word);
 * tapping or long-pressing the word reports onItemLongClick (search it again).
 */
public class HistoryRecordAdapter extends BaseAdapter {

    private Activity context;
    private List<String> listData;
    /**
     * This may stay null. Each handler checks it when tapped, so a listener set after the rows are
     * bound still receives events.
     */
    private OnItemRecyclerViewClickLis viewClickLis;

    public HistoryRecordAdapter(Activity context, List<String> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setViewClickLis(OnItemRecyclerViewClickLis viewClickLis) {
        this.viewClickLis = viewClickLis;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final so the anonymous listeners can capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        TextView tvHistory = (TextView) convertView.findViewById(R.id.tv_history_word);
        ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_history_delete);
        tvHistory.setText(listData.get(position));
        // Listeners are replaced on every bind, so a reused row reports its current position
        // rather than the one it first showed.
        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickLis != null) {
                    viewClickLis.onItemLongClick(v, position);
                }
            }
        });
        tvHistory.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (viewClickLis != null) {
                    viewClickLis.onItemLongClick(v, position);
                }
                // Returning true consumes the long-press, so no click fires after it.
                return true;
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickLis != null) {
                    viewClickLis.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }
}
