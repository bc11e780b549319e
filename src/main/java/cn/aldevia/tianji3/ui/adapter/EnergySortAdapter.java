/*
 * Presents sort options as rows with a label and a check mark, where setSelected leaves at most
 * one option marked. setSelected writes the choice into the beans and redraws; getView then reads
 * isSelected to colour the label and show the mark. getSortParm and getSortStr read an option's
 * values by position.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.EnergySortBean;

import java.util.List;

public class EnergySortAdapter extends BaseAdapter {

    private Context mContext;
    private List<EnergySortBean> mEnergySortBeanList;

    public EnergySortAdapter(List<EnergySortBean> energySortBeanList,Context context) {
        this.mContext = context;
        this.mEnergySortBeanList = energySortBeanList;
    }

    @Override
    public int getCount() {
        return mEnergySortBeanList != null ? mEnergySortBeanList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mEnergySortBeanList != null ?mEnergySortBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Clears every other item, so one is selected at a time; setSelected(2) on four items leaves
     * only index 2 true, and an index outside the list leaves none selected. The list must not be
     * null here.
     */
    public void setSelected(int position){
        for (int i=0;i<mEnergySortBeanList.size();i++){
            if (position == i){
                mEnergySortBeanList.get(i).setSelected(true);
            }else {
               mEnergySortBeanList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
    public String getSortParm(int position){
        return mEnergySortBeanList.get(position).getSortParm();
    }
    public String getSortStr(int position){
        return mEnergySortBeanList.get(position).getSortStr();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_enegry_sort, null);
            holder = new ViewHolder(convertView);
            // These lookups assign the same fields that ButterKnife.bind has just filled.
            holder.mTextItem = ((TextView) convertView.findViewById(R.id.text_item));
            holder.mIvChecked = ((ImageView) convertView.findViewById(R.id.iv_checked));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTextItem.setText(mEnergySortBeanList.get(position).getSortStr());
        // After this the label's id is the row position, not R.id.text_item.
        holder.mTextItem.setId(position);
        // Both branches set colour and mark, so a recycled row drops the state of the row it
        // showed before.
        if (mEnergySortBeanList.get(position).isSelected()){
            holder.mTextItem.setTextColor(mContext.getResources().getColor(R.color.floor_tab_bg));
            holder.mIvChecked.setVisibility(View.VISIBLE);
        } else {
            holder.mTextItem.setTextColor(mContext.getResources().getColor(R.color.black_424242));
            holder.mIvChecked.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        @Bind(R.id.text_item)
        TextView mTextItem;
        @Bind(R.id.iv_checked)
        ImageView mIvChecked;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
