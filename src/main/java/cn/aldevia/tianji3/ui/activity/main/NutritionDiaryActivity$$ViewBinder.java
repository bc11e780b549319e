/*
 * Connects the diary screen's views to NutritionDiaryActivity. bind looks up each required view by
 * id in the source, casts it to its field's type and stores it on the target. It also hooks the
 * two header icons to the activity's click handler. unbind clears the same five fields so the
 * target no longer holds the views.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class NutritionDiaryActivity$$ViewBinder<T extends NutritionDiaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    // Both icons share one handler, which tells them apart by view id. The debouncing listener
    // drops further clicks that arrive before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onViewClicked'");
    target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.ProgressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.ProgressBar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mTvCenter = null;
    target.webView = null;
    target.mProgressBar = null;
  }
}
