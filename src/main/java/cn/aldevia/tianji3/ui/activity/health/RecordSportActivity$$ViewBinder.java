/*
 * Wires the views of the sport-record screen into the activity's annotated fields, then clears
 * them again. bind looks up each id in the given source through the Finder and casts the view to
 * the field's declared type. unbind sets the same sixteen fields back to null, so the activity
 * stops holding references into its view hierarchy. bind has to run before the activity reads any
 * of these fields, which RecordSportActivity does in onCreate through ButterKnife.bind.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class RecordSportActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.health.RecordSportActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message when lookup or cast fails.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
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
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
    view = finder.findRequiredView(source, R.id.tv_item_value, "field 'mTvItemValue'");
    target.mTvItemValue = finder.castView(view, R.id.tv_item_value, "field 'mTvItemValue'");
    view = finder.findRequiredView(source, R.id.tv_item_title, "field 'mTvItemTitle'");
    target.mTvItemTitle = finder.castView(view, R.id.tv_item_title, "field 'mTvItemTitle'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
    target.mEtRemark = finder.castView(view, R.id.et_remark, "field 'mEtRemark'");
    view = finder.findRequiredView(source, R.id.tv_text_count, "field 'mTvTextCount'");
    target.mTvTextCount = finder.castView(view, R.id.tv_text_count, "field 'mTvTextCount'");
    // The four item rows are bound as plain containers. The activity finds the value text view
    // inside each row itself in initView.
    view = finder.findRequiredView(source, R.id.relative_sport_type, "field 'relative_sport_type'");
    target.relative_sport_type = finder.castView(view, R.id.relative_sport_type, "field 'relative_sport_type'");
    view = finder.findRequiredView(source, R.id.relative_sport_timelong, "field 'relative_sport_timelong'");
    target.relative_sport_timelong = finder.castView(view, R.id.relative_sport_timelong, "field 'relative_sport_timelong'");
    view = finder.findRequiredView(source, R.id.relative_sport_begin_time, "field 'relative_sport_begin_time'");
    target.relative_sport_begin_time = finder.castView(view, R.id.relative_sport_begin_time, "field 'relative_sport_begin_time'");
    view = finder.findRequiredView(source, R.id.relative_consume_calories, "field 'relative_consume_calories'");
    target.relative_consume_calories = finder.castView(view, R.id.relative_consume_calories, "field 'relative_consume_calories'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field mirrors bind one for one, so a field added to bind must also be cleared
    // here.
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mBtnSave = null;
    target.mTvItemValue = null;
    target.mTvItemTitle = null;
    target.mEtRemark = null;
    target.mTvTextCount = null;
    target.relative_sport_type = null;
    target.relative_sport_timelong = null;
    target.relative_sport_begin_time = null;
    target.relative_consume_calories = null;
  }
}
