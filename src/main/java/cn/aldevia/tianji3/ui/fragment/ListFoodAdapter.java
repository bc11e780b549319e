/*
 * Feeds a list of food results into a row layout that shows, for each food, its name, a round icon
 * loaded through xUtils and one nutrient value. A display label picks which nutrient is shown. The
 * constructor fills orderByMap from label to nutrient key, updateText swaps the label, and getView
 * switches on the mapped key to choose the getter and the unit. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FoodDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ListFoodAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the one passed in; a null list makes the
     * adapter report zero rows.
     */
    private List<FoodDataBean.ResultBean> list = new ArrayList<FoodDataBean.ResultBean>();
    private Context mContext;
    /**
     * Display label that picks the nutrient column; a null label given to the constructor falls
     * back to 默认排序, which maps to the key id.
     */
    private String mText;
    private Map<String, String> orderByMap = new HashMap<String, String>();
    /**
     * Shared by every row: loading and failure both show the same placeholder, images are cut to a
     * circle, and they are kept in the memory cache.
     */
    ImageOptions getDefaultOption = new
            ImageOptions.Builder()
            .setLoadingDrawableId(R.mipmap.ic_img_loading_80)//加载中默认显示图片
            .setFailureDrawableId(R.mipmap.ic_img_loading_80)//加载失败后默认显示图片
            .setUseMemCache(true)//使用内存缓存
            .setCircular(true)//设置圆形显示
            .setIgnoreGif(false)//不忽略Gif动画
            .build();

    public ListFoodAdapter(List<FoodDataBean.ResultBean> list, Context context, String text) {
        this.list = list;
        this.mContext = context;
        this.mText = text;
        if (mText == null) mText = "默认排序";

        orderByMap.put("蛋白质", "protein");
        orderByMap.put("热量", "energykcal");
        orderByMap.put("碳水化合物", "carbohydrate");
        orderByMap.put("脂肪", "fat");
        orderByMap.put("膳食纤维", "insolublefiber");
        orderByMap.put("维生素A", "totalvitamin");
        orderByMap.put("维生素C", "vitaminC");
        orderByMap.put("维生素E", "vitaminE");
        orderByMap.put("默认排序", "id");
        orderByMap.put("胆固醇", "cholesterol");
    }


    /**
     * Only stores the label; rows already on screen keep their old value until they are drawn
     * again, so a redraw has to be requested separately.
     */
    public void updateText(String text) {
        this.mText = text;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever its place in the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be reused: a new row is inflated and its holder is
        // stored in the tag, so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_ingredients_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mListName.setText(list.get(position).getName());
        // The label is first turned into a nutrient key. For 蛋白质 the key is protein, so the
        // protein value is shown with 克, and a value of 0 shows -- instead. The key id from 默认排序,
        // like any key without its own case, falls to the default, which shows energy in 千卡.
        switch (orderByMap.get(mText)) {
            case "protein":
                holder.mTvNumKg.setText((list.get(position).getProtein() == 0 ?
                        "--" : list.get(position).getProtein() + "克"));
                break;
            case "energykcal":
                holder.mTvNumKg.setText((list.get(position).getEnergykcal() == 0 ?
                        "--" : list.get(position).getEnergykcal() + "千卡"));
                break;
            case "carbohydrate":
                holder.mTvNumKg.setText((list.get(position).getCarbohydrate() == 0 ?
                        "--" : list.get(position).getCarbohydrate() + "克"));
                break;
            case "fat":
                holder.mTvNumKg.setText((list.get(position).getFat() == 0 ?
                        "--" : list.get(position).getFat() + "克"));
                break;
            case "insolublefiber":
                holder.mTvNumKg.setText((list.get(position).getInsolublefiber() == 0 ?
                        "--" : list.get(position).getInsolublefiber() + "克"));
                break;
            case "totalvitamin":
                holder.mTvNumKg.setText((list.get(position).getTotalvitamin() == 0 ?
                        "--" : list.get(position).getTotalvitamin() + "微克"));
                break;
            case "vitaminC":
                holder.mTvNumKg.setText((list.get(position).getVitaminC() == 0 ?
                        "--" : list.get(position).getVitaminC() + "毫克"));
                break;
            case "vitaminE":
                holder.mTvNumKg.setText((list.get(position).getVitaminE() == 0 ?
                        "--" : list.get(position).getVitaminE() + "毫克"));
                break;
            case "cholesterol":
                holder.mTvNumKg.setText((list.get(position).getCholesterol() == 0 ?
                        "--" : list.get(position).getCholesterol() + "毫克"));
                break;
            default:
                holder.mTvNumKg.setText((list.get(position).getEnergykcal() == 0 ?
                        "--" : list.get(position).getEnergykcal() + "千卡"));
                break;
        }

        // Runs on every bind, recycled or not, so a reused row's icon is set to the image for this
        // position.
        x.image().bind(holder.mListIcon, list.get(position).getImage_url(), getDefaultOption);
        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.tv_num_kg)
        TextView mTvNumKg;
        @Bind(R.id.list_icon)
        ImageView mListIcon;
        @Bind(R.id.list_name)
        TextView mListName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
