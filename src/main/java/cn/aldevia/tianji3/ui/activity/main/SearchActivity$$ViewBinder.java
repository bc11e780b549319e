/*
 * Connects the search screen's layout views to the activity's fields when ButterKnife binds the
 * activity. bind looks up each view by its resource id in the given source and casts it to the
 * field's declared type. unbind sets the same seventeen fields back to null. The activity may only
 * use these fields after bind has run and before unbind runs.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * The generic bound lets one binder serve SearchActivity or any subclass of it, writing straight
 * into its package-visible fields.
 */
public class SearchActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.main.SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field if an id is missing from the
   * inflated layout, so a layout without one of these views fails here and not later when the
   * field is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup; each pair finds a view and then casts it,
    // and the quoted text only appears in error messages.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.searchview, "field 'mSearchview'");
    target.mSearchview = finder.castView(view, R.id.searchview, "field 'mSearchview'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch'");
    target.mBtnSearch = finder.castView(view, R.id.btn_search, "field 'mBtnSearch'");
    view = finder.findRequiredView(source, R.id.linear_top, "field 'mLinearTop'");
    target.mLinearTop = finder.castView(view, R.id.linear_top, "field 'mLinearTop'");
    view = finder.findRequiredView(source, R.id.tag_group, "field 'mTagGroup'");
    target.mTagGroup = finder.castView(view, R.id.tag_group, "field 'mTagGroup'");
    view = finder.findRequiredView(source, R.id.linear_hot_search, "field 'mLinearHotSearch'");
    target.mLinearHotSearch = finder.castView(view, R.id.linear_hot_search, "field 'mLinearHotSearch'");
    view = finder.findRequiredView(source, R.id.lv_history, "field 'mLvHistory'");
    target.mLvHistory = finder.castView(view, R.id.lv_history, "field 'mLvHistory'");
    view = finder.findRequiredView(source, R.id.btn_clear_history, "field 'mBtnClearHistory'");
    target.mBtnClearHistory = finder.castView(view, R.id.btn_clear_history, "field 'mBtnClearHistory'");
    view = finder.findRequiredView(source, R.id.linear_history, "field 'mLinearHistory'");
    target.mLinearHistory = finder.castView(view, R.id.linear_history, "field 'mLinearHistory'");
    view = finder.findRequiredView(source, R.id.linear_search_mode, "field 'mLinearSearchMode'");
    target.mLinearSearchMode = finder.castView(view, R.id.linear_search_mode, "field 'mLinearSearchMode'");
    view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
    target.mLvResult = finder.castView(view, R.id.lv_result, "field 'mLvResult'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
    view = finder.findRequiredView(source, R.id.linear_result_mode, "field 'mLinearResultMode'");
    target.mLinearResultMode = finder.castView(view, R.id.linear_result_mode, "field 'mLinearResultMode'");
    // This field and ivDelete lack the m prefix, but they are bound exactly like the others; the
    // field names must match the activity's declarations.
    view = finder.findRequiredView(source, R.id.tv_no_record, "field 'tvNoRecord'");
    target.tvNoRecord = finder.castView(view, R.id.tv_no_record, "field 'tvNoRecord'");
    view = finder.findRequiredView(source, R.id.ll_result, "field 'mLlResult'");
    target.mLlResult = finder.castView(view, R.id.ll_result, "field 'mLlResult'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.tv_history, "field 'mTvHistory'");
    target.mTvHistory = finder.castView(view, R.id.tv_history, "field 'mTvHistory'");
  }

  /**
   * Clears the same fields that bind filled, so a later use of any of them sees null instead of a
   * view from a discarded layout.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mSearchview = null;
    target.mBtnSearch = null;
    target.mLinearTop = null;
    target.mTagGroup = null;
    target.mLinearHotSearch = null;
    target.mLvHistory = null;
    target.mBtnClearHistory = null;
    target.mLinearHistory = null;
    target.mLinearSearchMode = null;
    target.mLvResult = null;
    target.mTvEmpty = null;
    target.mLinearResultMode = null;
    target.tvNoRecord = null;
    target.mLlResult = null;
    target.ivDelete = null;
    target.mTvHistory = null;
  }
}
