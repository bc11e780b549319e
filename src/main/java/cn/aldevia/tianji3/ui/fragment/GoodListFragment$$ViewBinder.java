/*
 * Connects GoodListFragment to its layout: bind finds the recycler view and the two sort-tab
 * labels by id in the source view, casts them and stores them in the fragment's fields, failing if
 * a required view is missing. unbind clears those fields again.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.aldevia.tianji3.R;

public class GoodListFragment$$ViewBinder<T extends cn.aldevia.tianji3.ui.fragment.GoodListFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mEasyRecyclerView'");
    target.mEasyRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mEasyRecyclerView'");
    view = finder.findRequiredView(source, R.id.text_item_all, "field 'mTextItemAll'");
    target.mTextItemAll = finder.castView(view, R.id.text_item_all, "field 'mTextItemAll'");
    view = finder.findRequiredView(source, R.id.text_item_price, "field 'mTextItemPrice'");
    target.mTextItemPrice = finder.castView(view, R.id.text_item_price, "field 'mTextItemPrice'");
  }

  /**
   * Afterwards the fragment's view fields are null, which its callbacks test for.
   */
  @Override
  public void unbind(T target) {
    target.mEasyRecyclerView = null;
    target.mTextItemAll = null;
    target.mTextItemPrice = null;
  }
}
