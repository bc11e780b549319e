/*
 * Backs a single-choice list in which each row shows a string beside a checkbox. The constructor
 * builds a position-to-flag map in which only the position of the given text is ticked. getView
 * binds each row and gives its checkbox a click listener; the listener flips that position, clears
 * every other flag, reports the row's text to the optional listener and redraws. Because every
 * click resets all other flags, at most one row is ticked at a time.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopAdapter extends BaseAdapter {

    private List<String> list = new ArrayList<>();
    /**
     * Holds the text of the row ticked by the last click, or nothing when that click unticked it.
     */
    private List beSelectedData = new ArrayList();  //已经被选中的数据


    private Context mContext;
    /**
     * Maps row position to its ticked flag. getView unboxes the entry for each row, so every shown
     * position needs one, and the constructor supplies them for the list it is given.
     */
    private Map<Integer, Boolean> isSelected;

    public PopAdapter(Context context, List<String> list, String textstring) {
        mContext = context;
        this.list = list;
        if (isSelected != null) {
            isSelected = null;
        }
        isSelected = new HashMap<>();

        // 初始化数据
        for (int i = 0; i < list.size(); i++) {
            // indexOf gives the first match or -1. With list [a, b, a] and text a, only position 0
            // starts ticked, and text not in the list leaves all rows unticked.
            if (i == list.indexOf(textstring)) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }

        if (beSelectedData.size() > 0) {
            beSelectedData.clear();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private OnSelectListener mOnSelectListener;
    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    public interface OnSelectListener {
        void getItemText(String text);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list.size() > 0) {
            holder.mTextAll.setText(list.get(position));

            // 监听checkBox并根据原来的状态来设置新的状态
            holder.mCb1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read before the reset loop, which would otherwise overwrite it; clicking a
                    // row that is already ticked gives false and leaves every row unticked.
                    boolean cur = !isSelected.get(position);
                    for (Integer key : isSelected.keySet()) {
                        isSelected.put(key, false);
                    }
                    isSelected.put(position, cur);

                    if (mOnSelectListener != null){
                        mOnSelectListener.getItemText(list.get(position));
                    }

                    PopAdapter.this.notifyDataSetChanged();

                    beSelectedData.clear();
                    if (cur) {
                        beSelectedData.add(list.get(position));
                    }
                }
            });
            // Set on every bind so a recycled row shows this position's flag, not the one it last
            // displayed.
            holder.mCb1.setChecked(isSelected.get(position));
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.cb_1)
        CheckBox mCb1;
        @Bind(R.id.text_all)
        TextView mTextAll;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
