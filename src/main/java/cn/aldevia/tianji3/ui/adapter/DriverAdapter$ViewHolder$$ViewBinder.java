/*
 * Connects a DriverAdapter.ViewHolder to its row: bind finds the icon, name, cooking time and
 * online views by id and stores each, cast, in the holder field of the same role, and unbind nulls
 * all four. Every lookup is required, so item_driver must contain all four ids.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class DriverAdapter$ViewHolder$$ViewBinder<T extends DriverAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_driver, "field 'mIconDriver'");
    target.mIconDriver = finder.castView(view, R.id.icon_driver, "field 'mIconDriver'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'mDriverName'");
    target.mDriverName = finder.castView(view, R.id.driver_name, "field 'mDriverName'");
    view = finder.findRequiredView(source, R.id.cooking_time, "field 'mCookingTime'");
    target.mCookingTime = finder.castView(view, R.id.cooking_time, "field 'mCookingTime'");
    view = finder.findRequiredView(source, R.id.tv_online, "field 'mTvOnline'");
    target.mTvOnline = finder.castView(view, R.id.tv_online, "field 'mTvOnline'");
  }

  /**
   * Nulling the fields lets the holder outlive the row without keeping its views.
   */
  @Override public void unbind(T target) {
    target.mIconDriver = null;
    target.mDriverName = null;
    target.mCookingTime = null;
    target.mTvOnline = null;
  }
}
