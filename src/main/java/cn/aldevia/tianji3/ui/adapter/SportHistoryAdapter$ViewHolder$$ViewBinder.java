/*
 * Sets the five annotated view fields of a SportHistoryAdapter.ViewHolder from a row by resource
 * ID and clears them on unbind. Each field is found with findRequiredView, which fails naming the
 * quoted field when the ID is absent, then cast to the field's declared type. That holder's
 * deleteHolder field is not set here; its constructor looks it up after binding.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class SportHistoryAdapter$ViewHolder$$ViewBinder<T extends SportHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_iv_icon, "field 'mItemIvIcon'");
        target.mItemIvIcon = finder.castView(view, R.id.item_iv_icon, "field 'mItemIvIcon'");
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime'");
        target.mTvStartTime = finder.castView(view, R.id.tv_start_time, "field 'mTvStartTime'");
        view = finder.findRequiredView(source, R.id.tv_km, "field 'mTvKm'");
        target.mTvKm = finder.castView(view, R.id.tv_km, "field 'mTvKm'");
        view = finder.findRequiredView(source, R.id.tv_sport_time, "field 'mTvSportTime'");
        target.mTvSportTime = finder.castView(view, R.id.tv_sport_time, "field 'mTvSportTime'");
        view = finder.findRequiredView(source, R.id.tv_sport_value, "field 'mTvSportValue'");
        target.mTvSportValue = finder.castView(view, R.id.tv_sport_value, "field 'mTvSportValue'");
    }

    @Override
    public void unbind(T target) {
        // Only the five bound fields are cleared; deleteHolder keeps its reference.
        target.mItemIvIcon = null;
        target.mTvStartTime = null;
        target.mTvKm = null;
        target.mTvSportTime = null;
        target.mTvSportValue = null;
    }
}
