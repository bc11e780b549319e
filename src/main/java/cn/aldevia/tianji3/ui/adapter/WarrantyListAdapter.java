/*
 * Shows extended-warranty records from the caller's ArrayList, reusing a recycled row and the
 * holder stored as its tag. Each row shows the product name, the serial number and the end of the
 * warranty. For the end it keeps only the text before the time part, when there is one.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.WarrantyBean;

import java.util.ArrayList;

/**
 * Rows of the extended-warranty records: product name, serial number and the day the warranty
 * ends.
 */
public class WarrantyListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so changes to it show after notifyDataSetChanged.
     */
    private ArrayList<WarrantyBean> mList;

    public WarrantyListAdapter(Context context, ArrayList<WarrantyBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public WarrantyBean getItem(int position) {
        // The return type is narrowed so callers get the record without a cast.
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
            // A new row is inflated against the parent without attaching, which keeps the layout's
            // size attributes.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_warranty, parent, false);
            holder = new ViewHolder();
            holder.tvProductName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tvProductSn = (TextView) convertView.findViewById(R.id.tv_product_sn);
            holder.tvExpiredDate = (TextView) convertView.findViewById(R.id.tv_expired_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WarrantyBean bean = mList.get(position);
        holder.tvProductName.setText(bean.getProduct_name());
        holder.tvProductSn.setText(bean.getProduct_sn());
        // Only the text before the first 'T' is kept: a value with 'T' at index 10 shows its first
        // 10 characters. A null value, a value with no 'T', or one starting with 'T' (index 0
        // fails the > 0 test) is passed to setText unchanged.
        String expired = bean.getExpired_date();
        holder.tvExpiredDate.setText(expired != null && expired.indexOf('T') > 0
                ? expired.substring(0, expired.indexOf('T')) : expired);
        return convertView;
    }

    static class ViewHolder {
        TextView tvProductName;
        TextView tvProductSn;
        TextView tvExpiredDate;
    }
}
