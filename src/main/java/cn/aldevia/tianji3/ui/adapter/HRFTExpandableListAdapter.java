/*
 * Groups thermometer readings by calendar day for an ExpandableListView, using the same bucketing
 * as the blood pressure adapter. parant holds day keys in first-seen order and map holds each
 * day's readings, and every position lookup goes through parant and then map. Child rows show the
 * time to the second and the temperature, limited for display to 25.0–45.0 ℃ with a + or - marker.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.ThermomterMeasureBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/*
*
 *  体温适配器
*/
public class HRFTExpandableListAdapter extends BaseExpandableListAdapter {

    private TreeMap<String, List<ThermomterMeasureBean>> map = new TreeMap<String,
            List<ThermomterMeasureBean>>();
    private List<String> parant = new ArrayList<>();
    private LayoutInflater inflater;
    private List<ThermomterMeasureBean> measureBeans;
    private Context context;

    public HRFTExpandableListAdapter(Activity context, List<ThermomterMeasureBean>
            measureBeans) {
        inflater = context.getLayoutInflater();
        this.context = context;
        this.measureBeans = measureBeans;
        // Null input yields no groups. Beans are bucketed by getMeasureTimeDate, formatted as
        // year-month-day plus a trailing space, and a bean already in its day's list (by equals)
        // is not added again.
        if (measureBeans != null) {
            for (ThermomterMeasureBean bean : measureBeans) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
                String date_str = sdf.format(bean.getMeasureTimeDate());
                if (map.containsKey(date_str)) {
                    List<ThermomterMeasureBean> temp_list = map.get(date_str);
                    if (!temp_list.contains(bean)) {
                        if (temp_list == null) {
                            temp_list = new ArrayList<ThermomterMeasureBean>();
                        }
                        temp_list.add(bean);
                        map.put(date_str, temp_list);
                    }
                } else {
                    parant.add(date_str);
                    List<ThermomterMeasureBean> temp_list = new ArrayList<>();
                    temp_list.add(bean);
                    map.put(date_str, temp_list);
                }
            }
        }
    }


    @Override
    public ThermomterMeasureBean getChild(int groupPosition, int childPosition) {
        return map.get(parant.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, unique only within a group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean
            isLastChild, View convertView,
                             ViewGroup parent) {
        ViewChildHolder holder = null;
        // Only a tagged recycled view is reused. Otherwise the row is inflated and its time and
        // temperature TextViews are looked up.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.thermometer_hr_child, null);
            holder.tv_date = (TextView)
                    convertView.findViewById(R.id.tv_time);
            holder.tv_temp = (TextView)
                    convertView.findViewById(R.id.tv_temp);
        } else {
            holder = (ViewChildHolder) convertView.getTag();
        }
        ThermomterMeasureBean bean = map.get(parant.get(groupPosition)).get(childPosition);
        // Seconds are included here, unlike in the blood pressure rows.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String time_str = sdf.format(bean.getMeasureTimeDate());
        holder.tv_date.setText(time_str);
        // A reading above 45.0 shows as 45.0℃+ and one below 25.0 shows as 25.0℃-. For example,
        // 46.2 displays "体温 45.0℃+" and 36.5 displays "体温 36.5℃". Exactly 45.0 or 25.0 falls into
        // the last branch.
        if (bean.getMeasureValue() > 45.0F){
            holder.tv_temp.setText("体温 " + "45.0" + "℃" + "+") ;
        }else if (bean.getMeasureValue() < 25.0F){
            holder.tv_temp.setText("体温 " + "25.0" + "℃" + "-") ;
        }else{
            holder.tv_temp.setText("体温 " + bean.getMeasureValue() + "℃");
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of readings stored for that day.
        return map.get(parant.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the day's reading list rather than its key.
        return map.get(parant.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return parant.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewGroupHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewGroupHolder();
            // Uses the same group row layout as the blood pressure adapter.
            convertView = LayoutInflater.from(context).inflate(R.layout.clink_blood_hr_group, null);
            holder.tv_date = (TextView)
                    convertView.findViewById(R.id.tv_date);
        } else {
            holder = (ViewGroupHolder) convertView.getTag();
        }
        holder.tv_date.setText(parant.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewChildHolder {
        TextView tv_date;
        public TextView tv_blood_pressure_status;
        public TextView tv_temp;
    }

    private static class ViewGroupHolder {
        TextView tv_date;
    }

}
