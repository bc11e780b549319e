/*
 * Fills a RecommendAdapter.ViewHolder with its five row views. bind looks up each required view in
 * the source by id and casts it to the type of the holder's field, giving two images and three
 * texts. unbind sets all five back to null.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class RecommendAdapter$ViewHolder$$ViewBinder<T extends RecommendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error ButterKnife raises when the id is
    // missing from the row layout.
    view = finder.findRequiredView(source, R.id.tvDot, "field 'tvDot'");
    target.tvDot = finder.castView(view, R.id.tvDot, "field 'tvDot'");
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName'");
    target.tvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'tvDeviceName'");
    view = finder.findRequiredView(source, R.id.tv_accept_station, "field 'tvAcceptStation'");
    target.tvAcceptStation = finder.castView(view, R.id.tv_accept_station, "field 'tvAcceptStation'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tvPoint, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tvPoint, "field 'tvPoint'");
  }

  /**
   * Clearing the fields releases the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvDot = null;
    target.tvDeviceName = null;
    target.tvAcceptStation = null;
    target.tvStatus = null;
    target.tvPoint = null;
  }
}
