/*
 * Binds the five widget fields of the age screen to views looked up by resource id, and clears
 * those fields again on unbind.
 */
package cn.aldevia.tianji3.ui.activity.userinfo;

import android.view.View;

import butterknife.ButterKnife;

public class ChooseAgeActivity$$ViewBinder<T extends ChooseAgeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: a required lookup by id, then a cast to the field's declared type.
   * The quoted field name is the description the finder reports if the id is absent from the
   * layout or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, cn.aldevia.tianji3.R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, cn.aldevia.tianji3.R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.tv_age, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, cn.aldevia.tianji3.R.id.tv_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.birthday_picker, "field 'mBirthdayPicker'");
    target.mBirthdayPicker = finder.castView(view, cn.aldevia.tianji3.R.id.birthday_picker, "field 'mBirthdayPicker'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.btn_next, "field 'mBtnNext'");
    target.mBtnNext = finder.castView(view, cn.aldevia.tianji3.R.id.btn_next, "field 'mBtnNext'");
  }

  /**
   * Nulls the same five fields that bind sets, so the activity stops referring to the views once
   * they are released.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvAge = null;
    target.mBirthdayPicker = null;
    target.mBtnNext = null;
  }
}
