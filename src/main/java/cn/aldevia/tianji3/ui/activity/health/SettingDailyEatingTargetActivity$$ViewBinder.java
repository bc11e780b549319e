/*
 * Connects the activity's widget fields to views in its inflated layout, and later lets them go.
 * bind looks up each view by its resource id through the supplied finder, casts it to the field's
 * declared type and stores it on the target. unbind sets the same fields back to null. bind must
 * run after the layout exists, and the fields hold views only between bind and unbind.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class SettingDailyEatingTargetActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.health.SettingDailyEatingTargetActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup goes through findRequiredView, so a layout that lacks any of these ids stops
     * binding. The quoted field text is what the finder puts in its message when a view is missing
     * or has the wrong type. The local view variable is reused for each lookup, and the order of
     * the pairs does not matter because each pair writes a separate field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
        target.mIvLeft = (ImageView) finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
        view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
        target.mTvLeft = (TextView) finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
        view = finder.findRequiredView(source, R.id.frame_left, "field 'mFrameLeft'");
        target.mFrameLeft = (FrameLayout) finder.castView(view, R.id.frame_left, "field 'mFrameLeft'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'");
        target.mIvRight = (ImageView) finder.castView(view, R.id.iv_right, "field 'mIvRight'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
        target.mTvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'mTvRight'");
        view = finder.findRequiredView(source, R.id.frame_right, "field 'mFrameRight'");
        target.mFrameRight = (RelativeLayout) finder.castView(view, R.id.frame_right, "field 'mFrameRight'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
        target.mTvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
        view = finder.findRequiredView(source, R.id.tv_height, "field 'mTvHeight'");
        target.mTvHeight = (TextView) finder.castView(view, R.id.tv_height, "field 'mTvHeight'");
        view = finder.findRequiredView(source, R.id.ll_height, "field 'mLlHeight'");
        target.mLlHeight = (LinearLayout) finder.castView(view, R.id.ll_height, "field 'mLlHeight'");
        view = finder.findRequiredView(source, R.id.tv_weight, "field 'mTvWeight'");
        target.mTvWeight = (TextView) finder.castView(view, R.id.tv_weight, "field 'mTvWeight'");
        // The id and the field name must match the ones declared in the activity and the layout
        // exactly as spelled, so changing either side means changing this pair.
        view = finder.findRequiredView(source, R.id.ll_weitht, "field 'mLlWeitht'");
        target.mLlWeitht = (LinearLayout) finder.castView(view, R.id.ll_weitht, "field 'mLlWeitht'");
        view = finder.findRequiredView(source, R.id.tv_labour_strength, "field 'mTvLabourStrength'");
        target.mTvLabourStrength = (TextView) finder.castView(view, R.id.tv_labour_strength, "field 'mTvLabourStrength'");
        view = finder.findRequiredView(source, R.id.ll_labour_strength, "field 'mLlLabourStrength'");
        target.mLlLabourStrength = (LinearLayout) finder.castView(view, R.id.ll_labour_strength, "field 'mLlLabourStrength'");
        view = finder.findRequiredView(source, R.id.btn_calculate, "field 'mBtnCalculate'");
        target.mBtnCalculate = (Button) finder.castView(view, R.id.btn_calculate, "field 'mBtnCalculate'");
        // The top bar container is bound last. The activity passes it to its top bar setup right
        // after binding.
        view = finder.findRequiredView(source, R.id.relative_topbar, "field 'relative_topbar'");
        target.relative_topbar = (RelativeLayout) finder.castView(view, R.id.relative_topbar, "field 'relative_topbar'");
    }

    /**
     * Clears all fifteen fields that bind assigned, so the target no longer holds these views. Any
     * use of these fields after unbinding sees null.
     */
    @Override
    public void unbind(T target) {
        target.mIvLeft = null;
        target.mTvLeft = null;
        target.mFrameLeft = null;
        target.mIvRight = null;
        target.mTvRight = null;
        target.mFrameRight = null;
        target.mTvCenter = null;
        target.mTvHeight = null;
        target.mLlHeight = null;
        target.mTvWeight = null;
        target.mLlWeitht = null;
        target.mTvLabourStrength = null;
        target.mLlLabourStrength = null;
        target.mBtnCalculate = null;
        target.relative_topbar = null;
    }
}
