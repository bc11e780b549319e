/*
 * Binds the four view fields of the address management screen from a layout source and clears them
 * again. bind finds each id as a required view and casts it to the field's type; unbind nulls the
 * same four fields so the screen's views are not held after it is torn down.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.view.View;

public class AddressManageActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.shoppingmall.AddressManageActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required, and the quoted field name is the label used in the
    // failure message when the id is not found.
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, cn.aldevia.tianji3.R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.add_address, "field 'mAddAddress'");
    target.mAddAddress = finder.castView(view, cn.aldevia.tianji3.R.id.add_address, "field 'mAddAddress'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, cn.aldevia.tianji3.R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, cn.aldevia.tianji3.R.id.tv_center, "field 'mTvCenter'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mAddAddress = null;
    target.mIvLeft = null;
    target.mTvCenter = null;
  }
}
