/*
 * Shows a list of MeasurementsInfo entries, each drawn either as a blood pressure reading or as a
 * temperature reading in the same row layout. setData swaps the list and refreshes the view.
 * getView reuses rows through a ViewHolder kept in the view's tag, chooses the section from which
 * values are non-zero, and grades the reading into a status text and colours. Because rows are
 * reused, each branch sets the visibility of both sections and every colour it relies on.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.MeasurementsInfo;

import java.text.DecimalFormat;
import java.util.List;

public class MeasurementAdapter extends BaseAdapter {
    private Context context;
    private List<MeasurementsInfo> datas;

    public MeasurementAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list itself and notifies observers so the ListView rebuilds its rows;
     * passing null leaves an empty list.
     */
    public void setData(List<MeasurementsInfo> list) {
        this.datas = list;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Null data counts as empty, so the adapter can be attached before setData is called.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public MeasurementsInfo getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.measurement_child, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            // Captured right after inflation, before any colour is applied, so it holds the
            // layout's own colours; the temperature branch restores them on reused rows.
            viewHolder.tv_status_default = viewHolder.tv_status.getTextColors();
            viewHolder.tv_pressure = (TextView) view.findViewById(R.id.tv_pressure);
            viewHolder.tv_heartRate = (TextView) view.findViewById(R.id.tv_heartRate);
            viewHolder.tv_pressure_unit = (TextView) view.findViewById(R.id.tv_pressure_unit);
            viewHolder.tv_heartRate_unit = (TextView) view.findViewById(R.id.tv_heartRate_unit);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_from = (TextView) view.findViewById(R.id.tv_from);
            viewHolder.tv_tempr = (TextView) view.findViewById(R.id.tv_tempr);
            viewHolder.tv_tempr_unti = (TextView) view.findViewById(R.id.tv_tempr_unti);
            viewHolder.linear_blood = (LinearLayout) view.findViewById(R.id.linear_blood);
            viewHolder.linear_tempr = (LinearLayout) view.findViewById(R.id.linear_tempr);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MeasurementsInfo mData = getItem(i);

        int High_SeriousLevel = 0;//收缩压 危症程度
        int Low_SeriousLevel = 0; //舒张压 危症程度
        int Level = 0;
        // A row counts as blood pressure only when systolic, diastolic and heart rate are all
        // non-zero and the temperature is zero. Every other row takes the temperature branch,
        // including one with all four values zero.
        if (mData.getDBP() != 0 && mData.getSBP() != 0 && mData.getHeartRate() != 0 && mData.getTemp() == 0) {//血压
            viewHolder.linear_blood.setVisibility(View.VISIBLE);
            viewHolder.linear_tempr.setVisibility(View.GONE);
            viewHolder.tv_name.setText(mData.getName());
            // Grades systolic pressure from 1 to 6 at the bounds 120, 130, 140, 160 and 180, each
            // inclusive; for example 135 gives 3.
            if (mData.getSBP() >= 180) {
                High_SeriousLevel = 6;
            } else if (mData.getSBP() >= 160) {
                High_SeriousLevel = 5;
            } else if (mData.getSBP() >= 140) {
                High_SeriousLevel = 4;
            } else if (mData.getSBP() >= 130) {
                High_SeriousLevel = 3;
            } else if (mData.getSBP() >= 120) {
                High_SeriousLevel = 2;
            } else {
                High_SeriousLevel = 1;
            }


            // Grades diastolic pressure the same way at 80, 85, 90, 100 and 110; for example 92
            // gives 4.
            if (mData.getDBP() >= 110) {
                Low_SeriousLevel = 6;
            } else if (mData.getDBP() >= 100) {
                Low_SeriousLevel = 5;
            } else if (mData.getDBP() >= 90) {
                Low_SeriousLevel = 4;
            } else if (mData.getDBP() >= 85) {
                Low_SeriousLevel = 3;
            } else if (mData.getDBP() >= 80) {
                Low_SeriousLevel = 2;
            } else {
                Low_SeriousLevel = 1;
            }

            // Level takes the higher of the two grades, and the last branch covers equal grades.
            // With systolic 135 (grade 3) and diastolic 92 (grade 4), Level is 4 and the row shows
            // statustext4.
            if (High_SeriousLevel > Low_SeriousLevel) {
                Level = High_SeriousLevel;
            } else if (High_SeriousLevel < Low_SeriousLevel) {
                Level = Low_SeriousLevel;
            } else {
                Level = Low_SeriousLevel;
            }

            // Each level sets both text and colour, so a reused row never keeps the previous
            // colour; levels 1 and 2 share one colour.
            if (Level == 6) {
                viewHolder.tv_status.setText(context.getString(R.string.blood_pressure_statustext6));
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.color_ed563d));
            } else if (Level == 5) {
                viewHolder.tv_status.setText(context.getString(R.string.blood_pressure_statustext5));
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.color_fa8b2f));

            } else if (Level == 4) {
                viewHolder.tv_status.setText(context.getString(R.string.blood_pressure_statustext4));
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.color_fbd32d));

            } else if (Level == 3) {
                viewHolder.tv_status.setText(context.getString(R.string.blood_pressure_statustext3));
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.color_bfd833));

            } else if (Level == 2) {

                viewHolder.tv_status.setText(context.getString(R.string.blood_pressure_statustext2));
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.color_89d838));
            } else {
                viewHolder.tv_status.setText(context.getString(R.string.blood_pressure_statustext1));
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.color_89d838));
            }
            viewHolder.tv_pressure.setText(mData.getSBP() + "/" + mData.getDBP());
            viewHolder.tv_pressure_unit.setText(" (mmHg)");
            viewHolder.tv_heartRate.setText(mData.getHeartRate() + "");
            viewHolder.tv_heartRate_unit.setText(" (次/分钟)");
            viewHolder.tv_time.setText(mData.getDate());
            // The source label is hidden when no device name is set and shown again otherwise,
            // because reused rows keep their visibility.
            if (mData.getDeviceName() == null) {
                viewHolder.tv_from.setVisibility(View.GONE);
            } else {
                viewHolder.tv_from.setVisibility(View.VISIBLE);
                viewHolder.tv_from.setText("来自:" + mData.getDeviceName());
            }


        } else {//体温
            viewHolder.linear_blood.setVisibility(View.GONE);
            viewHolder.linear_tempr.setVisibility(View.VISIBLE);
            double tempr = mData.getTemp();
            // The pattern keeps one decimal place and prints no digit before the point when the
            // integer part is zero, so 36.0 shows 36.0 and 0.5 shows .5.
            DecimalFormat df = new DecimalFormat("#.0");
            viewHolder.tv_tempr.setText(df.format(tempr));
            viewHolder.tv_time.setText(mData.getDate());
            if (mData.getDeviceName() == null) {
                viewHolder.tv_from.setVisibility(View.GONE);
            } else {
                viewHolder.tv_from.setVisibility(View.VISIBLE);
                viewHolder.tv_from.setText("来自:" + mData.getDeviceName());
            }
            viewHolder.tv_name.setText(mData.getName());

            String mStatusText = "";
            // The top band is strictly above 41, while the lower bands include their bounds. For
            // example, 41.0 gives "高热". Only this band sets a warning status text colour, and the
            // other bands use the view's default colour from the layout.
            viewHolder.tv_status.setTextColor(viewHolder.tv_status_default);
            if (mData.getTemp() > 41) {
                mStatusText = "超高热";
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.color_fa8b2f));
            } else if (mData.getTemp() >= 39.1) {
                mStatusText = "高热";
            } else if (mData.getTemp() >= 38.1) {
                mStatusText = "中度发热";
            } else if (mData.getTemp() >= 37.5) {
                mStatusText = "低热";
            } else if (mData.getTemp() >= 36.0) {
                mStatusText = "正常体温";
            } else if (mData.getTemp() >= 35.0) {
                mStatusText = "正常偏低";
            } else {
                mStatusText = "体温过低";
            }


            // The number's colour uses its own thresholds: above 37.4 takes the first colour, 36
            // up to 37.4 the second, and lower values the third. For example, 37.45 takes the
            // first colour while its status text still falls in the band starting at 36.0.
            if (mData.getTemp() > 37.4) {
                viewHolder.tv_tempr.setTextColor(0xffee2020);
                viewHolder.tv_tempr_unti.setTextColor(0xffee2020);
            } else if (mData.getTemp() >= 36) {
                viewHolder.tv_tempr.setTextColor(0xff65dd60);
                viewHolder.tv_tempr_unti.setTextColor(0xff65dd60);
            } else {
                viewHolder.tv_tempr.setTextColor(0xff494949);
                viewHolder.tv_tempr_unti.setTextColor(0xff494949);
            }
            // The status text is applied after all colour changes, and every band sets it, so no
            // earlier row's text remains.
            viewHolder.tv_status.setText(mStatusText);
        }


        return view;
    }


    /**
     * Holds the views looked up once per inflated row, plus the status view's initial colours.
     */
    private static class ViewHolder {
        LinearLayout linear_blood, linear_tempr;
        TextView tv_name, tv_status, tv_pressure, tv_heartRate, tv_pressure_unit,
                tv_heartRate_unit, tv_time, tv_from, tv_tempr, tv_tempr_unti;
        ColorStateList tv_status_default;
    }
}
