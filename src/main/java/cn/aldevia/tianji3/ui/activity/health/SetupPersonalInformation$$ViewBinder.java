/*
 * Fills the view fields of a SetupPersonalInformation instance from its layout, and clears them
 * again. bind runs one find-then-cast pair per field against the given source. unbind sets the
 * same sixteen fields to null. The two methods must stay in step, so a field added to one also
 * needs adding to the other.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * T is bounded by SetupPersonalInformation so that the binder can write that class's
 * package-private fields directly, which works because both classes sit in the same package.
 */
public class SetupPersonalInformation$$ViewBinder<T extends SetupPersonalInformation> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is used by the following castView call
    // before it is overwritten.
    View view;
    // findRequiredView searches source for the id and throws when it is absent, using the quoted
    // text to name the field in the error. A layout missing any of these ids therefore fails here
    // during binding, not later through a null field.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    // castView casts to the field's declared type and throws on a mismatch. For example, the view
    // with id frame_right must be a RelativeLayout, because mFrameRight is declared as one.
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
    view = finder.findRequiredView(source, R.id.iv_item_right_arror, "field 'mIvItemRightArror'");
    target.mIvItemRightArror = finder.castView(view, R.id.iv_item_right_arror, "field 'mIvItemRightArror'");
    view = finder.findRequiredView(source, R.id.tv_item_right, "field 'mTvItemRight'");
    target.mTvItemRight = finder.castView(view, R.id.tv_item_right, "field 'mTvItemRight'");
    view = finder.findRequiredView(source, R.id.frame_item_right, "field 'mFrameItemRight'");
    target.mFrameItemRight = finder.castView(view, R.id.frame_item_right, "field 'mFrameItemRight'");
    view = finder.findRequiredView(source, R.id.tv_item_value, "field 'mTvItemValue'");
    target.mTvItemValue = finder.castView(view, R.id.tv_item_value, "field 'mTvItemValue'");
    view = finder.findRequiredView(source, R.id.tv_item_title, "field 'mTvItemTitle'");
    target.mTvItemTitle = finder.castView(view, R.id.tv_item_title, "field 'mTvItemTitle'");
    // These three row containers are the views the activity registers for clicks and passes to
    // ItemViewUtils.
    view = finder.findRequiredView(source, R.id.relative_sex, "field 'relative_sex'");
    target.relative_sex = finder.castView(view, R.id.relative_sex, "field 'relative_sex'");
    view = finder.findRequiredView(source, R.id.relative_height, "field 'relative_height'");
    target.relative_height = finder.castView(view, R.id.relative_height, "field 'relative_height'");
    view = finder.findRequiredView(source, R.id.relative_age, "field 'relative_age'");
    target.relative_age = finder.castView(view, R.id.relative_age, "field 'relative_age'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the activity's references to its views, and any field access
    // yields null until bind runs again.
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mBtnSave = null;
    target.mIvItemRightArror = null;
    target.mTvItemRight = null;
    target.mFrameItemRight = null;
    target.mTvItemValue = null;
    target.mTvItemTitle = null;
    target.relative_sex = null;
    target.relative_height = null;
    target.relative_age = null;
  }
}
