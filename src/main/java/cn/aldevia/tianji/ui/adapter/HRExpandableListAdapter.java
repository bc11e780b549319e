/*
 * Groups blood pressure measurement beans by calendar day and shows them in an expandable list,
 * with one group row per day and one child row per measurement. The constructor builds the
 * day-to-list map and the parant list of day keys once. Every later call turns a group position
 * into a key through parant, then looks that key up in map. Groups follow the order in which each
 * day first appears in the input, not the sorted order of the TreeMap. Child rows show the time,
 * both pressures and the heart rate, plus a status label whose text and color come from systolic
 * pressure bands.
 */
package cn.aldevia.tianji.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.bean.ClinkBloodMeasureBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HRExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Keys are day strings in "yyyy-MM-dd " form, trailing space included. Each value holds that
     * day's beans in input order.
     */
    private TreeMap<String, List<ClinkBloodMeasureBean>> map = new TreeMap();
    /**
     * Day keys in the order they were first seen. An index here is a group position, so this list
     * and map's keys must stay in step.
     */
    private List<String> parant = new ArrayList();
    private LayoutInflater inflater;
    private List<ClinkBloodMeasureBean> measureBeans;


    /**
     * A null list leaves both map and parant empty, so the list shows zero groups.
     */
    public HRExpandableListAdapter(Activity context, List<ClinkBloodMeasureBean> measureBeans) {
        this.inflater = context.getLayoutInflater();
        this.context = context;
        this.measureBeans = measureBeans;
        if (measureBeans != null) {
            for (ClinkBloodMeasureBean bean : measureBeans) {
                // Formats with the default time zone and locale. The trailing space becomes part
                // of the key and also appears in the group header.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
                String date_str = sdf.format(bean.getDate());
                // Example: two beans on one day and one bean on the next day give two groups, with
                // two children and one child.
                if (map.containsKey(date_str)) {
                    List<ClinkBloodMeasureBean> temp_list = map.get(date_str);
                    // A bean the day's list already contains, as judged by the bean's equals, is
                    // skipped, so it does not add a second row.
                    if (!temp_list.contains(bean)) {
                        if (temp_list == null) {
                            temp_list = new ArrayList<>();
                        }
                        temp_list.add(bean);
                        map.put(date_str, temp_list);
                    }

                } else {
                    // Only the first bean of a new day appends the key, which fixes group order to
                    // input order.
                    parant.add(date_str);
                    List<ClinkBloodMeasureBean> temp_list = new ArrayList<>();
                    temp_list.add(bean);
                    map.put(date_str, temp_list);
                }

            }
        }

    }

    @Override
    public ClinkBloodMeasureBean getChild(int groupPosition, int childPosition) {
        return map.get(parant.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Returns only the index within the group, so the same id repeats in every group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        ViewChildHolder holder;
        // A recycled view is reused only if it carries a holder tag; otherwise the layout is
        // inflated again.
        if (convertView == null || convertView.getTag() == null) {

            holder = new ViewChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.clink_blood_hr_child, null);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_blood_pressure_status = (TextView) convertView.findViewById(R.id.tv_blood_pressure_status);
            holder.tv_high_blood_pressure = (TextView) convertView.findViewById(R.id.tv_high_blood_pressure);
            holder.tv_low_blood_pressure = (TextView) convertView.findViewById(R.id.tv_low_blood_pressure);
            holder.tv_heart_rate = (TextView) convertView.findViewById(R.id.tv_heart_rate);

        } else {

            holder = (ViewChildHolder) convertView.getTag();

        }
        ClinkBloodMeasureBean bean = map.get(parant.get(groupPosition)).get(childPosition);
        // Child rows show only hours and minutes, because the group header already shows the day.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time_str = sdf.format(bean.getDate());
        holder.tv_date.setText(time_str);
        holder.tv_high_blood_pressure.setText("高压\t"+bean.getHigh_pressure() + "mmHg");
        holder.tv_low_blood_pressure.setText("低压\t"+ bean.getLow_pressure() + "mmHg");
        holder.tv_heart_rate.setText("心率\t"+bean.getBeatNum() + "次/分钟");

        // Systolic bands: 180 or more is the top band, but every lower cut is a strict "greater
        // than". Example: 140 fails "> 140" and passes "> 130", so it gets statustext3; 120 falls
        // through to statustext1.
        int high_pressure = bean.getHigh_pressure();
        if (high_pressure >= 180) {
            holder.tv_blood_pressure_status.setText(context.getString(R.string.blood_pressure_statustext6));
            holder.tv_blood_pressure_status.setTextColor(context.getResources().getColor(R.color.color_ed563d));

        } else if (high_pressure > 160) {
            holder.tv_blood_pressure_status.setText(context.getString(R.string.blood_pressure_statustext5));
            holder.tv_blood_pressure_status.setTextColor(context.getResources().getColor(R.color.color_fa8b2f));

        } else if (high_pressure > 140) {
            holder.tv_blood_pressure_status.setText(context.getString(R.string.blood_pressure_statustext4));
            holder.tv_blood_pressure_status.setTextColor(context.getResources().getColor(R.color.color_fbd32d));

        } else if (high_pressure > 130) {
            holder.tv_blood_pressure_status.setText(context.getString(R.string.blood_pressure_statustext3));
            holder.tv_blood_pressure_status.setTextColor(context.getResources().getColor(R.color.color_bfd833));

        } else if (high_pressure > 120) {
            holder.tv_blood_pressure_status.setText(context.getString(R.string.blood_pressure_statustext2));
            // The band above 120 and the lowest band use the same color, so only their text
            // differs.
            holder.tv_blood_pressure_status.setTextColor(context.getResources().getColor(R.color.color_89d838));

        } else {
            holder.tv_blood_pressure_status.setText(context.getString(R.string.blood_pressure_statustext1));
            holder.tv_blood_pressure_status.setTextColor(context.getResources().getColor(R.color.color_89d838));

        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return map.get(parant.get(groupPosition)).size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        // Returns the day's bean list, not the day key string.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewGroupHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewGroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.clink_blood_hr_group, null);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        } else {

            holder = (ViewGroupHolder) convertView.getTag();
        }

        // Shows the raw key, trailing space included.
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

    private static class ViewGroupHolder {
        TextView tv_date;

    }

    /**
     * Holds the child row views; tv_date shows the time of day, not the date.
     */
    private static class ViewChildHolder {
        TextView tv_date;
        public TextView tv_blood_pressure_status;
        public TextView tv_high_blood_pressure;
        public TextView tv_low_blood_pressure;
        public TextView tv_heart_rate;

    }


}
