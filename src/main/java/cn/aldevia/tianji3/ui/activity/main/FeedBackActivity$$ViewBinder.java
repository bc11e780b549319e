/*
 * Links FeedBackActivity's eight view fields to their layout views and clears them again. bind
 * finds each view by resource id through the finder and stores the cast result on the target. It
 * fails on an absent id or a wrong type, with the quoted field name in the message. unbind nulls
 * the same eight fields.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * Bound to FeedBackActivity or a subclass, since it writes that class's fields by name.
 */
public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'");
    target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.frame_right, "field 'mFrameRight'");
    target.mFrameRight = finder.castView(view, R.id.frame_right, "field 'mFrameRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'mEtFeedback'");
    target.mEtFeedback = finder.castView(view, R.id.et_feedback, "field 'mEtFeedback'");
    view = finder.findRequiredView(source, R.id.tv_text_count, "field 'mTvTextCount'");
    target.mTvTextCount = finder.castView(view, R.id.tv_text_count, "field 'mTvTextCount'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
  }

  @Override
  public void unbind(T target) {
    // After this, any code still calling on these fields would meet null, so unbind belongs after
    // the activity stops using its views.
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mEtFeedback = null;
    target.mTvTextCount = null;
    target.mBtnSubmit = null;
  }
}
