/*
 * Binds the eight views of a RiceRecordAdapter.ViewHolder row. bind resolves each id in source
 * through the finder, requires every view to exist and casts it to the field's declared type;
 * unbind nulls the same eight fields. Because findRequiredView fails on an absent id, the view
 * passed as source must contain all eight ids, including the group title and the content
 * container.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class RiceRecordAdapter$ViewHolder$$ViewBinder<T extends RiceRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_group_title, "field 'mTvGroupTitle'");
        target.mTvGroupTitle = (TextView) finder.castView(view, R.id.tv_group_title, "field 'mTvGroupTitle'");
        view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
        target.mIvIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
        view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mTvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'mTvContent'");
        view = (View) finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
        target.mTvNum = (TextView) finder.castView(view, R.id.tv_num, "field 'mTvNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_percent, "field 'mTvPercent'");
        target.mTvPercent = (TextView) finder.castView(view, R.id.tv_percent, "field 'mTvPercent'");
        view = (View) finder.findRequiredView(source, R.id.tv_title5, "field 'mTvTitle5'");
        target.mTvTitle5 = (TextView) finder.castView(view, R.id.tv_title5, "field 'mTvTitle5'");
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'mTvTime'");
        // The relative_content view is cast to RelativeLayout, so it must be a RelativeLayout in
        // the layout, or the cast reports an error naming this field.
        view = (View) finder.findRequiredView(source, R.id.relative_content, "field 'mRelativeContent'");
        target.mRelativeContent = (RelativeLayout) finder.castView(view, R.id.relative_content, "field 'mRelativeContent'");
    }

    @Override
    public void unbind(T target) {
        // This clears the same set of fields that bind fills, so a field added to bind must also
        // be nulled here.
        target.mTvGroupTitle = null;
        target.mIvIcon = null;
        target.mTvContent = null;
        target.mTvNum = null;
        target.mTvPercent = null;
        target.mTvTitle5 = null;
        target.mTvTime = null;
        target.mRelativeContent = null;
    }
}
