/*
 * Adapts a list of TZRecordBean entries for a ListView, where each entry is either a date header
 * or a weight measurement. Rows are reused through convertView, with a ViewHolder stored in the
 * view's tag. A reused row keeps the state of its last item, so getView sets the visibility of
 * every section on each call. Measurement rows show the time of day, BMI and weight, with status
 * text and backgrounds taken from TZUnit, and hide those status labels outside an age range.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.TZRecordBean;
import cn.aldevia.tianji3.utils.TZUnit;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordTzListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, which getCount and getView
     * then read directly.
     */
    private List<TZRecordBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public HistoryRecordTzListAdapter(List<TZRecordBean> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params to the
            // row without adding it; ListView adds the row itself.
            convertView = inflater.inflate(R.layout.history_record_tz_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TZRecordBean item = list.get(position);
        if (item.isGroup()) {
            viewHolder.linearGourp.setVisibility(View.VISIBLE);
            viewHolder.layoutContent.setVisibility(View.GONE);
            // Headers hide the divider together with the content, and record rows show it again.
            viewHolder.divide.setVisibility(View.GONE);
            viewHolder.tvGroupTitle.setText(item.getDate());
        } else {
            viewHolder.linearGourp.setVisibility(View.GONE);
            viewHolder.divide.setVisibility(View.VISIBLE);
            viewHolder.layoutContent.setVisibility(View.VISIBLE);

            String measuretime = item.getMeasure_time();
            // Takes the second space-separated part and keeps its first five characters, so a
            // measure time whose time part is 08:30:15 shows 08:30. A value with no space, or a
            // time part shorter than five characters, throws.
            viewHolder.tvTime.setText(measuretime.split(" ")[1].substring(0, 5));
            double bmi = item.getBmi();
            viewHolder.tvBmi.setText(bmi + "");
            double weight = item.getWeight();
            viewHolder.tvWeight.setText(weight + "kg");
            viewHolder.tvBmiStatus.setText(TZUnit.getBMIStatus(bmi, context));
            viewHolder.tvBmiStatus.setBackgroundResource(TZUnit.getBMIColor(bmi, context));
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so such
            // a height stays 0 and is passed to TZUnit as 0.
            int height = 0;
            try {
                height = Integer.parseInt(item.getHeight());
            } catch (NumberFormatException e) {
            }

            viewHolder.tvWeightStatus.setText(TZUnit.getWeightStatus(weight, context, height));
            viewHolder.tvWeightStatus.setBackgroundResource(TZUnit.getWeightColor(weight, context, height));

            int age = 0;
            try {
                age = Integer.parseInt(item.getAge());
            } catch (NumberFormatException e) {

            }

            // Only ages 18 to 79 show the two status labels, and an age that failed to parse
            // counts as 0 and hides them. INVISIBLE keeps their space in the row, unlike GONE.
            if (age > 17 && age < 80) {
                viewHolder.tvBmiStatus.setVisibility(View.VISIBLE);
                viewHolder.tvWeightStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvBmiStatus.setVisibility(View.INVISIBLE);
                viewHolder.tvWeightStatus.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through the matching $$ViewBinder class, so the fields
     * must stay non-private and each id must exist in history_record_tz_item.
     */
    static
    class ViewHolder {
        @Bind(R.id.tv_group_title)
        TextView tvGroupTitle;
        @Bind(R.id.linear_gourp)
        LinearLayout linearGourp;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_bmi)
        TextView tvBmi;
        @Bind(R.id.tv_bmi_status)
        TextView tvBmiStatus;
        @Bind(R.id.tv_weight)
        TextView tvWeight;
        @Bind(R.id.tv_weight_status)
        TextView tvWeightStatus;
        @Bind(R.id.layout_content)
        LinearLayout layoutContent;
        @Bind(R.id.divide)
        View divide;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
