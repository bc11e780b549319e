/*
 * Shows recommended sports, reusing a recycled row and its SimpleViewHolder tag when the list
 * passes one in. The icon is a drawable resource id stored as decimal text in the bean's image
 * field. The second line joins the count and the unit text.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.SimpleListDataBean;
import cn.aldevia.tianji3.ui.view.viewholder.SimpleViewHolder;

import java.util.List;

/**
 * Sports that burn a given amount of calories: icon (urlImg holds the image's resource id as
 * text), name, then amount and unit.
 */
public class RecommendSportAdapter extends BaseAdapter {

    private Context context;
    private List<SimpleListDataBean> listData;

    public RecommendSportAdapter(Context context, List<SimpleListDataBean> listData) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the layout's own size
            // attributes for the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_sport, parent, false);
            viewHolder = new SimpleViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SimpleViewHolder) convertView.getTag();
        }
        SimpleListDataBean bean = listData.get(position);
        // urlImg must be decimal digits; any other text makes Integer.parseInt throw
        // NumberFormatException while the row is drawn.
        viewHolder.iv_icon.setImageResource(Integer.parseInt(bean.getUrlImg()));
        viewHolder.tv_title.setText(bean.getFirstTitle());
        // No separator is added: a count of 30 and a unit of "kcal" show as "30kcal".
        viewHolder.tv_title2.setText(bean.getCount() + bean.getSecondTitle());
        return convertView;
    }
}
