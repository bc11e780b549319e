/*
 * Binds the four views that HistoryRecordTzListFragment's list layout needs onto the fragment's
 * fields, and clears them again. bind looks up each id in the source and casts it to the field's
 * declared type; unbind nulls the same four fields.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class HistoryRecordTzListFragment$$ViewBinder<T extends HistoryRecordTzListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is missing from the inflated layout, so the layout must
   * contain all four ids or binding fails at once.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_no, "field 'ivNo'");
    target.ivNo = finder.castView(view, R.id.iv_no, "field 'ivNo'");
    view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
    target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
    view = finder.findRequiredView(source, R.id.tv_no_record, "field 'tvNoRecord'");
    target.tvNoRecord = finder.castView(view, R.id.tv_no_record, "field 'tvNoRecord'");
    view = finder.findRequiredView(source, R.id.lv_ingredients, "field 'lvIngredients'");
    target.lvIngredients = finder.castView(view, R.id.lv_ingredients, "field 'lvIngredients'");
  }

  /**
   * Called through ButterKnife.unbind from the fragment's onDestroyView, so the fragment holds no
   * views between view teardown and the next bind.
   */
  @Override public void unbind(T target) {
    target.ivNo = null;
    target.tvNo = null;
    target.tvNoRecord = null;
    target.lvIngredients = null;
  }
}
