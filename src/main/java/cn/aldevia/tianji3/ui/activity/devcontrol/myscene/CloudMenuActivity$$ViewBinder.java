/*
 * Looks up the four views CloudMenuActivity uses by resource id, casts each to its declared field
 * type and assigns it to the target; unbind sets the same four fields back to null.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CloudMenuActivity$$ViewBinder<T extends CloudMenuActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view goes through findRequiredView before the cast, so an absent id stops the bind with
   * the quoted field name in its message instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.<ImageView>castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.<TextView>castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.lv_menu, "field 'lvMenu'");
    target.lvMenu = finder.<ListView>castView(view, R.id.lv_menu, "field 'lvMenu'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.<PtrClassicFrameLayout>castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.ivLeft = null;
    target.tvCenter = null;
    target.lvMenu = null;
    target.refresh = null;
  }
}
