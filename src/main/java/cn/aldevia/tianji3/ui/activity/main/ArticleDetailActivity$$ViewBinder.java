/*
 * Looks up each view of the article detail screen by its layout id, casts it to the field's type
 * and stores it in the matching field of the activity, and unbind sets the same nine fields back
 * to null. The activity calls ButterKnife.bind after setContentView, so the ids can be found in
 * its inflated layout.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class ArticleDetailActivity$$ViewBinder<T extends ArticleDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView fetches the view by id and castView converts it
   * to the field's type. The quoted field name is the text ButterKnife puts in its error when the
   * view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_reading_num, "field 'mTvReadingNum'");
    target.mTvReadingNum = finder.castView(view, R.id.tv_reading_num, "field 'mTvReadingNum'");
    view = finder.findRequiredView(source, R.id.linear_content, "field 'mLinearContent'");
    target.mLinearContent = finder.castView(view, R.id.linear_content, "field 'mLinearContent'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.iv_middle, "field 'ivMiddle'");
    target.ivMiddle = finder.castView(view, R.id.iv_middle, "field 'ivMiddle'");
  }

  /**
   * Clears the same nine fields that bind assigns, so the activity holds no view references after
   * unbinding. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvDate = null;
    target.mTvReadingNum = null;
    target.mLinearContent = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.tvCenter = null;
    target.webView = null;
    target.ivMiddle = null;
  }
}
