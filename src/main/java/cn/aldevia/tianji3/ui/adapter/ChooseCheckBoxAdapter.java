/*
 * Shows a list of titled checkboxes, each backed by a SimpleListDataBean whose count holds the
 * checked state. getView sets each box from its count. When an item listener is set, it also
 * writes toggles back to the bean and forwards them as item clicks.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.SimpleListDataBean;
import cn.aldevia.tianji3.ui.view.viewholder.CheckBoxViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择checkbox的list
 */
public class ChooseCheckBoxAdapter extends BaseAdapter {

    private Context context;

    private List<SimpleListDataBean> listData;
    public ArrayList<CheckBox> mCheckBoxes = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public ChooseCheckBoxAdapter(Context context, List<SimpleListDataBean> listData) {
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

        CheckBoxViewHolder viewHolder = null;

        // 每次都重新创建条目视图，不复用 convertView
        if(true){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_choose_checkbox_list,null);
            viewHolder = new CheckBoxViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CheckBoxViewHolder) convertView.getTag();
        }

        // position indexes listData directly and must be within its size.
        SimpleListDataBean dataBean = listData.get(position);

        viewHolder.tv_title.setText(dataBean.getFirstTitle());
        viewHolder.tv_title2.setText(dataBean.getSecondTitle());
        // Any non-zero count shows as checked, e.g. a count of 3 checks the box. Unchecking it
        // later stores 0, and checking it again stores 1.
        viewHolder.cb_feature.setChecked(dataBean.getCount()!=0);
        // The box state is set before the listener is attached, so binding the initial state fires
        // no callback. With no listener set, toggles leave the count unchanged.
        if(onItemClickListener!=null){
            viewHolder.cb_feature.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listData.get(position).setCount(isChecked?1:0);
                    // The parent is passed as null and the checkbox id as the item id, so only the
                    // position and the view identify the item.
                    onItemClickListener.onItemClick(null,buttonView,position, buttonView.getId());
                }
            });
        }
        return convertView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l){
        onItemClickListener = l ;
    }
}
