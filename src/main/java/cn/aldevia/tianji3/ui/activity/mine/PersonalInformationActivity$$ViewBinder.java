/*
 * Wires the personal-information screen's layout views into the activity's fields and later
 * releases them. bind looks up each required view by id in the given source, casts it to the
 * field's declared type and assigns it. unbind nulls the same eleven fields. bind has to run
 * before the activity reads any of these fields, because nothing else assigns them.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class PersonalInformationActivity$$ViewBinder<T extends PersonalInformationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on an id that the source does not contain instead of returning null,
   * and the quoted field name is included in that failure message. castView converts the found
   * view to the field's declared type, for example RelativeLayout for password_layout or TextView
   * for tv_birthday.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password_layout, "field 'mPasswordLayout'");
    target.mPasswordLayout = finder.castView(view, R.id.password_layout, "field 'mPasswordLayout'");
    view = finder.findRequiredView(source, R.id.tv_birthday_tip, "field 'mTvBirthdayTip'");
    target.mTvBirthdayTip = finder.castView(view, R.id.tv_birthday_tip, "field 'mTvBirthdayTip'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday'");
    target.mTvBirthday = finder.castView(view, R.id.tv_birthday, "field 'mTvBirthday'");
    view = finder.findRequiredView(source, R.id.birthday_layout, "field 'mBirthdayLayout'");
    target.mBirthdayLayout = finder.castView(view, R.id.birthday_layout, "field 'mBirthdayLayout'");
    view = finder.findRequiredView(source, R.id.tv_weight_tip, "field 'mTvWeightTip'");
    target.mTvWeightTip = finder.castView(view, R.id.tv_weight_tip, "field 'mTvWeightTip'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'mTvWeight'");
    target.mTvWeight = finder.castView(view, R.id.tv_weight, "field 'mTvWeight'");
    view = finder.findRequiredView(source, R.id.weight_layout, "field 'mWeightLayout'");
    target.mWeightLayout = finder.castView(view, R.id.weight_layout, "field 'mWeightLayout'");
    view = finder.findRequiredView(source, R.id.tv_labour_tip, "field 'mTvLabourTip'");
    target.mTvLabourTip = finder.castView(view, R.id.tv_labour_tip, "field 'mTvLabourTip'");
    view = finder.findRequiredView(source, R.id.tv_labour, "field 'mTvLabour'");
    target.mTvLabour = finder.castView(view, R.id.tv_labour, "field 'mTvLabour'");
    view = finder.findRequiredView(source, R.id.labour_layout, "field 'mLabourLayout'");
    target.mLabourLayout = finder.castView(view, R.id.labour_layout, "field 'mLabourLayout'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tv_age, "field 'mTvAge'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity stops holding the views; none of them
   * may be touched again until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.mPasswordLayout = null;
    target.mTvBirthdayTip = null;
    target.mTvBirthday = null;
    target.mBirthdayLayout = null;
    target.mTvWeightTip = null;
    target.mTvWeight = null;
    target.mWeightLayout = null;
    target.mTvLabourTip = null;
    target.mTvLabour = null;
    target.mLabourLayout = null;
    target.mTvAge = null;
  }
}
