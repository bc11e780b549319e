/*
 * Generated ButterKnife binder for FoodMenuFragment. It looks up the fragment's five annotated
 * views in its layout by id and assigns them to the matching fields. unbind sets the same fields
 * back to null.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.RefreshLayout;

public class FoodMenuFragment$$ViewBinder<T extends FoodMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in source, and the quoted text names the
    // field in that error. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
    view = finder.findRequiredView(source, R.id.tv_food_num, "field 'mTvFoodNum'");
    target.mTvFoodNum = finder.castView(view, R.id.tv_food_num, "field 'mTvFoodNum'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // ButterKnife.unbind in onDestroyView reaches this method, so the fragment holds no view
    // references once its view is gone.
    target.mListview = null;
    target.mTvEmpty = null;
    target.mTvFoodNum = null;
    target.mBtnConfirm = null;
    target.mRefreshLayout = null;
  }
}
