/*
 * Shows a list of sport records in which each item is either a group header carrying a date string
 * or a record with type, duration, start time, value and icon. One layout holds both parts, and
 * getView hides one part and shows the other for each item, so the list needs only a single view
 * type.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.SportBean;
import cn.aldevia.tianji3.ui.view.viewholder.SportRecordViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.x;

/**
 * 运动记录列表的 Adapter
 */

public class SportRecordAdapter extends BaseAdapter {

    /**
     * Formats a record's date as hours and minutes on a 24-hour clock.
     */
    private DateFormat format = new SimpleDateFormat("HH:mm");
    private List<SportBean>      listData;   //所有数据
    private Context              context;
    /**
     * When true, each record row shows an extra image; otherwise the image is hidden but still
     * takes its space.
     */
    private boolean isHistorySport;

    public SportRecordAdapter(Context context, List<SportBean> listData,boolean isHistorySport ) {
        this.context = context;
        this.listData = listData;
        this.isHistorySport = isHistorySport;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SportRecordViewHolder viewHolder = null;
        // 每次都重新创建条目视图，不复用 convertView
        if (true) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sport_record_list, null);
            viewHolder = new SportRecordViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SportRecordViewHolder) convertView.getTag();
        }
        SportBean dataBean = listData.get(position);
        if (dataBean.isGroup()) {
            viewHolder.linear_gourp.setVisibility(View.VISIBLE);
            viewHolder.relative_content.setVisibility(View.GONE);
            viewHolder.tv_group_title.setText(dataBean.getDateStr());
        } else {
            viewHolder.linear_gourp.setVisibility(View.GONE);
            viewHolder.relative_content.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText( dataBean.getType());
            // The duration is the consume time followed by the localized minute string.
            viewHolder.tv_title2.setText(dataBean.getConsumeTime() + context.getString(R.string.minute));
            viewHolder.tv_title3.setText(format.format(dataBean.getDate()));
            // Concatenating with an empty string turns the value into text before it is set.
            viewHolder.tv_title5.setText(dataBean.getValue()+"");
            // xUtils loads the image from the given URL into the icon view asynchronously.
            x.image().bind(viewHolder.iv_icon,dataBean.getimage_url());
            if (isHistorySport){
                viewHolder.iv_image.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the row layout the same in both modes.
                viewHolder.iv_image.setVisibility(View.INVISIBLE);
            }

        }

        return convertView;
    }

}
