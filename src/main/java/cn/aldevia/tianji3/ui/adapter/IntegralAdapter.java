/*
 * Lists points records in item_integral rows, caching the three TextViews in a ViewHolder stored
 * as the row tag. getItem is typed to the record bean so callers need no cast. The sign in front
 * of the points depends on whether use_type equals the literal "收入".
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.IntegralListBean;

import java.util.List;

/**
 * Rows of the points records: what for, when, and the points in ("+") or out ("-").
 */
public class IntegralAdapter extends BaseAdapter {

    private List<IntegralListBean.ResultBean> mList;
    private Context mContext;

    public IntegralAdapter(List<IntegralListBean.ResultBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IntegralListBean.ResultBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_integral_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_integral_time);
            holder.tvPoints = (TextView) convertView.findViewById(R.id.tv_integral_points);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IntegralListBean.ResultBean bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvTime.setText(bean.getTime());
        // Only a use_type of exactly "收入" gives "+"; any other value, including null, gives "-".
        // Putting the literal first keeps a null use_type from throwing. For example, "收入" with 20
        // points shows "+20".
        holder.tvPoints.setText(("收入".equals(bean.getUse_type()) ? "+" : "-") + bean.getUse_points());
        return convertView;
    }

    /**
     * Holds the row's views, each looked up once when the row is inflated.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvPoints;
    }
}
