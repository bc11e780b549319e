/*
 * Groups thermometer readings by the day of getMeasureTimeDate and shows them in an expandable
 * list, with one group row per day and one child row per reading. The constructor builds map and
 * parant once. Later calls turn a group position into a day key through parant and read that day's
 * list from map. Groups keep the order in which each day first appears in the input. Child rows
 * show the time to the second, the temperature and a status string, with a color chosen from the
 * measured value. The group header reuses the blood pressure group layout.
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
import cn.aldevia.tianji.module.bean.ThermomterMeasureBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HRFTExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Keys are "yyyy-MM-dd " day strings; each value holds that day's readings in input order.
     */
    private TreeMap<String, List<ThermomterMeasureBean>> map = new TreeMap();
    /**
     * Day keys in first-seen order. An index here is the group position used by every getter.
     */
    private List<String> parant = new ArrayList();
    private LayoutInflater inflater;
    private List<ThermomterMeasureBean> measureBeans;


    public HRFTExpandableListAdapter(Activity context, List<ThermomterMeasureBean> measureBeans) {
        this.inflater = context.getLayoutInflater();
        this.context = context;
        this.measureBeans = measureBeans;
        if (measureBeans != null) {
            for (ThermomterMeasureBean bean : measureBeans) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
                // Uses the default time zone, so readings near midnight fall on the day as seen on
                // the device.
                String date_str = sdf.format(bean.getMeasureTimeDate());
                if (map.containsKey(date_str)) {
                    List<ThermomterMeasureBean> temp_list = map.get(date_str);
                    // A reading the day's list already contains, as judged by equals, is not added
                    // again.
                    if (!temp_list.contains(bean)) {
                        if (temp_list == null) {
                            temp_list = new ArrayList<>();
                        }
                        temp_list.add(bean);
                        map.put(date_str, temp_list);
                    }

                } else {
                    // Only the first reading of a day adds a group, which keeps groups in input
                    // order.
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
        // Ids are per-group indexes, so the same values repeat across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        ViewChildHolder holder;
        if (convertView == null || convertView.getTag() == null) {

            holder = new ViewChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.thermometer_hr_child, null);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_temp = (TextView) convertView.findViewById(R.id.tv_temp);
            holder.tv_temp_status = (TextView) convertView.findViewById(R.id.tv_temp_status);

        } else {

            holder = (ViewChildHolder) convertView.getTag();

        }
        ThermomterMeasureBean bean = map.get(parant.get(groupPosition)).get(childPosition);
        // Unlike the blood pressure rows, this format includes seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String time_str = sdf.format(bean.getMeasureTimeDate());
        holder.tv_date.setText(time_str);
        holder.tv_temp.setText("体温 " + bean.getMeasureValue() + "℃");
        // The text comes from the bean, while the color below is chosen here from the raw value.
        holder.tv_temp_status.setText(bean.getStutasString());
        // Above 37.4 gives red, 36 through 37.4 gives green, and below 36 gives blue. Example:
        // 37.4 fails "> 37.4" but passes ">= 36", so it shows green.
        if (bean.getMeasureValue() > 37.4){
            holder.tv_temp_status.setTextColor(0xFFEE2020);
        }else if(bean.getMeasureValue() >= 36){
            holder.tv_temp_status.setTextColor(0xFF65DD60);
        }else{
            holder.tv_temp_status.setTextColor(0xFF00C6FF);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return map.get(parant.get(groupPosition)).size();
    }


    @Override
    public Object getGroup(int groupPosition) {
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
            // Shares the blood pressure group layout, so both lists have the same header look.
            convertView = LayoutInflater.from(context).inflate(R.layout.clink_blood_hr_group, null);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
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

    private static class ViewGroupHolder {
        TextView tv_date;

    }

    private static class ViewChildHolder {
        TextView tv_date;
        public TextView tv_blood_pressure_status;
        public TextView tv_temp;
        public TextView tv_temp_status;


    }


}
