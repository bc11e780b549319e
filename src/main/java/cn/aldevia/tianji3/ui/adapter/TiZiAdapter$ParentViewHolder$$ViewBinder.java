/*
 * Connects the group row's holder to its layout. bind finds four required views by id in the
 * source, casts each to its field's type and assigns ivPic, tvName, tvValue and tvStatus. unbind
 * sets the same four fields back to null.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class TiZiAdapter$ParentViewHolder$$ViewBinder<T extends TiZiAdapter.ParentViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        View view;
        // Each view is found and cast by its id in turn. The quoted text names the target field,
        // so a missing or wrongly typed view can be reported against that field.
        view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
        target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_value, "field 'tvValue'");
        target.tvValue = finder.castView(view, R.id.tv_value, "field 'tvValue'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    }

    @Override
    public void unbind(T target) {
        target.ivPic = null;
        target.tvName = null;
        target.tvValue = null;
        target.tvStatus = null;
    }
}
