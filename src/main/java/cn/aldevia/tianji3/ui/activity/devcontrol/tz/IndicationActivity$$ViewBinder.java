/*
 * Binds the fourteen views of IndicationActivity's layout onto the activity's fields and clears
 * them again. bind runs when the activity calls ButterKnife.bind on itself, and unbind nulls the
 * same fields.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.MyTzStatusView;

public class IndicationActivity$$ViewBinder<T extends IndicationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView with castView. The description string names the field in
   * the exception thrown when an id is missing or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.frame_left, "field 'frameLeft'");
    target.frameLeft = finder.castView(view, R.id.frame_left, "field 'frameLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.frame_right, "field 'frameRight'");
    target.frameRight = finder.castView(view, R.id.frame_right, "field 'frameRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_formula, "field 'tvFormula'");
    target.tvFormula = finder.castView(view, R.id.tv_formula, "field 'tvFormula'");
    view = finder.findRequiredView(source, R.id.tv_introduce, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.tv_introduce, "field 'tvIntroduce'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'");
    target.tvLimit = finder.castView(view, R.id.tv_limit, "field 'tvLimit'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'tvValue'");
    target.tvValue = finder.castView(view, R.id.tv_value, "field 'tvValue'");
    // myStatusView is cast to the custom MyTzStatusView, so the view with this id in the layout
    // must be that class.
    view = finder.findRequiredView(source, R.id.my_status_view, "field 'myStatusView'");
    target.myStatusView = finder.castView(view, R.id.my_status_view, "field 'myStatusView'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
  }

  /**
   * Nulls every field set in bind, so none of the fourteen keeps a view after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivLeft = null;
    target.tvLeft = null;
    target.frameLeft = null;
    target.ivRight = null;
    target.tvRight = null;
    target.frameRight = null;
    target.tvCenter = null;
    target.tvName = null;
    target.tvFormula = null;
    target.tvIntroduce = null;
    target.tvLimit = null;
    target.tvValue = null;
    target.myStatusView = null;
    target.tvStatus = null;
  }
}
