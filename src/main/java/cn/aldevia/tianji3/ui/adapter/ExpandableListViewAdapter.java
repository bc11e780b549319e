/*
 * Adapts a list of days to an expandable list. Each day is a group whose children are that day's
 * drink records. Group rows show the date, and child rows show the drink time and amount. Counts
 * and items are read from the shared list on every call, so changes made to it in place show after
 * notifyDataSetChanged.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.DrinkRecordBean;
import cn.aldevia.tianji3.module.bean.DrinkRecordsOnDay;

import java.util.List;

/**
 * Water records of the kettle's plan: one group per day (its date), one row per drink (time and
 * amount). It shows the list it was given, so records removed from that list in place disappear
 * on notifyDataSetChanged.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Not copied; the caller and the adapter use the same list.
     */
    private List<DrinkRecordsOnDay> list;

    public ExpandableListViewAdapter(Context context, List<DrinkRecordsOnDay> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each call reads the day's record list anew, so the count follows its current size.
        return list.get(groupPosition).getDrinkRecordBeans().size();
    }

    @Override
    public DrinkRecordsOnDay getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public DrinkRecordBean getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getDrinkRecordBeans().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so an id changes when an earlier group is removed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since only the child position is used.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions and shift when records are removed.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // No holder is kept; the text view is found again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drink_record_group, parent, false);
        }
        TextView tv_drink_date = (TextView) convertView.findViewById(R.id.tv_drink_date);
        tv_drink_date.setText(getGroup(groupPosition).getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drink_record_child, parent, false);
        }
        DrinkRecordBean bean = getChild(groupPosition, childPosition);
        TextView tv_drink_time = (TextView) convertView.findViewById(R.id.tv_drink_time);
        TextView tv_drink_num = (TextView) convertView.findViewById(R.id.tv_drink_num);
        tv_drink_time.setText(bean.getDrink_time());
        // The amount is followed directly by "ML", so 200 shows as "200ML".
        tv_drink_num.setText(bean.getDrink_num() + "ML");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }
}
