/*
 * Connects a DietaryPagodaActivity's sixteen view fields to views in a layout, and later releases
 * them. bind looks up each view by its resource id through the supplied finder, casts it to the
 * field's type and stores it on the target. unbind sets the same sixteen fields back to null. bind
 * must run after the target's content view exists, because every lookup is required, and unbind
 * belongs after bind.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * The type bound T lets one binder serve DietaryPagodaActivity and any subclass, because it only
 * writes the fields that class declares.
 */
public class DietaryPagodaActivity$$ViewBinder<T extends DietaryPagodaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup. Each pair of calls first finds the view
    // under source, failing if the id is absent, then casts it. The quoted field name goes into
    // the error message when either step fails.
    View view;
    // source is whatever the finder searches in, such as the activity that was passed to
    // ButterKnife.bind.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.recommend, "field 'recommend'");
    target.recommend = finder.castView(view, R.id.recommend, "field 'recommend'");
    view = finder.findRequiredView(source, R.id.salt_num, "field 'saltNum'");
    target.saltNum = finder.castView(view, R.id.salt_num, "field 'saltNum'");
    view = finder.findRequiredView(source, R.id.oil_num, "field 'oilNum'");
    target.oilNum = finder.castView(view, R.id.oil_num, "field 'oilNum'");
    view = finder.findRequiredView(source, R.id.milk_num, "field 'milkNum'");
    target.milkNum = finder.castView(view, R.id.milk_num, "field 'milkNum'");
    view = finder.findRequiredView(source, R.id.nuts_num, "field 'nutsNum'");
    target.nutsNum = finder.castView(view, R.id.nuts_num, "field 'nutsNum'");
    view = finder.findRequiredView(source, R.id.meat_num, "field 'meatNum'");
    target.meatNum = finder.castView(view, R.id.meat_num, "field 'meatNum'");
    view = finder.findRequiredView(source, R.id.water_num, "field 'waterNum'");
    target.waterNum = finder.castView(view, R.id.water_num, "field 'waterNum'");
    view = finder.findRequiredView(source, R.id.egg_num, "field 'eggNum'");
    target.eggNum = finder.castView(view, R.id.egg_num, "field 'eggNum'");
    view = finder.findRequiredView(source, R.id.vegetable_num, "field 'vegetableNum'");
    target.vegetableNum = finder.castView(view, R.id.vegetable_num, "field 'vegetableNum'");
    view = finder.findRequiredView(source, R.id.fruit_num, "field 'fruitNum'");
    target.fruitNum = finder.castView(view, R.id.fruit_num, "field 'fruitNum'");
    view = finder.findRequiredView(source, R.id.cereal_num, "field 'cerealNum'");
    target.cerealNum = finder.castView(view, R.id.cereal_num, "field 'cerealNum'");
    view = finder.findRequiredView(source, R.id.cereal_and_soybean_num, "field 'cerealAndSoybeanNum'");
    target.cerealAndSoybeanNum = finder.castView(view, R.id.cereal_and_soybean_num, "field 'cerealAndSoybeanNum'");
    view = finder.findRequiredView(source, R.id.potato_num, "field 'potatoNum'");
    target.potatoNum = finder.castView(view, R.id.potato_num, "field 'potatoNum'");
    view = finder.findRequiredView(source, R.id.soybean_num, "field 'soybeanNum'");
    target.soybeanNum = finder.castView(view, R.id.soybean_num, "field 'soybeanNum'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the target's references to the views, so after unbind any use of
    // them, such as setText, would throw a NullPointerException.
    target.ivLeft = null;
    target.tvCenter = null;
    target.recommend = null;
    target.saltNum = null;
    target.oilNum = null;
    target.milkNum = null;
    target.nutsNum = null;
    target.meatNum = null;
    target.waterNum = null;
    target.eggNum = null;
    target.vegetableNum = null;
    target.fruitNum = null;
    target.cerealNum = null;
    target.cerealAndSoybeanNum = null;
    target.potatoNum = null;
    target.soybeanNum = null;
  }
}
