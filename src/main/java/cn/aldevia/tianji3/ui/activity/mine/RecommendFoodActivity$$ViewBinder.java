/*
 * Connects RecommendFoodActivity's annotated fields and click handlers to views in its layout.
 * bind looks up each required view by id in source, casts it into the matching field on target,
 * and attaches debounced click listeners to two ids that call back into the activity. unbind
 * clears the same nine fields so the activity stops holding view references, but it leaves the
 * click listeners in place. bind has to run after the layout has been set, because every lookup is
 * required.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class RecommendFoodActivity$$ViewBinder<T extends RecommendFoodActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing, so a layout
        // without one of these ids fails here at bind time rather than later with a null field.
        view = finder.findRequiredView(source, R.id.tz_icon, "field 'tzIcon'");
        target.tzIcon = finder.castView(view, R.id.tz_icon, "field 'tzIcon'");
        view = finder.findRequiredView(source, R.id.tz_view, "field 'tzView'");
        target.tzView = finder.castView(view, R.id.tz_view, "field 'tzView'");
        view = finder.findRequiredView(source, R.id.no_tz_view, "field 'noTzView'");
        target.noTzView = finder.castView(view, R.id.no_tz_view, "field 'noTzView'");
        view = finder.findRequiredView(source, R.id.tv_measusre_time, "field 'tvMeasusreTime'");
        target.tvMeasusreTime = finder.castView(view, R.id.tv_measusre_time, "field 'tvMeasusreTime'");
        view = finder.findRequiredView(source, R.id.tv_bmi, "field 'tvBmi'");
        target.tvBmi = finder.castView(view, R.id.tv_bmi, "field 'tvBmi'");
        view = finder.findRequiredView(source, R.id.tv_bmi_status, "field 'tvBmiStatus'");
        target.tvBmiStatus = finder.castView(view, R.id.tv_bmi_status, "field 'tvBmiStatus'");
        view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
        target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
        view = finder.findRequiredView(source, R.id.tv_tip1, "field 'tvTip1'");
        target.tvTip1 = finder.castView(view, R.id.tv_tip1, "field 'tvTip1'");
        view = finder.findRequiredView(source, R.id.tv_cur_foods_tip, "field 'tvCurFoodsTip'");
        target.tvCurFoodsTip = finder.castView(view, R.id.tv_cur_foods_tip, "field 'tvCurFoodsTip'");
        // The view found for a click handler is not stored in a field; only its listener keeps the
        // link back to target.
        view = finder.findRequiredView(source, R.id.tv_know_more, "method 'onTvKnowMoreClick'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a fast double tap runs onTvKnowMoreClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTvKnowMoreClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_foods_change, "method 'onTvFoodsChangeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTvFoodsChangeClick();
            }
        });
    }

    /**
     * This has to list the same fields that bind fills; a field set in bind but left out here
     * keeps its view reachable after unbind.
     */
    @Override public void unbind(T target) {
        target.tzIcon = null;
        target.tzView = null;
        target.noTzView = null;
        target.tvMeasusreTime = null;
        target.tvBmi = null;
        target.tvBmiStatus = null;
        target.tvWeight = null;
        target.tvTip1 = null;
        target.tvCurFoodsTip = null;
    }
}
