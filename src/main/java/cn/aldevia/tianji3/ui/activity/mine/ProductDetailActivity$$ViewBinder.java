/*
 * Wires the views of a ProductDetailActivity to its annotated fields for ButterKnife, and clears
 * them again. bind looks up each of twenty ids through the Finder in the given source and casts
 * each view into its matching field. unbind sets the same twenty fields back to null. bind has to
 * run once the layout holding these ids is in place, and unbind drops the view references the
 * activity would otherwise keep.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.ProduceBanner;

/**
 * The type parameter lets the binder fill the fields of ProductDetailActivity or any subclass of
 * it. Those fields have no access modifier, so this class, being in the same package, can assign
 * them directly.
 */
public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Source is the object the Finder searches, such as the activity itself when
   * ButterKnife.bind(this) is called. Every lookup is required, so a layout that lacks any of
   * these ids makes the Finder fail instead of leaving a field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup. The description string passed with each id
    // names the target field in the error the Finder reports if that view is absent or has the
    // wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    // castView casts to the field's own type, here ProduceBanner, so the view with this id in the
    // layout must be that class or a subclass of it.
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
    target.tvIntegral = finder.castView(view, R.id.tv_integral, "field 'tvIntegral'");
    view = finder.findRequiredView(source, R.id.tv_rest, "field 'tvRest'");
    target.tvRest = finder.castView(view, R.id.tv_rest, "field 'tvRest'");
    view = finder.findRequiredView(source, R.id.tv_freight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tv_freight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.layout_no_address, "field 'layoutNoAddress'");
    target.layoutNoAddress = finder.castView(view, R.id.layout_no_address, "field 'layoutNoAddress'");
    view = finder.findRequiredView(source, R.id.iv_address_detail, "field 'ivAddressDetail'");
    target.ivAddressDetail = finder.castView(view, R.id.iv_address_detail, "field 'ivAddressDetail'");
    view = finder.findRequiredView(source, R.id.address_info, "field 'addressInfo'");
    target.addressInfo = finder.castView(view, R.id.address_info, "field 'addressInfo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.layout_address, "field 'layoutAddress'");
    target.layoutAddress = finder.castView(view, R.id.layout_address, "field 'layoutAddress'");
    view = finder.findRequiredView(source, R.id.layout_pics, "field 'layoutPics'");
    target.layoutPics = finder.castView(view, R.id.layout_pics, "field 'layoutPics'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange'");
    target.tvExchange = finder.castView(view, R.id.tv_exchange, "field 'tvExchange'");
    view = finder.findRequiredView(source, R.id.tv_province, "field 'tvProvince'");
    target.tvProvince = finder.castView(view, R.id.tv_province, "field 'tvProvince'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tv_district, "field 'tvDistrict'");
    target.tvDistrict = finder.castView(view, R.id.tv_district, "field 'tvDistrict'");
  }

  /**
   * Nulls each field that bind set, in the same order, so the activity no longer holds its views;
   * a later bind can fill them again.
   */
  @Override
  public void unbind(T target) {
    target.ivLeft = null;
    target.tvCenter = null;
    target.banner = null;
    target.tvProductName = null;
    target.tvIntegral = null;
    target.tvRest = null;
    target.tvFreight = null;
    target.layoutNoAddress = null;
    target.ivAddressDetail = null;
    target.addressInfo = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.layoutAddress = null;
    target.layoutPics = null;
    target.tvEndTime = null;
    target.tvExchange = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvDistrict = null;
  }
}
