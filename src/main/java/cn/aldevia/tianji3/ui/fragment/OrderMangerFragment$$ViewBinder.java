/*
 * Connects OrderMangerFragment's rvOrder field to the R.id.rv_order view: bind looks the view up
 * in the source and casts it to EasyRecyclerView, and unbind clears the field so the fragment no
 * longer holds the view.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class OrderMangerFragment$$ViewBinder<T extends OrderMangerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
    target.rvOrder = finder.castView(view, R.id.rv_order, "field 'rvOrder'");
  }

  @Override
  public void unbind(T target) {
    target.rvOrder = null;
  }
}
