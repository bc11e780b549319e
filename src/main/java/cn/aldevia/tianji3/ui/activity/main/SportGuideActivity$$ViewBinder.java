/*
 * Copies the views of the sport guide screen into the matching fields of a SportGuideActivity.
 * bind looks up each of thirteen view ids in the given source and casts the view to the field's
 * type. unbind sets the same thirteen fields back to null. bind has to run after the layout is
 * set, because every lookup here is required and fails if the id is missing from the inflated
 * views.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class SportGuideActivity$$ViewBinder<T extends SportGuideActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view and then casts it. The quoted field text only names
   * the field in the error raised when a lookup or cast fails. Renaming or retyping a field in the
   * activity therefore needs the matching assignment and text changed here too.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view variable is reused for every lookup; only the cast result is kept, in the
    // target's field.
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
    view = finder.findRequiredView(source, R.id.lv_sport_guide, "field 'mLvSportGuide'");
    target.mLvSportGuide = finder.castView(view, R.id.lv_sport_guide, "field 'mLvSportGuide'");
    view = finder.findRequiredView(source, R.id.btn_run, "field 'mBtnRun'");
    target.mBtnRun = finder.castView(view, R.id.btn_run, "field 'mBtnRun'");
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'mIvRefresh'");
    target.mIvRefresh = finder.castView(view, R.id.iv_refresh, "field 'mIvRefresh'");
    view = finder.findRequiredView(source, R.id.tv_sport_advice, "field 'tvSportAdvice'");
    target.tvSportAdvice = finder.castView(view, R.id.tv_sport_advice, "field 'tvSportAdvice'");
    view = finder.findRequiredView(source, R.id.tv_inadvisable_sport, "field 'tvInadvisableSport'");
    target.tvInadvisableSport = finder.castView(view, R.id.tv_inadvisable_sport, "field 'tvInadvisableSport'");
    view = finder.findRequiredView(source, R.id.tv_no_record, "field 'tvNoRecord'");
    target.tvNoRecord = finder.castView(view, R.id.tv_no_record, "field 'tvNoRecord'");
  }

  /**
   * Dropping these references lets the views be released once the screen is gone. Any later use of
   * these fields on the target sees null, so callbacks still pending after unbind must not touch
   * them.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mLvSportGuide = null;
    target.mBtnRun = null;
    target.mIvRefresh = null;
    target.tvSportAdvice = null;
    target.tvInadvisableSport = null;
    target.tvNoRecord = null;
  }
}
