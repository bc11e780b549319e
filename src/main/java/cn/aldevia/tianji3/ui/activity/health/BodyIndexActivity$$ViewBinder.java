/*
 * Connects the activity's view fields to the views of its layout and releases them later. bind
 * looks up each id through the ButterKnife finder, casts the found view to the field's declared
 * type and stores it on the target. unbind sets the same twenty-one fields back to null. Code that
 * reads these fields must run after bind, and after unbind they stay null until bind is called
 * again.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * The binder is typed on T extends BodyIndexActivity, so it also serves subclasses of that
 * activity. The fields it writes cannot be private, because it assigns them directly on the
 * target.
 */
public class BodyIndexActivity$$ViewBinder<T extends BodyIndexActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in; for an activity this is normally the activity
   * itself. Each id is fetched with findRequiredView, so a layout that lacks any one of these ids
   * stops binding with an error whose text carries the quoted field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    // castView converts the found view to the field's type. If the layout widget does not match
    // the field type, binding fails here, and the error again names the field.
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
    target.mTvLeft = finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.frame_left, "field 'mFrameLeft'");
    target.mFrameLeft = finder.castView(view, R.id.frame_left, "field 'mFrameLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'");
    target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.frame_right, "field 'mFrameRight'");
    target.mFrameRight = finder.castView(view, R.id.frame_right, "field 'mFrameRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.tv_body, "field 'mTvBody'");
    target.mTvBody = finder.castView(view, R.id.tv_body, "field 'mTvBody'");
    view = finder.findRequiredView(source, R.id.tv_haha, "field 'tv_haha'");
    target.tv_haha = finder.castView(view, R.id.tv_haha, "field 'tv_haha'");
    view = finder.findRequiredView(source, R.id.tv_standard, "field 'tv_standard'");
    target.tv_standard = finder.castView(view, R.id.tv_standard, "field 'tv_standard'");
    // srovll is the ScrollView that the activity's touch listener tells not to intercept
    // horizontal drags on the charts.
    view = finder.findRequiredView(source, R.id.srovll, "field 'srovll'");
    target.srovll = finder.castView(view, R.id.srovll, "field 'srovll'");
    view = finder.findRequiredView(source, R.id.ll_body, "field 'll_body'");
    target.ll_body = finder.castView(view, R.id.ll_body, "field 'll_body'");
    view = finder.findRequiredView(source, R.id.line_chart_bmi, "field 'mLineChartBmi'");
    // The activity also looks up this same line_chart_bmi view with findViewById into its
    // mLineChartBMI field.
    target.mLineChartBmi = finder.castView(view, R.id.line_chart_bmi, "field 'mLineChartBmi'");
    view = finder.findRequiredView(source, R.id.ll_fat_rate, "field 'mLlFatRate'");
    target.mLlFatRate = finder.castView(view, R.id.ll_fat_rate, "field 'mLlFatRate'");
    view = finder.findRequiredView(source, R.id.ll_water_fraction, "field 'mLlWaterFraction'");
    target.mLlWaterFraction = finder.castView(view, R.id.ll_water_fraction, "field 'mLlWaterFraction'");
    view = finder.findRequiredView(source, R.id.ll_bone_mass, "field 'mLlBoneMass'");
    target.mLlBoneMass = finder.castView(view, R.id.ll_bone_mass, "field 'mLlBoneMass'");
    view = finder.findRequiredView(source, R.id.ll_skeletal_muscle_rate, "field 'mLlSkeletalMuscleRate'");
    target.mLlSkeletalMuscleRate = finder.castView(view, R.id.ll_skeletal_muscle_rate, "field 'mLlSkeletalMuscleRate'");
    view = finder.findRequiredView(source, R.id.ll_visceral_fat_grade, "field 'mLlVisceralFatGrade'");
    target.mLlVisceralFatGrade = finder.castView(view, R.id.ll_visceral_fat_grade, "field 'mLlVisceralFatGrade'");
    view = finder.findRequiredView(source, R.id.ll_protein, "field 'mLlProtein'");
    target.mLlProtein = finder.castView(view, R.id.ll_protein, "field 'mLlProtein'");
    view = finder.findRequiredView(source, R.id.ll_basal_metabolic_rate, "field 'mLlBasalMetabolicRate'");
    target.mLlBasalMetabolicRate = finder.castView(view, R.id.ll_basal_metabolic_rate, "field 'mLlBasalMetabolicRate'");
    view = finder.findRequiredView(source, R.id.ll_subcutaneous_fat_rate, "field 'mLlSubcutaneousFatRate'");
    target.mLlSubcutaneousFatRate = finder.castView(view, R.id.ll_subcutaneous_fat_rate, "field 'mLlSubcutaneousFatRate'");
  }

  /**
   * Clears every bound field so the target no longer refers to the views. Fields that the activity
   * fills itself with findViewById are left untouched.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mTvBody = null;
    target.tv_haha = null;
    target.tv_standard = null;
    target.srovll = null;
    target.ll_body = null;
    target.mLineChartBmi = null;
    target.mLlFatRate = null;
    target.mLlWaterFraction = null;
    target.mLlBoneMass = null;
    target.mLlSkeletalMuscleRate = null;
    target.mLlVisceralFatGrade = null;
    target.mLlProtein = null;
    target.mLlBasalMetabolicRate = null;
    target.mLlSubcutaneousFatRate = null;
  }
}
