/*
 * Binds the nine annotated view fields of StorageAreaActivity to views found by resource id in the
 * given source, and clears them again in unbind. bind has to run before the activity uses any of
 * these fields. After unbind, every one of them is null, so no code may touch them after that
 * point.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.locker;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class StorageAreaActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.devcontrol.locker.StorageAreaActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks up the id and requires the view to be
   * present. castView then converts it to the field's declared type. Both calls carry the quoted
   * field description, so a failure names the field involved.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.lv_storage, "field 'lvStorage'");
    target.lvStorage = finder.castView(view, R.id.lv_storage, "field 'lvStorage'");
    view = finder.findRequiredView(source, R.id.layout_storage_table, "field 'layoutStorageTable'");
    target.layoutStorageTable = finder.castView(view, R.id.layout_storage_table, "field 'layoutStorageTable'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'mLlLayout'");
    target.mLlLayout = finder.castView(view, R.id.ll_layout, "field 'mLlLayout'");
    view = finder.findRequiredView(source, R.id.tv_exchange_records, "field 'mTvExchangeRecords'");
    target.mTvExchangeRecords = finder.castView(view, R.id.tv_exchange_records, "field 'mTvExchangeRecords'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
    target.mLayoutTitle = finder.castView(view, R.id.layout_title, "field 'mLayoutTitle'");
  }

  /**
   * Sets to null exactly the fields assigned in bind, which drops the activity's references to
   * those views.
   */
  @Override
  public void unbind(T target) {
    target.ivLeft = null;
    target.ivRight = null;
    target.tvCenter = null;
    target.lvStorage = null;
    target.layoutStorageTable = null;
    target.mLlLayout = null;
    target.mTvExchangeRecords = null;
    target.mRefreshLayout = null;
    target.mLayoutTitle = null;
  }
}
