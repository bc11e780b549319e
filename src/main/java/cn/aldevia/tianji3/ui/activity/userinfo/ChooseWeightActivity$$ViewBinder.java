/*
 * Binds the five views of the weight screen, including the custom WeightRulerWheel, to the fields
 * of its target and clears them again. bind finds each view by resource id and casts it to its
 * field's type. A missing view stops binding, with the quoted field name in the error. unbind
 * nulls all five fields so the target drops its view references.
 */
package cn.aldevia.tianji3.ui.activity.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.WeightRulerWheel;

public class ChooseWeightActivity$$ViewBinder<T extends ChooseWeightActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are resolved in layout-id order. The custom wheel is cast like any standard widget.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = (ImageView) finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = (View) finder.findRequiredView(source, R.id.tv_height, "field 'mTvHeight'");
    target.mTvHeight = (TextView) finder.castView(view, R.id.tv_height, "field 'mTvHeight'");
    view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext'");
    target.mBtnNext = (Button) finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view = (View) finder.findRequiredView(source, R.id.weight_rule_wheel, "field 'mWeightRuleWheel'");
    target.mWeightRuleWheel = (WeightRulerWheel) finder.castView(view, R.id.weight_rule_wheel, "field 'mWeightRuleWheel'");
  }

  /**
   * This clears exactly the five fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvHeight = null;
    target.mBtnNext = null;
    target.mWeightRuleWheel = null;
  }
}
