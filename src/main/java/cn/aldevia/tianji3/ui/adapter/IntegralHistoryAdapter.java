/*
 * Lists exchange orders in item_integral_history rows, with five views cached in a ViewHolder on
 * the row tag. Each bind loads the goods image with Glide, appends "积分" to the points and maps
 * delivery_status to one of two fixed labels. getItem returns the typed order bean.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.OrderListsBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Rows of the exchange history: goods picture and name, points paid, time and delivery state.
 */
public class IntegralHistoryAdapter extends BaseAdapter {

    private List<OrderListsBean.ResultBean> mList;
    private Context mContext;

    public IntegralHistoryAdapter(List<OrderListsBean.ResultBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public OrderListsBean.ResultBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_history, parent, false);
            holder = new ViewHolder();
            holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tvGoodName = (TextView) convertView.findViewById(R.id.tv_good_name);
            holder.tvIntegral = (TextView) convertView.findViewById(R.id.tv_integral);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_exchange_time);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderListsBean.ResultBean bean = mList.get(position);
        // Starting a load into the reused image view makes Glide drop any request still pending on
        // it, so a late image from an earlier row does not land here.
        Glide.with(mContext).load(bean.getImage_url()).error(R.mipmap.ic_img_loading_80).into(holder.ivImg);
        holder.tvGoodName.setText(bean.getGood_name());
        // For example, change_points 300 shows "300积分".
        holder.tvIntegral.setText(bean.getChange_points() + "积分");
        holder.tvTime.setText(bean.getChange_time());
        // Only status 1 shows "已发货"; 0 or any other code shows "未发货".
        holder.tvStatus.setText(bean.getDelivery_status() == 1 ? "已发货" : "未发货");
        return convertView;
    }

    /**
     * Holds the row's views, each looked up once when the row is inflated.
     */
    static class ViewHolder {
        ImageView ivImg;
        TextView tvGoodName;
        TextView tvIntegral;
        TextView tvTime;
        TextView tvStatus;
    }
}
