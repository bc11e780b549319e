/*
 * Wires the views of the RecommendedDietActivity layout into that activity's fields, and clears
 * them again. bind looks up thirteen view IDs in the source. findRequiredView fails if any of them
 * is absent, and castView puts each view into its matching field. unbind sets the same thirteen
 * fields to null, so the activity stops holding the views. bind must run after the layout exists,
 * and unbind mirrors it field for field.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.DateView;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.MyPieChart;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The type parameter lets one binder serve RecommendedDietActivity and any subclass, since it only
 * writes the inherited fields.
 */
public class RecommendedDietActivity$$ViewBinder<T extends RecommendedDietActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The quoted string passed with each ID names the field
    // and only appears in the error raised when the view is missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.date_view, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.date_view, "field 'dateView'");
    // castView turns the found view into the field's type, so a layout ID that points at a
    // different widget class fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.chart, "field 'chart'");
    target.chart = finder.castView(view, R.id.chart, "field 'chart'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollview, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.pyramid, "field 'pyramid'");
    target.pyramid = finder.castView(view, R.id.pyramid, "field 'pyramid'");
    view = finder.findRequiredView(source, R.id.tv_food_pyramid, "field 'tvFoodPyramid'");
    target.tvFoodPyramid = finder.castView(view, R.id.tv_food_pyramid, "field 'tvFoodPyramid'");
    view = finder.findRequiredView(source, R.id.tv_food_total, "field 'tvFoodTotal'");
    target.tvFoodTotal = finder.castView(view, R.id.tv_food_total, "field 'tvFoodTotal'");
    // The meal lists are bound in the order morning, snack, lunch, dinner. The order has no effect
    // because each lookup is independent of the others.
    view = finder.findRequiredView(source, R.id.lv_food_morning, "field 'lvFoodMorning'");
    target.lvFoodMorning = finder.castView(view, R.id.lv_food_morning, "field 'lvFoodMorning'");
    view = finder.findRequiredView(source, R.id.lv_food_snack, "field 'lvFoodSnack'");
    target.lvFoodSnack = finder.castView(view, R.id.lv_food_snack, "field 'lvFoodSnack'");
    view = finder.findRequiredView(source, R.id.lv_food_lunch, "field 'lvFoodLunch'");
    target.lvFoodLunch = finder.castView(view, R.id.lv_food_lunch, "field 'lvFoodLunch'");
    view = finder.findRequiredView(source, R.id.lv_food_dinner, "field 'lvFoodDinner'");
    target.lvFoodDinner = finder.castView(view, R.id.lv_food_dinner, "field 'lvFoodDinner'");
  }

  @Override
  public void unbind(T target) {
    // Every field that bind sets is reset here, so a field added to bind needs a matching line in
    // this method.
    target.ivLeft = null;
    target.tvCenter = null;
    target.dateView = null;
    target.chart = null;
    target.refresh = null;
    target.scrollView = null;
    target.pyramid = null;
    target.tvFoodPyramid = null;
    target.tvFoodTotal = null;
    target.lvFoodMorning = null;
    target.lvFoodSnack = null;
    target.lvFoodLunch = null;
    target.lvFoodDinner = null;
  }
}
