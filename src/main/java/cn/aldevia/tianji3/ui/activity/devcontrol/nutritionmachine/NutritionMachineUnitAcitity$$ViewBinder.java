/*
 * Wires the unit-selection activity's three views to its fields, and clears them again. bind looks
 * up each id in the source, fails if the view is absent, and casts it to the field's type. unbind
 * nulls the same three fields so the activity no longer holds its views.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class NutritionMachineUnitAcitity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine.NutritionMachineUnitAcitity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tv_center, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.ivLeft = null;
    target.listView = null;
  }
}
