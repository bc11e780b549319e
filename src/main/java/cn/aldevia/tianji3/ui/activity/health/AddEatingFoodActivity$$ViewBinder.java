/*
 * Fills the view fields of an AddEatingFoodActivity from its inflated layout when ButterKnife
 * binds it, and clears those fields on unbind. bind looks up each resource id through the Finder
 * as a required view, then casts the result to the type of the field it is assigned to. The
 * description string passed with each lookup names the field, so a missing view or a wrong type
 * can be traced to it. The sixteen fields set in bind are the same sixteen set to null in unbind,
 * so a view added to one method must also be added to the other.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.MyLinearLayout;

/**
 * The bound T accepts AddEatingFoodActivity or any subclass, and the fields are written directly,
 * so they cannot be private in the activity.
 */
public class AddEatingFoodActivity$$ViewBinder<T extends AddEatingFoodActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the Finder searches, such as the activity or its root view, and target is
   * the object whose fields receive the views.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    // castView's return type is inferred from the assignment, so the layout must declare iv_left
    // as an ImageView or the cast fails.
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.frame_left, "field 'mFrameLeft'");
    target.mFrameLeft = finder.castView(view, R.id.frame_left, "field 'mFrameLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'");
    target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.frame_right, "field 'mFrameRight'");
    target.mFrameRight = finder.castView(view, R.id.frame_right, "field 'mFrameRight'");
    view = finder.findRequiredView(source, R.id.rb_food, "field 'mRbFood'");
    target.mRbFood = finder.castView(view, R.id.rb_food, "field 'mRbFood'");
    view = finder.findRequiredView(source, R.id.rb_food_menu, "field 'mRbFoodMenu'");
    target.mRbFoodMenu = finder.castView(view, R.id.rb_food_menu, "field 'mRbFoodMenu'");
    view = finder.findRequiredView(source, R.id.food_select, "field 'mFoodSelect'");
    target.mFoodSelect = finder.castView(view, R.id.food_select, "field 'mFoodSelect'");
    view = finder.findRequiredView(source, R.id.rg_rice_analyze, "field 'mRgRiceAnalyze'");
    target.mRgRiceAnalyze = finder.castView(view, R.id.rg_rice_analyze, "field 'mRgRiceAnalyze'");
    view = finder.findRequiredView(source, R.id.relative_topbar, "field 'mRelativeTopbar'");
    target.mRelativeTopbar = finder.castView(view, R.id.relative_topbar, "field 'mRelativeTopbar'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.tv_food_num, "field 'mTvFoodNum'");
    target.mTvFoodNum = finder.castView(view, R.id.tv_food_num, "field 'mTvFoodNum'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view = finder.findRequiredView(source, R.id.linear_selected, "field 'mLinearSelected'");
    target.mLinearSelected = finder.castView(view, R.id.linear_selected, "field 'mLinearSelected'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    // linear is cast to the custom MyLinearLayout, so the layout must declare that exact class for
    // this id.
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
  }

  /**
   * Only clears references so the views can be released; listeners set on them elsewhere are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mRbFood = null;
    target.mRbFoodMenu = null;
    target.mFoodSelect = null;
    target.mRgRiceAnalyze = null;
    target.mRelativeTopbar = null;
    target.mContent = null;
    target.mTvFoodNum = null;
    target.mBtnConfirm = null;
    target.mLinearSelected = null;
    target.etSearch = null;
    target.linear = null;
  }
}
