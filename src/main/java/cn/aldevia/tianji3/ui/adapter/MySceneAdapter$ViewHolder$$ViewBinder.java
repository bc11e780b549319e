/*
 * Fills the four view fields of MySceneAdapter.ViewHolder. bind finds each required view by ID,
 * casts it to the field's type and stores it, and unbind nulls the same four fields. The field
 * name is passed with each lookup so that a missing ID reports which field failed.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.ClickAndScrollView;

public class MySceneAdapter$ViewHolder$$ViewBinder<T extends MySceneAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_scene_name, "field 'tvSceneName'");
    target.tvSceneName = finder.castView(view, R.id.tv_scene_name, "field 'tvSceneName'");
    view = finder.findRequiredView(source, R.id.tv_device_count, "field 'tvDeviceCount'");
    target.tvDeviceCount = finder.castView(view, R.id.tv_device_count, "field 'tvDeviceCount'");
    view = finder.findRequiredView(source, R.id.scrollview_devices, "field 'scrollviewDevices'");
    target.scrollviewDevices = finder.castView(view, R.id.scrollview_devices, "field 'scrollviewDevices'");
    view = finder.findRequiredView(source, R.id.click_scrollview, "field 'clickScrollview'");
    target.clickScrollview = finder.castView(view, R.id.click_scrollview, "field 'clickScrollview'");
  }

  /**
   * Releases the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvSceneName = null;
    target.tvDeviceCount = null;
    target.scrollviewDevices = null;
    target.clickScrollview = null;
  }
}
