/*
 * Connects MyTzStatusView's package-private view fields to the views of its inflated layout and
 * later clears them. bind looks up each id in source through the ButterKnife finder, which throws
 * when a required view is missing, and casts the result to the field's type. unbind sets every
 * field back to null. Both methods touch the same eighteen fields, so a field added to the view
 * needs a line in each.
 */
package cn.aldevia.tianji3.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class MyTzStatusView$$ViewBinder<T extends MyTzStatusView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = finder.castView(view, R.id.iv, "field 'iv'");
        view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
        target.tv1 = finder.castView(view, R.id.tv_1, "field 'tv1'");
        view = finder.findRequiredView(source, R.id.tv_2, "field 'tv2'");
        target.tv2 = finder.castView(view, R.id.tv_2, "field 'tv2'");
        view = finder.findRequiredView(source, R.id.tv_3, "field 'tv3'");
        target.tv3 = finder.castView(view, R.id.tv_3, "field 'tv3'");
        view = finder.findRequiredView(source, R.id.tv_4, "field 'tv4'");
        target.tv4 = finder.castView(view, R.id.tv_4, "field 'tv4'");
        view = finder.findRequiredView(source, R.id.top, "field 'top'");
        target.top = finder.castView(view, R.id.top, "field 'top'");
        view = finder.findRequiredView(source, R.id.layout_relative, "field 'layoutRelative'");
        target.layoutRelative = finder.castView(view, R.id.layout_relative, "field 'layoutRelative'");
        // The view_ fields are declared as plain View, so they are assigned without a cast.
        view = finder.findRequiredView(source, R.id.view_1, "field 'view1'");
        target.view1 = view;
        view = finder.findRequiredView(source, R.id.view_2, "field 'view2'");
        target.view2 = view;
        view = finder.findRequiredView(source, R.id.view_3, "field 'view3'");
        target.view3 = view;
        view = finder.findRequiredView(source, R.id.view_4, "field 'view4'");
        target.view4 = view;
        view = finder.findRequiredView(source, R.id.ll_status_color, "field 'llStatusColor'");
        target.llStatusColor = finder.castView(view, R.id.ll_status_color, "field 'llStatusColor'");
        view = finder.findRequiredView(source, R.id.tv_type_1, "field 'tvType1'");
        target.tvType1 = finder.castView(view, R.id.tv_type_1, "field 'tvType1'");
        view = finder.findRequiredView(source, R.id.tv_type_2, "field 'tvType2'");
        target.tvType2 = finder.castView(view, R.id.tv_type_2, "field 'tvType2'");
        view = finder.findRequiredView(source, R.id.tv_type_3, "field 'tvType3'");
        target.tvType3 = finder.castView(view, R.id.tv_type_3, "field 'tvType3'");
        view = finder.findRequiredView(source, R.id.tv_type_4, "field 'tvType4'");
        target.tvType4 = finder.castView(view, R.id.tv_type_4, "field 'tvType4'");
        view = finder.findRequiredView(source, R.id.ll_status_text, "field 'llStatusText'");
        target.llStatusText = finder.castView(view, R.id.ll_status_text, "field 'llStatusText'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    }

    /**
     * Drops the target's references to the layout's views; the fields stay null until bind is
     * called again.
     */
    @Override public void unbind(T target) {
        target.iv = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.top = null;
        target.layoutRelative = null;
        target.view1 = null;
        target.view2 = null;
        target.view3 = null;
        target.view4 = null;
        target.llStatusColor = null;
        target.tvType1 = null;
        target.tvType2 = null;
        target.tvType3 = null;
        target.tvType4 = null;
        target.llStatusText = null;
        target.tvContent = null;
    }
}
