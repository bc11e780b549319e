package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;

import cn.aldevia.tianji3.bean.FoodNutrientContentBean;

import java.util.List;

/**
 * The main nutrients on the food detail page: the first SHOW_COUNT rows of the nutrient list
 * (energy, carbohydrate, fat, protein); the full list is on the "more nutrition" page.
 */
public class ValueListAdapter extends MoreValueAdapter {

    private static final int SHOW_COUNT = 4;

    public ValueListAdapter(Context context, List<FoodNutrientContentBean> listData) {
        super(context, listData);
    }

    @Override
    public int getCount() {
        return Math.min(SHOW_COUNT, listData.size());
    }
}
