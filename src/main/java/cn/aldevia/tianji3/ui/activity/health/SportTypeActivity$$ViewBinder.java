/*
 * Binds the views of SportTypeActivity's layout into the activity's fields and releases them
 * again. bind looks each id up in the given source through the finder, casts it to the field's
 * type and stores it. unbind sets the same ten fields back to null, so the fields are usable only
 * between a bind and the next unbind.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class SportTypeActivity$$ViewBinder<T extends SportTypeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from the source, findRequiredView reports an
   * error whose text names the quoted field, instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    // castView converts the found View to the field's declared type, so a layout element of
    // another class fails here rather than at its first use.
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
    // The top-bar container is bound last; SportTypeActivity hands it to TopBarViewUtils right
    // after binding.
    view = finder.findRequiredView(source, R.id.relative_topbar, "field 'relative_topbar'");
    target.relative_topbar = finder.castView(view, R.id.relative_topbar, "field 'relative_topbar'");
  }

  /**
   * Clears each reference that bind set, so the activity no longer holds its views; none of these
   * fields may be read again until bind runs.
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
