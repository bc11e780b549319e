/*
 * Looks up each view that AddRecipesActivity's annotated fields need and stores it in that field,
 * and on unbind clears the same fields again. ButterKnife.bind(this) in the activity's onCreate
 * reaches bind with the activity as both target and source. That call runs after setContentView,
 * so the lookups search the inflated activity_add_recipes layout. The fields are filled in the
 * order the activity declares them.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;

import cn.aldevia.tianji3.R;

public class AddRecipesActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.health.AddRecipesActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls finds the view by id, then casts it to the field's declared type.
     * findRequiredView throws when the id is absent, and castView throws when the type does not
     * match. The quoted text names the field in that error message. If one lookup fails, the
     * fields assigned before it stay set and the rest stay null.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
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
        // The view under rg_top must be a MyRadioGroup, or the cast fails here.
        view = finder.findRequiredView(source, R.id.rg_top, "field 'mRgTop'");
        target.mRgTop = finder.castView(view, R.id.rg_top, "field 'mRgTop'");
        view = finder.findRequiredView(source, R.id.horizontal_scrollview, "field 'mHorizontalScrollview'");
        target.mHorizontalScrollview = finder.castView(view, R.id.horizontal_scrollview, "field 'mHorizontalScrollview'");
        view = finder.findRequiredView(source, R.id.tv_food_num, "field 'mTvFoodNum'");
        target.mTvFoodNum = finder.castView(view, R.id.tv_food_num, "field 'mTvFoodNum'");
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
        target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
        view = finder.findRequiredView(source, R.id.linear_selected, "field 'mLinearSelected'");
        target.mLinearSelected = finder.castView(view, R.id.linear_selected, "field 'mLinearSelected'");
        view = finder.findRequiredView(source, R.id.lv_food, "field 'mLvFood'");
        target.mLvFood = finder.castView(view, R.id.lv_food, "field 'mLvFood'");
        // The view under refresh_layout must be the app's RefreshLayout for this cast to succeed.
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
        target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
    }

    /**
     * Nulls every field that bind filled, so the activity stops holding references to the view
     * tree. Code that reads these fields after unbind would hit a NullPointerException.
     */
    @Override public void unbind(T target) {
        target.mIvLeft = null;
        target.mTvLeft = null;
        target.mFrameLeft = null;
        target.mIvRight = null;
        target.mTvRight = null;
        target.mFrameRight = null;
        target.mTvCenter = null;
        target.mRgTop = null;
        target.mHorizontalScrollview = null;
        target.mTvFoodNum = null;
        target.mBtnConfirm = null;
        target.mLinearSelected = null;
        target.mLvFood = null;
        target.mRefreshLayout = null;
        target.mTvEmpty = null;
    }
}
