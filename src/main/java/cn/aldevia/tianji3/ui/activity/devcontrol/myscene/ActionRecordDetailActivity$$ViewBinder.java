/*
 * Binds the title image, the title text and the detail list of the execution record detail screen
 * from their resource ids into the activity's fields, and nulls the same three fields on unbind. A
 * view absent from the layout, or of another type than its field, is reported by the finder with
 * the quoted field label.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class ActionRecordDetailActivity$$ViewBinder<T extends ActionRecordDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = (ImageView) finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.lv_action_record_detail, "field 'lvActionRecordDetail'");
    target.lvActionRecordDetail = (ListView) finder.castView(view, R.id.lv_action_record_detail, "field 'lvActionRecordDetail'");
  }

  @Override
  public void unbind(T target) {
    target.ivLeft = null;
    target.tvCenter = null;
    target.lvActionRecordDetail = null;
  }
}
