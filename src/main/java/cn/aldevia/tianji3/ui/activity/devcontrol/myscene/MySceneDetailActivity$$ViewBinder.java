/*
 * Finds each of the five views the scene detail screen needs by resource id in the given source,
 * casts it to the type of the matching field on the target activity and stores it there. unbind
 * clears the same five fields, so they must be bound again before use.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class MySceneDetailActivity$$ViewBinder<T extends MySceneDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.lv_time_view, "field 'lvTimeView'");
    target.lvTimeView = finder.castView(view, R.id.lv_time_view, "field 'lvTimeView'");
    view = finder.findRequiredView(source, R.id.tv_action_or_stop, "field 'tvActionOrStop'");
    target.tvActionOrStop = finder.castView(view, R.id.tv_action_or_stop, "field 'tvActionOrStop'");
  }


  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views it was bound to.
    target.ivLeft = null;
    target.tvRight = null;
    target.tvCenter = null;
    target.lvTimeView = null;
    target.tvActionOrStop = null;
  }
}
