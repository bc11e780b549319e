/*
 * Groups blood pressure measurements by calendar day for an ExpandableListView. The constructor
 * puts each bean under a day key in map and records each new key in parant, so parant gives the
 * group order and map gives each group's children. Every group and child lookup goes through
 * parant.get(groupPosition) and then map.get, so the two must stay in step. Groups appear in the
 * order their day first occurs in the input list, not in the TreeMap's sorted key order. Child
 * rows show the time, the high and low readings and the heart rate, plus a status text and colour
 * chosen from the worse of two graded levels.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.ClinkBloodMeasureBean;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/*
*
 *  血压适配器
*/
public class HRExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Keyed by formatted day. The TreeMap's sorting is never used for display, because positions
     * come from parant.
     */
    private TreeMap<String, List<ClinkBloodMeasureBean>> map = new TreeMap<String,
            List<ClinkBloodMeasureBean>>();
    /**
     * Day keys in first-seen order. An index into this list is the group position.
     */
    private List<String> parant = new ArrayList<>();
    private LayoutInflater inflater;
    private List<ClinkBloodMeasureBean> measureBeans;
    private BaseActivity context;

    public HRExpandableListAdapter(BaseActivity context, List<ClinkBloodMeasureBean>
            measureBeans) {
        inflater = context.getLayoutInflater();
        this.context = context;
        this.measureBeans = measureBeans;
        // A null list leaves both collections empty, so getGroupCount returns 0.
        if (measureBeans != null) {
            for (ClinkBloodMeasureBean bean : measureBeans) {
                // The pattern ends with a space, so every key, and the group header built from it,
                // is year-month-day followed by a trailing space, formatted in the default time
                // zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
                String date_str = sdf.format(bean.getDate());
                // Only the first bean of a day adds a parant entry, and later beans join that
                // day's list. A bean already in the list (by equals) is skipped, so duplicates in
                // the input appear once.
                if (map.containsKey(date_str)) {
                    List<ClinkBloodMeasureBean> temp_list = map.get(date_str);
                    if (!temp_list.contains(bean)) {
                        if (temp_list == null) {
                            temp_list = new ArrayList<ClinkBloodMeasureBean>();
                        }
                        temp_list.add(bean);
                        map.put(date_str, temp_list);
                    }
                } else {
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
        // Resolves the day key by position, then indexes that day's list. Positions out of range
        // throw.
        return map.get(parant.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the child positions themselves, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean
            isLastChild, View convertView,
                             ViewGroup parent) {
        ViewChildHolder holder = null;
        // A recycled view is reused only if it carries a tag. Otherwise a new row is inflated and
        // its TextViews are looked up.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.clink_blood_hr_child, null);
            holder.tv_date = (TextView)
                    convertView.findViewById(R.id.tv_time);
            holder.tv_blood_pressure_status = (TextView)
                    convertView.findViewById(R.id.tv_blood_pressure_status);
            holder.tv_high_blood_pressure = (TextView)
                    convertView.findViewById(R.id.tv_high_blood_pressure);
            holder.tv_low_blood_pressure = (TextView)
                    convertView.findViewById(R.id.tv_low_blood_pressure);
            holder.tv_heart_rate = (TextView)
                    convertView.findViewById(R.id.tv_heart_rate);
        } else {
            holder = (ViewChildHolder) convertView.getTag();
        }
        ClinkBloodMeasureBean bean = map.get(parant.get(groupPosition)).get(childPosition);
        // Only hour and minute are shown, because the day is already in the group header.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time_str = sdf.format(bean.getDate());
        holder.tv_date.setText(time_str);
        int high_pressure = bean.getHigh_pressure();
        int low_pressure = bean.getLow_pressure();
        holder.tv_high_blood_pressure.setText("高压\t" + high_pressure + "mmHg");
        holder.tv_low_blood_pressure.setText("低压\t" + low_pressure + "mmHg");
        holder.tv_heart_rate.setText("心率\t" + bean.getBeatNum() + "次/分钟");

        int High_SeriousLevel = 0;
        int Low_SeriousLevel = 0;
        int Level = 0;

        // The high reading is graded 1–6 at thresholds of 120, 130, 140, 160 and 180. For example,
        // 150 fails the 180 and 160 tests and passes 140, giving 4.
        if (high_pressure >= 180) {
            High_SeriousLevel = 6;
        } else if (high_pressure >= 160) {
            High_SeriousLevel = 5;
        } else if (high_pressure >= 140) {
            High_SeriousLevel = 4;
        } else if (high_pressure >= 130) {
            High_SeriousLevel = 3;
        } else if (high_pressure >= 120) {
            High_SeriousLevel = 2;
        } else {
            High_SeriousLevel = 1;
        }

        // The low reading is graded 1–6 at thresholds of 80, 85, 90, 100 and 110. For example, 85
        // gives 3.
        if (low_pressure >= 110) {
            Low_SeriousLevel = 6;
        } else if (low_pressure >= 100) {
            Low_SeriousLevel = 5;
        } else if (low_pressure >= 90) {
            Low_SeriousLevel = 4;
        } else if (low_pressure >= 85) {
            Low_SeriousLevel = 3;
        } else if (low_pressure >= 80) {
            Low_SeriousLevel = 2;
        } else {
            Low_SeriousLevel = 1;
        }

        // Level is the larger of the two grades, and equal grades give that grade. For a reading
        // of 150/85 this is max(4, 3) = 4.
        if (High_SeriousLevel > Low_SeriousLevel) {
            Level = High_SeriousLevel;
        } else if (High_SeriousLevel < Low_SeriousLevel) {
            Level = Low_SeriousLevel;
        } else {
            Level = Low_SeriousLevel;
        }

        // Each level selects its own status string. Levels 2 and 1 share the same colour. Level is
        // always between 1 and 6 here, so the final else handles level 1.
        if (Level == 6) {
            holder.tv_blood_pressure_status.setText(context.getString(R.string.blood_pressure_statustext6));
            holder.tv_blood_pressure_status.setTextColor(context.getResources().getColor(R.color.color_ed563d));
        } else if (Level == 5) {
            holder.tv_blood_pressure_status.setText(context.getString(R.string.blood_pressure_statustext5));
            holder.tv_blood_pressure_status.setTextColor(context.getResources().getColor(R.color.color_fa8b2f));
        } else if (Level == 4) {
            holder.tv_blood_pressure_status.setText(context.getString(R.string.blood_pressure_statustext4));
            holder.tv_blood_pressure_status.setTextColor(context.getResources().getColor(R.color.color_fbd32d));
        } else if (Level == 3) {
            holder.tv_blood_pressure_status.setText(context.getString(R.string.blood_pressure_statustext3));
            holder.tv_blood_pressure_status.setTextColor(context.getResources().getColor(R.color.color_bfd833));
        } else if (Level == 2) {
            holder.tv_blood_pressure_status.setText(context.getString(R.string.blood_pressure_statustext2));
            holder.tv_blood_pressure_status.setTextColor(context.getResources().getColor(R.color.color_89d838));
        } else {
            holder.tv_blood_pressure_status.setText(context.getString(R.string.blood_pressure_statustext1));
            holder.tv_blood_pressure_status.setTextColor(context.getResources().getColor(R.color.color_89d838));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of beans stored for that day.
        return map.get(parant.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the day's bean list, not its key string.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.clink_blood_hr_group, null);
            holder.tv_date = (TextView)
                    convertView.findViewById(R.id.tv_date);
        } else {
            holder = (ViewGroupHolder) convertView.getTag();
        }
        // The header shows the raw day key, trailing space included.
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
        public TextView tv_high_blood_pressure;
        public TextView tv_low_blood_pressure;
        public TextView tv_heart_rate;
    }

    private static class ViewGroupHolder {
        TextView tv_date;
    }

}
