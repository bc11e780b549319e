/*
 * Connects each view field of the calorie activity to its view in the layout, then clears them
 * again. bind looks up every view by resource id in the given source and casts it to the field's
 * declared type. unbind sets the same ten fields back to null. The activity triggers this through
 * ButterKnife.bind(this) after setContentView, which is what lets the lookups find the inflated
 * views.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;

public class ConsumeCaloriesCalculateActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.health.ConsumeCaloriesCalculateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view as required, so a missing id fails here instead of
   * leaving a null field. It then casts the view to the field's declared type; the quoted text
   * names the field in that failure message.
   */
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
    view = finder.findRequiredView(source, R.id.tv_already_consume, "field 'mTvAlreadyConsume'");
    target.mTvAlreadyConsume = finder.castView(view, R.id.tv_already_consume, "field 'mTvAlreadyConsume'");
    view = finder.findRequiredView(source, R.id.lv_recommend_sport, "field 'mLvRecommendSport'");
    target.mLvRecommendSport = finder.castView(view, R.id.lv_recommend_sport, "field 'mLvRecommendSport'");
    // The top bar container is bound under a field name without the m prefix; the activity later
    // passes this view to TopBarViewUtils to set up the bar.
    view = finder.findRequiredView(source, R.id.relative_topbar, "field 'relative_topbar'");
    target.relative_topbar = finder.castView(view, R.id.relative_topbar, "field 'relative_topbar'");
  }

  /**
   * Nulls exactly the fields bind set, so a released activity stops holding its views; any use of
   * these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mTvAlreadyConsume = null;
    target.mLvRecommendSport = null;
    target.relative_topbar = null;
  }
}
