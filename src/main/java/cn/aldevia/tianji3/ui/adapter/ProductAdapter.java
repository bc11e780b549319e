/*
 * Shows product rows from the caller's list, which it reads on every call and never copies.
 * getView reuses a recycled row when the list passes one in, reading its child views from the
 * holder stored as the row's tag. It then asks ImageLoaderUtils for the picture, passing a
 * fallback drawable, and sets the name and description text.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.ProductBean;
import cn.aldevia.tianji3.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Product catalogue rows: picture, name and short description. The list is the caller's, changed
 * in place.
 */
public class ProductAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so size and rows follow the caller's later changes; a null list makes
     * getCount throw.
     */
    private List<ProductBean> mList;

    public ProductAdapter(Context context, List<ProductBean> list) {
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
        // The position doubles as the id, so an id belongs to a slot rather than to a product once
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views looked up only when no recycled row is given; storing
        // the holder as the tag lets reuse skip the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_product, null);
            holder = new ViewHolder();
            holder.ivProduct = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_product_title);
            holder.tvDescribe = (TextView) convertView.findViewById(R.id.tv_product_describe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductBean bean = mList.get(position);
        // The image is requested again for every row, reused ones included, with the fallback
        // resource handed to the loader.
        ImageLoaderUtils.loadImg(mContext, holder.ivProduct, bean.getImgUrl(), R.mipmap.pd_img_lite_nor2x);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDescribe.setText(bean.getDescribe());
        return convertView;
    }

    static class ViewHolder {
        ImageView ivProduct;
        TextView tvTitle;
        TextView tvDescribe;
    }
}
