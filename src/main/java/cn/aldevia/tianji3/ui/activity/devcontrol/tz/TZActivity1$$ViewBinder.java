/*
 * Fills the view fields of a TZActivity1 after its layout is set, and clears them again later.
 * bind takes 29 pairs of calls. Each pair finds a required view by resource id in the source,
 * casts it to the field's declared type, and stores it on the target. unbind sets each of those 29
 * fields back to null. Each field's quoted name is used only as the description in ButterKnife's
 * error messages when a view is missing or has the wrong type.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.ExpandableListViewInScrollView;

/**
 * The type parameter lets the same binder fill a TZActivity1 or any subclass, since it only
 * touches fields declared there.
 */
public class TZActivity1$$ViewBinder<T extends TZActivity1> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the ButterKnife.Finder searches, here the activity whose content view has
   * already been set. bind must therefore run after setContentView, or every lookup fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The view variable is reused for each lookup. Each value lives only until the following
    // castView stores it in a field.
    View view;
    // findRequiredView throws when no view with this id exists, so a layout without any one of
    // these ids stops binding at that point. Fields after it stay unset.
    view = finder.findRequiredView(source, R.id.relative_topbar, "field 'relativeTopbar'");
    target.relativeTopbar = finder.castView(view, R.id.relative_topbar, "field 'relativeTopbar'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.frame_right, "field 'frameRight'");
    target.frameRight = finder.castView(view, R.id.frame_right, "field 'frameRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.iv_connect_pic, "field 'ivConnectPic'");
    target.ivConnectPic = finder.castView(view, R.id.iv_connect_pic, "field 'ivConnectPic'");
    view = finder.findRequiredView(source, R.id.tv_tz_status, "field 'tvTzStatus'");
    target.tvTzStatus = finder.castView(view, R.id.tv_tz_status, "field 'tvTzStatus'");
    view = finder.findRequiredView(source, R.id.iv_tz_tip, "field 'ivTzTip'");
    target.ivTzTip = finder.castView(view, R.id.iv_tz_tip, "field 'ivTzTip'");
    view = finder.findRequiredView(source, R.id.tv_bmi, "field 'tvBmi'");
    target.tvBmi = finder.castView(view, R.id.tv_bmi, "field 'tvBmi'");
    view = finder.findRequiredView(source, R.id.tv_bmi_status, "field 'tvBmiStatus'");
    target.tvBmiStatus = finder.castView(view, R.id.tv_bmi_status, "field 'tvBmiStatus'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_weight_status, "field 'tvWeightStatus'");
    target.tvWeightStatus = finder.castView(view, R.id.tv_weight_status, "field 'tvWeightStatus'");
    // castView gives back the field's own type. The lv_tz view must be an
    // ExpandableListViewInScrollView or a subclass of it, or the cast fails.
    view = finder.findRequiredView(source, R.id.lv_tz, "field 'lvTz'");
    target.lvTz = finder.castView(view, R.id.lv_tz, "field 'lvTz'");
    view = finder.findRequiredView(source, R.id.layout_measure, "field 'layoutMeasure'");
    target.layoutMeasure = finder.castView(view, R.id.layout_measure, "field 'layoutMeasure'");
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
    view = finder.findRequiredView(source, R.id.layout_result, "field 'layoutResult'");
    target.layoutResult = finder.castView(view, R.id.layout_result, "field 'layoutResult'");
    // cb_check and cb_change are stored into TextView fields. Any layout widget that extends
    // TextView, a CheckBox included, satisfies the cast.
    view = finder.findRequiredView(source, R.id.cb_check, "field 'cbCheck'");
    target.cbCheck = finder.castView(view, R.id.cb_check, "field 'cbCheck'");
    view = finder.findRequiredView(source, R.id.cb_change, "field 'cbChange'");
    target.cbChange = finder.castView(view, R.id.cb_change, "field 'cbChange'");
    view = finder.findRequiredView(source, R.id.layout_advice, "field 'layoutAdvice'");
    target.layoutAdvice = finder.castView(view, R.id.layout_advice, "field 'layoutAdvice'");
    view = finder.findRequiredView(source, R.id.layout_bmi, "field 'layoutBmi'");
    target.layoutBmi = finder.castView(view, R.id.layout_bmi, "field 'layoutBmi'");
    view = finder.findRequiredView(source, R.id.layout_weight, "field 'layoutWeight'");
    target.layoutWeight = finder.castView(view, R.id.layout_weight, "field 'layoutWeight'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout'");
    target.shareLayout = finder.castView(view, R.id.share_layout, "field 'shareLayout'");
    view = finder.findRequiredView(source, R.id.iv_link, "field 'ivLink'");
    target.ivLink = finder.castView(view, R.id.iv_link, "field 'ivLink'");
  }

  /**
   * unbind drops the view references held by the target. Views are not detached or changed, and
   * the fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.relativeTopbar = null;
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
    target.scrollview = null;
    target.shareLayout = null;
    target.ivLink = null;
  }
}
