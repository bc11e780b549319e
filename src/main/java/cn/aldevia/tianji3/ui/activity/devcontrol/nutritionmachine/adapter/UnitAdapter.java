/*
 * Shows each NMUnit as a row with its display name, its code in parentheses, and a check icon when
 * it is selected. setSelected marks one entry and refreshes the list, which then redraws its rows
 * through getView.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.NMUnit;

import java.util.List;

public class UnitAdapter extends BaseAdapter {

    private Context mContext;
    private List<NMUnit> nmUnitList;

    public UnitAdapter(Context mContext, List<NMUnit> nmUnitList) {
        this.mContext = mContext;
        this.nmUnitList = nmUnitList;
    }

    @Override
    public int getCount() {
        return nmUnitList != null ? nmUnitList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return nmUnitList != null ? nmUnitList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelected(int position){
        // Exactly one entry ends up selected: for position 2 in a four-item list, index 2 becomes
        // true and indexes 0, 1 and 3 become false; a position outside the range leaves none
        // selected.
        for (int i = 0; i < nmUnitList.size() ; i++) {
            if(i == position){
                nmUnitList.get(i).setSelected(true);
            }else{
                nmUnitList.get(i).setSelected(false);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nm_unit, null);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.unit_tv);
        ImageView iv = (ImageView) convertView.findViewById(R.id.selected_iv);

        // Joins the two unit strings, giving text such as name(g).
        tv.setText(nmUnitList.get(position).getUnitStr1()+"("+nmUnitList.get(position).getUnitStr2()+")");
        // Both branches are needed because a reused row would otherwise keep the previous row's
        // icon state.
        if(nmUnitList.get(position).isSelected()){
            iv.setVisibility(View.VISIBLE);
        }else{
            iv.setVisibility(View.GONE);
        }

        return convertView;
    }
}
