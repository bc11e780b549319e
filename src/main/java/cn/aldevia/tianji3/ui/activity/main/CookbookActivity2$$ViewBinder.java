/*
 * Connects the activity's views to its fields once its layout is set. bind looks up each required
 * view by id in the source, casts it to the field's type and stores it on the target. It also
 * gives the back arrow a click handler that calls onViewClicked. unbind nulls the same five fields
 * so the activity no longer holds its views.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class CookbookActivity2$$ViewBinder<T extends CookbookActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description if the layout has no view with
    // this id, so every id here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    // DebouncingOnClickListener drops quick repeat taps, so one burst of taps leads to a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.recycler_view_menu, "field 'recyclerViewMenu'");
    target.recyclerViewMenu = finder.castView(view, R.id.recycler_view_menu, "field 'recyclerViewMenu'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_no_record, "field 'mNotRecordView'");
    // The field is a plain View, so the found view is stored without a cast.
    target.mNotRecordView = view;
  }

  @Override
  public void unbind(T target) {
    target.ivLeft = null;
    target.tvCenter = null;
    target.recyclerViewMenu = null;
    target.swipeRefreshLayout = null;
    target.mNotRecordView = null;
  }
}
