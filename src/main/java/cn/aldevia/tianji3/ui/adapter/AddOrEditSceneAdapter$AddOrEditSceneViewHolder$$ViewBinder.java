/*
 * Binds the four row views of an AddOrEditSceneAdapter.AddOrEditSceneViewHolder: the device icon,
 * item name, action name and delete icon. bind fetches each id with findRequiredView and casts it
 * to ImageView or TextView, so a missing or wrongly typed view fails at bind time. unbind sets all
 * four fields to null so the holder releases the row's views.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class AddOrEditSceneAdapter$AddOrEditSceneViewHolder$$ViewBinder<T extends cn.aldevia.tianji3.ui.adapter.AddOrEditSceneAdapter.AddOrEditSceneViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_device, "field 'ivDevice'");
    target.ivDevice = (ImageView) finder.castView(view, R.id.iv_device, "field 'ivDevice'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_name, "field 'tvItemName'");
    target.tvItemName = (TextView) finder.castView(view, R.id.tv_item_name, "field 'tvItemName'");
    view = (View) finder.findRequiredView(source, R.id.tv_action_name, "field 'tvActionName'");
    target.tvActionName = (TextView) finder.castView(view, R.id.tv_action_name, "field 'tvActionName'");
    view = (View) finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
  }

  @Override public void unbind(T target) {
    target.ivDevice = null;
    target.tvItemName = null;
    target.tvActionName = null;
    target.ivDelete = null;
  }
}
