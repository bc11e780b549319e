/*
 * Feeds a ListView with FoodBean rows. getCount and getItem read directly from the list passed to
 * the constructor, which is kept by reference, so rows show whatever that list holds when the view
 * next asks. getView inflates a fresh item_select_food_list row for each position, loads the row
 * image through xUtils, and writes the title, the count-per-unit text and an optional weight line.
 * Item ids are simply the row positions.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.ui.view.viewholder.SimpleViewHolder;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SelectFoodListAdapter extends BaseAdapter {
    private Context context;
    private List<FoodBean> listData;

    public SelectFoodListAdapter(Context context, List<FoodBean> listData) {
        this.context = context;
        this.listData = listData;
    }


    /**
     * Shared by every row: the same drawable is shown while loading and on failure, images are
     * cached in memory and clipped to a circle, and GIFs are not skipped.
     */
    ImageOptions getDefaultOption = new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.ic_img_loading_80)
            .setFailureDrawableId(R.mipmap.ic_img_loading_80).setUseMemCache(true).setCircular(true)
            .setIgnoreGif(false).build();

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder viewHolder = null;
        // 每次都重新创建视图，不复用convertView
        if (true) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_food_list, null);
            viewHolder = new SimpleViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SimpleViewHolder) convertView.getTag();
        }
        FoodBean dataBean = this.listData.get(position);
        x.image().bind(viewHolder.iv_icon, dataBean.getUrlImg(), getDefaultOption);
        viewHolder.tv_title.setText(dataBean.getFirstTitle());
        // Count and unit are turned into strings and filled into the string resource's two
        // placeholders.
        viewHolder.tv_title2.setText(context.getString(R.string.time_with_unit_qianka_per_meter, dataBean.getCount() + "", dataBean.getUnit() + ""));
        // The weight line is shown only for a nonzero total weight and set to GONE otherwise, so
        // it takes no space; the int cast drops any fraction, so 150.7 shows as 150.
        if (dataBean.getTotalWeight() != 0) {
            viewHolder.tv_title3.setVisibility(View.VISIBLE);
            viewHolder.tv_title3.setText(context.getString(R.string.time_with_unit_ke, (int) dataBean.getTotalWeight() + ""));
        } else {
            viewHolder.tv_title3.setVisibility(View.GONE);
        }
        return convertView;
    }


}
