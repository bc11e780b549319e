/*
 * Connects each annotated view field of HealthTestActivity to the view with the matching id in its
 * layout, and later clears those references. bind looks up each id through the given Finder as a
 * required view, then casts it to the field's declared type; the quoted field name goes along for
 * the Finder's messages. unbind sets the same eight fields back to null, leaving the activity
 * without view references until bind runs again.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class HealthTestActivity$$ViewBinder<T extends HealthTestActivity> implements ButterKnife.ViewBinder<T>{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines first finds the required view by id, then assigns it to the field cast to
    // that field's type, in the order the fields are declared.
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
    // The grid list is bound last; HealthTestActivity configures it in initView, which onCreate
    // calls only after ButterKnife.bind has filled these fields.
    view = finder.findRequiredView(source, R.id.rv_health_test, "field 'rvHealthTest'");
    target.rvHealthTest = finder.castView(view, R.id.rv_health_test, "field 'rvHealthTest'");
  }

  /**
   * Nulls each field bound above, one for one, so the target keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.rvHealthTest = null;
  }
}
