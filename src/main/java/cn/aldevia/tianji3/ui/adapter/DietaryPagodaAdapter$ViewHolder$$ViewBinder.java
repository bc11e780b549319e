/*
 * Fills a DietaryPagodaAdapter.ViewHolder from an inflated row: bind looks up each of eight views
 * by resource id and casts it to the type of the matching holder field, and unbind sets the same
 * eight fields back to null. ButterKnife.bind(this, view) in the holder's constructor leads here,
 * so every one of these ids must exist in the row layout.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class DietaryPagodaAdapter$ViewHolder$$ViewBinder<T extends DietaryPagodaAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not accept a missing view; the quoted field description goes into the
    // error it raises, which shows which id the layout lacks.
    view = finder.findRequiredView(source, R.id.tv_group_title, "field 'tvGroupTitle'");
    target.tvGroupTitle = finder.castView(view, R.id.tv_group_title, "field 'tvGroupTitle'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.linear_gourp, "field 'linearGourp'");
    target.linearGourp = finder.castView(view, R.id.linear_gourp, "field 'linearGourp'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tvTitle2'");
    target.tvTitle2 = finder.castView(view, R.id.tv_title2, "field 'tvTitle2'");
    view = finder.findRequiredView(source, R.id.tv_title5, "field 'tvTitle5'");
    target.tvTitle5 = finder.castView(view, R.id.tv_title5, "field 'tvTitle5'");
    view = finder.findRequiredView(source, R.id.tv_eated, "field 'tvEated'");
    target.tvEated = finder.castView(view, R.id.tv_eated, "field 'tvEated'");
  }

  /**
   * Clearing every field drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvGroupTitle = null;
    target.tvTotal = null;
    target.linearGourp = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.tvTitle5 = null;
    target.tvEated = null;
  }
}
