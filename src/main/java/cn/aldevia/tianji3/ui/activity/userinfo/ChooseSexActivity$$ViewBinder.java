/*
 * Binds the five fields of the sex screen (the skip label, the title, the two choice images and
 * the back icon) to their views by id, and nulls them on unbind.
 */
package cn.aldevia.tianji3.ui.activity.userinfo;

import android.view.View;

import butterknife.ButterKnife;

public class ChooseSexActivity$$ViewBinder<T extends ChooseSexActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required and then cast to its field's type. The quoted name is the
   * description used in the error when the id is not found or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, cn.aldevia.tianji3.R.id.tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, cn.aldevia.tianji3.R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.sex_male, "field 'mSexMale'");
    target.mSexMale = finder.castView(view, cn.aldevia.tianji3.R.id.sex_male, "field 'mSexMale'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.sex_female, "field 'mSexFemale'");
    target.mSexFemale = finder.castView(view, cn.aldevia.tianji3.R.id.sex_female, "field 'mSexFemale'");
    view = finder.findRequiredView(source, cn.aldevia.tianji3.R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, cn.aldevia.tianji3.R.id.iv_left, "field 'mIvLeft'");
  }

  /**
   * Resets every field that bind set to null, so the activity drops its references to the views.
   */
  @Override public void unbind(T target) {
    target.mTvRight = null;
    target.mTvCenter = null;
    target.mSexMale = null;
    target.mSexFemale = null;
    target.mIvLeft = null;
  }
}
