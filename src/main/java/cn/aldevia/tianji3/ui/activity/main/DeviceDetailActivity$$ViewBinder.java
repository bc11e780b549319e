/*
 * Copies six views from the activity's layout into the matching fields of a DeviceDetailActivity,
 * then clears those fields again. bind looks up each required view by id and casts it to the
 * field's declared type; unbind sets every field back to null.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class DeviceDetailActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.main.DeviceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so an id absent from the source fails the bind and names the field
    // in its message.
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'tvBuy'");
    target.tvBuy = finder.castView(view, R.id.tv_buy, "field 'tvBuy'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
  }

  /**
   * Nulling the fields drops the target's references to the views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.iv = null;
    target.tv = null;
    target.btnAdd = null;
    target.tvBuy = null;
    target.ivLeft = null;
    target.tvCenter = null;
  }
}
