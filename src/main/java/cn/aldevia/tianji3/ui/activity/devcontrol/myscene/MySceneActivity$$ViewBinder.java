/*
 * Looks up the seven views MySceneActivity uses by resource id, casts each to its declared field
 * type and assigns it to the target; unbind nulls the same seven fields.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.CanDisallowTouchEventRefreshLayout;

public class MySceneActivity$$ViewBinder<T extends MySceneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view goes through findRequiredView before the cast, so an absent id stops the bind with
   * the quoted field name in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.<ImageView>castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.<TextView>castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.<TextView>castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.lv_my_scene, "field 'lvMyScene'");
    target.lvMyScene = finder.<ListView>castView(view, R.id.lv_my_scene, "field 'lvMyScene'");
    view = finder.findRequiredView(source, R.id.layout_no_scene, "field 'layoutNoScene'");
    // layout_no_scene is cast to ScrollView, the type of the field the activity sets as the list's
    // empty view.
    target.layoutNoScene = finder.<ScrollView>castView(view, R.id.layout_no_scene, "field 'layoutNoScene'");
    view = finder.findRequiredView(source, R.id.tv_add_scene, "field 'tvAddScene'");
    target.tvAddScene = finder.<TextView>castView(view, R.id.tv_add_scene, "field 'tvAddScene'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    // refresh is cast to CanDisallowTouchEventRefreshLayout, the type the activity passes to its
    // adapter and calls in dispatchTouchEvent.
    target.refresh = finder.<CanDisallowTouchEventRefreshLayout>castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.ivLeft = null;
    target.tvRight = null;
    target.tvCenter = null;
    target.lvMyScene = null;
    target.layoutNoScene = null;
    target.tvAddScene = null;
    target.refresh = null;
  }
}
