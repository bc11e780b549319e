/*
 * Butter Knife binding for StepAndGaoDeMapActivity. bind looks up each view id in the given
 * source, casts it to the declared field type and stores it on the activity. Six of those views
 * also get a click listener, and every one of those listeners forwards to the single onViewClicked
 * method, which picks its action from the view id. unbind nulls the same fields again so the
 * activity no longer holds the views. bind has to run before any code reads the fields; the
 * activity calls it right after setContentView.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class StepAndGaoDeMapActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.main.StepAndGaoDeMapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the target's fields in one pass. For each view, the description string passed along
   * names the field (and the method, where one is wired) so that a failed lookup or cast reports
   * which binding broke.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent from the inflated layout, so
    // the layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.btn_showexample, "field 'btnShowexample' and method 'onViewClicked'");
    target.btnShowexample = finder.castView(view, R.id.btn_showexample, "field 'btnShowexample'");
    // DebouncingOnClickListener ignores further clicks until the pending one has been handled, so
    // a quick double tap reaches onViewClicked only once. The clicked view is passed through so
    // the activity's switch can tell the six sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.linear_pause, "field 'linearPause'");
    target.linearPause = finder.castView(view, R.id.linear_pause, "field 'linearPause'");
    view = finder.findRequiredView(source, R.id.btn_over, "field 'btnOver' and method 'onViewClicked'");
    target.btnOver = finder.castView(view, R.id.btn_over, "field 'btnOver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.frame_over, "field 'frameOver'");
    target.frameOver = finder.castView(view, R.id.frame_over, "field 'frameOver'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.layout_start, "field 'layoutStart' and method 'onViewClicked'");
    target.layoutStart = finder.castView(view, R.id.layout_start, "field 'layoutStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_start, "field 'ivStart'");
    target.ivStart = finder.castView(view, R.id.iv_start, "field 'ivStart'");
    view = finder.findRequiredView(source, R.id.iv_gps_status, "field 'ivGpsStatus'");
    target.ivGpsStatus = finder.castView(view, R.id.iv_gps_status, "field 'ivGpsStatus'");
    view = finder.findRequiredView(source, R.id.tv_gps_status, "field 'tvGpsStatus'");
    target.tvGpsStatus = finder.castView(view, R.id.tv_gps_status, "field 'tvGpsStatus'");
    view = finder.findRequiredView(source, R.id.layout_gps, "field 'layoutGps'");
    target.layoutGps = finder.castView(view, R.id.layout_gps, "field 'layoutGps'");
    view = finder.findRequiredView(source, R.id.tv_gongli, "field 'tvGongli'");
    target.tvGongli = finder.castView(view, R.id.tv_gongli, "field 'tvGongli'");
    view = finder.findRequiredView(source, R.id.tv_shudu, "field 'tvShudu'");
    target.tvShudu = finder.castView(view, R.id.tv_shudu, "field 'tvShudu'");
    view = finder.findRequiredView(source, R.id.tv_yongshi, "field 'tvYongshi'");
    target.tvYongshi = finder.castView(view, R.id.tv_yongshi, "field 'tvYongshi'");
    view = finder.findRequiredView(source, R.id.tv_qianka, "field 'tvQianka'");
    target.tvQianka = finder.castView(view, R.id.tv_qianka, "field 'tvQianka'");
    view = finder.findRequiredView(source, R.id.btn_showmap, "field 'btnShowmap' and method 'onViewClicked'");
    target.btnShowmap = finder.castView(view, R.id.btn_showmap, "field 'btnShowmap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_start, "field 'btnStart'");
    target.btnStart = finder.castView(view, R.id.btn_start, "field 'btnStart'");
    view = finder.findRequiredView(source, R.id.linear_control, "field 'linearControl'");
    target.linearControl = finder.castView(view, R.id.linear_control, "field 'linearControl'");
    // The MapView is bound here as well, but the activity also fetches the same id with
    // findViewById and drives its lifecycle through that second reference.
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.tv_map_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_map_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_map_use_time, "field 'tvUseTime'");
    target.tvUseTime = finder.castView(view, R.id.tv_map_use_time, "field 'tvUseTime'");
    view = finder.findRequiredView(source, R.id.linear_bottom, "field 'linearBottom'");
    target.linearBottom = finder.castView(view, R.id.linear_bottom, "field 'linearBottom'");
    view = finder.findRequiredView(source, R.id.iv_close_mapview, "field 'ivCloseMapview' and method 'onViewClicked'");
    target.ivCloseMapview = finder.castView(view, R.id.iv_close_mapview, "field 'ivCloseMapview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relative_map, "field 'relativeMap'");
    target.relativeMap = finder.castView(view, R.id.relative_map, "field 'relativeMap'");
    // The lock icon is the last bound view; its click opens the full-screen lock dialog through
    // the shared onViewClicked.
    view = finder.findRequiredView(source, R.id.iv_lock, "field 'mIvLock' and method 'onViewClicked'");
    target.mIvLock = finder.castView(view, R.id.iv_lock, "field 'mIvLock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the fields that bind set. Any code that runs after unbind and reads one of
   * these views would see null.
   */
  @Override
  public void unbind(T target) {
    target.btnShowexample = null;
    target.tvCenter = null;
    target.linearPause = null;
    target.btnOver = null;
    target.frameOver = null;
    target.ivRight = null;
    target.layoutStart = null;
    target.ivStart = null;
    target.ivGpsStatus = null;
    target.tvGpsStatus = null;
    target.layoutGps = null;
    target.tvGongli = null;
    target.tvShudu = null;
    target.tvYongshi = null;
    target.tvQianka = null;
    target.btnShowmap = null;
    target.btnStart = null;
    target.linearControl = null;
    target.map = null;
    target.tvDistance = null;
    target.tvUseTime = null;
    target.linearBottom = null;
    target.ivCloseMapview = null;
    target.relativeMap = null;
    target.mIvLock = null;
  }
}
