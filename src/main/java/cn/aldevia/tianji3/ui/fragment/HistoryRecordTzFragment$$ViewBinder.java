/*
 * Connects a HistoryRecordTzFragment to the views of an inflated layout and later lets go of them.
 * bind looks up seventeen views by resource id in the given source and stores each one, cast to
 * the field's declared type, in the matching package-visible field of the target. unbind sets
 * those same seventeen fields back to null. ButterKnife.bind on the fragment dispatches here, and
 * ButterKnife.unbind comes from the fragment's onDestroyView, so the fields hold views only
 * between those two calls.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * The type bound lets one binder serve the fragment and any subclass, because it only touches
 * fields declared in HistoryRecordTzFragment.
 */
public class HistoryRecordTzFragment$$ViewBinder<T extends HistoryRecordTzFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls follows one pattern. findRequiredView throws, naming the quoted field, if
   * the id is absent from source, so a layout missing any of these ids stops binding at that view.
   * castView then casts the view to the field's type and uses the same description in its error if
   * the class does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_topbar, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.relative_topbar, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.tv_bmi, "field 'tvBmi'");
    target.tvBmi = finder.castView(view, R.id.tv_bmi, "field 'tvBmi'");
    view = finder.findRequiredView(source, R.id.tv_bmi_status, "field 'tvBmiStatus'");
    target.tvBmiStatus = finder.castView(view, R.id.tv_bmi_status, "field 'tvBmiStatus'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_weight_status, "field 'tvWeightStatus'");
    target.tvWeightStatus = finder.castView(view, R.id.tv_weight_status, "field 'tvWeightStatus'");
    view = finder.findRequiredView(source, R.id.lv_tz, "field 'lvTz'");
    target.lvTz = finder.castView(view, R.id.lv_tz, "field 'lvTz'");
    view = finder.findRequiredView(source, R.id.layout_measure, "field 'layoutMeasure'");
    target.layoutMeasure = finder.castView(view, R.id.layout_measure, "field 'layoutMeasure'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.layout_result, "field 'layoutResult'");
    target.layoutResult = finder.castView(view, R.id.layout_result, "field 'layoutResult'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_my_status, "field 'tvMyStatus'");
    target.tvMyStatus = finder.castView(view, R.id.tv_my_status, "field 'tvMyStatus'");
    view = finder.findRequiredView(source, R.id.layout_bmi, "field 'layoutBmi'");
    target.layoutBmi = finder.castView(view, R.id.layout_bmi, "field 'layoutBmi'");
    view = finder.findRequiredView(source, R.id.layout_weight, "field 'layoutWeight'");
    target.layoutWeight = finder.castView(view, R.id.layout_weight, "field 'layoutWeight'");
    view = finder.findRequiredView(source, R.id.layout_advice, "field 'layoutAdvice'");
    target.layoutAdvice = finder.castView(view, R.id.layout_advice, "field 'layoutAdvice'");
  }

  /**
   * Dropping the references lets the destroyed view hierarchy be garbage collected while the
   * fragment instance lives on. Every field is null afterwards, so code that reads one after
   * onDestroyView gets a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.relativeLayout = null;
    target.tvBmi = null;
    target.tvBmiStatus = null;
    target.tvWeight = null;
    target.tvWeightStatus = null;
    target.lvTz = null;
    target.layoutMeasure = null;
    target.ivShare = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvScore = null;
    target.tvTime = null;
    target.tvMyStatus = null;
    target.layoutResult = null;
    target.layoutBmi = null;
    target.layoutWeight = null;
    target.layoutAdvice = null;
  }
}
