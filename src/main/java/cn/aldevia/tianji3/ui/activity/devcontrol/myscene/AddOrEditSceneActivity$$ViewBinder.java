/*
 * Connects the activity's widget fields to views in its inflated layout, and disconnects them
 * again. bind looks up each of seven ids with findRequiredView, casts the view, and stores it in
 * the matching field. unbind sets the same seven fields to null, so the target no longer holds the
 * views.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class AddOrEditSceneActivity$$ViewBinder<T extends AddOrEditSceneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string only names the field in the error ButterKnife raises when the id is
    // missing from the layout or the view cannot be cast.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.tv_scene_name, "field 'tvSceneName'");
    target.tvSceneName = finder.castView(view, R.id.tv_scene_name, "field 'tvSceneName'");
    view = finder.findRequiredView(source, R.id.layout_scene_name, "field 'layoutSceneName'");
    target.layoutSceneName = finder.castView(view, R.id.layout_scene_name, "field 'layoutSceneName'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
  }

  @Override
  public void unbind(T target) {
    // Each assignment clears a field that bind set, and the order makes no difference.
    target.ivLeft = null;
    target.ivRight = null;
    target.tvCenter = null;
    target.tvSceneName = null;
    target.layoutSceneName = null;
    target.rv = null;
    target.tvSave = null;
  }
}
