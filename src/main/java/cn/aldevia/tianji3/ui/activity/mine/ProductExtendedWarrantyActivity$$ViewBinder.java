/*
 * Wires the product extended warranty screen's views and click handlers: each view id is looked up
 * in source, cast to the target's field type and stored, and unbind later clears those fields.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class ProductExtendedWarrantyActivity$$ViewBinder<T extends ProductExtendedWarrantyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id,
    // so every id used here must exist in the layout.
    view = finder.findRequiredView(source, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    target.viewTitlebarCentertext = finder.castView(view, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    // The right title image is both a field and the trigger for the add screen, so one lookup
    // serves both and the description names both for the error raised if the id is missing.
    view = finder.findRequiredView(source, R.id.view_titlebar_rightimage, "field 'viewTitlebarRightimage' and method 'btnAddProductExtendedWarranty'");
    target.viewTitlebarRightimage = finder.castView(view, R.id.view_titlebar_rightimage, "field 'viewTitlebarRightimage'");
    // DebouncingOnClickListener guards against rapid repeated taps, so a fast double tap does not
    // run the target method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAddProductExtendedWarranty();
      }
    });
    view = finder.findRequiredView(source, R.id.warranty_list, "field 'warrantyList'");
    target.warrantyList = finder.castView(view, R.id.warranty_list, "field 'warrantyList'");
    // The left title image is bound only for its click, so it gets no field and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.view_titlebar_leftimage, "method 'btnReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnReturn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewTitlebarCentertext = null;
    target.viewTitlebarRightimage = null;
    target.warrantyList = null;
  }
}
