/*
 * Connects ShowProductExtendedWarrantyActivity to its inflated layout. bind looks up each view by
 * resource id in source, casts it to the type of the matching target field and stores it there. It
 * then attaches debounced click listeners to the return and add buttons that call back into the
 * activity. unbind clears the same view fields. bind must run after the layout is set, because
 * every lookup is required and fails if the id is absent.
 */
package cn.aldevia.tianji3.ui.activity.mine.warranty;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

/**
 * T is bounded by the activity type so bind and unbind can assign its package-visible view fields
 * and call its click methods directly.
 */
public class ShowProductExtendedWarrantyActivity$$ViewBinder<T extends ShowProductExtendedWarrantyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries each found view from the find call to the cast or
    // listener call that follows it.
    View view;
    // Each pair follows one pattern: findRequiredView throws if source has no view with the id,
    // and castView throws if the view cannot be cast to the field's type; the quoted text names
    // the field in those error messages.
    view = finder.findRequiredView(source, R.id.title_titletext, "field 'titleTitletext'");
    target.titleTitletext = finder.castView(view, R.id.title_titletext, "field 'titleTitletext'");
    view = finder.findRequiredView(source, R.id.layout_purchase_date, "field 'layoutPurchaseDate'");
    target.layoutPurchaseDate = finder.castView(view, R.id.layout_purchase_date, "field 'layoutPurchaseDate'");
    view = finder.findRequiredView(source, R.id.tv_purchase_date, "field 'tvPurchaseDate'");
    target.tvPurchaseDate = finder.castView(view, R.id.tv_purchase_date, "field 'tvPurchaseDate'");
    view = finder.findRequiredView(source, R.id.layout_product_name, "field 'layoutProductName'");
    target.layoutProductName = finder.castView(view, R.id.layout_product_name, "field 'layoutProductName'");
    // The et-named fields are declared as TextView in the target, so castView only needs the found
    // view to be a TextView or a subclass of it.
    view = finder.findRequiredView(source, R.id.et_product_name, "field 'etProductName'");
    target.etProductName = finder.castView(view, R.id.et_product_name, "field 'etProductName'");
    view = finder.findRequiredView(source, R.id.layout_product_model, "field 'layoutProductModel'");
    target.layoutProductModel = finder.castView(view, R.id.layout_product_model, "field 'layoutProductModel'");
    view = finder.findRequiredView(source, R.id.et_product_model, "field 'etProductModel'");
    target.etProductModel = finder.castView(view, R.id.et_product_model, "field 'etProductModel'");
    view = finder.findRequiredView(source, R.id.layout_product_id_number, "field 'layoutProductIdNumber'");
    target.layoutProductIdNumber = finder.castView(view, R.id.layout_product_id_number, "field 'layoutProductIdNumber'");
    view = finder.findRequiredView(source, R.id.et_product_id_number, "field 'etProductIdNumber'");
    target.etProductIdNumber = finder.castView(view, R.id.et_product_id_number, "field 'etProductIdNumber'");
    view = finder.findRequiredView(source, R.id.layout_contact_name, "field 'layoutContactName'");
    target.layoutContactName = finder.castView(view, R.id.layout_contact_name, "field 'layoutContactName'");
    view = finder.findRequiredView(source, R.id.et_contact_name, "field 'etContactName'");
    target.etContactName = finder.castView(view, R.id.et_contact_name, "field 'etContactName'");
    view = finder.findRequiredView(source, R.id.layout_contact_sex, "field 'layoutContactSex'");
    target.layoutContactSex = finder.castView(view, R.id.layout_contact_sex, "field 'layoutContactSex'");
    view = finder.findRequiredView(source, R.id.tv_contact_sex, "field 'tvContactSex'");
    target.tvContactSex = finder.castView(view, R.id.tv_contact_sex, "field 'tvContactSex'");
    view = finder.findRequiredView(source, R.id.layout_contact_number, "field 'layoutContactNumber'");
    target.layoutContactNumber = finder.castView(view, R.id.layout_contact_number, "field 'layoutContactNumber'");
    view = finder.findRequiredView(source, R.id.et_contact_number, "field 'etContactNumber'");
    target.etContactNumber = finder.castView(view, R.id.et_contact_number, "field 'etContactNumber'");
    view = finder.findRequiredView(source, R.id.layout_contact_email, "field 'layoutContactEmail'");
    target.layoutContactEmail = finder.castView(view, R.id.layout_contact_email, "field 'layoutContactEmail'");
    view = finder.findRequiredView(source, R.id.et_contact_email, "field 'etContactEmail'");
    target.etContactEmail = finder.castView(view, R.id.et_contact_email, "field 'etContactEmail'");
    view = finder.findRequiredView(source, R.id.layout_contact_area, "field 'layoutContactArea'");
    target.layoutContactArea = finder.castView(view, R.id.layout_contact_area, "field 'layoutContactArea'");
    view = finder.findRequiredView(source, R.id.tv_contact_area, "field 'tvContactArea'");
    target.tvContactArea = finder.castView(view, R.id.tv_contact_area, "field 'tvContactArea'");
    view = finder.findRequiredView(source, R.id.layout_contact_address, "field 'layoutContactAddress'");
    target.layoutContactAddress = finder.castView(view, R.id.layout_contact_address, "field 'layoutContactAddress'");
    view = finder.findRequiredView(source, R.id.et_contact_address, "field 'etContactAddress'");
    target.etContactAddress = finder.castView(view, R.id.et_contact_address, "field 'etContactAddress'");
    view = finder.findRequiredView(source, R.id.layout_remark_name, "field 'layoutRemarkName'");
    target.layoutRemarkName = finder.castView(view, R.id.layout_remark_name, "field 'layoutRemarkName'");
    view = finder.findRequiredView(source, R.id.et_remark_name, "field 'etRemarkName'");
    target.etRemarkName = finder.castView(view, R.id.et_remark_name, "field 'etRemarkName'");
    // Fields are bound here in the same order they are cleared in unbind, so a new view field
    // needs a line in both methods.
    view = finder.findRequiredView(source, R.id.layout_date_extended_warranty, "field 'layoutDateExtendedWarranty'");
    target.layoutDateExtendedWarranty = finder.castView(view, R.id.layout_date_extended_warranty, "field 'layoutDateExtendedWarranty'");
    view = finder.findRequiredView(source, R.id.tv_date_extended_warranty, "field 'tvDateExtendedWarranty'");
    target.tvDateExtendedWarranty = finder.castView(view, R.id.tv_date_extended_warranty, "field 'tvDateExtendedWarranty'");
    // Neither button is stored in a field; the view is found only to attach its listener, and the
    // description names the method it triggers.
    view = finder.findRequiredView(source, R.id.title_return, "method 'onTitleReturnClick'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
    // current one is handled, so a rapid double tap does not call the method twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleReturnClick();
      }
    });
    // Same pattern for the add button; its method starts another screen, so the debounce keeps
    // quick repeated taps from stacking copies of it.
    view = finder.findRequiredView(source, R.id.title_add, "method 'onTitleAddClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleAddClick();
      }
    });
  }

  /**
   * Sets every field assigned in bind back to null; the two click listeners are not removed and
   * still reference target.
   */
  @Override
  public void unbind(T target) {
    target.titleTitletext = null;
    target.layoutPurchaseDate = null;
    target.tvPurchaseDate = null;
    target.layoutProductName = null;
    target.etProductName = null;
    target.layoutProductModel = null;
    target.etProductModel = null;
    target.layoutProductIdNumber = null;
    target.etProductIdNumber = null;
    target.layoutContactName = null;
    target.etContactName = null;
    target.layoutContactSex = null;
    target.tvContactSex = null;
    target.layoutContactNumber = null;
    target.etContactNumber = null;
    target.layoutContactEmail = null;
    target.etContactEmail = null;
    target.layoutContactArea = null;
    target.tvContactArea = null;
    target.layoutContactAddress = null;
    target.etContactAddress = null;
    target.layoutRemarkName = null;
    target.etRemarkName = null;
    target.layoutDateExtendedWarranty = null;
    target.tvDateExtendedWarranty = null;
  }
}
