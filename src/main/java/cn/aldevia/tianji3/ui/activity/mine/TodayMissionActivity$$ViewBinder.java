/*
 * Copies view references from the activity's layout into its fields, and later clears them. bind
 * looks up each view by resource id through the finder, which fails if the view is absent, then
 * casts it to the field's declared type. unbind sets the same eleven fields back to null, so the
 * activity stops holding those views.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;

public class TodayMissionActivity$$ViewBinder<T extends TodayMissionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in. Each description string names the field in the
   * finder's error message when a lookup or cast fails. One local view is reused for every lookup,
   * so each castView must follow its own findRequiredView.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.redeem, "field 'mRedeem'");
    target.mRedeem = finder.castView(view, R.id.redeem, "field 'mRedeem'");
    view = finder.findRequiredView(source, R.id.lv_mission, "field 'mLvMission'");
    target.mLvMission = finder.castView(view, R.id.lv_mission, "field 'mLvMission'");
    view = finder.findRequiredView(source, R.id.relative_topbar, "field 'relative_topbar'");
    target.relative_topbar = finder.castView(view, R.id.relative_topbar, "field 'relative_topbar'");
    view = finder.findRequiredView(source, R.id.tv_today_integral, "field 'mTvTodayIntegral'");
    target.mTvTodayIntegral = finder.castView(view, R.id.tv_today_integral, "field 'mTvTodayIntegral'");
  }

  /**
   * Must null exactly the fields that bind sets. A field added to bind but not here would keep its
   * view reachable after unbinding.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mRedeem = null;
    target.mLvMission = null;
    target.relative_topbar = null;
    target.mTvTodayIntegral = null;
  }
}
