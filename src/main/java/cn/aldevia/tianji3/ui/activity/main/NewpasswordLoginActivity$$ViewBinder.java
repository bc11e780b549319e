/*
 * Connects NewpasswordLoginActivity's seven annotated view fields to views found in source, and
 * clears them on unbind. Each bind step looks up a required ID and then casts the view to the
 * field's declared type. If the layout lacks any of these IDs, or holds a view of another type,
 * binding stops with an error naming that field.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class NewpasswordLoginActivity$$ViewBinder<T extends NewpasswordLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.password_login_new, "field 'mPasswordLoginNew'");
    target.mPasswordLoginNew = finder.castView(view, R.id.password_login_new, "field 'mPasswordLoginNew'");
    view = finder.findRequiredView(source, R.id.newpassword_clear, "field 'mNewpasswordClear'");
    target.mNewpasswordClear = finder.castView(view, R.id.newpassword_clear, "field 'mNewpasswordClear'");
    view = finder.findRequiredView(source, R.id.seepassword_new, "field 'mSeepasswordNew'");
    target.mSeepasswordNew = finder.castView(view, R.id.seepassword_new, "field 'mSeepasswordNew'");
    view = finder.findRequiredView(source, R.id.usser_login_new, "field 'mUsserLoginNew'");
    target.mUsserLoginNew = finder.castView(view, R.id.usser_login_new, "field 'mUsserLoginNew'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
  }

  /**
   * Drops all seven view references, so after unbinding the activity no longer holds the layout's
   * views.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mPasswordLoginNew = null;
    target.mNewpasswordClear = null;
    target.mSeepasswordNew = null;
    target.mUsserLoginNew = null;
    target.mProgressBar = null;
  }
}
