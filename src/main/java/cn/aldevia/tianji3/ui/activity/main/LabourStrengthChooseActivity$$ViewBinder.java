/*
 * Connects each annotated view field of LabourStrengthChooseActivity to the view with the matching
 * id in its layout, and later clears those references. bind finds each id through the Finder as a
 * required view and casts it to the field's declared type, passing the quoted field name for the
 * Finder's messages. unbind sets the same eight fields back to null, leaving the activity without
 * view references until bind runs again.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class LabourStrengthChooseActivity$$ViewBinder<T extends LabourStrengthChooseActivity> implements ButterKnife.ViewBinder<T>{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines first finds the required view by id, then assigns it to the field cast to
    // that field's type.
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
    // The choice list is bound last; the activity sets its adapter and click listener right after
    // binding in onCreate.
    view = finder.findRequiredView(source, R.id.lv_choose, "field 'mLvChoose'");
    target.mLvChoose = finder.castView(view, R.id.lv_choose, "field 'mLvChoose'");
  }

  /**
   * Nulls each field bound above, one for one.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mLvChoose = null;
  }
}
