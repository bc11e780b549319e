/*
 * Lists recommended foods. The adapter starts with an empty list, and setData swaps in new data
 * and refreshes. Each row loads the food's first image with xUtils and shows its name and
 * instructions, using a ViewHolder stored as the row's tag.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.Foods;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended foods: picture, name and what the food is good for. setData replaces the list.
 */
public class CollectFoodListAdapter extends BaseAdapter {
    private Activity context;
    /**
     * An empty start list lets getCount return 0 before setData; passing null to setData later
     * would make it throw.
     */
    private List<Foods.FoodBean> listData = new ArrayList<>();

    /**
     * The same placeholder shows while loading and on failure, and loaded images are kept in the
     * memory cache.
     */
    ImageOptions options = new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.ic_img_loading_80)
            .setFailureDrawableId(R.mipmap.ic_img_loading_80).setUseMemCache(true).build();

    public CollectFoodListAdapter(Activity context) {
        this.context = context;
    }

    public void setData(List<Foods.FoodBean> data) {
        listData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Foods.FoodBean getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_food_list, parent, false);
            holder = new ViewHolder();
            holder.iv_food = (ImageView) convertView.findViewById(R.id.iv_food);
            holder.tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
            holder.tv_food_instructions = (TextView) convertView.findViewById(R.id.tv_food_instructions);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Foods.FoodBean bean = listData.get(position);
        // Only the first image is used; a null or empty image list gets the placeholder.
        if (bean.getImages() != null && bean.getImages().size() > 0) {
            x.image().bind(holder.iv_food, bean.getImages().get(0), options);
        } else {
            // Setting the placeholder here stops a recycled row from keeping the previous food's
            // picture.
            holder.iv_food.setImageResource(R.mipmap.ic_img_loading_80);
        }
        holder.tv_food_name.setText(bean.getName());
        holder.tv_food_instructions.setText(bean.getInstructions());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_food;
        TextView tv_food_name;
        TextView tv_food_instructions;
    }
}
