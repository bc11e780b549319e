/*
 * Wires the record screen's twelve views into the activity's fields and clears them again. bind
 * looks up each id in the source through the finder, casts the view to the field's declared type
 * and assigns it. unbind sets the same fields to null so the activity no longer holds the views.
 * bind has to run after the layout is set, because every lookup here is required.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class RecordActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.main.RecordActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls repeats one pattern: findRequiredView fails with the quoted field
     * description when the id is absent from the layout, and castView checks the view against the
     * field's type, so a layout that changes a view's class breaks here rather than later.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
        target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
        target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
        view = finder.findRequiredView(source, R.id.tv_eat, "field 'mTvEat'");
        target.mTvEat = finder.castView(view, R.id.tv_eat, "field 'mTvEat'");
        view = finder.findRequiredView(source, R.id.tv_sport, "field 'mTvSport'");
        target.mTvSport = finder.castView(view, R.id.tv_sport, "field 'mTvSport'");
        view = finder.findRequiredView(source, R.id.tv_weight, "field 'mTvWeight'");
        target.mTvWeight = finder.castView(view, R.id.tv_weight, "field 'mTvWeight'");
        view = finder.findRequiredView(source, R.id.tv_blood, "field 'mTvBlood'");
        target.mTvBlood = finder.castView(view, R.id.tv_blood, "field 'mTvBlood'");
        view = finder.findRequiredView(source, R.id.tv_weight_date, "field 'mTvWeightDate'");
        target.mTvWeightDate = finder.castView(view, R.id.tv_weight_date, "field 'mTvWeightDate'");
        view = finder.findRequiredView(source, R.id.tv_blood_date, "field 'mTvBloodDate'");
        target.mTvBloodDate = finder.castView(view, R.id.tv_blood_date, "field 'mTvBloodDate'");
        view = finder.findRequiredView(source, R.id.ll_diet, "field 'mLlDiet'");
        target.mLlDiet = finder.castView(view, R.id.ll_diet, "field 'mLlDiet'");
        view = finder.findRequiredView(source, R.id.ll_sport, "field 'mLlSport'");
        target.mLlSport = finder.castView(view, R.id.ll_sport, "field 'mLlSport'");
        view = finder.findRequiredView(source, R.id.ll_weight, "field 'mLlWeight'");
        target.mLlWeight = finder.castView(view, R.id.ll_weight, "field 'mLlWeight'");
        view = finder.findRequiredView(source, R.id.ll_blood_pressure, "field 'mLlBloodPressure'");
        target.mLlBloodPressure = finder.castView(view, R.id.ll_blood_pressure, "field 'mLlBloodPressure'");
    }

    /**
     * Nulls exactly the fields that bind assigned, in the same order; a field added to bind needs
     * a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.mIvLeft = null;
        target.mTvCenter = null;
        target.mTvEat = null;
        target.mTvSport = null;
        target.mTvWeight = null;
        target.mTvBlood = null;
        target.mTvWeightDate = null;
        target.mTvBloodDate = null;
        target.mLlDiet = null;
        target.mLlSport = null;
        target.mLlWeight = null;
        target.mLlBloodPressure = null;
    }
}
