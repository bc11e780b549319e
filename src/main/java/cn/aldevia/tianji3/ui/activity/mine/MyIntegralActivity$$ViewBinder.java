/*
 * Connects the activity's seven view fields to views found by id in a source, and clears them
 * again. bind looks up each id in source through the finder, then casts the view to the field's
 * declared type. unbind sets each of those fields back to null so the activity no longer refers to
 * its views.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.RefreshLayout;

public class MyIntegralActivity$$ViewBinder<T extends MyIntegralActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls uses the same id and the same quoted field label for the lookup and for the
   * cast. A missing or wrongly typed view is therefore reported by field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.lv_my_integral, "field 'mLvMyIntegral'");
    target.mLvMyIntegral = finder.castView(view, R.id.lv_my_integral, "field 'mLvMyIntegral'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_total_integral, "field 'mTvTotalIntegral'");
    target.mTvTotalIntegral = finder.castView(view, R.id.tv_total_integral, "field 'mTvTotalIntegral'");
    view = finder.findRequiredView(source, R.id.tv_no_record, "field 'mTvNoRecord'");
    target.mTvNoRecord = finder.castView(view, R.id.tv_no_record, "field 'mTvNoRecord'");
  }

  /**
   * Dropping the references lets the views be released even while the activity object itself is
   * still alive.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvRight = null;
    target.mTvCenter = null;
    target.mLvMyIntegral = null;
    target.mRefreshLayout = null;
    target.mTvTotalIntegral = null;
    target.mTvNoRecord = null;
  }
}
