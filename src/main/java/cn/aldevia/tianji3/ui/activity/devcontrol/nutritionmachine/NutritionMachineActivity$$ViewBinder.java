/*
 * Copies each view the activity needs out of the inflated layout into the activity's
 * package-visible fields, and clears them again. bind looks up every view by resource id through
 * ButterKnife's Finder and, where the field type is narrower than View, casts it. unbind nulls the
 * same fields. The activity calls ButterKnife.bind right after setContentView, so every lookup
 * runs against the nutrition-machine layout and every field initView uses is set before initView
 * runs.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * The type bound T extends NutritionMachineActivity, so the binder can assign the activity's
 * fields directly. Those fields are package-private, which the language only allows from the same
 * package.
 */
public class NutritionMachineActivity$$ViewBinder<T extends NutritionMachineActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id is looked up as required: ButterKnife's findRequiredView throws if the id is missing
   * from the layout and names the field from the description string. A layout that drops any of
   * these ids therefore fails at bind time, not later with a NullPointerException.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'titleTv'");
    // castView casts to the declared field type and reports the same description on a type
    // mismatch, for example if tv_center were not a TextView.
    target.titleTv = finder.castView(view, R.id.tv_center, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    // topBar is declared as a plain View, so no cast is needed. eatTimeView, popSelectedView,
    // popSelectedViewLayout and outSideView are assigned the same way.
    view = finder.findRequiredView(source, R.id.relative_topbar, "field 'topBar'");
    target.topBar = view;
    view = finder.findRequiredView(source, R.id.connect_state, "field 'connectStateTv'");
    target.connectStateTv = finder.castView(view, R.id.connect_state, "field 'connectStateTv'");
    view = finder.findRequiredView(source, R.id.return_zero, "field 'returnZeroTv'");
    target.returnZeroTv = finder.castView(view, R.id.return_zero, "field 'returnZeroTv'");
    view = finder.findRequiredView(source, R.id.remove_peel, "field 'removePeelTv'");
    target.removePeelTv = finder.castView(view, R.id.remove_peel, "field 'removePeelTv'");
    view = finder.findRequiredView(source, R.id.food, "field 'foodTv'");
    target.foodTv = finder.castView(view, R.id.food, "field 'foodTv'");
    view = finder.findRequiredView(source, R.id.eat_time_ll, "field 'eatTimeView'");
    target.eatTimeView = view;
    view = finder.findRequiredView(source, R.id.eat_time_tv, "field 'eatTimeTv'");
    target.eatTimeTv = finder.castView(view, R.id.eat_time_tv, "field 'eatTimeTv'");
    view = finder.findRequiredView(source, R.id.add_plate_btn, "field 'addPlateBtn'");
    target.addPlateBtn = finder.castView(view, R.id.add_plate_btn, "field 'addPlateBtn'");
    view = finder.findRequiredView(source, R.id.shopping_cart, "field 'shoppingCartView'");
    target.shoppingCartView = finder.castView(view, R.id.shopping_cart, "field 'shoppingCartView'");
    view = finder.findRequiredView(source, R.id.main_rl, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_rl, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.container_ll, "field 'containerLayout'");
    target.containerLayout = finder.castView(view, R.id.container_ll, "field 'containerLayout'");
    // nutritionBtn, addPlateBtn and saveBtn are TextViews used as buttons. Their click handling is
    // attached in the activity's initView, not here.
    view = finder.findRequiredView(source, R.id.nutrition_btn, "field 'nutritionBtn'");
    target.nutritionBtn = finder.castView(view, R.id.nutrition_btn, "field 'nutritionBtn'");
    view = finder.findRequiredView(source, R.id.shopping_cart_total_tv, "field 'totalEnergyTv'");
    target.totalEnergyTv = finder.castView(view, R.id.shopping_cart_total_tv, "field 'totalEnergyTv'");
    view = finder.findRequiredView(source, R.id.shopping_cart_total_num, "field 'foodNumTv'");
    target.foodNumTv = finder.castView(view, R.id.shopping_cart_total_num, "field 'foodNumTv'");
    view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn'");
    target.saveBtn = finder.castView(view, R.id.save_btn, "field 'saveBtn'");
    view = finder.findRequiredView(source, R.id.tips_tv, "field 'tipsTv'");
    target.tipsTv = finder.castView(view, R.id.tips_tv, "field 'tipsTv'");
    view = finder.findRequiredView(source, R.id.shopping_cart_bottom, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.shopping_cart_bottom, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.pop_selected_window, "field 'popSelectedView'");
    target.popSelectedView = view;
    view = finder.findRequiredView(source, R.id.pop_selected_layout, "field 'popSelectedViewLayout'");
    target.popSelectedViewLayout = view;
    view = finder.findRequiredView(source, R.id.outside_view, "field 'outSideView'");
    target.outSideView = view;
    view = finder.findRequiredView(source, R.id.weight_unit, "field 'weightUnitTv'");
    target.weightUnitTv = finder.castView(view, R.id.weight_unit, "field 'weightUnitTv'");
    view = finder.findRequiredView(source, R.id.other_unit_weight_ll, "field 'otherUnitWeightLL'");
    target.otherUnitWeightLL = finder.castView(view, R.id.other_unit_weight_ll, "field 'otherUnitWeightLL'");
    view = finder.findRequiredView(source, R.id.food_other_weight, "field 'foodOtherWeightEt'");
    target.foodOtherWeightEt = finder.castView(view, R.id.food_other_weight, "field 'foodOtherWeightEt'");
    view = finder.findRequiredView(source, R.id.bl_unit_weight_ll, "field 'blUnitWeightLL'");
    target.blUnitWeightLL = finder.castView(view, R.id.bl_unit_weight_ll, "field 'blUnitWeightLL'");
    // The two lb-mode inputs are bound from food_bl_weight1 and food_bl_weight2. calCurWeight
    // joins their text around a colon.
    view = finder.findRequiredView(source, R.id.food_bl_weight1, "field 'foodblWeight1Edt1'");
    target.foodblWeight1Edt1 = finder.castView(view, R.id.food_bl_weight1, "field 'foodblWeight1Edt1'");
    view = finder.findRequiredView(source, R.id.food_bl_weight2, "field 'foodblWeight1Edt2'");
    target.foodblWeight1Edt2 = finder.castView(view, R.id.food_bl_weight2, "field 'foodblWeight1Edt2'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order, so the activity holds no view references
   * after unbinding. Any code touching these fields afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.ivRight = null;
    target.ivLeft = null;
    target.topBar = null;
    target.connectStateTv = null;
    target.returnZeroTv = null;
    target.removePeelTv = null;
    target.foodTv = null;
    target.eatTimeView = null;
    target.eatTimeTv = null;
    target.addPlateBtn = null;
    target.shoppingCartView = null;
    target.mainLayout = null;
    target.containerLayout = null;
    target.nutritionBtn = null;
    target.totalEnergyTv = null;
    target.foodNumTv = null;
    target.saveBtn = null;
    target.tipsTv = null;
    target.bottomLayout = null;
    target.popSelectedView = null;
    target.popSelectedViewLayout = null;
    target.outSideView = null;
    target.weightUnitTv = null;
    target.otherUnitWeightLL = null;
    target.foodOtherWeightEt = null;
    target.blUnitWeightLL = null;
    target.foodblWeight1Edt1 = null;
    target.foodblWeight1Edt2 = null;
  }
}
