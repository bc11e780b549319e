/*
 * Adapts a list of EatingBean records for a ListView in which each entry is either a date header
 * or a meal record. getView picks one of two sections in the item layout from isGroup(). Headers
 * show only the date text. Records show a type label, a value formatted through a string resource,
 * and an icon chosen by matching the type label against the constants. Each call inflates a new
 * row, so no visibility or icon state carries over from one row to the next.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.EatingBean;
import cn.aldevia.tianji3.ui.view.viewholder.GroupRecordViewHolder;

import java.util.List;

public class HistoryEattingRecordAdapter extends BaseAdapter {
    /**
     * The label returned by getEatingTypeByTimeslot is compared against these values. The three
     * *_ADD constants hold the same text, so a label equal to any of them matches the single
     * BREAKFAST_ADD case in the switch.
     */
    public final static String BREAKFAST = "早餐";
    public final static String LUNCH = "午餐";
    public final static String DINNER = "晚餐";
    public final static String BREAKFAST_ADD = "加餐";
    public final static String LUNCH_ADD = "加餐";
    public final static String DINNER_ADD = "加餐";

    private Context context;
    private List<EatingBean> listData;


    public HistoryEattingRecordAdapter(Context context, List<EatingBean> list) {
        this.context = context;
        this.listData = list;
    }

    @Override
    public int getCount() {
        // Reads the list given to the constructor directly, so edits to that list appear only
        // after the ListView is told the data changed.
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

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GroupRecordViewHolder viewHolder = null;
        // A new item view is always inflated; recycled views are not reused.
        if (true) {
            // Inflating with a null root means the row's root takes no layout params from the
            // ListView parent.
            view = LayoutInflater.from(context).inflate(R.layout.item_eatting_record_list, null);
            viewHolder = new GroupRecordViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupRecordViewHolder) view.getTag();
        }
        EatingBean bean = listData.get(position);
        if (bean.isGroup()) {
            viewHolder.linear_gourp.setVisibility(View.VISIBLE);
            viewHolder.relative_content.setVisibility(View.GONE);
            viewHolder.tv_group_title.setText(bean.getDateStr());
        } else {
            viewHolder.linear_gourp.setVisibility(View.GONE);
            viewHolder.relative_content.setVisibility(View.VISIBLE);

            viewHolder.tv_title.setText(bean.getEatingTypeByTimeslot());
            viewHolder.tv_title3.setText(context.getString(R.string.time_with_unit_qianka, bean.getValue() + ""));


            // A label that matches none of the cases leaves the icon as the freshly inflated
            // layout defines it.
            switch (bean.getEatingTypeByTimeslot()) {
                case BREAKFAST:
                    viewHolder.iv_icon.setImageResource(R.mipmap.ic_n_eating_z);
                    break;
                case LUNCH:
                    viewHolder.iv_icon.setImageResource(R.mipmap.ic_n_eating_w);
                    break;
                case DINNER:
                    viewHolder.iv_icon.setImageResource(R.mipmap.ic_n_eating_n);
                    break;
                case BREAKFAST_ADD:
                    viewHolder.iv_icon.setImageResource(R.mipmap.ic_n_eating_zx2x);
                    break;

            }

        }
        return view;
    }

}
