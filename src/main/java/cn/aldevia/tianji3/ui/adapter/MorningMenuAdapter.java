/*
 * Shows one meal's recommended foods in item_morning_menu rows, caching five views in a ViewHolder
 * on the row tag. Each bind loads the food image through Glide, using one drawable for both
 * placeholder and error. It then writes the name, the category, the weight with "克" appended and
 * the energy with "千卡" appended. getItem returns the typed meal bean, so callers need no cast.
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
import cn.aldevia.tianji3.bean.IndexBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Rows of one meal's recommendation: picture, name, category, weight and energy. It reads the
 * list it was given, so the caller refills that list and calls notifyDataSetChanged.
 */
public class MorningMenuAdapter extends BaseAdapter {

    private Context context;
    private List<IndexBean.ResultBean.RecommendDietBean.MorningBean> list;

    public MorningMenuAdapter(Context context, List<IndexBean.ResultBean.RecommendDietBean.MorningBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IndexBean.ResultBean.RecommendDietBean.MorningBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Passing parent supplies layout params without attaching the view, because the list view
        // adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_morning_menu, parent, false);
            holder = new ViewHolder();
            holder.ivFood = (ImageView) convertView.findViewById(R.id.iv_food);
            holder.tvFoodName = (TextView) convertView.findViewById(R.id.tv_food_name);
            holder.tvCatName = (TextView) convertView.findViewById(R.id.tv_cat_name);
            holder.tvWeight = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.tvEnergy = (TextView) convertView.findViewById(R.id.tv_energy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IndexBean.ResultBean.RecommendDietBean.MorningBean bean = list.get(position);
        // On a reused row the placeholder replaces the previous food's image at once, and Glide
        // drops any load still pending on that view.
        Glide.with(context).load(bean.getImage_url())
                .placeholder(R.mipmap.ic_img_loading_80)
                .error(R.mipmap.ic_img_loading_80)
                .into(holder.ivFood);
        holder.tvFoodName.setText(bean.getFood_name());
        holder.tvCatName.setText(bean.getCat_name());
        // For example, a weight of 100 and an energykcal of 52 show "100克" and "52千卡".
        // Concatenation also keeps setText from reading a number as a resource id.
        holder.tvWeight.setText(bean.getWeight() + "克");
        holder.tvEnergy.setText(bean.getEnergykcal() + "千卡");
        return convertView;
    }

    /**
     * Holds the row's views, each looked up once when the row is inflated.
     */
    static class ViewHolder {
        ImageView ivFood;
        TextView tvFoodName;
        TextView tvCatName;
        TextView tvWeight;
        TextView tvEnergy;
    }
}
