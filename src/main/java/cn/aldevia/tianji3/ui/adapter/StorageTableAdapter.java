/*
 * Shows stored food from the caller's list: the name, the weight with a grams suffix, and the
 * expiry day formatted from a timestamp in seconds. Rows are recycled through a holder kept as the
 * view's tag. All rows share one date formatter, which uses the device's default locale and time
 * zone.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.SaveFoodBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of the locker's food table: name, weight in grams and the date the food goes off.
 */
public class StorageTableAdapter extends BaseAdapter {

    private List<SaveFoodBean.ResultBean> list;
    private LayoutInflater inflater;
    /**
     * Formats in the device's time zone, so a timestamp near midnight can show a different day
     * than in another zone. SimpleDateFormat is not thread safe; here it is used only from
     * getView.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Keeps the caller's list, so changes to it show after notifyDataSetChanged.
     */
    public StorageTableAdapter(List<SaveFoodBean.ResultBean> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the three lookups happen only for a new row; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_storage_table, parent, false);
            holder = new ViewHolder();
            holder.tvFoodName = (TextView) convertView.findViewById(R.id.tv_food_name);
            holder.tvFoodWeight = (TextView) convertView.findViewById(R.id.tv_food_weight);
            holder.tvFoodOverdue = (TextView) convertView.findViewById(R.id.tv_food_overdue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read by position on each call, so the row always shows the list's current content for
        // that slot.
        SaveFoodBean.ResultBean bean = list.get(position);
        holder.tvFoodName.setText(bean.getItem_name());
        // The weight is shown as it comes with the suffix appended, so 250 shows as 250克. On the
        // next line, multiplying by the long 1000L does the arithmetic in long, so 1500000000
        // seconds becomes 1500000000000 ms instead of overflowing int.
        holder.tvFoodWeight.setText(bean.getWeight() + "克");
        // overdue_time is in seconds.
        holder.tvFoodOverdue.setText(sdf.format(new Date(bean.getOverdue_time() * 1000L)));
        return convertView;
    }

    static class ViewHolder {
        TextView tvFoodName;
        TextView tvFoodWeight;
        TextView tvFoodOverdue;
    }
}
