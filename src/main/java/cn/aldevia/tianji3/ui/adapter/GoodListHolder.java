/*
 * Binds one goods entry to an item_good_list row showing its image, name, price and, when present,
 * a struck-through market price. The constructor lets the base holder inflate the row and looks up
 * the child views once. setData then refills them each time the row is shown again.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.GoodsInfo;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import org.apache.http.util.TextUtils;

public class GoodListHolder extends BaseViewHolder<GoodsInfo.ResultBean.GoodsBean> {
    public static final String TAG = "GoodListHolder";

    private final ImageView mIvIcon;
    private final TextView mTvName;
    private final TextView mTvPrice;
    private final FrameLayout mLayoutSale;
    private final TextView mTvSale;
    private Context mContext;

    public GoodListHolder(ViewGroup parent,Context context) {
        super(parent, R.layout.item_good_list);


        mContext = context;
        // $ finds children inside this row's item view, so each id must exist in item_good_list.
        mIvIcon = $(R.id.iv_icon);
        mTvName = $(R.id.tv_name);
        mTvPrice = $(R.id.tv_price);
        mLayoutSale = $(R.id.layout_sale);
        mTvSale = $(R.id.tv_sale);

    }

    @Override
    public void setData(GoodsInfo.ResultBean.GoodsBean data) {
        super.setData(data);
        try {
            // A missing image object passes null to Glide, which then shows the error drawable.
            // The same drawable is the placeholder while loading.
            Glide.with(mContext).load(data.getImage() == null ? null : data.getImage().getM_url())
                    .placeholder(R.mipmap.pd_img_lite_nor2x)
                    .error(R.mipmap.pd_img_lite_nor2x)
                    .into(mIvIcon);
            mTvName.setText(data.getName());
            mTvPrice.setText("¥" +data.getPrice());
            // Apache's TextUtils.isEmpty is true for both null and "", and either one hides the
            // sale block. INVISIBLE rather than GONE keeps its space, so rows keep the same
            // height.
            if (TextUtils.isEmpty(data.getMktprice())){
                mLayoutSale.setVisibility(View.INVISIBLE);
            }else {
                mLayoutSale.setVisibility(View.VISIBLE);
                mTvSale.setText("¥" + data.getMktprice());
                // Strike-through is added to the paint's existing flags.
                mTvSale.getPaint().setFlags(mTvSale.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }catch (Exception e){
            // An exception while binding is only logged, so a reused row can be left partly
            // showing its previous item.
            e.printStackTrace();
        }

    }
}
