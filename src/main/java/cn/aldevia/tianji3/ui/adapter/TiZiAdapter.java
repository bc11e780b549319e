/*
 * Feeds an expandable list of body measurements. Each group row shows one TzBean.JBean's name,
 * value with unit, icon and a coloured status label, and each group has exactly one child that
 * draws a banded scale in a MyTzStatusView. Both view methods switch on the bean's type and choose
 * thresholds by sex, by age for type 12, and by the weight from setWeight for type 10.
 * getGroupView calls a getStatus overload, which writes the shared status and color fields, and
 * then reads them to fill the label. Rows are recycled through holders kept in each view's tag.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.TzBean;
import cn.aldevia.tianji3.ui.view.MyTzStatusView;

import java.util.ArrayList;
import java.util.List;

public class TiZiAdapter extends BaseExpandableListAdapter {

    /**
     * Created once from the constructor's context and reused to inflate both the group layout and
     * the child layout.
     */
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty default with the caller's list, which is read directly,
     * so that list's size and order define the groups.
     */
    private List<TzBean.JBean> parentList = new ArrayList<>();
    private Context context;
    /**
     * Compared with "女" to choose between two threshold sets. Any other value, including null,
     * takes the other branch, because equals is called on the literal.
     */
    private String sex;
    /**
     * Shows the status label only for ages 18 to 79. For type 12 it also picks one of four age
     * bands: up to 29, 30 to 49, 50 to 69, and 70 or over.
     */
    private int age;
    /**
     * Stays 0.0 until setWeight is called. At 0.0, type 10 falls into the lowest weight band for
     * either sex.
     */
    private double weight;
    /**
     * Scratch result of getStatus, read back by getGroupView straight after its switch. It holds
     * only the most recently classified row's text.
     */
    private String status;
    /**
     * Drawable id for the label background, set alongside status. The default case sets it to 0,
     * and setBackgroundResource(0) removes the background.
     */
    private int color;

    /**
     * Sex and age are fixed for the adapter's lifetime. Only weight can be changed later.
     */
    public TiZiAdapter(List<TzBean.JBean> parentList, Context context, String sex, int age) {
        this.parentList = parentList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sex = sex;
        this.age = age;
    }

    /**
     * Affects only type 10 thresholds, in both group and child rows. Rows already on screen keep
     * their old band until they are bound again.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: the scale view for the same bean.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child's item is the group's own bean, because the single child shows the same
        // measurement as a scale.
        return parentList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group, the only position asked for is 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are list positions, so they shift when the list changes. Returning false tells the
        // list not to rely on them across changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder = null;
        if (convertView == null) {
            // Passing parent with false lets the row's layout parameters resolve against the list
            // without attaching the row here; the list attaches it itself.
            convertView = inflater.inflate(R.layout.view_tizi_parent_item, parent, false);
            holder = new ParentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast holds because each row inflated by this method is tagged with a
            // ParentViewHolder.
            holder = (ParentViewHolder) convertView.getTag();
        }
        // The group's bean supplies the name, the value and the type that drives the switch.
        TzBean.JBean jBean = parentList.get(groupPosition);
        holder.tvName.setText(jBean.getName());
        int iconId = 0;
        String valueStr = "";
        if (age > 17 && age < 80) {
            holder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }
        // Each case sets the unit suffix and icon, then calls getStatus with that measure's
        // thresholds, labels and colours. Types 4, 5 and 6 use the four-band overload; types 7, 9,
        // 10, 11 and 12 use the three-band one.
        switch (jBean.getType()) {
            case 4://脂肪率
                iconId = R.mipmap.ic_body_fat_rate;
                valueStr = "%";
                if ("女".equals(sex)) {
                    // Example: a value of 25 against 21/31/36 is not below 21 but is at most 31,
                    // so the label gets the standard text on green. A value of 36.5 exceeds 36 and
                    // gets the serious_high text on red.
                    getStatus(jBean.getValue(), 21, context.getString(R.string.low), R.drawable.tz_status_blue, 31, context.getString(R.string.standard), R.drawable.tz_status_green, 36, context.getString(R.string.high), R.drawable.tz_status_orange, 100, context.getString(R.string.serious_high), R.drawable.tz_status_red , groupPosition);
                } else {
                    getStatus(jBean.getValue(), 11, context.getString(R.string.low), R.drawable.tz_status_blue, 21, context.getString(R.string.standard), R.drawable.tz_status_green, 26, context.getString(R.string.high), R.drawable.tz_status_orange, 100, context.getString(R.string.serious_high), R.drawable.tz_status_red , groupPosition);
                }
                break;
            case 5://皮下脂肪率
                iconId = R.mipmap.ic_subcutaneous_fat_rate;
                valueStr = "%";
                if ("女".equals(sex)) {
                    // Only the first threshold is strict. A value of exactly 18.5 is not below
                    // 18.5, so it lands in the second band, achieve.
                    getStatus(jBean.getValue(), 18.5, context.getString(R.string.good), R.drawable.tz_status_blue, 26.7, context.getString(R.string.achieve), R.drawable.tz_status_green, 30.8, context.getString(R.string.high), R.drawable.tz_status_orange, 50, context.getString(R.string.serious_high), R.drawable.tz_status_red , groupPosition);
                } else {
                    getStatus(jBean.getValue(), 8.6, context.getString(R.string.good), R.drawable.tz_status_blue, 16.7, context.getString(R.string.achieve), R.drawable.tz_status_green, 20.7, context.getString(R.string.high), R.drawable.tz_status_orange, 50, context.getString(R.string.serious_high), R.drawable.tz_status_red , groupPosition);
                }
                break;
            case 6://内脏脂肪等级
                iconId = R.mipmap.ic_visceral_fat_grade;
                valueStr = "";
                // Both sexes share these thresholds. For example, 9 is at most 9 and is labelled
                // achieve, while 10 exceeds 9 but not 14 and is labelled high.
                getStatus(jBean.getValue(), 8, context.getString(R.string.good), R.drawable.tz_status_deep_green, 9, context.getString(R.string.achieve), R.drawable.tz_status_green, 14, context.getString(R.string.high), R.drawable.tz_status_orange, 50, context.getString(R.string.serious_over_standard), R.drawable.tz_status_red, groupPosition);
                break;
            case 7://水分
                iconId = R.mipmap.ic_body_water_fraction;
                valueStr = "%";
                if ("女".equals(sex)) {
                    // Three bands: below 45 is low, 45 to 60 is standard, and anything above 60
                    // takes the third band whatever its size.
                    getStatus(jBean.getValue(), 45, context.getString(R.string.low), R.drawable.tz_status_blue, 60, context.getString(R.string.standard), R.drawable.tz_status_green, 100, context.getString(R.string.full), R.drawable.tz_status_deep_green , groupPosition);
                } else {
                    getStatus(jBean.getValue(), 55, context.getString(R.string.low), R.drawable.tz_status_blue, 65, context.getString(R.string.standard), R.drawable.tz_status_green, 100, context.getString(R.string.full), R.drawable.tz_status_deep_green , groupPosition);
                }
                break;
            case 9://肌肉率
                iconId = R.mipmap.ic_skeletal_muscle_rate;
                valueStr = "%";
                if ("女".equals(sex)) {
                    // Example: 45 is not below 40 and is above 50? No; 45 is at most 50, so it is
                    // labelled achieve. Only values above 50 reach the full band.
                    getStatus(jBean.getValue(), 40, context.getString(R.string.low), R.drawable.tz_status_blue,50, context.getString(R.string.achieve), R.drawable.tz_status_green, 100, context.getString(R.string.full), R.drawable.tz_status_deep_green , groupPosition);
                } else {
                    getStatus(jBean.getValue(), 49, context.getString(R.string.low), R.drawable.tz_status_blue, 59, context.getString(R.string.achieve), R.drawable.tz_status_green, 100, context.getString(R.string.full), R.drawable.tz_status_deep_green , groupPosition);
                }
                break;
            case 10://骨量
                iconId = R.mipmap.ic_bone_mass;
                valueStr = "kg";
                if ("女".equals(sex)) {
                    // The stored weight picks the threshold pair. For example, 50 is above 45 but
                    // at most 60, so 1.98/2.42 apply, and a bone value of 2.0 is then labelled
                    // achieve.
                    if (weight <= 45) {
                        getStatus(jBean.getValue(), 1.62, context.getString(R.string.low), R.drawable.tz_status_blue, 1.98, context.getString(R.string.achieve), R.drawable.tz_status_green, 10, context.getString(R.string.full), R.drawable.tz_status_deep_green , groupPosition);
                    } else if (weight <= 60) {
                        getStatus(jBean.getValue(), 1.98, context.getString(R.string.low), R.drawable.tz_status_blue, 2.42, context.getString(R.string.achieve), R.drawable.tz_status_green, 10, context.getString(R.string.full), R.drawable.tz_status_deep_green , groupPosition);
                    } else {
                        getStatus(jBean.getValue(), 2.25, context.getString(R.string.low), R.drawable.tz_status_blue, 2.75, context.getString(R.string.achieve), R.drawable.tz_status_green, 10, context.getString(R.string.full), R.drawable.tz_status_deep_green , groupPosition);
                    }
                } else {
                    // Men use weight cut-offs of 60 and 75. The male band up to 60 reuses the pair
                    // of the heaviest female band.
                    if (weight <= 60) {
                        getStatus(jBean.getValue(), 2.25, context.getString(R.string.low), R.drawable.tz_status_blue, 2.75, context.getString(R.string.achieve), R.drawable.tz_status_green, 10, context.getString(R.string.full), R.drawable.tz_status_deep_green , groupPosition);
                    } else if (weight <= 75) {
                        getStatus(jBean.getValue(), 2.61, context.getString(R.string.low), R.drawable.tz_status_blue, 3.19, context.getString(R.string.achieve), R.drawable.tz_status_green, 10, context.getString(R.string.full), R.drawable.tz_status_deep_green , groupPosition);
                    } else {
                        getStatus(jBean.getValue(), 2.88, context.getString(R.string.low), R.drawable.tz_status_blue, 3.52, context.getString(R.string.achieve), R.drawable.tz_status_green, 10, context.getString(R.string.full), R.drawable.tz_status_deep_green , groupPosition);
                    }
                }
                break;
            case 11://蛋白质
                iconId = R.mipmap.ic_protein;
                valueStr = "%";
                if ("女".equals(sex)) {
                    getStatus(jBean.getValue(), 14, context.getString(R.string.low), R.drawable.tz_status_blue, 16, context.getString(R.string.standard), R.drawable.tz_status_green, 50, context.getString(R.string.full), R.drawable.tz_status_deep_green , groupPosition);
                } else {
                    getStatus(jBean.getValue(), 16, context.getString(R.string.low), R.drawable.tz_status_blue, 18, context.getString(R.string.standard), R.drawable.tz_status_green, 50, context.getString(R.string.full), R.drawable.tz_status_deep_green , groupPosition);
                }
                break;
            case 12:
                iconId = R.mipmap.ic_basal_metabolic_rate;
                valueStr = "kcal";
                // The age bands are tested in ascending order, so each test implies the earlier
                // ones failed. For example, 35 fails <= 29 and matches <= 49.
                if (age <= 29) {
                    if ("女".equals(sex)) {
                        // Example: 1200 for a woman aged 25 is not below 968 and is at most 1452,
                        // so it is labelled achieve. Anything above 1452 is labelled good.
                        getStatus(jBean.getValue(), 968, context.getString(R.string.low), R.drawable.tz_status_blue, 1452, context.getString(R.string.achieve), R.drawable.tz_status_green, 3000, context.getString(R.string.good), R.drawable.tz_status_deep_green , groupPosition);
                    } else {
                        getStatus(jBean.getValue(), 1240, context.getString(R.string.low), R.drawable.tz_status_blue, 1860, context.getString(R.string.achieve), R.drawable.tz_status_green, 3000, context.getString(R.string.good), R.drawable.tz_status_deep_green , groupPosition);
                    }
                } else if (age <= 49) {
                    if ("女".equals(sex)) {
                        getStatus(jBean.getValue(), 936, context.getString(R.string.low), R.drawable.tz_status_blue, 1404, context.getString(R.string.achieve), R.drawable.tz_status_green, 3000, context.getString(R.string.good), R.drawable.tz_status_deep_green , groupPosition);
                    } else {
                        getStatus(jBean.getValue(), 1200, context.getString(R.string.low), R.drawable.tz_status_blue, 1800, context.getString(R.string.achieve), R.drawable.tz_status_green, 3000, context.getString(R.string.good), R.drawable.tz_status_deep_green , groupPosition);
                    }
                } else if (age <= 69) {
                    if ("女".equals(sex)) {
                        getStatus(jBean.getValue(), 888, context.getString(R.string.low), R.drawable.tz_status_blue, 1332, context.getString(R.string.achieve), R.drawable.tz_status_green, 3000, context.getString(R.string.good), R.drawable.tz_status_deep_green , groupPosition);
                    } else {
                        getStatus(jBean.getValue(), 1080, context.getString(R.string.low), R.drawable.tz_status_blue, 1620, context.getString(R.string.achieve), R.drawable.tz_status_green, 3000, context.getString(R.string.good), R.drawable.tz_status_deep_green , groupPosition);
                    }
                } else {
                    if ("女".equals(sex)) {
                        getStatus(jBean.getValue(), 808, context.getString(R.string.low), R.drawable.tz_status_blue, 1212, context.getString(R.string.achieve), R.drawable.tz_status_green, 3000, context.getString(R.string.good), R.drawable.tz_status_deep_green , groupPosition);
                    } else {
                        getStatus(jBean.getValue(), 976, context.getString(R.string.low), R.drawable.tz_status_blue, 1464, context.getString(R.string.achieve), R.drawable.tz_status_green, 3000, context.getString(R.string.good), R.drawable.tz_status_deep_green , groupPosition);
                    }
                }
                break;
            // Unknown types get no unit, the launcher icon, an empty label and colour 0. This
            // reset stops the previous row's status and colour from carrying into this row.
            default:
                valueStr = "";
                iconId = R.mipmap.ic_launcher;
                status = "";
                color = 0;
                break;
        }
        // A value of exactly 0 counts as no reading. Dashes replace the number, and the label is
        // hidden with INVISIBLE, which keeps its space.
        if (jBean.getValue() == 0) {
            holder.tvValue.setText("--");
            holder.tvStatus.setVisibility(View.INVISIBLE);
        } else {
            // The number is printed in Java's default string form for its type, followed by the
            // unit chosen in the switch.
            holder.tvValue.setText(jBean.getValue() + valueStr);
            // Visibility is re-applied here because a recycled row may have been left INVISIBLE by
            // the zero branch. For non-zero values, the age rule decides.
            holder.tvStatus.setVisibility(age > 17 && age < 80 ? View.VISIBLE : View.GONE);
            holder.tvStatus.setText(status);
            // Reads the colour written by getStatus or by the default reset, so this must run
            // after the switch.
            holder.tvStatus.setBackgroundResource(color);
        }
        // The icon is set after the switch, so a recycled row always shows the icon for its
        // current type.
        holder.ivPic.setImageResource(iconId);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_tizi_child_item, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        TzBean.JBean jBean = parentList.get(groupPosition);
        // Each case's thresholds repeat those in getGroupView for the same type, so the scale and
        // the group label agree. Changing one means changing the other.
        switch (jBean.getType()) {
            case 4://脂肪率
                holder.tzStatusView.setNumber(4);
                if ("女".equals(sex)) {
                    holder.tzStatusView.setTop(21, 31, 36, 100);
                } else {
                    holder.tzStatusView.setTop(11, 21, 26, 100);
                }
                holder.tzStatusView.setStatus(context.getString(R.string.low), context.getString(R.string.standard), context.getString(R.string.high), context.getString(R.string.serious_high));
                holder.tzStatusView.setBackgroundRes(R.drawable.tz_left_blue, R.drawable.tz_middle_green, R.drawable.tz_middle_orange, R.drawable.tz_right_red);
                // setResult receives the raw value together with one description per band, in the
                // same order as the labels and backgrounds.
                holder.tzStatusView.setResult(jBean.getValue(), context.getString(R.string.tz_low), context.getString(R.string.tz_standard), context.getString(R.string.tz_high), context.getString(R.string.tz_serious_high));
                break;
            case 5://皮下脂肪率
                holder.tzStatusView.setNumber(4);
                if ("女".equals(sex)) {
                    holder.tzStatusView.setTop(18.5, 26.7, 30.8, 50);
                } else {
                    holder.tzStatusView.setTop(8.6, 16.7, 20.7, 50);
                }
                holder.tzStatusView.setStatus(context.getString(R.string.good), context.getString(R.string.achieve), context.getString(R.string.high), context.getString(R.string.serious_high));
                holder.tzStatusView.setBackgroundRes(R.drawable.tz_left_blue, R.drawable.tz_middle_green, R.drawable.tz_middle_orange, R.drawable.tz_right_red);
                holder.tzStatusView.setResult(jBean.getValue(), context.getString(R.string.subcutaneous_fat_good), context.getString(R.string.subcutaneous_fat_achieve), context.getString(R.string.subcutaneous_fat_high), context.getString(R.string.subcutaneous_fat_serious_high));
                break;
            case 6://内脏脂肪等级
                holder.tzStatusView.setNumber(4);
                holder.tzStatusView.setTop(8, 9, 14, 50);
                holder.tzStatusView.setStatus(context.getString(R.string.good), context.getString(R.string.achieve), context.getString(R.string.high), context.getString(R.string.serious_over_standard));
                holder.tzStatusView.setBackgroundRes(R.drawable.tz_left_deep_green, R.drawable.tz_middle_green, R.drawable.tz_middle_orange, R.drawable.tz_right_red);
                holder.tzStatusView.setResult(jBean.getValue(), context.getString(R.string.gut_good), context.getString(R.string.gut_achieve), context.getString(R.string.gut_high), context.getString(R.string.gut_serious_over_standard));
                break;
            case 7://水分
                // Types 7, 9, 10, 11 and 12 pass three values to each call after setNumber(3).
                // Types 4, 5 and 6 pass four.
                holder.tzStatusView.setNumber(3);
                if ("女".equals(sex)) {
                    holder.tzStatusView.setTop(45, 60, 100);
                } else {
                    holder.tzStatusView.setTop(55, 65, 100);
                }
                holder.tzStatusView.setStatus(context.getString(R.string.low), context.getString(R.string.standard), context.getString(R.string.full));
                holder.tzStatusView.setBackgroundRes(R.drawable.tz_left_blue, R.drawable.tz_middle_green, R.drawable.tz_right_deep_green);
                holder.tzStatusView.setResult(jBean.getValue(), context.getString(R.string.water_low), context.getString(R.string.water_standard), context.getString(R.string.water_high));
                break;
            case 9://肌肉率
                holder.tzStatusView.setNumber(3);
                if ("女".equals(sex)) {
                    holder.tzStatusView.setTop(40, 50, 100);
                } else {
                    holder.tzStatusView.setTop(49, 59, 100);
                }
                holder.tzStatusView.setStatus(context.getString(R.string.low), context.getString(R.string.achieve), context.getString(R.string.full));
                holder.tzStatusView.setBackgroundRes(R.drawable.tz_left_blue, R.drawable.tz_middle_green, R.drawable.tz_right_deep_green);
                holder.tzStatusView.setResult(jBean.getValue(), context.getString(R.string.muscle_low), context.getString(R.string.muscle_achieve), context.getString(R.string.muscle_good));
                break;
            case 10://骨量
                holder.tzStatusView.setNumber(3);
                if ("女".equals(sex)) {
                    // These weight cut-offs mirror getGroupView, so setWeight must be called
                    // before binding for the scale to match the label.
                    if (weight <= 45) {
                        holder.tzStatusView.setTop(1.62, 1.98, 10);
                    } else if (weight <= 60) {
                        holder.tzStatusView.setTop(1.98, 2.42, 10);
                    } else {
                        holder.tzStatusView.setTop(2.25, 2.75, 10);
                    }
                } else {
                    if (weight <= 60) {
                        holder.tzStatusView.setTop(2.25, 2.75, 10);
                    } else if (weight <= 75) {
                        holder.tzStatusView.setTop(2.61, 3.19, 10);
                    } else {
                        holder.tzStatusView.setTop(2.88, 3.52, 10);
                    }
                }
                holder.tzStatusView.setStatus(context.getString(R.string.low), context.getString(R.string.achieve), context.getString(R.string.full));
                holder.tzStatusView.setResult(jBean.getValue(), context.getString(R.string.bone_low), context.getString(R.string.bone_achieve), context.getString(R.string.bone_good));
                holder.tzStatusView.setBackgroundRes(R.drawable.tz_left_blue, R.drawable.tz_middle_green, R.drawable.tz_right_deep_green);
                break;
            case 11://蛋白质
                holder.tzStatusView.setNumber(3);
                if ("女".equals(sex)) {
                    holder.tzStatusView.setTop(14, 16, 50);
                } else {
                    holder.tzStatusView.setTop(16, 18, 50);
                }
                holder.tzStatusView.setStatus(context.getString(R.string.low), context.getString(R.string.standard), context.getString(R.string.full));
                holder.tzStatusView.setResult(jBean.getValue(), context.getString(R.string.protein_low), context.getString(R.string.protein_standard), context.getString(R.string.protein_high));
                holder.tzStatusView.setBackgroundRes(R.drawable.tz_left_blue, R.drawable.tz_middle_green, R.drawable.tz_right_deep_green);
                break;
            case 12://基础代谢
                holder.tzStatusView.setNumber(3);
                // The same four age bands as in getGroupView, tested in the same ascending order.
                if (age <= 29) {
                    if ("女".equals(sex)) {
                        holder.tzStatusView.setTop(968, 1452, 3000);
                    } else {
                        holder.tzStatusView.setTop(1240, 1860, 3000);
                    }
                } else if (age <= 49) {
                    if ("女".equals(sex)) {
                        holder.tzStatusView.setTop(936, 1404, 3000);
                    } else {
                        holder.tzStatusView.setTop(1200, 1800, 3000);
                    }
                } else if (age <= 69) {
                    if ("女".equals(sex)) {
                        holder.tzStatusView.setTop(888, 1332, 3000);
                    } else {
                        holder.tzStatusView.setTop(1080, 1620, 3000);
                    }
                } else {
                    if ("女".equals(sex)) {
                        holder.tzStatusView.setTop(808, 1212, 3000);
                    } else {
                        holder.tzStatusView.setTop(976, 1464, 3000);
                    }
                }
                holder.tzStatusView.setStatus(context.getString(R.string.low), context.getString(R.string.achieve), context.getString(R.string.good));
                holder.tzStatusView.setResult(jBean.getValue(), context.getString(R.string.base_low), context.getString(R.string.base_achieve), context.getString(R.string.base_good));
                holder.tzStatusView.setBackgroundRes(R.drawable.tz_left_blue, R.drawable.tz_middle_green, R.drawable.tz_right_deep_green);
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so tapping the scale does not select a child.
        return false;
    }

    /**
     * Holds the four group-row views. ButterKnife.bind in the constructor fills each annotated
     * field from the row by its id.
     */
    static class ParentViewHolder {
        @Bind(R.id.iv_pic)
        ImageView ivPic;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_value)
        TextView tvValue;
        @Bind(R.id.tv_status)
        TextView tvStatus;

        ParentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sorts value into four bands: below num1, then up to num2, then up to num3 (both inclusive),
     * and otherwise the fourth. The result is written to the status and color fields rather than
     * returned, so the caller reads them afterwards. Example with 11/21/26: 10.9 gives band one,
     * 11 band two, 26 band three, and 26.1 band four.
     */
    public void getStatus(double value, double num1, String result1, int color1, double num2, String result2, int color2, double num3, String result3, int color3, double num4, String result4, int color4, int position) {
        if (value < num1) {
            status = result1;
            color = color1;
        } else if (value <= num2) {
            status = result2;
            color = color2;
        } else if (value <= num3) {
            status = result3;
            color = color3;
        } else {
            status = result4;
            color = color4;
        }
    }

    /**
     * Three-band form with the same rules: below num1 is band one, up to num2 is band two, and
     * otherwise band three. With 45/60, a value of 60 gives band two and 60.5 gives band three.
     */
    public void getStatus(double value, double num1, String result1, int color1, double num2, String result2, int color2, double num3, String result3, int color3, int position) {
        if (value < num1) {
            status = result1;
            color = color1;
        } else if (value <= num2) {
            status = result2;
            color = color2;
        } else {
            status = result3;
            color = color3;
        }
    }

    /**
     * Holds the single scale view of a child row, bound by id in the constructor.
     */
    static class ChildViewHolder {
        @Bind(R.id.tz_status_view)
        MyTzStatusView tzStatusView;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
