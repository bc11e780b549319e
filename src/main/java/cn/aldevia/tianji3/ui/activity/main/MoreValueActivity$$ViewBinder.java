/*
 * Wires MoreValueActivity's three annotated view fields to the views found in source, and clears
 * them again. bind looks up each ID and casts the view to the field's type; unbind sets the same
 * three fields back to null.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class MoreValueActivity$$ViewBinder<T extends MoreValueActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error raised when source has no view with this
    // ID.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.lv_more_value, "field 'mLvMoreValue'");
    target.mLvMoreValue = finder.castView(view, R.id.lv_more_value, "field 'mLvMoreValue'");
  }

  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mLvMoreValue = null;
  }
}
