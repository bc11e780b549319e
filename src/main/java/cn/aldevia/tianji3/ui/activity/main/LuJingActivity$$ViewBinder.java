/*
 * Fills the four TextView fields of the target activity from its layout and clears them again.
 * bind looks each view up by resource id through the finder and casts it into the field, and
 * unbind sets the same four fields to null.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class LuJingActivity$$ViewBinder<T extends LuJingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.tv_map_distance, "field 'tvMapDistance'");
    target.tvMapDistance = finder.castView(view, R.id.tv_map_distance, "field 'tvMapDistance'");
    view = finder.findRequiredView(source, R.id.tv_map_use_time, "field 'tvMapUseTime'");
    target.tvMapUseTime = finder.castView(view, R.id.tv_map_use_time, "field 'tvMapUseTime'");
    view = finder.findRequiredView(source, R.id.tv_map_qianka, "field 'tvMapQianka'");
    target.tvMapQianka = finder.castView(view, R.id.tv_map_qianka, "field 'tvMapQianka'");
    view = finder.findRequiredView(source, R.id.tv_map_speed, "field 'tvMapSpeed'");
    target.tvMapSpeed = finder.castView(view, R.id.tv_map_speed, "field 'tvMapSpeed'");
  }

  @Override
  public void unbind(T target) {
    target.tvMapDistance = null;
    target.tvMapUseTime = null;
    target.tvMapQianka = null;
    target.tvMapSpeed = null;
  }
}
