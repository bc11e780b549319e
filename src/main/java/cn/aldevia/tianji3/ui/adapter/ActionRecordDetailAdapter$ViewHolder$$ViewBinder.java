/*
 * Binds the five views of one action-record row to the fields of an
 * ActionRecordDetailAdapter.ViewHolder, and later clears them. bind looks up each id in the source
 * with findRequiredView, then castView turns it into the field's type, TextView or ImageView.
 * unbind sets every field back to null so the holder no longer refers to the row's views.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class ActionRecordDetailAdapter$ViewHolder$$ViewBinder<T extends cn.aldevia.tianji3.ui.adapter.ActionRecordDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails on the first id the row lacks or whose view has another type; the quoted
   * string names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName'");
    target.tvDeviceName = (TextView) finder.castView(view, R.id.tv_device_name, "field 'tvDeviceName'");
    view = (View) finder.findRequiredView(source, R.id.tv_action_name, "field 'tvActionName'");
    target.tvActionName = (TextView) finder.castView(view, R.id.tv_action_name, "field 'tvActionName'");
    view = (View) finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = (ImageView) finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = (View) finder.findRequiredView(source, R.id.tv_action_result, "field 'tvActionResult'");
    target.tvActionResult = (TextView) finder.castView(view, R.id.tv_action_result, "field 'tvActionResult'");
  }

  @Override public void unbind(T target) {
    target.tvTime = null;
    target.tvDeviceName = null;
    target.tvActionName = null;
    target.ivStatus = null;
    target.tvActionResult = null;
  }
}
