/*
 * Lists a recipe's ingredients by inflating item_ingredient for each new row view and then
 * rewriting its name and weight text from the bean at that row's position. The list is kept by
 * reference, so changes to it appear after notifyDataSetChanged.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.MenuDetialBean;

import java.util.List;

/**
 * The ingredients of a recipe: name and amount.
 */
public class FoodAdapter extends BaseAdapter {

    private List<MenuDetialBean.ResultBean.IngredientBean> mList;
    private Context mContext;

    public FoodAdapter(List<MenuDetialBean.ResultBean.IngredientBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list view passes back old rows for reuse, so inflation happens only when convertView
        // is null. Passing parent supplies layout params without attaching the view, because the
        // list view attaches it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ingredient, parent, false);
        }
        // No holder is kept, so both TextViews are looked up again on every bind.
        MenuDetialBean.ResultBean.IngredientBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_weight)).setText(bean.getWeight());
        return convertView;
    }
}
