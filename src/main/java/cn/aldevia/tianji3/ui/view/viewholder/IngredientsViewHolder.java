/*
 * Binds one ingredient row in item_ingredients_list. The constructor finds the icon, name and
 * energy views once. Each setData call then shows the name, loads the image URL with Glide and
 * shows the energy value with a kilocalorie unit.
 */
package cn.aldevia.tianji3.ui.view.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.IngredientCollectionBean;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 食物成分模块--食物成分列表VIewHolder
 */
public class IngredientsViewHolder extends BaseViewHolder<IngredientCollectionBean.ResultBean> {
    ImageView mListIcon;
    TextView mListName;
    TextView mTvNumKg;
    private Context mContext;

    public IngredientsViewHolder(ViewGroup parent, Context context, RecyclerArrayAdapter<IngredientCollectionBean.ResultBean> adapter) {
        super(parent, R.layout.item_ingredients_list);
        mListIcon = $(R.id.list_icon);
        mListName = $(R.id.list_name);
        mTvNumKg = $(R.id.tv_num_kg);
        mContext = context;
    }

    @Override
    public void setData(IngredientCollectionBean.ResultBean data) {
        super.setData(data);
        mListName.setText(data.getName());
        // The same loading drawable serves as the placeholder while loading and as the fallback on
        // error, so a failed URL still fills the slot.
        Glide.with(mContext).load(data.getImage_url()).placeholder(R.mipmap.ic_img_loading_80).error(R.mipmap.ic_img_loading_80).into(mListIcon);
        // Appends the unit 千卡 to the raw energy value, e.g. 52 -> "52千卡".
        mTvNumKg.setText(data.getEnergykcal() + "千卡");
    }
}
