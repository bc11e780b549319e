/*
 * Connects the settings screen's view fields to its layout. bind looks up each id in source
 * through the ButterKnife Finder, casts the view to the field's type and stores it on the target.
 * unbind clears the same eleven fields.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * T is bounded to SystemSettingsActivity so the binder can write that activity's package-visible
 * fields directly.
 */
public class SystemSettingsActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.mine.SystemSettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where views are searched for, usually the activity itself. Each pair of calls finds
   * one required view by id and casts it to the field's declared type. The quoted text names the
   * field in the error raised when that view is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_return, "field 'mBtnReturn'");
    target.mBtnReturn = finder.castView(view, R.id.btn_return, "field 'mBtnReturn'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'mTextView3'");
    target.mTextView3 = finder.castView(view, R.id.textView3, "field 'mTextView3'");
    view = finder.findRequiredView(source, R.id.tv_clear_cache, "field 'mTvClearCache'");
    target.mTvClearCache = finder.castView(view, R.id.tv_clear_cache, "field 'mTvClearCache'");
    view = finder.findRequiredView(source, R.id.view_clear_cache, "field 'mViewClearCache'");
    target.mViewClearCache = finder.castView(view, R.id.view_clear_cache, "field 'mViewClearCache'");
    view = finder.findRequiredView(source, R.id.view_online_server, "field 'mViewOnlineServer'");
    target.mViewOnlineServer = finder.castView(view, R.id.view_online_server, "field 'mViewOnlineServer'");
    view = finder.findRequiredView(source, R.id.view_feedback, "field 'mViewFeedback'");
    target.mViewFeedback = finder.castView(view, R.id.view_feedback, "field 'mViewFeedback'");
    view = finder.findRequiredView(source, R.id.view_about_us, "field 'mViewAboutUs'");
    target.mViewAboutUs = finder.castView(view, R.id.view_about_us, "field 'mViewAboutUs'");
    view = finder.findRequiredView(source, R.id.sign_out, "field 'mSignOut'");
    target.mSignOut = finder.castView(view, R.id.sign_out, "field 'mSignOut'");
    view = finder.findRequiredView(source, R.id.tv_have_update, "field 'mTvHaveUpdate'");
    target.mTvHaveUpdate = finder.castView(view, R.id.tv_have_update, "field 'mTvHaveUpdate'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.rl_update_app, "field 'mRlUpdateApp'");
    target.mRlUpdateApp = finder.castView(view, R.id.rl_update_app, "field 'mRlUpdateApp'");
  }

  /**
   * Sets the same eleven fields that bind filled back to null, so the target stops holding
   * references to the views.
   */
  @Override public void unbind(T target) {
    target.mBtnReturn = null;
    target.mTextView3 = null;
    target.mTvClearCache = null;
    target.mViewClearCache = null;
    target.mViewOnlineServer = null;
    target.mViewFeedback = null;
    target.mViewAboutUs = null;
    target.mSignOut = null;
    target.mTvHaveUpdate = null;
    target.mTvVersion = null;
    target.mRlUpdateApp = null;
  }
}
