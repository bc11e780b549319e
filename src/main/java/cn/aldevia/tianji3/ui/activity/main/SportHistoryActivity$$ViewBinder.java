/*
 * Fills the four view fields of a SportHistoryActivity from the given source: the back icon, the
 * title text, the pull-to-refresh container and the swipe-menu list. Each is found by id and cast
 * to the field's type. unbind clears the same four fields to null. bind must run after the layout
 * is set, because each lookup is required.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.CanDisallowTouchEventRefreshLayout;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SportHistoryActivity$$ViewBinder<T extends SportHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.lv_sport_history, "field 'mLvSportHistory'");
    target.mLvSportHistory = finder.castView(view, R.id.lv_sport_history, "field 'mLvSportHistory'");
  }

  /**
   * After this, any use of the four fields on the target sees null.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.refresh = null;
    target.mLvSportHistory = null;
  }
}
