/*
 * Binds the five widget fields of the height screen, including the ruler wheel, to views found by
 * resource id, and nulls them on unbind.
 */
package cn.aldevia.tianji3.ui.activity.userinfo;

import android.view.View;

import butterknife.ButterKnife;

public class ChooseHeightActivity$$ViewBinder<T extends ChooseHeightActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched as required and then cast to its field's type. The quoted field name
   * identifies the field in the error raised when the id is missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, cn.aldevia.tianji3.R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, cn.aldevia.tianji3.R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.tv_height, "field 'mTvHeight'");
    target.mTvHeight = finder.castView(view, cn.aldevia.tianji3.R.id.tv_height, "field 'mTvHeight'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.height_rule_wheel, "field 'mHeightRuleWheel'");
    target.mHeightRuleWheel = finder.castView(view, cn.aldevia.tianji3.R.id.height_rule_wheel, "field 'mHeightRuleWheel'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.btn_next, "field 'mBtnNext'");
    target.mBtnNext = finder.castView(view, cn.aldevia.tianji3.R.id.btn_next, "field 'mBtnNext'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order, so the activity no longer
   * holds the views.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvHeight = null;
    target.mHeightRuleWheel = null;
    target.mBtnNext = null;
  }
}
