/*
 * Draws one row per nutrient in the list it is given and scales every amount by one shared ratio.
 * The caller builds it with the list and later calls setCalRadio each time the weight changes,
 * which redraws every row with the new ratio.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FoodNutrientContentBean;
import cn.aldevia.tianji3.utils.DecimalFormatUtil;

import java.util.List;

/**
 * The nutrients of the weighed food: each per-100 g amount times the ratio of the weight to
 * 100 g (setCalRadio; 1 until set), with its unit.
 */
public class NutritionElementsAdapter extends BaseAdapter {

    private Activity context;
    private List<FoodNutrientContentBean> listData;
    /**
     * The default of 1 shows the stored per-100 g amounts unchanged until a ratio is set.
     */
    private double calRadio = 1;

    public NutritionElementsAdapter(Activity context, List<FoodNutrientContentBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * For example, a ratio of 2.5 turns a stored amount of 4 into 10 on screen;
     * notifyDataSetChanged makes visible rows redraw at once.
     */
    public void setCalRadio(double calRadio) {
        this.calRadio = calRadio;
        notifyDataSetChanged();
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
            // A row is inflated only when there is no recycled one, and both texts are rewritten
            // on every call, so a recycled row never keeps an old value.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nutrient_value, parent, false);
        }
        FoodNutrientContentBean bean = listData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getFirstTitle());
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(DecimalFormatUtil.twoDecimals(bean.getCount() * calRadio) + bean.getSecondTitle());
        return convertView;
    }
}
