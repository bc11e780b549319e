/*
 * Attaches the search screen's eighteen widget fields to views found by id, and detaches them
 * again. bind looks up each id with the finder's findRequiredView, then uses castView to narrow
 * the view to the field's declared type and assigns it to the target. unbind sets those same
 * eighteen fields back to null, so the activity keeps no views after its layout is released. The
 * two methods must list the same fields as the activity's @Bind declarations.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * Implements ButterKnife's ViewBinder contract for SearchGoodActivity or a subclass, reaching the
 * target's package-private fields directly, so it must stay in the activity's package.
 */
public class SearchGoodActivity$$ViewBinder<T extends SearchGoodActivity> implements ButterKnife.ViewBinder<T>
{
    /**
     * Each lookup is paired with a cast using the same id. The quoted text names the field for
     * ButterKnife's error message when a required view is absent or has the wrong type, so that a
     * broken layout is easy to trace.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local view is reused for every lookup; only the value assigned to the target
        // field matters after each cast.
        view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
        target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
        view = finder.findRequiredView(source, R.id.searchview, "field 'mSearchview'");
        target.mSearchview = finder.castView(view, R.id.searchview, "field 'mSearchview'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete'");
        target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
        view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch'");
        target.mBtnSearch = finder.castView(view, R.id.btn_search, "field 'mBtnSearch'");
        view = finder.findRequiredView(source, R.id.linear_top, "field 'mLinearTop'");
        target.mLinearTop = finder.castView(view, R.id.linear_top, "field 'mLinearTop'");
        view = finder.findRequiredView(source, R.id.linear_hot_search, "field 'mLinearHotSearch'");
        target.mLinearHotSearch = finder.castView(view, R.id.linear_hot_search, "field 'mLinearHotSearch'");
        view = finder.findRequiredView(source, R.id.lv_history, "field 'mLvHistory'");
        target.mLvHistory = finder.castView(view, R.id.lv_history, "field 'mLvHistory'");
        view = finder.findRequiredView(source, R.id.tv_no_record, "field 'mTvNoRecord'");
        target.mTvNoRecord = finder.castView(view, R.id.tv_no_record, "field 'mTvNoRecord'");
        view = finder.findRequiredView(source, R.id.btn_clear_history, "field 'mBtnClearHistory'");
        target.mBtnClearHistory = finder.castView(view, R.id.btn_clear_history, "field 'mBtnClearHistory'");
        view = finder.findRequiredView(source, R.id.linear_history, "field 'mLinearHistory'");
        target.mLinearHistory = finder.castView(view, R.id.linear_history, "field 'mLinearHistory'");
        view = finder.findRequiredView(source, R.id.linear_search_mode, "field 'mLinearSearchMode'");
        target.mLinearSearchMode = finder.castView(view, R.id.linear_search_mode, "field 'mLinearSearchMode'");
        view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
        target.mLvResult = finder.castView(view, R.id.lv_result, "field 'mLvResult'");
        view = finder.findRequiredView(source, R.id.linear_result_mode, "field 'mLinearResultMode'");
        target.mLinearResultMode = finder.castView(view, R.id.linear_result_mode, "field 'mLinearResultMode'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
        target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
        view = finder.findRequiredView(source, R.id.tv_empty_2, "field 'mTvEmpty2'");
        target.mTvEmpty2 = finder.castView(view, R.id.tv_empty_2, "field 'mTvEmpty2'");
        view = finder.findRequiredView(source, R.id.ll_result, "field 'mLlResult'");
        target.mLlResult = finder.castView(view, R.id.ll_result, "field 'mLlResult'");
        // The cast target comes from the field's declared type, here a LinearLayout, so changing
        // that field's type in the activity needs no edit here but must match the layout.
        view = finder.findRequiredView(source, R.id.horizontal_list_view, "field 'mHorizontalListView'");
        target.mHorizontalListView = finder.castView(view, R.id.horizontal_list_view, "field 'mHorizontalListView'");
        view = finder.findRequiredView(source, R.id.tv_history, "field 'mTvHistory'");
        target.mTvHistory = finder.castView(view, R.id.tv_history, "field 'mTvHistory'");
    }

    /**
     * Clears exactly the fields assigned in bind; any field added there needs a matching null here
     * or the activity keeps a view reference after unbinding.
     */
    @Override public void unbind(T target) {
        target.mIvLeft = null;
        target.mSearchview = null;
        target.mIvDelete = null;
        target.mBtnSearch = null;
        target.mLinearTop = null;
        target.mLinearHotSearch = null;
        target.mLvHistory = null;
        target.mTvNoRecord = null;
        target.mBtnClearHistory = null;
        target.mLinearHistory = null;
        target.mLinearSearchMode = null;
        target.mLvResult = null;
        target.mLinearResultMode = null;
        target.mTvEmpty = null;
        target.mTvEmpty2 = null;
        target.mLlResult = null;
        target.mHorizontalListView = null;
        target.mTvHistory = null;
    }
}
