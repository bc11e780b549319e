/*
 * Binds the avatar and nickname views of a FamilyMemberAdapter row into the holder by id, casting
 * each to its field's type; unbind sets both back to null. A missing id fails the required lookup.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class FamilyMemberAdapter$ViewHolder$$ViewBinder<T extends FamilyMemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_nicename, "field 'tvNicename'");
    target.tvNicename = finder.castView(view, R.id.tv_nicename, "field 'tvNicename'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvNicename = null;
  }
}
