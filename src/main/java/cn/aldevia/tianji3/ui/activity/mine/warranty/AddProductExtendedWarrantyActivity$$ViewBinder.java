/*
 * Connects the views of the warranty-entry layout to the fields and click handlers of
 * AddProductExtendedWarrantyActivity. bind looks up each id in source, casts the view to its
 * field's type and stores it. Seven of the ids also get a debounced listener that calls a handler
 * on the target, and four of those have no field at all. unbind only nulls the 24 fields bind
 * assigned. The activity starts this through ButterKnife.bind in onCreate and ends it with
 * ButterKnife.unbind in onDestroy.
 */
package cn.aldevia.tianji3.ui.activity.mine.warranty;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

/**
 * T is bounded by the activity so the binder can write its package-private fields and call its
 * package-private handlers directly, which works only because this class sits in the same package.
 */
public class AddProductExtendedWarrantyActivity$$ViewBinder<T extends AddProductExtendedWarrantyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For an activity, source is the activity itself. Every lookup is required, so a layout missing
   * any of these ids stops binding with an error that carries the quoted description. Fields
   * assigned before that lookup keep their values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each block overwrites it before use.
    View view;
    
    view = finder.findRequiredView(source, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    target.viewTitlebarCentertext = finder.castView(view, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    
    // The description names both the field and the method because this view gets a field and a
    // listener; the text appears only in error messages.
    view = finder.findRequiredView(source, R.id.view_titlebar_righttext, "field 'viewTitlebarRighttext' and method 'btnSure'");
    target.viewTitlebarRighttext = finder.castView(view, R.id.view_titlebar_righttext, "field 'viewTitlebarRighttext'");
    // After a click, the debounced listener blocks clicks on every debounced view until a runnable
    // posted for that click runs on the main thread, so a quick double tap on the save text does
    // not run btnSure twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnSure();
      }
    });
    
    // Tapping the purchase date row opens the date picker, whose callback fills both date text
    // views bound below.
    view = finder.findRequiredView(source, R.id.layout_purchase_date, "field 'layoutPurchaseDate' and method 'btnSelectPurchaseDate'");
    target.layoutPurchaseDate = finder.castView(view, R.id.layout_purchase_date, "field 'layoutPurchaseDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnSelectPurchaseDate();
      }
    });
    
    view = finder.findRequiredView(source, R.id.tv_purchase_date, "field 'tvPurchaseDate'");
    target.tvPurchaseDate = finder.castView(view, R.id.tv_purchase_date, "field 'tvPurchaseDate'");
    
    view = finder.findRequiredView(source, R.id.layout_product_name, "field 'layoutProductName'");
    target.layoutProductName = finder.castView(view, R.id.layout_product_name, "field 'layoutProductName'");
    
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
    
    // Tapping the area row opens the area picker, which writes its result into tvContactArea,
    // bound next.
    view = finder.findRequiredView(source, R.id.layout_contact_area, "field 'layoutContactArea' and method 'btnSelectArea'");
    target.layoutContactArea = finder.castView(view, R.id.layout_contact_area, "field 'layoutContactArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnSelectArea();
      }
    });
    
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
    
    view = finder.findRequiredView(source, R.id.tv_date_extended_warranty, "field 'tvDateExtendedWarranty'");
    target.tvDateExtendedWarranty = finder.castView(view, R.id.tv_date_extended_warranty, "field 'tvDateExtendedWarranty'");
    
    // From here on the views are looked up only to attach a listener and the reference is then
    // dropped, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.layout_two_dimension_code, "method 'layoutTwoDimensionCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.layoutTwoDimensionCode();
      }
    });
    
    view = finder.findRequiredView(source, R.id.layout_date_extended_warranty, "method 'btnLayoutDateExtendedWarrantyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnLayoutDateExtendedWarrantyClick();
      }
    });
    
    // The sex row is only a click target; the text inside it, tvContactSex, is the one kept as a
    // field.
    view = finder.findRequiredView(source, R.id.layout_contact_sex, "method 'btnlayoutContactSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnlayoutContactSex();
      }
    });
    
    // The title bar's left image just closes the activity through btnReturn.
    view = finder.findRequiredView(source, R.id.view_titlebar_leftimage, "method 'btnReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnReturn();
      }
    });
  }

  /**
   * Nulls the same 24 fields bind assigned, in the same order. Listeners are not removed; only the
   * activity's references to the views are dropped.
   */
  @Override public void unbind(T target) {
    target.viewTitlebarCentertext = null;
    target.viewTitlebarRighttext = null;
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
    target.tvDateExtendedWarranty = null;
  }
}
