/*
 * Binds the four views of the activity-level screen to the fields of its target and clears them
 * again. bind looks each view up by resource id through the finder and casts it to the field's
 * type. A missing view makes findRequiredView fail, and the quoted field name identifies which
 * one. unbind nulls the same four fields, so the target no longer holds the views.
 */
package cn.aldevia.tianji3.ui.activity.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class ChooseStrengthActivity$$ViewBinder<T extends ChooseStrengthActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The target's fields are assigned in the same order as the layout ids. Any one that is missing
   * stops the binding at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = (ImageView) finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = (View) finder.findRequiredView(source, R.id.lv_choose, "field 'mLvChoose'");
    target.mLvChoose = (ListView) finder.castView(view, R.id.lv_choose, "field 'mLvChoose'");
    view = (View) finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk'");
    target.mBtnOk = (Button) finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
  }

  /**
   * This must mirror bind field for field, so that every view reference set there is released
   * here.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mLvChoose = null;
    target.mBtnOk = null;
  }
}
