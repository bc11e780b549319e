/*
 * Fills the six view fields of SportHistoryAdapter1's record holder from views looked up by id in
 * the source, and sets them to null in unbind. Every lookup is a required one, so a layout that
 * lacks any of these ids fails at bind instead of leaving a null field.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class SportHistoryAdapter1$ViewHolder$$ViewBinder<T extends SportHistoryAdapter1.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so a failed lookup or cast can report which
    // field it was.
    view = finder.findRequiredView(source, R.id.item_iv_icon, "field 'mItemIvIcon'");
    target.mItemIvIcon = finder.castView(view, R.id.item_iv_icon, "field 'mItemIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime'");
    target.mTvStartTime = finder.castView(view, R.id.tv_start_time, "field 'mTvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_km, "field 'mTvKm'");
    target.mTvKm = finder.castView(view, R.id.tv_km, "field 'mTvKm'");
    view = finder.findRequiredView(source, R.id.tv_sport_time, "field 'mTvSportTime'");
    target.mTvSportTime = finder.castView(view, R.id.tv_sport_time, "field 'mTvSportTime'");
    view = finder.findRequiredView(source, R.id.tv_sport_value, "field 'mTvSportValue'");
    target.mTvSportValue = finder.castView(view, R.id.tv_sport_value, "field 'mTvSportValue'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'mLlItem'");
    target.mLlItem = finder.castView(view, R.id.ll_item, "field 'mLlItem'");
  }

  /**
   * Dropping the references lets the row views be released once the holder is no longer bound.
   */
  @Override public void unbind(T target) {
    target.mItemIvIcon = null;
    target.mTvStartTime = null;
    target.mTvKm = null;
    target.mTvSportTime = null;
    target.mTvSportValue = null;
    target.mLlItem = null;
  }
}
