/*
 * Connects VerificationActivity's five view fields to its layout. bind looks up each id in the
 * source, which fails if any id is absent, and casts the view into the matching field. unbind sets
 * the same five fields to null so the activity no longer holds the views.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class VerificationActivity$$ViewBinder<T extends VerificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted label is used only in the error raised when the id is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.icv, "field 'mIcv'");
    target.mIcv = finder.castView(view, R.id.icv, "field 'mIcv'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
  }

  @Override
  public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvPhone = null;
    target.mIcv = null;
    target.mTvTime = null;
  }
}
