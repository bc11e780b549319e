/*
 * Binds the named widget fields of a SportActivity to the views of its layout, and clears those
 * fields again. The ButterKnife.bind(this) call in the activity's onCreate reaches bind, after
 * setContentView has inflated the layout. bind uses the Finder to locate each view by resource id
 * in the source and casts it to the field's declared type. unbind sets the same fields back to
 * null. Any field added to the activity with @Bind needs a matching pair of lines in bind and a
 * matching null line in unbind.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.CirclePercentView;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;

/**
 * The type parameter lets the same binder fill the fields of SportActivity or of any subclass of
 * it, since it only touches fields declared on SportActivity.
 */
public class SportActivity$$ViewBinder<T extends SportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Works in pairs for all 25 fields: findRequiredView looks the id up in source, and castView
   * converts the result to the field's type. The quoted field text is what ButterKnife reports if
   * a view is missing or has the wrong type, so binding fails at once rather than leaving a field
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first seven lookups fill the top bar fields: left and right icons and texts, their
    // containers, and the centre title the activity later turns into a date picker trigger.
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
    view = finder.findRequiredView(source, R.id.linear_add_sport_record, "field 'mLinearAddSportRecord'");
    target.mLinearAddSportRecord = finder.castView(view, R.id.linear_add_sport_record, "field 'mLinearAddSportRecord'");
    // castView assigns to a CirclePercentView field, so the view under circle_percent_view must be
    // that custom class or a subclass, or the cast fails here.
    view = finder.findRequiredView(source, R.id.circle_percent_view, "field 'mCirclePercentView'");
    target.mCirclePercentView = finder.castView(view, R.id.circle_percent_view, "field 'mCirclePercentView'");
    view = finder.findRequiredView(source, R.id.tv_total_k, "field 'mTvTotalK'");
    target.mTvTotalK = finder.castView(view, R.id.tv_total_k, "field 'mTvTotalK'");
    view = finder.findRequiredView(source, R.id.tv_group_title, "field 'mTvGroupTitle'");
    target.mTvGroupTitle = finder.castView(view, R.id.tv_group_title, "field 'mTvGroupTitle'");
    view = finder.findRequiredView(source, R.id.linear_gourp, "field 'mLinearGourp'");
    target.mLinearGourp = finder.castView(view, R.id.linear_gourp, "field 'mLinearGourp'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'mTvTitle2'");
    target.mTvTitle2 = finder.castView(view, R.id.tv_title2, "field 'mTvTitle2'");
    view = finder.findRequiredView(source, R.id.tv_title3, "field 'mTvTitle3'");
    target.mTvTitle3 = finder.castView(view, R.id.tv_title3, "field 'mTvTitle3'");
    view = finder.findRequiredView(source, R.id.tv_title4, "field 'mTvTitle4'");
    target.mTvTitle4 = finder.castView(view, R.id.tv_title4, "field 'mTvTitle4'");
    view = finder.findRequiredView(source, R.id.tv_title5, "field 'mTvTitle5'");
    target.mTvTitle5 = finder.castView(view, R.id.tv_title5, "field 'mTvTitle5'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.relative_content, "field 'mRelativeContent'");
    target.mRelativeContent = finder.castView(view, R.id.relative_content, "field 'mRelativeContent'");
    view = finder.findRequiredView(source, R.id.frame_current_status, "field 'mFrameCurrentStatus'");
    target.mFrameCurrentStatus = finder.castView(view, R.id.frame_current_status, "field 'mFrameCurrentStatus'");
    view = finder.findRequiredView(source, R.id.tv_have_not_sync_hardware, "field 'mTvHaveNotSyncHardware'");
    target.mTvHaveNotSyncHardware = finder.castView(view, R.id.tv_have_not_sync_hardware, "field 'mTvHaveNotSyncHardware'");
    // The sport record list is a ListViewInScrollView, so the layout must declare that custom list
    // class under this id.
    view = finder.findRequiredView(source, R.id.lv_sport_record, "field 'mLvSportRecord'");
    target.mLvSportRecord = finder.castView(view, R.id.lv_sport_record, "field 'mLvSportRecord'");
    // The field named mTvEmpty receives the view with id linear_empty and is a LinearLayout; the
    // activity later uses it as the list's empty view.
    view = finder.findRequiredView(source, R.id.linear_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.linear_empty, "field 'mTvEmpty'");
    // This is the only field here without the m prefix; the error text quotes it exactly as named.
    view = finder.findRequiredView(source, R.id.relative_topbar, "field 'relative_topbar'");
    target.relative_topbar = finder.castView(view, R.id.relative_topbar, "field 'relative_topbar'");
  }

  /**
   * Clears the same 25 fields that bind set, in the same order. The view references are no longer
   * held by the activity after this, so any later access to them reads null.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mLinearAddSportRecord = null;
    target.mCirclePercentView = null;
    target.mTvTotalK = null;
    target.mTvGroupTitle = null;
    target.mLinearGourp = null;
    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvTitle2 = null;
    target.mTvTitle3 = null;
    target.mTvTitle4 = null;
    target.mTvTitle5 = null;
    target.mIvImage = null;
    target.mRelativeContent = null;
    target.mFrameCurrentStatus = null;
    target.mTvHaveNotSyncHardware = null;
    target.mLvSportRecord = null;
    target.mTvEmpty = null;
    target.relative_topbar = null;
  }
}
