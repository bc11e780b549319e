/*
 * Shows eating records as a flat list in which each FoodBean is either a group header or a food
 * row, chosen by isGroupName. Every getView inflates a fresh row, wraps it in a
 * GroupRecordViewHolder and hides its iv_image view, then toggles the header and content parts and
 * fills only the visible one. Food images are loaded through xUtils with the shared
 * getDefaultOption.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.ui.view.viewholder.GroupRecordViewHolder;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class EattingRecordAdapter extends BaseAdapter {
    private Context context;
    private List<FoodBean> listData;

    /**
     * One option set for all rows: loading and failure both show the same placeholder, images are
     * cut into a circle and kept in the memory cache, and GIFs are not ignored.
     */
    ImageOptions getDefaultOption =  new ImageOptions.Builder()
            .setLoadingDrawableId(R.mipmap.ic_img_loading_80)
            .setFailureDrawableId(R.mipmap.ic_img_loading_80)
            .setUseMemCache(true)
            .setCircular(true)
            .setIgnoreGif(false)
            .build();

    public EattingRecordAdapter(Context context, List<FoodBean> listData) {
        this.context = context;
        this.listData = listData;
    }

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupRecordViewHolder viewHolder = null;
        // Rows are always inflated anew, recycled views are not reused
        if (true) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eatting_record_list, null);
            viewHolder = new GroupRecordViewHolder(convertView);
            viewHolder.iv_right_arror = (ImageView)convertView.findViewById(R.id.iv_image) ;
            viewHolder.iv_right_arror.setVisibility(View.INVISIBLE);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (GroupRecordViewHolder) convertView.getTag();
        }
        FoodBean dataBean = listData.get(position);

        // Both parts exist in every row; exactly one is made visible per item, so headers show
        // only the title and food rows only image, name and calories.
        if(dataBean.isGroupName()){//是组名
            viewHolder.linear_gourp.setVisibility(View.VISIBLE);
            viewHolder.relative_content.setVisibility(View.GONE);
            viewHolder.tv_group_title.setText(dataBean.getFirstTitle());
        }else{
            viewHolder.linear_gourp.setVisibility(View.GONE);
            viewHolder.relative_content.setVisibility(View.VISIBLE);

            x.image().bind(viewHolder.iv_icon, dataBean.getUrlImg(),getDefaultOption);
            viewHolder.tv_title.setText(dataBean.getFirstTitle());
            // The calorie value is passed as text into the time_with_unit_qianka format string.
            viewHolder.tv_title3.setText(context.getString(R.string.time_with_unit_qianka, dataBean.getCalorise() + ""));

        }
        return convertView;
    }


}
