/*
 * Finds six views of a FoodFragment1 by id in the given source and stores them in its fields, and
 * unbind sets those fields back to null so the fragment holds no views once its layout is gone.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class FoodFragment1$$ViewBinder<T extends FoodFragment1> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with a message that names the field if the id is absent from the
   * source. castView then turns the View into the field's own type. So a layout missing any of
   * these six ids stops binding at that step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_essence, "field 'mTabEssence'");
    target.mTabEssence = finder.castView(view, R.id.tab_essence, "field 'mTabEssence'");
    view = finder.findRequiredView(source, R.id.vp_essence, "field 'mVpEssence'");
    target.mVpEssence = finder.castView(view, R.id.vp_essence, "field 'mVpEssence'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
    view = finder.findRequiredView(source, R.id.tv_food_num, "field 'mTvFoodNum'");
    target.mTvFoodNum = finder.castView(view, R.id.tv_food_num, "field 'mTvFoodNum'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view = finder.findRequiredView(source, R.id.linear_selected, "field 'mLinearSelected'");
    target.mLinearSelected = finder.castView(view, R.id.linear_selected, "field 'mLinearSelected'");
  }

  /**
   * FoodFragment1 calls this through ButterKnife.unbind in onDestroyView. Its request callback
   * checks mVpEssence for null to learn that the view is gone.
   */
  @Override public void unbind(T target) {
    target.mTabEssence = null;
    target.mVpEssence = null;
    target.mTvEmpty = null;
    target.mTvFoodNum = null;
    target.mBtnConfirm = null;
    target.mLinearSelected = null;
  }
}
