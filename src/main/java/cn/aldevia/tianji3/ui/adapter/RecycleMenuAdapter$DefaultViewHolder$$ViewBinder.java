/*
 * Wires the five views of a sport-history row into a RecycleMenuAdapter.DefaultViewHolder and lets
 * go of them again. bind looks up each id in source through the finder, which fails when a view is
 * absent, and casts the result to the field's type. unbind nulls the same five fields so the
 * holder stops referencing the row's views.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class RecycleMenuAdapter$DefaultViewHolder$$ViewBinder<T extends RecycleMenuAdapter.DefaultViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is passed along so that a failed lookup or cast can report which
        // holder field it was filling.
        view = (View) finder.findRequiredView(source, R.id.item_iv_icon, "field 'mItemIvIcon'");
        target.mItemIvIcon = (ImageView) finder.castView(view, R.id.item_iv_icon, "field 'mItemIvIcon'");
        view = (View) finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime'");
        target.mTvStartTime = (TextView) finder.castView(view, R.id.tv_start_time, "field 'mTvStartTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_km, "field 'mTvKm'");
        target.mTvKm = (TextView) finder.castView(view, R.id.tv_km, "field 'mTvKm'");
        view = (View) finder.findRequiredView(source, R.id.tv_sport_time, "field 'mTvSportTime'");
        target.mTvSportTime = (TextView) finder.castView(view, R.id.tv_sport_time, "field 'mTvSportTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_sport_value, "field 'mTvSportValue'");
        target.mTvSportValue = (TextView) finder.castView(view, R.id.tv_sport_value, "field 'mTvSportValue'");
    }

    @Override
    public void unbind(T target) {
        target.mItemIvIcon = null;
        target.mTvStartTime = null;
        target.mTvKm = null;
        target.mTvSportTime = null;
        target.mTvSportValue = null;
    }
}
