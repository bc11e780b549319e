/*
 * Binds the views of the scale measurement screen into the fields of a TZActivity instance, and
 * clears those fields again. bind runs a fixed list of lookup-and-cast pairs against the layout
 * inflated into source. unbind nulls the same fields, so the activity drops its view references
 * once it no longer needs them. Any field added to the activity with a binding annotation must
 * appear in both methods.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.ExpandableListViewInScrollView;

/**
 * The type parameter lets the same binder fill a TZActivity or any subclass of it. Fields are
 * written directly, so they must stay non-private in TZActivity.
 */
public class TZActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.devcontrol.tz.TZActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair first finds the view by id, which fails when the layout lacks it. It then casts
    // the view to the declared field type. The quoted field text only labels the error raised by
    // either step. The order of the pairs does not matter, because each one assigns an independent
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = (ImageView) finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.frame_right, "field 'frameRight'");
    target.frameRight = (FrameLayout) finder.castView(view, R.id.frame_right, "field 'frameRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.iv_connect_pic, "field 'ivConnectPic'");
    target.ivConnectPic = (ImageView) finder.castView(view, R.id.iv_connect_pic, "field 'ivConnectPic'");
    view = finder.findRequiredView(source, R.id.tv_tz_status, "field 'tvTzStatus'");
    target.tvTzStatus = (TextView) finder.castView(view, R.id.tv_tz_status, "field 'tvTzStatus'");
    view = finder.findRequiredView(source, R.id.iv_tz_tip, "field 'ivTzTip'");
    target.ivTzTip = (ImageView) finder.castView(view, R.id.iv_tz_tip, "field 'ivTzTip'");
    view = finder.findRequiredView(source, R.id.tv_bmi, "field 'tvBmi'");
    target.tvBmi = (TextView) finder.castView(view, R.id.tv_bmi, "field 'tvBmi'");
    view = finder.findRequiredView(source, R.id.tv_bmi_status, "field 'tvBmiStatus'");
    target.tvBmiStatus = (TextView) finder.castView(view, R.id.tv_bmi_status, "field 'tvBmiStatus'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = (TextView) finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_weight_status, "field 'tvWeightStatus'");
    target.tvWeightStatus = (TextView) finder.castView(view, R.id.tv_weight_status, "field 'tvWeightStatus'");
    // The view with id lv_tz must be an ExpandableListViewInScrollView in the layout, not a plain
    // list. Otherwise the cast fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.lv_tz, "field 'lvTz'");
    target.lvTz = (ExpandableListViewInScrollView) finder.castView(view, R.id.lv_tz, "field 'lvTz'");
    view = finder.findRequiredView(source, R.id.layout_measure, "field 'layoutMeasure'");
    target.layoutMeasure = (RelativeLayout) finder.castView(view, R.id.layout_measure, "field 'layoutMeasure'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = (TextView) finder.castView(view, R.id.tv_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_my_status, "field 'tvMyStatus'");
    target.tvMyStatus = (TextView) finder.castView(view, R.id.tv_my_status, "field 'tvMyStatus'");
    view = finder.findRequiredView(source, R.id.layout_result, "field 'layoutResult'");
    target.layoutResult = (RelativeLayout) finder.castView(view, R.id.layout_result, "field 'layoutResult'");
    // Both cb_ views are cast only to TextView. Whatever widget the layout uses here, the activity
    // sees text and click behavior only.
    view = finder.findRequiredView(source, R.id.cb_check, "field 'cbCheck'");
    target.cbCheck = (TextView) finder.castView(view, R.id.cb_check, "field 'cbCheck'");
    view = finder.findRequiredView(source, R.id.cb_change, "field 'cbChange'");
    target.cbChange = (TextView) finder.castView(view, R.id.cb_change, "field 'cbChange'");
    view = finder.findRequiredView(source, R.id.layout_advice, "field 'layoutAdvice'");
    target.layoutAdvice = (LinearLayout) finder.castView(view, R.id.layout_advice, "field 'layoutAdvice'");
    view = finder.findRequiredView(source, R.id.layout_bmi, "field 'layoutBmi'");
    target.layoutBmi = (LinearLayout) finder.castView(view, R.id.layout_bmi, "field 'layoutBmi'");
    view = finder.findRequiredView(source, R.id.layout_weight, "field 'layoutWeight'");
    target.layoutWeight = (LinearLayout) finder.castView(view, R.id.layout_weight, "field 'layoutWeight'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = (ImageView) finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.iv_link, "field 'ivLink'");
    target.ivLink = (ImageView) finder.castView(view, R.id.iv_link, "field 'ivLink'");
  }

  /**
   * Clears every field assigned in bind. Code that reads these views after unbind meets null, so
   * callbacks still pending at that point must not touch them.
   */
  @Override
  public void unbind(T target) {
    target.ivLeft = null;
    target.ivRight = null;
    target.frameRight = null;
    target.tvCenter = null;
    target.ivConnectPic = null;
    target.tvTzStatus = null;
    target.ivTzTip = null;
    target.tvBmi = null;
    target.tvBmiStatus = null;
    target.tvWeight = null;
    target.tvWeightStatus = null;
    target.lvTz = null;
    target.layoutMeasure = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvScore = null;
    target.tvTime = null;
    target.tvMyStatus = null;
    target.layoutResult = null;
    target.cbCheck = null;
    target.cbChange = null;
    target.layoutAdvice = null;
    target.layoutBmi = null;
    target.layoutWeight = null;
    target.ivShare = null;
    target.ivLink = null;
  }
}
