/*
 * Binds the four views of a HealthGoldAdapter.ViewHolder row by id. ButterKnife.bind(this, view)
 * in that holder's constructor relies on this.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class HealthGoldAdapter$ViewHolder$$ViewBinder<T extends HealthGoldAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, reporting the quoted field description, when the id is absent from
    // the row. castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_gold, "field 'mTvGold'");
    target.mTvGold = finder.castView(view, R.id.tv_gold, "field 'mTvGold'");
    view = finder.findRequiredView(source, R.id.cb_choose, "field 'mCbChoose'");
    target.mCbChoose = finder.castView(view, R.id.cb_choose, "field 'mCbChoose'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'mTvDescription'");
    target.mTvDescription = finder.castView(view, R.id.tv_description, "field 'mTvDescription'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_icon, "field 'mImageView'");
  }

  @Override
  public void unbind(T target) {
    target.mTvGold = null;
    target.mCbChoose = null;
    target.mTvDescription = null;
    target.mImageView = null;
  }
}
