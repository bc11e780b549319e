/*
 * Connects the nine view fields of ThreeMealsFragment to views in its layout, and later releases
 * them. bind looks up each id in the source through the finder, casts the view to the field's type
 * and stores it on the fragment. unbind nulls the same fields. ButterKnife.bind in the fragment's
 * onViewCreated calls bind, so the fields can be read only after that call.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class ThreeMealsFragment$$ViewBinder<T extends ThreeMealsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so an id missing from the inflated layout makes the finder throw, and
   * the quoted text names the field in that error. Every id gets a lookup and then a cast to the
   * field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_content1, "field 'ivContent1'");
    target.ivContent1 = finder.castView(view, R.id.iv_content1, "field 'ivContent1'");
    view = finder.findRequiredView(source, R.id.iv_content2, "field 'ivContent2'");
    target.ivContent2 = finder.castView(view, R.id.iv_content2, "field 'ivContent2'");
    view = finder.findRequiredView(source, R.id.iv_content3, "field 'ivContent3'");
    target.ivContent3 = finder.castView(view, R.id.iv_content3, "field 'ivContent3'");
    view = finder.findRequiredView(source, R.id.tv_content1, "field 'tvContent1'");
    target.tvContent1 = finder.castView(view, R.id.tv_content1, "field 'tvContent1'");
    view = finder.findRequiredView(source, R.id.tv_content2, "field 'tvContent2'");
    target.tvContent2 = finder.castView(view, R.id.tv_content2, "field 'tvContent2'");
    view = finder.findRequiredView(source, R.id.tv_content3, "field 'tvContent3'");
    target.tvContent3 = finder.castView(view, R.id.tv_content3, "field 'tvContent3'");
    view = finder.findRequiredView(source, R.id.layout_content1, "field 'layoutContent1'");
    target.layoutContent1 = finder.castView(view, R.id.layout_content1, "field 'layoutContent1'");
    view = finder.findRequiredView(source, R.id.layout_content2, "field 'layoutContent2'");
    target.layoutContent2 = finder.castView(view, R.id.layout_content2, "field 'layoutContent2'");
    view = finder.findRequiredView(source, R.id.layout_content3, "field 'layoutContent3'");
    target.layoutContent3 = finder.castView(view, R.id.layout_content3, "field 'layoutContent3'");
  }

  /**
   * Clears every field that bind set, so the fragment stops referencing its views. A later bind is
   * needed before they are read again.
   */
  @Override public void unbind(T target) {
    target.ivContent1 = null;
    target.ivContent2 = null;
    target.ivContent3 = null;
    target.tvContent1 = null;
    target.tvContent2 = null;
    target.tvContent3 = null;
    target.layoutContent1 = null;
    target.layoutContent2 = null;
    target.layoutContent3 = null;
  }
}
