/*
 * Attaches each view field of an EatingActivity to the view with its matching resource id, and
 * later clears those fields again. bind looks up each id through the finder and casts the view to
 * the field's declared type before storing it on the target; unbind sets the same 24 fields back
 * to null. bind must run before any of these fields is read. After unbind they hold null until the
 * next bind.
 */
package cn.aldevia.tianji3.ui.activity.health;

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
 * The bound T extends EatingActivity, so subclasses of the activity can share this binder. The
 * target's fields are package-private, which is why a class in the same package can assign them
 * directly.
 */
public class EatingActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.health.EatingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup. It holds each found view only until the next line
    // casts and stores it.
    View view;
    // findRequiredView fails with an error if the id is absent from the layout. The quoted text
    // only names the field in that error.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    // castView converts the found view to the field's declared type, here ImageView. If the layout
    // holds a different widget type under this id, the same field description appears in the
    // error.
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
    view = finder.findRequiredView(source, R.id.linear_add_eating_record, "field 'mLinearAddEatingRecord'");
    target.mLinearAddEatingRecord = finder.castView(view, R.id.linear_add_eating_record, "field 'mLinearAddEatingRecord'");
    // The custom CirclePercentView and ListViewInScrollView types are bound the same way as the
    // platform widgets. The cast only succeeds if the layout declares exactly these classes.
    view = finder.findRequiredView(source, R.id.circle_percent_view, "field 'mCirclePercentView'");
    target.mCirclePercentView = finder.castView(view, R.id.circle_percent_view, "field 'mCirclePercentView'");
    view = finder.findRequiredView(source, R.id.tv_total_k, "field 'mTvTotalK'");
    target.mTvTotalK = finder.castView(view, R.id.tv_total_k, "field 'mTvTotalK'");
    view = finder.findRequiredView(source, R.id.tv_target_head, "field 'mTvTargetHead'");
    target.mTvTargetHead = finder.castView(view, R.id.tv_target_head, "field 'mTvTargetHead'");
    view = finder.findRequiredView(source, R.id.tv_target_data, "field 'mTvTargetData'");
    target.mTvTargetData = finder.castView(view, R.id.tv_target_data, "field 'mTvTargetData'");
    view = finder.findRequiredView(source, R.id.tv_target_end, "field 'mTvTargetEnd'");
    target.mTvTargetEnd = finder.castView(view, R.id.tv_target_end, "field 'mTvTargetEnd'");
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
    view = finder.findRequiredView(source, R.id.linear_content_today, "field 'mLinearContentToday'");
    target.mLinearContentToday = finder.castView(view, R.id.linear_content_today, "field 'mLinearContentToday'");
    view = finder.findRequiredView(source, R.id.lv_eatting_record, "field 'mLvEattingRecord'");
    target.mLvEattingRecord = finder.castView(view, R.id.lv_eatting_record, "field 'mLvEattingRecord'");
    view = finder.findRequiredView(source, R.id.linear_empty, "field 'mLinearEmpty'");
    target.mLinearEmpty = finder.castView(view, R.id.linear_empty, "field 'mLinearEmpty'");
    // Here the id ll_setting_tag and the field name mLinearSettingTag differ. The id decides which
    // view is found, and the string only labels the field.
    view = finder.findRequiredView(source, R.id.ll_setting_tag, "field 'mLinearSettingTag'");
    target.mLinearSettingTag = finder.castView(view, R.id.ll_setting_tag, "field 'mLinearSettingTag'");
    // The last two fields keep the resource id as their field name, unlike the m-prefixed ones
    // above.
    view = finder.findRequiredView(source, R.id.relative_topbar, "field 'relative_topbar'");
    target.relative_topbar = finder.castView(view, R.id.relative_topbar, "field 'relative_topbar'");
    view = finder.findRequiredView(source, R.id.relative_today_consumption, "field 'relative_today_consumption'");
    target.relative_today_consumption = finder.castView(view, R.id.relative_today_consumption, "field 'relative_today_consumption'");
  }

  @Override
  public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mLinearAddEatingRecord = null;
    target.mCirclePercentView = null;
    target.mTvTotalK = null;
    target.mTvTargetHead = null;
    target.mTvTargetData = null;
    target.mTvTargetEnd = null;
    target.mIvItemRightArror = null;
    target.mTvItemRight = null;
    target.mFrameItemRight = null;
    target.mTvItemValue = null;
    target.mTvItemTitle = null;
    target.mLinearContentToday = null;
    target.mLvEattingRecord = null;
    target.mLinearEmpty = null;
    target.mLinearSettingTag = null;
    target.relative_topbar = null;
    target.relative_today_consumption = null;
  }
}
