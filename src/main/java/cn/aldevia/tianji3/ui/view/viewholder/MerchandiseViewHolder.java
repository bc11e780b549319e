/*
 * Binds one mall product row. It shows the product name, the current price with a ¥ prefix and an
 * optional original price formatted to two decimals. It then loads the product image with Glide
 * from the picture bean's m_url.
 */
package cn.aldevia.tianji3.ui.view.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.MerchandiseBean;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.text.DecimalFormat;

/**
 * 商城商品List适配器
 */
public class MerchandiseViewHolder extends BaseViewHolder<MerchandiseBean.ResultBean.AProductBean> {
    Context mContext;
    ImageView iv_image;
    TextView tv_product_name;
    TextView tv_price;
    TextView tv_old_price;
    public MerchandiseViewHolder(ViewGroup parent, Context context, RecyclerArrayAdapter<MerchandiseBean.ResultBean.AProductBean> adapter) {
        super(parent, R.layout.item_merchandise);
        mContext=context;
        iv_image = $(R.id.iv_image);
        tv_product_name = $(R.id.tv_product_name);
        tv_price = $(R.id.tv_price);
        tv_old_price = $(R.id.tv_old_price);
    }

    @Override
    public void setData(MerchandiseBean.ResultBean.AProductBean data) {
        super.setData(data);
        tv_product_name.setText(data.getGoods_name());
        tv_price.setText("¥"+data.getPrice());
        String goods_price = data.getGoods_price();
        // An empty goods_price hides the original-price view, and a null one throws. Both branches
        // set visibility because a recycled row may still carry the previous product's state.
        if (goods_price.equals("")){
            tv_old_price.setVisibility(View.GONE);
        }else {
            tv_old_price.setVisibility(View.VISIBLE);
            /**
             * 保留两位小数点
             */
            DecimalFormat myformat=new DecimalFormat("#0.00");
            // For example "12.5" -> "¥12.50" and "3" -> "¥3.00"; a non-numeric price throws
            // NumberFormatException.
            double marketPrice=Double.parseDouble(goods_price);
            String format = myformat.format(marketPrice);
            tv_old_price.setText("¥"+format);
        }
        // The ""+ prefix turns a null m_url into the text "null" rather than passing null to
        // Glide.
        Glide.with(mContext).load(""+data.getGoods_pic().getM_url()).placeholder(R.mipmap.ic_img_loading_80).error(R.mipmap.ic_img_loading_80).into(iv_image);
    }
}
