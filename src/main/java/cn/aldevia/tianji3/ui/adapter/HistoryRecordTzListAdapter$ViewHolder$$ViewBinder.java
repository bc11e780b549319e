/*
 * Binds the row views of HistoryRecordTzListAdapter.ViewHolder by resource id under ButterKnife's
 * ViewBinder contract. bind fills each annotated field from the inflated row, and unbind clears
 * them again. ButterKnife.bind in the holder's constructor reaches this class, so it runs once per
 * inflated row.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class HistoryRecordTzListAdapter$ViewHolder$$ViewBinder<T extends HistoryRecordTzListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when an id is absent from the row, quoting the field name in its
    // message, so every id here must exist in the item layout; castView converts the found view to
    // the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.tv_group_title, "field 'tvGroupTitle'");
    target.tvGroupTitle = finder.castView(view, R.id.tv_group_title, "field 'tvGroupTitle'");
    view = finder.findRequiredView(source, R.id.linear_gourp, "field 'linearGourp'");
    target.linearGourp = finder.castView(view, R.id.linear_gourp, "field 'linearGourp'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_bmi, "field 'tvBmi'");
    target.tvBmi = finder.castView(view, R.id.tv_bmi, "field 'tvBmi'");
    view = finder.findRequiredView(source, R.id.tv_bmi_status, "field 'tvBmiStatus'");
    target.tvBmiStatus = finder.castView(view, R.id.tv_bmi_status, "field 'tvBmiStatus'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_weight_status, "field 'tvWeightStatus'");
    target.tvWeightStatus = finder.castView(view, R.id.tv_weight_status, "field 'tvWeightStatus'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.divide, "field 'divide'");
    // divide is declared as a plain View, so the found view is stored without a cast.
    target.divide = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing each field drops the holder's references to the row's views.
    target.tvGroupTitle = null;
    target.linearGourp = null;
    target.tvTime = null;
    target.tvBmi = null;
    target.tvBmiStatus = null;
    target.tvWeight = null;
    target.tvWeightStatus = null;
    target.layoutContent = null;
    target.divide = null;
  }
}
