/*
 * Lists a food's nutrients in item_nutrient_value rows, looking up both TextViews on every bind.
 * The fields are protected so subclasses can reach the context and the list. A count of zero shows
 * "--"; otherwise the count is followed by the unit from secondTitle.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FoodNutrientContentBean;

import java.util.List;

/**
 * Every nutrient of a food per 100 g: name, then amount and unit ("--" when the food has none).
 */
public class MoreValueAdapter extends BaseAdapter {

    protected Context context;
    protected List<FoodNutrientContentBean> listData;

    public MoreValueAdapter(Context context, List<FoodNutrientContentBean> listData) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nutrient_value, parent, false);
        }
        // Count and unit are joined with no space between them, so the unit text must carry any
        // spacing it needs.
        FoodNutrientContentBean bean = listData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getFirstTitle());
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(bean.getCount() == 0 ? "--"
                : bean.getCount() + bean.getSecondTitle());
        return convertView;
    }
}
