/*
 * Looks up the top-bar views, the tab layout, the view pager and the top-bar container of an
 * EstimatedWeightActivity by resource id and stores each in its field. Every lookup uses
 * findRequiredView, so a missing id fails the bind at once with the quoted field description in
 * the error, and castView converts the view to the field's declared type. bind must run after the
 * layout is set, and unbind clears every field it filled.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class EstimatedWeightActivity$$ViewBinder<T extends EstimatedWeightActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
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
    view = finder.findRequiredView(source, R.id.tab_essence, "field 'mTabEssence'");
    target.mTabEssence = finder.castView(view, R.id.tab_essence, "field 'mTabEssence'");
    view = finder.findRequiredView(source, R.id.vp_essence, "field 'mVpEssence'");
    target.mVpEssence = finder.castView(view, R.id.vp_essence, "field 'mVpEssence'");
    // The container is bound as well because the activity passes it to TopBarViewUtils to build
    // its header.
    view = finder.findRequiredView(source, R.id.relative_topbar, "field 'relative_topbar'");
    target.relative_topbar = finder.castView(view, R.id.relative_topbar, "field 'relative_topbar'");
  }

  /**
   * Nulls all ten fields that bind set, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mTabEssence = null;
    target.mVpEssence = null;
    target.relative_topbar = null;
  }
}
