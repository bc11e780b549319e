/*
 * Binds the five views of IntegralListAdapter.IntegralView by resource id as ButterKnife's
 * ViewBinder. bind looks each id up in the row and casts the view to the field's type, and unbind
 * sets those fields back to null.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class IntegralListAdapter$IntegralView$$ViewBinder<T extends IntegralListAdapter.IntegralView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing from the row, naming the field in its message,
    // so the card layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_good_name, "field 'mTvGoodName'");
    target.mTvGoodName = finder.castView(view, R.id.tv_good_name, "field 'mTvGoodName'");
    view = finder.findRequiredView(source, R.id.tv_integral_num, "field 'mTvIntegralNum'");
    target.mTvIntegralNum = finder.castView(view, R.id.tv_integral_num, "field 'mTvIntegralNum'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'mTvSend'");
    target.mTvSend = finder.castView(view, R.id.tv_send, "field 'mTvSend'");
    view = finder.findRequiredView(source, R.id.cview, "field 'mCview'");
    target.mCview = finder.castView(view, R.id.cview, "field 'mCview'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the row views held by the holder.
    target.mIvIcon = null;
    target.mTvGoodName = null;
    target.mTvIntegralNum = null;
    target.mTvSend = null;
    target.mCview = null;
  }
}
