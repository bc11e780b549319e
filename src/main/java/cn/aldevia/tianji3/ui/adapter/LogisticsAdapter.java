/*
 * Shows logistics trace entries in item_logistics rows, caching the info and time TextViews in a
 * ViewHolder on the row tag. It reads the caller's list on every call, so entries refilled there
 * appear after notifyDataSetChanged.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.LogisticsBean;

import java.util.List;

/**
 * Logistics traces, one row each with its text and time. The list is the caller's, refilled in
 * place.
 */
public class LogisticsAdapter extends BaseAdapter {

    private Context mContext;
    private List<LogisticsBean> mList;

    public LogisticsAdapter(Context context, List<LogisticsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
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
            // The row is inflated with no parent, so the root layout params of the layout are not
            // applied at inflate time.
            convertView = View.inflate(mContext, R.layout.item_logistics, null);
            holder = new ViewHolder();
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, overwriting whatever a reused row showed before.
        LogisticsBean bean = mList.get(position);
        holder.tvInfo.setText(bean.getInfo());
        holder.tvTime.setText(bean.getTime());
        return convertView;
    }

    /**
     * Holds the row's views, each looked up once when the row is inflated.
     */
    static class ViewHolder {
        TextView tvInfo;
        TextView tvTime;
    }
}
