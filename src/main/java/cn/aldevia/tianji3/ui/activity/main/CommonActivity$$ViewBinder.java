/*
 * Looks up the tab strip, view pager, back icon and title view of the collection screen by layout
 * id, casts each one and assigns it to the matching CommonActivity field. unbind sets those four
 * fields back to null so the activity no longer holds the views.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class CommonActivity$$ViewBinder<T extends CommonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_essence, "field 'mTabEssence'");
    target.mTabEssence = finder.castView(view, R.id.tab_essence, "field 'mTabEssence'");
    view = finder.findRequiredView(source, R.id.vp_essence, "field 'mVpEssence'");
    target.mVpEssence = finder.castView(view, R.id.vp_essence, "field 'mVpEssence'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
  }

  /**
   * Must clear exactly the fields bind assigns; a view added there needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mTabEssence = null;
    target.mVpEssence = null;
    target.mIvLeft = null;
    target.mTvCenter = null;
  }
}
