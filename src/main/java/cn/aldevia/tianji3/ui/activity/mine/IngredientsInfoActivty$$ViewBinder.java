/*
 * Binds the ingredient screen's icon, name, description and title text views from the inflated
 * layout onto the activity by resource id, and unbind nulls the same four fields. Every lookup is
 * required, so a layout missing any of these ids makes bind fail with the quoted field description
 * instead of leaving a null field.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class IngredientsInfoActivty$$ViewBinder<T extends IngredientsInfoActivty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ingredient_icon, "field 'ingredientIcon'");
    target.ingredientIcon = finder.castView(view, R.id.ingredient_icon, "field 'ingredientIcon'");
    view = finder.findRequiredView(source, R.id.ingredient_name, "field 'ingredientName'");
    target.ingredientName = finder.castView(view, R.id.ingredient_name, "field 'ingredientName'");
    view = finder.findRequiredView(source, R.id.ingredient_info, "field 'ingredientInfo'");
    target.ingredientInfo = finder.castView(view, R.id.ingredient_info, "field 'ingredientInfo'");
    view = finder.findRequiredView(source, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    target.viewTitlebarCentertext = finder.castView(view, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
  }

  @Override
  public void unbind(T target) {
    // Called through ButterKnife.unbind from the activity's onDestroy, releasing its view
    // references.
    target.ingredientIcon = null;
    target.ingredientName = null;
    target.ingredientInfo = null;
    target.viewTitlebarCentertext = null;
  }
}
