/*
 * Shows the day's tasks from the caller's list, reusing a recycled row and the holder stored as
 * its tag. Each row shows the task name, the points with a plus sign and a points word, and a
 * label chosen from the status code.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.MissionBean;

import java.util.List;

/**
 * Rows of the day's tasks: name, points and whether the task is done today.
 */
public class TodayMissionAdapter extends BaseAdapter {

    private Context mContext;
    private List<MissionBean.ResultBean.TaskListBean> mList;

    public TodayMissionAdapter(Context context, List<MissionBean.ResultBean.TaskListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * The return type is narrowed so callers get the task bean without a cast.
     */
    @Override
    public MissionBean.ResultBean.TaskListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the layout's size attributes
            // for the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_today_mission, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_mission_name);
            holder.tvIntegral = (TextView) convertView.findViewById(R.id.tv_mission_integral);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_mission_status);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its three text views in the tag, so no lookups are
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        MissionBean.ResultBean.TaskListBean bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        // The points are wrapped as "+", number, points word, so 20 shows as "+20积分".
        holder.tvIntegral.setText("+" + bean.getIntegral() + "积分");
        // Only status 1 counts as done. Every other value, 0 or any unknown code, shows the to-do
        // label.
        holder.tvStatus.setText(bean.getStatus() == 1 ? "已完成" : "去完成");
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvIntegral;
        TextView tvStatus;
    }
}
