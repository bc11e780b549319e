/*
 * Copies views from an inflated layout into the fields of a FoodClassifyActivity, and clears them
 * again. bind looks up each of the ten resource ids in source, casts each view to its field's type
 * and assigns it. unbind sets the same ten fields back to null. bind must run after the layout is
 * set, or the required lookups fail.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.IndexViewPager;
import cn.aldevia.tianji3.ui.view.MyRadioGroup;

/**
 * The type parameter lets one binder serve FoodClassifyActivity and its subclasses, because it
 * only writes fields declared there.
 */
public class FoodClassifyActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.main.FoodClassifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error quoting the field description when the id is absent from
    // source, so every id listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    // castView infers the target field's type, so a view of the wrong class is reported against
    // the named field instead of failing at a later use.
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
    target.mTvLeft = finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.frame_left, "field 'mFrameLeft'");
    target.mFrameLeft = finder.castView(view, R.id.frame_left, "field 'mFrameLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'");
    target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.frame_right, "field 'mFrameRight'");
    target.mFrameRight = finder.castView(view, R.id.frame_right, "field 'mFrameRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.rg_top, "field 'mRgTop'");
    target.mRgTop = finder.castView(view, R.id.rg_top, "field 'mRgTop'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.iv_middle, "field 'mIvMiddle'");
    target.mIvMiddle = finder.castView(view, R.id.iv_middle, "field 'mIvMiddle'");
  }

  /**
   * After this, the fields hold null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mRgTop = null;
    target.mViewpager = null;
    target.mIvMiddle = null;
  }
}
