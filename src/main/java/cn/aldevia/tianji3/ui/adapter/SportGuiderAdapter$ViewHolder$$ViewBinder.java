/*
 * Fills the five view fields of a SportGuiderAdapter.ViewHolder from a row view by resource ID,
 * and clears them again. bind finds each ID with findRequiredView, which fails with an error
 * naming the quoted field when the view is missing, then casts it to the field's declared type.
 * unbind sets all five fields back to null so the holder no longer refers to the row's views.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class SportGuiderAdapter$ViewHolder$$ViewBinder<T extends SportGuiderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_item_icon, "field 'mIvItemIcon'");
        target.mIvItemIcon = finder.castView(view, R.id.iv_item_icon, "field 'mIvItemIcon'");
        view = finder.findRequiredView(source, R.id.tv_item_sport_type, "field 'mTvItemSportType'");
        target.mTvItemSportType = finder.castView(view, R.id.tv_item_sport_type, "field 'mTvItemSportType'");
        view = finder.findRequiredView(source, R.id.tv_item_time, "field 'mTvItemTime'");
        target.mTvItemTime = finder.castView(view, R.id.tv_item_time, "field 'mTvItemTime'");
        view = finder.findRequiredView(source, R.id.tv_item_value, "field 'mTvItemValue'");
        target.mTvItemValue = finder.castView(view, R.id.tv_item_value, "field 'mTvItemValue'");
        view = finder.findRequiredView(source, R.id.tv_item_strength, "field 'mTvItemStrength'");
        target.mTvItemStrength = finder.castView(view, R.id.tv_item_strength, "field 'mTvItemStrength'");
    }

    @Override
    public void unbind(T target) {
        target.mIvItemIcon = null;
        target.mTvItemSportType = null;
        target.mTvItemTime = null;
        target.mTvItemValue = null;
        target.mTvItemStrength = null;
    }
}
