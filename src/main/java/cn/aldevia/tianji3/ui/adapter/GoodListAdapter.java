/*
 * Shows goods rows in item_good_list and caches the five views in a ViewHolder set as the row's
 * tag. Each bind loads the image's m_url with Glide and writes the name and a price prefixed with
 * "¥". The struck-through market price block is shown only when a market price is present.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.GoodsInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Goods rows of the search result list, drawn like the category list rows: image, name, price and
 * the struck-through market price when there is one. The list is the caller's, changed in place.
 */
public class GoodListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<GoodsInfo.ResultBean.GoodsBean> mList;

    public GoodListAdapter(Context context, ArrayList<GoodsInfo.ResultBean.GoodsBean> list) {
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
            // The row is inflated with no root, so the layout params of the item's root element
            // are not applied at inflate time.
            convertView = View.inflate(mContext, R.layout.item_good_list, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.layoutSale = (FrameLayout) convertView.findViewById(R.id.layout_sale);
            holder.tvSale = (TextView) convertView.findViewById(R.id.tv_sale);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsInfo.ResultBean.GoodsBean bean = mList.get(position);
        // A missing image object yields a null URL instead of a NullPointerException. Placeholder
        // and error use the same drawable, so the row shows pd_img_lite_nor2x whichever one Glide
        // picks.
        String url = bean.getImage() == null ? null : bean.getImage().getM_url();
        Glide.with(mContext).load(url)
                .placeholder(R.mipmap.pd_img_lite_nor2x)
                .error(R.mipmap.pd_img_lite_nor2x)
                .into(holder.ivIcon);
        holder.tvName.setText(bean.getName());
        holder.tvPrice.setText("¥" + bean.getPrice());
        // isEmpty covers both null and "". INVISIBLE, unlike GONE, keeps the block's space, so
        // rows line up whether or not they have a market price.
        if (TextUtils.isEmpty(bean.getMktprice())) {
            holder.layoutSale.setVisibility(View.INVISIBLE);
        } else {
            holder.layoutSale.setVisibility(View.VISIBLE);
            holder.tvSale.setText("¥" + bean.getMktprice());
            // The strike flag is ORed into the existing paint flags so the others are kept.
            // Setting it again on a reused row changes nothing.
            holder.tvSale.getPaint().setFlags(holder.tvSale.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return convertView;
    }

    /**
     * Holds the views of one row, each looked up once when the row is inflated.
     */
    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvPrice;
        FrameLayout layoutSale;
        TextView tvSale;
    }
}
